package com.ixvarel.livesoccer.client.common.enums.data;

public enum VideoNotificationType {
	/**
	 * Goal videos (i.e. video that were triggered due to a
	 * GOAL, OWN_GOAL or PENALTY_GOAL event)
	 */
	GOAL,
	/**
	 * Moment videos (as highlights) 
	 * (i.e. all videos that cannot be assigned to one of the other types)
	 */
	MOMENT;
	
	/**
	 * A null type throws NullPointerException in the switch; every event not listed here,
	 * including PENALTY_SHOOTOUT_GOAL, becomes MOMENT.
	 */
	public static VideoNotificationType from(final MatchEventType type) {
		switch (type) {
		case GOAL:
		case PENALTY_GOAL:
		case OWN_GOAL:
			return GOAL;
		default:
			return MOMENT;
		}
	}

}
