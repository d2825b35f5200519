/*
 * Subclasses implement poll and call start with a period; start cancels any running schedule
 * first, so only one runs at a time on the single daemon thread. Only the application context is
 * kept, never the context passed in.
 */
package com.ixvarel.livesoccer.client.services;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * What the two live pollers share: a daemon thread that runs {@link #poll()} at once, then every
 * period, until destroyed.
 */
public abstract class LiveMatchesPoller {

	protected final Context context;
	private final ScheduledExecutorService executor;
	private ScheduledFuture<?> polling;

	protected LiveMatchesPoller(Context context, final String threadName) {
		this.context = context.getApplicationContext();
		executor = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, threadName);
			t.setDaemon(true);
			return t;
		});
	}

	protected synchronized void start(long periodSeconds) {
		destroy();
		// Fixed delay counts from the end of each poll, so a slow poll pushes the next one back
		// instead of overlapping it.
		polling = executor.scheduleWithFixedDelay(this::poll, 0, periodSeconds, TimeUnit.SECONDS);
	}

	public synchronized void destroy() {
		if (polling != null) {
			// With false, a poll already running is allowed to finish; the executor stays alive,
			// so start can be called again later.
			polling.cancel(false);
			polling = null;
		}
	}

	protected abstract void poll();
}
