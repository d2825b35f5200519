/*
 * A favourite competition: id, name and area id, each with a getter and setter. Equality is object
 * identity, as the class does not override equals or hashCode, so in User's Set two instances with
 * equal fields are separate members.
 */
package com.ixvarel.livesoccer.client.common.model.user;

import java.io.Serializable;

public class FavoriteCompetition implements Serializable {

	private static final long serialVersionUID = -282504335741079809L;

	private String competitionId;
	private String competitionName;
	private String areaId;

	public String getCompetitionId() {
		return competitionId;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	public void setCompetitionName(String competitionName) {
		this.competitionName = competitionName;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
