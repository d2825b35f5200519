/*
 * Builds the ordered list of match tabs for a pager and passes later match, video and lineup
 * updates to the tabs that exist. Details always comes first; lineups, videos, photos, events and
 * statistics follow in that order, each only when its data or coverage flags allow. The events
 * fragment is always created, but it is added only with commentaries coverage, and it removes
 * itself through its listener when its list loads empty. Later updates can insert photos or
 * lineups tabs at positions computed from the tabs present. getItemPosition returns POSITION_NONE
 * so that the pager rebuilds its pages after such changes.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvarel.livesoccer.client.MatchActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchDetailsPage;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation;
import com.ixvarel.livesoccer.client.common.model.data.MatchStatisticsElement;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.utils.VSportsUtils;

import java.util.List;

public class MatchFragmentAdapter extends BaseFragmentPagerAdapter{

	private static final String TAG = "MatchFragmentAdapter";

	/**
	 * Second argument to getFragmentPosition when a lineups tab is inserted after the events tab.
	 */
	public final static int TAB_LINEUPS_POSITION = 3;

	private Context context;

	/**
	 * Tabs are created before generatePageWidth runs.
	 */
	public MatchFragmentAdapter(Context context, FragmentManager fm, MatchDetailsPage match, List<MatchStatisticsElement> listMatchStatisticsElements,
	CompetitionSeason competitionSeason, final MatchActivity activityListener, UserCommentReplyNotification openTabUserCommentNotification, MatchFormation matchFormations) {
		super(fm);
		this.context = context;

		createTabNavigation(match, listMatchStatisticsElements, competitionSeason, activityListener, matchFormations);

		generatePageWidth(context);
	}

	/**
	 * Videos go to both the details tab and the videos tab. A null or empty list is ignored.
	 */
	public void updateMatchVideos(List<Video> listVideos) {
		if (listVideos != null && !listVideos.isEmpty()) {
			for (FragmentsInterface listFragment : getListFragments()) {
				if (MatchDetailsFragment.class.isInstance(listFragment)) {
					((MatchDetailsFragment) listFragment).updateVideos(listVideos);
				} else if (MatchVideosFragment.class.isInstance(listFragment)) {
					((MatchVideosFragment) listFragment).updateVideos(listVideos);
				}
			}
		}
	}

	private void createTabNavigation(MatchDetailsPage match, List<MatchStatisticsElement> listMatchStatisticsElements,
			CompetitionSeason competitionSeason, final MatchActivity activityListener, final MatchFormation matchFormations) {
		// Without a match no tabs are added.
		if (match != null && match.getMatch() != null) {
			final MatchEventsFragment matchEventsFragment;

			addFragment(context.getResources().getString(R.string.tab_navigation_match_details), MatchDetailsFragment.newInstance(match, competitionSeason, this));

			// A lineups tab needs at least one team with a non-empty lineup.
			if(matchFormations != null && matchFormations.getLineups() != null && 
				((matchFormations.getLineups().getTeamA() != null && !matchFormations.getLineups().getTeamA().isEmpty()) 
					|| (matchFormations.getLineups().getTeamB() != null && !matchFormations.getLineups().getTeamB().isEmpty()))) {
				addFragment(context.getString(R.string.tab_navigation_match_lineups), MatchLineupsFragment.newInstance(matchFormations, match.getMatch()));
			}
			
			// A videos tab is added when the match has video coverage or its competition has
			// videos.
			if (match.getMatch().hasVideosCoverage() || (competitionSeason != null && VSportsUtils.hasCompetitionsVideos(context, competitionSeason.getCompetitionId()))) {
				addFragment(context.getResources().getString(R.string.tab_navigation_match_videos), MatchVideosFragment.newInstance(MatchVideosFragment.MatchVideoFragmentType.MATCH_VIDEOS, match.getMatch().getMatchId(), match.getMatch(), null));
			}
			
			if(match.getMatch().hasMatchPhotosCoverage()){
				addFragment(context.getResources().getString(R.string.tab_navigation_match_photos), MatchPhotosFragment.newInstance(match.getMatch().getMatchId()));
			}
			
			// The activity serves as the commentaries callback. Official coverage counts as false
			// when there is no season.
			matchEventsFragment = MatchEventsFragment.newInstance(match.getMatch(), activityListener, competitionSeason != null? competitionSeason.hasOfficialsCoverage() : false);
			
			// When the events list loads empty, its tab is removed from this adapter.
			matchEventsFragment.setListener(new BaseLiveSoccerFragment.Listener() {
				@Override
				public void notifyIsEmpty() {
					MatchFragmentAdapter.this.removeFragmentByInstance(matchEventsFragment);
				}
			});
			
			// The events tab is added only when the season has commentaries coverage.
			if (competitionSeason != null && competitionSeason.hasCommentariesCoverage()){
				addFragment(context.getResources().getString(R.string.tab_navigation_match_events), matchEventsFragment);	
			}

			if (match.getMatch() != null && listMatchStatisticsElements != null && !listMatchStatisticsElements.isEmpty()) {
				addFragment(context.getResources().getString(R.string.tab_navigation_match_Stats), MatchStatisticsFragment.newInstance(match.getMatch(), listMatchStatisticsElements,
						match.getMatch().hasOfficialCoverage(), match.getMatch().hasLiveCoverage()));
			}
		}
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
		// Titles are returned only when pageWidth is exactly 1; any other width gives an empty
		// title.
		if (pageWidth != 1) {
			return "";
		}

		return getListTitles().get(position);
	}

	/**
	 * A new match goes to the details and events tabs, and then the photos tab is either added or
	 * reloaded.
	 */
	public void updateMatchObject(Match match) {
		if (match != null) {
			for (FragmentsInterface listFragment : getListFragments()) {
				if (listFragment instanceof MatchDetailsFragment) {
					((MatchDetailsFragment) listFragment).updateMatch(match);
				} else if (listFragment instanceof MatchEventsFragment) {
					((MatchEventsFragment) listFragment).setMatch(match);
				}
			}

			if (match.hasMatchPhotosCoverage() && getFragmentItem(MatchPhotosFragment.class) == null) {
				// The insertion index is one past the videos tab; the nested call, giving the
				// events tab position or 2, is passed as the second argument.
				addFragment(getFragmentPosition(MatchVideosFragment.class, getFragmentPosition(MatchEventsFragment.class, 2)) + 1, context.getResources().getString(R.string.tab_navigation_match_photos), MatchPhotosFragment.newInstance(match.getMatchId()));
			}else{
				// Reached when the photos tab already exists or there is no photos coverage. An
				// existing photos tab reloads.
				MatchPhotosFragment matchPhotosFragment = (MatchPhotosFragment) getFragmentItem(MatchPhotosFragment.class);
				if(matchPhotosFragment != null){
					matchPhotosFragment.loadMatchPhotos();
				}
			}

		}
	}

	public void updateMatchFormationFragment(Match match, MatchFormation matchFormations){
		MatchLineupsFragment matchFormationFragment;
		// Runs only when lineups exist. An existing lineups tab is updated; otherwise one is
		// inserted after the events tab, with TAB_LINEUPS_POSITION as the second argument.
		if(matchFormations != null && matchFormations.hasLineups()){
			matchFormationFragment = (MatchLineupsFragment) getFragmentItem(MatchLineupsFragment.class);
			if (matchFormationFragment != null) {
				matchFormationFragment.updateMatchFormation(matchFormations);
			} else {
				addFragment(getFragmentPosition(MatchEventsFragment.class, TAB_LINEUPS_POSITION )+ 1, context.getResources().getString(R.string.tab_navigation_match_lineups), MatchLineupsFragment.newInstance(matchFormations, match));
			}
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// added and removed tabs take effect.
		return POSITION_NONE;
	}
}
