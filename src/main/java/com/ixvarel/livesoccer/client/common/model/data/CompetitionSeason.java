/*
 * A competition in one season, extending BaseDataDetails: ids, a rank with a separate override, a
 * type, the current round id, week info, and lists of matches, round groups and teams. Only rank
 * and round groups can be replaced; matches grow one at a time through addMatch.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.CompetitionSeasonType;

import java.util.ArrayList;
import java.util.List;

public class CompetitionSeason extends BaseDataDetails {

	private static final long serialVersionUID = -2454552383299567351L;

	private String competitionId;
	private String competitionName;
	private String seasonId;
	private String areaId;
	private Integer rank;
	/**
	 * Stored apart from rank; setRank changes only rank, never this value.
	 */
	private Integer rankOverride;
	private CompetitionSeasonType type;
	private String currentRoundId;
	private GameWeeksInfo weeksInfo;
	private List<Match> matches;
	private List<RoundGroup> roundGroups;
	private List<Team> teams;

	public String getCompetitionId() {
		return competitionId;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public String getAreaId() {
		return areaId;
	}

	public Integer getRank() {
		return rank;
	}

	public Integer getRankOverride() {
		return rankOverride;
	}

	public CompetitionSeasonType getType() {
		return type;
	}

	public String getCurrentRoundId() {
		return currentRoundId;
	}

	public GameWeeksInfo getWeeksInfo() {
		return weeksInfo;
	}

	public List<Match> getMatches() {
		return matches;
	}

	public List<RoundGroup> getRoundGroups() {
		return roundGroups;
	}

	public List<Team> getTeams() {
		return teams;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public void setRoundGroups(List<RoundGroup> roundGroups) {
		this.roundGroups = roundGroups;
	}

	public void addMatch(Match match) {
		// The list is created on the first addMatch, so getMatches returns null for a season that
		// has had no match added.
		if (matches == null) {
			matches = new ArrayList<Match>();
		}
		matches.add(match);
	}
}
