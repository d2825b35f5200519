/*
 * Reaches the search activity from the main screen's search menu item and types queries into its
 * box, submitting each as the keyboard's search action. The search helper waits for a text known
 * to appear in the results before it returns the list's flattened text, so no assertion reads a
 * list that is still loading. The tests cover results across kinds, the one-kind screen opened by
 * "see more", opening team and person results, and the messages for short and unmatched queries.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search: from the main screen's search item, results by kind, "see more", opening a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SearchScreenTest {

    private Activity search;

    @Before
    public void setUp() {
        AppDriver.startServers();
        AppDriver.skipOnboarding();
        Activity main = AppDriver.launch(MainActivity.class, 60_000);
        shadowOf(main).clickMenuItem(R.id.menu_main_search);
        // followNext returns the search activity started by the menu item.
        search = AppDriver.followNext(10_000);
    }

    @Test
    public void partOfATeamsNameFindsTheTeamItsPlayersAndCompetitionsAndOpensTheTeam() {
        // The players heading is awaited as the sign that the results are in.
        String results = search(search, "northgate", "Players and coaches");
        assertTrue(results, results.contains("Teams\n") && results.contains("Northgate United")
                && results.contains("Nordmark Premier League") && results.contains("Ruben Corlay"));
        // Clicking the team row's container must open the team activity.
        search.findViewById(R.id.layoutListTeamDetailsContainer).performClick();
        Activity team = AppDriver.followNext(10_000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(team.getWindow().getDecorView()).contains("NORTHGATE UNITED\n"), 20_000));
    }

    @Test
    public void seeMoreShowsEveryResultOfOneKindAndSearchesOnlyThatKind() {
        search(search, "northgate", "Players and coaches");
        // Clicking the entry that shows a count of 14 opens the screen for that one kind of
        // result.
        AppDriver.click(search.findViewById(R.id.listView1), "(14)");
        Activity filtered = AppDriver.followNext(10_000);
        assertEquals(SearchFilteredActivity.class, filtered.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(filtered.findViewById(R.id.listView1)).contains("Gero Stanwick"), 5_000));
        String all = AppDriver.texts(filtered.getWindow().getDecorView());
        // The filtered screen ends with the query it was given and lists no competitions.
        assertTrue(all, all.endsWith("northgate\n") && !all.contains("Nordmark Premier League"));
        // A new search there stays within the same kind: Harrowmere's players appear, while Ruben
        // Corlay and the Teams heading do not.
        String persons = search(filtered, "harrowmere", "Aksel Varga");
        assertTrue(persons, persons.contains("Tomas Brandt") && !persons.contains("Ruben Corlay") && !persons.contains("Teams\n"));
        AppDriver.click(filtered.findViewById(R.id.listView1), "Aksel Varga");
        Intent person = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonDetailsActivity.class.getName(), person.getComponent().getClassName());
        // The person's id is passed as the PERSON_ID_EXTRA string.
        assertEquals("10110", person.getStringExtra("PERSON_ID_EXTRA"));
    }

    @Test
    public void aTwoLetterSearchIsRefusedAndOneWithoutResultsSaysSo() {
        EditText box = search.findViewById(R.id.editTextSearchActivity);
        box.setText("no");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A wait whose condition already holds lets the queued toast post before it is read.
        AppDriver.waitFor(() -> true, 0);
        assertEquals("Type at least 3 characters", ShadowToast.getTextOfLatestToast());
        // The adapter is empty, so the refused query showed no results.
        assertEquals(0, ((android.widget.ListView) search.findViewById(R.id.listView1)).getAdapter().getCount());
        box.setText("zzzz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no results ends in the failure toast.
        assertTrue(AppDriver.waitFor(() -> "Search failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }

    /** Types the text, asks for the search and returns the list once the awaited text shows. */
    private static String search(Activity a, String text, String awaited) {
        EditText box = a.findViewById(R.id.editTextSearchActivity);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View list = a.findViewById(R.id.listView1);
        // The awaited text marks the end of loading; the list's text is then read again to be
        // returned.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains(awaited), 10_000));
        return AppDriver.texts(list);
    }
}
