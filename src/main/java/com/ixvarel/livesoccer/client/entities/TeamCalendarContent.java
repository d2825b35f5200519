package com.ixvarel.livesoccer.client.entities;

import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.services.TeamService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A team's matches, sorted by the team calendar comparator, with their competitions indexed by id
 * and the id of the match to show first.
 */
public class TeamCalendarContent implements Serializable {

	/**
	 * Searching for the current match stops once this many fixtures follow the chosen one.
	 */
	private static final int MIN_FIXTURE_MATCHES_TO_VIEW = 4;
	
	private List<Match> matches;
	private List<CompetitionSeason> competitionSeasons;
	private Map<String, CompetitionSeason> mapCompetitions;	
	private String currentMatchId;
        
	public TeamCalendarContent(List<Match> matches, List<CompetitionSeason> competitionSeasons) {
		super();
		// Matches are set first because this also works out the current match id; competitions do
		// not affect it.
		setListMatches(matches);
		setCompetitionSeasons(competitionSeasons);
	}
	
	public TeamCalendarContent() {
		super();
	}
	
	public CompetitionSeason getCompetitionByCompId(String competitionId) {
		if (competitionId != null && mapCompetitions != null) {
			return mapCompetitions.get(competitionId);
		}
		return null;
	}
	
	public List<Match> getMatches() {
		if (matches == null) {
			matches = new ArrayList<Match>();
		}
	
		return matches;
	}
	
	/**
	 * Sorts the given list in place, so the caller's list is reordered. The current match id is
	 * recomputed on every call.
	 */
	public void setListMatches(List<Match> listMatches) {
		this.matches = listMatches;
		if (listMatches != null) {
			Collections.sort(this.matches, TeamService.COMPARATOR_TEAM_CALENDAR);
		} else {
			new ArrayList<Match>();
		}
		
		// With a null list, getMatches() swaps in an empty list and the current match id becomes
		// null.
		setCurrentMatchId(detectCurrentMatch(getMatches(), MIN_FIXTURE_MATCHES_TO_VIEW));
	}
	
	public Map<String, CompetitionSeason> getMapCompetitions() {
		if(mapCompetitions == null) {
			mapCompetitions = new HashMap<String, CompetitionSeason>();
		}
		return mapCompetitions;
	}
	
	public void setMapCompetitions(Map<String, CompetitionSeason> mapCompetitions) {
		this.mapCompetitions = mapCompetitions;
	}
       	
	public String getCurrentMatchId() {
		return currentMatchId;
	}
	
	public void setCurrentMatchId(String currentMatchId) {
		this.currentMatchId = currentMatchId;
	}
	
	public List<CompetitionSeason> getCompetitionSeasons() {
		if (competitionSeasons == null) {
			competitionSeasons = new ArrayList<CompetitionSeason>();
		}
		
		return competitionSeasons;
	}
	
	/**
	 * Rebuilds the id index from scratch, so an id repeated in the list keeps its last season.
	 */
	public void setCompetitionSeasons(List<CompetitionSeason> competitionSeasons) {
		this.competitionSeasons = competitionSeasons;
		if (mapCompetitions == null) {
			mapCompetitions = new HashMap<String, CompetitionSeason>();
		} else {
			mapCompetitions.clear();
		}
		for (CompetitionSeason competitionSeason : getCompetitionSeasons()) {
			mapCompetitions.put(competitionSeason.getCompetitionId(), competitionSeason);
		}
	}

	/**
	 * I detect the current match of the team. 
	 * The currentMatch is identify in following mode:
	 * 
	 * 1. detect the first Match in FIXTURE status after the last PLAYED one, stopping once a minimum amount of fixtures after it is found. 
	 * 2. if there is none, set the list to reverse order and pick the first match in PLAYED status (the last played one)
	 * 
	 * @param calendar list of the team matches where i detect current match
	 * @param minFixtureMatchs minimum amount of fixture matches after the current one
	 * @return the id of the current match 
	 */
	private String detectCurrentMatch(List<Match> calendar, int minFixtureMatchs) {
		
		String currentMatchId = null;
		if (calendar != null && !calendar.isEmpty()) {
				int matchesFixtureFound = 0;
				// I find the next Fixture after all played
				for (Match match : calendar) {
					// Example with a minimum of 4: P F1 F2 P F3 F4 F5 F6 F7 gives F3. The second P
					// clears F1, and the loop stops at F7, the fourth fixture after F3.
					if (match.getStatus() != null && match.getStatus().equals(MatchStatus.FIXTURE)) {
						if (currentMatchId == null) {
							currentMatchId = match.getMatchId();
						} else { 
							if (++matchesFixtureFound >= minFixtureMatchs) 
								// exit when found a minimum of fixture matches after the current one
								break;
						}
						
					} else if (match.getStatus() != null && match.getStatus().equals(MatchStatus.PLAYED)) {
						// a PLAYED match after the fixtures found so far: start searching again
						currentMatchId = null;
						// The count also resets, so only fixtures after the latest played match
						// are counted.
						matchesFixtureFound = 0;
					}		
				}
					
				// if i've not found fixture matches, return the last match played as the current match
				if (currentMatchId == null) {
					// The reverse is done on the list itself and undone after the loop, so the
					// sorted order is kept for the caller.
					Collections.reverse(calendar);
					for (Match match : calendar) {
						if (match.getStatus() != null && match.getStatus().equals(MatchStatus.PLAYED)) {
							if (currentMatchId == null) {
								currentMatchId = match.getMatchId();
								break;
							} 
						}
					}
					
					Collections.reverse(calendar);
				}
		}
			
		return currentMatchId;
	}
	
	/**
	 * Returns a new calendar holding only this competition's matches, compared by id ignoring
	 * case, with its current match worked out again. Throws for a null or unknown id, and also
	 * when the index was never built.
	 */
	public TeamCalendarContent getCompetitionFiltered(String competitionId) throws Exception {
		if (competitionId == null || !this.mapCompetitions.containsKey(competitionId)) {
			throw new Exception("Something failed on generating Competition Filtered. Check if you arg with a non-null CompetitionId");
		}
		
		List<CompetitionSeason> competitionSeasons = new ArrayList<CompetitionSeason>();
		competitionSeasons.add(this.mapCompetitions.get(competitionId));
		
		List<Match> matches = new ArrayList<Match>();
		for (Match match : this.getMatches()) {
			if (match.getCompetitionId() != null && match.getCompetitionId().equalsIgnoreCase(competitionId)) {
				matches.add(match);
			}
		}
		
		return new TeamCalendarContent(matches, competitionSeasons);
	}
	
}
