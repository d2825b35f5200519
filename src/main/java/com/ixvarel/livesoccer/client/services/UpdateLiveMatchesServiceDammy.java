/*
 * Polls the server every 30 seconds for the live matches changed since a shared timestamp and
 * broadcasts each non-empty update locally. The static timeStamp is both the query parameter and a
 * high-water mark. resume can only raise it, and each non-empty reply raises it to the reply's own
 * timestamp, so the next poll asks only for newer changes. init swaps in a fresh single instance
 * and destroys the previous one. Errors are logged and leave the timestamp where it was.
 */
package com.ixvarel.livesoccer.client.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.core.services.MatchService;

/**
 * In-process poller of the live matches while the app is visible: asks the server for the matches
 * changed since {@link #timeStamp} and sends them as the local broadcast BROADCAST_ACTION_UPDATE
 * (extra UPDATE_LIVE_MATCHES_EXTRA).
 */
public class UpdateLiveMatchesServiceDammy extends LiveMatchesPoller {

	private static final String TAG = UpdateLiveMatchesServiceDammy.class.getSimpleName();
	private static final long REFRESH_INTERVAL_SECONDS = 30;

	/** Timestamp of the newest update received; -1 before the first one. */
	public static long timeStamp = -1;

	private static UpdateLiveMatchesServiceDammy instance;

	private UpdateLiveMatchesServiceDammy(Context context) {
		super(context, TAG);
	}

	/** Called once by the application; a new application replaces the previous poller. */
	public static void init(Context context) {
		if (instance != null) {
			instance.destroy();
		}
		instance = new UpdateLiveMatchesServiceDammy(context);
	}

	public static UpdateLiveMatchesServiceDammy getInstance() {
		return instance;
	}

	/**
	 * Polls at once from the given timestamp, then every refresh interval.
	 */
	public synchronized void resume(long lastTimestamp) {
		// Only moves forward: with timeStamp 500, resume(400) keeps 500 and resume(700) sets 700,
		// so a caller with older data cannot make the server resend old changes.
		if (lastTimestamp > timeStamp) {
			timeStamp = lastTimestamp;
		}
		start(REFRESH_INTERVAL_SECONDS);
	}

	@Override
	protected void poll() {
		try {
			Update update = MatchService.getLiveMatchesUpdated(String.valueOf(timeStamp));
			// An empty reply does not move the timestamp, so the next poll repeats the same
			// request.
			if (update == null || update.getMatches() == null || update.getMatches().isEmpty()) {
				return;
			}
			// Kept as a maximum, so a reply carrying an older timestamp cannot move the mark back.
			if (update.getTimestamp() > timeStamp) {
				timeStamp = update.getTimestamp();
			}
			Intent intent = new Intent("BROADCAST_ACTION_UPDATE");
			intent.putExtra("UPDATE_LIVE_MATCHES_EXTRA", update);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
