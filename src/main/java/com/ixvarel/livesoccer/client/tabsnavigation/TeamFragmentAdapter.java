/*
 * Builds the team screen's pager. The constructor creates four tab fragments in a fixed order
 * (summary, squad, calendar, notifications) and registers each one with its localized title
 * through addFragment. The overrides then serve pages and titles from the lists held by the base
 * adapter. Because getItemPosition returns POSITION_NONE, the ViewPager treats every page as
 * changed on notifyDataSetChanged and rebuilds the pages instead of reusing them.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.BaseTeamActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;

import java.util.List;

/**
 * Pager adapter holding the team tabs: summary, squad, calendar and notifications.
 */
public class TeamFragmentAdapter extends BaseFragmentPagerAdapter {

    private static final String TAG = "TeamActivity";
    private BaseTeamActivity teamActivity;
    private TeamSummaryFragment teamSummaryFragment;
    private TeamNotificationsBaseFragment teamNotificationsFragment;
    private ViewPager mPager;

    public TeamFragmentAdapter(ViewPager mPager, BaseTeamActivity teamActivity, FragmentManager fm, Team team, SubscribedTeam subscribedTeam, List<Person> players, UserCommentReplyNotification nextPendingAnnounceForGiveReward) {
        super(fm);
        
        this.teamActivity = teamActivity;
        this.mPager = mPager;
        // The tabs are created before generatePageWidth runs. generatePageWidth receives the
        // constructor parameter, so clearing the activity field inside createTabNavigation does
        // not affect it.
        createTabNavigation(team, players, subscribedTeam, nextPendingAnnounceForGiveReward);
        generatePageWidth(teamActivity);
    }

    private void createTabNavigation(Team team, List<Person> players, SubscribedTeam subscribedTeam, UserCommentReplyNotification nextPendingAnnounceForGiveReward) {
    	// With a null team no tab is added, so getCount returns 0 and the pager shows no pages.
    	if (team != null) {
    		this.teamSummaryFragment = TeamSummaryFragment.newInstance(team, this);
    		addFragment(this.teamActivity.getApplicationContext().getResources().getString(R.string.tab_navigation_team_summary), this.teamSummaryFragment);
    		addFragment(this.teamActivity.getApplicationContext().getResources().getString(R.string.tab_navigation_team_squad), TeamSquadFragment.newInstance(players));
    		addFragment(this.teamActivity.getApplicationContext().getResources().getString(R.string.tab_navigation_team_calendar), TeamCalendarFragment.newInstance(team.getTeamId()));
    		this.teamNotificationsFragment = TeamNotificationsFragment.newInstance(subscribedTeam, team);
    		addFragment(this.teamActivity.getApplicationContext().getResources().getString(R.string.tab_navigation_team_notifications), this.teamNotificationsFragment);
    	}
    	// The activity is only used for resource lookups while the tabs are built, so the field is
    	// dropped here.
    	teamActivity = null;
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
    	// Titles are returned only when pageWidth equals 1; any other width gives every tab an
    	// empty title.
    	if (this.pageWidth != 1) {
    		return "";
    	}
        return getListTitles().get(position);
    }

    /**
     * The index follows the insertion order above, e.g. 3 selects the notifications tab. The
     * switch is animated, and nothing happens when no pager was supplied.
     */
    public void setCurrentPage(final int page) {
    	if (mPager != null) {
    		mPager.setCurrentItem(page, true);
    	}
    }
    
    @Override
    public int getItemPosition(Object object) {
    	return POSITION_NONE;
    }
}
