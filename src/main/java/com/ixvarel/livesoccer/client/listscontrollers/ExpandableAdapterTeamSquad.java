/*
 * Lists a team's squad grouped by playing position in an expandable list. The constructor sorts
 * players and coaches into per-position lists in an EnumMap and adds a header only for each
 * position that has people, in the fixed order goalkeeper, defender, midfielder, attacker,
 * unknown. Child rows are not built at that point: the first time a header is expanded,
 * onGroupExpanded hands that position's people to the group indicator and refreshes the list, and
 * the group then serves getChild and getChildrenCount. clearMemory releases the child and group
 * indicators and the context.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.common.enums.data.PersonType;
import com.ixvarel.livesoccer.client.common.enums.data.PlayerPositionType;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ExpandableAdapterTeamSquad extends BaseExpandableListAdapter {

	private static final String TAG = ExpandableAdapterTeamSquad.class
			.getSimpleName();

	private Context context;

	private List<ExpandableTeamSquadGroupIndicator> listParents;

	/**
	 * Filled only in the constructor and read by onGroupExpanded; it stays null when the
	 * constructor receives a null list.
	 */
	private Map<PlayerPositionType, List<Person>> playersByType;

	private ExpandableListView expandableListView;
	
	/**
	 * Starts at 0 because nothing assigns it before its setter is called.
	 */
	private int groupPositionOpen;

	public ExpandableAdapterTeamSquad(Context context,
			List<Person> listPersons,
			ExpandableListView expandableListView) {
		super();

		this.context = context;
		this.expandableListView = expandableListView;

		listParents = new ArrayList<ExpandableTeamSquadGroupIndicator>();
		// A null list yields an adapter with no groups, so no group can ever be expanded to read
		// the null playersByType.
		if (listPersons == null)
			return;

		playersByType = new EnumMap<PlayerPositionType, List<Person>>(
				PlayerPositionType.class);

		// Each position starts with an empty list, so the get in the next loop finds a list for
		// every key.
		for (int i = 0; i < PlayerPositionType.values().length; i++)
			playersByType.put(PlayerPositionType.values()[i],
					new ArrayList<Person>());

		// Only PLAYER and COACH people are kept, and a coach is filed under whatever position it
		// reports.
		for (int i = 0; i < listPersons.size(); i++)
			if (listPersons.get(i).getType() == PersonType.PLAYER
					|| listPersons.get(i).getType() == PersonType.COACH)
				playersByType.get(listPersons.get(i).getPosition())
						.add(listPersons.get(i));

		// containsKey is always true after the fill loop, so only the emptiness test decides.
		// Headers follow this fixed order whatever order the people arrived in; for example, a
		// squad with two defenders and a coach of UNKNOWN position gives the headers DEFENDER then
		// UNKNOWN.
		if (playersByType.containsKey(PlayerPositionType.GOALKEEPER)
				&& !playersByType.get(PlayerPositionType.GOALKEEPER)
						.isEmpty())
			listParents
					.add(new ExpandableTeamSquadGroupIndicator(
							PlayerPositionType.GOALKEEPER));
		if (playersByType.containsKey(PlayerPositionType.DEFENDER)
				&& !playersByType.get(PlayerPositionType.DEFENDER).isEmpty())
			listParents.add(new ExpandableTeamSquadGroupIndicator(
					PlayerPositionType.DEFENDER));

		if (playersByType.containsKey(PlayerPositionType.MIDFIELDER)
				&& !playersByType.get(PlayerPositionType.MIDFIELDER).isEmpty())
			listParents.add(new ExpandableTeamSquadGroupIndicator(
					PlayerPositionType.MIDFIELDER));

		if (playersByType.containsKey(PlayerPositionType.ATTACKER)
				&& !playersByType.get(PlayerPositionType.ATTACKER).isEmpty())
			listParents.add(new ExpandableTeamSquadGroupIndicator(
					PlayerPositionType.ATTACKER));

		if (playersByType.containsKey(PlayerPositionType.UNKNOWN)
				&& !playersByType.get(PlayerPositionType.UNKNOWN).isEmpty())
			listParents.add(new ExpandableTeamSquadGroupIndicator(
					PlayerPositionType.UNKNOWN));
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getType();
	}

	@Override
	public int getChildTypeCount() {
		// Reports the league calendar adapter's COUNT, so the child indicators here must use type
		// values below that count.
		return ExpandableAdapterLeagueCalendar.ExpandableLeagueCalendarType.COUNT.getType();
	}

	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		// Unlike the table adapters, each child position maps to its own indicator within the
		// group.
		return getGroup(groupPosition).getChildItem(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		ListIndicator item = getChild(groupPosition, childPosition);
		// Uses the hash of the indicator's tag when it has one, and otherwise falls back to the
		// indicator's own hashCode.
		if (item.getTag() != null)
			return item.getTag().hashCode();
		else
			return item.hashCode();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getChild(groupPosition, childPosition).createLayout(context,
				convertView, groupPosition, childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).getChildsList().size();
	}

	@Override
	public ExpandableTeamSquadGroupIndicator getGroup(
			int groupPosition) {
		return listParents.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listParents.size();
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
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		getGroup(groupPosition).expandedGroup(false);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// Squad rows are built lazily the first time a position group is opened
		if (this.getGroup(groupPosition).getListIndicators().size() == 0) {
			// Passes that position's list from playersByType together with this adapter; the
			// empty-list test above stops later expansions from building the rows again.
			this.getGroup(groupPosition).setTeamSquadComposition(
					playersByType.get(this.getGroup(groupPosition)
							.getPlayerPositionType()), this);
			// Refreshes so the list sees the newly built children before it draws them.
			this.notifyDataSetChanged();
		}
		this.getGroup(groupPosition).expandedGroup(true);
	}

	public int getGroupPositionOpen() {
		return groupPositionOpen;
	}

	public void setGroupPositionOpen(int groupPositionOpen) {
		this.groupPositionOpen = groupPositionOpen;
	}

	public ExpandableListView getExpandableListView() {
		return expandableListView;
	}

	public void setExpandableListView(ExpandableListView expandableListView) {
		this.expandableListView = expandableListView;
	}

	/**
	 * Frees each child indicator, then its group, and then drops the context; the groups
	 * themselves stay in listParents.
	 */
	public void clearMemory() {

		if (this.listParents != null) {
			for (ExpandableTeamSquadGroupIndicator g : this.listParents) {
				for (ListIndicator li : g.getListIndicators())
					li.clearMemory();
				g.clearMemory();
			}
		}

		this.context = null;

	}

	public void setContext(Context context) {
		this.context = context;
	}

}
