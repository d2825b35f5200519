/*
 * Holds one row of a person's career statistics: the season, competition and team the row applies
 * to, plus tallies such as appearances, goals, minutes played, substitutions and cards. Each field
 * has one getter and one setter, with no logic between them. Every field is a boxed type or a
 * String, so each one starts as null and stays null until its setter runs; callers must tell that
 * apart from a zero count. It implements Serializable so instances can be stored or sent in
 * serialized form.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class PersonCareerStatsElement implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = -4450347396246929499L;

	/**
	 * Boolean rather than boolean, so null (never set) stays distinct from false.
	 */
	private Boolean active;
	private Integer appearances;
	private String competitionName;
	private Integer goals;
	private Integer minutesPlayed;
	private String personId;
	private Integer redCards;
	private String seasonName;
	/**
	 * Kept as text rather than a number, so the value is passed through exactly as it was set.
	 */
	private String shirtNumber;
	private Integer substituteIn;
	private Integer substituteOut;
	private String teamName;
	private Integer yellowCards;

	public Boolean getActive() {
		return active;
	}

	public Integer getAppearances() {
		return appearances;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public Integer getGoals() {
		return goals;
	}

	public Integer getMinutesPlayed() {
		return minutesPlayed;
	}

	public String getPersonId() {
		return personId;
	}

	public Integer getRedCards() {
		return redCards;
	}

	public String getSeasonName() {
		return seasonName;
	}

	public String getShirtNumber() {
		return shirtNumber;
	}

	public Integer getSubstituteIn() {
		return substituteIn;
	}

	public Integer getSubstituteOut() {
		return substituteOut;
	}

	public String getTeamName() {
		return teamName;
	}

	public Integer getYellowCards() {
		return yellowCards;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public void setAppearances(Integer appearances) {
		this.appearances = appearances;
	}

	public void setCompetitionName(String competitionName) {
		this.competitionName = competitionName;
	}

	public void setGoals(Integer goals) {
		this.goals = goals;
	}

	public void setMinutesPlayed(Integer minutesPlayed) {
		this.minutesPlayed = minutesPlayed;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setRedCards(Integer redCards) {
		this.redCards = redCards;
	}

	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	public void setShirtNumber(String shirtNumber) {
		this.shirtNumber = shirtNumber;
	}

	public void setSubstituteIn(Integer substituteIn) {
		this.substituteIn = substituteIn;
	}

	public void setSubstituteOut(Integer substituteOut) {
		this.substituteOut = substituteOut;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setYellowCards(Integer yellowCards) {
		this.yellowCards = yellowCards;
	}

}
