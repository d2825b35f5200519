/*
 * Pairs one Match with a VTicketsHighlight for a match details page; both come together through
 * the two-argument constructor or separately through setters, and either may stay null.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.model.config.deprecated.VTicketsHighlight;

public class MatchDetailsPage {

	private Match match;

	private VTicketsHighlight vTickets;

	public MatchDetailsPage() {
		super();
	}

	public MatchDetailsPage(Match match, VTicketsHighlight vTickets) {
		super();
		this.match = match;
		this.vTickets = vTickets;
	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}

	public VTicketsHighlight getvTickets() {
		return vTickets;
	}

	public void setvTickets(VTicketsHighlight vTickets) {
		this.vTickets = vTickets;
	}

}
