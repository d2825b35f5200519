/*
 * Drives the video player and the two share actions, starting from the MainActivity launched in
 * setUp. openMatch starts MatchActivity for match BM_13015 on the tab it is given and waits for
 * the pager's adapter. The video test clicks the only row of the videos fragment and checks that
 * the player shows its error layout for a missing licence key. The share tests take the activity
 * Robolectric records as started on the application and unwrap the ACTION_SEND Intent held in its
 * EXTRA_INTENT extra.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.tabsnavigation.BaseFragmentPagerAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchVideosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Videos (the player's licence error) and sharing (a match's details, the app). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class VideoShareTest {

    private Application app;
    private Activity main;

    @Before
    public void setUp() {
        AppDriver.startServers();
        // Kept for shadowOf(app).getNextStartedActivity, which reads the Intents started through
        // the application.
        app = RuntimeEnvironment.getApplication();
        AppDriver.skipOnboarding();
        main = AppDriver.launch(MainActivity.class, 60_000);
    }

    @Test
    public void matchVideoOpensThePlayerWithTheServersUrlAndShowsTheLicenceError() {
        Activity match = openMatch(MatchVideosFragment.class);
        BaseFragmentPagerAdapter tabs = (BaseFragmentPagerAdapter) ((ViewPager) match.findViewById(R.id.pager)).getAdapter();
        ListView videos = ((Fragment) tabs.getFragmentItem(MatchVideosFragment.class)).getView().findViewById(android.R.id.list);
        // Exactly one row must appear within 10 s; the test fails on zero rows or on more than
        // one.
        assertTrue(AppDriver.waitFor(() -> videos.getChildCount() == 1, 10_000));
        videos.getChildAt(0).performClick(); // video BM_13015-1, the goal
        Activity player = AppDriver.followNext(10_000);
        // The URL is the local server's videos path plus the clicked video's id and ".mp4".
        assertEquals("http://127.0.0.1:18080/soccer/videos/BM_13015-1.mp4", player.getIntent().getStringExtra(VideoPlayerJWPlayerActivity.MEDIA_PLAYER_VIDEO_URL));
        // JWPlayerView posts its error to the main looper, so the visibility checks come after
        // this call.
        AppDriver.waitFor(() -> true, 0);
        assertEquals(View.VISIBLE, player.findViewById(R.id.relative_layout_error).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.jwplayer).getVisibility());
        // "missing licence key" comes from JWPlayerView.load when no key is found; the activity
        // adds the "Error: " prefix.
        assertEquals("Error: missing licence key", ((TextView) player.findViewById(R.id.output)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharingMatchDetailsGivesAnImageWithTeamsAndScore() {
        Activity match = openMatch(null);
        // clickMenuItem returns true only when the activity handled the share item.
        assertTrue(shadowOf(match).clickMenuItem(R.id.menu_match_share));
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Westhaven SC 1 - 0 Lindmark Sporting"));
        // The image must exist at the stream URI's path with some bytes; a missing file reports
        // length 0.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void shareOurAppGivesTheStoreLink() {
        View item = AppDriver.shown(main.getWindow().getDecorView(), "Share our app");
        // Climbs until the parent is the drawer's ExpandableListView, so the click goes to the
        // whole row.
        while (!(item.getParent() instanceof ExpandableListView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.ixvarel.livesoccer.client"));
    }

    /** Match BM_13015 (Westhaven SC 1-0 Lindmark Sporting, a goal video) on the given tab. */
    private Activity openMatch(Class<?> tab) {
        // The share test passes null, since it needs no particular tab.
        MatchActivity.startActivity(main, "BM_13015", tab);
        Activity match = AppDriver.followNext(5_000);
        assertTrue(AppDriver.waitFor(() -> ((ViewPager) match.findViewById(R.id.pager)).getAdapter() != null, 20_000));
        return match;
    }
}
