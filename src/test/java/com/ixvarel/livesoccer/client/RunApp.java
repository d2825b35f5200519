/*
 * run launches the start activity, lets it settle, then writes what is on screen; if the launch
 * fails at a popup, the popup's window is written instead. dump writes the visible view tree depth
 * first, one line per view, and the window is drawn into a bitmap after the main looper is idled.
 * main runs only this method through JUnitCore, takes an optional output folder as its first
 * argument and exits with 0 or 1.
 */
package com.ixvarel.livesoccer.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app from its launcher under Robolectric, against the replacement servers already
 * running (README), and leaves what the screen shows in a folder: the view tree as text
 * (screen.txt) and a picture of the window (screen.png). Not a test (surefire skips the name).
 * -Dfirst.run=true shows the first-run onboarding instead of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean reads the system property and is false when it is absent, so
        // onboarding is skipped by default.
        if (!Boolean.getBoolean("first.run")) {
            AppDriver.skipOnboarding();
        }
        Class<? extends Activity> target = Boolean.getBoolean("first.run") ? OnBoardingActivity.class : MainActivity.class;
        View root;
        String shown;
        try {
            Activity activity = AppDriver.launch(target, 90_000);
            // A condition that never holds makes this a fixed 3-second wait, letting background
            // loading fill the screen.
            AppDriver.waitFor(() -> false, 3000);
            root = activity.getWindow().getDecorView();
            shown = activity.getClass().getName();
        } catch (AssertionError stopped) { // the app stopped on the way, at a popup (no connection, maintenance...)
            Dialog popup = ShadowDialog.getLatestDialog();
            // Only a popup that is still showing explains the stop; otherwise the original failure
            // is rethrown.
            if (popup == null || !popup.isShowing()) {
                throw stopped;
            }
            root = popup.getWindow().getDecorView();
            // The failure's message, followed by a note that the capture is of its popup, heads
            // the text file.
            shown = stopped.getMessage() + ", its popup";
        }
        // The output folder comes from app.screen.dir and defaults under target; mkdirs leaves an
        // existing folder as it is.
        File dir = new File(System.getProperty("app.screen.dir", "target/app-screen"));
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.println(shown);
            dump(root, "", out);
        }
        // Idling the main looper lets pending layout and drawing work run before the root's size
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The bitmap takes the root view's size; createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen of " + shown + " in " + dir.getAbsolutePath());
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Views without an id have a non-positive id, and ids missing from the resources leave
            // the name empty.
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (Resources.NotFoundException e) {
            id = "";
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Each line is two spaces per depth, the class's simple name, the optional #id and quoted
        // text, then width x height, e.g. TextView "Hello" 300x48.
        out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("app.screen.dir", args[0]);
        }
        int failures = 0;
        // Each failure's trace goes to standard error; any failure gives exit code 1.
        for (Failure f : new JUnitCore().run(Request.method(RunApp.class, "run")).getFailures()) {
            System.err.println(f.getTrace());
            failures++;
        }
        System.exit(failures == 0 ? 0 : 1);
    }
}
