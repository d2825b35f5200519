/*
 * Pairs the club and national team kinds with the lowercase string getValue returns.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum TeamType {
	CLUB("club"), NATIONAL("national");
	
	private String value;
	
	private TeamType(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return this.value;
	}
}
