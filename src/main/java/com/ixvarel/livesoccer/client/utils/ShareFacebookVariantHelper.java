package com.ixvarel.livesoccer.client.utils;

public class ShareFacebookVariantHelper {
	
	/**
	 * This variant does no validation of the Facebook message.
	 * 
	 * @param message - The message to verify
	 * @return always ""
	 */
	public static String validateFacebookMsg(String message) {
		// Callers get an empty string back for every message.
		return "";
	}
}
