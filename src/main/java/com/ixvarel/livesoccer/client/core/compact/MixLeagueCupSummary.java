/*
 * Holds summary data for a competition that mixes league and cup stages: round groups keyed by
 * string, one current round and a list of player season statistics. The one-argument constructor
 * sets only the current round, and the no-argument constructor sets nothing. The map and the list
 * therefore stay null until their setters are called.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;

import java.util.List;
import java.util.Map;

public class MixLeagueCupSummary {

    /**
     * Keys are whatever strings the builder of the map chose; this class never reads or checks
     * them.
     */
    private Map<String, RoundGroup> mapGroups;
    private RoundGroup currentRound;
    
    private List<PlayerSeasonStatsElement> listPlayersScore;
    
   
    public MixLeagueCupSummary(RoundGroup roundGroup) {
        currentRound = roundGroup;
    }

    public MixLeagueCupSummary() {
    }

    public Map<String, RoundGroup> getMapGroups() {
        return mapGroups;
    }

    public void setMapGroups(Map<String, RoundGroup> mapGroups) {
        this.mapGroups = mapGroups;
    }

    

    public List<PlayerSeasonStatsElement> getListPlayersScore() {
        return listPlayersScore;
    }

    public void setListPlayersScore(List<PlayerSeasonStatsElement> listPlayersScore) {
        this.listPlayersScore = listPlayersScore;
    }

    /**
     * @return the currentRound
     */
    public RoundGroup getCurrentRound() {
        return currentRound;
    }

    /**
     * @param currentRound the currentRound to set
     */
    public void setCurrentRound(RoundGroup currentRound) {
        this.currentRound = currentRound;
    }
  
}
