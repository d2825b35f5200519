/*
 * Backs an Android expandable list that shows a league summary as up to three groups:
 * classification table, top scorers and matchday matches, each built only when its data is
 * present. Child rows are ListIndicator objects owned by each group, and their getType values
 * drive view recycling, bounded by TYPE_COUNT. Through BaseAdapterMatchChildsBarLiveFixed,
 * addBarLive and removeBarLive have BarLiveListsController put a live bar row into, or take it out
 * of, a group's child list. At most one bar is tracked at a time, and the view is notified when
 * the lists change. The Context is held strongly; setContext replaces it and clearMemory(true)
 * drops it.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.core.compact.LeagueCompetitionSummary;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableAdapterLeagueSummary extends BaseExpandableListAdapter implements
		BaseAdapterMatchChildsBarLiveFixed {
	
	/**
	 * The values serve as child view type ids and must stay in 0..TYPE_COUNT-1, because
	 * getChildTypeCount returns TYPE_COUNT's value; TYPE_COUNT itself is the count, not a row
	 * type.
	 */
	public enum LeagueSummaryTypes{
		TYPE_MATCH_FIXTURE(0),
		TYPE_MATCH_PLAYING(1),
		TYPE_MATCH_PLAYED(2),
		TYPE_MATCH_OTHER(3),
		TYPE_MATCH_BAR_LIVE(4),
		TYPE_DATE_SEPARATOR(5),
		TYPE_LEAGUE_TABLE(6),
		TYPE_LEAGUE_STATISTICS(7),
		
		TYPE_COUNT(8);
		
		private int value;
		
		private LeagueSummaryTypes(int value){
			this.value = value;
		}
		
		public int getValue(){
			return value;
		}
		
		public void setValue(int value){
			this.value = value;
		}
	}

	private List<ExpandableLeagueSummaryGroupIndicator> listGroups;
	private Context context;
	/**
	 * The bar row currently inserted, if any; its getGroupPosition says which group's child list
	 * holds it.
	 */
	private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;

	public ExpandableAdapterLeagueSummary(Context context,
			LeagueCompetitionSummary leagueCompetitionSummary, Map<String, ListMatchIndicatorBarLiveFixed> adapterMap) {
		super();
		this.context = context;
		listGroups = new ArrayList<>();
		setListSummary(leagueCompetitionSummary, adapterMap);
	}

	/**
	 * Groups are appended to listGroups, never replaced, in the order table, scorers, matches.
	 * Table and scorers are skipped when their lists are null or empty, and matches only when the
	 * composition is null. Example: with no table but with stats and matchday data, scorers sit at
	 * position 0 and matches at 1.
	 */
	public void setListSummary(LeagueCompetitionSummary leagueCompetitionSummary, Map<String, ListMatchIndicatorBarLiveFixed> adapterMap) {
		ExpandableLeagueSummaryGroupIndicator expandableLeagueSummaryGroupIndicator;

		if (leagueCompetitionSummary != null) {

			if (leagueCompetitionSummary.getClassificationTableElements() != null && !leagueCompetitionSummary.getClassificationTableElements().isEmpty()) {
				expandableLeagueSummaryGroupIndicator = new ExpandableLeagueSummaryGroupIndicator(R.string.league_summary_table);
				expandableLeagueSummaryGroupIndicator
						.setTableList(leagueCompetitionSummary.getClassificationTableElements());
				this.listGroups.add(expandableLeagueSummaryGroupIndicator);
			}

			if (leagueCompetitionSummary.getPlayerSeasonStatsElements() != null && !leagueCompetitionSummary.getPlayerSeasonStatsElements().isEmpty()) {
				expandableLeagueSummaryGroupIndicator = new ExpandableLeagueSummaryGroupIndicator(R.string.league_summary_top_scorers);
				expandableLeagueSummaryGroupIndicator.setLeagueStats(
						leagueCompetitionSummary.getPlayerSeasonStatsElements(), this);
				this.listGroups.add(expandableLeagueSummaryGroupIndicator);
			}
			
			if (leagueCompetitionSummary.getMatchdayComposition() != null){
				expandableLeagueSummaryGroupIndicator = new ExpandableLeagueSummaryGroupIndicator(R.string.league_summary_matches);
				expandableLeagueSummaryGroupIndicator.setListMatches(
						leagueCompetitionSummary.getCompetitionSeason(), leagueCompetitionSummary.getMatchdayComposition(), this, adapterMap);
				this.listGroups.add(expandableLeagueSummaryGroupIndicator);
			}

		}
	}
	
	@Override
	public int getChildTypeCount() {
		return LeagueSummaryTypes.TYPE_COUNT.getValue();
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The child's own getType picks the recycled view; it must be below getChildTypeCount.
		return getChild(groupPosition, childPosition).getType();
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getChildItem(childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).getChildsList().size();
	}

	@Override
	public ExpandableLeagueSummaryGroupIndicator getGroup(int groupPosition) {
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
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The Context is passed as held, so after clearMemory(true) it is null until setContext is
		// called.
		return getChild(groupPosition, childPosition).createLayout(context,
				convertView, groupPosition, childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// -1 is passed as the child position to mark a group header row.
		return getGroup(groupPosition).createLayout(context, convertView,
				groupPosition, -1);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		getGroup(groupPosition).expandedGroup(false);
		super.onGroupCollapsed(groupPosition);

	}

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
	 * An out-of-range groupPosition turns the call into removal of the current bar. Otherwise the
	 * controller receives the target list and the list holding the current bar, so it can move the
	 * bar between groups. On success the new bar is tracked and the view refreshed; on failure the
	 * tracked bar is forgotten without a refresh.
	 */
	@Override
	public void addBarLive(
			ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator,int groupPosition,
			int childPosition) {
		if(groupPosition < getGroupCount()){
			List<ListIndicator> listIndicatorCurrentLive = null;

			// The old bar's group is re-checked against getGroupCount because the groups may have
			// changed since the bar was inserted; if it is gone, the controller gets a null list.
			if(this.listBarLiveOrVideoIndicator!=null && this.listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()){
				listIndicatorCurrentLive = getGroup(this.listBarLiveOrVideoIndicator.getGroupPosition()).getChildsList();
			}
			
			if(BarLiveListsController.addBarLive(listBarLiveOrVideoIndicator, childPosition, getGroup(groupPosition).getChildsList(), this.listBarLiveOrVideoIndicator, listIndicatorCurrentLive)){
				this.listBarLiveOrVideoIndicator = listBarLiveOrVideoIndicator;
				notifyDataSetChanged();
			}else {
				this.listBarLiveOrVideoIndicator = null;
			}
		}else{
			removeBarLive(this.listBarLiveOrVideoIndicator, groupPosition, childPosition);
		}
	}

	@Override
	public void removeBarLive(
			ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator,int groupPosition,
			int childPosition) {

		// Removal is only attempted while the bar's group still exists. The tracked field is reset
		// afterwards in every case, so a failed removal still forgets the bar.
		if(listBarLiveOrVideoIndicator != null && listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()){
			if(BarLiveListsController.removeBarLive(listBarLiveOrVideoIndicator, getGroup(listBarLiveOrVideoIndicator.getGroupPosition()).getChildsList())){
				notifyDataSetChanged();
			}
		}

		this.listBarLiveOrVideoIndicator = null;
	}
	
	/**
	 * Each child's clearMemory runs before the child lists and the group list are emptied. The
	 * notification then lets the list drop its rows, and finish also nulls the Context.
	 */
	public void clearMemory(boolean finish) {
		if(listGroups!=null){
			for(ExpandableLeagueSummaryGroupIndicator expandableChild : listGroups){
				if(expandableChild.getChildsList()!=null){
					for(ListIndicator items : expandableChild.getChildsList()){
						items.clearMemory();
					}
					expandableChild.getChildsList().clear();
				}
			}

			listGroups.clear();
			notifyDataSetChanged();
		}

		if(finish){
			context = null;
		}
	}

	public void setContext(Context context){
		this.context = context;
		
	}
}
