/*
 * Turns match statistics elements into list rows, with possession statistics moved to the top.
 * setListMatchStatistics replaces the rows, getItem and getView serve them with each row building
 * its own layout, and clearMemory drops the rows and the context.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.common.enums.data.MatchStatsType;
import com.ixvarel.livesoccer.client.common.model.data.MatchStatisticsElement;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterMatchStatistics extends BaseAdapter {
    private Context context;
    private List<ListIndicator> listIndicators = new ArrayList<ListIndicator>();

    public ListAdapterMatchStatistics(Context context) {
        this.context = context;
    }

    /**
     * Skips elements missing either team's value. Each possession element is inserted at index 0,
     * so several would appear ahead of the rest in reverse of their given order, while the others
     * keep theirs. Observers are not notified here.
     */
    public void setListMatchStatistics(List<MatchStatisticsElement> listMatchStatistics) {
        listIndicators.clear();
        for (MatchStatisticsElement element : listMatchStatistics) {
            if (element.getTeamA() != null && element.getTeamB() != null) {
                if (element.getMatchType().equals(MatchStatsType.POSSESSION)) {
                    listIndicators.add(0, new ListMatchStatisticsIndicator(element));
                }
                else {
                    listIndicators.add(new ListMatchStatisticsIndicator(element));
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

    /**
     * Afterwards the adapter holds no rows and no context.
     */
    public void clearMemory() {
        if (listIndicators != null) {
            listIndicators.clear();
        }
        context = null;
    }
}
