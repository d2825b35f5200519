// Stand-in for Firebase Messaging's FirebaseMessaging, which is not served here.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * The platform token is made on the device: a random id kept in the app's SharedPreferences until
 * deleteToken.
 */
public class FirebaseMessaging {

    private static final String PREFS = "FirebaseMessaging";
    private static final String TOKEN_KEY = "token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Completes at once with a random UUID kept in SharedPreferences, where Firebase would fetch a
     * registration token from its servers.
     */
    public Task<String> getToken() {
        try {
            SharedPreferences prefs = prefs();
            String token = prefs.getString(TOKEN_KEY, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(TOKEN_KEY, token).commit();
            }
            return Tasks.forResult(token);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> deleteToken() {
        try {
            prefs().edit().remove(TOKEN_KEY).commit();
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    // getInstance() takes no context: the application is the process's current one
    private static SharedPreferences prefs() throws Exception {
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
