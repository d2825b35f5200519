/*
 * The constructor registers this one object for five player events, so creating it is enough to
 * connect it. Every callback writes a status word into the output view. Play, pause, complete and
 * idle switch the host's screen-on state, and an error is handed to the host with the player's
 * message.
 */
package com.ixvarel.livesoccer.client;

import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

/**
 * Listens to the player's events: writes a short status to the output view, keeps the screen on
 * while a video plays and hands errors to the host.
 */
public class JWEventHandler implements VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPauseListener,
		VideoPlayerEvents.OnCompleteListener, VideoPlayerEvents.OnIdleListener, VideoPlayerEvents.OnErrorListener {

	/**
	 * Implemented by the player's host activity.
	 */
	public interface StatusKeepScreenAndErrorVideo {
		void errorVideo(String errorMessage);

		void keepScreenOn();

		void keepScreenOff();
	}

	private TextView mOutput;
	private StatusKeepScreenAndErrorVideo mStatus;

	/**
	 * output and status are used on every event with no null check, so neither may be null.
	 */
	public JWEventHandler(JWPlayerView playerView, TextView output, StatusKeepScreenAndErrorVideo status) {
		mOutput = output;
		mStatus = status;
		playerView.addOnPlayListener(this);
		playerView.addOnPauseListener(this);
		playerView.addOnCompleteListener(this);
		playerView.addOnIdleListener(this);
		playerView.addOnErrorListener(this);
	}

	@Override
	public void onPlay() {
		// Only play turns the screen on; pause, complete and idle all turn it off again.
		mOutput.setText("Playing");
		mStatus.keepScreenOn();
	}

	@Override
	public void onPause() {
		mOutput.setText("Paused");
		mStatus.keepScreenOff();
	}

	@Override
	public void onComplete() {
		mOutput.setText("Complete");
		mStatus.keepScreenOff();
	}

	@Override
	public void onIdle() {
		mOutput.setText("Idle");
		mStatus.keepScreenOff();
	}

	@Override
	public void onError(String message) {
		// The same message goes to the view and to the host.
		mOutput.setText("Error: " + message);
		mStatus.errorVideo(message);
	}
}
