package com.ixvarel.livesoccer.client;

import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;

/**
 * Variant layer between the navigation drawer and BaseLiveSoccerActivity; this build adds nothing
 * to the drawer activity.
 */
public class BaseLiveSoccerVariantActivity extends MainNavigationDrawerActivity {
}
