/*
 * Entry holding an int match id, an int video id and a description, set once in the constructor;
 * the ids are ints here while Video keeps its ids as strings.
 */
package com.ixvarel.livesoccer.client.db;

public class VideoNotificationStackEntity {

	private int matchId;
	private int videoId;
	private String description;

	public VideoNotificationStackEntity(int matchId, int videoId, String description) {
		this.matchId = matchId;
		this.videoId = videoId;
		this.description = description;
	}

	public int getMatchId() {
		return matchId;
	}

	public int getVideoId() {
		return videoId;
	}

	public String getDescription() {
		return description;
	}
}
