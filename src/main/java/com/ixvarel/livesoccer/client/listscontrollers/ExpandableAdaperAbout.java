/*
 * Adapts a fixed two-group about list to an expandable list view. The constructor adds an
 * app-information group and a disclaimer group, and each group holds one child indicator. The list
 * view asks the adapter for counts, groups and children by position, and each row is built by the
 * matching indicator's createLayout using the stored context. Expand and collapse events update
 * the group indicator before the superclass handler runs.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdaperAbout extends BaseExpandableListAdapter {
	private Context context;
	private List<ExpandableAboutGroupIndicator> listGroups;
	
	public ExpandableAdaperAbout(Context context) {
		super();
		this.context = context;
		this.listGroups = new ArrayList<ExpandableAboutGroupIndicator>();
		// Insertion order fixes the positions: group 0 is the app group and group 1 is the
		// disclaimer group.
		this.listGroups.add(new ExpandableAboutGroupIndicator(R.string.about_layout_title_about_this_app, ExpandableAboutType.ABOUT_APP.getType()));
		this.listGroups.add(new ExpandableAboutGroupIndicator(R.string.about_layout_title_created_by,ExpandableAboutType.DISCLAIMER.getType()));
	}
	
	/**
	 * COUNT is not a real row type but the number of real ones; getChildTypeCount returns it, so
	 * the list keeps separate recycle pools for types 0 and 1.
	 */
	public enum ExpandableAboutType {
		ABOUT_APP(0),
		DISCLAIMER(1),
		COUNT(2);
		
		private ExpandableAboutType(int type) {
			this.type = type;
		}
		
		private int type; 
		
		public int getType() {
			return type;
		}
		
		public void setType(int type) {
			this.type = type;
		}
	}
	
	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because each group has exactly one child; a group position
		// outside 0..1 throws from the list.
		ExpandableAboutGroupIndicator group = getGroup(groupPosition);
		return group.getChild();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ListIndicator match =  getChild(groupPosition, childPosition);
		return match.createLayout(context, convertView, groupPosition, childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ExpandableAboutGroupIndicator group = getGroup(groupPosition);
		// The result is always 1 here, because every group indicator creates its child in its
		// constructor.
		if(group.getChild() != null) {
			return 1;
		}
		return 0;
	}

	@Override
	public ExpandableAboutGroupIndicator getGroup(int groupPosition) {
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
		ExpandableAboutGroupIndicator group = getGroup(groupPosition);
		// -1 as the child position tells the indicator it is building a group header row.
		return group.createLayout(context, convertView, groupPosition, -1);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are display-only and never take selection.
		return false;
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		ExpandableAboutGroupIndicator group = getGroup(groupPosition);
		// The indicator's expanded flag is set before the base handler, so its header can reflect
		// the state when it is redrawn.
		group.expandedGroup(false);
		
		super.onGroupCollapsed(groupPosition);
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		ExpandableAboutGroupIndicator group = getGroup(groupPosition);
		group.expandedGroup(true);
		
		super.onGroupExpanded(groupPosition);
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The type comes from the child's own type value, 0 or 1, and must stay below
		// getChildTypeCount.
		return getChild(groupPosition, childPosition).getType();
	}
	
	@Override
	public int getChildTypeCount() {
		return ExpandableAboutType.COUNT.getType();
	}
}
