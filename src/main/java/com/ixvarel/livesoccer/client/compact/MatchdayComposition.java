/*
 * Describes one matchday: its list of matches, its matchday number and whether it is shown as a
 * calendar page. LeagueCompetitionSummary builds one in setListMatchCalendar. The list is kept by
 * reference, so later changes to the caller's list show through here.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.Match;

import java.util.List;

public class MatchdayComposition
{
    private List<Match> listMatches;

    /**
     * No range check is applied; any int, including zero or a negative value, is stored as given.
     */
    private int matchday;

    private boolean calendarPage;

    public MatchdayComposition(List<Match> listMatches, int matchday, boolean calendarPage)
    {
        this.listMatches = listMatches;
        this.matchday = matchday;
        this.calendarPage = calendarPage;
    }

    public List<Match> getListMatches()
    {
        return listMatches;
    }

    public void setListMatches(List<Match> listMatches)
    {
        this.listMatches = listMatches;
    }

    public int getMatchday()
    {
        return matchday;
    }

    public void setMatchday(int matchday)
    {
        this.matchday = matchday;
    }

    public boolean isCalendarPage()
    {
        return calendarPage;
    }

    public void setCalendarPage(boolean calendarPage)
    {
        this.calendarPage = calendarPage;
    }

}
