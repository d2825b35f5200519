/*
 * Reads the follow page URI from the app configuration and, when there is one, shows the shared
 * generic popup. Confirming dismisses the popup and opens the URI with ACTION_VIEW. Cancelling
 * only dismisses it. If the configuration cannot be read, the error is logged and nothing is
 * shown.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixvarel.livesoccer.client.R;

import java.io.IOException;

/**
 * The drawer's "Follow us": a popup that opens the configured page (uris.facebookPageFollow).
 */
public class FollowUsController {

	private static final String TAG = FollowUsController.class.getSimpleName();

	/**
	 * Shows nothing when the configuration names no page.
	 */
	public static void showFollowUsPopup(final Context context) {
		// Final so the confirmation listener can use it after this method returns.
		final String pageUri;
		try {
			pageUri = AppConfigurationsManager.getURIFacebookPageFollow(context);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return;
		}
		if (pageUri == null || pageUri.isEmpty()) {
			return;
		}
		GenericPopupController.GenericPopupDescriptor descriptor = new GenericPopupController.GenericPopupDescriptor();
		descriptor.setTitleRes(context.getString(R.string.navigation_drawer_option_follow_us));
		descriptor.setDescriptionRes(context.getString(R.string.follow_us_popup_description));
		descriptor.setBtnConfirmationResLabel(context.getString(R.string.follow_us_popup_btn_confirmation));
		descriptor.setBtnCancelResLabel(context.getString(R.string.follow_us_popup_btn_cancel));
		GenericPopupController.showGenericPopup(context, descriptor, new GenericPopupController.GenericPopupListener() {
			@Override
			public void onConfirmationClick(Dialog dialog) {
				dialog.dismiss();
				// The URI goes to whichever activity handles ACTION_VIEW for it.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUri)));
			}

			@Override
			public void onCancelClick(Dialog dialog) {
				dialog.dismiss();
			}

			// Nothing to do when the popup is cancelled or dismissed in other ways.
			@Override
			public void onCancelDialog(Dialog dialog) {
			}

			@Override
			public void onDismissDialog(Dialog dialog) {
			}
		});
	}
}
