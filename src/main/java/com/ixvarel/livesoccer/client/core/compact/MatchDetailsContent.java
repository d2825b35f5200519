/*
 * Gathers the details of one match: the match, its statistics list and its formation. Events and
 * lineups are stored on the Match object itself, not in fields here. Their accessors forward to
 * the match, so they only work once a match has been supplied through the constructor or setMatch.
 * Replacing the match also replaces the events and lineups seen through this class.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation;
import com.ixvarel.livesoccer.client.common.model.data.MatchLineups;
import com.ixvarel.livesoccer.client.common.model.data.MatchStatisticsElement;

import java.util.List;

public class MatchDetailsContent {
    
    private Match match;
    private List<MatchStatisticsElement> matchStatistics;
    private MatchFormation matchFormation;
    
    
    public MatchDetailsContent(Match match) {
        this.match = match;
    }


    /**
     * @return the match
     */
    public Match getMatch() {
        return match;
    }


    /**
     * @param match the match to set
     */
    public void setMatch(Match match) {
        this.match = match;
    }


    /**
     * @return the matchStatistics
     */
    public List<MatchStatisticsElement> getMatchStatistics() {
        return matchStatistics;
    }


    /**
     * @param matchStatistics the matchStatistics to set
     */
    public void setMatchStatistics(List<MatchStatisticsElement> matchStatistics) {
        this.matchStatistics = matchStatistics;
    }
    
    /**
     * With no match set, the events are dropped without notice; nothing is kept to apply once a
     * match arrives later.
     */
    public void setEvents(List<MatchEventGroup> events){
        if(match != null) {
            match.setEvents(events);
        }
    }
    
    public void setLineups(MatchLineups lineups){
        if(match != null) {
            match.setLineups(lineups);
        }
    }
    
    /**
     * Null here means that no match is set; otherwise the result is whatever the match's getEvents
     * returns.
     */
    public List<MatchEventGroup> getEvents(){
        if(match != null) {
            return match.getEvents();
        }
        
        return null;
    }
    
    public MatchLineups getLineups(){
        if(match != null) {
            return match.getLineups();
        }
        
        return null;
    }


    /**
     * @return the matchFormation
     */
    public MatchFormation getMatchFormation() {
        return matchFormation;
    }


    /**
     * @param matchFormation the matchFormation to set
     */
    public void setMatchFormation(MatchFormation matchFormation) {
        this.matchFormation = matchFormation;
    }

}
