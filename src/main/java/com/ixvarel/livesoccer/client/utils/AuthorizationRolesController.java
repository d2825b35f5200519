/*
 * Decides whether the current user may run a given task, based on the user type that
 * AsyncConfigService reports. processTask first checks whether the service reports
 * isServiceIsInit. If it does, processTask shows a progress dialog and waits until the service's
 * listener fires; otherwise it goes on at once. processTaskAsync then sends each TaskType to its
 * own handler, which reads the user type. ANONYMOUS users get an explanatory popup, and GUEST
 * users get callback.onSuccess for the two add tasks or are passed to startGuestLoginActivity for
 * POST_COMMENT.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.user.UserType;
import com.ixvarel.livesoccer.client.core.pushnotifications.PushNotificationsServiceResponse;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;

/**
 * 
 * Class responsible to control all authorization rules of app.
 */
public class AuthorizationRolesController {

	private static final String TAG = AuthorizationRolesController.class.getSimpleName() ;

	public static enum TaskType {
		ADD_COMPETITION, ADD_TEAM_NOTIFY, POST_COMMENT
	}

	/**
	 * Hooks supplied by the caller; onSuccess is called only when the user type allows the task.
	 */
	public static interface Callback {
		
		void onStartLoginScreen ();
		
		void onSuccess ();
		
	}

	/**
	 * Shared Prefs
	 */
	private static final String AUTHORIZATION_SHARED_PREFS_NAME = "AUTHORIZATION_SHARED_PREFS_NAME"; 

	private static final String AUTHORIZATION_SHARED_PREFS_ADD_COMP_ALERT_SHOWED_KEY = "AUTHORIZATION_SHARED_PREFS_ADD_COMP_ALERT_SHOWED_KEY"; 
	
	private static final String AUTHORIZATION_SHARED_PREFS_ADD_TEAM_ALERT_SHOWED_KEY = "AUTHORIZATION_SHARED_PREFS_ADD_TEAM_ALERT_SHOWED_KEY";

	/**
	 * Same as the four-argument form, with displayLoginScreen set to true.
	 */
	public static void processTask(final Context context, final TaskType taskType, final Callback callback) {
		processTask(context, taskType, callback, true) ;
	}

	public static void processTask(final Context context, final TaskType taskType, final Callback callback, final boolean displayLoginScreen) {
		// A null context or task type returns silently, so the callback is never called.
		if (context == null || taskType == null) return ;
		if (AsyncConfigService.getInstance(context).isServiceIsInit()) {
			ProgressController.startDialog(context) ;
			AsyncConfigService.getInstance(context).setConfigServiceListener(new AsyncConfigService.AsyncConfigServiceHandler() {
				@Override
				public void onServiceFinished(PushNotificationsServiceResponse response) {
					// The progress dialog started above is stopped before the deferred check runs.
					ProgressController.stopDialog() ;
					processTaskAsync(context, taskType, callback, displayLoginScreen) ;
				}
			}) ;
		} else {
			processTaskAsync(context, taskType, callback, displayLoginScreen) ;
		}
	}

	private static void processTaskAsync(Context context, TaskType taskType, Callback callback, boolean displayLoginScreen) {
		if (context == null) return ;
		if (taskType == null) return ;
		// Every current TaskType value has its own case, so the default branch is never reached
		// with these values.
		switch (taskType) {
		
			case ADD_COMPETITION :
				processAddCompetitionTask(context, taskType, callback, displayLoginScreen);
			break;
			
			case ADD_TEAM_NOTIFY :
				processAddTeamTask(context, taskType, callback, displayLoginScreen);
			break;
	
			case POST_COMMENT :
				processPostCommentTask(context, taskType, callback);
			break;
			
			default :
			break;
		}
	}

	private static void processAddCompetitionTask(final Context context, TaskType taskType, Callback callback, boolean displayLoginScreen) {
		UserType userType = AsyncConfigService.getInstance(context).getUserType() ;	
		// A null user type, or any type other than ANONYMOUS and GUEST, ends here with no popup
		// and no callback.
		if (userType == null) return ;
		switch (userType) {
		
			case ANONYMOUS :
				showAnonymousPopup(context) ;
			break;
			
			case GUEST :
				callback.onSuccess() ;
			break;
			
		}
	}
	
	private static void processAddTeamTask(final Context context, TaskType taskType, Callback callback, boolean displayLoginScreen) {
		UserType userType = AsyncConfigService.getInstance(context).getUserType() ;	
		if (userType == null) return ;
		switch (userType) {
		
			case ANONYMOUS :
				showAnonymousPopup(context) ;
			break;
			
			case GUEST :
				callback.onSuccess() ;
			break;
			
			
		}
	}

	private static void processPostCommentTask(final Context context, TaskType taskType, Callback callback) {
		UserType userType = AsyncConfigService.getInstance(context).getUserType() ;	
		if (userType == null) return ;
		switch (userType) {
		
			case ANONYMOUS :
				showAnonymousPopup(context) ;
			break;
			
			case GUEST :
				startGuestLoginActivity(context, taskType, callback) ;
			break;
			
		}
	}

	private static void startGuestLoginActivity(final Context context, TaskType taskType, final Callback callback) {

	}

	/**
	 * Shows a cancelable notice with only a confirm button, since the cancel label is null. Both
	 * button handlers just dismiss the dialog, so the requested task ends here and the callback is
	 * never called.
	 */
	private static void showAnonymousPopup(final Context context) {
		GenericPopupController.GenericPopupDescriptor descriptor = new GenericPopupController.GenericPopupDescriptor() ;
		descriptor.setTitleRes(context.getString(R.string.authentication_anonymous_alert_message_title)) ;
		descriptor.setDescriptionRes(context.getString(R.string.authentication_anonymous_alert_message_description)) ;
		descriptor.setBtnConfirmationResLabel(context.getString(R.string.match_notification_popup_btn_ok)) ;
		descriptor.setBtnCancelResLabel(null) ;
		descriptor.setCancelable(true) ;

		GenericPopupController.showGenericPopup(context, descriptor, new GenericPopupController.GenericPopupListener() {
			@Override
			public void onDismissDialog(Dialog dialog) {
			}

			@Override
			public void onCancelDialog(Dialog dialog) {
			}

			@Override
			public void onConfirmationClick(Dialog dialog) {
				if (dialog != null) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e) ;
					}
				}

			}

			@Override
			public void onCancelClick(Dialog dialog) {
				if (dialog != null) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e) ;
					}
				}
			}

		});

	}

}
