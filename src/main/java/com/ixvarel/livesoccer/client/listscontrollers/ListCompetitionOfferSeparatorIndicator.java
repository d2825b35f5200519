/*
 * Supplies a separator row in a list that shows only a title. It inflates the
 * favourite-competition area separator layout when no view is given for reuse and sets the text on
 * each bind. It carries its view type for the adapter and keeps no other state, so clearMemory has
 * nothing to release.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

public class ListCompetitionOfferSeparatorIndicator implements ListIndicator {

    private int typeView;
    private String title;

    public ListCompetitionOfferSeparatorIndicator(final int typeViewP,
                                                  final String titleP) {
        typeView = typeViewP;
        title = titleP;
    }

    public int getType() {
        return typeView;
    }

    public View createLayout(final Context context, final View vi,
                             final int groupPosition, final int childPosition) {
        View v = vi;

        if (v == null) {
            final LayoutInflater li = LayoutInflater.from(context);
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against any parent.
            v = li.inflate(R.layout.favorite_competition_area_separator, null);
        }

        final TextView tvName = (TextView) v.findViewById(R.id.tvFavoriteCompetitionAreaSeparatorName);
        tvName.setText(title);

        return v;
    }

    public void clearMemory() {

    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setTag(String tag) {

    }

}
