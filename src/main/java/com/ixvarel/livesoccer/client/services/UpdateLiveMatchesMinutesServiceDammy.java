package com.ixvarel.livesoccer.client.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.services.MatchService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * In-process poller of the minutes of the matches being played while the app is visible: sends
 * them as the local broadcast BROADCAST_ACTION_UPDATE_MINUTES (extra UPDATE_MATCHES_MINUTES_EXTRA).
 */
public class UpdateLiveMatchesMinutesServiceDammy {

	private static final String TAG = UpdateLiveMatchesMinutesServiceDammy.class.getSimpleName();
	private static final long REFRESH_INTERVAL_SECONDS = 60;

	private static UpdateLiveMatchesMinutesServiceDammy instance;

	private final Context context;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, TAG);
		t.setDaemon(true);
		return t;
	});
	private ScheduledFuture<?> polling;

	private UpdateLiveMatchesMinutesServiceDammy(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Called once by the application; a new application replaces the previous poller. */
	public static void init(Context context) {
		if (instance != null) {
			instance.destroy();
		}
		instance = new UpdateLiveMatchesMinutesServiceDammy(context);
	}

	public static UpdateLiveMatchesMinutesServiceDammy getInstance() {
		return instance;
	}

	public synchronized void resume() {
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
			List<Match> matches = MatchService.getLiveMatchesMinute();
			if (matches == null || matches.isEmpty()) {
				return;
			}
			Intent intent = new Intent("BROADCAST_ACTION_UPDATE_MINUTES");
			intent.putExtra("UPDATE_MATCHES_MINUTES_EXTRA", new ArrayList<>(matches));
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
