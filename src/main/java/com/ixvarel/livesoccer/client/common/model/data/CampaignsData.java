/*
 * Write-only campaign record: setters for the user id, device id and the source, medium, name,
 * content and terms strings, with no getters, so nothing in this class reads the values back.
 */
package com.ixvarel.livesoccer.client.common.model.data;

public class CampaignsData {

	private String userId;
	private String deviceId;
	private String source;
	private String medium;
	private String name;
	private String content;
	private String terms;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}
}
