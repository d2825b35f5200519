package com.ixvarel.livesoccer.client.interfaces;

import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;

/**
 * Implemented by the notifications screen so other components can request a reload or open the
 * subscription popup.
 */
public interface NotificationsInterface {
	/**
	 * It changes the state of the need for loading data for notification view it is the main purpose
	 * @param loadingData
	 */
	void setLoadingData(boolean loadingData);
	
	/**
	 * It shows a notification subscription popup in this way the user can
	 * subscribe to a team or unsubscribe if it is subscribed already
	 * @param subscribedTeam
	 */
	void showNotificationSubscription(SubscribedTeam subscribedTeam);
}
