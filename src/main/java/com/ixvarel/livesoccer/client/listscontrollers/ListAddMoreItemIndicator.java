/*
 * A single list row that shows a text resource and runs a callback when tapped. The view type
 * comes from the caller so that it can share an adapter with other row types. The row uses no tag,
 * and clearMemory drops the callback.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class ListAddMoreItemIndicator implements ListIndicator {

    private static final String TAG = ListAddMoreItemIndicator.class.getSimpleName();
    private int typeView;
    private int labelRes;
    private ListAddMoreItemIndicatorTriggered listener;

    /**
     * Called on a tap of the row; the adapters pass a callback that opens the team search.
     */
    public interface ListAddMoreItemIndicatorTriggered {
        public void onAddMoreItemTriggered();
    }

    public ListAddMoreItemIndicator(int typeView, int labelRes, ListAddMoreItemIndicatorTriggered listener) {
        this.typeView = typeView;
        this.labelRes = labelRes;
        this.listener = listener;
    }

    @Override
    public ViewGroup createLayout(Context context, View convertView, int position, int index) {
        // A recycled convertView is reused and only inflated when none is given.
        if (convertView == null) {
            convertView = LayoutInflaterUtil.layoutInflater(context,
                    R.layout.list_add_more_items_indicator);
        }
        // Any failure while filling the view is logged, and the view is still returned.
        try {
            TextView tvAddLabel = (TextView) convertView
                    .findViewById(R.id.tvListAddMoreItemLabel);
            tvAddLabel.setText(labelRes);

            // With a null listener no click handler is set, so a recycled view keeps whatever
            // handler it already had.
            if (listener != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at click time, so after clearMemory a tap on a view
                        // still on screen does nothing.
                        if (listener != null) {
                            listener.onAddMoreItemTriggered();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return (ViewGroup) convertView;
    }

    @Override
    public int getType() {
        return typeView;
    }

    @Override
    public void clearMemory() {
        listener = null;
    }

    @Override
    public void setTag(String tag) {
        // no need for tag
    }

    @Override
    public String getTag() {
        // no need for tag
        return null;
    }
}
