/*
 * Turns format and frame callbacks from the player into metadata events for page script. One
 * Metadata snapshot carries over between calls. Each video, audio or dropped-frame callback copies
 * the last snapshot into a builder, overrides its own fields, rebuilds it, stores it and sends it.
 * ID3 frames go to metadataSink instead, and the time-listener and remaining format callbacks do
 * nothing.
 */
package com.longtailvideo.jwplayer.core.playback;

import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.intent.ErrorCallback;
import com.longtailvideo.jwplayer.media.meta.Metadata;
import com.longtailvideo.jwplayer.player.ContentPlayer;

import java.util.List;

public final class MetadataTracker implements ContentPlayer.FormatListener, ContentPlayer.TimeListener {
    private PlayerCore eventSender;

    private ErrorCallback metadataSink;
    private String providerId;
    /**
     * The last published snapshot. Because every publish starts from it, fields set by earlier
     * callbacks stay until overwritten.
     */
    private Metadata metadata;

    public MetadataTracker(PlayerCore eventSender, ErrorCallback metadataSink, String providerId) {
        this.eventSender = eventSender;
        this.metadataSink = metadataSink;
        this.providerId = providerId;
    }

    /*
     * TimeListener interface
     */

    @Override
    public void onSeekOffset(long offset) {
    }

    @Override
    public void onTimeRange(TimeRange timeRange) {
    }


    @Override
    public void onVideoFormat(Format format, int adaptationState) {
        Metadata.Builder builder = createBuilder()
                .videoBitrate(format.bitrate)
                .frameRate(format.frameRate)
                .height(format.height)
                .width(format.width)
                .videoId(format.id)
                .videoMimeType(format.mimeType);
        publish(builder);
    }

    @Override
    public void onAudioFormat(Format format) {
        Metadata.Builder builder = createBuilder()
                .audioChannels(format.audioChannels)
                .audioSamplingRate(format.audioSamplingRate)
                .audioBitrate(format.bitrate)
                .language(format.language)
                .audioMimeType(format.mimeType);
        publish(builder);
    }

    @Override
    public void onDroppedFrames(int count) {
        Metadata.Builder builder = createBuilder();
        // Running total of dropped frames, where -1 means no count yet. A previous 5 plus a count
        // of 3 gives 8.
        if (metadata != null && metadata.getDroppedFrames() != -1) {
            builder.droppedFrames(metadata.getDroppedFrames() + count);
        } else {
            builder.droppedFrames(count);
        }
        publish(builder);
    }

    @Override
    public void onRenderedFrames(int count) {

    }


    @Override
    public void onTracksReady() {

    }

    /**
     * ID3 frames go to metadataSink in a fresh Metadata. They are not merged into the snapshot or
     * stored, and no metadata event is sent.
     */
    @Override
    public void onId3Metadata(List<Id3Frame> metadata) {
        Metadata.Builder builder = new Metadata.Builder().id3Metadata(metadata);
        metadataSink.onMetadata(builder.build());
    }

    private Metadata.Builder createBuilder() {
        if (metadata == null) {
            return new Metadata.Builder();
        } else {
            return new Metadata.Builder(metadata);
        }
    }

    /**
     * The built snapshot is stored before it is sent, so the next callback builds on it.
     */
    private void publish(Metadata.Builder metaBuilder) {
        metadata = metaBuilder.build();
        eventSender.sendEvent("triggerEvent('metadata','" + providerId + "', " + metadata.toString() + ");");
    }
}
