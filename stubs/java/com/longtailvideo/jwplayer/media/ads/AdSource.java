// Stand-in for the video player SDK's AdSource, which is not served here.
package com.longtailvideo.jwplayer.media.ads;

public enum AdSource {
    VAST
}
