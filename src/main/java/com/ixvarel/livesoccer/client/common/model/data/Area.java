/*
 * Serializable holder for an area's id, name and country code. It is set and read only through
 * plain accessors, with no validation or defaults.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class Area implements Serializable {

	private static final long serialVersionUID = 1540663586777090080L;

	private String areaId;

	private String name;

	private String countryCode;

	public String getAreaId() {
		return areaId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getName() {
		return name;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setName(String name) {
		this.name = name;
	}

}
