/*
 * Tests the navigation drawer: where each entry leads, the share and follow-us entries, the
 * quick-access competition shortcuts ordered by visits, and the settings for keeping the screen on
 * and auto-refresh. click is the core helper. It clears the application's record of started
 * activities, taps the laid-out drawer row whose text matches exactly, and returns the one
 * activity intent the tap started, or null when the tap started none. The started intents are only
 * inspected unless a test passes them to AppDriver.start.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The navigation drawer, its quick-access shortcuts, follow us, about and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NavigationDrawerTest {

    private Activity main;

    @Before
    public void setUp() {
        AppDriver.startServers();
        AppDriver.skipOnboarding();
        main = AppDriver.launch(MainActivity.class, 60_000);
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        // Each entry is a drawer label and the simple class name of the screen it must start. The
        // label is used as the failure message.
        String[][] entries = {{"Live matches", "MainActivity"}, {"Liga Portugal", "OfficialLeaguesCompetitionsActivity"},
                {"My competitions", "FavoriteCompetitionsActivity"}, {"My teams", "TeamSubscriptionsListActivity"},
                {"News", "NewsGeneralActivity"}, {"Settings", "SettingsActivity"}, {"About", "AboutActivity"}};
        Intent next = null;
        for (String[] entry : entries) {
            next = click(main, entry[0]);
            assertEquals(entry[0], "com.ixvarel.livesoccer.client." + entry[1], next.getComponent().getClassName());
        }
        // Only the last intent, for About, is started, to check the version shown.
        Activity about = AppDriver.start(next);
        assertTrue(AppDriver.texts(about.getWindow().getDecorView()).contains("Version\n1.0\n"));

        assertEquals(Intent.ACTION_CHOOSER, click(main, "Share our app").getAction());
        // Follow us starts no activity but shows a dialog; confirming it starts a view intent for
        // the page address.
        assertTrue(click(main, "Follow us") == null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGenericInfoPopupConfirmation).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.facebook.com/example.livesoccer", page.getDataString());
    }

    @Test
    public void quickAccessShortcutsAreOrderedByVisits() {
        favourite("BM_3");
        favourite("BM_1");
        // Before any visit, the shortcuts follow the order in which the competitions were added.
        String byAdding = "My competitions\nContinental Champions Cup\nNordmark Premier League\nAdd competition\nMy teams\nAdd team\n";
        assertTrue(AppDriver.waitFor(() -> drawer(main).contains(byAdding), 10_000));
        for (int i = 0; i < 2; i++) {
            // The first tap may start nothing while the competition loads, in which case the
            // screen is taken from followNext. A later tap can return its intent at once.
            Intent shortcut = click(main, "Nordmark Premier League"); // the competition is loaded first
            Activity league = shortcut != null ? AppDriver.start(shortcut) : AppDriver.followNext(20_000);
            assertEquals(LeagueCompActivity.class, league.getClass());
            // Finished so that the next loop round taps the drawer of MainActivity again.
            league.finish();
        }
        Activity settings = AppDriver.start(click(main, "Settings"));
        // After two visits the visited competition moves to the top. This is checked on the
        // Settings screen, whose drawer is built after the visits.
        assertTrue(AppDriver.waitFor(() -> drawer(settings).contains("My competitions\nNordmark Premier League\nContinental Champions Cup\n"), 10_000));
    }

    @Test
    public void settingsChangeTheScreenOnFlagAndTheAutoRefresh() {
        Activity settings = AppDriver.start(click(main, "Settings"));
        // Keeping the screen on is set by default.
        assertTrue(keepsScreenOn(settings));
        settings.findViewById(R.id.cbSettingsScreenOn).performClick();
        // The flag is read from the window of a screen started after the change, so it shows the
        // saved setting.
        assertFalse(keepsScreenOn(AppDriver.start(click(settings, "About"))));

        settings.findViewById(R.id.cbSettingsAutoRefresh).performClick();
        try {
            // The server's score changes while auto-refresh is off, so the main screen must not
            // show it within 3 s.
            assertTrue(AppDriver.data.changeMatch("BM_13015", 3, 0, 70, null));
            AppDriver.start(click(settings, "About")); // a screen that resumes restarts the refresh when it is on
            assertFalse(AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("\n3\n"), 3_000));
            settings.findViewById(R.id.cbSettingsAutoRefresh).performClick();
            // Turning auto-refresh back on must bring the new score to the main screen.
            assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("\n3\n"), 20_000));
        } finally {
            // Puts back the 1-0, 67' state that other tests expect for this match.
            AppDriver.data.changeMatch("BM_13015", 1, 0, 67, null);
        }
    }

    // ---- helpers

    /** The drawer's rows as they are shown, one text per line. */
    private static String drawer(Activity activity) {
        return AppDriver.texts(activity.findViewById(R.id.expandableListDrawer));
    }

    /** Taps the drawer row with this text; the activity the app starts then, if any. */
    private static Intent click(Activity activity, String text) {
        ViewGroup list = activity.findViewById(R.id.expandableListDrawer);
        // Cleared first, so a tap that starts nothing returns null instead of an older intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Only rows laid out as children of the list are searched, and a row's whole text must
        // equal the label plus one newline.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).equals(text + "\n")) {
                row.performClick();
                AppDriver.waitFor(() -> true, 0);
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer row " + text + " in\n" + drawer(activity));
    }

    /** Marks a favourite competition the way its star does. */
    private void favourite(String competitionId) {
        // A one-element array lets the callback lambda set the flag.
        boolean[] done = {false};
        FavoriteCompetitionsController.toggleCompetitionSubscription(main, competitionId, subscribed -> done[0] = subscribed);
        // Only a true subscribed result ends the wait, so a toggle that unsubscribes fails this
        // helper.
        assertTrue(AppDriver.waitFor(() -> done[0], 10_000));
    }

    private static boolean keepsScreenOn(Activity activity) {
        // The screen-on state is read as one bit of the window's layout flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
