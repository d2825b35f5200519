/*
 * Decides whether the installed app is at least the configured required version and, if not, shows
 * a popup that cannot be cancelled. The check compares the version name with versions.required
 * part by part, as numbers. A missing setting or a failed configuration read counts as passing, so
 * the app is not blocked. Both popup buttons report an analytics event and end the activity
 * through closeApp. Update first tries the store's native URI, then the web one.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO;

import java.io.IOException;

/**
 * Forced update: the app's version name against the configuration's versions.required.
 */
public class VersionControllerUtil {

	private static final String TAG = VersionControllerUtil.class.getSimpleName();

	/**
	 * True when no required version is configured or the installed one is not older.
	 */
	public static boolean checkIsMinVersion(Context context) {
		try {
			ConfigurationDTO.Versions versions = AppConfigurationsManager.getConfigurations(context).versions;
			if (versions == null || versions.required == null) {
				return true;
			}
			// For example, installed 2.3.1 against required 2.4 gives 3 - 4 = -1 at the second
			// part, so the check fails.
			return compareVersions(String.valueOf(AppConfigurationsManager.getAppVersionName(context)), versions.required) >= 0;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return true;
		}
	}

	/**
	 * Compares dot-separated numbers part by part, e.g. "1.10" is newer than "1.9"; a missing part
	 * counts as 0 and non-digits are ignored.
	 */
	private static int compareVersions(String version, String other) {
		String[] parts = version.split("\\.");
		String[] otherParts = other.split("\\.");
		for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
			// Returns the first nonzero difference; callers use only its sign.
			int diff = versionPart(parts, i) - versionPart(otherParts, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		// Non-digits are dropped from inside a part too, so "2-beta3" reads as 23.
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/**
	 * Update opens the store (native URI, else the web one) and closes the app; so does Exit,
	 * without the store.
	 */
	public static void showPopupHaveToUpdate(final Activity activity) {
		GenericPopupController.GenericPopupDescriptor descriptor = new GenericPopupController.GenericPopupDescriptor();
		// Not cancelable, so only the two buttons close it.
		descriptor.setCancelable(false);
		descriptor.setTitleRes(activity.getString(R.string.update_popup_title));
		descriptor.setDescriptionRes(activity.getString(R.string.update_popup_description));
		descriptor.setBtnConfirmationResLabel(activity.getString(R.string.update_popup_btn_confirmation));
		descriptor.setBtnCancelResLabel(activity.getString(R.string.update_popup_btn_cancel));
		GenericPopupController.showGenericPopup(activity, descriptor, new GenericPopupController.GenericPopupListener() {
			@Override
			public void onConfirmationClick(Dialog dialog) {
				AnalyticsUtils.reportEventAnalytics(AnalyticsUtils.CATEGORY_UPGRADE_APP, AnalyticsUtils.EVENT_ACTION_UPGRADE_FORCE, AnalyticsUtils.EVENT_LABEL_UPGRADE_TRUE);
				try {
					// Any failure here, such as no handler for the URI or a configuration read
					// error, falls back to the web store URI.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfigurationsManager.getURISchemeStore(activity))));
				} catch (Exception e) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfigurationsManager.getURIHttpStore(activity))));
					} catch (Exception e1) {
						Log.e(TAG, e1.getMessage(), e1);
					}
				}
				// Runs whether or not a store page opened, so the outdated app never goes on.
				closeApp(activity, dialog);
			}

			@Override
			public void onCancelClick(Dialog dialog) {
				AnalyticsUtils.reportEventAnalytics(AnalyticsUtils.CATEGORY_UPGRADE_APP, AnalyticsUtils.EVENT_ACTION_UPGRADE_FORCE, AnalyticsUtils.EVENT_LABEL_UPGRADE_FALSE);
				closeApp(activity, dialog);
			}

			@Override
			public void onCancelDialog(Dialog dialog) {
			}

			@Override
			public void onDismissDialog(Dialog dialog) {
			}
		});
	}

	private static void closeApp(Activity activity, Dialog dialog) {
		dialog.dismiss();
		// Marks a deliberate exit, as the no-connection popup's Exit does.
		ApplicationStart.setFinishApp(true);
		activity.finish();
	}
}
