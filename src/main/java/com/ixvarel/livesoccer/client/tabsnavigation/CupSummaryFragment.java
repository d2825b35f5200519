/*
 * Shows a cup competition's summary page: a header with the area flag, upper-cased name, a
 * favorite toggle and a follower count, above an expandable list with every group opened. The
 * fragment registers for match updates in onCreate and redraws the ExpandableAdapterCupSummary in
 * onNotifyDataChange. Tapping the favorite header asks FavoriteCompetitionsController to add or
 * remove the competition and passes this fragment as its callback. refreshView locks the header
 * while the change runs, then shows the new state and count.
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
import com.ixvarel.livesoccer.client.core.compact.CupCompetitionSummary;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterCupSummary;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.Utils;

/**
 * Summary page of a cup competition: header with flag, name, favorite
 * toggle and followers count, plus an expandable list of the cup summary.
 *
 */

public class CupSummaryFragment extends BaseLiveSoccerFragment implements BaseLiveSoccerFragment.IFragmentChildInterface, CompetitionIndicatorInterface
{

	private static final String				TAG	= "CupSummaryFragment";

	/**
	 * Set by newInstance; the retained instance keeps it across configuration changes.
	 */
	private CupCompetitionSummary			cupCompetitionSummary;

	private ExpandableAdapterCupSummary	expandableAdapterCupSummary;

	
	/**
	 * Retain instance true
	 */
	public CupSummaryFragment()
	{
		setRetainInstance(true);
	}

	
	
	/**
	 * New instance method used to generate the page of the cup competition
	 *  
	 * @param cupCompetitionSummary
	 * @return
	 */
	public static CupSummaryFragment newInstance(CupCompetitionSummary cupCompetitionSummary)
	{
		CupSummaryFragment cupSummaryFragment = new CupSummaryFragment();
		cupSummaryFragment.cupCompetitionSummary = cupCompetitionSummary;
		
		return cupSummaryFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Register broadcast updates matches
		registerUpdateMatchesReceiver(this);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{
			ViewGroup root = getFragmentView(R.layout.league_summary_layout, inflater, container, savedInstanceState);

			ImageView ivHeaderFlag = (ImageView) findViewById(R.id.ivLeagueSummaryHeaderFlag);
			// The flag is looked up by the season's area id together with its competition id.
			ivHeaderFlag.setImageBitmap(FlagsImageEditor.getFlagByAreaId(getActivity().getApplicationContext(), cupCompetitionSummary.getCompetitionSeason().getAreaId(),cupCompetitionSummary.getCompetitionSeason().getCompetitionId()));

			TextView tvHeaderCompetitionName = (TextView) findViewById(R.id.tvLeagueSummaryHeaderCompetitionName);
			tvHeaderCompetitionName.setText(cupCompetitionSummary.getCompetitionSeason().getCompetitionName().toUpperCase());

			// The star starts selected when the competition is already a favorite.
			findViewById(R.id.ivLeagueSummaryHeaderFavorite).setSelected(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), cupCompetitionSummary.getCompetitionSeason().getCompetitionId()));

			findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v)
				{
					// The favorite state is read again on each tap, so the same header both adds
					// and removes.
					if (FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), cupCompetitionSummary.getCompetitionSeason().getCompetitionId()))
					{
						FavoriteCompetitionsController.removeFavoriteCompetition(getActivity(), cupCompetitionSummary.getCompetitionSeason().getCompetitionId(), CupSummaryFragment.this);
					}
					else
					{
						FavoriteCompetitionsController.addFavoriteCompetition(getActivity(), cupCompetitionSummary.getCompetitionSeason(), CupSummaryFragment.this);
					}
				}
			});

			ExpandableListView expandableListView = (ExpandableListView) findViewById(android.R.id.list);

			if (expandableAdapterCupSummary == null)
			{
				// The adapter is built once per retained instance with the shared update maps;
				// later views only hand the existing adapter the new activity.
				expandableAdapterCupSummary = new ExpandableAdapterCupSummary(getActivity(), cupCompetitionSummary, getUpdateMatchesMap(), getUpdateAggregateMatchesMap());
			}
			else
			{
				expandableAdapterCupSummary.setContext(getActivity());
			}

			expandableListView.setAdapter(expandableAdapterCupSummary);

			if (expandableAdapterCupSummary != null && expandableListView != null)
			{
				// Every group is opened, so the whole summary shows without tapping; with zero
				// groups the loop does nothing.
				for (int groupPosition = 0; groupPosition < expandableAdapterCupSummary.getGroupCount(); groupPosition++)
				{
					expandableListView.expandGroup(groupPosition);
				}
			}

			TextView tvNumFollowersValue = (TextView) findViewById(R.id.tvNumFollowersValue);
			// The season's rank value is shown as the follower count, formatted with a short unit;
			// a null rank leaves the layout's default text.
			if (tvNumFollowersValue != null && cupCompetitionSummary.getCompetitionSeason().getRank() != null)
			{
				tvNumFollowersValue.setText(Utils.numberFormatShortUnit(cupCompetitionSummary.getCompetitionSeason().getRank()));
			}

			return root;

		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}
	
	
	/**
	 * Override of clear memory, it has been specialized to specific free some resources
	 */
	public void clearMemory()
	{
		if (expandableAdapterCupSummary != null)
		{
			expandableAdapterCupSummary.clearMemory(true);
			expandableAdapterCupSummary = null;
		}

		super.clearMemory();
	}

	/**
	 * Updates the favorite header while a favorite change is loading and once it is done
	 */
	
	public void refreshView(boolean onLoading)
	{
		try
		{
			if (onLoading)
			{
				// While loading, the header ignores taps and the star is swapped for a progress
				// bar, so a second change cannot be started from the header before this one
				// finishes.
				findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setClickable(false);
				findViewById(R.id.ivLeagueSummaryHeaderFavorite).setVisibility(View.GONE);
				findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			}
			else
			{
				findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setClickable(true);
				findViewById(R.id.ivLeagueSummaryHeaderFavorite).setVisibility(View.VISIBLE);
				findViewById(R.id.progressBar1).setVisibility(View.GONE);

				((ImageView) findViewById(R.id.ivLeagueSummaryHeaderFavorite)).setSelected(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), cupCompetitionSummary.getCompetitionSeason().getCompetitionId()));

				// Only counts below 1000 are adjusted locally, by one; larger values are left as
				// they are. Example: a rank of 41 becomes 42 once the competition is a favorite,
				// or 40 once it is not, and 0 never goes below 0.
				if (cupCompetitionSummary != null && cupCompetitionSummary.getCompetitionSeason() != null && cupCompetitionSummary.getCompetitionSeason().getRank() != null && cupCompetitionSummary.getCompetitionSeason().getRank() < 1000)
				{
					int countFollowers = cupCompetitionSummary.getCompetitionSeason().getRank();

					if (FavoriteCompetitionsController.isFavorite(getActivity(), cupCompetitionSummary.getCompetitionSeason().getCompetitionId()))
					{
						countFollowers++;
					}
					else if (countFollowers > 0)
					{
						countFollowers--;
					}

					// The adjusted value is written back to the season, so a later onCreateView
					// shows the same count.
					cupCompetitionSummary.getCompetitionSeason().setRank(countFollowers);

					TextView tvNumFollowersValue = (TextView) findViewById(R.id.tvNumFollowersValue);
					tvNumFollowersValue.setText(Utils.numberFormatShortUnit(countFollowers));
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

	
	
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		if (menu != null){
			// This page adds no options, so the menu is emptied before the base class handles it.
			menu.clear();
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	
	
	
	public boolean onBaseActivityOptionClick(MenuItem item)
	{
		// No option belongs to this page, so every item is reported as not handled.
		return false;
	}
	
	
	public void onNotifyDataChange()
	{
		if (expandableAdapterCupSummary != null){
			// This runs for the match updates registered in onCreate; the adapter is null after
			// clearMemory until the next onCreateView.
			expandableAdapterCupSummary.notifyDataSetChanged();
		}
	}

	
}
