/*
 * Feeds push messages to the app's messaging service as incoming data messages, then checks which
 * notifications are posted, where tapping them leads, and what pushes that post nothing change in
 * the app. setUp waits until the device has a UUID and the gateway lists the user under it, so
 * every test starts registered. message builds the gateway envelope around the app's own JSON, and
 * deliver base64-encodes it into the data map. Match data comes from the data server through get,
 * so pushes carry the same JSON the app loads. Notifications are looked up by the id the app posts
 * them under, such as a match id's hashCode.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseFragmentPagerAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchLineupsFragment;
import com.ixvarel.livesoccer.client.utils.StackActivitiesController;
import com.ixvarel.push.sdk.api.googleservices.InstanceIdListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/** Push notifications (jobs: registration, match, video, system, navigation, user-info and logout pushes). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PushNotificationsTest {

    /**
     * Its hashCode is the id of the match's notification in the event tests.
     */
    private static final String LIVE = "BM_11017"; // 106-103, playing: a yellow card (12') and a goal (27')
    private Activity main;
    /**
     * The device UUID, read once setUp has seen it registered at the gateway.
     */
    private String uuid;

    @Before
    public void setUp() {
        AppDriver.startServers();
        AppDriver.skipOnboarding();
        main = AppDriver.launch(MainActivity.class, 60_000);
        AsyncConfigService config = AsyncConfigService.getInstance(main);
        // Registration is asynchronous, so both the UUID and the gateway's user list for it must
        // be present; getOrDefault avoids a null list before the gateway knows the device.
        assertTrue(AppDriver.waitFor(() -> config.getDeviceUUID() != null
                && AppDriver.gateway.devices().getOrDefault(config.getDeviceUUID(), Collections.emptyList()).contains(config.getUserId()), 30_000));
        uuid = config.getDeviceUUID();
    }

    @Test
    public void aFreshStartRegistersTheDeviceAndLogsTheUserInAtTheGateway() {
        assertEquals(32, uuid.length());
        // The gateway lists exactly one user for the device: the app's own.
        assertEquals(Collections.singletonList(AsyncConfigService.getInstance(main).getUserId()), AppDriver.gateway.devices().get(uuid));
    }

    @Test
    public void matchEventsStackInOneNotificationThatOpensTheMatch() throws Exception {
        // The live match's events in the order they are pushed: index 0 is the card at 12', index
        // 1 is the goal at 27'.
        JsonArray events = JsonParser.parseString(get("matches/" + LIVE + "/events")).getAsJsonArray();
        String match = get("matches/" + LIVE);
        // A first event alone gives a plain title and text.
        deliver(message("EVENT", events.get(0).toString(), match));
        Notification n = notification(LIVE.hashCode());
        assertEquals("Ashvale Wanderers - Riverton Athletic", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("12' - Yellow card (Ashvale Wanderers)", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        deliver(message("EVENT", events.get(1).toString(), match));
        n = notification(LIVE.hashCode());
        // A second event for the same match turns the same notification into a list, newest first,
        // and still only one notification exists.
        assertEquals("[27' - Goal (Riverton Athletic), 12' - Yellow card (Ashvale Wanderers)]",
                Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        assertEquals(1, notifications().getAllNotifications().size());

        // Opening the match notification must show a popup with the expected player name, and the
        // match screen behind it must show the team.
        Activity screen = open(n, MatchNotificationActivity.class);
        assertTrue(AppDriver.waitFor(() -> popupText().contains("Lars Wendel"), 20_000));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen.getWindow().getDecorView()).contains("Riverton Athletic"), 10_000));
    }

    @Test
    public void aQueuedEventIsFetchedFromTheGatewayAndItsNotificationOpensTheMatchFromAColdStart() throws Exception {
        String goal = JsonParser.parseString(get("matches/" + LIVE + "/events")).getAsJsonArray().get(1).toString();
        // The goal is queued at the gateway for this device instead of being pushed.
        AppDriver.gateway.queueMessage(uuid, "EVENT", goal, get("matches/" + LIVE));
        // a message without payload makes the SDK fetch what the gateway holds
        Robolectric.setupService(InstanceIdListenerService.class).onMessageReceived(new RemoteMessage(Collections.emptyMap(), null, null));
        assertTrue(AppDriver.waitFor(() -> notifications().getNotification(LIVE.hashCode()) != null, 10_000));
        // The fetch empties the device's queue at the gateway.
        assertTrue(AppDriver.gateway.pending(uuid).isEmpty());

        // Finishing main and clearing both flags sends the tap down the path of an app that is not
        // running, which must still end on the match screen.
        main.finish();
        StackActivitiesController.setAppStarted(false); // a new process
        StackActivitiesController.setMainActivityOpened(false);
        Activity screen = open(notification(LIVE.hashCode()), MatchNotificationActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen.getWindow().getDecorView()).contains("Ashvale Wanderers"), 20_000));
    }

    @Test
    public void aLineupsNotificationOpensTheMatchOnLineupsWithTheAppRunningAndFromAColdStart() throws Exception {
        // A lineups push carries the match as content and no extra content; its notification id is
        // the match id's hashCode.
        deliver(message("LINEUPS_AVAILABLE", get("matches/BM_13016"), null));
        Notification n = notification("BM_13016".hashCode());
        assertEquals("Dunmere City - Corvale FC", n.extras.getString(Notification.EXTRA_TITLE));
        onLineups(open(n, MatchNotificationActivity.class));

        StackActivitiesController.setAppStarted(false); // a new process
        StackActivitiesController.setMainActivityOpened(false);
        // The same notification, tapped again after the flags are reset as for a new process, must
        // also land on lineups.
        onLineups(open(n, MatchNotificationActivity.class));
    }

    private static void onLineups(Activity match) {
        ViewPager pager = match.findViewById(R.id.pager);
        // Waits until the pager has an adapter and its current page is the lineups fragment's
        // position.
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem()
                == ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragmentPosition(MatchLineupsFragment.class, -1), 20_000));
    }

    @Test
    public void aVideoPushOpensTheFinalDestinationTheCodeNamesForTheMatch() throws Exception {
        // The played match's second video, wrapped with a type into the push content.
        String video = JsonParser.parseString(get("matches/BM_11016/videos")).getAsJsonArray().get(1).toString();
        deliver(message("VIDEO", "{\"type\":\"GOAL\",\"video\":" + video + "}", get("matches/BM_11016")));
        // Video notifications are posted under the hashCode of the match id followed by "video".
        Notification n = notification(("BM_11016" + "video").hashCode());
        assertEquals("New video: Northgate United - Harrowmere FC", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Goal video 9' Kasper Thale (Northgate United)", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // an official match ("BM_" id) has the match screen, on its videos tab, as final destination;
        // read before the screen runs: its videos tab removes the id once it has scrolled to it
        tap(n);
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatchNotificationActivity.class.getName(), screen.getComponent().getClassName());
        // The video id extra is the match id plus "-1".
        assertEquals("BM_11016-1", screen.getStringExtra("EXTRA_VIDEO_ID"));
    }

    @Test
    public void aSystemPushShowsItsPageOverTheOpenScreen() {
        deliver(message("SYSTEM", "{\"title\":\"Maintenance tonight\",\"description\":\"From 2 to 3\","
                + "\"contentURL\":\"http://127.0.0.1:18080/livesoccer/news/1.html\"}", null));
        // System pushes are posted under the fixed id 2012.
        Notification n = notification(2012);
        assertEquals("From 2 to 3", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping opens the main activity, where the push's page shows as a popup with its title.
        open(n, MainActivity.class);
        assertTrue(AppDriver.waitFor(() -> popupText().contains("Maintenance tonight"), 10_000));
    }

    @Test
    public void aNavigationPushOpensTheScreenOfItsLink() {
        deliver(message("NAVIGATION", "{\"title\":\"Harrowmere\",\"description\":\"The squad\","
                + "\"destination\":\"livesoccer://team/101?tab=SQUAD\",\"needsI18N\":false}", null));
        // Navigation pushes are posted under id 100; the link's team and tab lead to the team
        // activity, which shows the name in upper case.
        Activity team = open(notification(100), TeamActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(team.getWindow().getDecorView()).contains("HARROWMERE FC"), 20_000));
    }

    @Test
    public void malformedPushesAreDroppedAndTheNextOneStillShows() {
        deliver("not a notification"); // not JSON: the SDK logs it
        deliver(message("TRANSFER", "{}", null)); // a type the app does not support
        deliver(message("NAVIGATION", "{\"title\":\"t\",\"description\":\"d\",\"destination\":\"livesoccer://homepage\"}", null)); // no needsI18N
        deliver(message("EVENT", "{\"matchid\":\"" + LIVE + "\"}", "{}")); // no event type
        // None of the four malformed pushes posts a notification.
        assertTrue(notifications().getAllNotifications().isEmpty());
        deliver(message("SYSTEM", "{\"title\":\"Hello\",\"description\":\"again\",\"contentURL\":\"about:blank\"}", null));
        // A valid push after them still posts, so earlier bad messages don't stop later ones.
        assertNotNull(notifications().getNotification(2012));
    }

    @Test
    public void aUserInfoChangedPushRefreshesTheUser() throws Exception {
        // the user's favourites change on the server (another device of the same account)
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/livesoccer/user/competitions").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("deviceId", uuid);
        c.setDoOutput(true);
        // The body is competition id 12, sent for this device through the deviceId header.
        c.getOutputStream().write("12".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        // Before the push the app doesn't yet hold 12 as a favourite, so the later change must
        // come from the push.
        assertTrue(!AsyncConfigService.getInstance(main).isFavoriteCompetition("12"));
        deliver(message("USER_INFO_CHANGED", "{}", null));
        assertTrue(AppDriver.waitFor(() -> AsyncConfigService.getInstance(main).isFavoriteCompetition("12"), 10_000));
    }

    @Test
    public void aForcedLogoutPushShowsItsPopupOnTheOpenScreen() {
        deliver(message("FORCED_LOGOUT", "{}", null));
        // The forced logout brings the main activity to the top, where its logout popup must be
        // showing.
        Activity top = AppDriver.followNext(10_000);
        assertEquals(MainActivity.class, top.getClass());
        assertTrue(popupText().contains(top.getString(R.string.logout_popup_title)));
    }

    // ---- helpers

    private static String get(String path) throws Exception {
        // Reads a path of the English data set as text; each call opens a new stream, closed by
        // try-with-resources.
        try (InputStream in = new URL("http://127.0.0.1:18080/livesoccer/data/EN/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A best-effort gateway notification whose msg is the app's message. */
    private static String message(String type, String content, String extraContent) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        // Content and extraContent are parsed first so they nest as JSON, not as strings; the
        // content must be valid JSON, so the not-JSON case goes to deliver directly.
        msg.add("content", JsonParser.parseString(content));
        if (extraContent != null) {
            msg.add("extraContent", JsonParser.parseString(extraContent));
        }
        JsonObject atts = new JsonObject();
        atts.addProperty("id", "1");
        atts.addProperty("type", "SIMPLE");
        atts.addProperty("delivery", "BEST_EFFORT");
        // The app's message is stored as a JSON string in msg, inside an envelope with a fixed id,
        // type and delivery.
        atts.addProperty("msg", msg.toString());
        return atts.toString();
    }

    /** Hands an FCM data message with this payload to the app's messaging service. */
    private static void deliver(String payload) {
        // NO_WRAP keeps the base64 value free of line breaks; a new service instance is set up for
        // each message.
        Robolectric.setupService(InstanceIdListenerService.class).onMessageReceived(new RemoteMessage(Collections.singletonMap("payload",
                Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)), null, null));
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Notification notification(int id) {
        Notification n = notifications().getNotification(id);
        assertNotNull("no notification " + id, n);
        return n;
    }

    /** Taps the notification: its intent (a copy, as the system delivers it) starts its activity. */
    private static Activity tap(Notification n) {
        // AppDriver.start runs the activity for that intent and returns it.
        return AppDriver.start(new Intent(shadowOf(n.contentIntent).getSavedIntent()));
    }

    /** Taps the notification and follows the app to the target. */
    private static <T extends Activity> T open(Notification n, Class<T> target) {
        Activity current = tap(n);
        // Each hop follows the next activity the app starts, waiting up to 30 seconds, until the
        // target class appears; a null hop fails with the target's name.
        while (!target.isInstance(current)) {
            current = AppDriver.followNext(30_000);
            assertNotNull("the app stopped before " + target.getSimpleName(), current);
        }
        return target.cast(current);
    }

    /** The texts of the popups on screen. */
    private static String popupText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs shown earlier but dismissed since add nothing.
            sb.append(d.isShowing() ? AppDriver.texts(d.getWindow().getDecorView()) : "");
        }
        return sb.toString();
    }
}
