/*
 * Names eleven kinds of push notification as plain constants, with no data or behaviour attached.
 */
package com.ixvarel.livesoccer.client.common.enums;

public enum PushNotificationType {
    EVENT,
    SYSTEM,
    MATCH_PERIOD_CHANGE,
    USER_COMMENT,
    TRANSFER,
    VIDEO,
    FORCED_LOGOUT,
    NAVIGATION,
    MATCH_END_VIDEOS_AVAILABLE,
    USER_INFO_CHANGED,
    LINEUPS_AVAILABLE
}
