/*
 * Checks whether the server can be reached and shows one of two "no connection" dialogs, both
 * built from the same layout. showPopupNoConnectionOnSplash always shows a cancelable dialog,
 * first closing any dialog that either method left open, and its Try again button hands control
 * back to the caller's Callable. showPopupNoConnectionService shows a non-cancelable dialog only
 * when neither dialog is up. Its Try again button re-runs verifyConnection on a worker thread and
 * closes the dialog once the status is CONNECTED. Both methods share the two static Dialog fields
 * and the showingPopup and showingAppPopup flags, and Exit in either dialog sets finishApp.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.core.enums.ConnectionStatusEnum;
import com.ixvarel.livesoccer.client.core.services.AdminService;

import java.util.concurrent.Callable;

public class ApplicationStart {
	private static final String TAG = ApplicationStart.class.getSimpleName();

	/**
	 * Set to true by the Exit button of either dialog; only setFinishApp clears it.
	 */
	private static boolean finishApp = false;
	private static Dialog dialogConnection;
	private static Dialog dialogAppNoConnection;
	/**
	 * True while the service dialog is up, which keeps a second service dialog from opening on top
	 * of it.
	 */
	private static boolean showingPopup;
	/**
	 * True from the moment the splash dialog is built until its Try again or Exit button is
	 * pressed; while it is true, showPopupNoConnectionService does nothing.
	 */
	private static boolean showingAppPopup;

	public static boolean isFinishApp() {
		return finishApp;
	}

	public static void setFinishApp(boolean finishApp) {
		ApplicationStart.finishApp = finishApp;
	}

	/**
	 * Any exception from AdminService is logged and reported as NOT_CONNECTED, so callers always
	 * get a status value instead of a throw.
	 */
	public static ConnectionStatusEnum verifyConnection() {
		try {
			return AdminService.verifyConnection();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return ConnectionStatusEnum.NOT_CONNECTED;
	}

	public static void showPopupNoConnectionOnSplash(final ConnectionStatusEnum cse, final Callable<Boolean> callable, final Activity activity) {
		/*
		 * Dismiss previous app dialog if showing
		 */
		if (showingAppPopup) {
			if (dialogAppNoConnection != null && dialogAppNoConnection.isShowing()) {
				try {
					dialogAppNoConnection.dismiss();
				} catch (Exception e) {
				}
			}
		}
		// Set before the dialog is built, so a service-dialog request made in the meantime returns
		// early instead of opening over this one.
		showingAppPopup = true;

		try {
			if (showingPopup) {
				if (dialogConnection != null && dialogConnection.isShowing()) {
					try {
						dialogConnection.dismiss();
					} catch (Exception e) {
					}
				}
				// The splash dialog takes over from the service dialog, so the service dialog's
				// flag is cleared along with it.
				showingPopup = false;
			}
		} catch (Exception e1) {
		}

		dialogAppNoConnection = new Dialog(activity, R.style.Theme_Dialog_Soccerway);
		dialogAppNoConnection.setCancelable(true);
		dialogAppNoConnection.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAppNoConnection.setContentView(R.layout.no_connection_popup);

		// Device settings cannot fix server maintenance, so the text is swapped and the Settings
		// button is hidden; every other status keeps the layout's own text.
		if (cse == ConnectionStatusEnum.SERVER_MAINTENANCE) {
			((TextView) dialogAppNoConnection.findViewById(R.id.tvPurchasePopuTitle)).setText(R.string.server_maintenance_popup_title);
			((TextView) dialogAppNoConnection.findViewById(R.id.tvPurchasePopupInfo)).setText(R.string.server_maintenance_popup_description);
			dialogAppNoConnection.findViewById(R.id.btnNoConnectionPopupSettings).setVisibility(View.GONE);
		}

		(dialogAppNoConnection.findViewById(R.id.btnNoConnectionPopupSettings)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			}
		});

		(dialogAppNoConnection.findViewById(R.id.btnNoConnectionPopupTryAgain)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared first, so a service dialog is no longer blocked once this dialog is
				// gone.
				showingAppPopup = false;
				try {
					if (dialogAppNoConnection != null && dialogAppNoConnection.isShowing()) {
						dialogAppNoConnection.dismiss();
					}
					// The Boolean the callable returns is ignored, and anything it throws is
					// swallowed by the empty catch.
					callable.call();
				} catch (Exception e) {
				}

			}
		});

		(dialogAppNoConnection.findViewById(R.id.btnNoConnectionPopupExit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showingAppPopup = false;
				try {
					if (dialogAppNoConnection != null && dialogAppNoConnection.isShowing()) {
						dialogAppNoConnection.dismiss();
					}
				} catch (Exception e) {
				}
				finishApp = true;
				if (activity != null) {
					activity.finish();
				}

			}
		});

		try {
			if (dialogAppNoConnection != null) {
				dialogAppNoConnection.show();
				dialogAppNoConnection.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						try {
							activity.finish();
						} catch (Exception e) {
						}
					}
				});
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns without doing anything while either dialog is showing, so at most one connection
	 * dialog is on screen at a time.
	 */
	public static void showPopupNoConnectionService(final ConnectionStatusEnum cse, final Activity activity) {
		/*
		 * Prevents show more then 1 popup or show connection dialog if app popup is showing
		 */
		try {
			if (showingPopup || showingAppPopup) {
				return;
			}
			showingPopup = true;
			dialogConnection = new Dialog(activity, R.style.Theme_Dialog_Soccerway);
			// Not cancelable, so this dialog only closes through Try again once the connection is
			// back, or through Exit.
			dialogConnection.setCancelable(false);
			dialogConnection.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogConnection.setContentView(R.layout.no_connection_popup);

			if (cse == ConnectionStatusEnum.SERVER_MAINTENANCE) {
				((TextView) dialogConnection.findViewById(R.id.tvPurchasePopuTitle)).setText(R.string.server_maintenance_popup_title);
				((TextView) dialogConnection.findViewById(R.id.tvPurchasePopupInfo)).setText(R.string.server_maintenance_popup_description);
				dialogConnection.findViewById(R.id.btnNoConnectionPopupSettings).setVisibility(View.GONE);
			}

			(dialogConnection.findViewById(R.id.btnNoConnectionPopupSettings)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				}
			});

			(dialogConnection.findViewById(R.id.btnNoConnectionPopupTryAgain)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The network check runs off the UI thread, and only the dismissal is posted
					// back to it; for any status other than CONNECTED nothing happens, and the
					// dialog stays for another tap.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (verifyConnection() == ConnectionStatusEnum.CONNECTED) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (dialogConnection != null && dialogConnection.isShowing()) {
											try {
												dialogConnection.dismiss();
											} catch (Exception e) {
												Log.e(TAG, e.getMessage(), e);
											}
										}
										showingPopup = false;
										// Clearing both lets the next showPopupNoConnectionService
										// call build a fresh dialog.
										dialogConnection = null;
									}
								});
							}
						}
					}).start();

				}
			});

			(dialogConnection.findViewById(R.id.btnNoConnectionPopupExit)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showingPopup = false;
					finishApp = true;
					try {
						if (dialogConnection != null && dialogConnection.isShowing()) {
							dialogConnection.dismiss();
						}
						activity.finish();
						dialogConnection = null;
					} catch (Exception e) {
					}
				}
			});

			if (dialogConnection != null) {
				dialogConnection.show();
				dialogConnection.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						showingPopup = false;
					}
				});
				// Runs on every way the dialog closes, including the dismiss calls in the button
				// handlers, so the flag is cleared on any close.
				dialogConnection.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						showingPopup = false;
					}
				});
			}
		} catch (Exception e) {

		}

	}
}
