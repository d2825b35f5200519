// Stand-in for the video player SDK's AdBreak, which is not served here.
package com.longtailvideo.jwplayer.media.ads;

/**
 * An ad at an offset ("0%" = pre-roll).
 */
public class AdBreak {

    private final String offset;
    private final Ad ad;

    public AdBreak(String offset, Ad ad) {
        this.offset = offset;
        this.ad = ad;
    }
}
