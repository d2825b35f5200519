package com.ixvarel.livesoccer.client.interfaces;

/**
 * Receives the value chosen in the team calendar filter; the boolean result reports whether the
 * selection was handled.
 */
public interface ITeamCalendarFilter {
	
	/**
	 * it is called when a calendar filter item has been selected
	 * @param value
	 */
	boolean onItemFilterSelected(String value);
}
