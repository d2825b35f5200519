/*
 * A reminder for one match: its id, a calendar event id, both team names, the match time as a
 * long, and a showed flag. Both constructors reach the same state; the String form parses the date
 * first.
 */
package com.ixvarel.livesoccer.client.db;

import java.io.Serializable;

public class MatchReminder implements Serializable {

	private static final long serialVersionUID = -5898054870871072987L;

	private String matchId;
	private String calendarEventId;
	private String teamA;
	private String teamB;
	private long date;
	/**
	 * False on every new reminder; only setShowed changes it.
	 */
	private boolean showed;

	public MatchReminder(String matchId, String calendarEventId, String teamA, String teamB, long date) {
		this.matchId = matchId;
		this.calendarEventId = calendarEventId;
		this.teamA = teamA;
		this.teamB = teamB;
		this.date = date;
	}

	/**
	 * Row form: the DATE_MATCH column holds the date in milliseconds as text.
	 */
	public MatchReminder(String matchId, String calendarEventId, String teamA, String teamB, String date) {
		// Long.parseLong throws NumberFormatException on null, empty or non-numeric text such as
		// "1.5e9"; "1500000000" becomes 1500000000L.
		this(matchId, calendarEventId, teamA, teamB, Long.parseLong(date));
	}

	public String getMatchId() {
		return matchId;
	}

	public String getCalendarEventId() {
		return calendarEventId;
	}

	public String getTeamA() {
		return teamA;
	}

	public String getTeamB() {
		return teamB;
	}

	public long getDate() {
		return date;
	}

	public boolean isShowed() {
		return showed;
	}

	public void setShowed(boolean showed) {
		this.showed = showed;
	}
}
