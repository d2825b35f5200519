/*
 * A serializable notification carrying a title, a description and a content URL, all read-only and
 * null on a new instance.
 */
package com.ixvarel.livesoccer.client.common.model.notifications;

import java.io.Serializable;

public class SystemNotification implements Serializable {

	private static final long serialVersionUID = -5646673328612269236L;

	private String title;
	private String description;
	private String contentURL;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContentURL() {
		return contentURL;
	}
}
