/*
 * Shows the classification table of one round of a mixed league-and-cup competition, switchable
 * between official and live data. setupView builds the list and its adapter, and setupInitialState
 * then builds the source banner controller and sets the title; both rely on that order. When the
 * adapter reports that loading is done, the table for the selected source is fetched in the
 * background through RoundService and handed to the adapter. While resumed, local update
 * broadcasts trigger live refetches when live data exists. The activity changes rounds through
 * selectRound, reached from its round selector dialog.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.MixLeagueCupActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationGroups;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.controllers.DataSourceController;
import com.ixvarel.livesoccer.client.controllers.MixLeagueCupTableContentAdapter;
import com.ixvarel.livesoccer.client.core.services.RoundService;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MixLeagueCupTableFragment extends BaseLiveSoccerFragment implements
        FragmentsInterface {

	/**
	 * Created in setupView; setupInitialState, selectRound, onResume and the fetch callbacks all
	 * use it, so they need a successful setupView first.
	 */
	private MixLeagueCupTableContentAdapter mixLeagueCupTableContentAdapter;
	private static final String TAG = MixLeagueCupTableFragment.class.getSimpleName();
    private TextView title;
	private MixLeagueCupActivity mixLeagueCupActivity;
	/**
	 * Decides whether the update receiver is registered and is passed to the adapter and the
	 * source controller.
	 */
	private boolean liveDataAvailable;
	private boolean officialDataAvailable;
	/**
	 * Supplies the season and round ids for every fetch; it may be null until a round is selected.
	 */
	private RoundGroup roundGroup;

	/**
	 * Refetches live data on each update broadcast, whatever source is currently selected.
	 */
	private BroadcastReceiver updateLiveMatchesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			fetchLiveData();
		}
	};

	private DataSourceController dataSourceController;

    public static MixLeagueCupTableFragment newInstance(MixLeagueCupActivity mixLeagueCupActivity, boolean officialDataAvailable, boolean liveDataAvailable, RoundGroup roundGroup) {
		MixLeagueCupTableFragment mixLeagueCupTableFragment = new MixLeagueCupTableFragment();
		mixLeagueCupTableFragment.mixLeagueCupActivity = mixLeagueCupActivity;
		mixLeagueCupTableFragment.liveDataAvailable = liveDataAvailable;
		mixLeagueCupTableFragment.officialDataAvailable = officialDataAvailable;
		mixLeagueCupTableFragment.roundGroup = roundGroup;
		return mixLeagueCupTableFragment;
    }

    public MixLeagueCupTableFragment() {
        // The instance is retained so that the round and flags set in newInstance survive
        // configuration changes, as they are not in arguments. The activity is taken again on
        // attach.
        setRetainInstance(true);
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// If the context is a different type, the field keeps the activity given to newInstance.
		if (context instanceof MixLeagueCupActivity) {
			mixLeagueCupActivity = (MixLeagueCupActivity) context;
		}
	}

	public RoundGroup getRoundGroup() {
		return roundGroup;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
		// Without an activity, the base class's view is returned and no setup runs.
		if (getActivity() == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		View view = null;
    	try {
			// setupView must run first, because setupInitialState uses the adapter and title it
			// creates. If either step throws, the view returned is null or only partly set up.
			view = setupView();
			setupInitialState();
		} catch (Exception e){
			Log.w(TAG, "Failed to setup fragment", e);
		}
    	return view;
    }

	private void setupInitialState() throws Exception {
		// The controller drives the data-source banner. Choosing a source switches the adapter's
		// mode and then fetches that source's table.
		dataSourceController = DataSourceController
				.newBuilder()
				.dataSourceBanner(findViewById(R.id.dataSourceHeader))
				.liveDataAvailable(liveDataAvailable)
				.officialDataAvailable(officialDataAvailable)
				.listener(new DataSourceController.SourceChangedlistener() {
					@Override
					public void onLiveSelected() {
						selectLive();
						fetchLiveData();
					}

					@Override
					public void onOfficialSelected() {
						selectOfficial();
						fetchOfficialData();
					}
				}).build();
		// Puts the adapter in the mode that matches the controller's initial selection.
		mixLeagueCupTableContentAdapter.selectLive(dataSourceController.isLiveDataSelected());
		if (roundGroup != null) {
			title.setText(roundGroup.getRoundName());
		}
	}

	private void selectOfficial() {
		mixLeagueCupTableContentAdapter.selectLive(false);
	}

	private void selectLive() {
		mixLeagueCupTableContentAdapter.selectLive(true);
	}


	@Override
	public void clearMemory() {
		super.clearMemory();
		// Detaches the listener, so banner changes no longer trigger fetches.
		dataSourceController.setListener(null);
	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem item) {
		switch (item.getItemId()) {
			// Opens the activity's round selector; the item counts as handled even when no
			// activity is held.
			case R.id.menu_mix_league_comp_filter:
				if(mixLeagueCupActivity != null) {
					mixLeagueCupActivity.createRoundTableSelectorDialog();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private View setupView() {
		// The view is passed to setFragmentView before the null check, so a failed inflate leaves
		// the base holding null.
		View view = LayoutInflaterUtil.layoutInflater(getContext(), R.layout.mix_leaguecup_table_layout, true);
		setFragmentView((ViewGroup) view);

		if (view == null) {
			return null;
		}

		// The list lives inside the content container, so it is looked up within that container.
		ExpandableListView lv = (ExpandableListView) view.findViewById(R.id.mixLeagueTableContent).findViewById(android.R.id.list);

		View emptyView = view.findViewById(R.id.mixLeagueTableEmpty);
		// The list shows the empty view whenever the adapter has no items.
		lv.setEmptyView(emptyView);

		// Each time the adapter finishes loading, the table for the currently selected source is
		// fetched, so every load is followed by a classification request.
		mixLeagueCupTableContentAdapter = new MixLeagueCupTableContentAdapter(mixLeagueCupActivity, lv, new LeagueTableBaseDataAdapter.DataLoading() {
			@Override
			public void onLoadingStarted() {}

			@Override
			public void onLoadingDone() {
				if (dataSourceController.isOfficialDataSelected()) {
					fetchOfficialData();
				} else {
					fetchLiveData();
				}
			}
		}, liveDataAvailable);
		// The round is selected before the adapter is attached to the list.
		if (roundGroup != null) {
			mixLeagueCupTableContentAdapter.selectRound(roundGroup.getSeasonId(), roundGroup.getRoundId());
		}
		lv.setAdapter(mixLeagueCupTableContentAdapter);

		// Forces the list to fill its parent in height, whatever the layout gives it.
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lv.setLayoutParams(params);


		title = (TextView) view.findViewById(R.id.tvMixLeagueCupHeaderRoundTitle);

		return view;
	}

	private void fetchOfficialData() {
		new AsyncTask<Void, Void, List<ClassificationGroups>>() {
			@Override
			protected List<ClassificationGroups> doInBackground(Void... params) {
				try {
					// An IOException gives an empty list rather than null, so the adapter still
					// receives data; the null check below only skips a null from the service.
					return RoundService.getRoundClassificationGroups(roundGroup.getSeasonId(), roundGroup.getRoundId(), false);
				} catch (IOException e) {
					Log.e(TAG, "Failed to load official table", e);
					return Collections.emptyList();
				}
			}

			@Override
			protected void onPostExecute(List<ClassificationGroups> list) {
				super.onPostExecute(list);
				if (list == null) return;
				mixLeagueCupTableContentAdapter.setOfficialData(list);

			}
		}.execute();
	}

	private void fetchLiveData() {
		new AsyncTask<Void, Void, List<ClassificationGroups>>() {
			@Override
			protected List<ClassificationGroups> doInBackground(Void... params) {
				try {
					// Same request as the official fetch but with the flag set to true; failures
					// likewise yield an empty list.
					return RoundService.getRoundClassificationGroups(roundGroup.getSeasonId(), roundGroup.getRoundId(), true);
				} catch (IOException e) {
					Log.e(TAG, "Failed to load official table", e);
					return Collections.emptyList();
				}
			}

			@Override
			protected void onPostExecute(List<ClassificationGroups> list) {
				super.onPostExecute(list);
				if (list == null) return;
				mixLeagueCupTableContentAdapter.setLiveData(list);

			}
		}.execute();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Registered only when live data exists; onPause unregisters under the same condition, so
        // the two stay paired.
        if (liveDataAvailable) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("BROADCAST_ACTION_UPDATE");
			filter.addAction("BROADCAST_ACTION_UPDATE_MINUTES");
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateLiveMatchesReceiver, filter);
		}
        // The table is reloaded on every resume, and the loading callback then fetches the
        // selected source.
        mixLeagueCupTableContentAdapter.refreshData();
    }

	@Override
	public void onPause() {
		super.onPause();
		if (liveDataAvailable) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateLiveMatchesReceiver);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflates the table options only when no visible items are present, so items are not
		// added twice.
		if (!menu.hasVisibleItems()) {
			inflater.inflate(R.menu.mix_league_comp_table_menu_options, menu);
		}
	}

	public void selectRound(RoundGroup roundGroup) {
		// A round with the same id, compared case-insensitively, is ignored; for example, a
		// current "R1" and a new "r1" cause no reload.
		if (this.roundGroup != null && roundGroup != null && this.roundGroup.getRoundId().equalsIgnoreCase(roundGroup.getRoundId())) {
			return;
		}
		this.roundGroup = roundGroup;
		if (roundGroup != null) {
			title.setText(roundGroup.getRoundName());
		}
		if (this.roundGroup != null) {
			mixLeagueCupTableContentAdapter.selectRound(this.roundGroup.getSeasonId(), this.roundGroup.getRoundId())	;
		}
		// Runs even when the new round is null, in which case the title and the adapter's round
		// selection stay unchanged.
		mixLeagueCupTableContentAdapter.refreshData();
	}
}
