/*
 * One round or group of a season: ids and names, an order, a RoundType, week info, and its matches
 * and aggregate matches. Only the two match lists have setters; every other field is read-only and
 * null on a new instance.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.RoundType;

import java.io.Serializable;
import java.util.List;

public class RoundGroup implements Serializable {

	private static final long serialVersionUID = -4309633437721124673L;

	private String roundId;
	private String roundName;
	private String seasonId;
	private String groupId;
	private String groupName;
	/**
	 * Boxed Integer, so it can be null; unboxing it, for instance to sort rounds, needs a null
	 * check first.
	 */
	private Integer order;
	private RoundType roundType;
	private GameWeeksInfo weeksInfo;
	private List<Match> matches;
	private List<AggregateMatch> aggregateMatches;

	public String getRoundId() {
		return roundId;
	}

	public String getRoundName() {
		return roundName;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public Integer getOrder() {
		return order;
	}

	public RoundType getRoundType() {
		return roundType;
	}

	public GameWeeksInfo getWeeksInfo() {
		return weeksInfo;
	}

	public List<Match> getMatches() {
		return matches;
	}

	public List<AggregateMatch> getAggregateMatches() {
		return aggregateMatches;
	}

	public void setMatches(List<Match> matches) {
		this.matches = matches;
	}

	public void setAggregateMatches(List<AggregateMatch> aggregateMatches) {
		this.aggregateMatches = aggregateMatches;
	}
}
