/*
 * Holds one row per competition season for a search list and draws each row through that row's own
 * createLayout. setListCompetitions replaces the rows and refreshes the view.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterSearchAreaCompetitions extends BaseAdapter {

    private Context context;
    /**
     * Rows in display order; read through the synchronized getter almost everywhere.
     */
    private List<ListIndicator> listIndicatores;

    public ListAdapterSearchAreaCompetitions(Context mContext) {
        this.context = mContext;
        this.listIndicatores = new ArrayList<>();
    }

    /**
     * The old rows are always cleared and the list view is notified, also for null, which leaves
     * the list empty.
     */
    public void setListCompetitions(List<CompetitionSeason> competitions) {
        // Rebuilds in place when the list exists, so rows from an earlier call never survive.
        if (getListIndicatores() == null) {
            listIndicatores = new ArrayList<>();
        } else {
            getListIndicatores().clear();
        }
        if (competitions != null) {
            for (CompetitionSeason competitionSeason : competitions) {
                // Each row is created with a false flag and this adapter.
                getListIndicatores().add(new ListCompetitionSearchIndicator(competitionSeason, false, this));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (getListIndicatores() != null) {
            return getListIndicatores().size();
        }
        return 0;
    }

    @Override
    public ListIndicator getItem(int position) {
        // Positions past the end return null, and getView then hands back convertView, which can
        // itself be null.
        if (getListIndicatores() != null && (position) < getListIndicatores().size()) {
            return ((ListIndicator) getListIndicatores().get(position));
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListIndicator indicator = getItem(position);
        if (indicator != null) {
            return indicator.createLayout(context, convertView, -1, position);
        }
        return convertView;
    }

    /**
     * The lock covers only reading the reference; adding to or clearing the returned list is not
     * guarded by it.
     */
    public synchronized List<ListIndicator> getListIndicatores() {
        return listIndicatores;
    }
}
