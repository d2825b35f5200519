/*
 * Holds a player score list, round groups keyed by string, and one current round. The one-argument
 * constructor sets only the current round, and the no-argument constructor leaves all three fields
 * null. Callers fill the rest through setters and must treat unset values as null.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;

import java.util.List;
import java.util.Map;

public class MixLeagueCupSummary
{
    private List<PlayerSeasonStatsElement> listPlayersScore;

    /**
     * Keys are whatever callers supply; nothing here checks or builds them.
     */
    private Map<String, RoundGroup> mapGroups;

    private RoundGroup currentRound;

    public MixLeagueCupSummary(RoundGroup currentRound)
    {
        this.currentRound = currentRound;
    }

    public MixLeagueCupSummary()
    {

    }

    public Map<String, RoundGroup> getMapGroups()
    {
        return mapGroups;
    }

    public void setMapGroups(Map<String, RoundGroup> mapGroups)
    {
        this.mapGroups = mapGroups;
    }

    public List<PlayerSeasonStatsElement> getListPlayersScore()
    {
        return listPlayersScore;
    }

    public void setListPlayersScore(List<PlayerSeasonStatsElement> listPlayersScore)
    {
        this.listPlayersScore = listPlayersScore;
    }

    public RoundGroup getCurrentRound()
    {
        return currentRound;
    }

    public void setCurrentRound(RoundGroup currentRound)
    {
        this.currentRound = currentRound;
    }

}
