/*
 * Carries a batch of updated data, either as a flat list of matches or as competition seasons that
 * each hold matches, together with a timestamp. addMatch and addCompetition create their list on
 * first use, so callers can build an update one item at a time. getTimestamp derives the newest
 * match update time from whichever list is present.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Update implements Serializable {

	private static final long serialVersionUID = -3304350657340724441L;

	private List<CompetitionSeason> competitionSeasons;
	private List<Match> matches;

	private Long timestamp;

	public List<CompetitionSeason> getCompetitionSeasons() {
		return competitionSeasons;
	}

	public List<Match> getMatches() {
		return matches;
	}

	/**
	 * Lazily computes the latest match update time, or -1 if none is known.
	 */
	public Long getTimestamp() {
		// The computed value is kept in the field, so later calls return it without rescanning
		// until setTimestamp replaces it.
		if (timestamp != null) {
			return timestamp;
		}
		timestamp = -1L;
		// The flat match list takes precedence, and seasons are scanned only when matches is null.
		// For lastUpdated values 5, null and 9, the result is 9, because null entries are skipped.
		if (matches != null) {
			for (Match m : matches) {
				if (m.getLastUpdated() != null) {
					if (m.getLastUpdated() > timestamp) {
						timestamp = m.getLastUpdated();
					}
				}
			}
		} else if (competitionSeasons != null) {
			for (CompetitionSeason cseason : competitionSeasons) {
				for (Match m : cseason.getMatches()) {
					if (m.getLastUpdated() != null) {
						if (m.getLastUpdated() > timestamp) {
							timestamp = m.getLastUpdated();
						}
					}
				}
			}
		}
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void addCompetition(CompetitionSeason cs) {
		if (competitionSeasons == null) {
			competitionSeasons = new ArrayList<CompetitionSeason>();
		}
		competitionSeasons.add(cs);
	}

	public void setCompetitionSeasons(List<CompetitionSeason> competitionSeasons) {
		this.competitionSeasons = competitionSeasons;
	}

	public void setMatches(List<Match> matches) {
		this.matches = matches;
	}

	public void addMatch(Match m) {
		if (matches == null) {
			matches = new ArrayList<Match>();
		}
		matches.add(m);
	}

}
