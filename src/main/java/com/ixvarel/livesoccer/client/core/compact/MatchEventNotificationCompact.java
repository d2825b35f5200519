/*
 * Carries one match event group together with the match it belongs to, plus a sound flag that
 * starts as true. With a fixed serialVersionUID it can be serialized, provided any Match and
 * MatchEventGroup it references are serializable as well.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;

import java.io.Serializable;

public class MatchEventNotificationCompact implements Serializable {
    private static final long serialVersionUID = -6266335429755684663L;
    private boolean withSound = true;
    public boolean isWithSound() {
        return withSound;
    }

    public void setWithSound(boolean withSound) {
        this.withSound = withSound;
    }

    private MatchEventGroup matchEventGroup;
    private Match match;
    
    public MatchEventGroup getMatchEventGroup() {
        return matchEventGroup;
    }

    public void setMatchEventGroup(MatchEventGroup matchEventGroup) {
        this.matchEventGroup = matchEventGroup;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

}
