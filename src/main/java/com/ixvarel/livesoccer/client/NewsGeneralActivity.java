/*
 * Hosts the general news screen. It inflates the layout that holds the news fragment, shows the
 * navigation drawer with its menu and sets the action bar title. Menu items the base activity
 * leaves unhandled are passed on to that fragment.
 */
package com.ixvarel.livesoccer.client;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseLiveSoccerFragment;

public class NewsGeneralActivity extends BaseLiveSoccerActivity {

	private BaseLiveSoccerFragment mNewsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_activity_layout);

		// Find view fragment
		mNewsFragment = (BaseLiveSoccerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragmentNewsFragment);

		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITH_MENU);

		getSupportActionBar().setTitle(
				getResources().getString(R.string.news_general_activity_actionbar_title));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean processed = super.onOptionsItemSelected(item);

		// The fragment sees only items the base class did not process. The method still returns
		// just the base result, so an item the fragment handles is reported as false.
		if (mNewsFragment != null && !processed)
			mNewsFragment.onBaseActivityOptionClick(item);

		return processed;
	}
}
