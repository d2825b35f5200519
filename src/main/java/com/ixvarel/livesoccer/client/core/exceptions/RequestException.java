/*
 * Checked exception carrying a message and the numeric response code of the failed request, read
 * back through getResponseCode.
 */
package com.ixvarel.livesoccer.client.core.exceptions;

public class RequestException extends Exception {

	private static final long serialVersionUID = 1791854281575253010L;

	private int responseCode;

	public RequestException(String message, int responseCode) {
		super(message);
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
