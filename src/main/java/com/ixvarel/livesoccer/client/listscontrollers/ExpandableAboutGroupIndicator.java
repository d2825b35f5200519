/*
 * Pairs an about-list group header, created by the parent with the given title and a false flag,
 * with exactly one child indicator built from the same type.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

public class ExpandableAboutGroupIndicator extends ExpandableListGroupIndicator {
	private ExpandableAboutChildIndicator expandableAboutChildIndicator;

	public ExpandableAboutGroupIndicator(int titleResId, int type) {
		super(titleResId, false);
		
		if(type == ExpandableAdaperAbout.ExpandableAboutType.ABOUT_APP.getType()) {
			this.expandableAboutChildIndicator = new ExpandableAboutChildIndicator(type);
		} else {
		    this.expandableAboutChildIndicator = new ExpandableAboutChildIndicator(type);
		}
		
	}
	
	/**
	 * This is never null after construction, so the adapter always reports one child per group.
	 */
	public ListIndicator getChild() {
		return expandableAboutChildIndicator;
	}
}
