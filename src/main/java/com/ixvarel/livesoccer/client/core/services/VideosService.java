/*
 * Static GET wrappers for video data: video lists and single videos for a match or a person,
 * highlight videos, and translated playback URLs. Each method builds its URL through URLCreator
 * and passes it to ConnectionHelper, which parses the reply as Video, VideoHighlight or a plain
 * String. Every lookup except highlights includes Utils.getDefaultLanguage() in the URL, so
 * results follow the device language. Apart from the log tag, the methods share no state, so they
 * can be called in any order.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.VideoHighlight;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.List;

public class VideosService {

    private static final String TAG = "VideosService";


    /**
     * Returns the server's list for the match as parsed by ConnectionHelper; no filtering or
     * sorting is done here.
     */
    public static List<Video> getListMatchVideos(String matchId) throws IOException {
        URL urlGetMatchVideos = URLCreator.getVideosMatchElements(Utils.getDefaultLanguage(), matchId);
        List<Video> listVideos = ConnectionHelper.getListObject(urlGetMatchVideos, Video.class, "GET", null, null);
        return listVideos;
    }

    public static List<Video> getListPersonVideos(String personId) throws IOException {
        URL urlGetPersonVideos = URLCreator.getVideosPersonElements(Utils.getDefaultLanguage(), personId);
        List<Video> listVideos = ConnectionHelper.getListObject(urlGetPersonVideos, Video.class, "GET", null, null);
        return listVideos;
    }

    /**
     * A single video needs both the owning match id and the video id in the URL.
     */
    public static Video getVideoMatch(String matchId, String videoId) throws IOException {
        URL getVideoMatchURL = URLCreator.getVideoMatchURL(Utils.getDefaultLanguage(), matchId, videoId);
        Video video = ConnectionHelper.getObject(getVideoMatchURL, Video.class, "GET", null, null);
        return video;
    }

    public static Video getVideoPerson(String personId, String videoId) throws IOException {
        URL getVideoPersonURL = URLCreator.getVideoPersonURL(Utils.getDefaultLanguage(), personId, videoId);
        Video video = ConnectionHelper.getObject(getVideoPersonURL, Video.class, "GET", null, null);
        return video;
    }

    /**
     * Unlike the other lookups, highlights take no language, match or person id, so every caller
     * gets the same list.
     */
    public static List<VideoHighlight> getHighlightVideos() throws IOException {
        URL urlGetPersonVideos = URLCreator.getVideoHighlight();
        List<VideoHighlight> listVideos = ConnectionHelper.getListObject(urlGetPersonVideos, VideoHighlight.class, "GET", null, null);
        return listVideos;
    }

    /**
     * The reply body is parsed directly as a String, the playback URL for this match, context type
     * and video, and is logged before being returned.
     */
    public static String getVideoTranslateUrl(String matchId, VideoContextType videoContextType, String videoId) throws IOException {
        URL getVideoTranslateUrl = URLCreator.getVideoUrlTranslated(Utils.getDefaultLanguage(), matchId, videoContextType, videoId);
        String urlTranslated = ConnectionHelper.getObject(getVideoTranslateUrl, String.class, "GET", null, null);
        LogUtils.d(TAG, "getVideoTranslateUrl: " + urlTranslated);
        return urlTranslated;
    }

    /**
     * Same lookup as getVideoTranslateUrl but through the smart-TV URL builder; the log line uses
     * the same label, so entries from both methods look alike.
     */
    public static String getVideoTranslateSmartTVUrl(String matchId, VideoContextType videoContextType, String videoId) throws IOException {
        URL getVideoTranslateUrl = URLCreator.getVideoUrlTranslatedSmartTV(Utils.getDefaultLanguage(), matchId, videoContextType, videoId);
        String urlTranslated = ConnectionHelper.getObject(getVideoTranslateUrl, String.class, "GET", null, null);
        LogUtils.d(TAG, "getVideoTranslateUrl: " + urlTranslated);
        return urlTranslated;
    }
}
