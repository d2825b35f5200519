/*
 * Shows an area search result as a row with the area's icon and name, and opens the competitions
 * of that area when tapped. The constructor recognises continental areas by their value id and
 * gives them a bundled drawable. Other areas get a flag bitmap fetched on first bind and kept in a
 * field. Tapping the clickable area records the search hit with the base class's search text and
 * value, then starts SearchCompetitionsAreaActivity with the area id and name.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.SearchCompetitionsAreaActivity;
import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.SearchUtils;

public class ListSearchAreaItem extends ListSearchItemIndicator {

    /**
     * Flag bitmap fetched lazily and kept for later binds; used only when no continental drawable
     * matched.
     */
    private Bitmap flag;
    /**
     * Drawable id for a continental area, or -1 for any other id; it stays at 0 when the search
     * value is null.
     */
    private int resFlagDrawable;

    public ListSearchAreaItem(BaseAdapter baseAdapter, SearchValue searchValue, String searchText) {
        super(baseAdapter, searchValue, searchText);
        if (searchValue != null) {
            resFlagDrawable = getContinentalFlagResourceID(searchValue.getValueId());
        }
    }

    @Override
    public ViewGroup createLayout(final Context context, View existingView,
            final int groupPosition, final int childPosition) {
        if (existingView == null) {
            existingView = (ViewGroup) LayoutInflaterUtil.layoutInflater(context,
                    R.layout.list_indicator_competitions_search_selector);
        }

        TextView txtTitle = (TextView) existingView.findViewById(R.id.tvListAreaIndicatorName);
        txtTitle.setText(getSearchValue().getDescription());
        if (resFlagDrawable != -1) {
            ImageView imageView = (ImageView) existingView
                    .findViewById(R.id.ivListAreaIndicatorIcon);
            imageView.setImageResource(resFlagDrawable);
        } else {
            // If FlagsImageEditor returns null, the cache stays empty and the lookup is repeated
            // on the next bind.
            if (flag == null) {
                flag = FlagsImageEditor.getFlagByAreaId(context,
                        String.valueOf(getSearchValue().getValueId()), null);
            }
            ImageView imageView = (ImageView) existingView
                    .findViewById(R.id.ivListAreaIndicatorIcon);
            imageView.setImageBitmap(flag);
        }
        // The arrow in this layout is hidden for area rows, whatever a recycled view showed
        // before.
        existingView.findViewById(R.id.ivListAreaIndicatorArrow).setVisibility(View.GONE);
        existingView.findViewById(R.id.layoutClickableArea).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The search hit is posted with the typed text and the value's id before
                        // the area screen opens.
                        SearchUtils.postSearchHit(getSearchText(), getSearchValue().getId());
                        Intent intent = new Intent(context, SearchCompetitionsAreaActivity.class);
                        intent.putExtra("EXTRA_AREA_ID",
                                String.valueOf(getSearchValue().getValueId()));
                        intent.putExtra("EXTRA_AREA_NAME",
                                getSearchValue().getDescription());
                        context.startActivity(intent);
                    }
                });
        return (ViewGroup) existingView;
    }

    /**
     * Matches the ids SM_1 to SM_7 exactly and case-sensitively to continent drawables, so SM_3
     * gives africa_icon and "sm_3" gives -1. A null id throws, because equals is called on it.
     */
    private int getContinentalFlagResourceID(String continentalFlagId) {
        if (continentalFlagId.equals("SM_1")) {
            return R.drawable.world_icon;
        } else {
            if (continentalFlagId.equals("SM_2")) {
                return R.drawable.asia_icon;
            } else {
                if (continentalFlagId.equals("SM_3")) {
                    return R.drawable.africa_icon;
                } else {
                    if (continentalFlagId.equals("SM_4")) {
                        return R.drawable.north_america_icon;
                    } else {
                        if (continentalFlagId.equals("SM_5")) {
                            return R.drawable.south_america_icon;
                        } else {
                            if (continentalFlagId.equals("SM_6")) {
                                return R.drawable.oceania_icon;
                            } else {
                                if (continentalFlagId.equals("SM_7")) {
                                    return R.drawable.europe_icon;
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

}
