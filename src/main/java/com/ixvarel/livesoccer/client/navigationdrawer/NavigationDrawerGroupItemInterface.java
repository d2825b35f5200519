/*
 * Top-level menu group contract. It exposes expandability and the view type, the ordered children
 * and insertion, view binding, a tag, the activity callback and the selected state, so an adapter
 * can build and rebind the rows.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.Context;
import android.view.View;

import com.ixvarel.livesoccer.client.navigationdrawer.NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback;

import java.util.List;

public interface NavigationDrawerGroupItemInterface {

    public boolean isGroupExpandable();

    public int getTypeView();

    public int getChildsCount();

    public List<NavigationDrawerChildItemInterface> getListChilds();

    public NavigationDrawerChildItemInterface getChild(int childPosition);

    /**
     * The int is the index at which the child is inserted; the shown implementation appends when
     * the index is out of range.
     */
    public void addChild(NavigationDrawerChildItemInterface menuChild, int groupPosition);

    /**
     * Must return a bound view, reusing convertView when it is not null.
     */
    public View createLayout(Context context, int groupPosition, boolean isExpanded, View convertView);

    public String getTag();

    public void setBaseActivityCallback(NavigationDrawerItemCallback callback);

    public void selectedItem(boolean selectedItem);

}
