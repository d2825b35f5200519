package com.ixvarel.livesoccer.client.core.handler;

/**
 * Callbacks raised while configuration and authentication run at startup.
 */
public interface ConfigHandler {
    /**
     * Let the user pick one of available account(userId).
     */
    void chooseUserIdFromList(String[] userIds);

    /**
     * Display error during configuration or authentication.
     */
    void showError(StartupError error, String errorDescription);

    /**
     * Called when initialization is finished and the library can be used
     * normally
     */
    void finished();

}
