/*
 * Feeds an ExpandableListView with one group per round group of the chosen season and round. Each
 * group has a single child that holds its official and live tables, and a trailing labels row is
 * added when the first group's official data yields labels. selectRound stores the ids, and
 * refreshData loads the groups on a background task through RoundService, rebuilds the group
 * indicators, restores per-position expansion and reports start and end to the DataLoading
 * listener. setOfficialData and setLiveData then route classification elements to groups by group
 * id, and selectLive switches every group between its live and official table.
 */
package com.ixvarel.livesoccer.client.controllers;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationGroups;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.core.services.RoundService;
import com.ixvarel.livesoccer.client.tabsnavigation.LeagueTableBaseDataAdapter;
import com.ixvarel.livesoccer.client.utils.Utils;
import com.ixvarel.livesoccer.client.utils.ViewsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the main table. This implementation relies on the expandable table
 * and can be applied to the League specific table and the Cup one
 */
public class MixLeagueCupTableContentAdapter extends BaseExpandableListAdapter {

    private static String TAG = "MixLeagueCupTableContentAdapter";
    /**
     * Expansion state is keyed by group position, not group id, so after a reload it is reapplied
     * to whichever group lands at the same index. Positions never recorded count as expanded.
     */
    private final SparseBooleanArray expansionStatus = new SparseBooleanArray();

    private final Context context;
    /**
     * Sentinel group for the labels row at position size(). It is built from an empty RoundGroup
     * with live data off and is recognized in getGroupView by identity.
     */
    private final MixLeagueCupTableGroupIndicator dummy;
    private final ExpandableListView expandableListView;
    private final LeagueTableBaseDataAdapter.DataLoading listener;
    private List<MixLeagueCupTableGroupIndicator> listClassificationGroups = new ArrayList<>();
    /**
     * Remembered so indicators created by a later refresh start with the same table shown.
     */
    private boolean liveSelected;
    private final boolean liveDataAvailable;
    /**
     * Both ids come only from selectRound and are read on the background thread by refreshData.
     */
    private String roundId;
    private String seasonId;

    public MixLeagueCupTableContentAdapter(Context context, ExpandableListView expandableListView, LeagueTableBaseDataAdapter.DataLoading listener, boolean liveDataAvailable) {
        this.context = context;
        this.expandableListView = expandableListView;
        this.listener = listener;
        this.liveDataAvailable = liveDataAvailable;
        dummy = new MixLeagueCupTableGroupIndicator(new RoundGroup(), context, false);
    }

    @Override
    public MixLeagueCupTableGroupContentAdapter getChild(int groupPosition, int childPosititon) {
        // Position size() is the labels row, which has no child; the getter, id, view and count
        // methods below all test that same position.
        return groupPosition == this.listClassificationGroups.size() ? null : this.getGroup(groupPosition).getChild();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition == this.listClassificationGroups.size() ? -1 : this.getGroup(groupPosition).getChildId();
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return groupPosition == this.listClassificationGroups.size() ? new View(context) : this.getGroup(groupPosition).getChildView(convertView);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every real group has exactly one child, its table block.
        return groupPosition == this.listClassificationGroups.size() ? 0 : 1;
    }

