/*
 * Menu child row for a favourite competition. Its title is the competition name and its type is
 * the competition type, so the base class inflates the shared child layout and wires the clicks.
 * The row icon is then replaced by a flag bitmap looked up from the area and competition IDs.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.navigationdrawer.NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;

public class NavigationDrawerChildCompetitionIndicator extends NavigationDrawerChildIndicator {

    private FavoriteCompetition favoriteCompetition;

    public NavigationDrawerChildCompetitionIndicator(FavoriteCompetition favoriteCompetition, NavigationDrawerItemCallback callback) {
        // favoriteCompetition must not be null; the title is read once here and does not change if
        // the competition changes later.
        super(NAVIGATION_CHILD_TYPE_COMPETITION_ITEM, favoriteCompetition.getCompetitionName(), callback);
        this.favoriteCompetition = favoriteCompetition;
    }

    @Override
    public ViewGroup createLayout(Context context, View convertView, int groupPosition, int childPosition) {
        // The base class inflates or reuses the row and binds the title and the click listener;
        // only the icon is set after that.
        final View viewReturn = super.createLayout(context, convertView, groupPosition, childPosition);
        ((ImageView) viewReturn.findViewById(R.id.ivNavigationDrawerChildIcon)).setImageBitmap(FlagsImageEditor.getFlagByAreaId(context, String.valueOf(favoriteCompetition.getAreaId()), String.valueOf(favoriteCompetition.getCompetitionId())));
        return (ViewGroup) viewReturn;
    }

}
