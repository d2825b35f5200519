/*
 * Holds the data for a cup competition view: a list of round groups, a cup summary and a season
 * data aggregator. Each is set on its own through a setter and stays null until then. The only
 * value the class derives is the competition season, which it reads through the aggregator instead
 * of keeping its own copy, so setting a different aggregator changes it.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.common.model.data.SeasonDataAggregator;

import java.util.List;

public class CupCompetitionContent {

    
    private CupCompetitionSummary cupCompetitionSummary;

    private List<RoundGroup> listRounds;
    /**
     * Source of the competition season returned below; null until setSeasonDataAggregator is
     * called.
     */
    private SeasonDataAggregator seasonDataAggregator;
    
    
    /**
     * @return the listRounds
     */
    public List<RoundGroup> getListRounds() {
        return listRounds;
    }

    /**
     * @param listRounds the listRounds to set
     */
    public void setListRounds(List<RoundGroup> listRounds) {
        this.listRounds = listRounds;
    }
    /**
     * @return the competition season of the aggregator, or null if there is none
     */
    public CompetitionSeason getCompetitionSeason() {
        // Reads through the getter rather than the field, so a subclass overriding
        // getSeasonDataAggregator changes what is read here; a null aggregator gives null instead
        // of an exception.
        if (getSeasonDataAggregator() != null) {
            return getSeasonDataAggregator().getCompetitionSeason();
        }

        return null;
    }

    public SeasonDataAggregator getSeasonDataAggregator() {
        return seasonDataAggregator;
    }

    public void setSeasonDataAggregator(SeasonDataAggregator seasonDataAggregator) {
        this.seasonDataAggregator = seasonDataAggregator;
    }

    /**
     * @return the cupCompetitionSummary
     */
    public CupCompetitionSummary getCupCompetitionSummary() {
        return cupCompetitionSummary;
    }

    /**
     * @param cupCompetitionSummary the cupCompetitionSummary to set
     */
    public void setCupCompetitionSummary(
            CupCompetitionSummary cupCompetitionSummary) {
        this.cupCompetitionSummary = cupCompetitionSummary;
    }

}
