/*
 * Holds the competitions and matches listed together for a calendar. The sizing constructor
 * creates both lists empty, the list constructor keeps the caller's lists as given, and the add
 * methods append to whichever lists are current.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchesCalendar implements Serializable {

	private static final long serialVersionUID = -5355392954639900338L;

	private List<CompetitionSeason> competitions;

	private List<Match> matches;

	public MatchesCalendar() {
		super();
	}

	/**
	 * The counts only set initial capacity; both are unboxed, so each must be non-null and not
	 * negative.
	 */
	public MatchesCalendar(Integer competitionsCount, Integer matchesCount) {
		super();
		this.competitions = new ArrayList<CompetitionSeason>(competitionsCount);
		this.matches = new ArrayList<Match>(matchesCount);
	}

	public MatchesCalendar(List<CompetitionSeason> competitions, List<Match> matches) {
		super();
		this.competitions = competitions;
		this.matches = matches;
	}

	/**
	 * Requires competitions to be non-null, as it is after the sizing constructor; the no-argument
	 * constructor leaves both lists null until a setter runs, and the same holds for matches in
	 * addMatch and addMatches.
	 */
	public void addCompetition(CompetitionSeason competition) {
		competitions.add(competition);
	}

	public void addMatch(Match match) {
		this.matches.add(match);
	}

	public List<CompetitionSeason> getCompetitions() {
		return competitions;
	}

	public void setCompetitions(List<CompetitionSeason> competitions) {
		this.competitions = competitions;
	}

	public List<Match> getMatches() {
		return matches;
	}

	public void setMatches(List<Match> matches) {
		this.matches = matches;
	}

	public void addMatches(List<Match> matches) {
		this.matches.addAll(matches);
	}

}
