/*
 * Per-team data for a LiveElement: id, name, area id, logo and final score. Values are held as
 * given, with no validation.
 */
package com.ixvarel.livesoccer.client.common.model.data;

public class LiveElementTeamInfo {

	/**
	 * A boxed Integer, so it stays null until a score is set, which is distinct from a score of 0.
	 */
	private Integer finalScore;

	private String logo;

	private String areaId;

	private String teamId;

	private String teamName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public Integer getFinalScore() {
		return finalScore;
	}

	public void setFinalScore(Integer finalScore) {
		this.finalScore = finalScore;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

}
