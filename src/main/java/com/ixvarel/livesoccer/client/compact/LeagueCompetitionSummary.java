/*
 * Collects what a league summary shows: the season, the classification table rows, player
 * statistics and one matchday of matches. The four-argument constructor sets everything, and the
 * season-only constructor leaves the other three null. The matchday can be given as a ready
 * MatchdayComposition or built from raw matches through setListMatchCalendar. Both routes write
 * the same field, so whichever call comes last wins.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;

import java.util.List;

public class LeagueCompetitionSummary
{

    private CompetitionSeason competitionSeason;

    private List<ClassificationTableElement> classificationTableElements;

    private List<PlayerSeasonStatsElement> playerSeasonStatsElements;

    private MatchdayComposition matchdayComposition;

    public LeagueCompetitionSummary(CompetitionSeason competitionSeason,
            List<ClassificationTableElement> classificationTableElements,
            List<PlayerSeasonStatsElement> playerSeasonStatsElements, MatchdayComposition matchdayComposition)
    {
        super();
        this.competitionSeason = competitionSeason;
        this.classificationTableElements = classificationTableElements;
        this.playerSeasonStatsElements = playerSeasonStatsElements;
        this.matchdayComposition = matchdayComposition;
    }

    /**
     * Classification rows, player statistics and the matchday stay null until their setters run.
     */
    public LeagueCompetitionSummary(CompetitionSeason competitionSeason)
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

    public List<ClassificationTableElement> getClassificationTableElements()
    {
        return classificationTableElements;
    }

    public void setClassificationTableElements(List<ClassificationTableElement> classificationTableElements)
    {
        this.classificationTableElements = classificationTableElements;
    }

    public List<PlayerSeasonStatsElement> getPlayerSeasonStatsElements()
    {
        return playerSeasonStatsElements;
    }

    public void setPlayerSeasonStatsElements(List<PlayerSeasonStatsElement> playerSeasonStatsElements)
    {
        this.playerSeasonStatsElements = playerSeasonStatsElements;
    }

    public MatchdayComposition getMatchdayComposition()
    {
        return matchdayComposition;
    }

    /**
     * Wraps the three arguments in a new MatchdayComposition and replaces any composition set
     * before. For example, passing ten matches, matchday 5 and false makes getMatchdayComposition
     * report matchday 5 and not a calendar page. The list is passed on by reference, not copied.
     */
    public void setListMatchCalendar(List<Match> listMatches, int matchday, boolean isCalendarPage)
    {
        this.matchdayComposition = new MatchdayComposition(listMatches, matchday, isCalendarPage);
    }

    public void setMatchdayComposition(MatchdayComposition matchdayComposition)
    {
        this.matchdayComposition = matchdayComposition;
    }

}
