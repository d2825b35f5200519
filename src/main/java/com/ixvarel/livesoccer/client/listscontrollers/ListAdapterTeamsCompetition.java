/*
 * Lists the teams of a competition with one row per team; the rows are fixed when the adapter is
 * built. clearMemory releases resources held by each row and can also drop the context. setContext
 * must supply a context again before the rows are drawn once more.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterTeamsCompetition extends BaseAdapter {
    private Context context;
    private List<ListIndicator> listIndicatores;

    /**
     * teams must not be null, because the for-each loop would throw on a null list.
     */
    public ListAdapterTeamsCompetition(Context context, List<Team> teams) {
        super();
        this.listIndicatores = new ArrayList<>();
        this.context = context;
        for (Team team : teams) {
            listIndicatores.add(new ListTeamCompetitionIndicator(team, this));
        }
    }

    @Override
    public int getCount() {
        return listIndicatores.size();
    }

    @Override
    public ListIndicator getItem(int position) {
        return listIndicatores.get(position);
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

    /**
     * The rows stay in the list after this call; only their held resources are released.
     */
    public void clearMemory(boolean releaseContext) {
        if (listIndicatores != null) {
            for (ListIndicator indicator : listIndicatores) {
                indicator.clearMemory();
            }
        }
        if (releaseContext) {
            // From here on, getView passes a null context to createLayout until setContext is
            // called.
            this.context = null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
