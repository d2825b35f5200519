/*
 * startApp asks StartAppNavigationUtil where to go; when it returns true the splash stays and
 * loads the live matches, and when it returns false the splash closes.
 */
package com.ixvarel.livesoccer.client;

import com.ixvarel.livesoccer.client.utils.StartAppNavigationUtil;

/**
 * Launcher activity: after the base splash has loaded the configurations, the first run goes to
 * the onboarding pages, every other run loads the live matches and opens the main screen.
 */
public class SplashActivity extends BaseSplashScreenActivity {

    @Override
    protected void startApp() throws Exception {
        if (StartAppNavigationUtil.startAppNavigation(this, StartAppNavigationUtil.NavigationCurrentType.SPLASH_SCREEN)) {
            loadliveMatches();
        } else {
            finish();
        }
    }
}
