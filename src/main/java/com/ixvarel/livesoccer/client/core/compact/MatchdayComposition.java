package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.Match;

import java.util.List;

/**
 * The matches of one matchday, its number and whether it belongs to a calendar page. The list is
 * kept by reference.
 */
public class MatchdayComposition {

    private List<Match> listMatches;
    
    private int matchday;
    
    private boolean calendarPage;
    
    /**
     * @param listMatches
     * @param matchday
     * @param calendarPage
     */
    public MatchdayComposition(List<Match> listMatches, int matchday, boolean calendarPage) {
        super();
        this.listMatches = listMatches;
        this.matchday = matchday;
        this.calendarPage = calendarPage;
    }

    /**
     * @return the listMatches
     */
    public List<Match> getListMatches() {
        return listMatches;
    }

    /**
     * @param listMatches the listMatches to set
     */
    public void setListMatches(List<Match> listMatches) {
        this.listMatches = listMatches;
    }

    /**
     * @return the matchday
     */
    public int getMatchday() {
        return matchday;
    }

    /**
     * @param matchday the matchday to set
     */
    public void setMatchday(int matchday) {
        this.matchday = matchday;
    }

    /**
     * @return the calendarPage
     */
    public boolean isCalendarPage() {
        return calendarPage;
    }

    /**
     * @param calendarPage the calendarPage to set
     */
    public void setCalendarPage(boolean calendarPage) {
        this.calendarPage = calendarPage;
    }
    
}
