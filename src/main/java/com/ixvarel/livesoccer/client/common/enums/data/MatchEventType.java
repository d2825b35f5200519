/*
 * Lists kinds of match event; VideoNotificationType.from treats GOAL, PENALTY_GOAL and OWN_GOAL as
 * goal videos and every other constant as a moment.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum MatchEventType {
    ASSIST,
    GOAL,
    LINE_UP,
    OWN_GOAL,
    PENALTY_GOAL,
    PENALTY_MISSED,
    PENALTY_SAVED,
    PENALTY_SHOOTOUT_GOAL,
    PENALTY_SHOOTOUT_MISSED,
    RED_CARD,
    SECOND_YELLOW_CARD,
    SUBSTITUTION,
    SUBSTITUTE_IN,
    SUBSTITUTE_OUT,
    SUBSTITUTES_ON_BENCH,
    YELLOW_CARD,
    GAME_END,
    UNKNOWN,
    PENALTY,
    SHOT,
    CORNER,
    FOUL,
    PRESS,
    DISALLOWED_GOAL
}
