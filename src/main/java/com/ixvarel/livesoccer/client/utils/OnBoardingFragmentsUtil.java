/*
 * Builds the onboarding pages as a new list with new fragment instances on each call, in a fixed
 * order: team selection, notifications, match list, then match list filter.
 */
package com.ixvarel.livesoccer.client.utils;

import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.tabsnavigation.OnboardingMatchListFilterFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.OnboardingMatchListFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.OnboardingNotificationsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.OnboardingSelectTeamsFragment;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingFragmentsUtil {

    /**
     * Callers get their own mutable list, in the order the pages were added.
     */
    public static List<FragmentsInterface> generateOnboardingFragments() {
        List<FragmentsInterface> fragments = new ArrayList<>();
        fragments.add(OnboardingSelectTeamsFragment.newInstance());
        fragments.add(OnboardingNotificationsFragment.newInstance());
        fragments.add(new OnboardingMatchListFragment());
        fragments.add(new OnboardingMatchListFilterFragment());
        return fragments;
    }
}
