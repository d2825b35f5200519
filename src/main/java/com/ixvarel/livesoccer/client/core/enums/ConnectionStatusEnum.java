package com.ixvarel.livesoccer.client.core.enums;

/**
 * it describes the status of Connection with the server..
 */
public enum ConnectionStatusEnum {
    /**
     * Normal state, with no error or maintenance reported.
     */
    CONNECTED,
    /**
     * Used when regular connection had an error.
     */
    NOT_CONNECTED,
    /**
     * Used when the server responded with Maintenace code.
     */
    SERVER_MAINTENANCE

}
