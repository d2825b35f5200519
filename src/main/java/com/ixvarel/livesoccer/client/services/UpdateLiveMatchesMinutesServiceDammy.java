/*
 * Polls the server every 60 seconds for the current minute of the live matches and pushes each
 * non-empty result to in-app receivers as a local broadcast. init keeps a single shared instance
 * and destroys any earlier one first. getInstance hands that instance out, and resume starts the
 * inherited polling at the interval. A failed poll is only logged, so receivers keep the last
 * minutes they got.
 */
package com.ixvarel.livesoccer.client.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.services.MatchService;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process poller of the minutes of the matches being played while the app is visible: sends
 * them as the local broadcast BROADCAST_ACTION_UPDATE_MINUTES (extra UPDATE_MATCHES_MINUTES_EXTRA).
 */
public class UpdateLiveMatchesMinutesServiceDammy extends LiveMatchesPoller {

	private static final String TAG = UpdateLiveMatchesMinutesServiceDammy.class.getSimpleName();
	private static final long REFRESH_INTERVAL_SECONDS = 60;

	/**
	 * The one poller; getInstance returns null until init has run.
	 */
	private static UpdateLiveMatchesMinutesServiceDammy instance;

	private UpdateLiveMatchesMinutesServiceDammy(Context context) {
		super(context, TAG);
	}

	/** Called once by the application; a new application replaces the previous poller. */
	public static void init(Context context) {
		// Destroying the old instance first keeps two pollers from broadcasting at once.
		if (instance != null) {
			instance.destroy();
		}
		instance = new UpdateLiveMatchesMinutesServiceDammy(context);
	}

	public static UpdateLiveMatchesMinutesServiceDammy getInstance() {
		return instance;
	}

	public synchronized void resume() {
		start(REFRESH_INTERVAL_SECONDS);
	}

	@Override
	protected void poll() {
		try {
			List<Match> matches = MatchService.getLiveMatchesMinute();
			// Null or empty results send nothing, so receivers keep their last minutes.
			if (matches == null || matches.isEmpty()) {
				return;
			}
			Intent intent = new Intent("BROADCAST_ACTION_UPDATE_MINUTES");
			// Copied into an ArrayList, which picks the Serializable overload of putExtra; the
			// List interface alone does not.
			intent.putExtra("UPDATE_MATCHES_MINUTES_EXTRA", new ArrayList<>(matches));
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
