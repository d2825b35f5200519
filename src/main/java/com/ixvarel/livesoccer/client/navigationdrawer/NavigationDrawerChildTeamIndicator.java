/*
 * Menu child row for a subscribed team. Its title is the team name and its type is the team type;
 * once the base class has built the row, the team photo URL is passed to the image loader together
 * with the icon view.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.navigationdrawer.NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

public class NavigationDrawerChildTeamIndicator extends NavigationDrawerChildIndicator {

    private SubscribedTeam subscribedTeam;

    public NavigationDrawerChildTeamIndicator(SubscribedTeam subscribedTeam, NavigationDrawerItemCallback callback) {
        // subscribedTeam must not be null; the name is read once, at construction.
        super(NAVIGATION_CHILD_TYPE_TEAM_ITEM, subscribedTeam.getTeamName(), callback);
        this.subscribedTeam = subscribedTeam;
    }

    @Override
    public ViewGroup createLayout(Context context, View convertView, int groupPosition, int childPosition) {
        final View viewReturn = super.createLayout(context, convertView, groupPosition, childPosition);

        // The URL is built from the team ID at the 75x75 size, together with the team's stored
        // image URL and logo values.
        String url = TeamService.getTeamPhotoURL(String.valueOf(subscribedTeam.getTeamId()), TeamPhotoSize.Photo75x75, subscribedTeam.getImageURL(), subscribedTeam.getTeamLogo());
        ImageView ivNavigationDrawerChildIcon = (ImageView) viewReturn.findViewById(R.id.ivNavigationDrawerChildIcon);
        // Called on every bind, so a recycled row is pointed at this team's image.
        LoadImagesThreadUtil.loadImageLoader(url, ivNavigationDrawerChildIcon, -1);

        return (ViewGroup) viewReturn;
    }

}
