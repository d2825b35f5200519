/*
 * Shows a cup season's rounds as an expandable list and opens one round at a time. onCreate asks
 * for an options menu, retains the instance and registers the fragment for match updates.
 * onCreateView builds or rebinds the ExpandableAdapterCupCalendar, then picks which round to open.
 * selectRound, selectTodayRound and selectByGroupPosition each expand a group and scroll to it,
 * and the menu's today item calls selectTodayRound.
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

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterCupCalendar;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;

/**
 * CupCalendarFragment class generate custom fragment to inject into view pager
 * The main function is generate an ExpandableListView where user can navigate
 * round by round through the cup competition season
 */
public class CupCalendarFragment extends BaseLiveSoccerFragment implements BaseLiveSoccerFragment.IFragmentChildInterface
{

	private ExpandableAdapterCupCalendar	expandableAdapterCupCalendar;

	private CompetitionSeason				competitionSeason;

	private static final String				TAG	= "CupCalendarFragment";

	
	/**
	 * Creates a new fragment for the given competition season.
	 * @param competitionSeason
	 * @return
	 */
	public static CupCalendarFragment newInstance(CompetitionSeason competitionSeason)
	{
		CupCalendarFragment cup = new CupCalendarFragment();
		cup.competitionSeason = competitionSeason;
		return cup;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		// Retained across configuration changes, so the season set in newInstance and the
		// adapter survive rotation.
		this.setRetainInstance(true);

		// The fragment passes itself as the IFragmentChildInterface whose onNotifyDataChange
		// refreshes the adapter; the update maps handed to the adapter below come from the same
		// base class.
		registerUpdateMatchesReceiver(this);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{

			ViewGroup root = getFragmentView(R.layout.base_expandablelist, inflater, container, savedInstanceState);

			ExpandableListView listView = (ExpandableListView) findViewById(android.R.id.list);
			
			/*handling empty view*/
			if (listView != null)
			{
				// The layoutListViewEmpty view, filled with a no-matches indicator, is shown
				// whenever the adapter has no groups.
				listView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
				ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_MATCHES);

				if (expandableAdapterCupCalendar == null)
				{
					// The first view builds the adapter from the season's round groups; later
					// views of the retained fragment keep the adapter's data and only give it the
					// new activity and list view.
					expandableAdapterCupCalendar = new ExpandableAdapterCupCalendar(getActivity(), competitionSeason.getRoundGroups(), getUpdateMatchesMap(), getUpdateAggregateMatchesMap(),
							competitionSeason,listView);
				}
				else
				{
					expandableAdapterCupCalendar.setContext(getActivity());
					expandableAdapterCupCalendar.setExpandableListView(listView);
				}

				listView.setAdapter(expandableAdapterCupCalendar);
			}

			// Order of choice: a round id passed in the activity's intent wins, then the group the
			// adapter reports as open, then the season's current round.
			if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("EXTRA_ROUND_ID") != null)
			{
				selectRound(getActivity().getIntent().getStringExtra("EXTRA_ROUND_ID"));
				// Removing the extra means a later view, for example after rotation, falls back to
				// the open group instead of jumping back to the requested round.
				getActivity().getIntent().removeExtra("EXTRA_ROUND_ID");
			}
			else if (expandableAdapterCupCalendar.getGroupPositionOpen() != -1)
			{
				selectByGroupPosition(expandableAdapterCupCalendar.getGroupPositionOpen());
			}else{
				selectTodayRound();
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
	 * SelectRound method expands the given round, or the current round if it is not found
	 */

	public void selectRound(String roundId)
	{
		try
		{
			ExpandableListView listView = (ExpandableListView) findViewById(android.R.id.list);

			if (listView != null && expandableAdapterCupCalendar != null)
			{

				// An id the adapter cannot place, or a position outside 0 to getGroupCount() minus
				// 1, falls through to the current round.
				int indexofline = expandableAdapterCupCalendar.getGroupPositionByRoundId(roundId);

				if (indexofline >= 0
						&& indexofline < expandableAdapterCupCalendar.getGroupCount())
				{
					listView.expandGroup(indexofline);
					listView.setSelectedGroup(indexofline);
				}
				else
				{
					selectTodayRound();
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	
	/**
	 * This method selects the current round of the competition season
	 */
	
	public void selectTodayRound()
	{
		try
		{
			ExpandableListView listView = (ExpandableListView) findViewById(android.R.id.list);

			if (listView != null && expandableAdapterCupCalendar != null)
			{

				// Only a non-negative position is used; when the current round is not found,
				// nothing is expanded.
				int indexofline = expandableAdapterCupCalendar.getGroupPositionByRoundId(competitionSeason.getCurrentRoundId());

				if (indexofline > -1)
				{
					listView.expandGroup(indexofline);
					listView.setSelectedGroup(indexofline);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	
	
	/**
	 * SelectByGroupPosition expands and selects the round at the given group position
	 * 
	 */

	public void selectByGroupPosition(int groupPosition)
	{
		try{
			ExpandableListView listView = (ExpandableListView) findViewById(android.R.id.list);
	
			if (listView != null){
				// Any exception from the list is printed and the selection is left as it was.
				listView.expandGroup(groupPosition);
				listView.setSelectedGroup(groupPosition);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public void clearMemory()
	{
		if (expandableAdapterCupCalendar != null)
		{
			expandableAdapterCupCalendar.clearMemory(true);
			expandableAdapterCupCalendar = null;
		}

		super.clearMemory();
	}

	
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Inflating only into a menu with no visible items keeps repeated calls from adding the
		// cup items twice.
		if (!menu.hasVisibleItems()){
			inflater.inflate(R.menu.cup_comp_menu_options, menu);
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	
	
	
	public boolean onBaseActivityOptionClick(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.menu_cup_comp_today:
			
			// Returning true marks the item handled; other ids go to the fragment's default
			// onOptionsItemSelected.
			selectTodayRound();
			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	
	public void onNotifyDataChange()
	{
		if (expandableAdapterCupCalendar != null){
			// The adapter is null after clearMemory until onCreateView builds it again.
			expandableAdapterCupCalendar.notifyDataSetChanged();
		}
	}
	
}
