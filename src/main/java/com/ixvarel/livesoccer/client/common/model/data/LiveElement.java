/*
 * Plain, non-serializable record of one live match entry: the match id, two LiveElementTeamInfo
 * sides and a position change value.
 */
package com.ixvarel.livesoccer.client.common.model.data;

public class LiveElement {

	private String matchId;

	private LiveElementTeamInfo teamA;

	private LiveElementTeamInfo teamB;

	/**
	 * A boxed Integer that is null when unset; no range or sign convention is applied here.
	 */
	private Integer positionChange;

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public Integer getPositionChange() {
		return positionChange;
	}

	public void setPositionChange(Integer positionChange) {
		this.positionChange = positionChange;
	}

	public LiveElementTeamInfo getTeamA() {
		return teamA;
	}

	public void setTeamA(LiveElementTeamInfo teamA) {
		this.teamA = teamA;
	}

	public LiveElementTeamInfo getTeamB() {
		return teamB;
	}

	public void setTeamB(LiveElementTeamInfo teamB) {
		this.teamB = teamB;
	}

}
