/*
 * Callbacks for startup: completion, an error report, or picking a user id.
 */
package com.ixvarel.livesoccer.client.handler;

public interface ConfigHandler {
	void finished();

	void showError(StartupError errorType, String errorMessage);

	void chooseUserIdFromList(final String[] userIds);
}
