/*
 * One line of match commentary: event type, minute, extra minute, text and a Video. The
 * no-argument constructor leaves every field null; the four-argument one sets all but the video,
 * which has no setter.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;

public class MatchCommentaryElement {

	private MatchEventType type;
	private Integer minute;
	private Integer minuteExtra;
	private String text;
	private Video video;

	public MatchCommentaryElement() {
	}

	public MatchCommentaryElement(MatchEventType type, Integer minute, Integer minuteExtra, String text) {
		this.type = type;
		this.minute = minute;
		this.minuteExtra = minuteExtra;
		this.text = text;
	}

	public MatchEventType getType() {
		return type;
	}

	public Integer getMinute() {
		return minute;
	}

	public Integer getMinuteExtra() {
		return minuteExtra;
	}

	public String getText() {
		return text;
	}

	public Video getVideo() {
		return video;
	}
}
