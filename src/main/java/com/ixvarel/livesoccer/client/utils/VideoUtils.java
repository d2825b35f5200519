package com.ixvarel.livesoccer.client.utils;

import android.content.Context;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.VideoType;

public class VideoUtils {

	/**
	 * Goal videos are named as such; every other type counts as a highlight, as in the video filter.
	 */
	public static String getStringVideoType(Context context, VideoType type) {
		return context.getString(type == VideoType.GOAL ? R.string.video_notification_description_goal : R.string.video_notification_description_moment);
	}
}
