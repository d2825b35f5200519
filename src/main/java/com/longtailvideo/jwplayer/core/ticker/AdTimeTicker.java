/*
 * Each tick, while an ad has both a content player and a script bridge, it reads the content
 * player's position and duration. It converts them from milliseconds to seconds, adds them to the
 * ad's request JSON and triggers the ad time event in the web player through the bridge.
 */
package com.longtailvideo.jwplayer.core.ticker;

import com.longtailvideo.jwplayer.ads.ImaAdPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdTimeTicker extends RepeatingTask {
    private ImaAdPlayer state;

    public AdTimeTicker(ImaAdPlayer controller) {
        state = controller;
    }

    @Override
    public final void tick() {
        // Send the ad time event
        if (state.contentPlayer != null && state.playerBridge != null) {
            // Without both objects, the tick does nothing.
            try {
                JSONObject json = state.buildRequestJson();

                // Millisecond values become seconds, e.g. 12500 becomes 12.5.
                double position = state.contentPlayer.getCurrentPosition() / 1000.0;
                double duration = state.contentPlayer.getDuration() / 1000.0;
                json.put("position", position);
                json.put("duration", duration);

                String js = "playerInstance.trigger(jwplayer.events.JWPLAYER_AD_TIME," + json.toString() + ");";
                state.playerBridge.runScript(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
