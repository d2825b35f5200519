/*
 * A grey separator row whose title is either a literal string or a string resource, with the view
 * type supplied by the caller. A recycled row view is reused, and only a missing one is inflated.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class ListGreyBarSeparator implements ListIndicator {

    private String title;
    private int resTitle;
    private int typeView;

    /**
     * Leaves resTitle at 0, so this row always shows the given string, provided it is not null.
     */
    public ListGreyBarSeparator(String title, int typeView) {
        super();
        this.title = title;
        this.typeView = typeView;
    }

    /**
     * Leaves title null, which makes createLayout use the string resource.
     */
    public ListGreyBarSeparator(int resTitle, int typeView) {
        super();
        this.resTitle = resTitle;
        this.typeView = typeView;
    }


    @Override
    public ViewGroup createLayout(Context ctx, View layout, int type, int objectRef) {
        if (layout == null) {
            layout = LayoutInflaterUtil.layoutInflater(ctx, R.layout.grey_bar_separator);
        }
        // A non-null literal title wins over the resource id.
        if (title != null) {
                ((TextView) layout.findViewById(R.id.tvGreyBarSeparatorTitle)).setText(title);
        }else{
            ((TextView) layout.findViewById(R.id.tvGreyBarSeparatorTitle)).setText(resTitle);
        }
        return (ViewGroup) layout;
    }

    @Override
    public int getType() {
        return typeView;
    }

    @Override
    public void clearMemory() {

    }

    /**
     * Separators carry no tag, so getTag returns null and setTag does nothing.
     */
    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setTag(String tag) {

    }
}
