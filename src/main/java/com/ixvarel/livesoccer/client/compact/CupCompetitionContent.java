/*
 * Groups the pieces of a cup competition view: a list of round groups, a season aggregator and a
 * cup summary. Each piece is set on its own through a setter, and there are no constructor
 * arguments. The competition season is not stored here; it is read from the aggregator on demand,
 * so it always follows whichever aggregator is currently set.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.common.model.data.SeasonDataAggregator;

import java.util.List;

public class CupCompetitionContent
{

    private List<RoundGroup> listRounds;

    private SeasonDataAggregator seasonDataAggregator;

    private CupCompetitionSummary cupCompetitionSummary;

    public List<RoundGroup> getListRounds()
    {
        return listRounds;
    }

    public void setListRounds(List<RoundGroup> listRounds)
    {
        this.listRounds = listRounds;
    }

    /**
     * Returns null instead of throwing when no aggregator has been set, so callers must handle a
     * null season until setSeasonDataAggregator has run.
     */
    public CompetitionSeason getCompetitionSeason()
    {
        if (getSeasonDataAggregator() != null)
        {
            return getSeasonDataAggregator().getCompetitionSeason();
        }
        return null;
    }

    public SeasonDataAggregator getSeasonDataAggregator()
    {
        return seasonDataAggregator;
    }

    public void setSeasonDataAggregator(SeasonDataAggregator seasonDataAggregator)
    {
        this.seasonDataAggregator = seasonDataAggregator;
    }

    public CupCompetitionSummary getCupCompetitionSummary()
    {
        return cupCompetitionSummary;
    }

    public void setCupCompetitionSummary(CupCompetitionSummary cupCompetitionSummary)
    {
        this.cupCompetitionSummary = cupCompetitionSummary;
    }

}
