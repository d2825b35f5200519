/*
 * Gathers MatchEvent entries that share one moment of a match under a single group carrying team,
 * opponent, type, an optional video and the order it was received in. addMatchEvent creates the
 * event list on first use and fills the group's minute and minuteExtra from the first events that
 * have them. The minute helpers then test, add or format those two values.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchEventGroup implements Serializable {

	private static final long serialVersionUID = 4615227773331851519L;

	private Integer minute;

	private Integer minuteExtra;

	private String eventId;

	private String matchid;

	private String opponentTeamId;

	public String getOpponentTeamId() {
		return opponentTeamId;
	}

	public void setOpponentTeamId(String opponentTeamId) {
		this.opponentTeamId = opponentTeamId;
	}

	/**
	 * Treats both null and zero as no added time, so 90 with 0 gives false and 90 with 2 gives
	 * true.
	 */
	public boolean hasMinuteExtra() {
		return minuteExtra != null && minuteExtra != 0;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * Adds the added minutes to the base minute, e.g. 90 and 3 give 93, and returns minute
	 * unchanged when minuteExtra is null. Both values are unboxed in the sum, so minute must be
	 * set whenever minuteExtra is.
	 */
	public Integer getMinutesTotal() {
		return minuteExtra == null ? minute : minute + minuteExtra;
	}

	public Integer getMinute() {
		return minute;
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}

	public Integer getMinuteExtra() {
		return minuteExtra;
	}

	public void setMinuteExtra(Integer minuteExtra) {
		this.minuteExtra = minuteExtra;
	}

	/**
	 * minute and minuteExtra are each taken from an event only while still null, so the group
	 * keeps the first non-null values it sees and later events never change them; the list starts
	 * with room for two events.
	 */
	public void addMatchEvent(MatchEvent event) {
		if (events == null) {
			events = new ArrayList<MatchEvent>(2);
		}
		if (minute == null) {
			minute = event.getMinute();
		}
		if (minuteExtra == null) {
			minuteExtra = event.getMinuteExtra();
		}
		this.events.add(event);
	}

	public String getMatchid() {
		return matchid;
	}

	/**
	 * Stays null until the first addMatchEvent or setEvents call.
	 */
	private List<MatchEvent> events;

	private String teamId;

	private MatchEventType type;

	private Video video;

	private Integer receivedOrder;

	public MatchEventGroup() {
		super();
	}

	public MatchEventGroup(String eventId, String matchid, String teamId, String opponentTeamId, MatchEventType type) {
		super();
		this.teamId = teamId;
		this.opponentTeamId = opponentTeamId;
		this.type = type;
		this.matchid = matchid;
		this.eventId = eventId;
	}

	public List<MatchEvent> getEvents() {
		return events;
	}

	public String getTeamId() {
		return teamId;
	}

	public MatchEventType getType() {
		return type;
	}

	public void setEvents(List<MatchEvent> events) {
		this.events = events;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setType(MatchEventType type) {
		this.type = type;
	}

	public Video getVideo() {
		return video;
	}

	public void setVideo(Video video) {
		this.video = video;
	}

	public Integer getReceivedOrder() {
		return receivedOrder;
	}

	public void setReceivedOrder(Integer receivedOrder) {
		this.receivedOrder = receivedOrder;
	}

	public boolean checkIsGoalEvent() {
		return getType() == MatchEventType.GOAL || getType() == MatchEventType.OWN_GOAL || getType() == MatchEventType.PENALTY_GOAL
				|| getType() == MatchEventType.PENALTY_SHOOTOUT_GOAL;
	}

	/**
	 * Builds text such as "45'+2'" from 45 and 2; an added minute that is null, zero or negative
	 * is left out, giving "45'".
	 */
	public String toStringMinuteComplete() {
		String _prog = getMinute() + "'";
		if (getMinuteExtra() != null && getMinuteExtra() > 0) {
			_prog += "+" + getMinuteExtra() + "'";
		}
		return _prog;
	}

}
