/*
 * Pairs a season aggregator with a mixed league-and-cup summary. Both start null and are filled
 * only through their setters.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.SeasonDataAggregator;

/**
 * Contain data about season, players stats, league rounds, cup rounds.
 * 
 */
public class MixLeagueCupCompetitionContent
{
    private SeasonDataAggregator seasonDataAggregator;

    /**
     * Set independently of the aggregator; nothing here ties the summary to the aggregator's
     * season.
     */
    private MixLeagueCupSummary mixLeagueCupSummary;

    public SeasonDataAggregator getSeasonDataAggregator()
    {
        return seasonDataAggregator;
    }

    public void setSeasonDataAggregator(SeasonDataAggregator seasonDataAggregator)
    {
        this.seasonDataAggregator = seasonDataAggregator;
    }

    public MixLeagueCupSummary getMixLeagueCupSummary()
    {
        return mixLeagueCupSummary;
    }

    public void setMixLeagueCupSummary(MixLeagueCupSummary mixLeagueCupSummary)
    {
        this.mixLeagueCupSummary = mixLeagueCupSummary;
    }

}
