/*
 * Head-to-head summary between two teams identified by teamAId and teamBId. It holds win and draw
 * percentages and a list of past Match objects, all set and read through plain accessors.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;
import java.util.List;

public class H2H implements Serializable {

	private static final long serialVersionUID = -1863389803734919943L;

	/**
	 * The percentages are kept as strings exactly as set. They are not parsed, and nothing checks
	 * that the three add up to anything.
	 */
	private String teamAPercent;

	private String drawPercent;

	private String teamBPercent;

	/**
	 * Stored by reference; callers share the list with this object.
	 */
	private List<Match> matches;

	private String teamAId;

	private String teamBId;

	public String getDrawPercent() {
		return drawPercent;
	}

	public List<Match> getMatches() {
		return matches;
	}

	public String getTeamAId() {
		return teamAId;
	}

	public String getTeamAPercent() {
		return teamAPercent;
	}

	public String getTeamBId() {
		return teamBId;
	}

	public String getTeamBPercent() {
		return teamBPercent;
	}

	public void setDrawPercent(String drawPercent) {
		this.drawPercent = drawPercent;
	}

	public void setMatches(List<Match> matches) {
		this.matches = matches;
	}

	public void setTeamAId(String teamAId) {
		this.teamAId = teamAId;
	}

	public void setTeamAPercent(String teamAPercent) {
		this.teamAPercent = teamAPercent;
	}

	public void setTeamBId(String teamBId) {
		this.teamBId = teamBId;
	}

	public void setTeamBPercent(String teamBPercent) {
		this.teamBPercent = teamBPercent;
	}

}
