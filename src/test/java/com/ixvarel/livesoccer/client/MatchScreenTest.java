/*
 * Tests the match screen and match reminders through AppDriver: setUp launches MainActivity, and
 * each test opens a match from its live list row or through MatchActivity.startActivity and reads
 * the tab pages as fragment views. Reminders are set by tapping a row's clock and then checked in
 * CalendarReminderDBHelper, the shadow AlarmManager and the shadow NotificationManager; firing an
 * alarm by hand takes the place of waiting for its time. setUp clears the reminder state kept in
 * the database and in statics, so each test starts with no reminder. The live refresh test edits
 * the data stub and then calls the update service itself.
 */
package com.ixvarel.livesoccer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.db.CalendarReminderDBHelper;
import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesServiceDammy;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseFragmentPagerAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchLineupsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchPhotosFragment;
import com.ixvarel.livesoccer.client.utils.CalendarController;
import com.ixvarel.livesoccer.client.utils.NotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** The match screen (its tabs, photos full screen, error page, live refresh) and match reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MatchScreenTest {

    private Application app;
    private Activity main;

    @Before
    public void setUp() {
        AppDriver.startServers();
        // Used for preferences, system services and broadcasts.
        app = RuntimeEnvironment.getApplication();
        AppDriver.skipOnboarding();
        // the app's static reminder state outlives a test (one JVM per class)
        for (String id : CalendarReminderDBHelper.getInstance(app).getMapMatchReminders().keySet()) {
            CalendarReminderDBHelper.getInstance(app).deleteMatchReminderMatchId(id);
        }
        CalendarController.setMapMatchesAgended(null);
        NotificationReceiver.notificationsHistory.clear();
        // Every test starts from the main screen with its live list.
        main = AppDriver.launch(MainActivity.class, 60_000);
    }

    @Test
    public void liveListRowOpensTheMatchAndEachTabShowsItsData() {
        // row climbs from the team's text to the row container, whose click opens the match.
        row(main, "Westhaven SC").performClick(); // BM_13015, Westhaven SC 1-0 Lindmark Sporting, 67'
        Activity match = tabsOf(AppDriver.followNext(10_000));
        // Each pair is a tab title and a text its page must contain; texts puts a newline after
        // each text, so a score needs its texts in a row; null means the photos tab, checked by
        // its list's count of three.
        String[][] tabs = {{"Details", "Westhaven SC\n1\n - \n0\n67'"}, {"Lineups", "Lucien Barre"}, {"Videos", "00:45"},
                {"Photos", null}, {"Events", "Goal! Jasper Norrell scores for Westhaven SC, assisted by Ismo Kettle."}, {"Stats", "Possession"}};
        ViewPager pager = match.findViewById(R.id.pager);
        // Exactly one page for each of the six tabs.
        assertEquals(tabs.length, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            // The tab strip's children are text views, in the order of the pages.
            assertEquals(tabs[i][0], ((TextView) ((ViewGroup) match.findViewById(R.id.tabs_strip_container)).getChildAt(i)).getText());
            String expected = tabs[i][1];
            // The page view is taken once; the wait then reads that same view until its data
            // arrives.
            View page = page(match, i);
            assertTrue(tabs[i][0], AppDriver.waitFor(() -> expected == null ? list(page).getCount() == 3
                    : AppDriver.texts(page).contains(expected), 10_000));
        }
    }

    @Test
    public void tappedPhotoOpensFullScreen() {
        // The tab class given to open decides the first tab shown, so the current item is taken as
        // the photos page.
        Activity match = tabsOf(open("BM_13015", MatchPhotosFragment.class));
        ListView photos = list(page(match, ((ViewPager) match.findViewById(R.id.pager)).getCurrentItem()));
        assertTrue(AppDriver.waitFor(() -> photos.getChildCount() == 3, 10_000));
        // Tapping the second photo opens the full-screen pager on that photo, index 1 of the
        // three.
        photos.getChildAt(1).performClick();
        Activity full = AppDriver.followNext(5_000);
        ViewPager pager = full.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aTurnedMatchScreenKeepsWhatItsTabsShow() {
        // the pager keeps the tabs it showed: the lineups and the photos of BM_11016 (played) come back with their match
        FragmentActivity match = (FragmentActivity) tabsOf(open("BM_11016", MatchLineupsFragment.class));
        // views looks at the fragments the fragment manager holds, so it still finds them after a
        // rotation.
        assertTrue(AppDriver.waitFor(() -> views(match, MatchLineupsFragment.class).anyMatch(v -> AppDriver.texts(v).contains("Ruben Corlay")), 10_000));
        FragmentActivity lineups = (FragmentActivity) AppDriver.rotate(match);
        assertTrue(AppDriver.waitFor(() -> views(lineups, MatchLineupsFragment.class).anyMatch(v -> AppDriver.texts(v).contains("Ruben Corlay")), 10_000));
        // The photos tab of the same match goes through the same turn.
        FragmentActivity photos = (FragmentActivity) AppDriver.rotate(tabsOf(open("BM_11016", MatchPhotosFragment.class)));
        assertTrue(AppDriver.waitFor(() -> views(photos, MatchPhotosFragment.class).anyMatch(v -> list(v).getCount() == 3), 10_000));
    }

    @Test
    public void unknownMatchIdOpensTheErrorPage() {
        // A null tab leaves the tab to the screen; the unknown id must lead to the error page.
        open("99999", null);
        Activity next = AppDriver.followNext(10_000);
        assertEquals(ErrorPageActivity.class, next.getClass());
    }

    @Test
    public void liveUpdateRefreshesTheOpenMatch() {
        Activity match = tabsOf(open("BM_11017", null)); // Ashvale Wanderers 0-1 Riverton Athletic, 35'
        // changeMatch returns true when the stub knows the match; the new state is 1-1 at 40', as
        // the check below expects.
        assertTrue(AppDriver.data.changeMatch("BM_11017", 1, 1, 40, null));
        // Resumes the update service with its own stored time stamp, so a refresh runs without
        // waiting for its schedule.
        UpdateLiveMatchesServiceDammy.getInstance().resume(UpdateLiveMatchesServiceDammy.timeStamp);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(page(match, 0)).contains("Ashvale Wanderers\n1\n - \n1\n40'"), 20_000));
    }

    @Test
    public void reminderIsStoredAndItsAlarmNotifiesAndOpensTheMatch() throws Exception {
        // Tapping the clock stores a reminder and schedules one alarm.
        clock("Kelmoor Town"); // fixture BM_11018, Kelmoor Town - Stonebrook Rovers
        long kickOff = CalendarReminderDBHelper.getInstance(app).getMapMatchReminders().get("BM_11018").getDate();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        // The alarm is set 10 minutes before kick-off: kickOff minus 600000 ms.
        assertEquals(kickOff - 10 * 60_000, alarm.getTriggerAtMs());
        alarms().fireAlarm(alarm);
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        assertEquals("Kelmoor Town - Stonebrook Rovers", shadowOf(notifications.get(0)).getContentTitle());
        // Sending the notification's intent starts the splash screen, which then hands over to the
        // match screen.
        notifications.get(0).contentIntent.send();
        assertEquals(SplashActivity.class, AppDriver.followNext(5_000).getClass());
        Activity match = tabsOf(AppDriver.followNext(5_000));
        assertEquals(MatchNotificationActivity.class, match.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(page(match, 0)).contains("Kelmoor Town\nvs"), 10_000));
    }

    @Test
    public void removedReminderIsDeletedAndItsAlarmNotifiesNothing() {
        clock("Kelmoor Town");
        // The second tap on a reminded match asks to confirm the removal in a popup.
        clock("Kelmoor Town");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGenericInfoPopupConfirmation).performClick();
        assertTrue(CalendarReminderDBHelper.getInstance(app).getMapMatchReminders().isEmpty());
        // The alarm is still in the shadow list, so it is fired by hand; the removed reminder must
        // post nothing.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void remindersOnTwoFixturesKeepTheirOwnAlarms() {
        clock("Kelmoor Town");
        clock("Dunmere City"); // fixture BM_13016, Dunmere City - Corvale FC
        assertEquals(2, CalendarReminderDBHelper.getInstance(app).getMapMatchReminders().size());
        // Walks a copy of the scheduled alarms, so any change firing makes to the list does not
        // disturb the loop.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms().getScheduledAlarms())) {
            alarms().fireAlarm(alarm);
        }
        List<String> titles = new ArrayList<>();
        for (Notification n : notifications()) {
            titles.add(shadowOf(n).getContentTitle().toString());
        }
        // The titles go into the failure message; each fixture's alarm must post its own
        // notification.
        assertTrue(titles.toString(), titles.contains("Kelmoor Town - Stonebrook Rovers") && titles.contains("Dunmere City - Corvale FC"));
    }

    @Test
    public void rebootReschedulesTheStoredReminder() {
        clock("Kelmoor Town");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The app's boot handling must schedule the stored reminder again at the same time.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.waitFor(() -> !alarms().getScheduledAlarms().isEmpty(), 5_000);
        assertEquals(alarm.getTriggerAtMs(), alarms().getScheduledAlarms().get(0).getTriggerAtMs());
    }

    private Activity open(String matchId, Class<?> tab) {
        MatchActivity.startActivity(main, matchId, tab);
        return AppDriver.followNext(5_000);
    }

    /** Waits until the match screen has built its tabs. */
    private static Activity tabsOf(Activity match) {
        // The pager gets its adapter only after the match data has loaded.
        assertTrue(AppDriver.waitFor(() -> ((ViewPager) match.findViewById(R.id.pager)).getAdapter() != null, 20_000));
        return match;
    }

    private static View page(Activity match, int position) {
        ViewPager pager = match.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        AppDriver.waitFor(() -> true, 0);
        // Uses getItem for the fragment, so its view must exist once the pager has shown that
        // page.
        return ((Fragment) ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(position)).getView();
    }

    /** The views of the shown fragments of this class (after a rotation, those the pager kept). */
    private static Stream<View> views(FragmentActivity activity, Class<?> cls) {
        // Keeps only fragments of the class that have a view.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> cls.isInstance(f) && f.getView() != null).map(Fragment::getView);
    }

    private static ListView list(View page) {
        return page.findViewById(android.R.id.list);
    }

    /** Taps the reminder clock of the live list's row with this team. */
    private void clock(String team) {
        row(main, team).findViewById(R.id.frameListMatcheIndicatorScheduleContent).performClick();
        // Lets the main looper run once so the tap's reminder work completes.
        AppDriver.waitFor(() -> true, 0);
    }

    private static View row(Activity activity, String text) {
        View view = AppDriver.shown(activity.getWindow().getDecorView(), text);
        // Climbs parents until the row container; a text outside any row would reach the root and
        // fail.
        while (view.getId() != R.id.containerMatchIndicatorElement) {
            view = (View) view.getParent();
        }
        return view;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> notifications() {
        // Runs the main looper once so notifications posted by a fired alarm are recorded.
        AppDriver.waitFor(() -> true, 0);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
