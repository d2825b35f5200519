package com.ixvarel.push.sdk.api.interfaces;

import android.content.Context;

import com.ixvarel.push.sdk.api.enums.PlatformRegistrationFailType;
import com.ixvarel.push.sdk.api.objects.PushNotification;
import com.ixvarel.push.sdk.api.objects.RESTAnswer;

/**
 * Callbacks the host app implements to hear about notifications, registration results, connection
 * failures and device state changes.
 */
public interface PushNotificationsCallback {

	/**
	 * Invoked whenever a notification is received.
	 */
	void onNotificationReceived(Context ctx, PushNotification pushNotification, boolean handledWhenReceived);

	/**
	 * Invoked whenever the registration process on the Gateway succeeds or
	 * fails. The given answer holds the resulting status from the backend.
	 */
	void onGatewayRegistrationAnswer(RESTAnswer answer);

	/**
	 * Invoked whenever the application fails to register or unregister to the
	 * platform.
	 * 
	 */
	void onPlatformRegistrationFailed(PlatformRegistrationFailType errorInfo);

	/**
	 * Invoked whenever a connection to the gateway fails.
	 * 
	 */
	void onConnectionFailed(RESTAnswer answer);

    /**
     * Callback invoked after a request for change the logged users flag and it succeeds.
     */
    void onUpdateLoggedUsersSuccess();

    /**
     * Callback invoked after a request for change the logged users flag and it can't be updated.
     */
    void onUpdateLoggedUsersFail();
    
    /**
     * Callback invoked after a successful unregistration of the device
     */
    void onUnregistered();
    /**
     * Callback invoked when the device UUID was reset.
     */
    void	onDeviceUUIDReset();
}
