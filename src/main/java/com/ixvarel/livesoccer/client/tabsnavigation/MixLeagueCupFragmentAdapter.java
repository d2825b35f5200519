/*
 * Pager adapter for the mixed league and cup screen, with four tabs in this order: calendar,
 * table, statistics and teams. initiateAdapter fills the base class's fragment and title lists,
 * and getItem, getCount and getPageTitle read from those lists. The calendar fragment receives
 * this adapter and calls notifyDataSetChanged after loading a round. Because getItemPosition
 * returns POSITION_NONE, every such call treats all pages as changed.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvarel.livesoccer.client.MixLeagueCupActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.common.model.data.SeasonStatisticsAggregator;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.core.compact.MixLeagueCupSummary;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;

public class MixLeagueCupFragmentAdapter extends BaseFragmentPagerAdapter {
    /**
     * Logger TAG
     */
    private static final String TAG = MixLeagueCupFragmentAdapter.class.getSimpleName();

    public MixLeagueCupFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Sets pageWidth, which decides below whether tab titles are shown.
        generatePageWidth(context);
    }

    /**
     * Has to run before the pager asks for items, since the item count comes from the lists this
     * fills.
     */
    public void initiateAdapter(MixLeagueCupActivity activity, MixLeagueCupSummary mixLeagueCupSummary, CompetitionSeason competitionSeason, RoundGroup roundGroup, SeasonStatisticsAggregator seasonStatisticsAggregator, UserCommentReplyNotification userCommentReplyNotification) {
        //Generate the tabs
        createTabsFragments(activity, mixLeagueCupSummary, competitionSeason, roundGroup, seasonStatisticsAggregator, userCommentReplyNotification);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) getListFragments().get(position);
    }

    @Override
    public int getCount() {
        return getListFragments().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are returned only for full-width pages; narrower pages get an empty title.
        if (pageWidth != 1f) {
            return "";
        } else {
            return getListTitles().get(position);
        }
    }

    private void createTabsFragments(MixLeagueCupActivity activity, MixLeagueCupSummary mixLeagueCupSummary, CompetitionSeason competitionSeason, RoundGroup roundGroup, SeasonStatisticsAggregator seasonStatisticsAggregator, UserCommentReplyNotification userCommentReplyNotification) {
        //Adding the calendar fragment
        String calendarTabTitle = activity.getResources().getString(R.string.league_tabs_title_calendar);
        // Passing this adapter lets the calendar fragment refresh the pager when a round finishes
        // loading.
        Fragment fragment = MixLeagueCupCalendarFragment.newInstance(mixLeagueCupSummary, this, competitionSeason, roundGroup, activity);
        addFragment(calendarTabTitle, (FragmentsInterface) fragment);
        //Adding the table fragment
        String tableTabTitle = activity.getResources().getString(R.string.league_tabs_title_table);
        // The two coverage checks, "official" and "liveTable", are read from the season and passed
        // to the table tab as flags.
        fragment = MixLeagueCupTableFragment.newInstance(activity,
                competitionSeason.hasCoverageObjBoolean("official"),
                competitionSeason.hasCoverageObjBoolean("liveTable"), roundGroup);
        addFragment(tableTabTitle, (FragmentsInterface) fragment);
        //Adding the statistics fragment
        String statisticsTabTitle = activity.getResources().getString(R.string.league_tabs_title_statistics);
        fragment = CompetitionStatisticsFragment.newInstance(seasonStatisticsAggregator);
        addFragment(statisticsTabTitle, (FragmentsInterface) fragment);
        //Adding the teams fragment
        String teamsTabTitle = activity.getResources().getString(R.string.league_tabs_title_teams);
        fragment = CompetitionTeamsFragment.newInstance(competitionSeason);
        addFragment(teamsTabTitle, (FragmentsInterface) fragment);
    }

    /**
     * With POSITION_NONE, the pager drops and re-adds every page on each notifyDataSetChanged
     * instead of keeping them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
