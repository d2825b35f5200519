/*
 * Shows the startup-failure popups through GenericPopupController. Each method fills a fresh
 * descriptor with localized title, description and button labels, then passes a listener whose
 * callbacks act on the given activity. Clicking cancel or cancelling the dialog finishes that
 * activity. Confirmation either sends the user to another screen (the system add-account screen or
 * an installed app) or just closes the dialog. Dismiss callbacks do nothing. Every listener body
 * catches and logs its exceptions under TAG, so a failed intent launch or finish does not leave
 * the callback. The methods share no state, and each call stands on its own.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.core.handler.StartupError;

public class ConfigServiceStart {
    public static final String TAG = ConfigServiceStart.class.getSimpleName();

    /**
     * Only a title, description and cancel label are set, and the confirmation label is null. The
     * confirmation handler below is empty, so only the cancel paths change anything: cancel click
     * and cancelling the dialog both finish the activity.
     */
    public static void showPopupNoGooglePlay(final Activity activity) {
        GenericPopupController.GenericPopupDescriptor genericPopupDescriptor = new GenericPopupController.GenericPopupDescriptor();

        genericPopupDescriptor.setTitleRes(activity.getString(R.string.configservice_start_popup_nogoogleplay_title));
        genericPopupDescriptor.setDescriptionRes(activity.getString(R.string.configservice_start_popup_nogoogleplay_description));

        genericPopupDescriptor.setBtnCancelResLabel(activity.getString(R.string.configservice_start_popup_nogoogleplay_btncancel));
        genericPopupDescriptor.setBtnConfirmationResLabel(null);

        GenericPopupController.showGenericPopup(activity, genericPopupDescriptor, new GenericPopupController.GenericPopupListener() {
            @Override
            public void onConfirmationClick(Dialog dialog) {

            }

            @Override
            public void onCancelClick(Dialog dialog) {
                // The activity is the final parameter captured from the outer call, so finishing
                // it ends the screen that asked for this popup. An exception is logged and
                // swallowed so the dialog callback still returns normally.
                try {
                    activity.finish();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onCancelDialog(Dialog dialog) {
                // Runs when the dialog is cancelled rather than closed by a button, and ends the
                // screen the same way the cancel button does.
                try {
                    if (activity != null) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            // Dismiss alone leaves the activity running. Only the two cancel paths above finish
            // it.
            @Override
            public void onDismissDialog(Dialog dialog) {

            }
        });
    }

    /**
     * Picks the strings by error value: NO_ACCOUNTS gets the no-accounts set, and every other
     * StartupError value gets the no-Google-accounts set. Both variants share one listener, so the
     * buttons behave the same whichever text is shown.
     */
    public static void showPopupNoAccounts(final Activity activity, StartupError startupError) {

        GenericPopupController.GenericPopupDescriptor genericPopupDescriptor = new GenericPopupController.GenericPopupDescriptor();

        if (startupError.equals(StartupError.NO_ACCOUNTS)) {
            genericPopupDescriptor.setTitleRes(activity.getString(R.string.configservice_start_popup_noaccounts_title));
            genericPopupDescriptor.setDescriptionRes(activity.getString(R.string.configservice_start_popup_noaccounts_description));
            genericPopupDescriptor.setBtnConfirmationResLabel(activity.getString(R.string.configservice_start_popup_noaccounts_btnconfirmation));
            genericPopupDescriptor.setBtnCancelResLabel(activity.getString(R.string.configservice_start_popup_noaccounts_btncancel));
        } else {
            genericPopupDescriptor.setTitleRes(activity.getString(R.string.configservice_start_popup_nogoogleaccounts_title));
            genericPopupDescriptor.setDescriptionRes(activity.getString(R.string.configservice_start_popup_nogoogleaccounts_description));
            genericPopupDescriptor.setBtnConfirmationResLabel(activity.getString(R.string.configservice_start_popup_nogoogleaccounts_btnconfirmation));
            genericPopupDescriptor.setBtnCancelResLabel(activity.getString(R.string.configservice_start_popup_nogoogleaccounts_btncancel));
        }

        GenericPopupController.showGenericPopup(activity, genericPopupDescriptor, new GenericPopupController.GenericPopupListener() {
            @Override
            public void onConfirmationClick(Dialog dialog) {
                try {
                    // Opens the system add-account screen in a new task, with the account-type
                    // filter set to "com.google". If startActivity throws, the catch logs it and
                    // the dismiss below is skipped, so the dialog stays on screen.
                    Intent addAccountIntent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    addAccountIntent.putExtra(android.provider.Settings.EXTRA_ACCOUNT_TYPES, new String[]{"com.google"});
                    activity.startActivity(addAccountIntent);

                    // Dismisses only when the dialog is still showing and the activity is not
                    // finishing, since dismissing a dialog whose window is going away can throw.
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                try {
                    // Declining ends the activity, the same as in the other popups.
                    activity.finish();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onCancelDialog(Dialog dialog) {
                try {
                    if (activity != null) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onDismissDialog(Dialog dialog) {

            }
        });

    }

    /**
     * On confirmation, opens an installed app by its launch intent. It tries "com.android.vending"
     * first and "com.google.market" second, and falls back to the add-account screen when neither
     * gives an intent.
     */
    public static void showPopupBadPassword(final Activity activity) {
        GenericPopupController.GenericPopupDescriptor genericPopupDescriptor = new GenericPopupController.GenericPopupDescriptor();

        genericPopupDescriptor.setTitleRes(activity.getString(R.string.configservice_start_popup_badpassword_title));
        genericPopupDescriptor.setDescriptionRes(activity.getString(R.string.configservice_start_popup_badpassword_description));
        genericPopupDescriptor.setBtnConfirmationResLabel(activity.getString(R.string.configservice_start_popup_badpassword_btnconfirmation));
        genericPopupDescriptor.setBtnCancelResLabel(activity.getString(R.string.configservice_start_popup_badpassword_btncancel));

        GenericPopupController.showGenericPopup(activity, genericPopupDescriptor, new GenericPopupController.GenericPopupListener() {
            @Override
            public void onConfirmationClick(Dialog dialog) {
                PackageManager manager = activity.getPackageManager();

                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launchable entry, and that null is what moves the chain to the next
                    // choice.
                    Intent intent = manager.getLaunchIntentForPackage("com.android.vending");
                    if (intent == null) {
                        intent = manager.getLaunchIntentForPackage("com.google.market");
                    }
                    if (intent == null) {
                        intent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(android.provider.Settings.EXTRA_ACCOUNT_TYPES, new String[]{"com.google"});
                        activity.startActivity(intent);
                    } else {
                        // A found launch intent gets the launcher category, and its flags are
                        // replaced with NEW_TASK before it is started.
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onCancelDialog(Dialog dialog) {
                try {
                    if (activity != null) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onDismissDialog(Dialog dialog) {

            }
        });

    }

    /**
     * Confirmation only closes the dialog and leaves the activity running. Cancel click or
     * cancelling the dialog finishes the activity.
     */
    public static void showPopupServerError(final Activity activity) {
        GenericPopupController.GenericPopupDescriptor genericPopupDescriptor = new GenericPopupController.GenericPopupDescriptor();

        genericPopupDescriptor.setTitleRes(activity.getString(R.string.configservice_start_popup_servererror_title));
        genericPopupDescriptor.setDescriptionRes(activity.getString(R.string.configservice_start_popup_servererror_description));
        genericPopupDescriptor.setBtnConfirmationResLabel(activity.getString(R.string.configservice_start_popup_servererror_btnconfirmation));
        genericPopupDescriptor.setBtnCancelResLabel(activity.getString(R.string.configservice_start_popup_servererror_btncancel));

        GenericPopupController.showGenericPopup(activity, genericPopupDescriptor, new GenericPopupController.GenericPopupListener() {
            @Override
            public void onConfirmationClick(Dialog dialog) {
                try {
                    // Uses the same guard as the other confirmations: no dismiss once the dialog
                    // is hidden or the activity is finishing.
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onCancelDialog(Dialog dialog) {
                try {
                    if (activity != null) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onDismissDialog(Dialog dialog) {

            }
        });
    }

}
