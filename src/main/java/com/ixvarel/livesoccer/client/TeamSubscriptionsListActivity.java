/*
 * Shows the followed teams in a list whose adapter is made once in onCreate and refilled in every
 * onResume.
 */
package com.ixvarel.livesoccer.client;

import android.os.Bundle;
import android.widget.ListView;

import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterTeamSubscriptions;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;

/**
 * The drawer's "My teams": the teams the user follows, kept in the stored user.
 */
public class TeamSubscriptionsListActivity extends BaseLiveSoccerActivity {

	private ListAdapterTeamSubscriptions mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_base);
		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITH_MENU);
		getSupportActionBar().setTitle(R.string.navigation_drawer_option_my_teams);
		mAdapter = new ListAdapterTeamSubscriptions(this);
		((ListView) findViewById(android.R.id.list)).setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilled on every resume, so teams followed or dropped on another screen show up when
		// the user comes back.
		mAdapter.addSubscribedTeamsList(AsyncConfigService.getInstance(getApplicationContext()).getSubscribedTeamsListLocally());
	}
}
