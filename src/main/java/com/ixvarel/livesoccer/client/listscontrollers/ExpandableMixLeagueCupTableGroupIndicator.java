/*
 * Pairs one round group with its standings table in an expandable list of group tables. The header
 * title is the group's name, and the single child is a table indicator built from the rows passed
 * to setTableLayoutIndicator.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.List;

public class ExpandableMixLeagueCupTableGroupIndicator extends ExpandableListGroupIndicator {

	private RoundGroup roundGroup;
	private ListIndicator listIndicator;

	/**
	 * The group is read at once, so a null group throws NullPointerException here.
	 */
	public ExpandableMixLeagueCupTableGroupIndicator(RoundGroup roundGroup) {
		super(roundGroup.getGroupName(),true);
		this.roundGroup = roundGroup;
	}



	/**
	 * Set table layout
	 */
	public void setTableLayoutIndicator(List<ClassificationTableElement> rowElements){
		// Each call replaces the previous table rather than adding rows to it.
		listIndicator = new TableLayoutIndicator(rowElements, ExpandableAdapterMixLeagueCupTables.ExpandableCupCalendarType.TABLE.getType());
	}

	public RoundGroup getRoundGroup() {
		return roundGroup;
	}

	public void setRoundGroup(RoundGroup roundGroup) {
		this.roundGroup = roundGroup;
	}

	public ListIndicator getTableLayoutIndicator() {
		return listIndicator;
	}

	/**
	 * Overload that installs a ready-made indicator in place of one built from table rows.
	 */
	public void setTableLayoutIndicator(ListIndicator listIndicator) {
		this.listIndicator = listIndicator;
	}

	/**
	 * Delegates to the current group, so it follows any setRoundGroup call.
	 */
	public String getGroupId() {
		return roundGroup.getGroupId();
	}
}
