/*
 * Drives the app under Robolectric through AppDriver against the stub servers to check the
 * competition screens: the drawer's official and favourite entries, the list of all competitions,
 * one area's list, and the league, cup and mixed league-cup screens with their tabs. Each test
 * launches MainActivity from the launcher and moves on by clicking views and following the
 * activity the app starts. The helpers read the view tree as text, each shown text followed by
 * '|', so most checks compare or match such strings. A tab is reached by moving the pager to it
 * and taking the view of the fragment the BaseFragmentPagerAdapter holds at that position.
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseFragmentPagerAdapter;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Competitions: official leagues, all, by area; favourites in the drawer; a league, a cup, a mixed league-cup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CompetitionsTest {

    /**
     * Runs before each test: the servers start only once per JVM, and the onboarding flag is
     * written again so that launch reaches MainActivity without the first-run screens.
     */
    @Before
    public void setUp() {
        AppDriver.startServers();
        AppDriver.skipOnboarding();
    }

    @Test
    public void officialCompetitionsShowTheirLogosInTheDrawerListAndTheLiveList() {
        // launch follows each started activity for up to 60 seconds and fails if the app stops on
        // another screen.
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        // the live list's separators of BM_1 (BM_11016, BM_11017) and BM_3 (BM_13015)
        Set<Integer> officialLogos = Set.of(R.drawable.img_lgbwin, R.drawable.img_allianz_cup);
        // logos keeps only shown image views and puts their ids in a set, so order and repeats do
        // not count; the wait covers the live list filling in the background.
        assertTrue(AppDriver.waitFor(() -> logos(main, R.id.ivListLeagueSeparatorFlag2).equals(officialLogos), 10_000));
        // The drawer entry opens a new screen; drawer returns the activity started by its click.
        Activity official = drawer(main, "Liga Portugal");
        // One card for each of the two official competitions; the list fills asynchronously, so
        // the count is awaited.
        assertTrue(AppDriver.waitFor(() -> ((RecyclerView) official.findViewById(R.id.cardList)).getChildCount() == 2, 20_000));
        assertEquals(officialLogos, logos(official, R.id.officialLeagueCardLogo));
        ((RecyclerView) official.findViewById(R.id.cardList)).getChildAt(0).findViewById(R.id.officialLeagueCardLogo).performClick();
        assertEquals(MixLeagueCupActivity.class, AppDriver.followNext(10_000).getClass());
    }

    @Test
    public void aFavouriteTheServerFailsToRemoveStopsLoadingAndStaysStarred() {
        Activity official = drawer(AppDriver.launch(MainActivity.class, 60_000), "Liga Portugal");
        RecyclerView cards = official.findViewById(R.id.cardList);
        assertTrue(AppDriver.waitFor(() -> cards.getChildCount() == 2, 20_000));
        // The first click stars BM_3; the stored favourite is awaited, not the star's look.
        cards.getChildAt(0).findViewById(R.id.frameListCompetitionsIndicatorFavorite).performClick(); // BM_3
        assertTrue(AppDriver.waitFor(() -> FavoriteCompetitionsController.isFavorite(official, "BM_3"), 20_000));
        // data is a static server shared by every test in the JVM, so maintenance is switched off
        // again in the finally block even when an assertion fails.
        AppDriver.data.maintenance = true;
        try {
            cards.getChildAt(0).findViewById(R.id.frameListCompetitionsIndicatorFavorite).performClick();
            // A hidden loading indicator shows that the failed request has ended; the favourite
            // must still be stored afterwards.
            assertTrue(AppDriver.waitFor(() -> cards.getChildAt(0).findViewById(R.id.officialLeagueCardFavoriteLoading).getVisibility() == View.GONE, 20_000));
            assertTrue(FavoriteCompetitionsController.isFavorite(official, "BM_3"));
        } finally {
            AppDriver.data.maintenance = false;
        }
        // the server back, the star removes it
        cards.getChildAt(0).findViewById(R.id.frameListCompetitionsIndicatorFavorite).performClick();
        // Same star, with the server answering again: this time the favourite goes.
        assertTrue(AppDriver.waitFor(() -> !FavoriteCompetitionsController.isFavorite(official, "BM_3"), 20_000));
    }

    @Test
    public void allCompetitionsAndAnAreaListTheServersCompetitions() {
        // contains on the joined string needs the area and its competitions to appear next to each
        // other and in this order.
        Activity all = drawer(AppDriver.launch(MainActivity.class, 60_000), "My competitions");
        assertTrue(AppDriver.waitFor(() -> shown(all).contains("World|Continental Champions Cup|Nordmark|Nordmark Premier League|Nordmark Cup|"), 20_000));
        // Opens the area screen straight from an intent, as a search result's area row does, with
        // area id "2".
        Activity area = nordmark(all);
        assertTrue(AppDriver.waitFor(() -> shown(area).contains("Nordmark Premier League|Nordmark Cup|"), 20_000));
        // The area screen lists only that area's competitions, so the other area's cup must be
        // absent.
        assertFalse(shown(area).contains("Continental"));
    }

    @Test
    public void aStarredCompetitionShowsInTheDrawerComesBackAfterARestartAndGoesWhenUnstarred() throws Exception {
        Activity all = drawer(AppDriver.launch(MainActivity.class, 60_000), "My competitions");
        // row climbs from the name text to the row that holds the star.
        row(all, "Nordmark Cup").findViewById(R.id.frameListCompetitionsIndicatorFavorite).performClick();
        assertTrue(AppDriver.waitFor(() -> FavoriteCompetitionsController.isFavorite(all, "12"), 20_000));
        // Starring also adds a child to the drawer's "My competitions" group.
        assertTrue(AppDriver.waitFor(() -> drawerChildren(all).contains("Nordmark Cup"), 10_000));
        // restart with the local user lost: the favourite comes from the server's login answer
        RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFERENCES_NAME_KEY", 0).edit().remove("user").commit();
        // AsyncConfigService keeps a static instance; clearing it through reflection makes
        // getInstance build a new one, which the next line shows has no favourites.
        Field instance = AsyncConfigService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(AsyncConfigService.getInstance(RuntimeEnvironment.getApplication()).getListFavoriteCompetitions().isEmpty());
        // Runs the application's start-up again, as on a restart, before the launcher is followed.
        RuntimeEnvironment.getApplication().onCreate();
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        // The drawer entry has to be rebuilt from the server's login answer.
        assertTrue(AppDriver.waitFor(() -> drawerChildren(main).contains("Nordmark Cup"), 20_000));
        Activity again = drawer(main, "My competitions");
        row(again, "Nordmark Cup").findViewById(R.id.frameListCompetitionsIndicatorFavorite).performClick();
        // Unstarring removes the drawer child and the stored favourite.
        assertTrue(AppDriver.waitFor(() -> !drawerChildren(again).contains("Nordmark Cup"), 20_000));
        assertFalse(FavoriteCompetitionsController.isFavorite(again, "12"));
    }

    @Test
    public void aLeagueShowsItsGameweeksLiveAndOfficialTablesStatisticsAndTeams() {
        // open clicks the row's clickable area and waits until the new screen's pager has an
        // adapter.
        Activity league = open(drawer(AppDriver.launch(MainActivity.class, 60_000), "My competitions"), "Nordmark Premier League");
        assertEquals(LeagueCompActivity.class, league.getClass());
        // A league screen shows four tabs, in this order.
        assertEquals("Calendar|Table|Statistics|Teams|", shown(league.findViewById(R.id.tabs_strip_container)));
        // BM_11016 kicked off 150 minutes ago: until 02:30 it sits under yesterday's date
        shows(league, 0, "Matchday 5|Matchday 6|", "Northgate United|1|Harrowmere FC|1|", "35'|1st half|Ashvale Wanderers|0|Riverton Athletic|1|");
        // list returns the first view with the list id inside the calendar tab.
        ExpandableListView gameweeks = list(league, 0);
        // Clicking the first row, the gameweek header, switches the calendar to the first
        // matchday.
        gameweeks.performItemClick(gameweeks.getChildAt(0), 0, 0);
        shows(league, 0, "Matchday 1|", "FT|Harrowmere FC|2|Northgate United|1|", "Matchday 2|");
        // the live table counts the match being played (BM_11017): Riverton's 6th, with its live score
        shows(league, 1, "3|+1|Riverton Athletic|0 - 1|6|");
        // Switches the table from live to official data: the live score and the live points must
        // both disappear.
        league.findViewById(R.id.dataSourceOfficial).performClick();
        shows(league, 1, "Riverton Athletic|5|");
        // The page text is the failure message, so a failed check shows what the tab held.
        assertFalse(page(league, 1), page(league, 1).contains("0 - 1"));
        // Tab 2 is the statistics tab and tab 3 the teams tab.
        shows(league, 2, "Goals|Aksel Varga|Harrowmere FC|3|");
        shows(league, 3, "Ashvale Wanderers|Harrowmere FC|Kelmoor Town|Northgate United|Riverton Athletic|Stonebrook Rovers|");
    }

    @Test
    public void aCupShowsItsRoundsWithTiesStatisticsAndTeams() {
        Activity all = drawer(AppDriver.launch(MainActivity.class, 60_000), "My competitions");
        Activity area = nordmark(all);
        Activity cup = open(area, "Nordmark Cup");
        // A cup has no table tab: three tabs instead of four.
        assertEquals(CupActivity.class, cup.getClass());
        assertEquals("Calendar|Statistics|Teams|", shown(cup.findViewById(R.id.tabs_strip_container)));
        // current round: the semi-finals, first legs played, second legs to come, ties open
        shows(cup, 0, "Quarter-finals|Semi-finals|", "20:00|Lineups|Harrowmere FC|Westhaven SC|Remind me|Westhaven SC|0|Harrowmere FC|1|");
        ExpandableListView rounds = list(cup, 0);
        // Clicking the header row moves to the first round, where the ties show both legs.
        rounds.performItemClick(rounds.getChildAt(0), 0, 0);
        // quarter-finals on aggregate: 1-2 and 0-2 (Lindmark Sporting - Harrowmere FC)
        shows(cup, 0, "Quarter-finals|", "FT|Harrowmere FC|2|Lindmark Sporting|0|Lindmark Sporting|1|Harrowmere FC|4|", "Semi-finals|");
        shows(cup, 1, "Goals|Aksel Varga|Harrowmere FC|2|");
        shows(cup, 2, "Lindmark Sporting|Northgate United|Riverton Athletic|Stonebrook Rovers|Westhaven SC|");
        // turned on the calendar, the calendar the pager keeps still shows the rounds
        tab(cup, 0);
        // rotate returns the recreated activity, so the pager must be looked up again in it.
        ViewPager pager = AppDriver.rotate(cup).findViewById(R.id.pager);
        // The page is set to 0 on each try, since the restored pager may settle after the first
        // look; (?s) lets the dots cross line breaks inside texts.
        assertTrue(AppDriver.waitFor(() -> {
            pager.setCurrentItem(0, false);
            return shown(pager).matches("(?s).*Quarter-finals\\|.*Semi-finals\\|.*");
        }, 20_000));
    }

    @Test
    public void aMixedLeagueCupShowsItsRoundsGroupTablesStatisticsAndTeams() {
        Activity mix = open(drawer(AppDriver.launch(MainActivity.class, 60_000), "My competitions"), "Continental Champions Cup");
        assertEquals(MixLeagueCupActivity.class, mix.getClass());
        // The mixed league-cup has the same four tabs as a league.
        assertEquals("Calendar|Table|Statistics|Teams|", shown(mix.findViewById(R.id.tabs_strip_container)));
        // the semi-final being played (BM_13015) in its tie: 1-1 and 1-0
        shows(mix, 0, "SEMI-FINALS|", "67'|2nd half|Westhaven SC|1|Lindmark Sporting|0|Lindmark Sporting|1|Westhaven SC|2|");
        // another round through the round picker
        mix.onOptionsItemSelected(new RoboMenuItem(R.id.menu_mix_league_comp_filter));
        // The picker is the list of the latest popup; its two rows are awaited before reading
        // them.
        ListView picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertTrue(AppDriver.waitFor(() -> picker.getChildCount() == 2, 5_000));
        assertEquals("Group stage|Semi-finals|", shown(picker));
        // The first row picks the group stage, which brings group headers into the calendar and
        // group tables into the table tab.
        picker.getChildAt(0).performClick();
        shows(mix, 0, "GROUP STAGE|Matchday 1|Matchday 2|Matchday 3|GROUP A|", "FT|Harrowmere FC|2|Riverton Athletic|1|", "GROUP B|");
        shows(mix, 1, "Group stage|Official|Live|Group A|#|Team|P|GF|GA|Pts|1|Westhaven SC|3|5|1|7|", "Group B|#|Team|P|GF|GA|Pts|1|Dunmere City|3|2|0|7|");
        shows(mix, 2, "Goals|Soren Mald|Lindmark Sporting|3|");
        shows(mix, 3, "Corvale FC|Dunmere City|Harrowmere FC|");
    }

    @Test
    public void anUnknownCompetitionOrSeasonIsReportedInsteadOfOpened() {
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        // a favourite the server no longer knows: a toast, no screen
        FavoriteCompetitionsController.openCompetition(main, "99", false);
        // An unknown competition id gives a toast and no new screen.
        assertTrue(AppDriver.waitFor(() -> "Search failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // getNextStartedActivity returns null when the app started nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // a season the server does not have: the error page
        CompetitionSeason season = new Gson().fromJson("{competitionId:'BM_1',seasonId:'999',competitionName:'Nordmark Premier League',type:'LEAGUE'}",
                CompetitionSeason.class);
        // Starts the league screen directly with a season id the server does not have; it must
        // hand over to the error page.
        AppDriver.start(new Intent(main, LeagueCompActivity.class).putExtra("EXTRA_COMPETITION_OBJ", season));
        assertEquals(ErrorPageActivity.class, AppDriver.followNext(20_000).getClass());
    }

    // ---- helpers

    /** Visible texts, '|' after each. */
    private static String shown(View view) {
        // Walks the tree depth first, a parent's text before its children's; isShown also needs
        // every ancestor visible, so texts of hidden parents are left out.
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('|');
        }
        // The loop condition also checks the view type, so a plain view ends the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Reads the whole window from its decor view.
     */
    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /**
     * Collects every view with this id under the root, the root included, in depth-first order.
     */
    private static void views(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** The drawable resources of the shown image views with this id. */
    private static Set<Integer> logos(Activity a, int id) {
        // A view with this id that is not an ImageView makes the cast fail.
        List<View> vs = new ArrayList<>();
        views(a.getWindow().getDecorView(), id, vs);
        Set<Integer> res = new TreeSet<>();
        for (View v : vs) {
            if (v.isShown()) {
                // The shadow drawable records the resource id it was created from; that id is what
                // the test compares.
                res.add(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
            }
        }
        return res;
    }

    /** The drawer's group with this title. */
    private static int group(ExpandableListView list, String title) {
        // Builds each group view anew, with no view to reuse, and compares its texts; texts ends
        // each text with a newline, so the group must show exactly the title and nothing more.
        for (int i = 0; ; i++) {
            if (AppDriver.texts(list.getExpandableListAdapter().getGroupView(i, false, null, list)).equals(title + "\n")) {
                return i;
            }
        }
    }

    /** Clicks the drawer entry with this title and returns the screen it opens. */
    private static Activity drawer(Activity a, String title) {
        ExpandableListView list = a.findViewById(R.id.expandableListDrawer);
        // Clicks the group view made by the adapter, not a view laid out in the drawer.
        list.getExpandableListAdapter().getGroupView(group(list, title), false, null, list).performClick();
        return AppDriver.followNext(10_000);
    }

    /** The texts of the drawer's "My competitions" children. */
    private static String drawerChildren(Activity a) {
        // Returns the texts of all children of "My competitions", one per line, so contains checks
        // a name.
        ExpandableListView list = a.findViewById(R.id.expandableListDrawer);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        // i is set once to the group's index; j walks that group's children.
        for (int i = group(list, "My competitions"), j = 0; j < ad.getChildrenCount(i); j++) {
            sb.append(AppDriver.texts(ad.getChildView(i, j, false, null, list)));
        }
        return sb.toString();
    }

    /** The competitions of area 2, as a search result's area row opens them. */
    private static Activity nordmark(Activity from) {
        // Area id and name go as extras, as the area screen reads them.
        return AppDriver.start(new Intent(from, SearchCompetitionsAreaActivity.class)
                .putExtra(SearchCompetitionsAreaActivity.EXTRA_AREA_ID, "2").putExtra(SearchCompetitionsAreaActivity.EXTRA_AREA_NAME, "Nordmark"));
    }

    /** Opens the competition of this row of a competitions list. */
    private static Activity open(Activity list, String name) {
        // The row's clickable area opens the competition; a click on the star would toggle the
        // favourite instead.
        row(list, name).findViewById(R.id.layoutClickableArea).performClick();
        Activity c = AppDriver.followNext(20_000);
        ViewPager pager = c.findViewById(R.id.pager);
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null, 20_000));
        return c;
    }

    /** The view of a tab, opened. */
    private static View tab(Activity a, int tab) {
        // Moves the pager without animation, lets the main looper run once so the page is built,
        // then takes that fragment's view; the view can be null if the fragment has none yet.
        ViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(tab, false);
        AppDriver.waitFor(() -> true, 0);
        return ((Fragment) ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragmentByPosition(tab)).getView();
    }

    private static String page(Activity a, int tab) {
        return shown(tab(a, tab));
    }

    /** Waits until the tab shows these texts, in this order. */
    private static void shows(Activity a, int tab, String... parts) {
        // Each part is quoted and the parts are joined with ".*", so they must appear in this
        // order with anything between: for parts "A|" and "B|" the text "x|A|y|B|" matches, "B|A|"
        // does not.
        String regex = "(?s).*" + Arrays.stream(parts).map(Pattern::quote).collect(Collectors.joining(".*")) + ".*";
        // Each try sets the tab again and reads a fresh page.
        boolean ok = AppDriver.waitFor(() -> page(a, tab).matches(regex), 10_000);
        // The page is read once more so that a failure reports what the tab finally showed.
        assertTrue(page(a, tab), ok);
    }

    /**
     * Takes the first list in depth-first order; a tab with no list makes get(0) fail.
     */
    private static ExpandableListView list(Activity a, int tab) {
        List<View> vs = new ArrayList<>();
        views(tab(a, tab), android.R.id.list, vs);
        return (ExpandableListView) vs.get(0);
    }

    /** The row of this competition in a competitions list. */
    private static View row(Activity list, String name) {
        // Waits for the name to appear anywhere, then picks the text that equals it exactly, since
        // contains would also match a longer name.
        assertTrue(AppDriver.waitFor(() -> shown(list).contains(name), 20_000));
        List<View> names = new ArrayList<>();
        views(list.getWindow().getDecorView(), R.id.tvListCompetitionsIndicatorName, names);
        for (View v : names) {
            if (((TextView) v).getText().toString().equals(name)) {
                // findViewById checks the view and its descendants, so climbing stops at the first
                // ancestor that holds the star.
                while (v.findViewById(R.id.frameListCompetitionsIndicatorFavorite) == null) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
