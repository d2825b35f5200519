/*
 * Holds one player's entry in a per-season statistics list: the player, the player's team, a count
 * and the PlayerStatsType that the count belongs to. The fields are exposed only through plain
 * getters and setters. SeasonStatisticsAggregator keeps lists of these, one list per statistic
 * type.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.PlayerStatsType;

import java.io.Serializable;

public class PlayerSeasonStatsElement implements Serializable {

	private static final long serialVersionUID = -431971637537748059L;

	/**
	 * Boxed, so null means no count was set; a set value is the tally for the statistic named by
	 * type.
	 */
	private Integer count;
	private String imageURL;
	private String personId;
	private String personImage;
	private String personName;
	private String teamId;
	private String teamLogo;
	private String teamName;
	/**
	 * Uses the same enum that SeasonStatisticsAggregator.getStatsByType switches on; nothing here
	 * checks that it matches the list the element sits in.
	 */
	private PlayerStatsType type;

	public Integer getCount() {
		return count;
	}

	public String getPersonId() {
		return personId;
	}

	public String getPersonImage() {
		return personImage;
	}

	public String getPersonName() {
		return personName;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getTeamLogo() {
		return teamLogo;
	}

	public String getTeamName() {
		return teamName;
	}

	public PlayerStatsType getType() {
		return type;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setPersonImage(String personImage) {
		this.personImage = personImage;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setTeamLogo(String teamLogo) {
		this.teamLogo = teamLogo;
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

	public void setType(PlayerStatsType type) {
		this.type = type;
	}

}
