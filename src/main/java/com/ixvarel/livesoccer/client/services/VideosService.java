/*
 * Fetches video data over HTTP GET. Each method builds a request URL from the default language and
 * the given ids, then passes it to ConnectionHelper with the expected result type and returns the
 * parsed result unchanged; getHighlightVideos builds its URL without a language. The methods are
 * static and share no state, so they can be called in any order. An IOException from the fetch is
 * not caught here and reaches the caller.
 */
package com.ixvarel.livesoccer.client.services;

import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.VideoHighlight;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.core.utils.Utils;
import com.ixvarel.livesoccer.client.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.helper.URLCreator;

import java.io.IOException;
import java.util.List;

public class VideosService {
    private static final String TAG = VideosService.class.getSimpleName();

    public static List<Video> getListMatchVideos(String matchId) throws IOException {
		// The default language is always the first URL argument; getHighlightVideos is the only
		// method in this class that leaves it out.
		String versionUsed = Utils.getDefaultLanguage();
		String url = URLCreator.getVideosMatchElements(versionUsed, matchId);
		// The result is returned without any null or empty check, so callers must cope with
		// whatever the helper yields.
		List<Video> listVideos = ConnectionHelper.getListObject(url, Video.class, "GET", null,
				null);
		return listVideos;
    }

    public static List<Video> getListPersonVideos(String personId) throws IOException {
		String versionUsed = Utils.getDefaultLanguage();
		String url = URLCreator.getVideosPersonElements(versionUsed, personId);
		List<Video> listVideos = ConnectionHelper.getListObject(url, Video.class, "GET", null,
				null);
		return listVideos;
    }

    /**
     * Unlike the list variants, a single video is addressed by both the owning match id and the
     * video id.
     */
    public static Video getVideoMatch(String matchId, String videoId) throws IOException {
		String versionUsed = Utils.getDefaultLanguage();
		String url = URLCreator.getVideoMatchURL(versionUsed, matchId, videoId);
		Video video = ConnectionHelper.getObject(url, Video.class, "GET", null, null);
		return video;
    }

    public static Video getVideoPerson(String personId, String videoId) throws IOException {
		String versionUsed = Utils.getDefaultLanguage();
		String url = URLCreator.getVideoPersonURL(versionUsed, personId, videoId);
		Video video = ConnectionHelper.getObject(url, Video.class, "GET", null, null);
		return video;
    }

    public static List<VideoHighlight> getHighlightVideos() throws IOException {
		String url = URLCreator.getVideoHighlight();
		List<VideoHighlight> listVideos = ConnectionHelper.getListObject(url, VideoHighlight.class,
				"GET", null, null);
		return listVideos;
    }

    /**
     * Resolves a URL for one video, given its global id, context and country; the response is read
     * as a plain String and logged before it is returned.
     */
    public static String getVideoTranslateUrl(String globalVideoId, VideoContextType context,
			String country) throws IOException {
			String returnString;
		String versionUsed = Utils.getDefaultLanguage();
		String url = URLCreator.getVideoUrlTranslated(versionUsed, globalVideoId, context, country);
		returnString = ConnectionHelper.getObject(url, String.class, "GET", null, null);
		LogUtils.d(TAG, "getVideoTranslateUrl: "+returnString);
		
		return returnString;
    }

	/**
	 * Follows the same flow as getVideoTranslateUrl but builds its request with the smart TV URL
	 * variant.
	 */
	public static String getVideoTranslateSmartTVUrl(String globalVideoId, VideoContextType context, String country)
			throws IOException {
		String returnString;
		String versionUsed = Utils.getDefaultLanguage();
		String url = URLCreator.getVideoUrlTranslatedSmartTV(versionUsed, globalVideoId, context, country);
		returnString = ConnectionHelper.getObject(url, String.class, "GET", null, null);
		LogUtils.d(TAG, "getVideoTranslateUrl: " + returnString);

		return returnString;

	}
}
