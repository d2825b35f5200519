/*
 * Adapter for the summary screen of a mixed league and cup competition, built eagerly from a
 * MixLeagueCupSummary. It can hold a top scorers group, left out in calendar mode, and one group
 * for the current round. A cup round shows aggregate ties or single-leg matches. A table round
 * shows its matches, titled with the matchday number or the date range of the actual calendar
 * page, and split by group when the summary has groups. Expanding a group only changes its header
 * state, and a live bar row is managed the same way as in the calendar adapter.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.common.enums.data.RoundType;
import com.ixvarel.livesoccer.client.common.model.data.CalendarPageInfo;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.core.compact.MixLeagueCupSummary;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableAdapterMixLeagueCupSummary extends BaseExpandableListAdapter implements BaseAdapterMatchChildsBarLiveFixed {
	
	private Context context;
	private List<ExpandableMixLeagueCupSummaryGroupIndicator> listGroupIndicatores;
	private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;
	/**
	 * When true, the top scorers group is left out so only the round's matches are shown.
	 */
	private boolean calendar;
	
	
	/**
	 * The calendar argument is unboxed to a primitive, so passing null throws a
	 * NullPointerException.
	 */
	public ExpandableAdapterMixLeagueCupSummary(Context context,
			CompetitionSeason competitionSeason, MixLeagueCupSummary mixLeagueCupSummary, 
			Map<String, ListMatchIndicatorBarLiveFixed> mapMatchCharts, Map<String, ListAggregateMatchIndicator> mapAggregateCharts, Boolean calendar) {
		super();
		this.calendar = calendar;
		this.context = context;
		listGroupIndicatores = new ArrayList<>();
		setListsSummary(competitionSeason, mixLeagueCupSummary, mapMatchCharts, mapAggregateCharts);		
	}
	
	/**
	 * A null summary leaves the current groups as they are. Otherwise the list is cleared and
	 * rebuilt in this order: scorers first, then the round, so the round's group position depends
	 * on whether scorers were added. A round with no usable matches, or whose type is neither cup
	 * nor table, adds no group.
	 */
	public void setListsSummary(CompetitionSeason competitionSeason,
			MixLeagueCupSummary mixLeagueCupSummary, Map<String, ListMatchIndicatorBarLiveFixed> mapMatchCharts, Map<String, ListAggregateMatchIndicator> mapAggregateCharts ) {
		if(mixLeagueCupSummary != null){
			listGroupIndicatores.clear();
			/* There are player stats */
			if (!calendar && mixLeagueCupSummary.getListPlayersScore() != null
					&& !mixLeagueCupSummary.getListPlayersScore().isEmpty()) {
				ExpandableMixLeagueCupSummaryGroupIndicator groupPlayerStats = new ExpandableMixLeagueCupSummaryGroupIndicator(
						R.string.cup_summary_top_players_score);
				groupPlayerStats.setCompetitionStats(
						mixLeagueCupSummary.getListPlayersScore(), this);
				listGroupIndicatores.add(groupPlayerStats);
			}
			
			RoundGroup roundGroup = mixLeagueCupSummary.getCurrentRound();
			// An empty map stands in when no chart map is given, so each group always receives a
			// non-null map.
			Map<String, ListMatchIndicatorBarLiveFixed> mapMatches = new HashMap<String, ListMatchIndicatorBarLiveFixed>();
			if (mapMatchCharts != null) {
				mapMatches = mapMatchCharts;
			}
			Map<String, ListAggregateMatchIndicator> mapAggregates = new HashMap<String, ListAggregateMatchIndicator>();
			if (mapAggregateCharts != null) {
				mapAggregates = mapAggregateCharts;
			}
			if (roundGroup != null && roundGroup.getRoundType() != null) {
				// Aggregate ties take priority; single-leg matches are used only when the round
				// has no aggregates.
				if (roundGroup.getRoundType().equals(RoundType.CUP)) {
					if (roundGroup.getAggregateMatches() != null
							&& !roundGroup.getAggregateMatches().isEmpty()) {

						/* Create cup aggregates matches */
						ExpandableMixLeagueCupSummaryGroupIndicator groupCalendar = new ExpandableMixLeagueCupSummaryGroupIndicator(
								roundGroup.getRoundName());
						groupCalendar.setListAggregateMatches(
								competitionSeason,
								roundGroup.getAggregateMatches(), mapMatches,
								mapAggregates, this);
						listGroupIndicatores.add(groupCalendar);
					} else if (roundGroup.getMatches() != null
							&& !roundGroup.getMatches().isEmpty()) {

						/* Create one leg matches */
						ExpandableMixLeagueCupSummaryGroupIndicator groupCalendar = new ExpandableMixLeagueCupSummaryGroupIndicator(
								roundGroup.getRoundName());
						groupCalendar.setListMatchesNoAggregate(
								competitionSeason, roundGroup.getMatches(),
								this, mapMatches);
						listGroupIndicatores.add(groupCalendar);
					}
				} else if (roundGroup.getRoundType().equals(RoundType.TABLE)
						&& roundGroup.getMatches() != null
						&& !roundGroup.getMatches().isEmpty()
						&& roundGroup.getWeeksInfo() != null) {
					// The title starts with the round name and a space. For example, a current
					// gameweek of 4 appends the matchday string followed by " 4". With neither a
					// gameweek nor calendar pages, the title ends in the bare trailing space.
					String roundName = roundGroup.getRoundName() + " ";
					if (roundGroup.getWeeksInfo().getCurrentGameweek() != null) {
						roundName += context.getResources().getString(
								R.string.mix_league_cup_calendar_matchday)
								+ " "
								+ roundGroup.getWeeksInfo()
										.getCurrentGameweek();
					} else if (roundGroup.getWeeksInfo().getCalendarPages() != null) {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"dd/MM/yyyy");
						CalendarPageInfo calendarPageInfo = roundGroup
								.getWeeksInfo().getCalendarPages()
								.get(roundGroup.getWeeksInfo().getActualPage() - 1);
						String date = formatter.format(new Date(calendarPageInfo.getStartDate()));
						date += " - "+ formatter.format(new Date(calendarPageInfo.getEndDate()));
						roundName += date;
					}

					ExpandableMixLeagueCupSummaryGroupIndicator groupCalendar = new ExpandableMixLeagueCupSummaryGroupIndicator(
							roundName);
					// A non-empty group map lays the matches out under group headings; without
					// one, they are listed flat like single-leg cup matches.
					if (mixLeagueCupSummary.getMapGroups() != null
							&& !mixLeagueCupSummary.getMapGroups()
									.isEmpty()) {
						groupCalendar.setListMatchesGroups(competitionSeason,
								roundGroup.getMatches(), mapMatches, this,
								mixLeagueCupSummary.getMapGroups());
						listGroupIndicatores.add(groupCalendar);
					} else {
						groupCalendar.setListMatchesNoAggregate(
								competitionSeason, roundGroup.getMatches(),
								this, mapMatches);
						listGroupIndicatores.add(groupCalendar);
					}
				}
			}
			
			notifyDataSetChanged();
		}
	}

	/**
	 * View type ids for this adapter's child rows, independent of the calendar adapter's ids.
	 * COUNT is reported as the number of view types and must stay above every other value.
	 */
	public enum ExpandableMixLeagueCupSummaryType {
		FIXTURE(MatchIndicatorType.FIXTURE.getType()),
		PLAYING(MatchIndicatorType.PLAYING.getType()),
		PLAYED(MatchIndicatorType.PLAYED.getType()),
		OTHER(MatchIndicatorType.OTHER.getType()),
		BAR_LIVE(4),
		DATE_SEPARATOR(5),
		AGGREGATE_SEPARATOR(6),
		GROUP_SEPARATOR(7),
		NO_DATA_AVAILABLE(8),
		PLAYER_STATS(9),
		COUNT(10);

		private int type;

		private ExpandableMixLeagueCupSummaryType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		// Unlike the calendar adapter, there is no fallback row here: a position outside the list
		// throws.
		return getGroup(groupPosition).getListIndicatores().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getChild(groupPosition, childPosition).createLayout(context, convertView,
				groupPosition, childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).getListIndicatores().size();
	}

	@Override
	public ExpandableMixLeagueCupSummaryGroupIndicator getGroup(int groupPosition) {
		return listGroupIndicatores.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listGroupIndicatores.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return getGroup(groupPosition).createLayout(context, convertView, groupPosition, -1);
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getType();
	}

	@Override
	public int getChildTypeCount() {
		return ExpandableMixLeagueCupSummaryType.COUNT.getType();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		getGroup(groupPosition).expandedGroup(false);
		super.onGroupCollapsed(groupPosition);
	}
	
	/**
	 * Rows are built up front in setListsSummary, so expanding only updates the header state.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		getGroup(groupPosition).expandedGroup(true);
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void refreshView() {
		notifyDataSetChanged();
		
	}

	/**
	 * Frees every child indicator but keeps the groups, so the adapter can be reused. The context
	 * is dropped only on request, and setContext puts one back before the list is drawn again.
	 */
	public void clearMemory(boolean clearContext) {
		if(listGroupIndicatores != null){
			for (ExpandableMixLeagueCupSummaryGroupIndicator expandableMixLeagueCupSummaryGroupIndicator : listGroupIndicatores) {
				
				if(expandableMixLeagueCupSummaryGroupIndicator.getListIndicatores() != null){
					
					for (ListIndicator listIndicator : expandableMixLeagueCupSummaryGroupIndicator.getListIndicatores()) {
						listIndicator.clearMemory();
					}
				}
			}
		}
		if(clearContext){
			this.context = null;
		}
		
	}

	public void setContext(Context context) {
		this.context = context;
		
	}
	
	/**
	 * Same single live bar rule as the calendar adapter: the previous bar and its group's rows go
	 * to BarLiveListsController, success remembers and refreshes, failure forgets, and a group
	 * position past the end removes the current bar.
	 */
	@Override
	public void addBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator,
			int groupPositionLive, int childPositionLive) {
			
		if (groupPositionLive < getGroupCount()) {
			List<ListIndicator> listIndicatorsPreviousGroupIndicator = null;
			if(this.listBarLiveOrVideoIndicator != null 
					&& this.listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()){
				listIndicatorsPreviousGroupIndicator = getGroup(this.listBarLiveOrVideoIndicator.getGroupPosition()).getListIndicatores();
			}
			if(BarLiveListsController.addBarLive(listBarLiveOrVideoIndicator, childPositionLive, getGroup(groupPositionLive).getListIndicatores(),
					this.listBarLiveOrVideoIndicator, listIndicatorsPreviousGroupIndicator)){
				this.listBarLiveOrVideoIndicator = listBarLiveOrVideoIndicator;
				notifyDataSetChanged();
			}else{
				this.listBarLiveOrVideoIndicator = null;
			}
		} else {
			removeBarLive(this.listBarLiveOrVideoIndicator, groupPositionLive, childPositionLive);
		}
	}

	/**
	 * The group is taken from the bar's own position, and the remembered bar is cleared even when
	 * nothing was removed.
	 */
	@Override
	public void removeBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator,
			int groupPositionLive, int childPositionLive) {
		

		if(listBarLiveOrVideoIndicator != null 
				&& listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()){
			if(BarLiveListsController.removeBarLive(listBarLiveOrVideoIndicator, getGroup(listBarLiveOrVideoIndicator.getGroupPosition()).getListIndicatores())){
				notifyDataSetChanged();
			}
		}
		this.listBarLiveOrVideoIndicator = null;
		

	}

}
