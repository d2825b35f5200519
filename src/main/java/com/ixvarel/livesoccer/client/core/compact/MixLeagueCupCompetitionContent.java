/*
 * Pairs a mixed league and cup summary with a season data aggregator for one competition view.
 * Both are plain references that start null, are stored as given by their setters and are returned
 * unchanged.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.SeasonDataAggregator;

public class MixLeagueCupCompetitionContent {

    private MixLeagueCupSummary mixLeagueCupSummary;
    private SeasonDataAggregator seasonDataAggregator;

    public SeasonDataAggregator getSeasonDataAggregator() {
        return seasonDataAggregator;
    }

    public void setSeasonDataAggregator(SeasonDataAggregator seasonDataAggregator) {
        this.seasonDataAggregator = seasonDataAggregator;
    }

    
    public MixLeagueCupSummary getMixLeagueCupSummary() {
        return mixLeagueCupSummary;
    }

    
    public void setMixLeagueCupSummary(MixLeagueCupSummary mixLeagueCupSummary) {
        this.mixLeagueCupSummary = mixLeagueCupSummary;
    }
    
    
}
