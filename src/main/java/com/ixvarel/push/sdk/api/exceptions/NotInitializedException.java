package com.ixvarel.push.sdk.api.exceptions;

/**
 * Checked exception signalling that the service is not initialized or an
 * async operation was not finished.
 * 
 */
@SuppressWarnings("serial")
public class NotInitializedException extends Exception {

	/**
	 * Carries no message or cause; callers tell the two situations apart only from context.
	 */
	public NotInitializedException() {
		super();
	}

}
