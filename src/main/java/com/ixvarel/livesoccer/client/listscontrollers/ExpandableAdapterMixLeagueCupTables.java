/*
 * Feeds an ExpandableListView with one header per round group, and each header has at most one
 * child: the classification table indicator held by that group. Groups are rebuilt from a list of
 * RoundGroup objects. Their tables are filled either in bulk by setListClassificationGroups from a
 * map keyed by group id, or one group at a time by loadTable, which fetches the classification on
 * a background thread and then attaches the table or a no-data indicator before refreshing the
 * list. A group shows no child until one of these two paths sets its indicator, and clearMemory
 * releases those indicators and, on request, the context.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationGroups;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.core.services.GroupService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableAdapterMixLeagueCupTables extends
		BaseExpandableListAdapter {

	/**
	 * One entry per round group, in the order of the list given to setListRoundGroups; every group
	 * position used by the adapter indexes into this list.
	 */
	private List<ExpandableMixLeagueCupTableGroupIndicator> listGroups;
	private Context context;
	private ExpandableListView expandableListView;
	private RoundGroup currentRound;

	/**
	 * Reset to -1, meaning no open group, by the constructor and by setListRoundGroups; otherwise
	 * it changes only through its setter.
	 */
	private int groupPositionOpen;
	
	private static final String TAG = ExpandableAdapterMixLeagueCupTables.class
			.getSimpleName();
	
	public ExpandableAdapterMixLeagueCupTables(Context context,
			ExpandableListView expandableListView, List<RoundGroup> listRounds,
			RoundGroup currentRound) {
		super();
		this.context = context;
		this.expandableListView = expandableListView;
		this.groupPositionOpen = -1;
		listGroups = new ArrayList<ExpandableMixLeagueCupTableGroupIndicator>();
		this.currentRound = currentRound;

		// listGroups must already exist here, because setListRoundGroups clears it before filling
		// it.
		setListRoundGroups(listRounds);
	}

	public void setListRoundGroups(List<RoundGroup> listRounds) {
		// Old table indicators release their resources before the groups holding them are dropped;
		// false keeps the context so the rebuilt groups can still create views.
		clearMemory(false);
		listGroups.clear();
		this.groupPositionOpen = -1;
		// A null list throws NullPointerException here, while an empty list leaves the adapter
		// with no groups.
		for (RoundGroup roundGroup : listRounds)
			listGroups.add(new ExpandableMixLeagueCupTableGroupIndicator(
					roundGroup));
	}

	/**
	 * Gives every group a child: a group whose id is a key of the map gets that entry's
	 * classification elements, and any other group gets a NO_STATS placeholder. A null map changes
	 * nothing and triggers no refresh.
	 */
	public void setListClassificationGroups(
			Map<String, ClassificationGroups> mapClassification) {
		if (mapClassification != null) {
			for (int i = 0; i < getGroupCount(); i++) {
				ExpandableMixLeagueCupTableGroupIndicator grouIndicator = getGroup(
						i);
				if (grouIndicator != null
						&& mapClassification.containsKey(grouIndicator
								.getGroupId()))
					grouIndicator
							.setTableLayoutIndicator(mapClassification.get(
									grouIndicator.getGroupId())
									.getClassificationElements());
				else if (grouIndicator != null)
					grouIndicator.setTableLayoutIndicator(
							new ListNoDataIndicator(NoDataAvailableType.NO_STATS,
									ExpandableCupCalendarType.NO_DATA.getType()));
			}
			// A single refresh after the loop covers all the groups changed above.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The type comes from the indicator itself, so it must be 0 or 1, below the COUNT value
		// reported as the type count, for view recycling to work.
		return getChild(groupPosition, childPosition).getType();
	}

	@Override
	public int getChildTypeCount() {
		return ExpandableCupCalendarType.COUNT.getType();
	}

	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because a group never has more than one child.
		return getGroup(groupPosition)
				.getTableLayoutIndicator();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getChild(groupPosition, childPosition).createLayout(context,
				convertView, groupPosition, childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child once a table or placeholder indicator is set, and none before.
		if (getGroup(groupPosition)
				.getTableLayoutIndicator() != null)
			return 1;
		else
			return 0;
	}

	@Override
	public ExpandableMixLeagueCupTableGroupIndicator getGroup(
			int groupPosition) {
		return listGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the hash of the indicator's group id; because hasStableIds returns false, the
		// list does not rely on these ids staying unique.
		return getGroup(groupPosition).getGroupId().hashCode();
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
		// Keeps the indicator's own expanded flag in step with the list before the base class
		// handles the collapse.
		getGroup(groupPosition).expandedGroup(false);
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		getGroup(groupPosition).expandedGroup(true);
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Loads the classification of roundGroup off the UI thread and attaches it to groupIndicator,
	 * so the two arguments are expected to describe the same group. An exception from starting the
	 * task is swallowed.
	 */
	public void loadTable(RoundGroup roundGroup,
			final ExpandableMixLeagueCupTableGroupIndicator groupIndicator) {
		try {
			new AsyncTask<Void, Void, Void>() {
				// Written by doInBackground and read by onPostExecute; AsyncTask runs the second
				// after the first and makes the value visible to it.
				List<ClassificationTableElement> listClassification;

				@Override
				protected Void doInBackground(Void... params) {
					try {
						listClassification = GroupService
								.getGroupClassification(
										roundGroup.getGroupId(),
										roundGroup.getSeasonId());
					} catch (Exception e) {
						// After a failure listClassification stays null, which onPostExecute turns
						// into the NO_TABLE placeholder.
						Log.e(TAG, e.getMessage(), e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// A null result and an empty result both get the NO_TABLE placeholder, so the
					// group has a child after every completed load.
					if (listClassification != null
							&& !listClassification.isEmpty())
						groupIndicator
								.setTableLayoutIndicator(listClassification);
					else
						groupIndicator.setTableLayoutIndicator(
								new ListNoDataIndicator(NoDataAvailableType.NO_TABLE,
										ExpandableCupCalendarType.NO_DATA
												.getType()));
					// Runs on the UI thread, where the adapter may notify the list.
					notifyDataSetChanged();
				}

			}.execute();
		} catch (Exception e) {
		}
	}

	/**
	 * Child view types: NO_DATA is the type given to the placeholder indicators in this class, and
	 * COUNT is the value getChildTypeCount reports.
	 */
	public enum ExpandableCupCalendarType {
		TABLE(0), NO_DATA(1), COUNT(2);

		private int type;

		private ExpandableCupCalendarType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * The constant is shared, so a change here also changes what every user of it reads,
		 * including getChildTypeCount.
		 */
		public void setType(int type) {
			this.type = type;
		}

	}

	public RoundGroup getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(RoundGroup currentRound) {
		this.currentRound = currentRound;
	}

	public ExpandableListView getExpandableListView() {
		return expandableListView;
	}

	public void setExpandableListView(ExpandableListView expandableListView) {
		this.expandableListView = expandableListView;
	}

	public int getGroupPositionOpen() {
		return groupPositionOpen;
	}

	public void setGroupPositionOpen(int groupPositionOpen) {
		this.groupPositionOpen = groupPositionOpen;
	}

	public List<ExpandableMixLeagueCupTableGroupIndicator> getListGroups() {
		return listGroups;
	}

	public void setListGroups(
			List<ExpandableMixLeagueCupTableGroupIndicator> listGroups) {
		this.listGroups = listGroups;
	}

	/**
	 * Releases the resources of each group's table indicator. With clearContext true it also drops
	 * the context reference, which setContext can replace.
	 */
	public void clearMemory(boolean clearContext) {
		if (this.listGroups != null)
			for (ExpandableMixLeagueCupTableGroupIndicator groupIndicator : this.listGroups)
				if (groupIndicator.getTableLayoutIndicator() != null)
					groupIndicator.getTableLayoutIndicator().clearMemory();
		if (clearContext)
			this.context = null;
	}


	public void setContext(Context context) {
		this.context = context;
	}

}
