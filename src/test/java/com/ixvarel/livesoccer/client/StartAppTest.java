/*
 * Drives the app in Robolectric against stub servers to check start-up: the live list grouped by
 * competition with highlights, a score change reaching the screen through the live poll, the
 * maintenance and no-connection popups on the splash screen, and video bars placed under their own
 * match rows. Each test launches an activity through AppDriver and then waits, with a timeout, for
 * text to appear, because the list fills in the background. All tests share AppDriver.data, so a
 * test that changes it restores it in a finally block for the tests that follow.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.listscontrollers.ListBarLiveOrVideoIndicator;
import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesServiceDammy;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import livesoccer.stubs.DataServer;

/** Start of the app (jobs: start, today's live matches, live scores kept fresh, no-connection popup). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class StartAppTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with the stub servers up and onboarding
        // skipped, landing directly on the app's own screens.
        AppDriver.startServers();
        AppDriver.skipOnboarding();
    }

    @Test
    public void startOpensLiveMatchesGroupedByCompetitionWithHighlights() {
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("67'"), 20_000); // the list fills in the background
        String screen = AppDriver.texts(main.getWindow().getDecorView());
        // match BM_13015 is being played, BM_11016 was played today (data set of stubs/)
        assertTrue(screen, screen.contains("Westhaven SC") && screen.contains("Lindmark Sporting"));
        assertTrue(screen, screen.contains("Northgate United") && screen.contains("Harrowmere FC"));
        assertTrue(screen, screen.contains("67'"));
        assertNotNull(main.findViewById(R.id.highlightBannerCarousselNextArrow));
        // turned, the screen is made anew and shows the highlights again
        Activity turned = AppDriver.rotate(main);
        // Rotation yields a new activity instance, so the new activity's decor view is searched,
        // not the old one's.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(turned.getWindow().getDecorView()).contains("00:45"), 20_000));
    }

    @Test
    public void livePollShowsAScoreChangedOnTheServer() {
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        // The stub's BM_13015 is given the values 3, 0 and 70, and the true result confirms the
        // stub found that match.
        assertTrue(AppDriver.data.changeMatch("BM_13015", 3, 0, 70, null));
        // Resuming the dummy update service with its stored time stamp starts the next live poll,
        // which should carry the changed score to the list.
        UpdateLiveMatchesServiceDammy.getInstance().resume(UpdateLiveMatchesServiceDammy.timeStamp);
        // The 3 is matched between line breaks, so only a text that is exactly 3 counts, not one
        // such as 13'.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("\n3\n"), 20_000));
    }

    @Test
    public void splashShowsTheMaintenancePopupAndTryAgainStartsOnceTheBackendIsBack() {
        // With this flag set the stub answers as a backend under maintenance, which the splash
        // screen should turn into the popup.
        AppDriver.data.maintenance = true;
        try {
            AppDriver.startFromLauncher();
            Dialog popup = AppDriver.popup(null, 60_000);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_maintenance_popup_title),
                    ((TextView) popup.findViewById(R.id.tvPurchasePopuTitle)).getText().toString());
            // The flag is cleared before the click so the retry reaches a working backend and
            // moves on to MainActivity.
            AppDriver.data.maintenance = false;
            popup.findViewById(R.id.btnNoConnectionPopupTryAgain).performClick();
            assertEquals(MainActivity.class, AppDriver.followNext(60_000).getClass());
        } finally {
            // Reset even when an assertion fails, since the shared stub would otherwise put later
            // tests into maintenance.
            AppDriver.data.maintenance = false;
        }
    }

    @Test
    public void eachLiveMatchsVideoBarSitsUnderItsOwnRowAlsoAfterALiveUpdate() {
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        ListView list = main.findViewById(R.id.lvLiveMatches);
        // BM_13015 (Champions Cup) and BM_11017 (Premier League, under the played BM_11016) have goal videos
        assertTrue(AppDriver.waitFor(() -> barsUnderTheirRows(list) == 2, 20_000));
        assertTrue(AppDriver.data.changeMatch("BM_11017", 1, 2, 80, null));
        UpdateLiveMatchesServiceDammy.getInstance().resume(UpdateLiveMatchesServiceDammy.timeStamp);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("80'"), 20_000));
        // The live update rebuilds the list, and this count fails if a bar was dropped or lost its
        // place under its match.
        assertEquals(2, barsUnderTheirRows(list));
    }

    /** The number of video bars in the live list, each checked to follow its own match's row. */
    private static int barsUnderTheirRows(ListView list) {
        int bars = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ListBarLiveOrVideoIndicator) {
                // Identity, not equality: the bar's match must be the very list item just above
                // it.
                assertSame(((ListBarLiveOrVideoIndicator) list.getAdapter().getItem(i)).getListMatchIndicatorBarLiveFixed(), list.getAdapter().getItem(i - 1));
                bars++;
            }
        }
        return bars;
    }

    @Test
    public void splashShowsTheNoConnectionPopupWhenTheServerIsDownAndKeepsTheStoredConfiguration() throws Exception {
        // Launching once first stores a configuration, so there is one to keep after the server
        // goes down.
        AppDriver.launch(MainActivity.class, 60_000); // stores the server's configuration
        AppDriver.data.stop();
        try {
            Activity splash = AppDriver.startFromLauncher();
            Dialog popup = AppDriver.popup(null, 60_000);
            assertNotNull(popup.findViewById(R.id.tvPurchasePopuTitle));
            assertEquals(SplashActivity.class, splash.getClass());
            // Reading version 1.0 shows that the failed start left the stored configuration in
            // place.
            assertEquals("1.0", AppConfigurationsManager.getConfigurations(splash).versions.current);
        } finally {
            // A new server on port 18080 replaces the stopped one, so later tests find a backend
            // again.
            AppDriver.data = DataServer.start(18080);
        }
    }
}
