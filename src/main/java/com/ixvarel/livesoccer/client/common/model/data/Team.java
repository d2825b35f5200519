/*
 * A team's profile: id, name, country, contact details, founding year as text, venue, two image
 * references and a rank. Only rank can change after creation; the other fields have just getters.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class Team implements Serializable {

	private static final long serialVersionUID = -5126000653921881126L;

	private String teamId;
	private String name;
	private String country;
	private String address;
	private String telephone;
	private String url;
	private String email;
	/**
	 * Held as a String, so no numeric check or parsing applies to it.
	 */
	private String founded;
	private String venueName;
	private String imageURL;
	private String teamLogo;
	/**
	 * Boxed, so null means no rank; setRank can store null as well.
	 */
	private Integer rank;

	public String getTeamId() {
		return teamId;
	}

	public String getName() {
		return name;
	}

	public String getCountry() {
		return country;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUrl() {
		return url;
	}

	public String getEmail() {
		return email;
	}

	public String getFounded() {
		return founded;
	}

	public String getVenueName() {
		return venueName;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getTeamLogo() {
		return teamLogo;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}
}
