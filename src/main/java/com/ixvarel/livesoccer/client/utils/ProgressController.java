/*
 * Keeps at most one non-cancelable progress dialog in a static field. startDialog always closes
 * the previous dialog before showing a new one, and stopDialog can be called any number of times.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import com.ixvarel.livesoccer.client.R;

/**
 * One blocking progress dialog for the whole app, shown while data loads.
 */
public class ProgressController {

	private static final String TAG = ProgressController.class.getSimpleName();

	private static Dialog dialog;

	/**
	 * Replaces any dialog still showing. A context that cannot show a window is logged and ignored.
	 */
	public static void startDialog(Context context) {
		stopDialog();
		try {
			dialog = new Dialog(context, R.style.Theme_Dialog_Soccerway);
			// Not cancelable, so only stopDialog closes it.
			dialog.setCancelable(false);
			// Must come before setContentView, which fixes the window's features.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(new ProgressBar(context));
			dialog.show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// Cleared so stopDialog never touches a half-built dialog.
			dialog = null;
		}
	}

	public static void stopDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// Cleared even when dismiss threw, so a dead window is not kept.
		dialog = null;
	}
}
