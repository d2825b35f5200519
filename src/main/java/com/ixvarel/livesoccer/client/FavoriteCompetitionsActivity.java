/*
 * Lists competition offers fetched from CompetitionService through a ListAdapterAllCompetitions.
 * onCreate sets the drawer type and title from optional intent extras and attaches the adapter
 * before loading starts. loadCompetitions then fetches the offers on a background thread behind a
 * progress dialog and passes them to the adapter. If the fetch yields nothing, it fills the list's
 * empty view with a no-competitions indicator instead. onResume asks the adapter to refresh its
 * competition positions each time the screen returns.
 */
package com.ixvarel.livesoccer.client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvarel.livesoccer.client.common.model.config.CompetitionOffer;
import com.ixvarel.livesoccer.client.core.services.CompetitionService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterAllCompetitions;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.util.List;

public class FavoriteCompetitionsActivity extends BaseLiveSoccerActivity {

	private static final String TAG = FavoriteCompetitionsActivity.class.getSimpleName();

	/**
	 * Optional extras carry the drawer type as a NavigationDrawerType ordinal, the title as a
	 * string resource id, and a boolean that is passed on to the adapter with the list.
	 */
	public static final String EXTRA_ACTION_BAR_NAVIGATION_TYPE = "EXTRA_ACTION_BAR_NAVIGATION_TYPE";
	public static final String EXTRA_ACTION_BAR_TITLE_RES = "EXTRA_ACTION_BAR_TITLE_RES";
	public static final String EXTRA_COMPETITION_OPEN_TEAM_TAB = "EXTRA_COMPETITION_OPEN_TEAM_TAB";

	private ListView listView;
	private ListAdapterAllCompetitions listAdapterAllCompetitions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.Theme_SoccerWay);
		setContentView(R.layout.favorite_competitions_list_view_base);

		// The ordinal defaults to WITH_MENU. A value outside the enum's range makes
		// values()[navigationType] throw ArrayIndexOutOfBoundsException.
		int navigationType = getIntent().getIntExtra(EXTRA_ACTION_BAR_NAVIGATION_TYPE, MainNavigationDrawerActivity.NavigationDrawerType.WITH_MENU.ordinal());
		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.values()[navigationType]);

		// The extra is read as a resource id, and the favorite competitions title is the default.
		getSupportActionBar().setTitle(getIntent().getIntExtra(EXTRA_ACTION_BAR_TITLE_RES, R.string.actionbar_navigation_favorite_competitions));

		listView = (ListView) findViewById(android.R.id.list);
		// The adapter is created and attached before loading, so onResume always finds it
		// non-null.
		listAdapterAllCompetitions = new ListAdapterAllCompetitions(FavoriteCompetitionsActivity.this);
		listView.setAdapter(listAdapterAllCompetitions);

		loadCompetitions();
	}

	@Override
	protected void onResume() {
		if (listAdapterAllCompetitions != null) {
			listAdapterAllCompetitions.refreshCompetitionPositions();
		}
		super.onResume();
	}

	private void loadCompetitions() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			// Stays null when the request throws IOException, and onPostExecute reads that as no
			// data.
			List<CompetitionOffer> listCompetitionOffers;

			@Override
			protected void onPreExecute() {
				ProgressController.startDialog(FavoriteCompetitionsActivity.this);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					listCompetitionOffers = CompetitionService.getCompetitionOffer();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (listCompetitionOffers != null) {
					// A non-null list, even an empty one, goes to the adapter. The open-team-tab
					// flag is read from the intent at this point and defaults to false.
					listAdapterAllCompetitions.addListCompetitions(listCompetitionOffers, getIntent().getBooleanExtra(EXTRA_COMPETITION_OPEN_TEAM_TAB, false));
				} else if (listView != null) {
					// The empty view is only configured on this failure path, where the no-data
					// layout is generated with NO_COMPETITIONS.
					listView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
					ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_COMPETITIONS);
				}
				// The dialog is stopped in both branches.
				ProgressController.stopDialog();
				super.onPostExecute(result);
			}
		};

		task.execute();
	}

}
