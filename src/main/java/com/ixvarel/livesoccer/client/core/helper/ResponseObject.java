/*
 * Generic holder for a response code and a typed result; it has setters but no getters.
 */
package com.ixvarel.livesoccer.client.core.helper;

public class ResponseObject<T> {

	private int responseCode;
	private T responseObject;

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseObject(T responseObject) {
		this.responseObject = responseObject;
	}
}
