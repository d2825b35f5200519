/*
 * Drives the app under Robolectric against the servers AppDriver starts, covering a team's screen,
 * following a team and its events, the "My teams" list, and player and coach pages. Each test
 * starts from the MainActivity launched in setUp, and opens further screens either through the UI
 * or through Intents built on it. openTeam and tabs wait until the ViewPager has pages, and page
 * then selects a tab and reads its texts. onServer checks the saved result by logging in again
 * with the device UUID and looking up the team's subscription. The tabs used are 0 for match
 * videos or person details, 1 for squad or videos, 2 for the calendar and 3 for notifications.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.LoginService;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseFragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Teams and people: a team's tabs, following it and its events, "My teams", a player or coach. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TeamScreenTest {

    /**
     * Set once per test by setUp; the drawer used by openMyTeams and the Intents the helpers build
     * all come from this activity.
     */
    private Activity main;

    @Before
    public void setUp() {
        AppDriver.startServers();
        AppDriver.skipOnboarding();
        main = AppDriver.launch(MainActivity.class, 60_000);
    }

    @Test
    public void teamOpensFromTodaysMatchWithItsSquadAndItsCalendarFiltered() {
        View row = AppDriver.shown(main.getWindow().getDecorView(), "Northgate United"); // today's match with Harrowmere FC
        // Climbs from the label up to the match row that takes the click; if no ancestor has that
        // id, the loop ends in an exception rather than stopping.
        while (row.getId() != R.id.containerMatchIndicatorElement) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity match = AppDriver.followNext(10_000); // on its videos tab
        // Called only to select tab 0 and wait for the pager; the texts it returns are dropped.
        page(match, 0);
        assertTrue(AppDriver.waitFor(() -> match.findViewById(R.id.layoutMatchDetailsColumnFirstTeam) != null, 20_000));
        match.findViewById(R.id.layoutMatchDetailsColumnFirstTeam).performClick();
        Activity team = AppDriver.followNext(10_000);
        String squad = page(team, 1);
        assertEquals("Northgate United", ((AppCompatActivity) team).getSupportActionBar().getTitle());
        // Aksel Varga is in team 101's squad, as the player test shows, so his absence shows this
        // list holds this team alone; squad is the failure message.
        assertTrue(squad, squad.contains("Ruben Corlay") && squad.contains("Coach\nHilda Arnsby") && !squad.contains("Aksel Varga"));
        // Polled because page gives "" or partial text until the calendar fragment's view exists.
        assertTrue(AppDriver.waitFor(() -> page(team, 2).contains("NORDMARK PREMIER LEAGUE"), 20_000));
        shadowOf(team).clickMenuItem(R.id.menu_team_calendar_filter);
        // The condition already holds and the timeout is 0, so this call is made for its effect
        // before the filter dialog is read, not to wait.
        AppDriver.waitFor(() -> true, 0);
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Nordmark Cup");
        String cup = page(team, 2);
        // Once the cup is picked, the tab must show cup fixtures such as Westhaven SC and no
        // league heading.
        assertTrue(cup, cup.contains("NORDMARK CUP") && cup.contains("Westhaven SC") && !cup.contains("NORDMARK PREMIER LEAGUE"));
    }

    @Test
    public void followingWithTwoEventsIsStoredShownInMyTeamsAndKeptAfterARestart() throws Exception {
        // Team 102 is Northgate United, the name later looked for in My teams.
        Activity team = openTeam("102");
        page(team, 3);
        // check waits until Goals is checked and its row is enabled again, so the Red cards click
        // does not land on a disabled row.
        check(team, "Goals");
        AppDriver.click(team.getWindow().getDecorView(), "Red cards");
        // Polls the server rather than the screen, waiting until the second event is stored.
        assertTrue(AppDriver.waitFor(() -> onServer("102").isSubscribedToRedCards(), 10_000));
        SubscribedTeam stored = onServer("102");
        assertTrue(stored.isSubscribedToGoals() && stored.isSubscribedToRedCards() && !stored.isSubscribedToYellowCards()
                && !stored.isSubscribedToStartMatch());
        // a restart: the local copy is gone and the start's login brings the server's
        AsyncConfigService config = AsyncConfigService.getInstance(main);
        // With the local list cleared, My teams can show the team only if the login below returns
        // it.
        config.updateSubscribedTeamsListLocally(null);
        config.loginService(AsyncConfigService.getStaticDeviceUUID());
        Activity myTeams = openMyTeams();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(myTeams.findViewById(android.R.id.list)).contains("Northgate United"), 10_000));
    }

    @Test
    public void myTeamsOpensATeamOnItsNotificationsTabAndItsBellUnfollows() throws Exception {
        Activity team = openTeam("103");
        page(team, 3);
        // The header bell follows the team without picking events, and its icon turns selected
        // once that is done.
        team.findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick).performClick();
        assertTrue(AppDriver.waitFor(() -> team.findViewById(R.id.ivTeamDetailsHeaderTeamNotif).isSelected(), 10_000));
        assertNotNull(onServer("103"));
        Activity myTeams = openMyTeams();
        AppDriver.click(myTeams.findViewById(android.R.id.list), "Riverton Athletic");
        // A team opened from My teams must start on tab 3, its notifications tab.
        ViewPager pager = tabs(AppDriver.followNext(10_000));
        assertEquals(3, pager.getCurrentItem());
        // myTeams is still alive under the team screen, so its row's bell can still be clicked;
        // unfollowing removes the whole subscription from the server.
        myTeams.findViewById(R.id.frameTeamNotificationsContainer).performClick();
        assertTrue(AppDriver.waitFor(() -> onServer("103") == null, 10_000));
    }

    @Test
    public void uncheckingTheLastEventUnfollowsTheTeam() {
        Activity team = openTeam("104");
        page(team, 3);
        check(team, "Lineups");
        assertNotNull(onServer("104"));
        // A second click unchecks Lineups, and with no event left, the server keeps nothing for
        // the team and the bell is deselected.
        AppDriver.click(team.getWindow().getDecorView(), "Lineups");
        assertTrue(AppDriver.waitFor(() -> onServer("104") == null && !team.findViewById(R.id.ivTeamDetailsHeaderTeamNotif).isSelected(), 10_000));
    }

    @Test
    public void playerAndCoachOpenFromTheSquadWithDetailsCareerAndVideosFromTheServer() {
        Activity team = openTeam("101");
        page(team, 1);
        AppDriver.click(team.getWindow().getDecorView(), "Aksel Varga");
        Activity player = AppDriver.followNext(10_000);
        // Waits for Career first because the details tab fills from the server; the assertions
        // below then read a settled tab.
        assertTrue(AppDriver.waitFor(() -> page(player, 0).contains("Career"), 20_000));
        String details = page(player, 0);
        assertTrue(details, details.contains("Forward\n") && details.contains("171 cm\n") && details.contains("Nordmark Premier League\nHarrowmere FC"));
        assertTrue(AppDriver.waitFor(() -> page(player, 1).startsWith("00:45\n"), 20_000)); // his goals' videos
        // The team activity stays under the player screen, so its squad is clicked again to reach
        // the coach.
        AppDriver.click(team.getWindow().getDecorView(), "Edwin Marlow");
        Activity coach = AppDriver.followNext(10_000);
        assertTrue(AppDriver.waitFor(() -> page(coach, 0).contains("Marlow"), 20_000));
        assertFalse(page(coach, 0).contains("Career"));
    }

    @Test
    public void anUnknownPersonOpensTheErrorPage() {
        AppDriver.start(new Intent(main, PersonDetailsActivity.class).putExtra("PERSON_ID_EXTRA", "99999"));
        assertEquals(ErrorPageActivity.class.getName(), AppDriver.followNext(10_000).getClass().getName());
    }

    private Activity openTeam(String id) {
        // tabs blocks until the pager has pages, so callers can select a tab at once.
        Activity team = AppDriver.start(new Intent(main, TeamActivity.class).putExtra("TEAM_EXTRA_ID", id));
        tabs(team);
        return team;
    }

    private Activity openMyTeams() {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        AppDriver.click(main.findViewById(R.id.expandableListDrawer), "My teams");
        return AppDriver.followNext(10_000);
    }

    private static ViewPager tabs(Activity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        // Fails the test after 20 s if the adapter is still missing or has no pages.
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 20_000));
        return pager;
    }

    /** Shows the tab and returns its texts. */
    private static String page(Activity a, int tab) {
        ViewPager pager = tabs(a);
        pager.setCurrentItem(tab, false);
        AppDriver.waitFor(() -> true, 0);
        // The fragment's view is null until it is created, and then page returns "", so a waitFor
        // condition that calls page keeps polling instead of throwing.
        View v = ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return v == null ? "" : AppDriver.texts(v);
    }

    /** Checks an event row of the notifications tab and waits until the app shows it checked. */
    private static void check(Activity team, String event) {
        AppDriver.click(team.getWindow().getDecorView(), event);
        assertTrue(event, AppDriver.waitFor(() -> {
            // The cast assumes event rows are CheckedTextViews; null means the row is not shown
            // yet.
            CheckedTextView row = (CheckedTextView) AppDriver.find(team.getWindow().getDecorView(), event);
            return row != null && row.isChecked() && row.isEnabled();
        }, 10_000));
    }

    /** The team's subscription as the server keeps it for this device, or null. */
    private static SubscribedTeam onServer(String teamId) {
        try {
            // Logs in afresh on every call, so the result is the server's current state, not the
            // app's local copy; the first entry with the team id wins.
            for (SubscribedTeam st : LoginService.login(AsyncConfigService.getStaticDeviceUUID()).getTeamSubscriptions()) {
                if (teamId.equals(st.getTeamId())) {
                    return st;
                }
            }
            return null;
        } catch (java.io.IOException e) {
            // Wrapping the IOException lets onServer drop the throws clause, so it can be called
            // inside waitFor conditions.
            throw new AssertionError(e);
        }
    }
}
