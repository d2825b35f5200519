/*
 * Holds a league competition's season, its league summary and a season aggregator, each set
 * separately through a setter. Unlike the cup content, the season is kept as its own field here
 * and is not read from the aggregator. Nothing keeps it in step with the season held by the
 * aggregator or the summary.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.SeasonDataAggregator;

public class LeagueCompetitionContent
{
    private CompetitionSeason competitionSeason;

    private LeagueCompetitionSummary leagueCompetitionSummary;

    private SeasonDataAggregator seasonDataAggregator;

    public CompetitionSeason getCompetitionSeason()
    {
        return competitionSeason;
    }

    public void setCompetitionSeason(CompetitionSeason competitionSeason)
    {
        this.competitionSeason = competitionSeason;
    }

    public LeagueCompetitionSummary getLeagueCompetitionSummary()
    {
        return leagueCompetitionSummary;
    }

    public void setLeagueCompetitionSummary(LeagueCompetitionSummary leagueCompetitionSummary)
    {
        this.leagueCompetitionSummary = leagueCompetitionSummary;
    }

    public SeasonDataAggregator getSeasonDataAggregator()
    {
        return seasonDataAggregator;
    }

    public void setSeasonDataAggregator(SeasonDataAggregator seasonDataAggregator)
    {
        this.seasonDataAggregator = seasonDataAggregator;
    }
}
