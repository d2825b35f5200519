/*
 * Drives ExoPlayer-based content playback for the web-side player. Commands arriving through
 * PlaybackBase, such as load, play, pause, seek, track changes and mute, are applied to the
 * ContentPlayer handed to attachPlayer. Player callbacks go back as JavaScript triggerEvent
 * strings sent through PlayerCore. load releases the old player and asks MediaLoader to prepare a
 * new one with this controller as its listener, and attachPlayer then wires listeners, a
 * MetadataTracker and a fresh TrackSelector. Live and DVR state is recomputed from time ranges and
 * duration. When an ImaController is set, play and end of content are routed through its ad
 * scheduler before content starts or completes.
 */
package com.longtailvideo.jwplayer.core.playback;

import android.os.Handler;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;
import com.longtailvideo.jwplayer.ads.AdBreak;
import com.longtailvideo.jwplayer.ads.ContentCompleteRunnable;
import com.longtailvideo.jwplayer.ads.CuePointsRunnable;
import com.longtailvideo.jwplayer.ads.ImaAdScheduler;
import com.longtailvideo.jwplayer.ads.ImaController;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.intent.ErrorCallback;
import com.longtailvideo.jwplayer.core.ticker.TimeChangedNotifier;
import com.longtailvideo.jwplayer.fullscreen.FullscreenController;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevelFactory;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.source.MediaUrlType;
import com.longtailvideo.jwplayer.player.ContentPlayer;
import com.longtailvideo.jwplayer.player.MediaLoader;
import com.longtailvideo.jwplayer.player.TrackSelector;
import com.longtailvideo.jwplayer.settings.PlayerSettings;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Main player engine. Uses ExoPlayer.
 *
 */
