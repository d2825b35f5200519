/*
 * Bundles the summary for one league season: the season, the classification table rows, player
 * season statistics and a matchday composition of matches. The four-argument constructor fills all
 * of them, while the one-argument constructor sets only the season and leaves the rest null for
 * later setters. The matchday composition can be supplied ready-made or built from its raw parts
 * through setListMatchCalendar. Either call replaces whatever composition was held before.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;

import java.util.List;

public class LeagueCompetitionSummary {
    
    private CompetitionSeason competitionSeason;
    private List<ClassificationTableElement> classificationTableElements;
    private List<PlayerSeasonStatsElement> playerSeasonStatsElements;
    /**
     * Replaced as a whole by both setListMatchCalendar and setMatchdayComposition; no other member
     * changes it after construction.
     */
    private MatchdayComposition matchdayComposition;
    
    
    
    /**
     * @param competitionSeason
     * @param classificationTableElements
     * @param playerSeasonStatsElements
     * @param matchdayComposition
     */
    public LeagueCompetitionSummary(CompetitionSeason competitionSeason,
            List<ClassificationTableElement> classificationTableElements,
            List<PlayerSeasonStatsElement> playerSeasonStatsElements, MatchdayComposition matchdayComposition) {
        super();
        this.competitionSeason = competitionSeason;
        this.classificationTableElements = classificationTableElements;
        this.playerSeasonStatsElements = playerSeasonStatsElements;
        this.matchdayComposition = matchdayComposition;
    }


    /**
     * @param competitionSeason
     */
    public LeagueCompetitionSummary(CompetitionSeason competitionSeason) {
       // Only the season is set; classificationTableElements, playerSeasonStatsElements and
       // matchdayComposition stay null until set.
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
     * @return the classificationTableElements
     */
    public List<ClassificationTableElement> getClassificationTableElements() {
        return classificationTableElements;
    }
    /**
     * @param classificationTableElements the classificationTableElements to set
     */
    public void setClassificationTableElements(
            List<ClassificationTableElement> classificationTableElements) {
        this.classificationTableElements = classificationTableElements;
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
     * @return the matchdayComposition
     */
    public MatchdayComposition getMatchdayComposition() {
        return matchdayComposition;
    }


    /**
     * Wraps the three values in a new MatchdayComposition instead of updating the one already
     * held, so a caller still holding the old composition keeps its old matches, matchday and
     * calendar flag. For example, a call with a list of ten matches, matchday 5 and false makes
     * getMatchdayComposition return a new object whose getMatchday is 5 and whose isCalendarPage
     * is false.
     */
    public void setListMatchCalendar(List<Match> listMatches, int matchday, boolean isCalendarPage) {
        this.matchdayComposition = new MatchdayComposition(listMatches, matchday, isCalendarPage);
    }

    /**
     * @param matchdayComposition the matchdayComposition to set
     */
    public void setMatchdayComposition(MatchdayComposition matchdayComposition) {
        // Stores the given instance itself, so later changes made through the caller's reference
        // show up here too.
        this.matchdayComposition = matchdayComposition;
    }

   
}
