/*
 * Shows one season's matchdays as groups in an expandable list and opens one matchday. newInstance
 * stores the season. onCreateView builds the list and adapter on the first build, or points a kept
 * adapter at the new list, and then chooses a group to open. The choice runs in order: a gameweek
 * or calendar page from the activity intent, then the group the adapter reports as open, then
 * today's matchday from the season's weeks info. selectMatchday checks the position and may fall
 * back to today's matchday. The "today" menu item and onNotifyDataChange act on the same adapter,
 * and clearMemory drops it so the next first build creates a new one.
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
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterLeagueCalendar;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;

public class LeagueCalendarFragment extends BaseLiveSoccerFragment implements BaseLiveSoccerFragment.IFragmentChildInterface
{

	private static final String TAG = LeagueCalendarFragment.class.getSimpleName();
	public static final String EXTRA_LEAGUE_CALENDAR_SELECT_MATCHDAY = "EXTRA_LEAGUE_CALENDAR_SELECT_MATCHDAY";
	private CompetitionSeason competitionSeason;
	private ExpandableAdapterLeagueCalendar expandableAdapterLeagueCalendar;
	
	public LeagueCalendarFragment()
	{
		
		// A retained instance keeps competitionSeason and the adapter across configuration
		// changes; both fields are set in code rather than restored from a Bundle.
		setRetainInstance(true);
		
	}
	
	// Creates the fragment for the given season
	public static LeagueCalendarFragment newInstance(CompetitionSeason competitionSeason) 
	{
		LeagueCalendarFragment fragment = new LeagueCalendarFragment();
		// The season lives only in this field, and every later method reads it from here.
		fragment.competitionSeason = competitionSeason;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Passes this fragment, as an IFragmentChildInterface, to the base class's match-update
		// registration. The map from getUpdateMatchesMap is later handed to the adapter.
		registerUpdateMatchesReceiver(this);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		try
		{
			
			ViewGroup fragmentParentView = null;
			// The list view, its empty view and the adapter are wired only on the first build.
			// Later builds reuse what getFragmentView returns as it is.
			if(!isFragmentViewGenerated())
			{
				
				fragmentParentView = getFragmentView(R.layout.base_expandablelist, inflater, container, savedInstanceState);
				ExpandableListView expandableListView = (ExpandableListView) findViewById(android.R.id.list);
	    		expandableListView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
	    		ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_MATCHES);
	    		// Because the instance is retained, the adapter can outlive an earlier view. It is
	    		// then kept, with its open-group state, and only told about the new list view.
	    		if(expandableAdapterLeagueCalendar == null)
        		{
	    			expandableAdapterLeagueCalendar = new ExpandableAdapterLeagueCalendar(getActivity(), competitionSeason, expandableListView, getUpdateMatchesMap());
        		}
				else
				{
					expandableAdapterLeagueCalendar.setExpandableListView(expandableListView);
				}
	    		expandableListView.setAdapter(expandableAdapterLeagueCalendar);
				
			}
			else
			{
				fragmentParentView = getFragmentView(R.layout.base_expandablelist, inflater, container, savedInstanceState);
			}
			
			// Intent extras take priority and are 1-based. For example, EXTRA_GAMEWEEK = 5 gives
			// group index 4. The extra is removed afterwards, so a later view build opens the
			// remembered group instead of forcing this one again.
			if(getActivity().getIntent() != null && getActivity().getIntent().getIntExtra("EXTRA_GAMEWEEK", -1) != -1)
			{
				
				int selectedPage = getActivity().getIntent().getIntExtra("EXTRA_GAMEWEEK", -1) - 1;
				selectMatchday(selectedPage);
				getActivity().getIntent().removeExtra("EXTRA_GAMEWEEK");
				
			}
			else if(getActivity().getIntent() != null && getActivity().getIntent().getIntExtra("EXTRA_CALENDAR_PAGE", -1) != -1)
			{
				
				int selectedPage = getActivity().getIntent().getIntExtra("EXTRA_CALENDAR_PAGE", -1) - 1;
				selectMatchday(selectedPage);
				getActivity().getIntent().removeExtra("EXTRA_CALENDAR_PAGE");
				
			}
			else if(expandableAdapterLeagueCalendar.getGroupPositionOpen() != -1)
			{
				
				selectMatchday(expandableAdapterLeagueCalendar.getGroupPositionOpen());
				
			}
			else
			{
				
				selectTodayMatchday();
				
			}
			
			return fragmentParentView;
			
		}
		catch(Exception e)
		{
			
			// On any failure, the base class's view is returned instead of this layout.
			Log.e(TAG, e.getMessage(), e);
			return super.onCreateView(inflater, container, savedInstanceState);
			
		}
		
	}
	
	/**
	 * Prefers the current gameweek, then actualPage if it is above 0. With neither, nothing is
	 * selected. For example, a current gameweek of 12 opens group 11. A current gameweek of 0
	 * becomes -1, which the range check ignores.
	 */
	public void selectTodayMatchday()
	{
		
		int option = -1;
		if(competitionSeason.getWeeksInfo().getCurrentGameweek() != null)
		{
			
			option = competitionSeason.getWeeksInfo().getCurrentGameweek();
			
		}
		else if(competitionSeason.getWeeksInfo().getActualPage() != null && competitionSeason.getWeeksInfo().getActualPage() > 0)
		{
			
			option = competitionSeason.getWeeksInfo().getActualPage();
			
		}
		else
		{
			
			return;
			
		}

		option = option - 1;
		// Passing false stops an out-of-range group from calling back into this method, so the two
		// cannot recurse.
		selectMatchday(option, false);
		
	}
	
	public void selectMatchday(int groupPosition)
	{

		selectMatchday(groupPosition, true);

	}
	
	// Falls back to today's matchday only when asked, so an unavailable today matchday cannot recurse
	private void selectMatchday(int groupPosition, boolean fallbackToToday)
	{

		try
		{
			
			ExpandableListView expandableListView = (ExpandableListView) findViewById(android.R.id.list);
			
			// Positions run from 0 to getGroupCount() - 1. With 38 groups, position 38 or -1 is
			// rejected.
			if(expandableListView == null || expandableAdapterLeagueCalendar == null || groupPosition < 0 || groupPosition >= expandableAdapterLeagueCalendar.getGroupCount())
			{
				
				if(fallbackToToday) selectTodayMatchday();
				
			}
			else
			{
				
				// The group is expanded first, then setSelectedGroup scrolls it into view.
				expandableListView.expandGroup(groupPosition);
				expandableListView.setSelectedGroup(groupPosition);
				
			}
			
		}
		catch(Exception e)
		{
			
			Log.e(TAG, e.getMessage(), e);
			
		}

	}
	
	@Override
	public void clearMemory()
	{

		try
		{
			
			// The adapter is cleared and nulled, so the next first build in onCreateView creates a
			// fresh one.
			if(expandableAdapterLeagueCalendar != null) expandableAdapterLeagueCalendar.clearMemory(true);
			expandableAdapterLeagueCalendar = null;
			
		}
		catch(Exception e)
		{
			
			Log.e(TAG, e.getMessage(), e);
			
		}
		
		super.clearMemory();
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		
		// Inflates this menu only when the menu has no visible items, so menu items are not added
		// twice.
		if(!menu.hasVisibleItems()) inflater.inflate(R.menu.league_comp_menu_options, menu);
		super.onCreateOptionsMenu(menu, inflater);
		
	}
	
	@Override
    public boolean onBaseActivityOptionClick(MenuItem item)
	{
		
		switch(item.getItemId())
		{

	    	case R.id.menu_league_comp_today:
	    		
	    		selectTodayMatchday();
	    		return true;

	    	default:
	    		
	    		// Any other item is passed to the fragment's standard onOptionsItemSelected.
	    		return super.onOptionsItemSelected(item);

		}
    	
    }

	@Override
	public void onNotifyDataChange()
	{
		
		// Redraws the open list with the adapter's current data. Before onCreateView or after
		// clearMemory there is no adapter, and nothing happens.
		if(expandableAdapterLeagueCalendar != null) expandableAdapterLeagueCalendar.notifyDataSetChanged();
		
	}
	
}
