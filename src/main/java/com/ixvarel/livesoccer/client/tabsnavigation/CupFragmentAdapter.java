/*
 * Supplies the pages of the cup competition screen to a view pager: calendar, statistics and
 * teams. The constructor registers each fragment with its title through addFragment, then computes
 * the page width. getItem, getCount and getPageTitle read back the lists the base class keeps, so
 * the pager sees exactly the fragments added here.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.SeasonStatisticsAggregator;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.core.compact.CupCompetitionSummary;

/**
 * This class generate the tabs adapter on the top of cup competition activity
 * 
 */
public class CupFragmentAdapter extends BaseFragmentPagerAdapter
{

	
	
	@SuppressWarnings("unused")
	private static final String TAG	= "CupFragmentAdapter";
	
	/**
	 * Generate the tabs pages on the top
	 * @param fm
	 * @param context
	 * @param competitionSeason
	 * @param seasonStatisticsAggregator
	 * @param cupCompetitionSummary
	 * @param userCommentReplyNotification
	 */

	public CupFragmentAdapter(FragmentManager fm, Context context, CompetitionSeason competitionSeason, SeasonStatisticsAggregator seasonStatisticsAggregator,
			CupCompetitionSummary cupCompetitionSummary, UserCommentReplyNotification userCommentReplyNotification)
	{
		super(fm);
		
		// The order of the addFragment calls fixes the positions read by getItem and getPageTitle:
		// 0 is the calendar, 1 the statistics and 2 the teams.
		createTabsFragments(context, competitionSeason, seasonStatisticsAggregator, cupCompetitionSummary, userCommentReplyNotification);
		
		generatePageWidth(context);
	}

	
	
	@Override
	public Fragment getItem(int position)
	{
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
		// A title is shown only when the page width is exactly 1.0f; any other width gets an empty
		// title.
		if (pageWidth != 1.0f){
			return "";
		}
		
		return getListTitles().get(position);
	}

	
		
	private void createTabsFragments(Context context, CompetitionSeason competitionSeason, SeasonStatisticsAggregator seasonStatisticsAggregator,
			CupCompetitionSummary cupCompetitionSummary, UserCommentReplyNotification userCommentReplyNotification)
	{
		addFragment(context.getResources().getString(R.string.league_tabs_title_calendar), CupCalendarFragment.newInstance(competitionSeason));
		// The statistics page is built from the aggregator alone, while the calendar and teams
		// pages share the same season object.
		addFragment(context.getResources().getString(R.string.league_tabs_title_statistics), CompetitionStatisticsFragment.newInstance(seasonStatisticsAggregator));
		CompetitionTeamsFragment competitionTeamsFragment = CompetitionTeamsFragment.newInstance(competitionSeason);
		
		addFragment(context.getResources().getString(R.string.league_tabs_title_teams), competitionTeamsFragment);
	}
	
	
	@Override
	public int getItemPosition(Object object){
	    // POSITION_NONE tells the pager that every page may have changed, so notifyDataSetChanged
	    // makes it recreate the pages instead of keeping the old ones.
	    return POSITION_NONE;
	}
}
