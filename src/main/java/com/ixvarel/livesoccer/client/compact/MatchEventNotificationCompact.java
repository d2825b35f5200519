/*
 * Serializable carrier that pairs a match with one event group, plus a flag saying whether the
 * notification uses sound. The match and event group start null and are filled through setters.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;

import java.io.Serializable;

public class MatchEventNotificationCompact implements Serializable
{

    /**
     * Fixed serialization id; changing it stops previously serialized instances from deserializing
     * into this class.
     */
    private static final long serialVersionUID = -6266335429755684663L;

    private MatchEventGroup matchEventGroup;

    private Match match;

    /**
     * Defaults to true, so sound stays on unless setWithSound(false) is called.
     */
    private boolean withSound = true;

    public boolean isWithSound()
    {
        return withSound;
    }

    public void setWithSound(boolean withSound)
    {
        this.withSound = withSound;
    }

    public MatchEventGroup getMatchEventGroup()
    {
        return matchEventGroup;
    }

    public void setMatchEventGroup(MatchEventGroup matchEventGroup)
    {
        this.matchEventGroup = matchEventGroup;
    }

    public Match getMatch()
    {
        return match;
    }

    public void setMatch(Match match)
    {
        this.match = match;
    }

}
