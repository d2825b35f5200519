/*
 * Names match states in alphabetical order, so ordinal() does not reflect progression.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum MatchStatus {

    CANCELLED,
    FIXTURE,
    PLAYED,
    PLAYING,
    POSTPONED,
    SUSPENDED,
    UNKNOWN
}
