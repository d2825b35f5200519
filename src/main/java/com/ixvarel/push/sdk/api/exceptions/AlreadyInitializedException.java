package com.ixvarel.push.sdk.api.exceptions;

/**
 * Checked exception signalling that something was already initialized.
 * 
 */

@SuppressWarnings("serial")
public class AlreadyInitializedException extends Exception {

	/**
	 * Carries no message or cause; the exception type alone is the signal.
	 */
	public AlreadyInitializedException() {
		super();
	}

}
