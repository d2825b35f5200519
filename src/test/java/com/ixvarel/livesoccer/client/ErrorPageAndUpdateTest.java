/*
 * Checks the app's failure and configuration paths: the error page and its retry popup when the
 * data server stops, the forced-update popup driven by the configured versions, an ad banner
 * placed when the ads configuration names a provider, and the analytics screen records and error
 * reports. Each test that changes the shared data server puts back its default in a finally block,
 * so the other tests run against the normal server and configuration.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import livesoccer.stubs.DataServer;

/** The error page, the forced update, ad banners, analytics and error reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ErrorPageAndUpdateTest {

    @Before
    public void setUp() {
        AppDriver.startServers();
        AppDriver.skipOnboarding();
    }

    @Test
    public void theDataServerStoppingWhileAMatchLoadsShowsTheErrorPageAndItsRetryPopup() {
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        // The server is stopped after MainActivity has loaded, so only the match load that follows
        // fails.
        AppDriver.data.stop();
        try {
            MatchActivity.startActivity(main, "BM_11016", null);
            // Under Robolectric, startActivity only records the intent; it is taken from the
            // application shadow and started here.
            AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            Activity error = AppDriver.followNext(30_000);
            assertEquals(ErrorPageActivity.class, error.getClass());
            Dialog popup = AppDriver.popup(null, 30_000);
            popup.findViewById(R.id.btnNoConnectionPopupTryAgain).performClick();
            // After Try again the check fails once more, so a new dialog object must show up
            // instead of the one already open.
            assertNotSame(popup, AppDriver.popup(popup, 30_000)); // still no server: the check fails again
        } finally {
            // Replaces the stopped server with a new one on the same port, so the next tests find
            // it running.
            AppDriver.data = DataServer.start(18080);
        }
    }

    @Test
    public void aConfigurationRequiringANewerVersionShowsTheForcedUpdatePopupAtStart() {
        // The required version is above the installed "1.0", so start-up must block on the update
        // popup.
        AppDriver.data.setConfig("versions", "{\"current\":\"1.2\",\"required\":\"1.1\"}");
        try {
            Activity splash = AppDriver.startFromLauncher();
            Dialog popup = AppDriver.popup(null, 30_000);
            assertTrue(AppDriver.texts(popup.getWindow().getDecorView()).startsWith("Update needed\n"));
            popup.findViewById(R.id.btnGenericInfoPopupConfirmation).performClick();
            // Confirming starts a market intent for the app's own package, and the next line
            // checks that the splash screen is finishing.
            assertEquals("market://details?id=com.ixvarel.livesoccer.client",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
            assertTrue(splash.isFinishing());
        } finally {
            AppDriver.data.setConfig("versions", "{\"current\":\"1.0\",\"required\":\"1.0\"}");
        }
    }

    @Test
    public void aBannerIsPlacedWhereTheConfigurationNamesAnAdProvider() {
        // The banner config is in place before launch, so it applies to the main screen's ad
        // layout.
        AppDriver.data.setConfig("ads", "{\"banners\":{\"provider\":\"DFP\",\"adUnit\":\"/1/livesoccer/banner\"}}");
        try {
            Activity main = AppDriver.launch(MainActivity.class, 60_000);
            // the ads stand-in's view, which loads no ad
            assertTrue(((ViewGroup) main.findViewById(R.id.advertiseLayout)).getChildAt(0) instanceof PublisherAdView);
        } finally {
            AppDriver.data.setConfig("ads", null);
        }
    }

    @Test
    public void screensAreRecordedForAnalyticsAndALoadErrorIsReportedToTheServer() {
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        // The analytics instance keeps a list of the screen names the app has recorded.
        assertTrue(FirebaseAnalytics.getInstance(main).screens.contains("MainActivity"));
        // Counting reports before the failure lets the check below look only at reports sent by
        // this load.
        int reports = AppDriver.data.reports.size();
        // Requests whose path matches "/squad" fail while the team screen loads, which must lead
        // to the error page.
        AppDriver.data.failing.add("/squad");
        try {
            AppDriver.start(new Intent(main, TeamActivity.class).putExtra("TEAM_EXTRA_ID", "101"));
            assertEquals(ErrorPageActivity.class, AppDriver.followNext(20_000).getClass());
        } finally {
            AppDriver.data.failing.clear();
        }
        assertTrue(AppDriver.data.reports.size() > reports);
        // The first new report has to name the team service call that failed.
        assertTrue(AppDriver.data.reports.get(reports).contains("TeamService.getTeamSquad"));
    }
}
