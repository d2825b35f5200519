/*
 * Shows one season's league table as two RecyclerView lists, an official table that is always
 * built and a live table that is filled only when live data is available, plus a banner controller
 * that switches between them. newInstance stores the season id and the two flags. onCreateView
 * either reuses an already generated view or inflates a new layout, creates the adapters, then
 * builds the DataSourceController, whose listener refreshes the adapter for the chosen source.
 * onResume and onPause forward to the adapters (the live one only when live data is available),
 * and clearMemory detaches the controller's listener.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.controllers.DataSourceController;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.util.Collections;

public class LeagueTableFragment extends BaseLiveSoccerFragment implements FragmentsInterface {

	private static final String TAG = "LeagueTableFragment";

	private String seasonId;

	private boolean officialDataAvailable;
	private boolean liveDataAvailable;

	private View leagueOfficialTableProgress;
	private View leagueLiveTableProgress;

	private LeagueTableOfficialDataAdapter officialLeagueDataAdapter;

	private LeagueTableLiveDataAdapter liveLeagueDataAdapter;

	private DataSourceController dataSourceController;

	public LeagueTableFragment() {
		super();
		// Retaining the instance across configuration changes is what keeps seasonId and the two
		// flags, since newInstance writes them to fields rather than to an arguments Bundle.
		setRetainInstance(true);
	}

	public static LeagueTableFragment newInstance(String seasonId, boolean officialDataAvailable, boolean liveDataAvailable) {
		LeagueTableFragment fragment = new LeagueTableFragment();
		fragment.seasonId = seasonId;
		fragment.officialDataAvailable = officialDataAvailable;
		fragment.liveDataAvailable = liveDataAvailable;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = null;
		// A view that was already generated is reused first; any exception is logged and control
		// falls through to building a fresh view.
		if (isFragmentViewGenerated()) {
			try {
				return getFragmentView(-1, inflater, container, savedInstanceState);
			} catch (Exception e) {
				Log.w(TAG, "Failed to restore fragment", e);
			}
		}
		// Build a fresh view when there is none to restore or restoring failed
		try {
			// setupView must come first: it registers the root through setFragmentView and creates
			// the adapters that the controller's listener later refreshes.
			result = setupView();
			setupInitialState();
		} catch (Exception e) {
			Log.w(TAG, "Failed to setup fragment", e);
		}
		// Stays null if setupView threw before returning.
		return result;
	}

	@Override
	public void clearMemory() {
		super.clearMemory();
		// With the listener cleared, source changes no longer reach this fragment's adapters.
		if (dataSourceController != null) {
			dataSourceController.setListener(null);
		}
	}

	private void setupInitialState() throws Exception {

		View leagueOfficialTable = findViewById(R.id.leagueOfficialTable);
		View leagueLiveTable = findViewById(R.id.leagueLiveTable);
		View dataSourceHeader = findViewById(R.id.dataSourceHeader);

		// Each table is handed over as a one-element set, and each listener callback refreshes
		// only the adapter for the source just selected.
		dataSourceController = DataSourceController.newBuilder()
				.dataSourceBanner(dataSourceHeader)
				.liveDataAvailable(liveDataAvailable)
				.officialDataAvailable(officialDataAvailable)
				.liveTable(Collections.singleton(leagueLiveTable))
				.officialTable(Collections.singleton(leagueOfficialTable))
				.listener(new DataSourceController.SourceChangedlistener() {
					@Override
					public void onLiveSelected() {
						liveLeagueDataAdapter.refreshData();
					}

					@Override
					public void onOfficialSelected() {
						officialLeagueDataAdapter.refreshData();
					}
				}).build();
	}

	private View setupView() {
		View rootView = LayoutInflaterUtil.layoutInflater(getContext(), R.layout.league_table_layout, true);
		setFragmentView((ViewGroup) rootView);
		
		// A null root skips both setup calls, leaving both adapters null.
		if (rootView != null) {

			setupOfficialLeagueData(rootView);
			setupLiveLeagueData(rootView);

		}

		return rootView;
	}

	private void setupLiveLeagueData(View rootView) {
		leagueLiveTableProgress = rootView.findViewById(R.id.leagueLiveTableProgress);
		RecyclerView recyclerView = rootView.findViewById(R.id.leagueLiveTableContent);
		// Attaches whatever the field holds at this point, which is null on a first build; it is
		// replaced below only when live data is available.
		recyclerView.setAdapter(liveLeagueDataAdapter);
		if (liveDataAvailable) {
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

			LeagueTableBaseDataAdapter.DataLoading listener = new LeagueTableBaseDataAdapter.DataLoading() {
				@Override
				public void onLoadingDone() {
					leagueLiveTableProgress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingStarted() {
					leagueLiveTableProgress.setVisibility(View.VISIBLE);
				}
			};

			// The live adapter reports the start and end of loading through the listener, which
			// shows and hides the live progress view.
			recyclerView.setAdapter(liveLeagueDataAdapter = new LeagueTableLiveDataAdapter(getContext(),
					seasonId,
					listener));
		}
	}

	private void setupOfficialLeagueData(View rootView) {
		leagueOfficialTableProgress = rootView.findViewById(R.id.leagueOfficialTableProgress);
		RecyclerView recyclerView = rootView.findViewById(R.id.leagueOfficialTableContent);
		// Unlike the live table, this one is set up whatever officialDataAvailable says.
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		LeagueTableBaseDataAdapter.DataLoading listener = new LeagueTableBaseDataAdapter.DataLoading() {
			@Override
			public void onLoadingDone() {
				leagueOfficialTableProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingStarted() {
				leagueOfficialTableProgress.setVisibility(View.VISIBLE);
			}
		};

		recyclerView.setAdapter(officialLeagueDataAdapter = new LeagueTableOfficialDataAdapter(getContext(),
				seasonId,
				listener));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapters are called with no null check, so setupView must have created them before
		// the fragment resumes.
		officialLeagueDataAdapter.onResume();
		officialLeagueDataAdapter.refreshData();
		if (liveDataAvailable) {
			liveLeagueDataAdapter.onResume();
			liveLeagueDataAdapter.refreshData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		officialLeagueDataAdapter.onPause();
		if (liveDataAvailable) {
			liveLeagueDataAdapter.onPause();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			menu.clear();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
}
