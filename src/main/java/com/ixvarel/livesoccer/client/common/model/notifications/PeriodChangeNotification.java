/*
 * Carries the match period a match has moved into, as a serializable value. The no-argument
 * constructor leaves it null until the setter is called.
 */
package com.ixvarel.livesoccer.client.common.model.notifications;

import com.ixvarel.livesoccer.client.common.enums.data.MatchPeriod;

import java.io.Serializable;

public class PeriodChangeNotification implements Serializable {

	private static final long serialVersionUID = 1420282784335306565L;
	
	private MatchPeriod newMatchPeriod;
	
	public PeriodChangeNotification (){}
	
	/**
	 * Takes the new period as given, null included.
	 */
	public PeriodChangeNotification(MatchPeriod newMatchPeriod){
		this.newMatchPeriod = newMatchPeriod;
	}
	
	public MatchPeriod getNewMatchPeriod() {
		return newMatchPeriod;
	}
	public void setNewMatchPeriod(MatchPeriod newMatchPeriod) {
		this.newMatchPeriod = newMatchPeriod;
	}
	
}
