/*
 * Holds the three betting prices for one match, keyed by matchId: team A win, draw and team B win.
 * Each value is stored as a string and is never parsed here.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class Odd implements Serializable {

	private static final long serialVersionUID = 4957542966661891393L;

	private String draw;

	private String matchId;

	private String teamAWin;

	private String teamBWin;

	public String getDraw() {
		return draw;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getTeamAWin() {
		return teamAWin;
	}

	public String getTeamBWin() {
		return teamBWin;
	}

	public void setDraw(String draw) {
		this.draw = draw;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setTeamAWin(String teamAWin) {
		this.teamAWin = teamAWin;
	}

	public void setTeamBWin(String teamBWin) {
		this.teamBWin = teamBWin;
	}

}
