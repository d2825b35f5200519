/*
 * Holds the starting and bench lists for both teams of a match, each of which may be null.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;
import java.util.List;

public class MatchLineups implements Serializable {

	private static final long serialVersionUID = -5793850289065376896L;

	private List<LineupElement> teamA;
	private List<LineupElement> teamABench;
	private List<LineupElement> teamB;
	private List<LineupElement> teamBBench;

	public List<LineupElement> getTeamA() {
		return teamA;
	}

	/**
	 * Looks only at teamA, so lineups with players for team B alone still count as empty;
	 * MatchFormation.hasLineups instead accepts either team.
	 */
	public boolean isEmpty(){
		return teamA == null || teamA.isEmpty(); 
	}
	
	public List<LineupElement> getTeamABench() {
		return teamABench;
	}

	public List<LineupElement> getTeamB() {
		return teamB;
	}

	public List<LineupElement> getTeamBBench() {
		return teamBBench;
	}

	public void setTeamA(List<LineupElement> teamA) {
		this.teamA = teamA;
	}

	public void setTeamABench(List<LineupElement> teamABench) {
		this.teamABench = teamABench;
	}

	public void setTeamB(List<LineupElement> teamB) {
		this.teamB = teamB;
	}

	public void setTeamBBench(List<LineupElement> teamBBench) {
		this.teamBBench = teamBBench;
	}

}
