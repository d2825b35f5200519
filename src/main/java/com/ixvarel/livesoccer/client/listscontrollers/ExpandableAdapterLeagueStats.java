/*
 * Feeds an Android expandable list with one group per player statistic type, each group holding
 * that type's player season stats. Groups are created on demand by setListPlayers. An existing
 * group of the same type gets its list replaced; otherwise a new group is appended, so call order
 * decides group order. Group and child rows draw themselves through createLayout, and only while
 * the weakly held Context still resolves. Expand and collapse events reach the group object before
 * the base class, and clearMemory releases each group's resources.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.common.enums.data.PlayerStatsType;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.common.model.data.SeasonStatisticsAggregator;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.MemoryController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapterLeagueStats extends BaseExpandableListAdapter{
	
	private static final String TAG = ExpandableAdapterLeagueStats.class.getSimpleName();
		
	private List<ExpandableLeagueStatsGroupIndicator> listGroups;
	/**
	 * Held weakly, so the adapter does not keep the Context from being garbage collected; the view
	 * methods skip drawing once it has been collected.
	 */
	private WeakReference<Context> context;

	public ExpandableAdapterLeagueStats(Context context) {
		super();
		this.context = new WeakReference<>(context);
		this.listGroups = new ArrayList<>();
	}

	public ExpandableAdapterLeagueStats(Context context, SeasonStatisticsAggregator seasonStatisticsAggregator) {
		super();
		this.context = new WeakReference<>(context);
		this.listGroups = new ArrayList<>();
		setAllLists(seasonStatisticsAggregator);
		
		

	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * A null or empty list is ignored, so an existing group of that type keeps its previous
	 * players rather than being cleared. Example: calls for GOALS, ASSISTS and then GOALS again
	 * leave two groups, and the third call only refreshes the first group.
	 */
	public void setListPlayers(List<PlayerSeasonStatsElement> playerSeasonStatsElements, PlayerStatsType playerStatsType){
		if (playerSeasonStatsElements != null && !playerSeasonStatsElements.isEmpty()){
			for (ExpandableLeagueStatsGroupIndicator elsi : listGroups){
				if (elsi.getPlayerStatsType().equals(playerStatsType)){
					// Returning here after the first match keeps each stats type to a single
					// group.
					elsi.setListPlayers(playerSeasonStatsElements, this);
					return;
				}
			}

			ExpandableLeagueStatsGroupIndicator expandableLeagueStatsGroupIndicator = new ExpandableLeagueStatsGroupIndicator(playerStatsType, playerSeasonStatsElements, this);
			listGroups.add(expandableLeagueStatsGroupIndicator);
		}
	}
	
	/**
	 * Fixed order GOALS, ASSISTS, RED_CARDS, YELLOW_CARDS, and types with no data get no group.
	 * Example: with empty assists, the red cards group ends up at position 1.
	 */
	public void setAllLists(SeasonStatisticsAggregator seasonStatisticsAggregator){
		
		setListPlayers(seasonStatisticsAggregator.getStatsByType(PlayerStatsType.GOALS), PlayerStatsType.GOALS);
		setListPlayers(seasonStatisticsAggregator.getStatsByType(PlayerStatsType.ASSISTS), PlayerStatsType.ASSISTS);
		setListPlayers(seasonStatisticsAggregator.getStatsByType(PlayerStatsType.RED_CARDS), PlayerStatsType.RED_CARDS);
		setListPlayers(seasonStatisticsAggregator.getStatsByType(PlayerStatsType.YELLOW_CARDS), PlayerStatsType.YELLOW_CARDS);
		
		
	}
	

	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		// The group's list elements are cast to ListIndicator, and childPosition must be below
		// getChildrenCount for that group.
		return (ListIndicator) getGroup(groupPosition).getListIndicatores().get(childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).getListIndicatores().size();
	}

	@Override
	public ExpandableLeagueStatsGroupIndicator getGroup(int groupPosition) {
		return listGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return listGroups.size();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// If the Context has been collected, the recycled view is returned unchanged and nothing
		// is drawn.
		Context context = MemoryController.getContextFromWeakReference(this.context);

		if (context != null) {
			convertView = getChild(groupPosition, childPosition).createLayout(context, convertView, groupPosition, childPosition);
		}

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		Context context = MemoryController.getContextFromWeakReference(this.context);
		if (context != null) {
			// -1 is passed as the child position to mark a group header row.
			convertView = getGroup(groupPosition).createLayout(context, convertView, groupPosition, -1);
		}

		return convertView;
	}



	@Override
	public void onGroupCollapsed(int groupPosition) {
		// The group's expanded state is updated before the base class handles the event.
		getGroup(groupPosition).expandedGroup(false);
		super.onGroupCollapsed(groupPosition);

	}


	@Override
	public void onGroupExpanded(int groupPosition) {
		getGroup(groupPosition).expandedGroup(true);
		super.onGroupExpanded(groupPosition); 

	}

	/**
	 * With finish false the Context is kept, so the adapter can be refilled through
	 * setListPlayers. With finish true the reference is dropped as well, and getGroupCount is 0
	 * afterwards in both cases.
	 */
	public void clearMemory(boolean finish) {
		if(listGroups!=null){
			for(ExpandableLeagueStatsGroupIndicator expandableChild : listGroups){
				expandableChild.clearMemory();
			}

			listGroups.clear();
		}

		if(finish){
			context = null;
		}
	}

	/**
	 * Replaces the weak reference, for example when a new Context takes over the same adapter.
	 */
	public void setActivity(Context context){
		this.context = new WeakReference<>(context);
		
	}
}
