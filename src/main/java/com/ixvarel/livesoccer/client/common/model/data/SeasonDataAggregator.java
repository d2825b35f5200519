/*
 * Pairs a CompetitionSeason with its SeasonStatisticsAggregator so both can be passed around as
 * one value; the no-argument constructor leaves both null for the setters to fill.
 */
package com.ixvarel.livesoccer.client.common.model.data;

public class SeasonDataAggregator {

	private CompetitionSeason competitionSeason;
	private SeasonStatisticsAggregator statisticsAggregator;
	
	public SeasonDataAggregator() {
	}

	/**
	 * Stores both references as given, with no copying and no null checks.
	 */
	public SeasonDataAggregator(CompetitionSeason competitionSeason, SeasonStatisticsAggregator statisticsAggregator) {
		this.competitionSeason = competitionSeason;
		this.statisticsAggregator = statisticsAggregator;
	}

	public CompetitionSeason getCompetitionSeason() {
		return competitionSeason;
	}

	public void setCompetitionSeason(CompetitionSeason competitionSeason) {
		this.competitionSeason = competitionSeason;
	}

	public SeasonStatisticsAggregator getStatisticsAggregator() {
		return statisticsAggregator;
	}

	public void setStatisticsAggregator(SeasonStatisticsAggregator statisticsAggregator) {
		this.statisticsAggregator = statisticsAggregator;
	}

}
