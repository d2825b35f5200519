package com.ixvarel.livesoccer.client;

/**
 * The team screen (extras TEAM_EXTRA_ID, TEAM_EXTRA_NAME, TEAM_EXTRA_NOTIFICATION); all of it is in
 * BaseTeamActivity.
 */
public class TeamActivity extends BaseTeamActivity {
}
