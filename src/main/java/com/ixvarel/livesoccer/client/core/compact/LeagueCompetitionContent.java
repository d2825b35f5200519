/*
 * Holds the data for a league competition view: a competition season, a league summary and a
 * season data aggregator, each stored and returned as given with no link between them. Unlike
 * CupCompetitionContent, the season is kept in its own field rather than read from the aggregator,
 * so the two can differ if they are set separately. All three stay null until their setters are
 * called.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.SeasonDataAggregator;

public class LeagueCompetitionContent {

    private CompetitionSeason competitionSeason;
    private LeagueCompetitionSummary leagueCompetitionSummary;
    private SeasonDataAggregator seasonDataAggregator;

    /**
     * @return the competitionSeason
     */
    public CompetitionSeason getCompetitionSeason() {
        return competitionSeason;
    }

    /**
     * @param competitionSeason the competitionSeason to set
     */
    public void setCompetitionSeason(CompetitionSeason competitionSeason) {
        this.competitionSeason = competitionSeason;
    }

    /**
     * @return the leagueCompetitionSummary
     */
    public LeagueCompetitionSummary getLeagueCompetitionSummary() {
        return leagueCompetitionSummary;
    }

    /**
     * @param leagueCompetitionSummary the leagueCompetitionSummary to set
     */
    public void setLeagueCompetitionSummary(
            LeagueCompetitionSummary leagueCompetitionSummary) {
        this.leagueCompetitionSummary = leagueCompetitionSummary;
    }

    public SeasonDataAggregator getSeasonDataAggregator() {
        return seasonDataAggregator;
    }

    public void setSeasonDataAggregator(SeasonDataAggregator seasonDataAggregator) {
        this.seasonDataAggregator = seasonDataAggregator;
    }

}
