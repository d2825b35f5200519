/*
 * Pairs each competition season type with a short code string.
 */
package com.ixvarel.livesoccer.client.common.enums.data;

public enum CompetitionSeasonType {
	CUP("C"), LEAGUE("L"), MIXED_LEAGUE_CUP("MLC"), FRIENDLY("");
	
	private String value;
	
	private CompetitionSeasonType(String value) {
		this.value = value;
	}
	
	/**
	 * Returns the code given at construction, e.g. "MLC" for MIXED_LEAGUE_CUP.
	 */
	public String getValue() {
		return this.value;
	}
}
