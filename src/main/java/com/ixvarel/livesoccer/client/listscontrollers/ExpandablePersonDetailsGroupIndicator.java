/*
 * Builds a non-expandable section for a person's details screen. The header shows a resource title
 * with its selector hidden, and the chosen constructor fixes the single child row: either the
 * person's details or a career statistics table.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.PersonCareerStatsElement;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.List;

public class ExpandablePersonDetailsGroupIndicator extends ExpandableListGroupIndicator  {

	/**
	 * Exactly one child row per section, created by the constructor; setListIndicator replaces it.
	 */
	private ListIndicator listIndicator;

	public ExpandablePersonDetailsGroupIndicator(int title, Person person) {
		// false hides the selector and gives the header the non-expandable background before the
		// colour step.
		super(title,false);
		listIndicator = new ListPersonDetailsIndicator(ExpandableAdapterPersonDetails.ExpandableAdapterPersonDetailsType.PERSON_DETAILS.getType(), person);
	}

	public ExpandablePersonDetailsGroupIndicator(int title, List<PersonCareerStatsElement> list) {
		super(title,false);
		listIndicator = new ListTablePersonCareer(ExpandableAdapterPersonDetails.ExpandableAdapterPersonDetailsType.PERSON_CAREER_DETAILS.getType(), list);
	}

	public ListIndicator getListIndicator() {
		return listIndicator;
	}

	public void setListIndicator(ListIndicator listIndicator) {
		this.listIndicator = listIndicator;
	}
}
