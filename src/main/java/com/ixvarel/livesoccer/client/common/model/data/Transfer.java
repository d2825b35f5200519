/*
 * Links a Person to the Team they move to; both read-only.
 */
package com.ixvarel.livesoccer.client.common.model.data;

public class Transfer {

	private Person person;
	private Team destinationTeam;

	public Person getPerson() {
		return person;
	}

	public Team getDestinationTeam() {
		return destinationTeam;
	}
}
