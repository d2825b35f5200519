// Stand-in for the video player SDK's Config, which is not served here.
package com.longtailvideo.jwplayer;

/**
 * No licence key ships with this build: LicenseReader falls back to this null default.
 */
public class Config {

    public static final String DEFAULT_LICENSE_KEY = null;
}
