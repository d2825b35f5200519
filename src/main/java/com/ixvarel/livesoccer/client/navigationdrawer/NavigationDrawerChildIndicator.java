/*
 * Base menu child row. It holds a type ID, a title, an optional drawable and two callbacks, and
 * builds a row view or rebinds a recycled one. General items inflate their own layout, while
 * competition and team rows share one layout. A tap runs the item callback first and then the
 * activity callback.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.navigationdrawer.NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback;

public class NavigationDrawerChildIndicator implements NavigationDrawerChildItemInterface {

    /**
     * The three type values run from 0 to 2, and NAVIGATION_CHILD_TYPES_COUNT equals the number of
     * these IDs.
     */
    public static final int NAVIGATION_CHILD_TYPE_GENERAL_ITEM = 0;
    public static final int NAVIGATION_CHILD_TYPE_COMPETITION_ITEM = 1;
    public static final int NAVIGATION_CHILD_TYPE_TEAM_ITEM = 2;
    public static final int NAVIGATION_CHILD_TYPES_COUNT = 3;

    private String title;
    private int resDrawable;
    private int typeId;
    private NavigationDrawerItemCallback callback;
    private NavigationDrawerItemCallback baseActivityCallback;

    public NavigationDrawerChildIndicator(int typeId, String title, NavigationDrawerItemCallback callback) {
        this.typeId = typeId;
        this.title = title;
        this.callback = callback;
        // -1 means no drawable, so createLayout leaves the icon from the layout as it is.
        this.resDrawable = -1;
    }

    public NavigationDrawerChildIndicator(int typeId, int resDrawable, String title, NavigationDrawerItemCallback callback) {
        this.typeId = typeId;
        this.title = title;
        this.callback = callback;
        this.resDrawable = resDrawable;
    }

    @Override
    public ViewGroup createLayout(Context context, View convertView, int groupPosition, int childPosition) {
        // The type picks the layout only when a new view is inflated; a recycled view is used as
        // given.
        if (convertView == null) {
            if (typeId == NAVIGATION_CHILD_TYPE_GENERAL_ITEM) {
                convertView = LayoutInflater.from(context).inflate(R.layout.navigation_drawer_child_general_indicator, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.navigation_drawer_child_indicator, null);
            }
        }

        ((TextView) convertView.findViewById(R.id.tvNavigationDrawerChildTitle)).setText(this.title);
        // The listener is set again on every bind, so a recycled row fires this item's callbacks
        // and not those of the item it showed before.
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
        // With -1 the icon is left alone; subclasses such as the competition and team rows set it
        // themselves after super.createLayout.
        if (this.resDrawable != -1) {
            ((ImageView) convertView.findViewById(R.id.ivNavigationDrawerChildIcon)).setImageResource(this.resDrawable);
        }

        return (ViewGroup) convertView;
    }

    @Override
    public int getType() {
        return this.typeId;
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public void setBaseActivityCallback(NavigationDrawerItemCallback callback) {
        this.baseActivityCallback = callback;
    }

}
