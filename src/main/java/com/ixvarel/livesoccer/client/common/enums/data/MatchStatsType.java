/*
 * Pairs each match statistic with its lowercase snake_case key, which getValue returns.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum MatchStatsType {
	CORNERS("corners"), FOULS("fouls"), OFFSIDES("offsides"), POSSESSION("possession"), 
	SHOTS_TARGET("shots_target"), SHOTS_WIDE("shots_wide"), SHOTS_INSIDE_AREA("shots_inside_area"), SAVES("saves");
	
	private String value;
	
	private MatchStatsType(String value) {
		this.value = value;
	}
	
	/**
	 * The key always equals name() lower-cased, e.g. SHOTS_TARGET gives "shots_target".
	 */
	public String getValue() {
		return this.value;
	}
}
