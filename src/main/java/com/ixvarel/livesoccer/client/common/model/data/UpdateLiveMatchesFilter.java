/*
 * Request parameters for fetching a live match: the match id and whether to include its events.
 * The no-argument constructor leaves matchId null and returnEvents false, the primitive default.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class UpdateLiveMatchesFilter implements Serializable {

	private static final long serialVersionUID = 3180547610083050373L;

	private String matchId;
	private boolean returnEvents;

	public UpdateLiveMatchesFilter() {
	}

	public UpdateLiveMatchesFilter(String matchId, boolean returnEvents) {
		this.matchId = matchId;
		this.returnEvents = returnEvents;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public boolean isReturnEvents() {
		return returnEvents;
	}

	public void setReturnEvents(boolean returnEvents) {
		this.returnEvents = returnEvents;
	}

}
