package com.ixvarel.push.sdk.api.objects;

import com.ixvarel.push.sdk.api.enums.RESTAnswerCodeType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link RESTAnswer} represents an abstraction over a REST answer from the
 * Gateway: a status code, an optional list of validation errors and optional
 * extras.
 * 
 */
public class RESTAnswer {

	private RESTAnswerCodeType statusCode;
	/**
	 * Null until set; the no-argument constructor leaves both errors and status code null.
	 */
	private List<ValidationError> errors;
	private Map<String, String> extras;

	public RESTAnswer() {

	}

	public RESTAnswer(final RESTAnswerCodeType statusCode, final List<ValidationError> errors) {
		this.statusCode = statusCode;
		this.errors = errors;
	}

	/**
	 * Adds an extra to the answers map. This is a convenience method to encode
	 * extra knowledge in the status itself.
	 * 
	 * @param key
	 * @param value
	 */
	public void addExtra(final String key, final String value) {

		// The map is made on the first extra only, so getExtras returns null when none were added.
		if (extras == null) {
			extras = new HashMap<String, String>();
		}
		extras.put(key, value);

	}

	@Override
	public String toString() {
		return "RESTAnswer{" +
				"statusCode=" + statusCode +
				", errors=" + errors +
				", extras=" + extras +
				'}';
	}

	/**
	 * Checks that the status code does not place the request in the
	 * "connection failed" or "IO error" group.
	 * 
	 * @return true if the connection succeeded
	 */
	public boolean connectionSucceeded() {
		// A null status code counts as a successful connection, but isSuccess still returns false
		// for it.
		return !RESTAnswerCodeType.IO_ERROR.equals(statusCode) && !RESTAnswerCodeType.CONNECTION_FAILED.equals(statusCode);
	}

	public List<ValidationError> getErrors() {
		return errors;
	}

	public Map<String, String> getExtras() {
		return this.extras;
	}

	public RESTAnswerCodeType getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return RESTAnswerCodeType.SUCCESS.equals(statusCode);
	}

	public void setErrors(List<ValidationError> errors) {
		this.errors = errors;
	}

	public void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}

	public void setStatusCode(RESTAnswerCodeType statusCode) {
		this.statusCode = statusCode;
	}

}
