/*
 * Payload for a viewing-time user event, holding a match id and a duration, with a factory that
 * wraps it in a UserEvent.
 */
package com.ixvarel.livesoccer.client.common.model.user;

import com.ixvarel.livesoccer.client.common.enums.user.UserEventActionType;
import com.ixvarel.livesoccer.client.common.enums.user.UserEventCategoryType;

import java.io.Serializable;

public class UserEventVisualizationData  implements Serializable {

	private String matchId;
	private Long duration;
	
	/**
	 * The primitive duration is boxed into the Long field, so this constructor never stores null
	 * there; only setDuration can.
	 */
	public UserEventVisualizationData(String matchId, long duration) {
		this.matchId = matchId;
		this.duration = duration;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}
	
	/**
	 * Sets the category to visualization time and the action to webview, and leaves the source
	 * list null. For example, match "m1" with 5000 gives an event whose data holds "m1" and 5000.
	 */
	public static UserEvent generateUserEventObject(String matchId, long durationInMiliseconds) {
		UserEvent event = new UserEvent();
		
		event.setCategory(UserEventCategoryType.VISUALIZATION_TIME);
		event.setAction(UserEventActionType.WEBVIEW);
		event.setData(new UserEventVisualizationData(matchId, durationInMiliseconds));
		
		return event;
	}
	
	
}
