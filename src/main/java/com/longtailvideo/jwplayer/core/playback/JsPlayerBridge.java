/*
 * Exposes player commands to page script and forwards each one to players[currentIndex].
 * currentIndex starts at 0, and this class never changes it. Annotated methods are invoked by the
 * WebView from its script thread, not the main thread. Attach and detach calls, quality levels and
 * the audio-file check are answered here without reaching any player.
 */
package com.longtailvideo.jwplayer.core.playback;

import android.webkit.JavascriptInterface;

/**
 * A {@link JavascriptInterface} class that forwards player calls to the active {@link PlaybackBase} instance.
 *
 */
final public class JsPlayerBridge {

    /**
     * The available playback instances.
     */
    public PlaybackBase[] players;

    /**
     * Index of currently active player.
     */
    public int currentIndex;

    /**
     * Constructor.
     *
     * @param players
     *            Preconfigured {@link PlaybackBase} instances.
     */
    public JsPlayerBridge(PlaybackBase... players) {
        // The varargs array is kept as is. With an empty array, every forwarded call throws
        // ArrayIndexOutOfBoundsException.
        this.players = players;
        this.currentIndex = 0;
    }

    /*
     * Interface used by JavaScript to dictate behavior
     */
    /**
     * Asks the active player whether it can play the given media source.
     *
     * @param provider
     *            A media source JSON string.
     * @return True if the active player can play the source.
     */
    @JavascriptInterface
    public boolean supports(String provider) {
        return players[currentIndex].supports(provider);
    }

    /**
     * Check if the active player has been set to the secondary one.
     *
     * @return true if the active player is the secondary one.
     */
    public boolean isSecondaryActive() {
        // Index 1 counts as the secondary player. Without @JavascriptInterface, page script cannot
        // call this method.
        return this.currentIndex == 1;
    }

    @JavascriptInterface
    public String getAudioTracks() {
        return players[currentIndex].getAudioTracks();
    }

    @JavascriptInterface
    public int getCurrentAudioTrack() {
        return players[currentIndex].getCurrentAudioTrack();
    }

    /**
     * Media attach and detach calls from script are accepted and ignored.
     */
    @JavascriptInterface
    public void attachMedia() {

    }

    @JavascriptInterface
    public void attachMedia(String contentUrl) {
    }

    @JavascriptInterface
    public void detachMedia() {

    }

    @JavascriptInterface
    public String getProviderId() {
        return players[currentIndex].providerId;
    }

    @JavascriptInterface
    public void setProviderId(String providerId) {
        // Changes the id that the active player uses for later events. An already-built
        // MetadataTracker keeps the id it was constructed with.
        players[currentIndex].providerId = providerId;
    }

    @JavascriptInterface
    public void load(String providerId, String playlistItemString, String mediaJsonString, float startTime) {
        players[currentIndex].load(providerId, playlistItemString, mediaJsonString, startTime);
    }

    @JavascriptInterface
    public void play() {
        players[currentIndex].play();
    }

    @JavascriptInterface
    public void pause() {
        players[currentIndex].pause();
    }

    @JavascriptInterface
    public void seek(float pos) {
        players[currentIndex].seek(pos);
    }

    @JavascriptInterface
    public void stop() {
        players[currentIndex].stop();
    }

    @JavascriptInterface
    public void setCurrentQuality(int quality) {
        players[currentIndex].setCurrentQuality(quality);
    }

    @JavascriptInterface
    public boolean setFullscreen(boolean state) {
        return players[currentIndex].setFullscreen(state);
    }

    @JavascriptInterface
    public void mute(boolean state) {
        players[currentIndex].mute(state);
    }

    @JavascriptInterface
    public void setSubtitlesTrack(int index) {
        players[currentIndex].setSubtitlesTrack(index);
    }

    @JavascriptInterface
    public void setCurrentAudioTrack(int index) {
        players[currentIndex].setCurrentAudioTrack(index);
    }

    @JavascriptInterface
    public String getQualityLevels() {
        // Always an empty JSON array, whatever player is active. ExoPlaybackController sends its
        // levels through qualityLevels events instead.
        return "[]";
    }


    @JavascriptInterface
    public boolean isAudioFile() {
        // Always false.
        return false;
    }

}
