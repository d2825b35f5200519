/*
 * onCreate builds the list, registers a local receiver for the pollers' broadcasts and starts
 * loadLiveMatches, seeded with the Update the splash may have put in the intent. Pull-to-refresh
 * calls loadLiveMatches with null, so a refresh always fetches. The receiver and the load both
 * feed the one ListAdapterLiveMatches, whose onCompleteListFilled callback ends the refresh
 * spinner. onDestroy unregisters the receiver and clears the main-screen flag, and it resets the
 * filter only when the activity is finishing.
 */
package com.ixvarel.livesoccer.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvarel.livesoccer.client.ads.AdvertiseController;
import com.ixvarel.livesoccer.client.common.model.VideoHighlight;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterLiveMatches;
import com.ixvarel.livesoccer.client.menu.LiveMatchesFilterController;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesServiceDammy;
import com.ixvarel.livesoccer.client.utils.NotificationIntentGeneratorUtil;
import com.ixvarel.livesoccer.client.utils.StackActivitiesController;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: today's live matches grouped by competition, the highlight videos carousel on
 * top, the live filter and the search in the action bar, kept fresh by the live-match pollers.
 */
public abstract class BaseMainActivity extends BaseLiveSoccerActivity implements ListAdapterLiveMatches.OnCompleteLiveMatchesListCallback {

	protected static final String TAG = "MainActivity";

	private ListAdapterLiveMatches mAdapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Two actions share this receiver: a full update goes to updateList, and any other action
	 * (only the minutes one is registered) goes to updateMinutesMatches. The list is redrawn in
	 * both cases, even when the update extra is null.
	 */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		@SuppressWarnings("unchecked")
		public void onReceive(Context context, Intent intent) {
			// LocalBroadcastManager delivers on the main thread, so the adapter is touched from
			// the UI thread here.
			if ("BROADCAST_ACTION_UPDATE".equals(intent.getAction())) {
				Update update = (Update) intent.getSerializableExtra("UPDATE_LIVE_MATCHES_EXTRA");
				if (update != null) {
					mAdapter.updateList(update);
				}
			} else {
				mAdapter.updateMinutesMatches((List<Match>) intent.getSerializableExtra("UPDATE_MATCHES_MINUTES_EXTRA"));
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * The highlight videos of the carousel; called off the UI thread, null when they cannot be
	 * loaded.
	 */
	protected abstract List<VideoHighlight> getHighlightListVideos();

	/**
	 * With CLEAR_TOP and SINGLE_TOP an existing main screen is brought forward and gets
	 * onNewIntent, which only stores this intent; the update extra is loaded only by a newly
	 * created instance.
	 */
	public static void startMainActivity(Activity activity, Update update) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("UPDATE_OBJ_EXTRA", update);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Ads start before super.onCreate; a failure is only logged and the screen still opens.
		try {
			AdvertiseController.startAdvertiseController(this);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_live_matches_layout);
		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.HOME_PAGE);
		// Cleared again in onDestroy.
		StackActivitiesController.setMainActivityOpened(true);

		mAdapter = new ListAdapterLiveMatches(this, this);
		((ListView) findViewById(R.id.lvLiveMatches)).setAdapter(mAdapter);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLiveMatches);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// null makes doInBackground fetch fresh matches instead of reusing the splash's
				// update.
				loadLiveMatches(null);
			}
		});

		IntentFilter filter = new IntentFilter("BROADCAST_ACTION_UPDATE");
		filter.addAction("BROADCAST_ACTION_UPDATE_MINUTES");
		// Registered on the application context, so onDestroy must unregister it or the receiver
		// would outlive the screen.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver, filter);

		// When the splash already loaded an Update, the first load skips one network fetch.
		loadLiveMatches((Update) getIntent().getSerializableExtra("UPDATE_OBJ_EXTRA"));
		NotificationIntentGeneratorUtil.handleNotificationsOnMainActivity(this, getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Notifications are handed on from onCreate only: a video notification names this screen
		// as its final destination, and handing it on again would restart this screen endlessly.
		setIntent(intent);
	}

	/**
	 * Loads the live matches (unless the splash already did) and the highlight videos, then fills
	 * the list through the current filter.
	 */
	private void loadLiveMatches(final Update splashUpdate) {
		// highlights is written in doInBackground and read in onPostExecute; AsyncTask makes
		// background writes visible to onPostExecute.
		new AsyncTask<Void, Void, Update>() {
			private List<VideoHighlight> highlights;

			@Override
			protected Update doInBackground(Void... params) {
				Update update = splashUpdate;
				try {
					// A failed fetch is logged and leaves update null, which onPostExecute turns
					// into an empty list.
					if (update == null) {
						update = MatchService.getLiveMatches("1");
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
				// Asked for even when the match fetch failed, so the carousel can show without
				// matches.
				highlights = getHighlightListVideos();
				return update;
			}

			@Override
			protected void onPostExecute(Update update) {
				// Cleared first, so a refresh replaces the content instead of appending to it.
				mAdapter.clearContent();
				mAdapter.setHighlightVideos(getSupportFragmentManager(), highlights, mSwipeRefreshLayout);
				if (update != null && update.getCompetitionSeasons() != null) {
					mAdapter.addListCompetitions(update.getCompetitionSeasons());
					// Math.max only moves the pollers' shared timestamp forward: a stored 1200
					// stays when this update carries 1000.
					UpdateLiveMatchesServiceDammy.timeStamp = Math.max(UpdateLiveMatchesServiceDammy.timeStamp, update.getTimestamp());
				} else {
					// An empty list still goes through addListCompetitions and the filter below,
					// so the list is rebuilt in the failure case too.
					mAdapter.addListCompetitions(new ArrayList<>());
				}
				LiveMatchesFilterController.getInstance(BaseMainActivity.this).refreshList(mAdapter);
			}
		}.execute();
	}

	@Override
	public void onCompleteListFilled() {
		// Ends the spinner after both the first load and a pull-to-refresh.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu_options, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_main_filter) {
			LiveMatchesFilterController.getInstance(this).showFilterPopup(mAdapter);
			return true;
		} else if (item.getItemId() == R.id.menu_main_search) {
			startActivity(new Intent(this, SearchActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateReceiver);
		StackActivitiesController.setMainActivityOpened(false);
		// A rotation recreates the activity without finishing it, so the filter choice survives
		// that and is reset only on a real exit.
		if (isFinishing()) {
			LiveMatchesFilterController.getInstance(this).appFinishReset();
		}
		super.onDestroy();
	}
}
