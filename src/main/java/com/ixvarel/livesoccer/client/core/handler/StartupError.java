package com.ixvarel.livesoccer.client.core.handler;

/**
 * Reasons reported to ConfigHandler.showError when startup fails.
 */
public enum StartupError {
	/**
	 * The password that was typed is not correct
	 */
	BAD_PASSWORD,
	/**
	 * There is no account accessible
	 */
	NO_ACCOUNTS,
	/**
	 * There is no accounts on Google Play
	 */
	NO_ACCOUNTS_GOOGLE_PLAY,
    /**
     * The App does not have access to a Google Play account.
     */
    NO_GOOGLEPLAY,
	/**
	 * Was not possible to reach the Livesoccer Client Server
	 */
	SERVER_ERROR,
	/**
	 * Another error
	 */
	OTHER_ERROR;
}
