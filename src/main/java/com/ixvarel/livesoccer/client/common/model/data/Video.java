/*
 * A video clip: id, preview image URL, duration, VideoType, the minute and extra minute it belongs
 * to, metadata text and the owning match id. All fields are read-only and null on a new instance;
 * VideoHighlight extends this type and MatchCommentaryElement holds one.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.VideoType;

import java.io.Serializable;

public class Video implements Serializable {

	private static final long serialVersionUID = 7182766371513996425L;

	private String id;
	private String imageUrl;
	private Integer duration;
	private VideoType type;
	private Integer minute;
	private Integer minuteExtra;
	private String metadata;
	private String matchId;

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Integer getDuration() {
		return duration;
	}

	public VideoType getType() {
		return type;
	}

	public Integer getMinute() {
		return minute;
	}

	public Integer getMinuteExtra() {
		return minuteExtra;
	}

	public String getMetadata() {
		return metadata;
	}

	public String getMatchId() {
		return matchId;
	}
}
