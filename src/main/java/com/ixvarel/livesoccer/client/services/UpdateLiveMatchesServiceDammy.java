package com.ixvarel.livesoccer.client.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.core.services.MatchService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * In-process poller of the live matches while the app is visible: asks the server for the matches
 * changed since {@link #timeStamp} and sends them as the local broadcast BROADCAST_ACTION_UPDATE
 * (extra UPDATE_LIVE_MATCHES_EXTRA).
 */
public class UpdateLiveMatchesServiceDammy {

	private static final String TAG = UpdateLiveMatchesServiceDammy.class.getSimpleName();
	private static final long REFRESH_INTERVAL_SECONDS = 30;

	/** Timestamp of the newest update received; -1 before the first one. */
	public static long timeStamp = -1;

	private static UpdateLiveMatchesServiceDammy instance;

	private final Context context;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, TAG);
		t.setDaemon(true);
		return t;
	});
	private ScheduledFuture<?> polling;

	private UpdateLiveMatchesServiceDammy(Context context) {
		this.context = context.getApplicationContext();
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
		if (lastTimestamp > timeStamp) {
			timeStamp = lastTimestamp;
		}
		destroy();
		polling = executor.scheduleWithFixedDelay(this::poll, 0, REFRESH_INTERVAL_SECONDS, TimeUnit.SECONDS);
	}

	public synchronized void destroy() {
		if (polling != null) {
			polling.cancel(false);
			polling = null;
		}
	}

	private void poll() {
		try {
			Update update = MatchService.getLiveMatchesUpdated(String.valueOf(timeStamp));
			if (update == null || update.getMatches() == null || update.getMatches().isEmpty()) {
				return;
			}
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
