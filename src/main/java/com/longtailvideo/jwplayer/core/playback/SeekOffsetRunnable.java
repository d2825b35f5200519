/*
 * Blocks the calling thread, checking every 200 ms, until the controller has a player, then seeks
 * it to offsetMs. An interrupt ends the wait without seeking, so this belongs on its own thread.
 */
package com.longtailvideo.jwplayer.core.playback;

public final class SeekOffsetRunnable implements Runnable {
    final ExoPlaybackController playback;
    final long offsetMs;

    public SeekOffsetRunnable(ExoPlaybackController playback, long offsetMs) {
        this.playback = playback;
        this.offsetMs = offsetMs;
    }

    @Override
    public void run() {
        try {
            while (playback.player == null) {
                Thread.sleep(200);
            }
            playback.player.seekTo(offsetMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
