/*
 * Onboarding page that passes the match list title, subtitle and illustration to the plain-image
 * base constructor.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import com.ixvarel.livesoccer.client.R;

public class OnboardingMatchListFragment extends OnboardingPlainImageBaseFragment {
    public OnboardingMatchListFragment(){
        super(R.string.onboarding_match_list_title,R.string.onboarding_match_list_sub_title,R.drawable.img_onboarding_games);
    }
}
