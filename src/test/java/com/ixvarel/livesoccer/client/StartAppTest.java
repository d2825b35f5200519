package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesServiceDammy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import livesoccer.stubs.DataServer;

/** Start of the app (jobs: start, today's live matches, live scores kept fresh, no-connection popup). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class StartAppTest {

    @Before
    public void setUp() {
        AppDriver.startServers();
        AppDriver.skipOnboarding();
    }

    @Test
    public void startOpensLiveMatchesGroupedByCompetitionWithHighlights() {
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        String screen = AppDriver.texts(main.getWindow().getDecorView());
        // match BM_13015 is being played, BM_11016 was played today (data set of stubs/)
        assertTrue(screen, screen.contains("Westhaven SC") && screen.contains("Lindmark Sporting"));
        assertTrue(screen, screen.contains("Northgate United") && screen.contains("Harrowmere FC"));
        assertTrue(screen, screen.contains("67'"));
        assertNotNull(main.findViewById(R.id.highlightBannerCarousselNextArrow));
    }

    @Test
    public void livePollShowsAScoreChangedOnTheServer() {
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        assertTrue(AppDriver.data.changeMatch("BM_13015", 3, 0, 70, null));
        UpdateLiveMatchesServiceDammy.getInstance().resume(UpdateLiveMatchesServiceDammy.timeStamp);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("\n3\n"), 20_000));
    }

    @Test
    public void splashShowsTheNoConnectionPopupWhenTheServerIsDown() {
        AppDriver.data.stop();
        try {
            Activity splash = AppDriver.start(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60_000));
            Dialog popup = ShadowDialog.getLatestDialog();
            assertNotNull(popup.findViewById(R.id.tvPurchasePopuTitle));
            assertEquals(SplashActivity.class, splash.getClass());
        } finally {
            AppDriver.data = DataServer.start(18080);
        }
    }
}
