/*
 * Plain holder of one team list item's view references: flag, name, notification icon and their
 * containers, looked up once for reuse.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderTeamItem {
    View teamFlagContainer;
    View layoutTeamDetailsContainer;
    ImageView teamFlag;
    ImageView iconTeamNotifications;
    TextView teamName;
    View frameTeamNotificationsContainer;
}
