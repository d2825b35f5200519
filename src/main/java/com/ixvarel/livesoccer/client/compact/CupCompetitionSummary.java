/*
 * Bundles a cup's season with a player statistics list and one round group. The three-argument
 * constructor fills all three fields. The season-only constructor leaves the statistics list and
 * round group null until their setters are called, so code reading a summary built that way must
 * expect nulls.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;

import java.util.List;

public class CupCompetitionSummary
{

    private CompetitionSeason competitionSeason;

    private List<PlayerSeasonStatsElement> playerSeasonStatsElements;

    /**
     * The field has the same name as its type, so inside this class a bare RoundGroup in an
     * expression refers to this field, while in declarations it still names the type.
     */
    private RoundGroup RoundGroup;

    public CupCompetitionSummary(CompetitionSeason competitionSeason,
            List<PlayerSeasonStatsElement> playerSeasonStatsElements, RoundGroup RoundGroup)
    {
        super();
        this.competitionSeason = competitionSeason;
        this.playerSeasonStatsElements = playerSeasonStatsElements;
        this.RoundGroup = RoundGroup;
    }

    public CupCompetitionSummary(CompetitionSeason competitionSeason)
    {
        super();
        this.competitionSeason = competitionSeason;
    }

    public CompetitionSeason getCompetitionSeason()
    {
        return competitionSeason;
    }

    public void setCompetitionSeason(CompetitionSeason competitionSeason)
    {
        this.competitionSeason = competitionSeason;
    }

    public List<PlayerSeasonStatsElement> getPlayerSeasonStatsElements()
    {
        return playerSeasonStatsElements;
    }

    public void setPlayerSeasonStatsElements(List<PlayerSeasonStatsElement> playerSeasonStatsElements)
    {
        this.playerSeasonStatsElements = playerSeasonStatsElements;
    }

    public RoundGroup getRoundGroup()
    {
        return RoundGroup;
    }

    public void setRoundGroup(RoundGroup RoundGroup)
    {
        this.RoundGroup = RoundGroup;
    }

}
