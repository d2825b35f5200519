/*
 * Adapter behind an ExpandableListView in which each group is one matchday or one calendar page of
 * a round, and each group's children are match rows loaded from RoundService the first time that
 * group is expanded. Both constructors tag the groups in order as PLAYED, then one
 * CURRENT_PLAYING, then FIXTURE, but only when the round is the season's current round. Drawing is
 * handed to each indicator's createLayout. A single live bar or video row can be placed among the
 * children through BarLiveListsController, and the adapter remembers which one is shown.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.common.model.data.CalendarPageInfo;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.core.services.RoundService;
import com.ixvarel.livesoccer.client.enums.CalendarCurrentType;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ExpandableAdapterMixLeageCupCalendar extends BaseExpandableListAdapter implements BaseAdapterMatchChildsBarLiveFixed  {
	private static final String TAG = ExpandableAdapterMixLeageCupCalendar.class.getSimpleName();
	private Context context;
	/**
	 * One entry per matchday or calendar page, in display order; the group position is the index
	 * into this list.
	 */
	private List<ExpandableMixLeagueCupCalendarGroupIndicator> listGroups;
	/**
	 * The live bar or video row currently inserted, or null when none is shown; addBarLive and
	 * removeBarLive keep it in step with the children lists.
	 */
	private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;
	private RoundGroup roundGroup;;
	private CompetitionSeason competitionSeason;
	/**
	 * Shared map handed to each group when its matches arrive.
	 */
	private Map<String, ListMatchIndicatorBarLiveFixed> mapMatches;
	private ExpandableListView expandableListView;
	/**
	 * Position of the last expanded group, or -1 before any expansion; it is not reset on
	 * collapse.
	 */
	private int groupPositionOpen;
	private List<CalendarPageInfo> listCalendarPageInfos;
	

	/**
	 * Builds one group per gameweek from 1 to totalWeeks, labelled with the matchday string and
	 * its number. For example, with totalWeeks 5, current gameweek 3 and this round being the
	 * current round, groups 1 and 2 are PLAYED, 3 is CURRENT_PLAYING, and 4 and 5 are FIXTURE. If
	 * the round is not current, all five stay PLAYED.
	 */
	public ExpandableAdapterMixLeageCupCalendar(Context context, int totalWeeks,
			CompetitionSeason competitionSeason, RoundGroup roundGroup,
			Map<String, RoundGroup> mapRoundCurrents, Map<String, ListMatchIndicatorBarLiveFixed> mapMatches, ExpandableListView expandableListView) {
		super();
		this.context = context;
		this.mapMatches = mapMatches;
		this.expandableListView = expandableListView;
		this.groupPositionOpen = -1;
		this.roundGroup = roundGroup;
		this.competitionSeason = competitionSeason;
	
		this.listGroups = new ArrayList<>();
		CalendarCurrentType calendarCurrentType = CalendarCurrentType.PLAYED;
		for (int i = 1; i <= totalWeeks; i++) {
			if (i == roundGroup.getWeeksInfo().getCurrentGameweek()
					&& this.roundGroup.getRoundId().equalsIgnoreCase(this.competitionSeason.getCurrentRoundId())) {
				calendarCurrentType = CalendarCurrentType.CURRENT_PLAYING;
			} else if (calendarCurrentType == CalendarCurrentType.CURRENT_PLAYING) {
				calendarCurrentType = CalendarCurrentType.FIXTURE;
			}
			listGroups.add(new ExpandableMixLeagueCupCalendarGroupIndicator(context
					.getResources().getString(
							R.string.mix_league_cup_calendar_matchday)
					+ " " + i, i, mapRoundCurrents, calendarCurrentType));
		}
	}

	/**
	 * Builds one group per calendar page instead of per gameweek, labelled with the page's start
	 * and end dates as day/month/year joined by " - ". The page number becomes the group's
	 * matchday value, and the same PLAYED, CURRENT_PLAYING, FIXTURE sequence is keyed on the
	 * round's actual page.
	 */
	public ExpandableAdapterMixLeageCupCalendar(Context context,
			CompetitionSeason competitionSeason, RoundGroup roundGroup,
			Map<String, RoundGroup> mapRoundCurrents,Map<String, ListMatchIndicatorBarLiveFixed> mapMatches, ExpandableListView expandableListView, List<CalendarPageInfo> calendarPageInfos) {
		super();
		this.context = context;
		this.mapMatches = mapMatches;
		this.expandableListView = expandableListView;
		this.groupPositionOpen = -1;
		this.roundGroup = roundGroup;
		this.competitionSeason = competitionSeason;
		this.listGroups = new ArrayList<>();
		
		this.listCalendarPageInfos = calendarPageInfos;
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		CalendarCurrentType calendarCurrentType = CalendarCurrentType.PLAYED;
		for (CalendarPageInfo calendarPageInfo : calendarPageInfos) {
			if (calendarPageInfo.getPageNumber() == roundGroup.getWeeksInfo().getActualPage()
					&& this.roundGroup.getRoundId().equalsIgnoreCase(this.competitionSeason.getCurrentRoundId())) {
				calendarCurrentType = CalendarCurrentType.CURRENT_PLAYING;
			} else if (calendarCurrentType == CalendarCurrentType.CURRENT_PLAYING) {
				calendarCurrentType = CalendarCurrentType.FIXTURE;
			}
			
			String date = formatter.format(new Date(calendarPageInfo.getStartDate()));
			date += " - " + formatter.format(new Date(calendarPageInfo.getEndDate()));
			listGroups.add(new ExpandableMixLeagueCupCalendarGroupIndicator(date, calendarPageInfo.getPageNumber(), 
					mapRoundCurrents, calendarCurrentType));
		}
		
	}

	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		// Any failed lookup, such as an index outside the list or a list that is not there, yields
		// a fresh no-matches placeholder instead of throwing, so the list can still draw a row.
		try {
			return getGroup(groupPosition).getListIndicators().get(
					childPosition);
		} catch (Exception e) {
			return new ListNoDataIndicator(NoDataAvailableType.NO_MATCHES, ExpandableMixLeagueCupCalendarType.NO_DATA_AVAILABLE.getType());
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup paren) {
		
			return getChild(groupPosition, childPosition).createLayout(context,
					convertView, groupPosition, childPosition);
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
			// A group whose matches have not been loaded yet reports 0 children.
			return this.getGroup(groupPosition).getListIndicators().size();
		
	}

	@Override
	public ExpandableMixLeagueCupCalendarGroupIndicator getGroup(int groupPosition) {
		return listGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return getGroup(groupPosition).createLayout(context, convertView,
				groupPosition, -1);
	}

	@Override
	public boolean hasStableIds() {
		// Child ids are plain positions, and inserting a live bar shifts positions, so ids cannot
		// be stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The value must lie below getChildTypeCount, because the list uses it to pick a recycled
		// view of the same kind.
		return getChild(groupPosition, childPosition).getType();
	}

	@Override
	public int getChildTypeCount() {
		return ExpandableMixLeagueCupCalendarType.COUNT.getType();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		getGroup(groupPosition).expandedGroup(false);
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

		// Matches are fetched only while the group holds no rows; later expansions reuse what was
		// loaded. A group that ended empty got a placeholder row, so it is not fetched again.
		if (getGroup(groupPosition).getListIndicators() == null
				|| getGroup(groupPosition).getListIndicators().isEmpty()) {
			loadMatchday(String.valueOf(getGroup(groupPosition).getMatchday()),
					getGroup(groupPosition),groupPosition);
		}
		this.groupPositionOpen = groupPosition;
		getGroup(groupPosition).expandedGroup(true);
		// Scrolls the expanded group to the top. The refresh that follows redraws the header in
		// its expanded state.
		expandableListView.setSelectedGroup(groupPosition);
		notifyDataSetChanged();
		super.onGroupExpanded(groupPosition);
	}

	/* Method to clear resources */
	public void clearMemory() {
		
		// Frees each child indicator and then its group. The context is dropped last, so later
		// view calls would pass a null context to createLayout.
		if(listGroups != null){
			for (ExpandableMixLeagueCupCalendarGroupIndicator group : listGroups) {
				for (ListIndicator listIndicator : group.getListIndicators()) {
					listIndicator.clearMemory();
				}
				group.clearMemory();
			}
			
			this.notifyDataSetChanged();
		}
		this.context = null;
	}

	/**
	 * Fetches one matchday off the UI thread and fills the given group. The identifier is the
	 * group's matchday or page number as text, and groupPostion is used to reselect that group
	 * when the data arrives.
	 */
	public void loadMatchday(String identifier,
			final ExpandableMixLeagueCupCalendarGroupIndicator expandableMixLeagueCupCalendarGroupIndicator, final int groupPostion) {
		
		try {
			
			new AsyncTask<Void, Void, Void>() {
				// Carries the fetched round from the background step to onPostExecute; it stays
				// null if the request throws.
				RoundGroup roundGroupCalendar;

				@Override
				protected void onPreExecute() {
					ProgressController.startDialog(context);
				}

				@Override
				protected Void doInBackground(Void... voids) {
					
					try {
						
						// A round with a total gameweek count is queried by gameweek; otherwise
						// the identifier is treated as a calendar page number.
						if (roundGroup != null && roundGroup.getWeeksInfo().getTotalGameweeks() != null) {
							roundGroupCalendar = RoundService.getRoundCalendarGameWeekGroupIdSorted(roundGroup.getRoundId(),
								competitionSeason.getSeasonId(), identifier);
						} else {
							roundGroupCalendar = RoundService.getRoundCalendarPageNumberGroupIdSorted(roundGroup.getRoundId(), 
									competitionSeason.getSeasonId(), identifier);
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// Runs on the UI thread. Real matches replace the group's rows; otherwise one
					// no-matches placeholder is added, but only if the group is still empty, so a
					// second empty result does not add a duplicate. The progress dialog is closed
					// only after the list is refreshed and reselected.
					if (roundGroupCalendar != null
							&& roundGroupCalendar.getMatches() != null
							&& !roundGroupCalendar.getMatches().isEmpty()) {
						expandableMixLeagueCupCalendarGroupIndicator
								.setListMatches(
										competitionSeason,
										roundGroupCalendar.getMatches(), mapMatches,
										ExpandableAdapterMixLeageCupCalendar.this);
					} else if (expandableMixLeagueCupCalendarGroupIndicator
							.getListIndicators().isEmpty()) {
						expandableMixLeagueCupCalendarGroupIndicator
								.getListIndicators()
								.add(new ListNoDataIndicator(
										NoDataAvailableType.NO_MATCHES, ExpandableMixLeagueCupCalendarType.NO_DATA_AVAILABLE.getType()));

					}
					notifyDataSetChanged();
					expandableListView.setSelectedGroup(groupPostion);
					ProgressController.stopDialog();
				}

			}.execute();
		} catch (Exception e) {
		}

	}

	public RoundGroup getRoundGroup() {
		return roundGroup;
	}

	public void setRoundGroup(RoundGroup roundGroup) {
		this.roundGroup = roundGroup;
	}

	public ExpandableListView getExpandableListView() {
		return expandableListView;
	}

	public void setExpandableListView(ExpandableListView expandableListView) {
		this.expandableListView = expandableListView;
	}

	@Override
	public void refreshView() {
		notifyDataSetChanged();
		
	}

	public int getGroupPositionOpen() {
		return groupPositionOpen;
	}

	public void setGroupPositionOpen(int groupPositionOpen) {
		this.groupPositionOpen = groupPositionOpen;
	}

	/**
	 * View type ids for the child rows. COUNT is reported as the number of view types, so it must
	 * stay greater than every other value here.
	 */
	public enum ExpandableMixLeagueCupCalendarType {
		FIXTURE(MatchIndicatorType.FIXTURE.getType()), PLAYING(
				MatchIndicatorType.PLAYING.getType()), PLAYED(
				MatchIndicatorType.PLAYED.getType()), OTHER(
				MatchIndicatorType.OTHER.getType()), BAR_LIVE(
				5), DATE_SEPARATOR(
						6), 
						GROUP_SEPARATOR(7), 
						NO_DATA_AVAILABLE(8), COUNT(
										9);

		private int type;

		private ExpandableMixLeagueCupCalendarType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * Keeps at most one live bar at a time. The previous bar and the children of its group are
	 * passed along so BarLiveListsController can move it. On success the new bar is remembered and
	 * the list is refreshed; on failure nothing is remembered. A group position past the end
	 * removes the current bar instead.
	 */
	@Override
	public void addBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator,
			int groupPositionLive, int childPositionLive) {
		
		if(groupPositionLive < getGroupCount()){
			List<ListIndicator> listIndicatorsPreviousGroupIndicator = null;
			if(this.listBarLiveOrVideoIndicator != null 
					&& this.listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()){
				listIndicatorsPreviousGroupIndicator = getGroup(this.listBarLiveOrVideoIndicator.getGroupPosition()).getListIndicators();
			}
			
			
			if(BarLiveListsController.addBarLive(listBarLiveOrVideoIndicator, childPositionLive, getGroup(groupPositionLive).getListIndicators(),
					this.listBarLiveOrVideoIndicator, listIndicatorsPreviousGroupIndicator)){
				this.listBarLiveOrVideoIndicator = listBarLiveOrVideoIndicator;
				notifyDataSetChanged();
			}else{
				this.listBarLiveOrVideoIndicator = null;
			}
		}else{
			removeBarLive(this.listBarLiveOrVideoIndicator, groupPositionLive, childPositionLive);
		}
	}

	/**
	 * Removes the bar from the group recorded on the bar itself, not from the positions passed in.
	 * The remembered bar is cleared in every case, including when nothing was removed.
	 */
	@Override
	public void removeBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator,
			int groupPositionLive, int childPositionLive) {
		
		if(listBarLiveOrVideoIndicator != null 
				&& listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()){
			if(BarLiveListsController.removeBarLive(listBarLiveOrVideoIndicator, getGroup(listBarLiveOrVideoIndicator.getGroupPosition()).getListIndicators())){
				notifyDataSetChanged();
			}
		}
		this.listBarLiveOrVideoIndicator = null;
	}

}
