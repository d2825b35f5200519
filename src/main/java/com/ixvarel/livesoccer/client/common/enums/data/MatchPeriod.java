/*
 * Names the phases of a match, declared alphabetically rather than in playing order, so ordinal()
 * does not follow the match.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum MatchPeriod {

    EXTRA_TIME_BREAK,
    EXTRA_TIME_FIRST_HALF,
    EXTRA_TIME_SECOND_HALF,
    FIRST_HALF,
    FULLTIME,
    HALF_TIME,
    PENALTY_SHOOTOUT,
    SECOND_HALF,
    UNKNOWN
}
