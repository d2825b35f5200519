/*
 * A list row that shows one information message, read from a string resource, in place of the
 * list's usual content. It reuses a recycled row view when the adapter passes one and inflates a
 * new one only when none is given.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

/**
 * This class represents an empty component to set a information message instead of the list.
 * Based on ListIndicator interface
 *
 * @see ListIndicator interface
 */
public class ListEmptyAddMoreItemsIndicator implements ListIndicator {

    /**
     * View type reported to the adapter; it is fixed here and does not depend on the type argument
     * later passed to createLayout.
     */
    private int type;
    private int infoLabelRes;


    public ListEmptyAddMoreItemsIndicator(int type, int infoLabelRes) {
        super();
        this.infoLabelRes = infoLabelRes;
        this.type = type;
    }


    /**
     * The type and objectRef arguments are ignored. The text is set on every call, so a recycled
     * view always shows this row's message.
     */
    public ViewGroup createLayout(Context ctx, View layout, int type, int objectRef) {
        if (layout == null) {
            layout = LayoutInflaterUtil.layoutInflater(ctx, R.layout.lists_empty_add_more_items_indicator);
        }

        if (layout != null) {
            if (layout.findViewById(R.id.tvLayoutEmptyListInfo) != null) {
                ((TextView) layout.findViewById(R.id.tvLayoutEmptyListInfo)).setText(infoLabelRes);
            }
        }
        return (ViewGroup) layout;
    }


    public int getType() {
        return type;
    }

    @Override
    public void clearMemory() {
    }

    /**
     * This row has no tag: getTag always returns null and setTag discards its value.
     */
    public String getTag() {
        return null;
    }

    public void setTag(String tag) {
    }


}
