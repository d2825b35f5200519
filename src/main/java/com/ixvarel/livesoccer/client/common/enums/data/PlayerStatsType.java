/*
 * Pairs each player statistic with an abbreviation.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum PlayerStatsType {
	ASSISTS("A"), GOALS("G"), RED_CARDS("RC"), YELLOW_CARDS("YC");
	
	private String value;
	
	private PlayerStatsType(String value) {
		this.value = value;
	}
	
	/**
	 * For example YELLOW_CARDS returns "YC" and RED_CARDS "RC".
	 */
	public String getValue() {
		return this.value;
	}
}
