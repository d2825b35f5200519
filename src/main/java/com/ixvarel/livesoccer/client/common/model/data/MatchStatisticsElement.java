/*
 * One statistic row: a MatchStatsType and the values for teamA and teamB, kept as strings rather
 * than numbers.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.MatchStatsType;

public class MatchStatisticsElement {

	private MatchStatsType matchType;
	private String teamA;
	private String teamB;

	public MatchStatsType getMatchType() {
		return matchType;
	}

	public String getTeamA() {
		return teamA;
	}

	public String getTeamB() {
		return teamB;
	}
}
