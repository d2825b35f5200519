/*
 * Plain holder for one match list item's view references, namely team images and names, results,
 * time and item icons, extra info and two container views, found once and reused.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderItem {
    ImageView itemIcon;
    ImageView firstTeamNameImage;
    ImageView secondTeamNameImage;
    ImageView matchTimeIndicatorIcon;
    TextView firstTeamResult;
    TextView secondTeamResult;
    TextView extraInfo;
    TextView firstTeamNameFirstLine;
    TextView secondTeamNameFirstLine;
    TextView itemIconText;
    View frameListIndicatorType;
    View matchLineupAvailableView;
}
