/*
 * Base for playback engines. It keeps the latest config and the providerId used in event
 * callbacks, and load only records that id. supports parses a media source from JSON and asks
 * canPlay, returning false when parsing fails. Every other command defaults to a no-op or a fixed
 * answer, so subclasses override what they handle and call super first.
 */
package com.longtailvideo.jwplayer.core.playback;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;

import org.json.JSONException;

/**
 * A base class for playback implementations.
 *
 */
public abstract class PlaybackBase {

    /**
     * A reference to the latest config.
     */
    protected PlayerConfig config;

    /**
     * A string identifying the current provider. Used in event callbacks.
     */
    public String providerId;

    /**
     * A default constructor for playback implementations.
     *
     * @param config
     *            Player config required during setup.
     */
    public PlaybackBase(PlayerConfig config) {
        this.config = config;
    }

    /**
     * Sets the provider ID.
     */
    public void load(String provider, String playlistItemString, String mediaJsonString, float startTime) {
        this.providerId = provider;
    }

    /**
     * Method to return if the playback implementation supports a certain media source.
     *
     * @param provider A media source JSON string.
     * @return True if the playback implementation can play the requested source; false if it cannot be parsed.
     */
    public final boolean supports(String provider) {
        // A parse error prints a stack trace and returns false without calling canPlay.
        try {
            return this.canPlay(MediaSource.parseJson(provider));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Playback implementations should return true if they can play the provided media source instance. For example
     * {@link ExoPlaybackController} will return <code>mediaSource.getType() != null</code>.
     *
     * @param provider
     *            A {@link MediaSource} instance to be checked for compatibility.
     * @return True if the playback implementation can play the given {@link MediaSource}.
     */
    abstract public boolean canPlay(MediaSource provider);

    /**
     * Default no-op; ExoPlaybackController calls super first and then does its own work.
     */
    public void play() {

    }

    public void pause() {

    }

    public void seek(float pos) {

    }

    /**
     * Get the current position of playback in milliseconds.
     *
     * @return Position in milliseconds.
     */
    abstract public long getPosition();

    /**
     * Get the duration in milliseconds.
     *
     * @return Duration in milliseconds.
     */
    abstract public long getDuration();

    public void stop() {

    }

    /**
     * ExoPlaybackController also forwards the new config to its MediaLoader.
     */
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setCurrentQuality(int index) {

    }

    /**
     * Reports success without doing anything.
     */
    public boolean setFullscreen(boolean state) {
        return true;
    }

    public void mute(boolean state) {

    }

    public void setSubtitlesTrack(int index) {

    }

    /**
     * ExoPlaybackController does not override this or getCurrentAudioTrack, so JsPlayerBridge
     * returns these defaults: an empty list and track 0.
     */
    public String getAudioTracks() {
        return "[]";
    }

    public int getCurrentAudioTrack() {
        return 0;
    }

    public void setCurrentAudioTrack(int index) {

    }
}
