// Stand-in for the video player SDK's PlaylistItem, which is not served here.
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

import java.util.List;

/**
 * A media file and its ad schedule.
 */
public class PlaylistItem {

    private final String file;
    private List<AdBreak> adSchedule;

    private PlaylistItem(String file) {
        this.file = file;
    }

    public void setAdSchedule(List<AdBreak> adSchedule) {
        this.adSchedule = adSchedule;
    }

    public static class Builder {
        private String file;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(file);
        }
    }
}
