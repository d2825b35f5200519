package com.ixvarel.livesoccer.client;

import android.app.Activity;

/**
 * Base of the full-screen activities (splash, photos, visualization): no navigation drawer, no
 * action bar, no ads.
 */
public class BaseLiveSoccerCleanActivity extends Activity {
}
