/*
 * Pairs a video with a notification type in one serializable value, so a receiver can tell what
 * kind of video event arrived and read the video itself.
 */
package com.ixvarel.livesoccer.client.common.model.notifications;

import com.ixvarel.livesoccer.client.common.enums.data.VideoNotificationType;
import com.ixvarel.livesoccer.client.common.model.data.Video;

import java.io.Serializable;

public class VideoNotification implements Serializable {

	private static final long serialVersionUID = 4117068088691761341L;
	
	private Video video;
	private VideoNotificationType type;
	
	/**
	 * Leaves both fields null, and the setters fill them in afterwards.
	 */
	public VideoNotification() {
		
	}
	
	public VideoNotification(Video video, VideoNotificationType type) {
		this.video = video;
		this.type = type;
	}

	public Video getVideo() {
		return video;
	}

	public void setVideo(Video video) {
		this.video = video;
	}

	public VideoNotificationType getType() {
		return type;
	}

	public void setType(VideoNotificationType type) {
		this.type = type;
	}
	
}
