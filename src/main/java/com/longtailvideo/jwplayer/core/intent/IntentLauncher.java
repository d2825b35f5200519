/*
 * Turns an intent URI passed from page script into an activity launch through the stored context.
 * The parsed intent is made to resolve by its action, data and categories only. The browsable
 * category is added, and any explicit component or selector carried in the URI is cleared before
 * the launch.
 */
package com.longtailvideo.jwplayer.core.intent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.net.URISyntaxException;

/**
 * Forwards intent scheme URIs coming from the webview to native Android activities as browsable intents.
 */
public final class IntentLauncher {

    /**
     * Context required to pass to native {@link android.app.Activity}.
     */
    private Context context;

    /**
     * Constructs an IntentLauncher bound to the provided context.
     *
     * @param context A {@link Context}.
     */
    public IntentLauncher(Context context) {
        this.context = context;
    }

    /**
     * An interface function that is exposed to javascript.
     *
     * @param uri An intent URI to open.
     */
    @JavascriptInterface
    public void openWindow(String uri) {
        try {
            Intent i = Intent.parseUri(uri, 0);

            // After these three steps, only activities that declare the browsable category can
            // receive the intent, and the URI alone cannot pick the target class.
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setComponent(null);
            i.setSelector(null);

            context.startActivity(i);
        } catch (URISyntaxException e) {
            // Both failures are only logged, so the script caller gets no result either way, and
            // nothing is retried.
            Log.e("JWPlayerSDK", "Invalid URI: " + e.getMessage());
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            Log.e("JWPlayerSDK", "No activity found: " + e.getMessage());
        }
    }
}
