/*
 * Onboarding page that passes the match list filter title, subtitle and illustration to the
 * plain-image base constructor.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import com.ixvarel.livesoccer.client.R;

public class OnboardingMatchListFilterFragment extends OnboardingPlainImageBaseFragment {
    public OnboardingMatchListFilterFragment(){
        super(R.string.onboarding_match_list_filter_title,R.string.onboarding_match_list_filter_sub_title,R.drawable.img_onboarding_filtro);
    }
}
