/*
 * Read-only search result entry: an id and a valueId, display text, two image references, a parent
 * id, a rank and a Type marking it as a team, person, competition or area. Every field is null on
 * a new instance.
 */
package com.ixvarel.livesoccer.client.common.model;

public class SearchValue {

	private String id;
	private String valueId;
	private String description;
	private String imageURL;
	private String teamLogo;
	private String parentId;
	private Integer rank;
	private Type type;

	public enum Type {
		TEAM, PERSON, COMPETITION, AREA
	}

	public String getId() {
		return id;
	}

	public String getValueId() {
		return valueId;
	}

	public String getDescription() {
		return description;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getTeamLogo() {
		return teamLogo;
	}

	public String getParentId() {
		return parentId;
	}

	public Integer getRank() {
		return rank;
	}

	public Type getType() {
		return type;
	}
}
