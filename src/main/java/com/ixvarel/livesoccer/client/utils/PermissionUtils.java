/*
 * Checks and requests the runtime permissions the app needs, a set that depends on the Android
 * version. requestPermissions runs the listener at once when everything is granted. Otherwise it
 * asks the system, and the answer comes back to the activity under REQUEST_PERMISSION rather than
 * to the listener.
 */
package com.ixvarel.livesoccer.client.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {

	public static final int REQUEST_PERMISSION = 123;

	public static void requestPermissions(Activity activity, Listenner listenner) {
		if (hasPermissions(activity, getPermissions())) {
			if (listenner != null) {
				listenner.onRun();
			} else {
				// A null listener when every permission is already granted is treated as a
				// programming error.
				throw new RuntimeException("Where is the Callback??");
			}
		} else if (!hasPermissions(activity, getPermissions())) {
			ActivityCompat.requestPermissions(activity, getPermissions(), REQUEST_PERMISSION);
		}
	}

	/**
	 * Returns true when the context or the permissions array is null, and also when every listed
	 * permission is granted. A single denial returns false.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean hasPermissions(Context context) {
		for (String permission : getPermissions()) {
			if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static String[] getPermissions() {

		// From API 33 on, it requests notification posting and media image reading in place of
		// external storage writes. Phone state is requested on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES};
		} else {
			return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		}
	}

}
