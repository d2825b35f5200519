/*
 * Deletes a match's entries from the video notification stack database.
 * NotificationsManager.cancelNotification calls it after clearing the regular stack.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;

import com.ixvarel.livesoccer.client.db.VideoNotificationStackDBHelper;

public class NotificationsManagerVariantHelper {

    public static void cancelNotification(Context context, String matchId) {
        VideoNotificationStackDBHelper.getInstance(context).deleteMatchIdEntries(matchId);
    }

}
