/*
 * Shows the teams of one competition season in a list ordered by name, ignoring case. newInstance
 * stores the season and sorts its team list once. onCreateView wraps that list in a
 * ListAdapterTeamsCompetition, reusing the adapter when the retained fragment gets a new view.
 * onResume refreshes the adapter, and clearMemory drops it so the next onCreateView builds it
 * again from the kept list.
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
import android.widget.ListView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterTeamsCompetition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This represents a custom fragment to inject into a view pager; this
 * fragment generates a list of season teams, sorted by name.
 * @see {CompetitionSeason.class}
 * @see {Team.class}
 */
public class CompetitionTeamsFragment extends BaseLiveSoccerFragment
{

	private ListAdapterTeamsCompetition	listAdapterTeamsCompetition;
	private List<Team>					listTeams;
	private CompetitionSeason			competitionSeason;
	/**
	 * Names are compared ignoring case, so "arsenal" and "Arsenal" compare as 0; Collections.sort
	 * is stable, so such teams keep the order they had in the season list.
	 */
	private static Comparator<Team>		COMPARATOR_TEAM			= new Comparator<Team>() {						
		@Override
		public int compare(Team team, Team otherTeam)
		{
			return team.getName().compareToIgnoreCase(otherTeam.getName());
		}
	};
	private static final String			TAG				= "CompetitionTeamsFragment";

	
	public CompetitionTeamsFragment()
	{
		// Retaining the instance keeps the season and team list set by newInstance across
		// configuration changes, since they live only in fields.
		setRetainInstance(true);
	}

	
	/**
	 * @param competitionSeason
	 */
	public static CompetitionTeamsFragment newInstance(CompetitionSeason competitionSeason)
	{
		CompetitionTeamsFragment competitionTeamsFragment = new CompetitionTeamsFragment();
		competitionTeamsFragment.competitionSeason = competitionSeason;
		if (competitionSeason != null){
			// The list returned by getTeams is sorted in place; if it is null the field stays null
			// and onCreateView creates no adapter.
			competitionTeamsFragment.listTeams = competitionSeason.getTeams();
			if (competitionTeamsFragment.listTeams != null){
				Collections.sort(competitionTeamsFragment.listTeams, COMPARATOR_TEAM);
			}
		}
		else{
			// With no season an empty list is used, so an empty adapter is still attached.
			competitionTeamsFragment.listTeams = new ArrayList<Team>();
		}
		
		return competitionTeamsFragment;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{
			ViewGroup root = getFragmentView(R.layout.list_view_base, inflater, container, savedInstanceState);
			ListView listView = (ListView) findViewById(android.R.id.list);
	
			// The adapter may outlive the activity it was built with, so it is pointed at the
			// current activity before it is bound again.
			if (listAdapterTeamsCompetition != null){
				listAdapterTeamsCompetition.setContext(getActivity());
			}
			
			if (listAdapterTeamsCompetition != null && listView != null){
				listAdapterTeamsCompetition.setContext(getActivity());
				listView.setAdapter(listAdapterTeamsCompetition);
			}
			else if (listTeams != null){
				listAdapterTeamsCompetition = new ListAdapterTeamsCompetition(getActivity(), listTeams);
				
				if (listView != null){
					listView.setAdapter(listAdapterTeamsCompetition);
				}
			}
			
			return root;
			
		}catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}
	
	@Override
	public void onResume()
	{
		// The list redraws its rows from the adapter's data each time the page resumes.
		if (listAdapterTeamsCompetition != null){
			listAdapterTeamsCompetition.notifyDataSetChanged();
		}
		
		super.onResume();
	}
	
	
	@Override
	public void clearMemory(){
		
		if (listAdapterTeamsCompetition != null){
			listAdapterTeamsCompetition.clearMemory(true);
			listAdapterTeamsCompetition = null;
		}
		
		super.clearMemory();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		if (menu != null){
			// This page adds no options, so any items already in the menu are dropped before the
			// base class handles it.
			menu.clear();
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onBaseActivityOptionClick(MenuItem item)
	{
		// No option belongs to this page, so every item is reported as not handled.
		return false;
	}
}
