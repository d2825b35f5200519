/*
 * Builds goal rows from a match's event list, each carrying the running score after that goal. The
 * constructor stores the match and context before calling setListEvents, which needs the match to
 * tell home from away. The rows are then served through getItem and getView, which delegate layout
 * to each row.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterMatchGoals extends BaseAdapter {
    private Context context;
    private List<ListIndicator> listIndicators = new ArrayList<ListIndicator>();
    private Match match;

    public ListAdapterMatchGoals(Context context, List<MatchEventGroup> listEvents, Match match) {
        this.match = match;
        this.context = context;
        setListEvents(listEvents);
    }

    /**
     * Walks the events in their given order while keeping a running score. Goals, penalty goals
     * and shootout goals count for the event's team, own goals count for the other team, and other
     * types are skipped. For example, a home GOAL, an away OWN_GOAL and an away PENALTY_GOAL give
     * rows at 1-0, 2-0 and 2-1. A null list leaves the rows unchanged.
     */
    private void setListEvents(List<MatchEventGroup> filteredMatchEvents) {
        if (filteredMatchEvents != null) {
            listIndicators.clear();
            MatchEventGroup event;
            ListIndicator newListEventsItem = null;
            int teamAGoal = 0, teamBGoal = 0, index = 0;
            boolean isHome = false;
            final int size = filteredMatchEvents.size();
            for (int i = 0; i < size; i++) {
                event = filteredMatchEvents.get(i);
                // An event is home when its team id matches team A, ignoring case; for own goals
                // this flag still names the event's team, not the side credited.
                isHome = event.getTeamId().equalsIgnoreCase(match.getTeamA().getTeamId());
                switch (event.getType()) {
                    case GOAL:
                    case PENALTY_GOAL:
                    case PENALTY_SHOOTOUT_GOAL:
                        if (isHome) {
                            teamAGoal++;
                        }
                        else {
                            teamBGoal++;
                        }
                        newListEventsItem = new ListMatchDetailsEventsGoalIndicator(event, match, teamAGoal, teamBGoal, isHome);
                        // index counts the rows added so far, so each row goes at the end.
                        listIndicators.add(index, newListEventsItem);
                        index++;
                        break;
                    case OWN_GOAL:
                        if (isHome) {
                            teamBGoal++;
                        }
                        else {
                            teamAGoal++;
                        }
                        newListEventsItem = new ListMatchDetailsEventsGoalIndicator(event, match, teamAGoal, teamBGoal, isHome);
                        listIndicators.add(index, newListEventsItem);
                        index++;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return listIndicators.size();
    }

    @Override
    public ListIndicator getItem(int position) {
        if (listIndicators != null && position < listIndicators.size())
            return listIndicators.get(position);
        else if (listIndicators != null && listIndicators.size() > 0)
            return listIndicators.get(listIndicators.size() - 1);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListIndicator indicator = getItem(position);
        if (indicator != null)
            return indicator.createLayout(context, convertView, -1, position);
        else if (convertView != null)
            return convertView;
        else
            return new View(context);
    }
}
