/*
 * Groups a season's player statistics into four lists: goals, assists, red cards and yellow cards.
 * Each list is held by reference, exactly as it was passed to the constructor or a setter.
 * getStatsByType lets a caller choose one list by PlayerStatsType instead of calling the four
 * getters directly.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.PlayerStatsType;

import java.util.List;

public class SeasonStatisticsAggregator {

	private List<PlayerSeasonStatsElement> goalsStats;
	private List<PlayerSeasonStatsElement> assistsStats;
	private List<PlayerSeasonStatsElement> redCardsStats;
	private List<PlayerSeasonStatsElement> yellowCardStats;

	public SeasonStatisticsAggregator(List<PlayerSeasonStatsElement> goalsStats,
			List<PlayerSeasonStatsElement> assistsStats, List<PlayerSeasonStatsElement> redCardsStats,
			List<PlayerSeasonStatsElement> yellowCardStats) {
		this.goalsStats = goalsStats;
		this.assistsStats = assistsStats;
		this.redCardsStats = redCardsStats;
		this.yellowCardStats = yellowCardStats;
	}

	/**
	 * Leaves all four lists null until their setters run.
	 */
	public SeasonStatisticsAggregator() {
	}

	/**
	 * Maps each of the four handled types to its list; the result is null if that list was never
	 * set. A null type throws NullPointerException from the enum switch, and any other
	 * PlayerStatsType constant reaches default and throws UnsupportedOperationException.
	 */
	public List<PlayerSeasonStatsElement> getStatsByType(PlayerStatsType type) {
		switch (type) {
		case GOALS:
			return getGoalsStats();
		case ASSISTS:
			return getAssistsStats();
		case RED_CARDS:
			return getRedCardsStats();
		case YELLOW_CARDS:
			return getYellowCardStats();
		default:
			throw new UnsupportedOperationException("Received unknown stats type: " + type.toString());
		}
	}

	public List<PlayerSeasonStatsElement> getGoalsStats() {
		return goalsStats;
	}

	public void setGoalsStats(List<PlayerSeasonStatsElement> goalsStats) {
		this.goalsStats = goalsStats;
	}

	public List<PlayerSeasonStatsElement> getAssistsStats() {
		return assistsStats;
	}

	public void setAssistsStats(List<PlayerSeasonStatsElement> assistsStats) {
		this.assistsStats = assistsStats;
	}

	public List<PlayerSeasonStatsElement> getRedCardsStats() {
		return redCardsStats;
	}

	public void setRedCardsStats(List<PlayerSeasonStatsElement> redCardsStats) {
		this.redCardsStats = redCardsStats;
	}

	public List<PlayerSeasonStatsElement> getYellowCardStats() {
		return yellowCardStats;
	}

	public void setYellowCardStats(List<PlayerSeasonStatsElement> yellowCardStats) {
		this.yellowCardStats = yellowCardStats;
	}

}
