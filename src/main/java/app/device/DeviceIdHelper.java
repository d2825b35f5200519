/*
 * Produces and stores a device identifier for the push SDK, and provides small text and JSON
 * helpers. resolveAndroidId reads the platform ANDROID_ID through the context held by the
 * PushNotifications singleton. It falls back to a random value when that ID is unusable, and
 * writes the result to the SDK's preferences file. join and split turn a list of strings into one
 * delimited string and back. getGson hands out one shared Gson instance.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvarel.push.sdk.api.PushNotifications;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class DeviceIdHelper {

    private final static String LOG_TAG = "b";
    private static final String ANDROID_ID_NEXUS_ONE = "9774d56d682e549c";
    private static Gson gson = null;

    /**
     * Returns null when the singleton has no context yet, and then nothing is stored. The stored
     * value is never read back here, so a random fallback is regenerated on each call.
     */
    public static String resolveAndroidId() {
        Context context = PushNotifications.INSTANCE.getCtx();
        if (context == null) return null;
        Log.d(LOG_TAG, "Getting android id...");

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        boolean isRandom = false;
        // A null ID, the fixed constant, or any ID shorter than 15 characters is replaced.
        // BigInteger.toString(16) drops leading zeros, so the random ID can itself be shorter than
        // 16 hex digits.
        if (androidId == null || ANDROID_ID_NEXUS_ONE.equals(androidId)
                || androidId.length() < 15) {
            SecureRandom random = new SecureRandom();
            androidId = new BigInteger(64, random).toString(16);
            isRandom = true;
        }

        Log.d(LOG_TAG, "The android is: " + androidId + "; is it random? " + isRandom);

        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PushNotifications.INSTANCE.getPreferencesFilename(), Context.MODE_PRIVATE);
        // Written under the key PUSH_DEVICE_MAC on every call, overwriting any earlier value.
        sharedPreferences.edit().putString("PUSH_DEVICE_MAC", androidId).apply();

        return androidId;
    }

    /**
     * Joins a sequence of collection items to a single string.
     *
     * @param delimiter The delimiter char.
     * @param parts     Collection parts.
     * @return The string.
     */
    public static String join(final char delimiter, final List<String> parts) {
        // An empty list yields "". For ',' and [a, b] the result is "a,b".
        final StringBuilder sb = new StringBuilder();
        boolean first = true;

        for (final String part : parts) {
            if (first) {
                first = false;
            } else {
                sb.append(delimiter);
            }

            sb.append(part);
        }

        return sb.toString();
    }

    /**
     * Splits a string to a list of strings.
     *
     * @param delimiter The delimiter char.
     * @param string    The string to split.
     * @return The list of parts.
     */
    public static List<String> split(final char delimiter, final CharSequence string) {
        // Empty segments are dropped, so ',' on "a,,b," gives [a, b]. An empty input gives an
        // empty list.
        final List<String> parts = new ArrayList<>();
        int startIndex = 0;

        for (int i = 0, len = string.length(); i < len; i++) {
            final char ch = string.charAt(i);

            if (ch == delimiter) {
                final String part = string.subSequence(startIndex, i).toString();

                if (!TextUtils.isEmpty(part)) {
                    parts.add(part);
                }

                startIndex = i + 1;
            }
        }

        // Catches the trailing segment after the last delimiter, or the whole string when no
        // delimiter occurs.
        final String part = string.subSequence(startIndex, string.length()).toString();

        if (!TextUtils.isEmpty(part)) {
            parts.add(part);
        }

        return parts;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

}
