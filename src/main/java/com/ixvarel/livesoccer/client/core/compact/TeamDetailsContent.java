/*
 * Bundles a Team with a list of Person players; both are plain get and set holders, null until
 * set.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Team;

import java.util.List;

public class TeamDetailsContent {

	private Team team;
	private List<Person> listPlayers;

	public Team getTeam() {
		return team;
	}

	public List<Person> getListPlayers() {
		return listPlayers;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public void setListPlayers(List<Person> listPlayers) {
		this.listPlayers = listPlayers;
	}
}
