/*
 * Runs tick on a dedicated thread about every 100 ms, and the thread field serves as both handle
 * and run flag. start creates a thread only when none exists, and stop clears the field,
 * interrupts the thread and blocks until it ends. run loops while the field is set and notifies
 * waiters when it exits.
 */
package com.longtailvideo.jwplayer.core.ticker;

/**
 * Runs {@link #tick()} on its own thread, pausing {@link #tickIntervalMs} milliseconds between ticks.
 */
public abstract class RepeatingTask implements Runnable {
    private Thread thread;

    private final int tickIntervalMs = 100;

    /**
     * Starts the repeating task.
     */
    public final void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Stops the repeating task.
     */
    public final synchronized void stop() {
        if (thread != null) {
            Thread threadTmp = thread;
            // The interrupt ends a sleep in progress, and clearing the field ends the loop after
            // any tick in progress.
            threadTmp.interrupt();
            thread = null;
            try {
                while (threadTmp.isAlive()) {
                    // The timed wait rechecks isAlive every interval, so a notify that happened
                    // before the wait cannot block this forever.
                    wait(tickIntervalMs);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            while (thread != null) {
                tick();
                // An interrupt during the sleep ends the loop at once.
                try { Thread.sleep(tickIntervalMs); } catch (InterruptedException e) { break; }
            }
        } finally {
            synchronized (this) {
                // Wakes a stop call that is waiting for this thread to finish.
                notifyAll();
            }
        }
    }

    /**
     * The method that is run on every "tick".
     */
    protected abstract void tick();
}
