/*
 * Bundles the summary data for one cup season: the season itself, a list of player season
 * statistics and one round group. The three-argument constructor fills all of them. The
 * one-argument constructor sets only the season and leaves the list and round group null until
 * their setters are called. Getters return the stored references, so callers share the same list
 * instance that was passed in.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;

import java.util.List;

public class CupCompetitionSummary {
    
    private CompetitionSeason competitionSeason;
    private List<PlayerSeasonStatsElement> playerSeasonStatsElements;
    /**
     * The field has the same name as its type, so inside this class the bare name RoundGroup in an
     * assignment or return statement resolves to this field, not to the imported class.
     */
    private RoundGroup RoundGroup;
    
    /**
     * @param competitionSeason
     * @param playerSeasonStatsElements
     * @param roundGroup
     */
    public CupCompetitionSummary(CompetitionSeason competitionSeason,
            List<PlayerSeasonStatsElement> playerSeasonStatsElements, RoundGroup roundGroup) {
        super();
        this.competitionSeason = competitionSeason;
        this.playerSeasonStatsElements = playerSeasonStatsElements;
        RoundGroup = roundGroup;
    }
    
    

    /**
     * @param competitionSeason
     */
    public CupCompetitionSummary(CompetitionSeason competitionSeason) {
        // Leaves playerSeasonStatsElements and RoundGroup null, so callers of their getters must
        // handle null when this constructor was used.
        this.competitionSeason = competitionSeason;
    }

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
     * @return the playerSeasonStatsElements
     */
    public List<PlayerSeasonStatsElement> getPlayerSeasonStatsElements() {
        return playerSeasonStatsElements;
    }

    /**
     * @param playerSeasonStatsElements the playerSeasonStatsElements to set
     */
    public void setPlayerSeasonStatsElements(
            List<PlayerSeasonStatsElement> playerSeasonStatsElements) {
        this.playerSeasonStatsElements = playerSeasonStatsElements;
    }



    /**
     * @return the roundGroup
     */
    public RoundGroup getRoundGroup() {
        return RoundGroup;
    }



    /**
     * @param roundGroup the roundGroup to set
     */
    public void setRoundGroup(RoundGroup roundGroup) {
        RoundGroup = roundGroup;
    }
    
    
}
