/*
 * Top-level menu entry. It holds a title, an optional subtitle, a normal and a selected icon, a
 * tag, a selected flag, a clickable flag and an ordered list of children. Expandability is derived
 * from the child count, and it decides the layout, the view type, the arrow and the background.
 * createLayout binds all this state onto a new or a recycled view each time it is called.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.navigationdrawer.NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerGroupIndicator implements NavigationDrawerGroupItemInterface {

    /**
     * Two view types, 0 and 1, the values that getTypeView returns.
     */
    public static final int NAVIGATION_GROUP_TYPES_COUNT = 2;

    public static final int NAVIGATION_GROUP_TYPE_CLICKABLE = 0;
    public static final int NAVIGATION_GROUP_TYPE_EXPANDABLE = 1;

    private int drawableRes;
    private int drawableResSelected;
    private String title;
    private String subTitle;
    private String tag;
    private boolean selectedItem;
    /**
     * When false, the click listener is removed even if a callback exists; a non-expandable group
     * then gets the black background.
     */
    private boolean clickable;

    /**
     * getListChilds returns this same list, so changes made through it change the child count and
     * expandability.
     */
    private List<NavigationDrawerChildItemInterface> listChilds;
    private NavigationDrawerItemCallback callback;
    private NavigationDrawerItemCallback baseActivityCallback;

    public NavigationDrawerGroupIndicator(String title, String subTitle, int drawableRes, int drawableResSelected, String tag, NavigationDrawerItemCallback callback, boolean clickable) {
        this.tag = tag;
        this.title = title;
        this.subTitle = subTitle;
        this.drawableRes = drawableRes;
        this.drawableResSelected = drawableResSelected;
        this.listChilds = new ArrayList<NavigationDrawerChildItemInterface>();
        this.callback = callback;
        // Starts unselected; selectedItem changes the flag, and the change shows on the next
        // createLayout.
        this.selectedItem = false;
        this.clickable = clickable;
    }

    @Override
    public boolean isGroupExpandable() {
        // A group with zero children is not expandable and uses the non-expandable layout.
        return getChildsCount() > 0;
    }

    @Override
    public int getChildsCount() {
        return listChilds.size();
    }

    @Override
    public List<NavigationDrawerChildItemInterface> getListChilds() {
        return this.listChilds;
    }

    @Override
    public NavigationDrawerChildItemInterface getChild(int childPosition) {
        return listChilds.get(childPosition);
    }

    @Override
    public void addChild(NavigationDrawerChildItemInterface menuChild, int position) {
        // Out-of-range positions append. With 2 children, position 5 or -1 adds the child at index
        // 2, and position 2 inserts it at index 2 as well.
        if (position > getChildsCount() || position < 0) {
            listChilds.add(menuChild);
        } else {
            listChilds.add(position, menuChild);
        }
    }

    @Override
    public View createLayout(Context context, int groupPosition, boolean isExpanded, View convertView) {
        // The layout is chosen only when inflating; a recycled view is kept as it is, and
        // getTypeView returns different types so the two layouts stay apart.
        if (convertView == null) {
            if (isGroupExpandable()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.navigation_drawer_group_expandable_indicator, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.navigation_drawer_group_not_expandable_indicator, null);
            }
        }

        if (this.selectedItem) {
            ((ImageView) convertView.findViewById(R.id.ivNavigationDrawerGroupIcon)).setImageResource(this.drawableResSelected);
        } else {
            ((ImageView) convertView.findViewById(R.id.ivNavigationDrawerGroupIcon)).setImageResource(this.drawableRes);
        }
        ((TextView) convertView.findViewById(R.id.tvNavigationDrawerGroupTitle)).setText(this.title);

        int collorText = this.selectedItem ? context.getResources().getColor(R.color.navigation_drawer_title_item_selected_color) : context.getResources().getColor(R.color.navigation_drawer_title_item_unselected_color);
        ((TextView) convertView.findViewById(R.id.tvNavigationDrawerGroupTitle)).setTextColor(collorText);

        // The subtitle view may be missing from the layout. When present, it is shown if there is
        // text and hidden otherwise, so a recycled row does not keep an old subtitle.
        if (this.subTitle != null && convertView.findViewById(R.id.tvNavigationDrawerGroupSubtitle) != null) {
            convertView.findViewById(R.id.tvNavigationDrawerGroupSubtitle).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tvNavigationDrawerGroupSubtitle)).setText(this.subTitle);
        } else if (convertView.findViewById(R.id.tvNavigationDrawerGroupSubtitle) != null) {
            convertView.findViewById(R.id.tvNavigationDrawerGroupSubtitle).setVisibility(View.GONE);
        }

        if (isGroupExpandable()) {
            // The arrow's selected state follows isExpanded; the arrow is only touched for
            // expandable groups.
            convertView.findViewById(R.id.ivNavigationDrawerGroupArrowExpandable).setSelected(isExpanded);
        }

        // With a callback, a tap runs the item callback and then the activity callback. Without
        // one, a listener left over on a recycled view is removed and the view is made not
        // clickable.
        if (callback != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItem();
                    }
                    if (baseActivityCallback != null) {
                        baseActivityCallback.onClickItem();
                    }
                }
            });
        } else if (convertView.hasOnClickListeners()) {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }

        // This runs after the callback step, so a non-clickable group loses its listener even when
        // a callback was given.
        if (!this.clickable) {
            convertView.setOnClickListener(null);
        }

        // Background priority: selected first, then expandable, then non-clickable black, then the
        // default selector.
        if (selectedItem) {
            convertView.setBackgroundResource(R.drawable.navigation_drawer_bg_item_selected_orange);
        } else {
            if (isGroupExpandable()) {
                convertView.setBackgroundResource(R.drawable.navigation_drawer_item_expandable_selector);
            } else {
                if (!this.clickable) {
                    convertView.setBackgroundResource(R.drawable.navigation_drawer_bg_item_black);
                } else {
                    convertView.setBackgroundResource(R.drawable.navigation_drawer_item_selector);
                }
            }
        }

        return convertView;
    }

    @Override
    public int getTypeView() {
        if (isGroupExpandable()) {
            return NAVIGATION_GROUP_TYPE_EXPANDABLE;
        }
        return NAVIGATION_GROUP_TYPE_CLICKABLE;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setBaseActivityCallback(NavigationDrawerItemCallback callback) {
        this.baseActivityCallback = callback;
    }

    @Override
    public void selectedItem(boolean selectedItem) {
        this.selectedItem = selectedItem;
    }

}
