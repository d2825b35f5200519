/*
 * Wraps one match together with its formation and a list of match statistics. Events and lineups
 * are not kept here: their setters and getters forward to the wrapped Match. Replacing the match
 * with setMatch therefore changes the events and lineups seen through this object to those of the
 * new match.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation;
import com.ixvarel.livesoccer.client.common.model.data.MatchLineups;
import com.ixvarel.livesoccer.client.common.model.data.MatchStatisticsElement;

import java.util.List;

public class MatchDetailsContent
{
    private Match match;

    private MatchFormation matchFormation;

    private List<MatchStatisticsElement> matchStatistics;

    public MatchDetailsContent(Match match)
    {
        super();
        this.match = match;
    }

    public Match getMatch()
    {
        return match;
    }

    public void setMatch(Match match)
    {
        this.match = match;
    }

    public List<MatchStatisticsElement> getMatchStatistics()
    {
        return matchStatistics;
    }

    public void setMatchStatistics(List<MatchStatisticsElement> matchStatistics)
    {
        this.matchStatistics = matchStatistics;
    }

    /**
     * Does nothing when no match is set, so events passed before a match exists are dropped and
     * are not stored for later.
     */
    public void setEvents(List<MatchEventGroup> matchEventsGroups)
    {
        if (this.match != null)
        {
            match.setEvents(matchEventsGroups);
        }

    }

    /**
     * Like setEvents, this is ignored while match is null.
     */
    public void setLineups(MatchLineups matchLineups)
    {
        if (this.match != null)
        {
            match.setLineups(matchLineups);
        }

    }

    /**
     * Returns null when no match is set, without throwing.
     */
    public List<MatchEventGroup> getEvents()
    {
        if (this.match != null)
        {
            return match.getEvents();
        }

        return null;
    }

    public MatchLineups getLineups()
    {
        if (this.match != null)
        {
            return match.getLineups();
        }

        return null;
    }

    public MatchFormation getMatchFormation()
    {
        return matchFormation;
    }

    public void setMatchFormation(MatchFormation matchFormation)
    {
        this.matchFormation = matchFormation;
    }

}
