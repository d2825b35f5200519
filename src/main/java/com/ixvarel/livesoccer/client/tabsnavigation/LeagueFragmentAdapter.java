/*
 * Pager adapter that builds four league tabs once in its constructor: calendar, table, statistics
 * and teams, in that order. addFragment in the base class stores each fragment with its title.
 * getItem, getCount and getPageTitle read those stored lists by position. Titles are blank
 * whenever the base-class field pageWidth is not 1.0. getItemPosition returns POSITION_NONE, so
 * every notifyDataSetChanged makes the pager treat all pages as changed.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.SeasonStatisticsAggregator;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.core.compact.LeagueCompetitionSummary;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;

public class LeagueFragmentAdapter extends BaseFragmentPagerAdapter
{
	
	private static final String TAG = LeagueFragmentAdapter.class.getSimpleName();
	
	public LeagueFragmentAdapter(FragmentManager fm, Activity activity, CompetitionSeason competitionSeason, SeasonStatisticsAggregator seasonStatisticsAggregator, LeagueCompetitionSummary leagueCompetitionSummary, UserCommentReplyNotification userCommentReplyNotification)
	{
		
		super(fm);
		
		// Creation tabs
		createTabsFragments(activity, competitionSeason, seasonStatisticsAggregator, leagueCompetitionSummary, userCommentReplyNotification);
		
		// Runs after the tabs have been added, as the last step of construction.
		generatePageWidth(activity);
		
	}
	
    @Override
    public Fragment getItem(int position)
    {
    	
        // Positions follow the order of the addFragment calls: 0 is the calendar and 3 is the
        // teams tab.
        return (Fragment) getListFragments().get(position);
        
    }
    
    @Override
    public int getCount()
    {
    	
        return getListFragments().size();
        
    }
    
    @Override
    public CharSequence getPageTitle(int position)
    {
        
    	// Titles are shown only at a page width of exactly 1.0. Any other width gives an empty
    	// title.
    	if(pageWidth != 1.0f)
    	{
    		
    		return "";
    		
    	}
    	
    	return (CharSequence) getListTitles().get(position);
    	
    }
    
    private void createTabsFragments(Activity activity, CompetitionSeason competitionSeason, SeasonStatisticsAggregator seasonStatisticsAggregator, LeagueCompetitionSummary leagueCompetitionSummary, UserCommentReplyNotification userCommentReplyNotification)
    {
    	
    	Fragment fragment;
    	String title;
    	
    	// Add Calendar
    	fragment = LeagueCalendarFragment.newInstance(competitionSeason);
    	title = activity.getResources().getString(R.string.league_tabs_title_calendar);
    	// Each tab fragment must implement FragmentsInterface; otherwise this cast throws during
    	// construction.
    	addFragment(title, (FragmentsInterface) fragment);
    	
    	// Add Table
    	boolean official = competitionSeason.hasCoverageObjBoolean("official");
    	boolean liveTable = competitionSeason.hasCoverageObjBoolean("liveTable");
    	fragment = LeagueTableFragment.newInstance(competitionSeason.getSeasonId(), official, liveTable);
    	title = activity.getResources().getString(R.string.league_tabs_title_table);
    	addFragment(title, (FragmentsInterface) fragment);
    	
    	// Add Season Statistics
    	fragment = CompetitionStatisticsFragment.newInstance(seasonStatisticsAggregator);
    	title = activity.getResources().getString(R.string.league_tabs_title_statistics);
    	addFragment(title, (FragmentsInterface) fragment);
    	
    	// Add Teams
    	fragment = CompetitionTeamsFragment.newInstance(competitionSeason);
    	title = activity.getResources().getString(R.string.league_tabs_title_teams);
    	addFragment(title, (FragmentsInterface) fragment);
    	
    }

    @Override
    public int getItemPosition(Object item)
    {
    	
        // POSITION_NONE makes the pager drop and re-request every page after notifyDataSetChanged,
        // rather than keeping existing pages.
        return POSITION_NONE;
        
    }
    
}
