/*
 * Plays one video URL full-screen in JWPlayer. The static helpers turn a video id into a playable
 * URL in the background, then start this activity with that URL as an intent extra. onCreate reads
 * the URL and wires a JWEventHandler whose callbacks land in keepScreenOn, keepScreenOff and
 * errorVideo. When a VAST tag is configured it schedules a pre-roll, then loads the item and goes
 * full-screen. Lifecycle calls are forwarded to the player view. errorVideo swaps the player for
 * an error layout and opens a non-cancelable dialog, guarded by showingPopup so only one is open
 * at a time.
 */
package com.ixvarel.livesoccer.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.Ad;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.core.services.VideosService;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.util.LinkedList;

public class VideoPlayerJWPlayerActivity extends Activity implements
		VideoPlayerEvents.OnFullscreenListener, JWEventHandler.StatusKeepScreenAndErrorVideo {
	/**
	 * JWPlayer view
	 */
	private JWPlayerView mPlayerView;
	/**
	 * Created in onCreate with this activity as the callback target, so player status and errors
	 * reach keepScreenOn, keepScreenOff and errorVideo.
	 */
	private JWEventHandler mEventHandler;
	/**
	 * Intent extra key: startVideoPlayer writes the resolved URL under it and onCreate reads it
	 * back.
	 */
	public static final String MEDIA_PLAYER_VIDEO_URL = "MediaPlayerVideoUrl";
	private static String TAG = VideoPlayerJWPlayerActivity.class.getName();
	private RelativeLayout relativeLayoutError;
	private Dialog dialogErrorVideo;
	/**
	 * True while the error dialog is open so repeated errorVideo calls don't stack dialogs;
	 * cleared by the exit button and by the cancel and dismiss listeners.
	 */
	private Boolean showingPopup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Prevents an extra view to be inflated
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature and flags come before setContentView because requestWindowFeature
		// throws once content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Set the content view
		setContentView(R.layout.video_player_jwplayer_activity);

		mPlayerView = (JWPlayerView) findViewById(R.id.jwplayer);
		TextView output = (TextView) findViewById(R.id.output);
		relativeLayoutError = (RelativeLayout) findViewById(R.id.relative_layout_error);

		// Obtain video URL from intent extra
		String jayzVideo = getIntent().getStringExtra(MEDIA_PLAYER_VIDEO_URL);
		// Register the onFullscreen event
		mPlayerView.addOnFullscreenListener(this);

		// set event handler for error
		mEventHandler = new JWEventHandler(mPlayerView, output, this);

		// Pre roll ads
		LinkedList<AdBreak> adBreak = null;
		Ad preRollAd = null;
		// A pre-roll is built only when a VAST tag is configured; otherwise adBreak stays null and
		// the item is loaded without an ad schedule.
		if (AppConfigurationsManager
				.getVastUrlProvider(VideoPlayerJWPlayerActivity.this) != null) {
			preRollAd = new Ad(AdSource.VAST, AppConfigurationsManager
					.getVastUrlProvider(VideoPlayerJWPlayerActivity.this));
			// The "0%" offset places the break at the very start of the video, which makes it a
			// pre-roll.
			AdBreak preroll = new AdBreak("0%", preRollAd);
			adBreak = new LinkedList<AdBreak>();
			adBreak.add(preroll);
		}

		// Load the video and begin playback
		PlaylistItem jayz = new PlaylistItem.Builder().file(jayzVideo).build();
		if (preRollAd != null && adBreak != null) {
			jayz.setAdSchedule(adBreak);
		}

		mPlayerView.load(jayz);
		// Full-screen is forced right after loading; onConfigurationChanged later switches it
		// according to orientation.
		mPlayerView.setFullscreen(true, true);
		mPlayerView.setEnabled(true);
	}

	public void onClickError(View v) {
		finish();
	}

	public enum VideoOpenFromType {
		DETAILS, EVENTS, MATCH_VIDEOS, PLAYER_VIDEOS, HIGHLIGHT_VIDEOS
	}

	/**
	 * Does nothing when videoId or videoContextType is null, and logs analytics only when from is
	 * given. The task resolves the id through VideosService off the UI thread. An IOException is
	 * logged and turned into null, and a null or empty URL shows a long toast instead of opening
	 * the player. FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity context.
	 */
	public static void startVideoPlayer(final Context context,
			final String videoId, final VideoOpenFromType from,
			final VideoContextType videoContextType, final String matchId) {
		if (videoId != null && videoContextType != null) {

			if (from != null) {
				AnalyticsUtils.reportEventAnalytics("VIDEO_OPEN",
						"From: " + from.name(), "User Type: Free");
			}
			new AsyncTask<Void, Void, String>() {
				@Override
				protected void onPreExecute() {
					ProgressController.startDialog(context);
					super.onPreExecute();
				}

				@Override
				protected String doInBackground(Void... params) {
					try {
						return VideosService.getVideoTranslateUrl(videoId,
								videoContextType, matchId);
					} catch (IOException e) {
						Log.e(TAG, e.getMessage(), e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(String urlVideo) {
					if (urlVideo != null && !urlVideo.isEmpty()) {
						Intent videoActivity = new Intent(context,
								VideoPlayerJWPlayerActivity.class);
						videoActivity.putExtra(MEDIA_PLAYER_VIDEO_URL,
								urlVideo);
						videoActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(videoActivity);
					} else {
						Toast.makeText(context, R.string.video_play_error,
								Toast.LENGTH_LONG).show();
					}
					// The progress dialog is stopped in both branches, after the player has been
					// started or the toast shown.
					ProgressController.stopDialog();
					super.onPostExecute(urlVideo);
				}
			}.execute();

		}
	}

	/**
	 * Does nothing for a null video. It looks up the status of the video's match in the
	 * background, logging any exception as null. Whatever the lookup returned, it then opens the
	 * video in HIGHLIGHT context with no match id.
	 */
	public static void startHighlightVideo(final Context context,
			final Video video) {
		if (video != null) {

			new AsyncTask<Void, Void, Match>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					ProgressController.startDialog(context);
				}

				@Override
				protected Match doInBackground(Void... params) {
					try {

						return MatchService
								.getMatchStatus(video.getMatchId());

					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Match match) {

					// execute() on the nested task runs its onPreExecute synchronously here, so
					// its progress dialog starts before stopDialog below is called.
					VideoPlayerJWPlayerActivity.startVideoPlayer(context,
							video.getId(),
							VideoOpenFromType.HIGHLIGHT_VIDEOS,
							VideoContextType.HIGHLIGHT, null);

					ProgressController.stopDialog();
					super.onPostExecute(match);
				}
			}.execute();

		}
	}

	/**
	 * Required by OnFullscreenListener; no action is taken on full-screen changes.
	 */
	@Override
	public void onFullscreen(boolean fullscreen) {
	}

	@Override
	public void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	public void keepScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void errorVideo(String errorMessage) {
		try {
			// The orientation is set to follow the sensor; any failure is ignored so the error UI
			// below still appears.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} catch (Exception e) {
		}

		// report the error to the server when it comes from the media codec
		if (errorMessage
				.contains("om.google.android.exoplayer.MediaCodecTrackRenderer")) {
			AdminService.postError(TAG, new Exception(errorMessage));
		}

		// The player is removed from layout (GONE) and the error layout shown, and the dialog then
		// opens on top.
		relativeLayoutError.setVisibility(View.VISIBLE);
		mPlayerView.setVisibility(View.GONE);
		showPopupNoConnectionService(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Determine whether we need to be in fullscreen based on the
		// orientation.
		boolean fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		mPlayerView.setFullscreen(fullscreen, true);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items.
		return true;
	}

	@Override
	protected void onResume() {
		// Each lifecycle call is forwarded to the player view so playback pauses, resumes and is
		// released along with the activity.
		mPlayerView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mPlayerView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mPlayerView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key closes the player
		if (keyCode == 4) {
			this.finish();
		}
		// The event is still passed to super after finish().
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a dialog to warn that the video could not be played.
	 * 
	 * @param activity
	 */
	public void showPopupNoConnectionService(final Activity activity) {
		try {
			// A second error while the dialog is up returns here without building another dialog.
			if (showingPopup)
				return;

			showingPopup = true;
			// A new dialog is built each time; it is non-cancelable, so only the exit button
			// closes it, and that also finishes the given activity.
			dialogErrorVideo = new Dialog(activity,
					R.style.Theme_Dialog_Soccerway);
			dialogErrorVideo.setCancelable(false);
			dialogErrorVideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogErrorVideo.setContentView(R.layout.error_video_popup);
			Button btnNoConnectionPopupExit = (Button) dialogErrorVideo
					.findViewById(R.id.btnNoConnectionPopupExit);
			btnNoConnectionPopupExit
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The flag is cleared before dismiss; the dismiss listener below
							// clears it again.
							showingPopup = false;
							try {
								if (dialogErrorVideo != null
										&& dialogErrorVideo.isShowing()) {
									dialogErrorVideo.dismiss();
								}
								activity.finish();
								dialogErrorVideo = null;
							} catch (Exception ex) {
							}

						}
					});
			// The listeners are attached after show and reset showingPopup on any later cancel or
			// dismiss.
			if (dialogErrorVideo != null) {
				dialogErrorVideo.show();
			}
			if (dialogErrorVideo != null) {
				dialogErrorVideo
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								showingPopup = false;
							}
						});
				dialogErrorVideo
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								showingPopup = false;
							}
						});
			}
		} catch (Exception ex) {

		}
	}

}
