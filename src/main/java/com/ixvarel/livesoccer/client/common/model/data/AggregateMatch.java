/*
 * Pairs two Match objects with a winner name; match1 and match2 have setters, while winnerName has
 * only a getter and stays null on a new instance.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;

public class AggregateMatch implements Serializable {

	private static final long serialVersionUID = 1665146964725602453L;

	private Match match1;
	private Match match2;
	private String winnerName;

	public Match getMatch1() {
		return match1;
	}

	public Match getMatch2() {
		return match2;
	}

	public String getWinnerName() {
		return winnerName;
	}

	public void setMatch1(Match match1) {
		this.match1 = match1;
	}

	public void setMatch2(Match match2) {
		this.match2 = match2;
	}
}
