/*
 * Holds a team's match calendar and its competition seasons, and picks the match a screen should
 * open on. setListMatches sorts the list in place with TeamService.COMPARATOR_TEAM_CALENDAR and
 * then runs detectCurrentMatch on it. setCompetitionSeasons rebuilds the ID-keyed map used for
 * lookups. getCompetitionFiltered builds a new instance from one competition's matches, repeating
 * the sorting and detection on that subset.
 */
package com.ixvarel.livesoccer.client.core.entities;

import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.services.TeamService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamCalendarContent implements Serializable {

	private static final int MIN_FIXTURE_MATCHES_TO_VIEW = 4;

	// Items for successfull Calendar load
	private List<Match> matches;
	/**
	 * Keyed by getCompetitionId; setMapCompetitions replaces it without updating
	 * competitionSeasons.
	 */
	private Map<String, CompetitionSeason> mapCompetitions;
	private List<CompetitionSeason> competitionSeasons;
	private String currentMatchId;

	public TeamCalendarContent(List<Match> matches, List<CompetitionSeason> competitionSeasons) {
		setListMatches(matches);
		setCompetitionSeasons(competitionSeasons);
	}

	public TeamCalendarContent() {
	}

	public CompetitionSeason getCompetitionByCompId(String compId) {
		CompetitionSeason returning = null;

		if (compId != null) {
			if (mapCompetitions != null) {
				returning = mapCompetitions.get(compId);
			}
		}

		return returning;
	}

	/**
	 * @return null if wasn't possible to find a Current match (play or
	 *         fixture).
	 */
	public String getCurrentMatchId() {
		return currentMatchId;
	}

	public Map<String, CompetitionSeason> getMapCompetitions() {
		if (mapCompetitions == null) {
			mapCompetitions = new HashMap<String, CompetitionSeason>();
		}
		return mapCompetitions;
	}

	public List<CompetitionSeason> getCompetitionSeasons() {
		if (competitionSeasons == null) {
			competitionSeasons = new ArrayList<CompetitionSeason>();
		}
		return competitionSeasons;
	}

	public void setCompetitionSeasons(List<CompetitionSeason> competitionSeasons) {

		this.competitionSeasons = competitionSeasons;

		// Clearing rather than replacing means a map passed to setMapCompetitions is emptied and
		// refilled here.
		if (mapCompetitions == null) {
			mapCompetitions = new HashMap<String, CompetitionSeason>();
		} else {
			mapCompetitions.clear();
		}

		// A null argument becomes an empty list through getCompetitionSeasons, giving an empty
		// map; with duplicate competition IDs the later season wins.
		for (CompetitionSeason compSeason : this.getCompetitionSeasons()) {
			mapCompetitions.put(compSeason.getCompetitionId(), compSeason);
		}

	}

	public List<Match> getMatches() {
		if (matches == null) {
			matches = new ArrayList<Match>();
		}
		return matches;
	}

	public void setListMatches(List<Match> listMatches) {

		this.matches = listMatches;
		if (listMatches != null) {
			// Sorting changes the caller's list, which the field still references.
			Collections.sort(listMatches, TeamService.COMPARATOR_TEAM_CALENDAR);
		} else {
			new ArrayList<Match>();
		}
		// For a null list getMatches supplies an empty one, so currentMatchId becomes null.
		setCurrentMatchId(detectCurrentMatch(getMatches(), MIN_FIXTURE_MATCHES_TO_VIEW));
	}

	public void setMapCompetitions(Map<String, CompetitionSeason> mapCompetitions) {
		this.mapCompetitions = mapCompetitions;
	}

	/**
	 * Set the Logic to detect any CurrentMatch. This match will be the flag to
	 * appear on start of Screen.
	 * 
	 * @param matchesToEval
	 * @param nextMatchNumber
	 */
	private String detectCurrentMatch(final List<Match> matchesToEval, final int nextMatchNumber) {
		// The result is the first fixture after the last played match, else the last played match,
		// else null; entries with a null or other status neither count nor reset.
		String currentMatchId = null;

		if ((matchesToEval != null) && (!matchesToEval.isEmpty())) {

			int nextGameCount = 0;

			for (Match match : matchesToEval) {

				if (match.getStatus() != null) {

					// Keep the first fixture after the latest played match
					if (match.getStatus().equals(MatchStatus.FIXTURE)) {

						if (currentMatchId == null) {
							currentMatchId = match.getMatchId();
						} else {
							nextGameCount++;

							// With 4: P, F1, F2, F3, F4, F5 makes F1 the candidate and F2 to F5
							// raise the count to 4, so F1 is returned at F5 and later matches,
							// even played ones, are not examined.
							if (nextGameCount >= nextMatchNumber) {
								return currentMatchId;
							}

						}

					} else if (match.getStatus().equals(MatchStatus.PLAYED)) {
						// A played match restarts the search after it
						currentMatchId = null;
						nextGameCount = 0;
					}

				}
			}

			// Example: P, P, F1, P, F2, F3 resets at the third P, leaves F2 as candidate with
			// count 1, and returns F2 here.
			if (currentMatchId != null) {
				return currentMatchId;
			}

			// List reverted for Latest Played it will be first on list
			List<Match> reversedMatches = matchesToEval;
			// This reverses the caller's list in place, which is the matches field when called
			// from setListMatches, so it must be reversed back before returning.
			Collections.reverse(reversedMatches);

			for (Match match : reversedMatches) {
				if (match.getStatus() != null) {
					// Reached only when no fixture follows the last played match, such as an
					// all-played calendar; the first PLAYED in reverse order is the latest one.
					if (match.getStatus().equals(MatchStatus.PLAYED) && currentMatchId == null) {
						currentMatchId = match.getMatchId();
						break;
					}
				}
			}

			// Revert back to normal chronological order
			Collections.reverse(reversedMatches);

		}

		return currentMatchId;

	}

	public TeamCalendarContent getCompetitionFiltered(final String competitionId) throws Exception {
		TeamCalendarContent competitionFiltered = null;

		// The map lookup is case-sensitive while the match filter below ignores case; a null or
		// unknown ID throws rather than returning null.
		if ((competitionId != null) && (mapCompetitions.containsKey(competitionId))) {

			List<CompetitionSeason> listCompSeason = new ArrayList<CompetitionSeason>();
			listCompSeason.add(mapCompetitions.get(competitionId));

			List<Match> filteredMatches = new ArrayList<Match>();
			for (Match m : getMatches()) {
				if ((m.getCompetitionId() != null) && (m.getCompetitionId().equalsIgnoreCase(competitionId))) {
					filteredMatches.add(m);
				}
			}

			// The copy shares the same Match objects in a new list and detects its own current
			// match within this competition only.
			competitionFiltered = new TeamCalendarContent(filteredMatches, listCompSeason);

		} else {
			throw new Exception(
					"Something failed on generating Competition Filtered. Check if you arg with a non-null CompetitionId");
		}

		return competitionFiltered;
	}

	public void setCurrentMatchId(String currentMatchId) {
		this.currentMatchId = currentMatchId;
	}

}