public final class ExoPlaybackController extends PlaybackBase implements MediaLoader.MediaLoaderListener,
        ContentPlayer.PlayerListener, ContentPlayer.TimeListener, ContentPlayer.ContentListener {

    /**
     * Null between releasePlayer and the next attachPlayer. seek, onTracksReady and
     * onPlayerStateChanged use it without a check, so they must only run while a player is
     * attached. getPosition, getDuration and pause test it first.
     */
    public ContentPlayer player;
    /**
     * This class only reads these in the buffering branches of onPlayerStateChanged, and that
     * branch clears both.
     */
    public boolean ready;
    public boolean stalled;
    /**
     * When non-null, play and end of content go through its ad scheduler; when null, content
     * starts and completes directly.
     */
    public ImaController loader;
    public String mediaId;
    public int[] trackSelections;
    public boolean live;
    /**
     * load stores the requested start position here in milliseconds, or -1 when none. prepare
     * passes it to MediaLoader, and itemLoaded reports it in seconds.
     */
    public long durationMs = -1;
    public boolean pendingReset = false;
    public TrackSelector trackSelector;
    FullscreenController fullscreenController;
    private Handler handler;
    public MediaLoader mediaLoader;
    private PlayerCore eventSender;
    private ErrorCallback metadataSink;
    private boolean dvrEnabled;
    /**
     * Bounds of the current seekable window in ms, taken from onTimeRange. In DVR mode, positions
     * and negative seeks are measured back from rangeEndMs.
     */
    private long rangeStartMs;
    private long rangeEndMs;
    private long rangeLengthMs;
    /**
     * Set by pause on a DVR stream. play reloads the stream once the wall clock has passed
     * resumeDeadlineMs.
     */
    private boolean resumePending = false;
    private long resumeDeadlineMs = 0;
    /**
     * Sum of the offsets reported through onSeekOffset since the last seek or reset. It is
     * subtracted from DVR positions.
     */
    private long seekOffsetMs;
    private PlayerSettings settings;
    /**
     * Audio track to restore on unmute for the same media; defaults to 0.
     */
    private int savedAudioTrack = 0;
    /**
     * mediaId at the last mute or audio-track change. applyTrackSelection compares it with mediaId
     * to decide whether savedAudioTrack still applies.
     */
    private String lastUrl;
    /**
     * -1 means there is no subtitle choice for attachPlayer to re-apply.
     */
    private int savedSubtitleTrack = -1;
    /**
     * Guards itemLoaded so it is sent once per load; load resets it.
     */
    private boolean itemLoadedSent;
    /**
     * Set by seek, so the next READY state sends exactly one seeked event.
     */
    private boolean seekPending;
    private int contentType;
    /**
     * Created lazily on the first READY with playWhenReady and set to null on release, so each
     * player gets its own notifier.
     */
    private TimeChangedNotifier heartbeat;
    /**
     * Taken from the attached player. play calls it without a null check, so play requires
     * attachPlayer to have run at least once.
     */
    private PlayerControl control;
    private boolean muted = false;

    /**
     * Only stores collaborators. No player exists until load calls prepare and a player is
     * attached.
     */
    public ExoPlaybackController(Handler handler, MediaLoader mediaLoader, PlayerCore eventSender,
                                 ErrorCallback metadataSink, PlayerConfig config, FullscreenController fullscreenController, PlayerSettings settings) {
        super(config);
        this.handler = handler;
        this.mediaLoader = mediaLoader;
        this.eventSender = eventSender;
        this.metadataSink = metadataSink;
        this.fullscreenController = fullscreenController;
        this.settings = settings;
    }

    /**
     * Keeps MediaLoader's config in step with the copy held by the base class.
     */
    @Override
    public void setConfig(PlayerConfig config) {
        super.setConfig(config);
        mediaLoader.setConfig(config);

    }

    /**
     * Registers this controller as MediaLoader's listener before preparing, so loader callbacks
     * reach it. The start position held in durationMs is passed along with mediaId and
     * contentType.
     */
    public void prepare(boolean autoPlay) {
        mediaLoader.listener = this;
        mediaLoader.prepare(mediaId, autoPlay, contentType, durationMs, true);
    }

    /**
     * Stops the heartbeat and drops it so a fresh notifier is built for the next player. The
     * loader is released with reset passed through, and this controller is unhooked as its
     * listener. Clearing savedSubtitleTrack means a subtitle picked for the old player is not
     * re-selected by the next attachPlayer.
     */
    public void releasePlayer(boolean reset) {
        cancelHeartbeat();
        heartbeat = null;
        mediaLoader.release(reset);
        mediaLoader.listener = null;
        this.player = null;
        savedSubtitleTrack = -1;
    }

    /**
     * Order matters here. The TrackSelector must exist before applyTrackSelection, which returns
     * early without one, and the saved subtitle choice is applied before audio. The
     * MetadataTracker captures providerId as it stands now, so its metadata events keep that id
     * until the next attach. The config push to MediaLoader is posted to handler instead of
     * running inline.
     */
    @Override
    public void attachPlayer(final ContentPlayer player) {
        this.player = player;

        this.control = player.control;

        this.player.addContentListener(this);
        this.player.addTimeListener(this);

        final MetadataTracker metadataTracker = new MetadataTracker(eventSender, metadataSink, providerId);
        this.player.addFormatListener(metadataTracker);
        this.player.addPlayerListener(this);
        this.player.metadataTracker = metadataTracker;

        trackSelector = new TrackSelector(this.player, eventSender, providerId);
        if (savedSubtitleTrack != -1)
            trackSelector.select(TrackSelector.SUBTITLE, savedSubtitleTrack);
        this.applyTrackSelection();

        handler.post(new Runnable() {
            @Override
            public void run() {
                mediaLoader.setConfig(config);
            }
        });

    }

    /**
     * Mute deselects audio with index -1 instead of changing volume. While muted on the same
     * media, the current audio track is saved first so unmuting can restore it, and an
     * already-deselected -1 does not overwrite the saved choice. Unmuting on the same media
     * restores savedAudioTrack, while new media (lastUrl differs) goes back to track 0. Example:
     * track 2 is chosen, mute gives savedAudioTrack 2 and audio -1, and unmute selects track 2
     * again.
     */
    private void applyTrackSelection() {
        if (trackSelector == null) {
            return;
        }

        if (muted) {
            if (lastUrl != null && lastUrl.equals(mediaId)) {
                int audioTrack = trackSelector.trackSelections[TrackSelector.AUDIO];
                if (audioTrack != -1) {
                    savedAudioTrack = audioTrack;
                }
            }
            trackSelector.select(TrackSelector.AUDIO, -1);
        } else if (lastUrl != null && lastUrl.equals(mediaId)) {
            if (trackSelector.trackSelections[TrackSelector.AUDIO] != savedAudioTrack) {
                trackSelector.select(TrackSelector.AUDIO, savedAudioTrack);
            }
        } else if (trackSelector.trackSelections[TrackSelector.AUDIO] != 0) {
            trackSelector.select(TrackSelector.AUDIO, 0);
        }

    }

    /**
     * Stops without discarding the notifier, so a later READY restarts the same one. Does nothing
     * when none exists yet.
     */
    public void cancelHeartbeat() {
        if (heartbeat != null) {
            heartbeat.stop();
        }
    }

    /**
     * In READY, seeked and itemLoaded are one-shot events guarded by flags, and live/DVR state is
     * recomputed because the duration may only now be known. itemLoaded carries the start position
     * and the player duration in seconds. A start of 12500 ms and a 60000 ms duration give 12.5
     * and 60.0; with no start (-1) the first value is 0.0.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String args;
        if (playbackState == ExoPlayer.STATE_READY) {
            if (seekPending) {
                seekPending = false;
                this.eventSender.sendEvent("triggerEvent('seeked', '" + providerId + "');");
            }

            this.updateLiveState();

            // send item loaded event if we haven't already
            if (!itemLoadedSent) {
                args = "'" + providerId + "', ";
                if (durationMs > 0) {
                    args += durationMs / 1000.0f + ", ";
                } else {
                    args += "0.0, ";
                }
                args += player.getDuration() / 1000.0f;
                eventSender.sendEvent("triggerEvent('itemLoaded', " + args + ");");
                itemLoadedSent = true;
            }

            // PLAYING is only reported when playWhenReady is set, so a READY while paused sends no
            // state change and starts no heartbeat.
            if (playWhenReady) {
                eventSender.sendEvent("triggerEvent('stateChange', '" + providerId + "', 'states.PLAYING');");
                if (heartbeat == null) {
                    heartbeat = new TimeChangedNotifier(eventSender, this);
                }
                heartbeat.start();
            }

        } else if (playbackState == ExoPlayer.STATE_BUFFERING && !ready && !stalled) {
            // Buffering is reported as BUFFERING only while neither ready nor stalled is set.
            // Otherwise the next branch just clears both flags without sending an event.
            cancelHeartbeat();
            eventSender.sendEvent("triggerEvent('stateChange', '" + providerId + "', 'states.BUFFERING');");
        } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
            cancelHeartbeat();
            ready = false;
            stalled = false;
        } else if (playbackState == ExoPlayer.STATE_ENDED) {
            // With no ad controller, content end sends COMPLETE at once. Otherwise the ad side is
            // told content finished, a queued break at offset -2 is started as the post-roll, and
            // COMPLETE follows only under the condition below.
            cancelHeartbeat();
            ImaController loader = this.loader;
            if (loader == null) {
                notifyComplete();
            } else {
                loader.handler.post(new ContentCompleteRunnable(loader));
                ImaAdScheduler scheduler = loader.adScheduler;
                if (scheduler.hasPostroll && !scheduler.adBreaks.isEmpty()) {
                    AdBreak adBreak = scheduler.adBreaks.peek();
                    // an offset of -2 marks the break that follows the content
                    if (adBreak != null && adBreak.offset == -2.0f) {
                        scheduler.playNextBreak();
                        scheduler.postrollStarted = true;
                    }
                }
                // Evaluated as (!isPlayingAd && !vmap) || !adsManaged, so unmanaged ads always let
                // completion through.
                if (!loader.adScheduler.isPlayingAd() && !loader.adScheduler.vmap || !loader.adsManaged) {
                    loader.playback.notifyComplete();
                }
            }
        }
    }

    /**
     * Called directly when there is no loader, and through loader.playback otherwise.
     */
    public void notifyComplete() {
        eventSender.sendEvent("triggerEvent('stateChange', '" + providerId + "', 'states.COMPLETE');");
    }

    /**
     * Replaces the exception message with readable text for two causes: an input format no
     * extractor recognized, and a decoder initialization failure with no decoder name. Every other
     * error passes its own message through, and that message may be null.
     */
    @Override
    public void onError(Exception e) {
        String errorMsg;
        Throwable cause = e.getCause();

        if (cause instanceof ExtractorSampleSource.UnrecognizedInputFormatException) {
            errorMsg = "The stream contents cannot be recognized as video by the player - the content URL may point to non-video content or you may have been redirected by a proxy server or WiFi portal.";
        } else if (cause instanceof MediaCodecTrackRenderer.DecoderInitializationException
                && ((MediaCodecTrackRenderer.DecoderInitializationException) cause).decoderName == null) {
            errorMsg = "Your device does not have the required hardware decoder(s) to play this video.";
        } else {
            errorMsg = e.getMessage();
        }

        eventSender.sendError(providerId, errorMsg);
    }

    /**
     * Ad handling runs before content starts. Cue points are fetched once per loader on a new
     * thread. With vmap set, only the vmap loader is started and content starts right away.
     * Otherwise queued ad requests are flushed, the scheduler is initialized once, a leading -1
     * break is played, and the break timer is started again when it is missing or has finished.
     */
    @Override
    public void play() {
        super.play();
        boolean startContent = true;
        if (loader != null) {
            if (loader.adScheduler.vmap && !loader.cuePointsRequested) {
                // Set before the thread starts, so repeated play calls start only one fetch.
                loader.cuePointsRequested = true;
                CountDownLatch latch = loader.latch;
                new Thread(new CuePointsRunnable(loader, latch)).start();
            }
            ImaAdScheduler scheduler = loader.adScheduler;
            if (scheduler.vmap) {
                if (!scheduler.vmapLoader.loaded) {
                    scheduler.vmapLoader.load();
                }
            } else {
                if (!scheduler.pendingRequests.isEmpty()) {
                    scheduler.flushPendingRequests();
                }
                if (!scheduler.adBreaks.isEmpty()) {
                    // content waits while the break at offset -1 is still to be played
                    startContent = !(scheduler.adBreakTimer == null && scheduler.waitForPreroll
                            && scheduler.adBreaks.peek().offset == -1.0f);
                    if (!scheduler.initialized) {
                        scheduler.initialize();
                    }
                    // Runs even when startContent is true, for example when waitForPreroll is
                    // false or a timer already exists, so the pre-roll can start alongside
                    // content.
                    if (scheduler.adBreaks.peek().offset == -1.0f) {
                        scheduler.playNextBreak();
                    }
                    if (scheduler.adBreakTimer == null || !scheduler.adBreakTimer.isAlive()) {
                        scheduler.adBreakTimer = scheduler.new AdBreakTimer();
                        scheduler.adBreakTimer.start();
                    }
                }
            }
        }
        // loader == null already implies startContent, because startContent only changes inside
        // the loader branch.
        if (startContent || loader == null) {
            control.start();
            // reload a paused DVR stream once its resume deadline has passed
            if (resumePending && resumeDeadlineMs < System.currentTimeMillis()) {
                // Full reload: state is reset, the player is released without reset, and a new one
                // is prepared with autoplay.
                resetState();
                releasePlayer(false);
                prepare(true);
            }
        }
    }

    /**
     * For DVR streams the deadline is now plus the current position minus seekOffsetMs. Example:
     * position 45000 and offset 15000 mean that a play more than 30 s later reloads the stream.
     * The heartbeat stops in every case, but the player is paused only when one is attached and
     * its control can pause.
     */
    @Override
    public void pause() {
        super.pause();

        if (dvrEnabled && player != null) {
            resumeDeadlineMs = System.currentTimeMillis() + (player.getCurrentPosition() - seekOffsetMs);
            resumePending = true;
        }

        cancelHeartbeat();
        if (player != null && mediaLoader != null && control.canPause()) {
            control.pause();
        }

    }

    /**
     * startTime is in seconds, with -1 meaning none, so 2.5 becomes 2500 ms. Flags and live/DVR
     * state are reset before the old player is released. The new player is then prepared without
     * autoplay.
     */
    @Override
    public void load(final String provider, String playlistItemString, String mediaJsonString, float startTime) {
        super.load(provider, playlistItemString, mediaJsonString, startTime);

        int initialSeekPosition = startTime != -1 ? (int) (startTime * 1000) : -1;
        itemLoadedSent = false;
        seekPending = false;
        mediaId = playlistItemString;
        contentType = MediaUrlType.inferContentType(mediaJsonString);
        durationMs = initialSeekPosition;
        resetState();

        releasePlayer(true);
        prepare(false);

    }

    /**
     * The base stop does nothing; all cleanup here is the release with reset.
     */
    @Override
    public void stop() {
        super.stop();
        // cleanup player, preparing for next playlist
        releasePlayer(true);
    }

    /**
     * pos is in seconds, and negative values count back from the window end. With rangeEndMs
     * 600000, pos -30 seeks to 570000. The method resets seekOffsetMs, marks seekPending for the
     * next READY, stops the heartbeat until then, and always resumes playback.
     */
    @Override
    public void seek(float pos) {
        super.seek(pos);
        this.seekOffsetMs = 0;
        float seek = pos * 1000;
        if (seek < 0) {
            // seek requested relative to range end
            seek = this.rangeEndMs + seek;
        }
        seekPending = true;
        cancelHeartbeat();
        player.seekTo((int) seek);
        player.setPlayWhenReady(true);
    }

    /**
     * The handler call runs later on handler's thread. This method returns true at once, even when
     * no fullscreen handler is set and the request is dropped.
     */
    @Override
    public boolean setFullscreen(final boolean fullscreen) {
        super.setFullscreen(fullscreen);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullscreenController.fullscreenHandler != null) {
                    if (fullscreen) {
                        fullscreenController.fullscreenHandler.onFullscreenRequested();
                    } else {
                        fullscreenController.fullscreenHandler.onFullscreenExitRequested();
                    }
                }
            }
        });
        return true;
    }

    /**
     * quality is passed to TrackSelector as a track index, so a selector must exist, which means a
     * player must have been attached.
     */
    @Override
    public void setCurrentQuality(int quality) {
        super.setCurrentQuality(quality);
        trackSelector.select(TrackSelector.VIDEO, quality);
    }

    /**
     * Stamping lastUrl ties this choice to the current media, so applyTrackSelection restores it
     * after a mute.
     */
    @Override
    public void setCurrentAudioTrack(int index) {
        super.setCurrentAudioTrack(index);
        trackSelector.select(TrackSelector.AUDIO, index);
        lastUrl = mediaId;
        savedAudioTrack = index;
    }

    /**
     * Setting lastUrl first makes applyTrackSelection take its same-media path, so mute saves the
     * current track and unmute restores it.
     */
    @Override
    public void mute(boolean state) {
        super.mute(state);
        muted = state;
        lastUrl = mediaId;
        applyTrackSelection();
    }

    /**
     * Any source with a non-null type is accepted.
     */
    @Override
    public boolean canPlay(MediaSource provider) {
        return provider.getType() != null;
    }

    /**
     * Saved even when no selector exists, so the next attachPlayer can apply it unless
     * releasePlayer clears it first.
     */
    @Override
    public void setSubtitlesTrack(int index) {
        super.setSubtitlesTrack(index);
        if (trackSelector != null) {
            trackSelector.select(TrackSelector.SUBTITLE, index);
        }

        savedSubtitleTrack = index;
    }

    /**
     * Sends visualQuality only when there are several video formats and the new format matches a
     * quality level by width, height and bitrate. reason values 3, 1 and 2 map to auto, initial
     * choice and api, and any other value gives an empty string. The mode is auto when slot 0 of
     * trackSelections is 0.
     */
    @Override
    public void onVideoFormat(Format format, int reason) {
        boolean multipleQualityLevels = TrackSelector.getVideoFormats(trackSelector.player).length > 1;
        if (multipleQualityLevels) {
            String reasonStr = "";

            switch (reason) {
                case 3:
                    reasonStr = "auto";
                    break;
                case 1:
                    reasonStr = "initial choice";
                    break;
                case 2:
                    reasonStr = "api";
                    break;
            }
            boolean qualityIsAuto = trackSelector.trackSelections[0] == 0;

            QualityLevel trackLevel = null;
            for (QualityLevel qualityLevel : trackSelector.qualityLevels) {
                if (qualityLevel.getWidth() == format.width && qualityLevel.getHeight() == format.height
                        && qualityLevel.getBitrate() == format.bitrate) {
                    trackLevel = qualityLevel;
                    break;
                }
            }

            if (trackLevel != null) {
                eventSender
                        .sendEvent("triggerEvent('visualQuality', '" + providerId + "', " + (qualityIsAuto ? "'auto'" : "'manual'") + ", "
                                + trackLevel.toJson() + ", '" + reasonStr + "');");
            }

        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onAudioFormat(Format format) {

    }

    @Override
    public void onDroppedFrames(int count) {
        // dropped frames are reported by MetadataTracker
    }

    @Override
    public void onRenderedFrames(int count) {

    }

    /**
     * Builds quality levels, audio tracks and subtitles once per TrackSelector, guarded by
     * tracksReady. If the player exposes neither video nor audio formats, nothing is built and
     * tracksReady stays false, so a later call can retry.
     */
    @Override
    public void onTracksReady() {
        TrackSelector trackSelector = this.trackSelector;
        ContentPlayer player = this.player;
        trackSelector.player = player;
        if (!trackSelector.tracksReady) {
            MediaFormat[] videoFormats = TrackSelector.getVideoFormats(player);
            MediaFormat[] audioFormats = TrackSelector.getAudioFormats(player);
            MediaFormat[] subtitleFormats = TrackSelector.getSubtitleFormats(player);
            if (videoFormats.length > 0 || audioFormats.length > 0) {
                trackSelector.trackSelections[TrackSelector.VIDEO] = trackSelector.player.getSelectedTrack(TrackSelector.VIDEO);
                boolean hasAutoLevel = false;
                for (int index = 0; index < videoFormats.length; index++) {
                    MediaFormat format = videoFormats[index];
                    // Each adaptive format becomes an auto level pointing at track 0.
                    if (format.adaptive) {
                        QualityLevel level = QualityLevelFactory.constructAutoQualityLevel();
                        level.setTrackIndex(0);
                        trackSelector.qualityLevels.add(level);
                        hasAutoLevel = true;
                    } else {
                        QualityLevel level;
                        try {
                            // Without an auto level, a label is used when the numeric id differs
                            // from the position, as with index 1 and id "5". With an auto level, a
                            // label is used only when the id exceeds the format count, as with 3
                            // formats and id "7".
                            int trackNumber = Integer.parseInt(format.trackId);
                            // numeric track ids that don't match the track position are kept as labels
                            if ((hasAutoLevel || trackNumber != index)
                                    && (!hasAutoLevel || trackNumber > videoFormats.length)) {
                                level = QualityLevelFactory.constructSimpleQualityLevelLabel(format.width,
                                        format.height, format.bitrate, format.trackId);
                            } else {
                                level = QualityLevelFactory.constructSimpleQualityLevel(format.width, format.height,
                                        format.bitrate);
                            }
                        } catch (NumberFormatException e) {
                            // For a non-numeric id, an id starting with video/ gets a plain level,
                            // and any other id is kept as the label.
                            if (format.trackId.startsWith("video/")) {
                                level = QualityLevelFactory.constructSimpleQualityLevel(format.width, format.height,
                                        format.bitrate);
                            } else {
                                level = QualityLevelFactory.constructSimpleQualityLevelLabel(format.width,
                                        format.height, format.bitrate, format.trackId);
                            }
                        }
                        level.setTrackIndex(index);
                        trackSelector.qualityLevels.add(level);
                    }
                }
                // Sorting and then reversing leaves the list in the reverse of QualityLevel's
                // natural order.
                Collections.sort(trackSelector.qualityLevels);
                Collections.reverse(trackSelector.qualityLevels);
                // The qualityLevels event carries the list position of the currently selected
                // track. If no level has that track index, no event is sent.
                for (int index = 0; index < trackSelector.qualityLevels.size(); index++) {
                    if (trackSelector.qualityLevels.get(index).getTrackIndex() == trackSelector.trackSelections[TrackSelector.VIDEO]) {
                        trackSelector.eventSender.sendEvent("triggerEvent('qualityLevels', '" + trackSelector.providerId + "', "
                                + TrackSelector.toJson(trackSelector.qualityLevels) + ", " + index + ");");
                        break;
                    }
                }
                // Audio tracks keep player order, and the one whose index equals the selected
                // track is marked default. The group id is the MIME type without audio/, so
                // audio/mp4a-latm gives mp4a-latm.
                trackSelector.trackSelections[TrackSelector.AUDIO] = trackSelector.player.getSelectedTrack(1);
                for (int index = 0; index < audioFormats.length; index++) {
                    MediaFormat format = audioFormats[index];
                    AudioTrack track = new AudioTrack();
                    track.setDefaultTrack(index == trackSelector.trackSelections[TrackSelector.AUDIO]);
                    track.setLanguage(format.language);
                    track.setGroupId(format.mimeType.replace("audio/", ""));
                    track.setName(format.trackId);
                    track.setAutoSelect(true);
                    trackSelector.audioTracks.add(track);
                }
                trackSelector.eventSender.sendEvent("triggerEvent('audioTracks', '" + trackSelector.providerId + "', "
                        + TrackSelector.toJson(trackSelector.audioTracks) + ", "
                        + trackSelector.trackSelections[TrackSelector.AUDIO] + ");");
                trackSelector.addSubtitleTracks(subtitleFormats);
                trackSelector.tracksReady = true;
            }
        }
    }

    /**
     * DVR positions are negative offsets from the window end. Position 500000 with rangeEndMs
     * 600000 and no seek offset gives -100000. Without a player the result is 0.
     */
    @Override
    public long getPosition() {
        if (player != null) {
            if (dvrEnabled) {
                return (this.player.getCurrentPosition() - rangeEndMs - this.seekOffsetMs);
            } else {
                return this.player.getCurrentPosition();
            }
        } else {
            return 0;
        }
    }

    /**
     * In DVR mode this returns start minus end, the window length as a negative number on the same
     * scale as getPosition. A window from 0 to 300000 gives -300000.
     */
    @Override
    public long getDuration() {
        if (player != null) {
            if (dvrEnabled) {
                return rangeStartMs - rangeEndMs;
            } else {
                return player.getDuration();
            }
        } else {
            return 0;
        }
    }

    /**
     * Clears live/DVR state, the window and any pending resume. load calls it, and so does play
     * before a deadline reload.
     */
    private void resetState() {
        dvrEnabled = false;
        live = false;
        rangeStartMs = 0;
        rangeEndMs = 0;
        rangeLengthMs = 0;
        seekOffsetMs = 0;
        resumePending = false;
        resumeDeadlineMs = 0;
    }

    /**
     * A stream is live when its duration is unknown. DVR also needs a window longer than 120000
     * ms, so a 90 s live window is not DVR.
     */
    private void updateLiveState() {
        live = player.getDuration() == ExoPlayer.UNKNOWN_TIME;
        dvrEnabled = live && rangeLengthMs > 120000;
    }

    /**
     * Stores the window bounds from the player; [30000, 330000] gives a length of 300000 ms. DVR
     * is then re-evaluated with the new length.
     */
    @Override
    public void onTimeRange(TimeRange timeRange) {
        long[] range = new long[2];
        timeRange.getCurrentBoundsMs(range);
        rangeStartMs = range[0];
        rangeEndMs = range[1];
        rangeLengthMs = range[1] - range[0];
        this.updateLiveState();

    }

    @Override
    public void onSeekOffset(long offset) {
        // Offsets accumulate until seek or resetState sets the total back to 0.
        this.seekOffsetMs += offset;
    }

    /**
     * Update SubtitlesTracks
     */
    @Override
    public void onCues(List<Cue> paramList, boolean paramBoolean) {
        // When the second argument is false and subtitles are not yet selected, the stored
        // subtitle index is re-selected using the selector's subtitle track type. Otherwise cues
        // are ignored here.
        if (!paramBoolean && !trackSelector.subtitlesSelected) {
            trackSelector.select(this.trackSelector.subtitleTrackType,
                    this.trackSelector.trackSelections[TrackSelector.SUBTITLE]);
        }
    }


}
