package com.ixvarel.livesoccer.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import livesoccer.stubs.DataServer;
import livesoccer.stubs.PushGateway;

/**
 * Test helper: runs the app under Robolectric against the servers of stubs/, started once per JVM at
 * the manifest's ports, and follows the activities the app starts, as the system would.
 */
public final class AppDriver {

    public static DataServer data;
    public static PushGateway gateway;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private AppDriver() {
    }

    public static synchronized void startServers() {
        if (data == null) {
            data = DataServer.start(18080);
            gateway = PushGateway.start(18443);
        }
    }

    /** Idles the main looper (the app's AsyncTasks run on real threads) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the device: the system makes a started activity anew, as on a rotation; returns the new one. */
    public static Activity rotate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        waitFor(() -> true, 0);
        return controller.get();
    }

    /** Waits for the next activity the app starts and starts it; null when none comes in time. */
    public static Activity followNext(long timeoutMs) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0] == null ? null : start(next[0]);
    }

    /** Starts the app's launcher activity, as a tap on its icon does. */
    public static Activity startFromLauncher() {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** From the launcher, follows the started activities until one of the given class runs. */
    public static <T extends Activity> T launch(Class<T> target, long timeoutMs) {
        Activity current = startFromLauncher();
        long end = System.currentTimeMillis() + timeoutMs;
        while (!target.isInstance(current)) {
            Activity next = followNext(Math.max(1, end - System.currentTimeMillis()));
            if (next == null) {
                throw new AssertionError("the app stopped at " + current.getClass().getSimpleName());
            }
            current = next;
        }
        return target.cast(current);
    }

    /** As a returning user: the first-run onboarding is marked as done. */
    public static void skipOnboarding() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFERENCES_NAME_KEY", 0)
                .edit().putBoolean("SHARED_FIRST_TIME_ENTRY", false).commit();
    }

    /** The first visible TextView under a view that shows exactly this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until a view under root shows the text (a list may be filling or laid out again) and
     * returns the first one.
     */
    public static View shown(View root, String text) {
        View[] found = new View[1];
        if (!waitFor(() -> (found[0] = find(root, text)) != null, 20_000)) {
            throw new AssertionError("not shown: " + text);
        }
        return found[0];
    }

    /** Waits until a popup other than the given one (null: any) shows, and returns it. */
    public static Dialog popup(Dialog other, long timeoutMs) {
        if (!waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != other
                && ShadowDialog.getLatestDialog().isShowing(), timeoutMs)) {
            throw new AssertionError("no popup shown");
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the first view with a click listener around the text, and lets the app run. */
    public static void click(View root, String text) {
        View v = shown(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to click at " + text);
        }
        v.performClick();
        waitFor(() -> true, 0);
    }

    /** The texts shown under a view, in order, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
