/*
 * On every tick, reports playback position and duration in seconds to the web player by running a
 * timeChanged script for the player's provider.
 */
package com.longtailvideo.jwplayer.core.ticker;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.playback.PlaybackBase;

/**
 * Sends a time changed notification to the player on every tick.
 */

public final class TimeChangedNotifier extends RepeatingTask {
    private final PlayerCore core;
    protected final PlaybackBase player;

    public TimeChangedNotifier(PlayerCore core, PlaybackBase player) {
        this.core = core;
        this.player = player;
    }

    @Override
    protected final void tick() {
        // Millisecond values become float seconds, e.g. 1500 gives 1.5.
        float pos = (float)player.getPosition() / 1000;
        float dur = (float)player.getDuration() / 1000;
        // The provider id is passed as a quoted string argument, while position and duration are
        // passed as numbers.
        core.runJavascript("triggerEvent('timeChanged', '" + player.providerId + "', " + pos + ", " + dur + ");");
    }
}
