/*
 * Shows the details of one football match: a header chosen by the match status (fixture, playing,
 * suspended or played), team flags with notification toggles, a list of match events and, for
 * non-fixture matches, a live bar with videos. newInstance stores the match page, competition and
 * adapter, and onCreateView builds the whole view from matchDetails through createHeader and
 * createListMatchEvents. For fixtures, a Handler-driven runnable updates a countdown once per
 * second and hides the tickets banner once it expires; onDestroy removes that runnable.
 * updateMatch and updateVideos change the shared matchDetails object in place. setRetainInstance
 * keeps these fields alive when the activity is re-created.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.ads.AdvertiseController;
import com.ixvarel.livesoccer.client.animations.ExpandCollapseAnimation;
import com.ixvarel.livesoccer.client.bars.BarLiveController;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.enums.data.WinnerType;
import com.ixvarel.livesoccer.client.common.model.config.deprecated.VTicketsHighlight;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchDetailsPage;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.data.MatchTeam;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.controllers.DataSourceController;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ListBarLiveOrVideoIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListMatchDetailsEventsCardIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListMatchDetailsEventsGoalIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListMatchDetailsEventsSubstitutionIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListShareChoiceItemIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListVideosController;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.AuthorizationRolesController;
import com.ixvarel.livesoccer.client.utils.CalendarController;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.MatchUtils;
import com.ixvarel.livesoccer.client.utils.MemoryController;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.ShareUtils;
import com.ixvarel.livesoccer.client.utils.StackActivitiesController;
import java.util.concurrent.TimeUnit;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MatchDetailsFragment extends BaseLiveSoccerFragment implements BaseAdapterMatchChildsBarLiveFixed, CompetitionIndicatorInterface, FragmentsInterface, View.OnClickListener {

	private static final String TAG = "MatchDetailsFragment";

	/**
	 * Controller found inside the inflated bar layout; set back to null each time the bar is
	 * rebuilt or hidden.
	 */
	private BarLiveController barLive;
	private Match matchDetails;
	private CompetitionSeason competitionSeason;

	/**
	 * Holds the match together with the optional tickets highlight; matchDetails is taken from it
	 * once, in newInstance.
	 */
	private MatchDetailsPage mMatchDetailsPage;

	/**
	 * Inflated live bar layout; setListVideos does nothing while this is null, so videos appear
	 * only after createBarLive has run.
	 */
	private ViewGroup barLiveLayout;
	private ViewGroup fragmentLayout;
	private ViewGroup layoutListEvents;

	private DataSourceController dataSourceController;

	/**
	 * Countdown views bound by startCountdown; the timer runnable returns at once while the value
	 * view is null.
	 */
	private TextView tvCountDownTitle;
	private TextView tvCountDownValue;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * every countdown tick runs there.
	 */
	private Handler timerHandler = new Handler();
	/**
	 * Recomputes the time left on each run and reposts itself one second later while kickoff is
	 * still ahead, so the display counts down with no other state.
	 */
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops ticking once the status is no longer FIXTURE, for example after updateMatch
			// has switched the match to PLAYING.
			if (tvCountDownValue == null || matchDetails == null || matchDetails.getStatus() != MatchStatus.FIXTURE || matchDetails.getDate() == null) {
				return;
			}

			// Becomes negative once the kickoff time has passed, which selects the else branch
			// below.
			long millis = matchDetails.getDate() - System.currentTimeMillis();

			if (millis >= 0) {
				// For example, 3,725,000 ms gives toHours 1, toMinutes 62 - 60 = 2 and toSeconds
				// 3725 - 3720 = 5, so the text is "01:02:05"; hours are not wrapped at 24.
				String time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
						TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
				tvCountDownValue.setText(time);
				timerHandler.postDelayed(this, 1000);
			} else {
				// With a title view, the title switches to the about-to-start text and the digits
				// are hidden; createHeaderMatchPlaying later copies this title and visibility.
				if (tvCountDownTitle != null) {
					tvCountDownTitle.setText(R.string.match_details_countdown_title_about_start);
					tvCountDownValue.setVisibility(View.GONE);
				} else {
					tvCountDownValue.setText("00:00:00");
				}

				// Clears any pending tick so the countdown ends here.
				timerHandler.removeCallbacks(timerRunnable);
			}

			//Check if vtickets expired
			if ((mMatchDetailsPage != null && mMatchDetailsPage.getvTickets() != null) && (Calendar.getInstance().getTimeInMillis() > mMatchDetailsPage.getvTickets().getExpirationDate())) {
				hideVTicketsBanner(fragmentLayout);
			}
		}
	};
	/**
	 * Set true after the fixture header has expanded the countdown; the playing header reads it to
	 * collapse that countdown, then resets it.
	 */
	private boolean countdownAnimated = false;
	/**
	 * Set true in newInstance and passed to turnVisibleBarLive for every non-fixture header.
	 */
	private boolean barLiveVisible;
	/**
	 * Stays -1 until the fixture header has been measured once; later rebuilds reuse the stored
	 * width instead of waiting for layout.
	 */
	private int mLayoutWidth;
	/**
	 * Notified by refreshView() so the enclosing pager can redraw.
	 */
	private MatchFragmentAdapter matchFragmentAdapter;

	/**
	 * setRetainInstance(true) keeps the fields set by newInstance, which are not stored in an
	 * arguments bundle, across activity re-creation.
	 */
	public MatchDetailsFragment() {
		// Empty constructor required for fragment subclasses
		setRetainInstance(true);
	}

	/**
	 * Assigns fields directly, so the state lives only in this instance; mMatchDetailsPage must be
	 * non-null because getMatch is called on it.
	 */
	public static MatchDetailsFragment newInstance(MatchDetailsPage mMatchDetailsPage, CompetitionSeason competitionSeason,
			MatchFragmentAdapter matchFragmentAdapter) {
		MatchDetailsFragment arg = new MatchDetailsFragment();
		arg.competitionSeason = competitionSeason;
		arg.mMatchDetailsPage = mMatchDetailsPage;
		arg.matchDetails = mMatchDetailsPage.getMatch();
		arg.matchFragmentAdapter = matchFragmentAdapter;

		arg.countdownAnimated = false;
		arg.barLiveVisible = true;

		arg.mLayoutWidth = -1;
		return arg;
	}

	public ViewGroup getFragmentLayout() {
		return fragmentLayout;
	}

	public Match getMatch() {
		return matchDetails;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Builds the entire view tree from matchDetails; with no match it falls back to the base
	 * fragment's view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			if (matchDetails == null) {
				return super.onCreateView(inflater, container, savedInstanceState);
			}
			// A retained instance may still hold the previous layout, so its children are removed
			// before a new header is built.
			if (fragmentLayout != null) {
				fragmentLayout.removeAllViews();
			}
			// Null when the status is outside the four handled cases or when inflation fails; in
			// that case no view is returned.
			fragmentLayout = createHeader();

			if (fragmentLayout == null) {
				return null;
			}

			final View dataSourceHeader = fragmentLayout.findViewById(R.id.dataSourceHeader);

			// The data-source banner reflects the match's live and official coverage flags and is
			// built as provisional and not clickable.
			dataSourceController = DataSourceController.newBuilder().dataSourceBanner(dataSourceHeader).liveDataAvailable(matchDetails.hasLiveCoverage())
					.officialDataAvailable(matchDetails.hasOfficialCoverage()).provisional(true).clickable(false).build();

			if (fragmentLayout != null) {
				fragmentLayout.findViewById(R.id.layoutMatchDetailsColumnFirstTeam).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						sendTeamActivityIntent(matchDetails.getTeamA());
					}
				});

				fragmentLayout.findViewById(R.id.layoutMatchDetailsColumnSecondTeam).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						sendTeamActivityIntent(matchDetails.getTeamB());
					}
				});

				// Guarantees a non-null list before createBarLive hands the events to the bar and
				// createListMatchEvents iterates them.
				if(matchDetails.getEvents() == null){
					matchDetails.setEvents(new ArrayList<MatchEventGroup>());
				}

				// A fixture has no events to show, so the event list is filled only for played,
				// playing and suspended matches.
				if(matchDetails.getStatus() != null 
						&& (matchDetails.getStatus().equals(MatchStatus.PLAYED) 
								|| matchDetails.getStatus().equals(MatchStatus.PLAYING) 
								|| matchDetails.getStatus().equals(MatchStatus.SUSPENDED)))
				{
					createListMatchEvents();
				}

				loadTeamsFlag(matchDetails.getTeamA(), R.id.ivMatchDetailsIndicatorFlagFirstTeam);
				loadTeamsFlag(matchDetails.getTeamB(), R.id.ivMatchDetailsIndicatorFlagSecondTeam);
				fragmentLayout.findViewById(R.id.tvMatchDetailsDateHeaderStadium).setSelected(true);

				// Each bell frame's selected state mirrors the stored subscription;
				// processNotificationSuccess flips it on every tap.
				fragmentLayout.findViewById(R.id.frameMatchDetailsTeamNotificationFirstTeam).setSelected(NotificationsManager.isSubscripted(getActivity(),  matchDetails.getTeamA().getTeamId()));
				fragmentLayout.findViewById(R.id.frameMatchDetailsTeamNotificationFirstTeam).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						processTeamNotification(v, R.id.tvMatchDetailsFirstTeamName, matchDetails.getTeamA());
					}
				});

				fragmentLayout.findViewById(R.id.frameMatchDetailsTeamNotificationSecondTeam).setSelected(NotificationsManager.isSubscripted(getActivity(), matchDetails.getTeamB().getTeamId()));
				fragmentLayout.findViewById(R.id.frameMatchDetailsTeamNotificationSecondTeam).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						processTeamNotification(v, R.id.tvMatchDetailsSecondTeamName, matchDetails.getTeamB());
					}
				});
			}		
		} catch (Exception e) {
			// Any failure during the build is logged, and whatever fragmentLayout holds at that
			// point, possibly only partly set up, is returned.
			Log.e(TAG, e.getMessage(), e);
		}

		return fragmentLayout;
	}

	/**
	 *  Update all videos of match, and call method to reload listVideos
	 * @param videos 
	 */
	void updateVideos(List<Video> videos){
		// Copies the caller's list so that later changes to it do not affect the match; null
		// clears the videos, and setListVideos then shows the no-videos text if the match has
		// video coverage.
		if(videos != null){
			matchDetails.setVideos(new ArrayList<Video>(videos));
		}
		else{
			matchDetails.setVideos(null);
		}

		setListVideos();
	}

	private void processTeamNotification(final View v, final int resId, final MatchTeam team) {
		// The toggle runs only through onSuccess after the ADD_TEAM_NOTIFY check passes; when the
		// login screen is started instead, nothing changes here.
		AuthorizationRolesController.processTask(getActivity(), AuthorizationRolesController.TaskType.ADD_TEAM_NOTIFY,
				new AuthorizationRolesController.Callback() {

					@Override
					public void onSuccess() {
						processNotificationSuccess(v, resId, team);
					}

					@Override
					public void onStartLoginScreen() {
						return;
					}

				});
	}

	private void processNotificationSuccess(View v, int resId, MatchTeam team) {
		try {
			if (fragmentLayout == null) {
				return;
			}

			// The current selected state decides the direction: selected means unsubscribe and
			// normal typeface, otherwise subscribe and bold team name.
			if (v.isSelected()) {
				((TextView) fragmentLayout.findViewById(resId)).setTypeface(null, Typeface.NORMAL);
				NotificationsManager.removeTeamSubscription(getActivity().getBaseContext(), team.getTeamId(), null, true);
			} else {
				((TextView) fragmentLayout.findViewById(resId)).setTypeface(null, Typeface.BOLD);
				NotificationsManager.addTeamSubscription(getActivity().getBaseContext(), team.getTeamId(), team.getTeamName(), team.getImageURL(), null, true);

			}

			// Flipped only after the subscription call, so the next tap reverses the action just
			// taken.
			v.setSelected(!v.isSelected() ? true : false);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	private void loadTeamsFlag(MatchTeam team, int resId) {
		if (fragmentLayout == null) {
			return;
		}

		// The image URL comes from TeamService at the 150x150 size, built from the team id, image
		// URL and logo.
		LoadImagesThreadUtil
		.loadImageLoader(
				TeamService.getTeamPhotoURL(team.getTeamId(), TeamPhotoSize.Photo150x150, team.getImageURL(), team.getLogo()),
				(ImageView) fragmentLayout.findViewById(resId), -1);
	}

	/**
	 * Opens the team screen for the given team.
	 *
	 * @param team
	 */
	private void sendTeamActivityIntent(MatchTeam team) {
		Intent mIntent = new Intent(getActivity().getApplicationContext(), TeamActivity.class);
		// The activity is started from the application context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("TEAM_EXTRA_ID", team.getTeamId());
		mIntent.putExtra("TEAM_EXTRA_NAME", team.getTeamName());
		getActivity().getApplicationContext().startActivity(mIntent);
	}

	private ViewGroup createHeader() {

		// Only the three non-fixture headers get a live bar, filled into their
		// frameMatchDetailsIndicatorBarLive container.
		switch (matchDetails.getStatus()) {
		case FIXTURE:
			return createHeaderMatchFixture();
		case PLAYING:
			ViewGroup frameResult = createHeaderMatchPlaying();
			if( frameResult != null)
				turnVisibleBarLive(barLiveVisible, (ViewGroup)frameResult.findViewById(R.id.frameMatchDetailsIndicatorBarLive));

			return frameResult;
		case SUSPENDED:
			ViewGroup frameResultSuspended = createHeaderMatchSuspended();
			if( frameResultSuspended != null)
				turnVisibleBarLive(barLiveVisible, (ViewGroup)frameResultSuspended.findViewById(R.id.frameMatchDetailsIndicatorBarLive));

			return frameResultSuspended;
		case PLAYED:
			ViewGroup frameResultPlayed = createHeaderMatchPlayed();
			if( frameResultPlayed != null)
				turnVisibleBarLive(barLiveVisible, (ViewGroup)frameResultPlayed.findViewById(R.id.frameMatchDetailsIndicatorBarLive));

			return frameResultPlayed;
		default:
			return null;
		}
	}

	private ViewGroup createHeaderMatchFixture() {
		final ViewGroup layout = ((ViewGroup) LayoutInflaterUtil.layoutInflater(getActivity(), R.layout.match_details_result_indicator_about_start));

		if (layout == null) {
			return null;
		}

		completeDateHeader(layout.findViewById(R.id.includeMatchDetailsDateHeader));
		completeComptitionHeader(layout.findViewById(R.id.includeMatchDetailsCompetitionHeader));

		((TextView) layout.findViewById(R.id.tvMatchDetailsFirstTeamName)).setText(matchDetails.getTeamA().getTeamName());
		NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView) layout.findViewById(R.id.tvMatchDetailsFirstTeamName)), matchDetails.getTeamA().getTeamId());

		((TextView) layout.findViewById(R.id.tvMatchDetailsSecondTeamName)).setText(matchDetails.getTeamB().getTeamName());
		NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView) layout.findViewById(R.id.tvMatchDetailsSecondTeamName)), matchDetails.getTeamB().getTeamId());


		// Three schedule states: already in the calendar (a tap removes it), a known date (a tap
		// adds a reminder) or no date (placeholder texts and a tap that does nothing).
		if (CalendarController.verifyMatchIsAgended(getActivity().getBaseContext(), matchDetails.getMatchId())) {
			((ImageView) layout.findViewById(R.id.ivListMatcheIndicatorScheduleIcon)).setImageResource(R.drawable.scheduled_icon);
			layout.findViewById(R.id.frameListMatcheIndicatorScheduleContent).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CalendarController.removeMatchAgended(getActivity(), matchDetails.getMatchId(), MatchDetailsFragment.this);
				}
			});
		} else {
			if (matchDetails.getDate() != null) {
				((ImageView) layout.findViewById(R.id.ivListMatcheIndicatorScheduleIcon)).setImageResource(R.drawable.schedule_icon_light);
				layout.findViewById(R.id.frameListMatcheIndicatorScheduleContent).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CalendarController.addReminder(getActivity(), matchDetails, MatchDetailsFragment.this);
					}
				});
			} else {
				//Match does not have date defined
				((ImageView) layout.findViewById(R.id.ivListMatcheIndicatorScheduleIcon)).setImageResource(R.drawable.schedule_icon_not_available);
				((TextView) layout.findViewById(R.id.tvListMatchIndicatorScheduleText)).setText(R.string.team_summary_empty_description);
				((TextView) layout.findViewById(R.id.tvListMatchIndicatorAboutSt_Time)).setText(R.string.team_summary_empty_description);
				layout.findViewById(R.id.frameListMatcheIndicatorScheduleContent).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Do nothing here - nothing to schedule
					}
				});
			}
		}

		//Check if vtickets is available (Present Call-To-Action)
		if ((mMatchDetailsPage != null && mMatchDetailsPage.getvTickets() != null) && (Calendar.getInstance().getTimeInMillis() < mMatchDetailsPage.getvTickets().getExpirationDate())) {
			if (mLayoutWidth == -1) {
				ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
				if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
					viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// The listener removes itself so the measurement and banner load
							// happen once per build.
							layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							// Stored in the field so that later rebuilds of this retained fragment
							// call displayVTicketsBanner directly.
							mLayoutWidth = layout.getMeasuredWidth();
							displayVTicketsBanner(mMatchDetailsPage.getvTickets(), layout, mLayoutWidth);
						}
					});
				}
			} else {
				displayVTicketsBanner(mMatchDetailsPage.getvTickets(), layout, mLayoutWidth);
			}
		} else if (layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner) != null) {
			layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner).setVisibility(View.GONE);
		}

		// Started for fixtures only; startCountdown itself checks the date and the 24-hour window.
		startCountdown(layout.findViewById(R.id.layoutMatchDetailsCountdownContainer));

		return layout;
	}

	/**
	 *Try to get banner nearest to layout width, if not load the last banner, this means that the bigger banner available will be downloaded 
	 *
	 * @param vTicketsHighlight
	 * @param layout
	 */
	private void displayVTicketsBanner(final VTicketsHighlight vTicketsHighlight, final ViewGroup layout, final int lWidth) {
		// An unmeasured width (-1), expired tickets or no banner map all fall through to hiding
		// the banner view.
		if (lWidth != -1 && vTicketsHighlight.getExpirationDate() > Calendar.getInstance().getTimeInMillis() && vTicketsHighlight.getAvailableBanners() != null) {
			// Loads only while the banner view exists and is not currently VISIBLE.
			if (layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner) != null && layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner).getVisibility() != View.VISIBLE) {
				// Map keys are banner widths; sorting them ascending makes the first width at
				// least as wide as the layout the smallest one that fills it.
				List<Integer> widthBannersList = new ArrayList<Integer>(vTicketsHighlight.getAvailableBanners().keySet());
				Collections.sort(widthBannersList);

				int selectWidth = -1;
				for (Integer bannerWidth : widthBannersList) {
					if (bannerWidth.compareTo(lWidth) >= 0) {
						selectWidth = bannerWidth;
						break;
					}
				}

				// Example: banners 320, 480 and 720 with a 400 px layout select 480, while an 800
				// px layout finds none and takes the last, 720, the widest available.
				if (selectWidth == -1) {
					//Set the last one of list
					selectWidth = widthBannersList.get(widthBannersList.size() - 1);
					LogUtils.d(TAG, "LayoutWidth: " + lWidth + " Get last width: " + selectWidth);
				} else {
					LogUtils.d(TAG, "LayoutWidth: " + lWidth + " Selected width: " + selectWidth);
				}

				if (layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner) != null) {
					LoadImagesThreadUtil.loadImageLoader(vTicketsHighlight.getAvailableBanners().get(selectWidth), (ImageView) layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner));
					// Taps are handled by onClick, which opens the tickets destination URL.
					layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner).setOnClickListener(this);
				}

				return;
			}
		} else if (layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner) != null) {
			layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner).setVisibility(View.GONE);
		}
	}

	private void startCountdown(View frameCountdown) {
		//Start Countdown if field exists
		if (frameCountdown != null && matchDetails.getDate() != null) {
			//Verify if the match starts in 24hours to start countdown timer
			if ((matchDetails.getDate() - System.currentTimeMillis()) < (24 * 3600000)) {
				tvCountDownTitle = ((TextView) frameCountdown.findViewById(R.id.tvMatchDetailsCountdownTitle));
				tvCountDownValue = ((TextView) frameCountdown.findViewById(R.id.tvMatchDetailsCountdownTimeValue));

				// The expand animation (500 ms, after a 700 ms offset) plays only on the first
				// build; later rebuilds just show the container.
				if (!countdownAnimated) {
					ExpandCollapseAnimation anim = new ExpandCollapseAnimation(frameCountdown, 500, 0);
					anim.setStartOffset(700);
					frameCountdown.startAnimation(anim);

					countdownAnimated = true;
				} else {
					frameCountdown.setVisibility(View.VISIBLE);
				}
				// Delay 0 makes the first tick run as soon as the handler processes it, so the
				// text is filled right away.
				timerHandler.postDelayed(timerRunnable, 0);
			}
		}
	}

	/**
	 * Fills the competition row: flag from area and competition ids, upper-cased name and
	 * favourite state, plus tap handlers for the favourite toggle and the competition screen.
	 */
	private void completeComptitionHeader(View layout) {
		((ImageView) layout.findViewById(R.id.ivListCompetitionsIndicatorFlag)).setImageBitmap(FlagsImageEditor.getFlagByAreaId(getActivity().getBaseContext(), competitionSeason.getAreaId(), competitionSeason.getCompetitionId()));
		((TextView) layout.findViewById(R.id.tvListCompetitionsIndicatorName)).setText(competitionSeason.getCompetitionName().toUpperCase());
		layout.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setSelected(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), competitionSeason.getCompetitionId()));

		layout.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing a favourite clears the star here; adding one leaves the star unchanged
				// at this point and passes this fragment to the controller.
				if (FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), competitionSeason.getCompetitionId())) {
					FavoriteCompetitionsController.removeFavoriteCompetition(getActivity(), competitionSeason.getCompetitionId());
					v.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setSelected(false);
				} else {
					FavoriteCompetitionsController.addFavoriteCompetition(getActivity(), competitionSeason, MatchDetailsFragment.this);
				}
			}
		});

		layout.findViewById(R.id.layoutClickableArea).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = StackActivitiesController.generateCompetitionIntent(getActivity().getBaseContext(), competitionSeason);
				if (mIntent != null) {
					// Opens the competition screen with the teams-tab extra set to false.
					mIntent.putExtra("EXTRA_COMPETITION_OPEN_TAB_TEAMS", false);
					getActivity().startActivity(mIntent);
				}
			}
		});
	}

	/**
	 * The date and time patterns format the epoch milliseconds from getDate in the device's
	 * default locale and time zone; for example, the date shows as day, full month name and year
	 * in upper case.
	 */
	private void completeDateHeader(View layout) {
		if (matchDetails.getDate() != null) {
			SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMMM yyyy");
			((TextView) layout.findViewById(R.id.tvMatchDetailsDateHeaderDate)).setText(mDateFormat.format(matchDetails.getDate()).toUpperCase());

			SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm");
			((TextView) layout.findViewById(R.id.tvMatchDetailsDateHeaderHour)).setText(mTimeFormat.format(matchDetails.getDate()).toUpperCase());

		} else {
			// INVISIBLE keeps the space of the missing date and hour, whereas attendance and venue
			// below are removed with GONE when null or empty.
			layout.findViewById(R.id.tvMatchDetailsDateHeaderHour).setVisibility(View.INVISIBLE);
			layout.findViewById(R.id.tvMatchDetailsDateHeaderDate).setVisibility(View.INVISIBLE);
		}

		if (matchDetails.getAttendance() == null || matchDetails.getAttendance().equalsIgnoreCase("")) {
			layout.findViewById(R.id.tvMatchDetailsDateHeaderAttendance).setVisibility(View.GONE);
		} else {			
			((TextView) layout.findViewById(R.id.tvMatchDetailsDateHeaderAttendance)).setText(matchDetails.getAttendance());
		}
		if (matchDetails.getVenueName() == null || matchDetails.getVenueName().equalsIgnoreCase("")) {
			layout.findViewById(R.id.tvMatchDetailsDateHeaderStadium).setVisibility(View.GONE);
		} else {
			((TextView) layout.findViewById(R.id.tvMatchDetailsDateHeaderStadium)).setText(matchDetails.getVenueName().toUpperCase());
		}
	}

	/**
	 * Scores come from MatchUtils totals, the minute text from MatchUtils.getMinuteString, and the
	 * period icon is set through a weak reference to its frame.
	 */
	private ViewGroup createHeaderMatchPlaying() {
		ViewGroup layout = (ViewGroup) LayoutInflaterUtil.layoutInflater(getActivity(), R.layout.match_details_result_indicator_currently);

		if (layout == null) {
			return null;
		}

		completeDateHeader(layout.findViewById(R.id.includeMatchDetailsDateHeader));		
		completeComptitionHeader(layout.findViewById(R.id.includeMatchDetailsCompetitionHeader));

		((TextView) layout.findViewById(R.id.tvMatchDetailsFirstTeamName)).setText(matchDetails.getTeamA().getTeamName());
		NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView) layout.findViewById(R.id.tvMatchDetailsFirstTeamName)), matchDetails.getTeamA().getTeamId());
		((TextView) layout.findViewById(R.id.tvMatchDetailsSecondTeamName)).setText(matchDetails.getTeamB().getTeamName());
		NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView) layout.findViewById(R.id.tvMatchDetailsSecondTeamName)), matchDetails.getTeamB().getTeamId());
		((TextView) layout.findViewById(R.id.tvMatchDetailsIndicatorResultFirstTeam)).setText("" + MatchUtils.getTotalScoreTeamA(matchDetails));
		((TextView) layout.findViewById(R.id.tvMatchDetailsIndicatorResultSecondTeam)).setText("" + MatchUtils.getTotalScoreTeamB(matchDetails));

		((TextView)layout.findViewById(R.id.tvMatchDetailsIndicatorCurrentTime)).setText(MatchUtils.getMinuteString(getActivity().getBaseContext(), matchDetails));

		MatchUtils.setCurrentlyPlayingMatchPeriod(getActivity().getBaseContext(), new WeakReference<ViewGroup>((ViewGroup)layout.findViewById(R.id.frameMatchCurrentlyPlayingIcon)), matchDetails.getStatus(), matchDetails.getMatchPeriod(), matchDetails.hasVideosCoverage());

		//Verify if the countdown was to "About Start" or "Currently Playing"
		if (countdownAnimated) {
			ViewGroup frameCountdown = (ViewGroup) layout.findViewById(R.id.layoutMatchDetailsCountdownContainer);
			frameCountdown.setVisibility(View.VISIBLE);
			
			if(tvCountDownTitle != null){
				((TextView) frameCountdown.findViewById(R.id.tvMatchDetailsCountdownTitle)).setText(tvCountDownTitle.getText());
			}
			if(tvCountDownValue != null){				
				((TextView) frameCountdown.findViewById(R.id.tvMatchDetailsCountdownTimeValue)).setText(tvCountDownValue.getText());
				frameCountdown.findViewById(R.id.tvMatchDetailsCountdownTimeValue).setVisibility(tvCountDownValue.getVisibility());
			}
			
			ExpandCollapseAnimation anim = new ExpandCollapseAnimation(frameCountdown, 500, 1);
			anim.setStartOffset(1500);
			frameCountdown.startAnimation(anim);

			countdownAnimated = false;
		}

		return layout;
	}

	private ViewGroup createHeaderMatchSuspended() {
		// A suspended header shows names and subscription styling only, with no score or period.
		final ViewGroup layout = ((ViewGroup) LayoutInflaterUtil.layoutInflater(getActivity(), R.layout.match_details_result_indicator_suspended));
		if (layout == null) {
			return null;
		}

		completeDateHeader(layout.findViewById(R.id.includeMatchDetailsDateHeader));
		completeComptitionHeader(layout.findViewById(R.id.includeMatchDetailsCompetitionHeader));

		((TextView) layout.findViewById(R.id.tvMatchDetailsFirstTeamName)).setText(matchDetails.getTeamA().getTeamName());
		NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView)layout.findViewById(R.id.tvMatchDetailsFirstTeamName)), matchDetails.getTeamA().getTeamId());
		((TextView) layout.findViewById(R.id.tvMatchDetailsSecondTeamName)).setText(matchDetails.getTeamB().getTeamName());
		NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView)layout.findViewById(R.id.tvMatchDetailsSecondTeamName)), matchDetails.getTeamB().getTeamId());
		
		return layout;
	}

	private ViewGroup createHeaderMatchPlayed() {
		// Shows total scores and the full-time label, then the winner badge and the breakdown rows
		// for extra time and penalties.
		ViewGroup layout = (ViewGroup) LayoutInflaterUtil.layoutInflater(getActivity(), R.layout.match_details_result_indicator_over);
		if (layout == null) {			
			return null;
		}

		completeDateHeader(layout.findViewById(R.id.includeMatchDetailsDateHeader));
		completeComptitionHeader(layout.findViewById(R.id.includeMatchDetailsCompetitionHeader));

		((TextView) layout.findViewById(R.id.tvMatchDetailsFirstTeamName)).setText(matchDetails.getTeamA().getTeamName());
		NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView) layout.findViewById(R.id.tvMatchDetailsFirstTeamName)), matchDetails.getTeamA().getTeamId());
		((TextView) layout.findViewById(R.id.tvMatchDetailsSecondTeamName)).setText(matchDetails.getTeamB().getTeamName());
		NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView) layout.findViewById(R.id.tvMatchDetailsSecondTeamName)), matchDetails.getTeamB().getTeamId());
		((TextView) layout.findViewById(R.id.tvMatchDetailsIndicatorResultFirstTeam)).setText("" + MatchUtils.getTotalScoreTeamA(matchDetails));
		((TextView) layout.findViewById(R.id.tvMatchDetailsIndicatorResultSecondTeam)).setText("" + MatchUtils.getTotalScoreTeamB(matchDetails));

		if(matchDetails.getMatchPeriod() != null){
			((TextView)layout.findViewById(R.id.tvMatchDetailsIndicatorCurrentTime)).setText(R.string.match_period_indication_full_time);
		}
		else{
			((TextView)layout.findViewById(R.id.tvMatchDetailsIndicatorCurrentTime)).setText(R.string.match_period_indication_full_time);
		}

		setExtraPenaltiesIndication(layout);
		setListExtraPenaltiesResult(getActivity().getApplicationContext(), layout);

		return layout;
	}

	/**
	 * Only the winner's side gets a badge: penalties take priority over extra time, and the
	 * loser's badge is always cleared; a null winner or any other WinnerType leaves the layout as
	 * inflated.
	 */
	private void setExtraPenaltiesIndication(ViewGroup layout) {
		if(matchDetails.getWinner() == null)
			return;

		if(matchDetails.getWinner().equals(WinnerType.TEAM_A))
		{
			MatchTeam teamA = matchDetails.getTeamA();
			if (teamA.getPenaltyShootoutScore() != null && !teamA.getPenaltyShootoutScore().equalsIgnoreCase("")) {
				ViewGroup frameExtraTime = (ViewGroup)layout.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam);
				if(frameExtraTime != null){
					frameExtraTime.setBackgroundResource(R.drawable.penalties_icon);
					((TextView)frameExtraTime.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication)).setText(R.string.match_details_penalty_indication);
				}
			}
			else if (teamA.getExtraTimeScore() != null && !teamA.getExtraTimeScore().equalsIgnoreCase("")) {
				ViewGroup frameExtraTime = (ViewGroup)layout.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam);
				if(frameExtraTime != null){
					frameExtraTime.setBackgroundResource(R.drawable.qualified_icon);
					((TextView)frameExtraTime.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication)).setText(R.string.match_details_extratime_indication);
				}
			}
			else
			{
				ViewGroup frameExtraTime = (ViewGroup)layout.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam);
				if(frameExtraTime != null){
					frameExtraTime.setBackground(null);
					((TextView)frameExtraTime.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication)).setText("");
				}
			}
			ViewGroup frameExtraTime = (ViewGroup)layout.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam);
			if(frameExtraTime != null){
				frameExtraTime.setBackground(null);
				((TextView)frameExtraTime.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication)).setText("");
			}
		}
		else if(matchDetails.getWinner().equals(WinnerType.TEAM_B))
		{
			MatchTeam teamB = matchDetails.getTeamB();
			if (teamB.getPenaltyShootoutScore() != null && !teamB.getPenaltyShootoutScore().equalsIgnoreCase("")) {
				ViewGroup frameExtraTime = (ViewGroup)layout.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam);
				if(frameExtraTime != null){
					frameExtraTime.setBackgroundResource(R.drawable.penalties_icon);
					((TextView)frameExtraTime.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication)).setText(R.string.match_details_penalty_indication);
				}
			}
			else if (teamB.getExtraTimeScore() != null && !teamB.getExtraTimeScore().equalsIgnoreCase("")) {
				ViewGroup frameExtraTime = (ViewGroup)layout.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam);
				if(frameExtraTime != null){
					frameExtraTime.setBackgroundResource(R.drawable.qualified_icon);
					((TextView)frameExtraTime.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication)).setText(R.string.match_details_extratime_indication);
				}
			}
			else
			{
				ViewGroup frameExtraTime = (ViewGroup)layout.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam);
				if(frameExtraTime != null){
					frameExtraTime.setBackground(null);
					((TextView)frameExtraTime.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication)).setText("");
				}
			}
			ViewGroup frameExtraTime = (ViewGroup)layout.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam);
			if(frameExtraTime != null){
				frameExtraTime.setBackground(null);
				((TextView)frameExtraTime.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication)).setText("");
			}
		}
	}

	/**
	 * Both the extra-time and penalties checks look only at team A's score strings; the extra-time
	 * row shows the total scores, while the penalties row shows the shootout strings as they are.
	 */
	private void setListExtraPenaltiesResult(Context context, View layout) {
		if(layout == null)
			return;

		View layoutFullTime = null;
		View layoutExtraTime = null;
		View layoutPenalties = null;

		if (matchDetails.getTeamA().getExtraTimeScore() != null && !matchDetails.getTeamA().getExtraTimeScore().equalsIgnoreCase("")) {
			layoutExtraTime = LayoutInflaterUtil.layoutInflater(context, R.layout.layout_match_details_extra_penalties);
			if(layoutExtraTime != null){
				((TextView) layoutExtraTime.findViewById(R.id.tvMatchDetailsExtraPenaltiesFirstLineResultFirstTeam)).setText("" + MatchUtils.getTotalScoreTeamA(matchDetails));
				((TextView) layoutExtraTime.findViewById(R.id.tvMatchDetailsExtraPenaltiesFirstLineResultSecondTeam)).setText("" + MatchUtils.getTotalScoreTeamB(matchDetails));
				((TextView) layoutExtraTime.findViewById(R.id.tvMatchDetailsExtraPenaltiesTitle)).setText(R.string.match_details_extratime_title);
			}
		}

		if (matchDetails.getTeamA().getPenaltyShootoutScore() != null && !matchDetails.getTeamA().getPenaltyShootoutScore().equalsIgnoreCase("")) {
			layoutPenalties = LayoutInflaterUtil.layoutInflater(context, R.layout.layout_match_details_extra_penalties);
			if(layoutPenalties != null){
				((TextView) layoutPenalties.findViewById(R.id.tvMatchDetailsExtraPenaltiesFirstLineResultFirstTeam)).setText("" + matchDetails.getTeamA().getPenaltyShootoutScore());
				((TextView) layoutPenalties.findViewById(R.id.tvMatchDetailsExtraPenaltiesFirstLineResultSecondTeam)).setText("" + matchDetails.getTeamB().getPenaltyShootoutScore());
				((TextView) layoutPenalties.findViewById(R.id.tvMatchDetailsExtraPenaltiesTitle)).setText(R.string.match_details_penalties_title);

			}
		}

		// A full-time row with the final scores is added only when exactly one of the other two
		// rows exists; with both or neither, no full-time row is made.
		if(layoutExtraTime == null || layoutPenalties == null){
			if(layoutExtraTime != null || layoutPenalties != null){
				layoutFullTime = LayoutInflaterUtil.layoutInflater(context, R.layout.layout_match_details_extra_penalties);

				if(layoutFullTime != null){
					((TextView) layoutFullTime.findViewById(R.id.tvMatchDetailsExtraPenaltiesFirstLineResultFirstTeam)).setText("" + matchDetails.getTeamA().getFinalScore());
					((TextView) layoutFullTime.findViewById(R.id.tvMatchDetailsExtraPenaltiesFirstLineResultSecondTeam)).setText("" + matchDetails.getTeamB().getFinalScore());
					((TextView) layoutFullTime.findViewById(R.id.tvMatchDetailsExtraPenaltiesTitle)).setText(R.string.match_details_full_time_title);
				}
			}
		}

		// Rows are added in the order full time, extra time, penalties; for example, a match
		// decided in extra time gets two rows, full time then extra time.
		ViewGroup layoutExtraPenaltiesContent = (ViewGroup)layout.findViewById(R.id.layoutMatchDetailsOverExtraPenaltiesContent);
		if(layoutFullTime != null)
			layoutExtraPenaltiesContent.addView(layoutFullTime);
		if(layoutExtraTime != null)
			layoutExtraPenaltiesContent.addView(layoutExtraTime);
		if(layoutPenalties != null)
			layoutExtraPenaltiesContent.addView(layoutPenalties);
	}

	private void turnVisibleBarLive(boolean visible, ViewGroup frameBarLive) {
		// The frame is hidden while its old contents are released and a fresh bar is added, so a
		// rebuild never shows two bars.
		if (visible) {
			frameBarLive.setVisibility(View.GONE);
			barLive = null;
			MemoryController.unbindDrawables(frameBarLive);
			frameBarLive.addView(createBarLive());
			frameBarLive.setVisibility(View.VISIBLE);
		} else {
			barLive = null;
			MemoryController.unbindDrawables(frameBarLive);
			frameBarLive.setVisibility(View.GONE);
		}
	}

	private ViewGroup createBarLive() {
		// Assigned before setListVideos runs below, because that method returns early while
		// barLiveLayout is null.
		barLiveLayout = ((ViewGroup) LayoutInflaterUtil.layoutInflater(getActivity(), R.layout.layout_background_barlive));

		if (barLiveLayout == null) {
			return null;
		}

		// The bar receives the match first and then the events together with both team ids, so it
		// can tell which side each event belongs to.
		barLive = (BarLiveController) barLiveLayout.findViewById(R.id.regularprogressbar);
		barLive.setMatch(matchDetails, true);
		setListVideos();
		barLive.addEventCollection(matchDetails.getEvents(), matchDetails.getTeamA().getTeamId(), matchDetails.getTeamB().getTeamId());

		return barLiveLayout;
	}

	private void setListVideos(){
		// Returns early until createBarLive has inflated the bar layout.
		if(barLiveLayout == null)
			return;

		ListVideosController lvc_videos = (ListVideosController) barLiveLayout.findViewById(R.id.lvc_videos);

		lvc_videos.initView(matchDetails.getVideos(), matchDetails);

		lvc_videos = (ListVideosController) lvc_videos.findViewById(R.id.lvc_videos);
		TextView tv_not_videos = (TextView) barLiveLayout.findViewById(R.id.tv_not_videos);

		// Non-null videos show the list; null hides it and shows the no-videos text only when the
		// match has video coverage, otherwise both stay hidden.
		if (matchDetails.getVideos() != null) {			
			lvc_videos.setVisibility(View.VISIBLE);
			lvc_videos.initView(matchDetails.getVideos(), matchDetails);
			tv_not_videos.setVisibility(View.GONE);

		}
		else {
			if (!matchDetails.hasVideosCoverage()) {
				lvc_videos.setVisibility(View.GONE);
				tv_not_videos.setVisibility(View.GONE);
			} else {
				lvc_videos.setVisibility(View.GONE);
				tv_not_videos.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds one view per known event type while keeping a running score, so each goal row shows
	 * the score at that moment.
	 */
	private void createListMatchEvents() {
		if (fragmentLayout == null) {
			return;
		}
		if(matchDetails.getEvents() == null)
			return;

		layoutListEvents = ((ViewGroup) fragmentLayout.findViewById(R.id.layoutMatchDetailsListEvents));
		layoutListEvents.removeAllViews();

		int numberGoalsTeamA = 0;
		int numberGoalsTeamB = 0;

		for (MatchEventGroup event : matchDetails.getEvents()) {					
			View mView = null;
			// Team membership is a case-insensitive comparison of the event's team id with team
			// A's id; any other id counts as team B.
			boolean isTeamA = event.getTeamId().equalsIgnoreCase(matchDetails.getTeamA().getTeamId());

			switch (event.getType()) {
			case GOAL:
			case PENALTY_GOAL:
			case PENALTY_SHOOTOUT_GOAL:
				// Example: A goal gives 1-0, a B goal gives 1-1, then an A own goal gives 1-2 and
				// is drawn on B's side because !isTeamA is passed.
				numberGoalsTeamA += isTeamA ? 1 : 0;
				numberGoalsTeamB += isTeamA ? 0 : 1;
				mView = createGoalEventView(numberGoalsTeamA, numberGoalsTeamB, event, isTeamA);
				break;
			case OWN_GOAL:
				//Own goal counts for the opposing team
				numberGoalsTeamB += isTeamA ? 1 : 0;
				numberGoalsTeamA += isTeamA ? 0 : 1;
				mView = createGoalEventView(numberGoalsTeamA, numberGoalsTeamB, event, !isTeamA);
				break;
			case YELLOW_CARD:
			case SECOND_YELLOW_CARD:
			case RED_CARD:
				mView = createCardEventView(event);
				break;
			case SUBSTITUTE_IN:
			case SUBSTITUTE_OUT:
			case SUBSTITUTION:
				mView = createSubstitutionEventView(event);
				break;
			default:
				break;
			}

			//Verify if view was created
			if (mView == null) {
				continue;
			}

			//Add view on begin of listView
			layoutListEvents.addView(mView, 0);
		}
	}

	private View createSubstitutionEventView(MatchEventGroup event) {
		// Each event row is built by its indicator's createLayout with a null parent and zero
		// section and position.
		return (new ListMatchDetailsEventsSubstitutionIndicator(event, matchDetails)).createLayout(getActivity(), null, 0, 0);
	}

	private View createCardEventView(MatchEventGroup event) {
		return (new ListMatchDetailsEventsCardIndicator(event, matchDetails)).createLayout(getActivity(), null, 0, 0);
	}

	private View createGoalEventView(int goalsTeamA, int goalsTeamB, MatchEventGroup event, boolean isTeamA) {
		return new ListMatchDetailsEventsGoalIndicator(event, matchDetails, goalsTeamA, goalsTeamB, isTeamA).createLayout(getActivity(), null, 0, 0);
	}

	@Override
	public void onDestroy() {
		tvCountDownTitle = null;
		tvCountDownValue = null;
		
		barLiveLayout = null;
		fragmentLayout = null;

		// Removes any pending countdown tick so the runnable cannot run against the views dropped
		// above.
		timerHandler.removeCallbacks(timerRunnable);
		
		if (dataSourceController != null) {
			dataSourceController.setListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void clearMemory() {		
		fragmentLayout = null;
		barLive = null;
		barLiveLayout = null;
		fragmentLayout = null;
		layoutListEvents = null;
	}

	@Override
	public void addBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVIdeoIndicator, int section, int position) {

	}

	@Override
	public void removeBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVIdeoIndicator, int section, int position) {

	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_match_share:
			if (matchDetails != null) {
				if (fragmentLayout != null) {
					ShareUtils.shareViewImagePopup(getActivity(), fragmentLayout.findViewById(R.id.layoutMatchDetailsShare), ListShareChoiceItemIndicator.ShareContentType.MATCH_DETAILS, matchDetails, ShareUtils.messageCreatorMatchInfo(matchDetails));
				} else {
					Toast.makeText(getActivity(), R.string.no_data_available_message, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.tabsnavigation.BaseLiveSoccerFragment#onFragmentSelected()
	 */
	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		try {
			if (matchDetails.hasMatchVisualization(AsyncConfigService.getInstance(getActivity()).getUserType())) {
				AdvertiseController adv = AdvertiseController.getInstance();
				if (adv != null) {
					adv.displayStateChangeBanner(false);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onResume() {
		try {
			View mView = getView();
			if (mView == null || fragmentLayout == null) {
				super.onResume();
				return;
			}

			NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView) mView.findViewById(R.id.tvMatchDetailsFirstTeamName)), matchDetails.getTeamA().getTeamId());
			fragmentLayout.findViewById(R.id.frameMatchDetailsTeamNotificationFirstTeam).setSelected(NotificationsManager.isSubscripted(getActivity(), matchDetails.getTeamA().getTeamId()));
			NotificationsManager.verifyTeamMatchIsSubscribed(getActivity(), ((TextView) mView.findViewById(R.id.tvMatchDetailsSecondTeamName)), matchDetails.getTeamB().getTeamId());
			fragmentLayout.findViewById(R.id.frameMatchDetailsTeamNotificationSecondTeam).setSelected(NotificationsManager.isSubscripted(getActivity(), matchDetails.getTeamB().getTeamId()));

		} catch (Exception e) {

		}
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates the share menu only when the menu has no visible items, which keeps the item
		// from being added twice.
		if (!menu.hasVisibleItems()) {
			inflater.inflate(R.menu.match_share_menu_options, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void refreshView(boolean isLoading) {
		if (fragmentLayout == null) {
			return;
		}

		if (isLoading) {
			fragmentLayout.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setClickable(false);
			fragmentLayout.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setVisibility(View.GONE);
			fragmentLayout.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		} else {
			fragmentLayout.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setClickable(true);
			fragmentLayout.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setVisibility(View.VISIBLE);
			fragmentLayout.findViewById(R.id.progressBar1).setVisibility(View.GONE);
			fragmentLayout.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setSelected(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), competitionSeason.getCompetitionId()));
		}
	}

	@Override
	public void refreshView() {
		if (matchFragmentAdapter != null)
			matchFragmentAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the live fields into the existing match object; the date, venue and videos stay
	 * unchanged, and no view is touched, so the screen shows the new values only after a rebuild.
	 */
	public void updateMatch(Match match) {
		matchDetails.setEvents(match.getEvents());		
		matchDetails.setStatus(match.getStatus());
		matchDetails.setMatchPeriod(match.getMatchPeriod());
		matchDetails.setWinner(match.getWinner());
		//Set teams with new data
		matchDetails.setTeamA(match.getTeamA());
		matchDetails.setTeamB(match.getTeamB());
		matchDetails.setMinute(match.getMinute());
		matchDetails.setMinuteExtra(match.getMinuteExtra());
	}

	private void hideVTicketsBanner(ViewGroup layout) {
		if (layout != null && layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner) != null) {
			layout.findViewById(R.id.ivMatchDetailsAboutToStartBanner).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

		switch (view.getId()) {
		case R.id.ivMatchDetailsAboutToStartBanner:
			try {
				if (getActivity() != null && (mMatchDetailsPage != null && mMatchDetailsPage.getvTickets() != null)) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mMatchDetailsPage.getvTickets().getDestinationURL()));
					getActivity().startActivity(browserIntent);
					AnalyticsUtils.reportEventAnalytics("VTICKETS", "MatchId: " + matchDetails.getMatchId(), "");
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}

			break;

		default:
			break;
		}
	}

}
