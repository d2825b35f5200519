/*
 * Builds and serves the rows of an expandable list that summarises a cup competition.
 * setCupCompetitionSummary turns a CupCompetitionSummary into at most two groups: a top-scorers
 * group when player stats exist, then one round group. That round group holds either two-legged
 * aggregate matches or plain matches, with aggregate matches taking priority. Each group owns its
 * child indicators, and every group and child row draws its own view through createLayout. The
 * adapter also tracks at most one inserted live-bar or video row. It routes adding and moving that
 * row through BarLiveListsController and refreshes the list whenever the row changes.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.core.compact.CupCompetitionSummary;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.MemoryController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableAdapterCupSummary extends BaseExpandableListAdapter
        implements BaseAdapterMatchChildsBarLiveFixed {
    /**
     * Held weakly, so the view getters first resolve it through MemoryController and return the
     * recycled view unchanged when it is gone.
     */
    private WeakReference<Context> context;
    /**
     * Groups in display order: the optional player-stats group first, then the optional round
     * group.
     */
    private List<ExpandableCupSummaryGroupIndicator> listGroups;
    /**
     * The single live-bar or video row currently inserted, or null. Its group position tells
     * addBarLive and removeBarLive which child list holds it.
     */
    private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;

    public ExpandableAdapterCupSummary(Context context,
                                       CupCompetitionSummary cupCompetitionSummary, Map<String, ListMatchIndicatorBarLiveFixed> matchesAll,
                                       Map<String, ListAggregateMatchIndicator> aggregatetMatches) {
        this.context = new WeakReference<>(context);
        listGroups = new ArrayList<ExpandableCupSummaryGroupIndicator>();
        setCupCompetitionSummary(cupCompetitionSummary, matchesAll,
                aggregatetMatches);
    }

    public void setCupCompetitionSummary(
            CupCompetitionSummary cupCompetitionSummary,
            Map<String, ListMatchIndicatorBarLiveFixed> matchesAll,
            Map<String, ListAggregateMatchIndicator> aggregatetMatches) {
        // A null summary keeps the current groups and sends no refresh.
        if (cupCompetitionSummary != null) {
            listGroups.clear();
            // The stats group is added only when the list is non-null and non-empty, so a summary
            // without stats starts with the round group at position 0.
            if (cupCompetitionSummary.getPlayerSeasonStatsElements() != null
                    && !cupCompetitionSummary.getPlayerSeasonStatsElements()
                    .isEmpty()) {
                ExpandableCupSummaryGroupIndicator expandableCalendarGroupIndicator = new ExpandableCupSummaryGroupIndicator(
                        R.string.cup_summary_top_players_score);
                expandableCalendarGroupIndicator.setCompetitionStats(
                        cupCompetitionSummary.getPlayerSeasonStatsElements(),
                        this);
                listGroups.add(expandableCalendarGroupIndicator);
            }
            // Aggregate matches win over plain matches. When both are null or empty, no round
            // group is added, so the adapter can end up with zero, one or two groups.
            if (cupCompetitionSummary.getRoundGroup() != null) {
                if (cupCompetitionSummary.getRoundGroup()
                        .getAggregateMatches() != null
                        && !cupCompetitionSummary.getRoundGroup()
                        .getAggregateMatches().isEmpty()) {
                    ExpandableCupSummaryGroupIndicator expandableCalendarGroupIndicator = new ExpandableCupSummaryGroupIndicator(
                            cupCompetitionSummary.getRoundGroup().getRoundName());
                    expandableCalendarGroupIndicator.setListAggregateMatches(
                            cupCompetitionSummary.getCompetitionSeason(),
                            cupCompetitionSummary.getRoundGroup()
                                    .getAggregateMatches(), matchesAll,
                            aggregatetMatches, this);
                    listGroups.add(expandableCalendarGroupIndicator);
                } else if (cupCompetitionSummary.getRoundGroup().getMatches() != null
                        && !cupCompetitionSummary.getRoundGroup().getMatches()
                        .isEmpty()) {
                    ExpandableCupSummaryGroupIndicator expandableCalendarGroupIndicator = new ExpandableCupSummaryGroupIndicator(
                            cupCompetitionSummary.getRoundGroup().getRoundName());
                    expandableCalendarGroupIndicator.setListMatchesNoAggregate(
                            cupCompetitionSummary.getCompetitionSeason(),
                            cupCompetitionSummary
                                    .getRoundGroup().getMatches(), this,
                            matchesAll);
                    listGroups.add(expandableCalendarGroupIndicator);
                }
            }

            // Sent once after the rebuild, so the list redraws with the new group count.
            this.notifyDataSetChanged();
        }

    }

    @Override
    public ListIndicator getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getListIndicatores()
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: an id changes when
        // rows are inserted or removed.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // When the weak reference is cleared, no new layout is built and the recycled view,
        // possibly null, is handed back.
        Context mContext = MemoryController.getContextFromWeakReference(context);
        if (mContext != null) {
            return this.getChild(groupPosition, childPosition).createLayout(
                    mContext, convertView, groupPosition, childPosition);
        } else {
            return convertView;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.getGroup(groupPosition).getListIndicatores().size();
    }

    @Override
    public ExpandableCupSummaryGroupIndicator getGroup(int groupPosition) {
        return this.listGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Context mContext = MemoryController.getContextFromWeakReference(context);
        if (mContext != null) {
            // -1 is passed as the child position, so the group indicator renders a header rather
            // than a child.
            return this.getGroup(groupPosition).createLayout(mContext,
                    convertView, groupPosition, -1);
        } else {
            return convertView;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // The group's own expanded flag is updated before the base class is notified, so its
        // header can reflect the new state on the next draw.
        this.getGroup(groupPosition).expandedGroup(false);
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        this.getGroup(groupPosition).expandedGroup(true);
        super.onGroupExpanded(groupPosition);
    }


    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Every child type must lie below getChildTypeCount, which is 8 here, or the list's view
        // recycling breaks.
        return getChild(groupPosition, childPosition).getType();
    }

    @Override
    public int getChildTypeCount() {
        return ExpandableCupCalendarType.COUNT.getType();
    }

    @Override
    public void refreshView() {
        notifyDataSetChanged();

    }

    /**
     * Lets each child indicator release what it holds but keeps the groups and child lists in
     * place. With clearContext true, the view getters cannot build layouts until setContext
     * supplies a new context.
     */
    public void clearMemory(final boolean clearContext) {
        if (listGroups != null) {
            for (ExpandableCupSummaryGroupIndicator expandableCupSummaryGroupIndicator : listGroups) {
                if (expandableCupSummaryGroupIndicator.getListIndicatores() != null) {
                    for (ListIndicator listIndicator : expandableCupSummaryGroupIndicator
                            .getListIndicatores()) {
                        listIndicator.clearMemory();
                    }
                }
            }
        }

        if (clearContext) {
            context = null;
        }
    }

    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * Places a live-bar or video row after childPosition in the given group. The controller also
     * gets the child list that holds the previous row, so it can move the row rather than
     * duplicate it.
     */
    @Override
    public void addBarLive(ListBarLiveOrVideoIndicator item, int groupPosition,
                           int childPosition) {
        boolean isRefresh = false;
        // An out-of-range group removes the existing row instead. For example, after a rebuild
        // with fewer groups, group 1 of 1 takes this path.
        if (groupPosition < getGroupCount()) {
            List<ListIndicator> listMatchesBarLiveOld = null;
            // The previous row's list is looked up only while its stored group position still
            // exists. Otherwise null is passed as the old list.
            if (listBarLiveOrVideoIndicator != null
                    && listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()) {
                listMatchesBarLiveOld = getGroup(
                        listBarLiveOrVideoIndicator.getGroupPosition())
                        .getListIndicatores();
            }
            isRefresh = BarLiveListsController.addBarLive(item, childPosition,
                    getGroup(groupPosition).getListIndicatores(),
                    listBarLiveOrVideoIndicator, listMatchesBarLiveOld);
            // The field tracks the new row only when the controller reports a change. A false
            // result forgets the previous row.
            if (isRefresh) {
                listBarLiveOrVideoIndicator = item;
                notifyDataSetChanged();
            } else {
                listBarLiveOrVideoIndicator = null;
            }
        } else {
            removeBarLive(listBarLiveOrVideoIndicator, groupPosition,
                    childPosition);
        }

    }

    @Override
    public void removeBarLive(ListBarLiveOrVideoIndicator item,
                              int groupPosition, int childPosition) {
        // Removal is tried only when the row's group still exists, and a refresh is sent only if
        // the controller actually removed something.
        if (item != null
                && item.getGroupPosition() < getGroupCount()
                && BarLiveListsController.removeBarLive(item,
                getGroup(item.getGroupPosition()).getListIndicatores())) {
            notifyDataSetChanged();
        }
        // The tracked row is forgotten whatever the outcome, even when the given item was null or
        // out of range.
        listBarLiveOrVideoIndicator = null;
    }

    /**
     * Child row types. The first four reuse MatchIndicatorType values, the rest are numbered on
     * from 4, and COUNT (8) is reported as the number of child view types.
     */
    public enum ExpandableCupCalendarType {
        FIXTURE(MatchIndicatorType.FIXTURE.getType()),
        PLAYING(MatchIndicatorType.PLAYING.getType()),
        PLAYED(MatchIndicatorType.PLAYED.getType()),
        OTHER(MatchIndicatorType.OTHER.getType()), BAR_LIVE(4), DATE_SEPARATOR(
                5), AGGREGATE_SEPARATOR(6), PLAYER_STATS(7), COUNT(8);

        private int type;

        private ExpandableCupCalendarType(final int value) {
            this.type = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
