/*
 * Groups the competitions offered during onboarding into localized ones and top ones.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnboardingCompetitions implements Serializable {

	private static final long serialVersionUID = 4470741424526536121L;

    /**
     * Package-private, so classes in this package can read and replace both lists directly.
     */
    List<CompetitionSeason> localizedCompetitons;
    List<CompetitionSeason> topCompetitions;

	public List<CompetitionSeason> getLocalizedCompetitons() {
		return localizedCompetitons;
	}

	public void setLocalizedCompetitions(List<CompetitionSeason> localizedCompetitons) {
		this.localizedCompetitons = localizedCompetitons;
	}

	public List<CompetitionSeason> getTopCompetitions() {
		return topCompetitions;
	}

	public void setTopCompetitions(List<CompetitionSeason> topCompetitions) {
		this.topCompetitions = topCompetitions;
	}
	
	/**
	 * Creates the top list on first use, so adding works when no list was set; the localized list
	 * has no such method and must come from its setter.
	 */
	public void addTopCompetition(CompetitionSeason topCompetition){
		if(topCompetitions == null){
			topCompetitions = new ArrayList<CompetitionSeason>();
		}
		topCompetitions.add(topCompetition);
	}


}
