/*
 * Pairs each player position with a capitalised display string.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum PlayerPositionType {
	ATTACKER("Attacker"), DEFENDER("Defender"), GOALKEEPER("Goalkeeper"), MIDFIELDER("Midfielder"), UNKNOWN("Unknown");
	
	private String value;
	
	private PlayerPositionType(String value) {
		this.value = value;
	}
	
	/**
	 * Returns the constructor label, e.g. "Goalkeeper" for GOALKEEPER.
	 */
	public String getValue() {
		return this.value;
	}
}