    @Override
    public MixLeagueCupTableGroupIndicator getGroup(int groupPosition) {
        // the position after the last group is the labels reference row
        return groupPosition == this.listClassificationGroups.size() ? dummy : this.listClassificationGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Example: three groups whose first group has labels give 4 groups, positions 0 to 2 real
        // and 3 the labels row. Without labels the count is 3 and position 3 is never asked for.
        return this.listClassificationGroups.size() + (hasLabels() ? 1 : 0);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition == this.listClassificationGroups.size() ? -1 : this.getGroup(groupPosition).getId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        MixLeagueCupTableGroupIndicator group = this.getGroup(groupPosition);
        View view = group.createLayout(this.context, convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (view == null)
            return null;
        if (group == dummy) {
            // inflate the secondary TableLayout with the data
            LinearLayout referenceTable = view.findViewById(R.id.referenceTable);
            // Labels come from the first real group's official data; this branch is reached only
            // when hasLabels() held, so group 0 exists.
            List<String> labels = Utils.getLabels(this.getGroup(0).getOfficialData());
            ViewsUtils.fillReferenceTable(context, labels, referenceTable);

            view.setBackgroundColor(Color.TRANSPARENT);
            // do not show the expander indicator
            view.findViewById(R.id.expandableIndicator).setVisibility(View.GONE);
            // show the secondary table
            view.findViewById(R.id.referenceTable).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.expandableIndicator).setVisibility(View.VISIBLE);
            view.findViewById(R.id.referenceTable).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Short-circuit order matters: get(0) and its official data are read only after the list is
     * known to be non-empty and the data non-null.
     */
    private boolean hasLabels() {
        return this.listClassificationGroups != null &&
                !this.listClassificationGroups.isEmpty() &&
                this.listClassificationGroups.get(0).getOfficialData() != null &&
                !this.listClassificationGroups.get(0).getOfficialData().isEmpty() &&
                !Utils.getLabels(this.listClassificationGroups.get(0).getOfficialData()).isEmpty();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Stored by position so refreshData can restore it, and forwarded to the indicator for its
        // own expanded state.
        this.expansionStatus.put(groupPosition, false);
        this.getGroup(groupPosition).expandedGroup(false);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        this.expansionStatus.put(groupPosition, true);
        this.getGroup(groupPosition).expandedGroup(true);
    }

    /**
     * Load the classification groups associated to the selected season and round.
     */
    public void refreshData() {
        // A failed load yields null, which onPostExecute treats as "keep current groups";
        // onLoadingDone is still called.
        AsyncTask<Void, Void, List<RoundGroup>> task = new AsyncTask<Void, Void, List<RoundGroup>>() {

            @Override
            protected List<RoundGroup> doInBackground(Void... voids) {
                try {
                    return RoundService.getRoundGroupsList(roundId, seasonId);
                } catch (IOException e) {
                    Log.e(TAG, String.format("Failed to load groups for [%s] [%s]", seasonId, roundId), e);
                    return null;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onLoadingStarted();
            }

            @Override
            protected void onPostExecute(List<RoundGroup> roundGroups) {
                super.onPostExecute(roundGroups);
                if (roundGroups == null) {
                    listener.onLoadingDone();
                    return;
                }
                // New indicators replace the old ones, so official and live data pushed earlier
                // are dropped until setOfficialData and setLiveData are called again for the new
                // groups.
                listClassificationGroups.clear();
                for (RoundGroup group : roundGroups) {
                    MixLeagueCupTableGroupIndicator indicator = new MixLeagueCupTableGroupIndicator(group, context, liveDataAvailable);
                    indicator.selectLive(liveSelected);
                    listClassificationGroups.add(indicator);

                    // The new group's index is size() - 1. For example, with status {1: false} and
                    // three groups, groups 0 and 2 expand and group 1 collapses.
                    boolean expansionStatus = getExpansionStatus(listClassificationGroups.size() - 1);
                    if (expansionStatus)
                        expandableListView.expandGroup(listClassificationGroups.size() - 1);
                    else
                        expandableListView.collapseGroup(listClassificationGroups.size() - 1);
                }

                // The listener is told loading is done before the list is redrawn.
                listener.onLoadingDone();
                notifyDataSetChanged();
            }
        };
        task.execute();
    }

    private boolean getExpansionStatus(int index) {
        // A negative indexOfKey means the position was never recorded, which counts as expanded.
        return this.expansionStatus.indexOfKey(index) < 0 || this.expansionStatus.get(index);
    }

    public void selectLive(boolean selected) {
        this.liveSelected = selected;
        for (MixLeagueCupTableGroupIndicator groupIndicator : this.listClassificationGroups)
            groupIndicator.selectLive(this.liveSelected);
    }

    /**
     * Only stores the ids; nothing loads until refreshData is called.
     */
    public void selectRound(String seasonId, String roundId) {
        this.seasonId = seasonId;
        this.roundId = roundId;
    }

    /**
     * Each incoming group is matched against every current indicator by equal group id. Incoming
     * groups with no matching indicator are ignored, so this should follow a completed refresh.
     */
    public void setLiveData(List<ClassificationGroups> liveData) {
        for (ClassificationGroups classificationGroup : liveData) {
            for (MixLeagueCupTableGroupIndicator classificationGroupIndicator : this.listClassificationGroups) {
                if (classificationGroupIndicator.getRoundGroup().getGroupId().equals(classificationGroup.getGroupId()))
                    classificationGroupIndicator.setLiveData(classificationGroup.getClassificationElements());
            }
        }
        notifyDataSetChanged();
    }

    public void setOfficialData(List<ClassificationGroups> officialData) {
        for (ClassificationGroups classificationGroup : officialData) {
            for (MixLeagueCupTableGroupIndicator classificationGroupIndicator : this.listClassificationGroups) {
                if (classificationGroupIndicator.getRoundGroup().getGroupId().equals(classificationGroup.getGroupId()))
                    classificationGroupIndicator.setOfficialData(classificationGroup.getClassificationElements());
            }
        }
        notifyDataSetChanged();
    }
}
