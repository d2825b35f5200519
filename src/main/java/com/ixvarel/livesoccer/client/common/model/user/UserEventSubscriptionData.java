/*
 * Payload recording one flag, premiumShown, for subscription user events; the static factory is
 * how this payload is placed into a UserEvent.
 */
package com.ixvarel.livesoccer.client.common.model.user;

import com.ixvarel.livesoccer.client.common.enums.user.UserEventActionType;
import com.ixvarel.livesoccer.client.common.enums.user.UserEventCategoryType;
import com.ixvarel.livesoccer.client.common.enums.user.UserEventSourceType;

import java.io.Serializable;
import java.util.List;

public class UserEventSubscriptionData implements Serializable {

	private static final long serialVersionUID = -258254553985758843L;

	/**
	 * Boxed Boolean, but the only constructor takes a primitive, so it is never null on an object
	 * built here.
	 */
	private Boolean premiumShown;

	public UserEventSubscriptionData(boolean premiumShown) {
		this.premiumShown = premiumShown;
	}

	/**
	 * Builds a SUBSCRIPTION/WEBVIEW event telling whether the premium screen was shown, with the
	 * given sources.
	 */
	public static UserEvent generateUserEventObject(boolean premiumShown, List<UserEventSourceType> source) {
		UserEvent event = new UserEvent();
		event.setCategory(UserEventCategoryType.SUBSCRIPTION);
		event.setAction(UserEventActionType.WEBVIEW);
		event.setData(new UserEventSubscriptionData(premiumShown));
		// The list is passed on as given; this method neither checks it for null nor copies it.
		event.setSource(source);
		return event;
	}
}
