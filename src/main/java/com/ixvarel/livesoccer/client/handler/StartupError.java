/*
 * Reasons startup can fail, covering account, password, Google Play and server problems.
 */
package com.ixvarel.livesoccer.client.handler;

public enum StartupError
{
	BAD_PASSWORD,
	NO_ACCOUNTS,
	NO_ACCOUNTS_GOOGLE_PLAY,
	NO_GOOGLEPLAY,
	SERVER_ERROR,
	OTHER_ERROR
}
