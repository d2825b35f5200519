/*
 * Shows a person's details in an expandable list with a summary group built from the Person and,
 * when career statistics are given, a second career group. Each group renders its own header and
 * holds a single list indicator that serves as its only child, so the child position is ignored.
 * clearMemory nulls those indicators, removes the groups and drops the context, leaving the
 * adapter with no groups.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.PersonCareerStatsElement;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapterPersonDetails extends BaseExpandableListAdapter {

	private List<ExpandablePersonDetailsGroupIndicator> listGroups;

	private Context context;

	/**
	 * Child view types; getChildTypeCount reports COUNT, so the child indicators must use 0 or 1.
	 */
	public enum ExpandableAdapterPersonDetailsType {
		PERSON_DETAILS(0), PERSON_CAREER_DETAILS(1), COUNT(2);

		private int type;

		private ExpandableAdapterPersonDetailsType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

	public ExpandableAdapterPersonDetails(Context context, Person person,
			List<PersonCareerStatsElement> personCareerStats) {
		super();
		this.context = context;

		listGroups = new ArrayList<ExpandablePersonDetailsGroupIndicator>();
		// The summary group is always added first, so it sits at position 0.
		listGroups.add(new ExpandablePersonDetailsGroupIndicator(
				R.string.person_details_summary, person));

		// A null stats list leaves only the summary group, whereas an empty non-null list still
		// adds the career group.
		if (personCareerStats != null) {
			listGroups.add(new ExpandablePersonDetailsGroupIndicator(
					R.string.person_details_career, personCareerStats));
		}
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getType();
	}

	@Override
	public int getChildTypeCount() {
		return ExpandableAdapterPersonDetailsType.COUNT.getType();
	}

	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getListIndicator();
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
		// A group has no child once its indicator has been nulled, for example by clearMemory, and
		// one child otherwise.
		if (getGroup(groupPosition).getListIndicator() == null)
			return 0;
		else
			return 1;
	}

	@Override
	public ExpandablePersonDetailsGroupIndicator getGroup(int groupPosition) {
		return listGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position serves as the id because the group list never reorders after construction.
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

	/**
	 * Nulls each group's indicator before emptying the list, so a group object still referenced
	 * elsewhere also lets go of its child. After this the adapter reports zero groups and has no
	 * context.
	 */
	public void clearMemory() {
		this.context = null;
		for (ExpandablePersonDetailsGroupIndicator groupIndicator : this.listGroups)
			groupIndicator.setListIndicator(null);
		this.listGroups.clear();
	}
}
