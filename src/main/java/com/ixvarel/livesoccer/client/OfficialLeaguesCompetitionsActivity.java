/*
 * Shows the official league competitions as a vertical card list. onCreate builds the layout and
 * attaches an empty adapter, then starts a background fetch of competition offers while a progress
 * dialog is shown. When the fetch ends, the seasons of the first offer fill the adapter, the list
 * is refreshed and the dialog is closed.
 */
package com.ixvarel.livesoccer.client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvarel.livesoccer.client.common.model.config.CompetitionOffer;
import com.ixvarel.livesoccer.client.core.services.CompetitionService;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.util.List;

public class OfficialLeaguesCompetitionsActivity extends BaseLiveSoccerActivity {

	private static final String TAG = OfficialLeaguesCompetitionsActivity.class.getSimpleName();

	private RecyclerView mRecyclerView;
	private OfficialLeaguesCompetitionsAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_official_leagues_competions);

		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITH_MENU);
		getSupportActionBar().setIcon(null);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.navigation_drawer_option_liga_portugal));

		mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
		LinearLayoutManager llm = new LinearLayoutManager(OfficialLeaguesCompetitionsActivity.this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(llm);

		mAdapter = new OfficialLeaguesCompetitionsAdapter(this);
		// The adapter starts with no array, so the list shows no rows until loadCompetitions
		// supplies seasons.
		mRecyclerView.setAdapter(mAdapter);

		loadCompetitions();
	}

	private void loadCompetitions() {
		AsyncTask<Void, Void, List<CompetitionOffer>> mAsyncTask = new AsyncTask<Void, Void, List<CompetitionOffer>>() {

			List<CompetitionOffer> listCompetitionOffers;

			@Override
			protected void onPreExecute() {
				ProgressController.startDialog(OfficialLeaguesCompetitionsActivity.this);
				super.onPreExecute();
			}

			@Override
			protected List<CompetitionOffer> doInBackground(Void... params) {
				try {
					// Runs off the main thread. An IOException is logged and turned into null,
					// which onPostExecute treats the same way as an empty result.
					listCompetitionOffers = CompetitionService.getCompetitionOfferOfficial();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
					listCompetitionOffers = null;
				}

				return listCompetitionOffers;
			}

			@Override
			protected void onPostExecute(List<CompetitionOffer> listCompetitionOffers) {
				// On a null or empty result only the dialog is closed. The list stays empty and no
				// error is shown.
				if (listCompetitionOffers == null || listCompetitionOffers.isEmpty()) {
					ProgressController.stopDialog();
					return;
				}

				// Only the seasons of the first offer are used; any further offers are ignored.
				// notifyDataSetChanged must follow, because the setter only stores the array.
				mAdapter.setListCompetitionSeasons(listCompetitionOffers.get(0)
						.getCompetitionSeasons());
				mAdapter.notifyDataSetChanged();

				ProgressController.stopDialog();

				super.onPostExecute(listCompetitionOffers);
			}
		};

		mAsyncTask.execute();
	}

}
