/*
 * Shows a competition header above an expandable list of summary groups, all of which are expanded
 * on the first build. The header holds a flag, the uppercased name, a favourite toggle and a count
 * taken from the season's rank value. The toggle calls FavoriteCompetitionsController with this
 * fragment as the CompetitionIndicatorInterface. refreshView(true) then locks the toggle and shows
 * progress. refreshView(false) unlocks it, re-reads the favourite state and moves the count by
 * one. The options menu is emptied, and no option is handled.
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
import com.ixvarel.livesoccer.client.core.compact.LeagueCompetitionSummary;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterLeagueSummary;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.Utils;

public class LeagueSummaryFragment extends BaseLiveSoccerFragment implements CompetitionIndicatorInterface, BaseLiveSoccerFragment.IFragmentChildInterface
{
	
	private static final String TAG = LeagueSummaryFragment.class.getSimpleName();
	private LeagueCompetitionSummary leagueCompetitionSummary;
	private ExpandableAdapterLeagueSummary expandableAdapterLeagueSummary;

	public LeagueSummaryFragment()
	{
		
		// Retaining the instance keeps leagueCompetitionSummary and the adapter, which are set in
		// code rather than restored from a Bundle.
		setRetainInstance(true);
		
	}
	
	// Creates the fragment for the given competition summary
	public static LeagueSummaryFragment newInstance(LeagueCompetitionSummary leagueCompetitionSummary)
	{
		
		LeagueSummaryFragment fragment = new LeagueSummaryFragment();
		// Every header and list value is read from this summary's competition season.
		fragment.leagueCompetitionSummary = leagueCompetitionSummary;
		return fragment;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// Passes this fragment, as an IFragmentChildInterface, to the base class's match-update
		// registration. getUpdateMatchesMap later supplies the adapter.
		registerUpdateMatchesReceiver(this);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		try
		{

			ViewGroup fragmentParentView = null;
			// The header, click listener, adapter and group expansion are set up only on the first
			// build.
			if(!isFragmentViewGenerated())
			{

				fragmentParentView = getFragmentView(R.layout.league_summary_layout, inflater, container, savedInstanceState);
				
				((ImageView) findViewById(R.id.ivLeagueSummaryHeaderFlag)).setImageBitmap(FlagsImageEditor.getFlagByAreaId(getActivity().getApplicationContext(), leagueCompetitionSummary.getCompetitionSeason().getAreaId(), leagueCompetitionSummary.getCompetitionSeason().getCompetitionId()));
				((TextView) findViewById(R.id.tvLeagueSummaryHeaderCompetitionName)).setText(leagueCompetitionSummary.getCompetitionSeason().getCompetitionName().toUpperCase());
				// The favourite state is checked at click time, so each click flips the current
				// state: it removes a favourite, or adds one if it is not a favourite.
				findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setOnClickListener(new View.OnClickListener()
				{
					
		            @Override
		            public void onClick(View v)
		            {
		            	
		            	if(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), leagueCompetitionSummary.getCompetitionSeason().getCompetitionId()))
		            	{
		            		
		            		// Passes this fragment as the CompetitionIndicatorInterface, the type
		            		// through which refreshView is declared.
		            		FavoriteCompetitionsController.removeFavoriteCompetition(getActivity(), leagueCompetitionSummary.getCompetitionSeason().getCompetitionId(), LeagueSummaryFragment.this);
		            		
		            	}
		            	else
		            	{
		            		
		            		FavoriteCompetitionsController.addFavoriteCompetition(getActivity(), leagueCompetitionSummary.getCompetitionSeason(), LeagueSummaryFragment.this);
		            		
		            	}
		            	
		            }
	
		        });
				
				ExpandableListView expandableListView = (ExpandableListView) findViewById(android.R.id.list);
				// A kept adapter is reused as it is, so its data survives view rebuilds.
				if(expandableAdapterLeagueSummary == null)
	    		{
	    			expandableAdapterLeagueSummary = new ExpandableAdapterLeagueSummary(getActivity(), leagueCompetitionSummary, getUpdateMatchesMap());
	    		}
        		
				expandableListView.setAdapter(expandableAdapterLeagueSummary);
				
				if(expandableAdapterLeagueSummary != null && expandableListView != null)
				{
					
					// Expands every group on the first build. Later builds keep whatever the list
					// already shows.
					for(int i = 0; i < expandableAdapterLeagueSummary.getGroupCount(); i++)
					{
						
						expandableListView.expandGroup(i);
						
					}
					
				}
				
			}
			else
			{
				
				fragmentParentView = getFragmentView(R.layout.league_summary_layout, inflater, container, savedInstanceState);
				
			}
			
			// The favourite icon is re-read on every view build, including rebuilds, so it matches
			// the stored favourites.
			findViewById(R.id.ivLeagueSummaryHeaderFavorite).setSelected(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), leagueCompetitionSummary.getCompetitionSeason().getCompetitionId()));
			
			final TextView tvLeagueSummaryHeaderValue = (TextView) findViewById(R.id.tvNumFollowersValue);
			// The count is shown only when the rank is set. numberFormatShortUnit formats it for
			// display.
			if(tvLeagueSummaryHeaderValue != null && leagueCompetitionSummary.getCompetitionSeason().getRank() != null)
			{
				
				tvLeagueSummaryHeaderValue.setText(Utils.numberFormatShortUnit(leagueCompetitionSummary.getCompetitionSeason().getRank()));
				
			}
			
			return fragmentParentView;

		}
		catch(Exception e)
		{
			
			Log.e(TAG, e.getMessage(), e);
			return super.onCreateView(inflater, container, savedInstanceState);
			
		}

	}
	
	@Override
	public void clearMemory()
	{

		try
		{
			
			if(expandableAdapterLeagueSummary != null)
			{
				
				expandableAdapterLeagueSummary.clearMemory(true);
				expandableAdapterLeagueSummary = null;
				
			}
			
		}
		catch(Exception e)
		{
			
			Log.e(TAG, e.getMessage(), e);
			
		}
		
		super.clearMemory();
		
	}

	@Override
	public void refreshView(boolean refreshing)
	{

		try
		{
		
			// While a favourite change runs, the toggle is not clickable and the icon is swapped
			// for a progress bar.
			if(refreshing)
			{
				
				findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setClickable(false);
				findViewById(R.id.ivLeagueSummaryHeaderFavorite).setVisibility(View.GONE);
				findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
				
			}
			else
			{
				
				findViewById(R.id.layoutLeagueSummaryHeaderFavorite).setClickable(true);
				findViewById(R.id.ivLeagueSummaryHeaderFavorite).setVisibility(View.VISIBLE);
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				
				final ImageView ivLeagueSummaryHeaderFavorite = (ImageView) findViewById(R.id.ivLeagueSummaryHeaderFavorite);
				// Re-reads the stored state so the icon reflects the change that just finished.
				ivLeagueSummaryHeaderFavorite.setSelected(FavoriteCompetitionsController.isFavorite(getActivity().getApplicationContext(), leagueCompetitionSummary.getCompetitionSeason().getCompetitionId()));
				
				// The count is adjusted only when the rank is set and below 1000. Otherwise the
				// stored value and the text are left unchanged.
				if(leagueCompetitionSummary.getCompetitionSeason() != null && leagueCompetitionSummary.getCompetitionSeason() != null && leagueCompetitionSummary.getCompetitionSeason().getRank() != null && leagueCompetitionSummary.getCompetitionSeason().getRank() < 1000)
				{
					
					int countFavorites = leagueCompetitionSummary.getCompetitionSeason().getRank();
					// Example: a rank of 41 becomes 42 after the competition is favourited, or 40
					// after it is removed. A count of 0 is never lowered.
					if(FavoriteCompetitionsController.isFavorite(getActivity(), leagueCompetitionSummary.getCompetitionSeason().getCompetitionId()))
					{
						
						countFavorites = countFavorites + 1;
						
					}
					else if(countFavorites > 0)
					{
						
						countFavorites = countFavorites - 1;
						
					}
					
					// Writes the new count back into the season, so a later onCreateView shows the
					// adjusted value.
					leagueCompetitionSummary.getCompetitionSeason().setRank(countFavorites);
					final TextView tvLeagueSummaryHeaderValue = (TextView) findViewById(R.id.tvNumFollowersValue);
					tvLeagueSummaryHeaderValue.setText(Utils.numberFormatShortUnit(countFavorites));
					
				}
				
			}
		
		}
		catch(Exception e)
		{
			
			Log.e(TAG, e.getMessage(), e);
			
		}
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		
		// Clears whatever the menu holds, so this tab shows no options.
		if(menu != null) menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
		
	}

	@Override
	public void onNotifyDataChange()
	{

		if(expandableAdapterLeagueSummary != null) expandableAdapterLeagueSummary.notifyDataSetChanged();

	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem item)
	{

		// Handles no options; false leaves the item to other handlers.
		return false;
		
	}
	
}
