/*
 * After the match screen has been laid out, an intent that asks for autoplay opens its video once
 * through the subclass's openVideo.
 */
package com.ixvarel.livesoccer.client;

import com.ixvarel.livesoccer.client.common.model.data.Video;

/**
 * The match screen opened from a notification: once the match is shown, a video notification that
 * asks for it (EXTRA_AUTOPLAY_VIDEO) plays its video.
 */
public abstract class BaseMatchNotificationActivity extends MatchActivity {

    public abstract void openVideo(String videoId, Video video);

    @Override
    protected void createLayout() {
        super.createLayout();
        if (getIntent().getBooleanExtra("EXTRA_AUTOPLAY_VIDEO", false)) {
            // The extra is removed before playing, so a later createLayout on the same intent does
            // not play the video again.
            getIntent().removeExtra("EXTRA_AUTOPLAY_VIDEO");
            openVideo(getIntent().getStringExtra("EXTRA_VIDEO_ID"), (Video) getIntent().getSerializableExtra("EXTRA_VIDEO_OBJ"));
        }
    }
}
