/*
 * Groups the teams offered during onboarding into localized teams and top teams, and creates each
 * list on its first add.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnboardingTeams implements Serializable {

	private static final long serialVersionUID = -8734514714019399047L;

    List<Team> localizedTeams;
    List<Team> topTeams;
    
	public List<Team> getLocalizedTeams() {
		return localizedTeams;
	}
	public void setLocalizedTeams(List<Team> localizedTeams) {
		this.localizedTeams = localizedTeams;
	}
	public List<Team> getTopTeams() {
		return topTeams;
	}
	public void setTopTeams(List<Team> topTeams) {
		this.topTeams = topTeams;
	}
	/**
	 * Creating the list on first add lets a fresh instance be filled team by team; a list given to
	 * a setter is appended to as it is.
	 */
	public void addTopTeam(Team team){
		if(topTeams == null){
			topTeams = new ArrayList<Team>();
		}
		topTeams.add(team);
	}

	public void addLocalizedTeam(Team team){
		if(localizedTeams == null){
			localizedTeams = new ArrayList<Team>();
		}
		localizedTeams.add(team);
	}
    
    
}
