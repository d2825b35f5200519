// Stand-in for the video player SDK's Ad, which is not served here.
package com.longtailvideo.jwplayer.media.ads;

/**
 * An ad source and its tag URL.
 */
public class Ad {

    private final AdSource source;
    private final String tag;

    public Ad(AdSource source, String tag) {
        this.source = source;
        this.tag = tag;
    }
}
