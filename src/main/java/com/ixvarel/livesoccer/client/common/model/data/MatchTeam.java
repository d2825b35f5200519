/*
 * Describes one side of a match: its id, name, logo, image and its scores for regulation, extra
 * time and penalty shootout, all stored as text. Values come from the constructors or setters, and
 * get3CharsName derives a short upper-case label from the name.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class MatchTeam implements Serializable {

	private static final long serialVersionUID = -8735999496894391457L;

	private String extraTimeScore;

	private String finalScore;

	private String penaltyShootoutScore;

	private String teamId;

	private String logo;

	private String teamName;

	private String imageURL;

	/**
	 * Leaves every field null.
	 */
	public MatchTeam() {

	}

	public MatchTeam(String extraTimeScore, String finalScore, String penaltyShootoutScore, String teamId, String teamName, String imageURL) {
		super();
		this.extraTimeScore = extraTimeScore;
		this.finalScore = finalScore;
		this.penaltyShootoutScore = penaltyShootoutScore;
		this.teamId = teamId;
		this.teamName = teamName;
		this.imageURL = imageURL;
	}

	/**
	 * Same as the full constructor with a null imageURL; logo is set by neither constructor and
	 * needs setLogo.
	 */
	public MatchTeam(String extraTimeScore, String finalScore, String penaltyShootoutScore, String teamId, String teamName) {
		this(extraTimeScore, finalScore, penaltyShootoutScore, teamId, teamName, null);
	}

	public String getExtraTimeScore() {
		return extraTimeScore;
	}

	public String getFinalScore() {
		return finalScore;
	}

	public String getPenaltyShootoutScore() {
		return penaltyShootoutScore;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getLogo() {
		return logo;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setExtraTimeScore(String extraTimeScore) {
		this.extraTimeScore = extraTimeScore;
	}

	public void setFinalScore(String finalScore) {
		this.finalScore = finalScore;
	}

	public void setPenaltyShootoutScore(String penaltyShootoutScore) {
		this.penaltyShootoutScore = penaltyShootoutScore;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	/**
	 * Takes the first three characters and upper-cases them in the default locale, so "Benfica"
	 * becomes "BEN"; names shorter than three, like "FC", are upper-cased whole, and a null name
	 * gives an empty string.
	 */
	public String get3CharsName() {
		if (getTeamName() != null) {
			if (getTeamName().length() >= 3) {
				return getTeamName().substring(0, 3).toUpperCase();
			} else {
				return getTeamName().toUpperCase();
			}
		} else {
			return "";
		}

	}

}
