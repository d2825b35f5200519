/*
 * A named offer grouping an array of competition seasons; both fields stay null on a new instance,
 * as the class has no setters.
 */
package com.ixvarel.livesoccer.client.common.model.config;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;

public class CompetitionOffer {

	private String name;
	private CompetitionSeason[] competitionSeasons;

	public String getName() {
		return name;
	}

	public CompetitionSeason[] getCompetitionSeasons() {
		return competitionSeasons;
	}
}
