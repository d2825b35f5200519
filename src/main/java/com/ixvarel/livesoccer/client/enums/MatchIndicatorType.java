/*
 * getType returns each constant's fixed int, e.g. PLAYED gives 2, the same as its ordinal.
 */
package com.ixvarel.livesoccer.client.enums;

/**
 * Match row view types 0 to 3; the list adapters number their other row types from 4 on.
 */
public enum MatchIndicatorType {
	FIXTURE(0), PLAYING(1), PLAYED(2), OTHER(3);

	private int type;

	private MatchIndicatorType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
