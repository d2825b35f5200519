package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.data.OnboardingCompetitions;
import com.ixvarel.livesoccer.client.common.model.data.OnboardingTeams;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;

public class OnboardingService {

    /**
     * Returns the list of teams for the specified competitionId
     *
     * @param competitionId
     * @return
     * @throws IOException
     */
    public static OnboardingTeams getOnboardingTeams(String competitionId) throws IOException {
        return ConnectionHelper.getObject(URLCreator.getOnboardingTeamsUrl(Utils.getDefaultLanguage(), competitionId),
                OnboardingTeams.class, "GET", null, null);
    }

    /**
     * Returns the list of competitions for the specified sportId
     *
     * @param sportId
     * @return
     * @throws IOException
     */
    public static OnboardingCompetitions getOnboardingCompetition(String sportId) throws IOException {
        return ConnectionHelper.getObject(URLCreator.getOnboardingCompetitionsUrl(Utils.getDefaultLanguage(), sportId),
                OnboardingCompetitions.class, "GET", null, null);
    }

}
