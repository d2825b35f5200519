/*
 * Shows a summary screen for one mixed league-and-cup competition season. The screen has a header
 * with the area flag, the upper-cased competition name, a favorite star and a follower count, and
 * below it an expandable list whose groups all start expanded. Both data objects come in through
 * newInstance, and the real view is built only when they and the activity are present. The list
 * adapter outlives view rebuilds until clearMemory drops it. Favorite changes pass this fragment
 * to FavoriteCompetitionsController as the callback, and refreshView(true/false) switches the
 * header between a progress state and an updated star and follower count.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.core.compact.MixLeagueCupSummary;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterMixLeagueCupSummary;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.Utils;

public class MixLeagueCupSummaryFragment extends BaseLiveSoccerFragment implements BaseLiveSoccerFragment.IFragmentChildInterface, CompetitionIndicatorInterface {
	private static final String TAG = MixLeagueCupSummaryFragment.class.getSimpleName();
	/**
	 * Set only by newInstance and not stored in arguments; if this or competitionSeason is null,
	 * onCreateView returns the base view instead.
	 */
	private MixLeagueCupSummary mixLeagueCupSummary;
	/**
	 * Reused across onCreateView calls so list state is kept; set to null only by clearMemory.
	 */
	private ExpandableAdapterMixLeagueCupSummary expandableAdapterMixLeagueCupSummary;
	private CompetitionSeason competitionSeason;

	public static MixLeagueCupSummaryFragment newInstance(MixLeagueCupSummary mixLeagueCupSummary, CompetitionSeason competitionSeason) {
		MixLeagueCupSummaryFragment mixLeagueCupSummaryFragment = new MixLeagueCupSummaryFragment();
		mixLeagueCupSummaryFragment.mixLeagueCupSummary = mixLeagueCupSummary;
		mixLeagueCupSummaryFragment.competitionSeason = competitionSeason;
		return mixLeagueCupSummaryFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens once per instance, before any view exists; the maps later read
		// through getUpdateMatchesMap and getUpdateAggregateMatchesMap are handed to the adapter.
		registerUpdateMatchesReceiver(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			if (getActivity() != null && competitionSeason != null && mixLeagueCupSummary != null) {
				ViewGroup viewGroup = null;

				// Both branches get the view the same way, but only a not-yet-generated view has
				// its flag and name filled; the favorite state, list and followers below are set
				// on every call.
				if(isFragmentViewGenerated()) {
					viewGroup = getFragmentView(R.layout.league_summary_layout, inflater, container, savedInstanceState);
				} else {
					viewGroup = getFragmentView(R.layout.league_summary_layout, inflater, container, savedInstanceState);
					// competition header info
					ImageView ivLeagueSummaryHeaderFlag = (ImageView) findViewById(R.id.ivLeagueSummaryHeaderFlag);
					ivLeagueSummaryHeaderFlag.setImageBitmap(FlagsImageEditor.getFlagByAreaId(getActivity().getApplicationContext(), competitionSeason.getAreaId(), competitionSeason.getCompetitionId()));

					TextView tvLeagueSummaryHeaderCompetitionName = (TextView) findViewById(R.id.tvLeagueSummaryHeaderCompetitionName);
					tvLeagueSummaryHeaderCompetitionName.setText(competitionSeason.getCompetitionName().toUpperCase());
				}

				// set competition favorite
				ImageView ivLeagueSummaryHeaderFavorite = (ImageView) findViewById(R.id.ivLeagueSummaryHeaderFavorite);
				// The star's selected state is read from the stored favorites each time the view
				// is created, not kept in a field.
				ivLeagueSummaryHeaderFavorite.setSelected(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), competitionSeason.getCompetitionId()));
				findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The state is checked again at click time, so each tap toggles: remove by
						// competition id, or add with the whole season.
						if(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), competitionSeason.getCompetitionId())) {
							FavoriteCompetitionsController.removeFavoriteCompetition(getActivity(), competitionSeason.getCompetitionId(), MixLeagueCupSummaryFragment.this);
						} else {
							FavoriteCompetitionsController.addFavoriteCompetition(getActivity(), competitionSeason, MixLeagueCupSummaryFragment.this);
						}
					}
				});

				ExpandableListView expandableListViewLiveSoccer = (ExpandableListView) findViewById(android.R.id.list);
				// The first build creates the adapter; later builds only rebind it to the current
				// activity, because the adapter outlives the view.
				if(expandableAdapterMixLeagueCupSummary == null) {
					expandableAdapterMixLeagueCupSummary = new ExpandableAdapterMixLeagueCupSummary(getActivity(), competitionSeason, mixLeagueCupSummary, getUpdateMatchesMap(), getUpdateAggregateMatchesMap(), false);
				} else {
					expandableAdapterMixLeagueCupSummary.setContext(getActivity());
				}
				expandableListViewLiveSoccer.setAdapter(expandableAdapterMixLeagueCupSummary);
					
				if (expandableAdapterMixLeagueCupSummary != null && expandableListViewLiveSoccer != null) {
					// Expands every group so all rows show without tapping a header.
					for (int idx = 0; idx < expandableAdapterMixLeagueCupSummary.getGroupCount(); idx++) {
						expandableListViewLiveSoccer.expandGroup(idx);
					}
				}
				// With zero groups, a no-data layout is appended to the current container and the
				// list stays empty.
				if(expandableAdapterMixLeagueCupSummary == null || expandableAdapterMixLeagueCupSummary.getGroupCount() == 0) {
					View view = inflater.inflate(R.layout.layout_no_data_available, null);
					getCurrentView().addView(view);
				}

				// fill other key indicator data
				TextView tvNumFollowersValue = (TextView) findViewById(R.id.tvNumFollowersValue);
				// The season's rank is shown as the follower count in short-unit form and is
				// skipped when null.
				if(tvNumFollowersValue != null && competitionSeason.getRank() != null) {
					tvNumFollowersValue.setText(Utils.numberFormatShortUnit(competitionSeason.getRank()));
				}
				return viewGroup;
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// Reached when the activity or either data object is missing, or after an exception has
		// been logged.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void clearMemory() {
		if(expandableAdapterMixLeagueCupSummary != null) {
			// After clearing, the field is set to null so the next onCreateView builds a fresh
			// adapter.
			expandableAdapterMixLeagueCupSummary.clearMemory(true);
			expandableAdapterMixLeagueCupSummary = null;
		}
		super.clearMemory();
	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem item) {
		return false;
	}

	@Override
	public void refreshView(boolean refresh) {
		// Ignored until a view exists, since every step looks up header views.
		if(isFragmentViewGenerated()) {
			try {
				if(refresh) {
					// true means a favorite change is in progress: the star is hidden and the
					// click target disabled, so no second toggle can start.
					findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setClickable(false);
					findViewById(R.id.ivLeagueSummaryHeaderFavorite).setVisibility(View.GONE);
					findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setClickable(true);
					findViewById(R.id.ivLeagueSummaryHeaderFavorite).setVisibility(View.VISIBLE);
					findViewById(R.id.progressBar1).setVisibility(View.GONE);

					ImageView ivLeagueSummaryHeaderFavorite = (ImageView) findViewById(R.id.ivLeagueSummaryHeaderFavorite);
					ivLeagueSummaryHeaderFavorite.setSelected(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), competitionSeason.getCompetitionId()));

					//update followers
					if(competitionSeason != null && competitionSeason.getRank() != null && competitionSeason.getRank() < 1000) {
						int followers = competitionSeason.getRank();
						if(FavoriteCompetitionsController.isFavorite(getActivity(), competitionSeason.getCompetitionId())) {
							followers ++;
						} else {
							if(followers > 0) {
								followers --;
							}
						}
						// Written back to the season, so the next call with false shifts from the
						// new value.
						competitionSeason.setRank(followers);
						TextView tvNumFollowersValue = (TextView) findViewById(R.id.tvNumFollowersValue);
						tvNumFollowersValue.setText(Utils.numberFormatShortUnit(followers));
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(menu != null) {
			// Removes existing items before the base class handles the menu.
			menu.clear();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public void onNotifyDataChange() {
		// Redraws the list when notified; does nothing after clearMemory has dropped the adapter.
		if(expandableAdapterMixLeagueCupSummary != null) {
			expandableAdapterMixLeagueCupSummary.notifyDataSetChanged();
		}
	}

}
