/*
 * Drives the news screen end to end. setUp starts the servers, skips onboarding, launches the main
 * activity and reaches the news activity through the drawer, and every test then inspects that
 * activity. The list loads in the background, so each test waits for known content before it
 * asserts anything. filter picks an option from the filter dialog and waits until the dialog has
 * closed and the row count matches. Row counts come from titles, which counts author lines in the
 * same flattened text that list returns.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** News from the drawer: the server's list, its filters, favourites only, search box, highlights, an article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewsScreenTest {

    /**
     * The news activity reached from the drawer in setUp; every test and helper reads its views.
     */
    private Activity news;

    @Before
    public void setUp() {
        AppDriver.startServers();
        AppDriver.skipOnboarding();
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        AppDriver.click(main.findViewById(R.id.expandableListDrawer), "News");
        // followNext returns the activity the click started, waiting up to 10 seconds.
        news = AppDriver.followNext(10_000);
    }

    @Test
    public void newsFromTheServerWithHighlightsNarrowsWithEachFilterAndOpensAnArticle() {
        // Waiting for one known headline makes sure the server's data is in before the count is
        // checked.
        assertTrue(AppDriver.waitFor(() -> list().contains("Harrowmere edge Northgate in the opener"), 20_000));
        // With no filter, all six rows of the server's data set are shown.
        assertEquals(6, titles());
        assertTrue(((ViewGroup) news.findViewById(R.id.frameNewsFragmentHighlightsContainer)).getChildCount() > 0);
        // Each filter reloads the list: Matches leaves 2 rows, Players 4, Competitions 5, each
        // checked by count and by which headlines remain or are gone.
        filter("Matches", 2);
        assertTrue(list().contains("Riverton lead at Ashvale") && list().contains("Harrowmere edge Northgate"));
        filter("Players", 4);
        assertTrue(!list().contains("Westhaven top Group A") && !list().contains("Cup semi-final draw"));
        filter("Competitions", 5);
        assertTrue(!list().contains("Aksel Varga"));
        // Tapping a row starts an ACTION_VIEW intent for the article's page, read here from the
        // shadow application's started activities.
        AppDriver.click(news.findViewById(android.R.id.list), "Cup semi-final draw");
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        // The data string doubles as the failure message, so a wrong link is shown when the check
        // fails.
        assertTrue(article.getDataString(), article.getDataString().endsWith("/livesoccer/news/3.html"));
    }

    @Test
    public void favouritesOnlyKeepsTheNewsOfTheFollowedTeams() throws Exception {
        // Marks team 105 as followed in the app's stored subscriptions, using the result of
        // addTeamSubscription.
        AsyncConfigService.getInstance(news).updateSubscribedTeamsListLocally(UserService.addTeamSubscription("105", "Kelmoor Town", null));
        assertTrue(AppDriver.waitFor(() -> titles() == 6, 20_000));
        // The Teams filter still shows all 6 rows, so the later drop to 2 comes from the
        // favourites toggle alone.
        filter("Teams", 6);
        news.findViewById(R.id.layoutNewsFragmentHeaderFavsToggle).performClick();
        assertTrue(AppDriver.waitFor(() -> titles() == 2, 10_000));
        assertTrue(list().contains("Cup semi-final draw") && list().contains("Ronan Devlish"));
    }

    @Test
    public void theSearchBoxNarrowsTheListAndClosingItBringsAllBack() {
        assertTrue(AppDriver.waitFor(() -> titles() == 6, 20_000));
        // The search box is reached through the search menu item.
        shadowOf(news).clickMenuItem(R.id.menu_news_fragment_search_option);
        EditText box = news.findViewById(R.id.etNewsFragmentSeachLayoutSearchBox);
        box.setText("cup");
        // IME_ACTION_SEARCH submits the text as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> titles() == 2, 10_000));
        // The lower-case query matches both a capitalised title and a row containing it in lower
        // case.
        assertTrue(list().contains("Cup semi-final draw") && list().contains("we can win the cup"));
        // Closing the search container brings back the full list of six.
        news.findViewById(R.id.frameNewsFragmentSearchCloseContainer).performClick();
        assertTrue(AppDriver.waitFor(() -> titles() == 6, 10_000));
    }

    /** Picks the filter and waits for the reloaded list's count. */
    private void filter(String name, int count) {
        shadowOf(news).clickMenuItem(R.id.menu_news_fragment_filter_option);
        // A wait whose condition already holds lets pending UI work run, so the filter dialog
        // exists before getLatestDialog reads it.
        AppDriver.waitFor(() -> true, 0);
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
        // Both conditions are needed: the dialog must have closed and the reloaded list must have
        // the expected count. The filter name is the failure message, so a stuck filter is named.
        assertTrue(name, AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && titles() == count, 10_000));
    }

    /**
     * The flattened text of all rows; headline checks run contains on it.
     */
    private String list() {
        return AppDriver.texts(news.findViewById(android.R.id.list));
    }

    /** News rows shown: one author line each. */
    private int titles() {
        // Splitting on author lines gives one piece more than there are rows (three rows give four
        // pieces), hence minus one. The -1 limit keeps a trailing empty piece, so a last row whose
        // author line ends the text still counts.
        return list().split("\n(Desk|Live desk)\n", -1).length - 1;
    }
}
