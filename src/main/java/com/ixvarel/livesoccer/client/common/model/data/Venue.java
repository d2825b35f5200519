/*
 * Holds a venue's descriptive and contact details, from name and city to address, phone, capacity
 * and map coordinates. Each field has one getter and one setter, with no logic. Every field is a
 * String that starts as null, so any value that was never set reaches callers as null.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class Venue implements Serializable {

	/**
	 * Fixed serialization version id; changing it breaks deserialization of instances serialized
	 * under the old value.
	 */
	private static final long serialVersionUID = -3805999830391142202L;

	private String address;
	private String architect;
	/**
	 * Stored as text, so callers that need a number must parse it and handle null or non-numeric
	 * content themselves.
	 */
	private String capacity;
	private String city;
	private String description;
	private String email;
	private String facts;
	private String fax;
	/**
	 * Latitude and longitude are kept as two separate strings, so a consumer building a map
	 * position must parse both and treat either one being null as having no position.
	 */
	private String mapsGeocodeLatitude;
	private String mapsGeocodeLongitude;
	private String name;
	private String opened;
	private String phone;
	private String url;
	private String venueId;

	public String getAddress() {
		return address;
	}

	public String getArchitect() {
		return architect;
	}

	public String getCapacity() {
		return capacity;
	}

	public String getCity() {
		return city;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}

	public String getFacts() {
		return facts;
	}

	public String getFax() {
		return fax;
	}

	public String getMapsGeocodeLatitude() {
		return mapsGeocodeLatitude;
	}

	public String getMapsGeocodeLongitude() {
		return mapsGeocodeLongitude;
	}

	public String getName() {
		return name;
	}

	public String getOpened() {
		return opened;
	}

	public String getPhone() {
		return phone;
	}

	public String getUrl() {
		return url;
	}

	public String getVenueId() {
		return venueId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArchitect(String architect) {
		this.architect = architect;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFacts(String facts) {
		this.facts = facts;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setMapsGeocodeLatitude(String mapsGeocodeLatitude) {
		this.mapsGeocodeLatitude = mapsGeocodeLatitude;
	}

	public void setMapsGeocodeLongitude(String mapsGeocodeLongitude) {
		this.mapsGeocodeLongitude = mapsGeocodeLongitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpened(String opened) {
		this.opened = opened;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

}
