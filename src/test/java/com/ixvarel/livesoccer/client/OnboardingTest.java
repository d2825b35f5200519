/*
 * Runs the first start without skipping onboarding. It launches the onboarding activity, waits for
 * the server's popular teams, then follows and unfollows teams and checks that only the remaining
 * pick is stored on the server. It then pages forward with Next until that button is hidden, taps
 * Accept, and checks that the main activity follows and that the first-run flag is now false in
 * shared preferences.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** First run: the onboarding pages with the server's teams, picks stored on the server, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OnboardingTest {

    @Test
    public void firstRunPicksTeamsFromTheServerThenReachesTheMainScreen() throws Exception {
        AppDriver.startServers();
        Activity onboarding = AppDriver.launch(OnBoardingActivity.class, 60_000);
        View root = onboarding.getWindow().getDecorView();
        // The popular list fills in the background; its heading followed by two teams shows it has
        // loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).contains("Popular\nHarrowmere FC\nNorthgate United\n"), 20_000));
        pick(root, "Harrowmere FC", "101", true);
        // Following Riverton and then tapping it again checks that a second tap reverses the
        // first, leaving only 101 followed.
        pick(root, "Riverton Athletic", "103", true);
        pick(root, "Riverton Athletic", "103", false);
        assertEquals(Set.of("101"), followedOnServer());
        // Three Next taps move from the first page to the last, where Next is gone and Accept is
        // used.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.VISIBLE, onboarding.findViewById(R.id.btnOnboardingPagerBottomNext).getVisibility());
            onboarding.findViewById(R.id.btnOnboardingPagerBottomNext).performClick();
            AppDriver.waitFor(() -> true, 0);
        }
        assertEquals(View.GONE, onboarding.findViewById(R.id.btnOnboardingPagerBottomNext).getVisibility());
        onboarding.findViewById(R.id.btnOnboardingPagerBottomAccept).performClick();
        assertEquals(MainActivity.class, AppDriver.followNext(10_000).getClass());
        // The flag defaults to true when missing, so false proves it was written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFERENCES_NAME_KEY", 0)
                .getBoolean("SHARED_FIRST_TIME_ENTRY", true));
    }

    /** Taps a team's row and waits until the app holds the team as followed or not. */
    private static void pick(View root, String team, String id, boolean followed) {
        View row = AppDriver.shown(root, team);
        // The shown text view may not be clickable itself, so the loop climbs to the nearest
        // ancestor with a click listener, taken as the team's row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The team name is the failure message, so the team whose state never changed is named.
        assertTrue(team, AppDriver.waitFor(() -> AsyncConfigService.getInstance(root.getContext()).isTeamSubscribed(id) == followed, 10_000));
    }

    private static Set<String> followedOnServer() throws Exception {
        Set<String> ids = new HashSet<>();
        // Logging in again with the device UUID returns the subscriptions the server holds, not
        // the app's local copy.
        for (SubscribedTeam st : LoginService.login(AsyncConfigService.getStaticDeviceUUID()).getTeamSubscriptions()) {
            ids.add(st.getTeamId());
        }
        return ids;
    }
}
