/*
 * Names a result: a draw, a win for team A or team B, or not yet known.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum WinnerType {
    DRAW, TEAM_A, TEAM_B, YET_UNKNOWN
}
