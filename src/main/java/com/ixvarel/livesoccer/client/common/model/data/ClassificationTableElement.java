/*
 * One row of a league table: current and last rank, team id, name and images, points, goals for
 * and against, match counts, a colour, a label and a LiveElement. The numbers are boxed Integers
 * that stay null on a new instance, so callers must check for null before unboxing.
 */
package com.ixvarel.livesoccer.client.common.model.data;

public class ClassificationTableElement {

	private Integer rank;
	private Integer lastRank;
	private String teamId;
	private String teamName;
	private String teamLogo;
	private String imageURL;
	private Integer points;
	private Integer goalsPro;
	private Integer goalsAgainst;
	/**
	 * Nothing here ties matchesTotal to the sum of won, draw and lost; each count is stored as
	 * given.
	 */
	private Integer matchesTotal;
	private Integer matchesWon;
	private Integer matchesDraw;
	private Integer matchesLost;
	private String color;
	private String label;
	private LiveElement liveElement;

	public Integer getRank() {
		return rank;
	}

	public Integer getLastRank() {
		return lastRank;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getTeamLogo() {
		return teamLogo;
	}

	public String getImageURL() {
		return imageURL;
	}

	public Integer getPoints() {
		return points;
	}

	public Integer getGoalsPro() {
		return goalsPro;
	}

	public Integer getGoalsAgainst() {
		return goalsAgainst;
	}

	public Integer getMatchesTotal() {
		return matchesTotal;
	}

	public Integer getMatchesWon() {
		return matchesWon;
	}

	public Integer getMatchesDraw() {
		return matchesDraw;
	}

	public Integer getMatchesLost() {
		return matchesLost;
	}

	public String getColor() {
		return color;
	}

	public String getLabel() {
		return label;
	}

	public LiveElement getLiveElement() {
		return liveElement;
	}
}
