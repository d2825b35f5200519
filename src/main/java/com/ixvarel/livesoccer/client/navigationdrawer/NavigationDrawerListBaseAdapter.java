/*
 * Backs a two-level drawer list of groups, each holding child entries, where every row view is
 * built by the item itself. Callers fill it through addGroupItem and addChildItem, matched by tag,
 * and the list view then pulls counts, items and views by position. Expansion state is kept per
 * group tag in shared preferences. The expand and collapse hooks write that state, and every
 * notifyDataSetChanged reads it back through getGroupsToExpand and re-expands those groups on the
 * stored list view before refreshing.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter implementation for the sliding menu ExpandableListView.
 */
public class NavigationDrawerListBaseAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Keys are this prefix plus a group tag, e.g. tag "Foo" is stored under
	 * "NAVIGATION_DRAWER_GROUP_EXPANDED_Foo".
	 */
	public static final String PREFIX_SHARED_PREFERENCES = "NAVIGATION_DRAWER_GROUP_EXPANDED_";
	private static final String TAG = NavigationDrawerListBaseAdapter.class.getSimpleName();
	
	private Context context;
	/**
	 * Groups list.
	 */
	private List<NavigationDrawerGroupItemInterface> listGroups;
	/**
	 * List view on which saved groups are re-expanded; when null, notifyDataSetChanged skips
	 * expansion. It can be replaced through the setter.
	 */
	private ExpandableListView mExpandableListView;
	/**
	 * Handed to every group and child added here, in addition to each group's own callback.
	 */
	private NavigationDrawerItemCallback baseActivityCallback;

	public NavigationDrawerListBaseAdapter(Context context, ExpandableListView mExpandableListView, NavigationDrawerItemCallback baseActivityCallback) {
		super();

		this.context = context;
		this.baseActivityCallback = baseActivityCallback;
		this.mExpandableListView = mExpandableListView;
		listGroups = new ArrayList<NavigationDrawerGroupItemInterface>();
	}

	/**
	 * Clean the list items
	 */
	public void clearList() {
		listGroups.clear();
	}
	
	/**
	 * Marks the first group whose tag matches the given one (ignoring case) as selected
	 * in the sliding menu
	 * 
	 * @param tag
	 */
	public void selectItemFromTab(String tag) {
		// Only the first match is marked, and the list is refreshed only then. Other groups keep
		// whatever selection they had, and a null tag never matches because equalsIgnoreCase(null)
		// is false.
		for (NavigationDrawerGroupItemInterface group : listGroups) {
			if (group.getTag() != null && group.getTag().equalsIgnoreCase(tag)) {
				group.selectedItem(true);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Delegates to {@link #addGroupItem(String, int, int, String, NavigationDrawerItemCallback, boolean)}, passing {@code true} as the last
	 * parameter of this method
	 * 
	 * @param tag
	 * @param iconResId
	 * @param name
	 * @param callback
	 */
	public void addGroupItem(String tag, int iconResId, int iconResIdSelected, String name, NavigationDrawerItemCallback callback) {
		addGroupItem(tag, iconResId, iconResIdSelected, name, callback, true);
	}
	
	/**
	 * Delegates to {@link #addGroupItem(String, int, int, String, String, NavigationDrawerItemCallback, boolean)}, passing {@code null} to the subtitle
	 * 
	 * @param tag
	 * @param iconResId
	 * @param name
	 * @param callback
	 * @param autoClose
	 */
	public void addGroupItem(String tag, int iconResId, int iconResIdSelected, String name, NavigationDrawerItemCallback callback, boolean autoClose) {
		addGroupItem(tag, iconResId, iconResIdSelected, name, null, callback, autoClose);
	}
	
	/**
	 * Add a group item to the root level of the list
	 * 
	 * @param iconResId
	 * @param name
	 * @param callback
	 * @param autoClose
	 */
	public void addGroupItem(String tag, int iconResId, int iconResIdSelected, String name, String subtitle, NavigationDrawerItemCallback callback, boolean autoClose) {
		// Groups are appended, so they show in the order added, and the positions the list asks
		// for are indexes into this list.
		NavigationDrawerGroupItemInterface group = new NavigationDrawerGroupIndicator(name, subtitle, iconResId, iconResIdSelected, tag, callback, autoClose);
		group.setBaseActivityCallback(baseActivityCallback);
		listGroups.add(group);
	}
	
	/**
	 * groupTag must be non-null, since equalsIgnoreCase is called on it. Every group whose tag
	 * matches (ignoring case) receives the same child instance, because the loop has no break. If
	 * no group matches, the child is dropped but has still been given the callback.
	 */
	public void addChildItem(String groupTag, int position, NavigationDrawerChildItemInterface childView) {
		childView.setBaseActivityCallback(baseActivityCallback);
		for (NavigationDrawerGroupItemInterface group : listGroups) {
			if (groupTag.equalsIgnoreCase(group.getTag())) {
				group.addChild(childView, position);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return listGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An out-of-range position yields 0 children instead of failing.
		if (groupPosition < listGroups.size()) {
			return listGroups.get(groupPosition).getChildsCount();
		} else {
			return 0;
		}	
	}

	@Override
	public NavigationDrawerGroupItemInterface getGroup(int groupPosition) {
		if (groupPosition < listGroups.size()) {
			return listGroups.get(groupPosition);
		} else {
			return null;
		}
	}

	@Override
	public NavigationDrawerChildItemInterface getChild(int groupPosition, int childPosition) {
		// Unlike getGroup, there is no bounds check here, so an out-of-range group position throws
		// from List.get. The null test only covers null elements stored in the list.
		NavigationDrawerGroupItemInterface group = listGroups.get(groupPosition);
		if (group == null || childPosition >= group.getChildsCount()) {
			return null;
		} else {
			return (NavigationDrawerChildItemInterface) group.getListChilds().get(childPosition);
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which fits hasStableIds returning false: ids shift when groups
		// or children are inserted or removed.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The group builds its own row, reusing convertView. A position past the end gives a null
		// group here, so the list must only ask for existing positions.
		return getGroup(groupPosition).createLayout(context, groupPosition, isExpanded, convertView);
	}
	
	@Override
	public View getChildView (int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return getChild(groupPosition, childPosition).createLayout(context, convertView, groupPosition, childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public int getChildTypeCount() {
		// Android requires getChildType to return values from 0 to this count minus one, so every
		// child's getType must stay within 0..2.
		return 3;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getType();
	}

	@Override
	public int getGroupTypeCount() {
		// Likewise, each group's getTypeView must return 0 or 1.
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return getGroup(groupPosition).getTypeView();
	}
	
	@Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Indicator group
        NavigationDrawerGroupItemInterface group = getGroup(groupPosition);
        // Groups without a tag are not persisted, so they are never re-expanded by
        // notifyDataSetChanged.
        if (group != null && group.getTag() != null) {
        	SharedPreferencesUtils.putBoolean(context, PREFIX_SHARED_PREFERENCES + group.getTag(), false);
        }
    }
	
	@Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Indicator group
        NavigationDrawerGroupItemInterface group = getGroup(groupPosition);
        if (group != null && group.getTag() != null) {
        	SharedPreferencesUtils.putBoolean(context, PREFIX_SHARED_PREFERENCES + group.getTag(), true);
        }
    }
	
	@Override
	public void notifyDataSetChanged() {
		try {
			// Saved groups are only expanded here, never collapsed. Any exception is logged and
			// swallowed so that the super call below still runs.
			List<Integer> groupsToExpand = getGroupsToExpand();
			if (mExpandableListView != null && groupsToExpand != null) {
				for (Integer groupId : groupsToExpand) {
					// Compares against the group count, so any saved group that exists is expanded
					// here.
					if (groupId < getGroupCount()) {
						mExpandableListView.expandGroup(groupId);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		super.notifyDataSetChanged();
	}
	
	public static interface NavigationDrawerItemCallback {
		public void onClickItem();
	}
	
	public List<Integer> getGroupsToExpand() {
		List<Integer> groups = new ArrayList<Integer>();
		// Indicator group
		for (int i = 0; i < listGroups.size(); i++) {
			NavigationDrawerGroupItemInterface group = listGroups.get(i);
			// Reads with default false, so a group that was never toggled stays out of the result.
			// Example: with groups [A, B, C] and only B saved as expanded, this returns [1]. A
			// null tag concatenates to the suffix "null", a key the hooks above never write.
			if (SharedPreferencesUtils.getBoolean(context, PREFIX_SHARED_PREFERENCES + group.getTag(), false)) {
				groups.add(i);
			}
		}
		return groups;
	}

	public ExpandableListView getmExpandableListView() {
		return mExpandableListView;
	}

	public void setmExpandableListView(ExpandableListView mExpandableListView) {
		this.mExpandableListView = mExpandableListView;
	}

}
