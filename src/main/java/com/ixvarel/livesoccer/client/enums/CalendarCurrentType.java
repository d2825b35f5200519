/*
 * Three states for a calendar position: played, currently playing, or fixture.
 */
package com.ixvarel.livesoccer.client.enums;

public enum CalendarCurrentType {

	PLAYED,
	CURRENT_PLAYING,
	FIXTURE
	
}
