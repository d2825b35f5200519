/*
 * Fills the shared base adapter with the user's subscribed teams: one row per team followed by an
 * "add more" row, or an empty-message row and an "add teams" button when there are none. Both
 * buttons start the team search flow with the adapter's context. Three view types are used,
 * numbered 0 to 2.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.SearchCompetitionsNavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterTeamSubscriptions extends ListLiveSoccerBaseAdapter {

    /**
     * ListView requires every row type to be below getViewTypeCount, which returns
     * TYPE_INDICATOR_COUNT, so any new type must come before the count and raise it.
     */
    private static final int TYPE_TEAM_INDICATOR = 0;
    private static final int TYPE_EMPTY_INDICATOR = 1;
    private static final int TYPE_ADD_MORE_INDICATOR = 2;
    private static final int TYPE_INDICATOR_COUNT = 3;

    public ListAdapterTeamSubscriptions(Context context) {
        super(context);
    }

    public ListAdapterTeamSubscriptions(Context context, ListLiveSoccerBaseAdapterHandler handler) {
        super(context, handler);
    }

    /**
     * A null or empty list gives the two-row empty layout; otherwise, for example, two teams give
     * three rows, with the add-more row last. The rows are built in a new list and handed over in
     * one addItems call.
     */
    public void addSubscribedTeamsList(List<SubscribedTeam> teamsList) {
        List<ListIndicator> listIndicators = new ArrayList<>();
        if (teamsList != null && !teamsList.isEmpty()) {
            for (SubscribedTeam team : teamsList) {
                listIndicators.add(new ListTeamSubscriptionsIndicator(TYPE_TEAM_INDICATOR, team, this));
            }
            // Inserting at index size() appends, so the add-more row always comes after every team
            // row.
            listIndicators.add(listIndicators.size(), new ListAddMoreItemIndicator(TYPE_ADD_MORE_INDICATOR,
                    R.string.team_notifications_add_more_teams,
                    new ListAddMoreItemIndicator.ListAddMoreItemIndicatorTriggered() {
                        @Override
                        public void onAddMoreItemTriggered() {
                            // The context is read from the base adapter when the click happens,
                            // not when the row is built.
                            SearchCompetitionsNavigationUtils.startSearchMoreTeams(getContext());
                        }
                    }));
        } else {
            ListEmptyAddMoreItemsIndicator emptyItem = new ListEmptyAddMoreItemsIndicator(TYPE_EMPTY_INDICATOR,
                    R.string.team_notifications_list_no_teams);
            ListAddMoreItemIndicator addMoreItem = new ListAddMoreItemIndicator(TYPE_ADD_MORE_INDICATOR,
                    R.string.team_notifications_btn_add_teams,
                    new ListAddMoreItemIndicator.ListAddMoreItemIndicatorTriggered() {
                        @Override
                        public void onAddMoreItemTriggered() {
                            SearchCompetitionsNavigationUtils.startSearchMoreTeams(getContext());
                        }
                    });
            listIndicators.add(emptyItem);
            listIndicators.add(addMoreItem);
        }
        addItems(listIndicators, true);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_INDICATOR_COUNT;
    }

}
