/*
 * Shows one team's notification settings as a fixed set of toggle rows, each bound to the same
 * SubscribedTeam model, callback fragment and team id. The two video rows appear first, and only
 * when a team id is set and VSportsUtils reports video for that team. After them come eight
 * match-event rows in a fixed order. setCheckable switches every row between checkable and not,
 * then redraws the list.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.enums.NotificationSubscriptionIndicatorType;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamNotificationsBaseFragment;
import com.ixvarel.livesoccer.client.utils.VSportsUtils;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterTeamNotifications extends BaseAdapter {

    private List<ListIndicator> listIndicators;
    private String teamId;
    private Context context;

    /**
     * teamId and context must be assigned before setSubscribedTeam runs, because it reads both of
     * them.
     */
    public ListAdapterTeamNotifications(Context context, TeamNotificationsBaseFragment callBackFragment, SubscribedTeam model, String teamId) {
        super();
        listIndicators = new ArrayList<ListIndicator>();
        this.context = context;
        this.teamId = teamId;
        setSubscribedTeam(model, callBackFragment);
    }

    /**
     * The rows are rebuilt from scratch, giving 10 rows with video or 8 without. This method does
     * not call notifyDataSetChanged, so a caller that uses it after the list is shown must refresh
     * the list itself.
     */
    public void setSubscribedTeam(SubscribedTeam model, TeamNotificationsBaseFragment callBackFragment) {
        listIndicators.clear();
        if (teamId != null && VSportsUtils.hasTeamVideo(context, teamId)) {
            listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                    callBackFragment, NotificationSubscriptionIndicatorType.VIDEO_GOAL));
            listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                    callBackFragment, NotificationSubscriptionIndicatorType.VIDEO_MOMENT));
        }
        listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                callBackFragment, NotificationSubscriptionIndicatorType.START_MATCH));
        listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                callBackFragment, NotificationSubscriptionIndicatorType.LINEUPS));
        listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                callBackFragment, NotificationSubscriptionIndicatorType.MATCH_PERIOD));
        listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                callBackFragment, NotificationSubscriptionIndicatorType.END_GAME));
        listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                callBackFragment, NotificationSubscriptionIndicatorType.GOALS));
        listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                callBackFragment, NotificationSubscriptionIndicatorType.RED_CARDS));
        listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                callBackFragment, NotificationSubscriptionIndicatorType.YELLOW_CARDS));
        listIndicators.add(new ListTeamNotificationsIndicator(teamId, model,
                callBackFragment, NotificationSubscriptionIndicatorType.SUBSTITUTIONS));
    }

    @Override
    public int getCount() {
        return listIndicators.size();
    }

    @Override
    public ListIndicator getItem(int position) {
        return listIndicators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ListIndicator item = getItem(position);
        // The fixed -1 goes to createLayout's position parameter, and the list position goes to
        // its index parameter.
        return item.createLayout(context, convertView, -1, position);
    }

    public void setCheckable(boolean checkable) {
        for (ListIndicator indicator : listIndicators) {
            if (indicator instanceof ListTeamNotificationsIndicator) {
                ((ListTeamNotificationsIndicator) indicator).setCheckable(checkable);
            }
        }
        // Needed so that rows already on screen are drawn again with the new state.
        notifyDataSetChanged();
    }
}
