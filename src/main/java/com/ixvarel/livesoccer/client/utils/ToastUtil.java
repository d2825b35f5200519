/*
 * Maps each kind of toast to its string resource and shows it as a short toast.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.R;

public class ToastUtil {

	public enum ToastType {
		COMPETITION_ADDED(R.string.toast_competition_added),
		COMPETITION_REMOVED(R.string.toast_competition_removed),
		TEAM_NOTIFICATIONS_ADDED(R.string.toast_team_notifications_added),
		TEAM_NOTIFICATIONS_REMOVED(R.string.toast_team_notifications_removed);

		/**
		 * String resource id of the message, handed to Toast.makeText as is.
		 */
		private final int messageRes;

		ToastType(int messageRes) {
			this.messageRes = messageRes;
		}
	}

	public static void displayToast(Context context, ToastType type) {
		Toast.makeText(context, type.messageRes, Toast.LENGTH_SHORT).show();
	}
}
