/*
 * Opens match videos in the video player, passing the inherited match field's id as context. A
 * given video is opened by its own id; otherwise the match id argument is passed in its place.
 */
package com.ixvarel.livesoccer.client;

import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Video;

/**
 * Match notification screen that opens match videos in the video player
 */
public class MatchNotificationActivity extends BaseMatchNotificationActivity {

    /**
     * Nothing is opened when both the video and the match id are null.
     */
    @Override
    public void openVideo(String matchId, Video video) {
        if (video != null)
            VideoPlayerJWPlayerActivity.startVideoPlayer(getBaseContext(), video.getId(), VideoPlayerJWPlayerActivity.VideoOpenFromType.MATCH_VIDEOS, VideoContextType.MATCH, match.getMatchId());
        else if (matchId != null)
            VideoPlayerJWPlayerActivity.startVideoPlayer(getBaseContext(), matchId, VideoPlayerJWPlayerActivity.VideoOpenFromType.MATCH_VIDEOS, VideoContextType.MATCH, match.getMatchId());
    }
}
