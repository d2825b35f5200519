/*
 * Wraps one RoundGroup as a group of the expandable list: the group name goes to the base
 * indicator, one content adapter is created as its single child, and selection and data calls are
 * forwarded to that child.
 */
package com.ixvarel.livesoccer.client.controllers;

import android.content.Context;
import android.view.View;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableListGroupIndicator;

import java.util.List;

/**
 * A group view for the mix league/cup table: a group element of a round
 */
public class MixLeagueCupTableGroupIndicator extends ExpandableListGroupIndicator {

    private final MixLeagueCupTableGroupContentAdapter child;
    private final RoundGroup roundGroup;

    MixLeagueCupTableGroupIndicator(RoundGroup roundGroup, Context context, Boolean liveDataAvailable) {
        super(roundGroup.getGroupName(), true);
        this.roundGroup = roundGroup;
        this.child = new MixLeagueCupTableGroupContentAdapter(context, liveDataAvailable);
        // Every new group starts expanded; the list adapter's refreshData then expands or
        // collapses the list row from its stored state.
        this.expandedGroup(true);
    }

    public MixLeagueCupTableGroupContentAdapter getChild() {
        return this.child;
    }

    public long getChildId() {
        return this.child.getId();
    }

    public View getChildView(View convertView) {
        return this.child.getView(convertView);
    }

    public long getId() {
        // Derived from the group id's hash, so equal group ids give equal ids; the list adapter
        // never asks this of its labels-row sentinel.
        return this.roundGroup.getGroupId().hashCode();
    }

    public RoundGroup getRoundGroup() {
        return this.roundGroup;
    }

    /**
     * Forwarded without further state; the child remembers the choice until it has a view.
     */
    void selectLive(boolean selected) {
        this.child.selectLive(selected);
    }

    public void setOfficialData(List<ClassificationTableElement> officialData) {
        this.child.setOfficialData(officialData);
    }

    public List<ClassificationTableElement> getOfficialData() {
        return child.getOfficialData();
    }

    void setLiveData(List<ClassificationTableElement> liveData) {
        this.child.setLiveData(liveData);
    }
}
