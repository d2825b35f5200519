package com.ixvarel.livesoccer.client.common.model;

import java.io.Serializable;

/**
 * Object that encapsulates the visualization url specific for one match.
 */
public class MatchVisualizationUrl implements Serializable {

	private static final long serialVersionUID = 6700231061018061291L;

	private String url;

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Appends the width only when the url is set, the width is positive and no "&width=" is
	 * present, so repeated calls never add it twice.
	 */
	public void appendWidthOnUrl(int width) {
		// Assumes the url already has a query string, since the parameter is joined with "&"
		// rather than "?".
		if (url != null && width > 0 && !url.contains("&width=")) {
			url += "&width=" + width;
		}
	}

}
