/*
 * Adds no behaviour to its fragments-based parent; it only declares keys for intent extras, and
 * each key's value is its own constant name.
 */
package com.ixvarel.livesoccer.client;

public class BaseCompetitionActivity extends BaseLiveSoccerFragmentsActivity {

	public static final String EXTRA_GAMEWEEK = "EXTRA_GAMEWEEK";
	public static final String EXTRA_COMPETITION_OPEN_TAB_TEAMS = "EXTRA_COMPETITION_OPEN_TAB_TEAMS";
	public static final String EXTRA_COMPETITION_OBJ = "EXTRA_COMPETITION_OBJ";
	public static final String EXTRA_ROUND_ID = "EXTRA_ROUND_ID";
	public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
	public static final String EXTRA_CALENDAR_PAGE = "EXTRA_CALENDAR_PAGE";
}
