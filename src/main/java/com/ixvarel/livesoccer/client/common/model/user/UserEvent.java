/*
 * Describes one user action for reporting as a serializable record. It holds a category, an action
 * type, a list of sources, and an untyped data payload whose concrete class depends on the event
 * kind.
 */
package com.ixvarel.livesoccer.client.common.model.user;

import com.ixvarel.livesoccer.client.common.enums.user.UserEventActionType;
import com.ixvarel.livesoccer.client.common.enums.user.UserEventCategoryType;
import com.ixvarel.livesoccer.client.common.enums.user.UserEventSourceType;

import java.io.Serializable;
import java.util.List;

public class UserEvent implements Serializable {

	private UserEventCategoryType category;
	private UserEventActionType action;
	/**
	 * Declared as Object, so any payload fits. Readers must cast it back, and the payload must
	 * itself be serializable if the event is serialized.
	 */
	private Object data;
	private List<UserEventSourceType> source;
	
	public UserEvent () {
		
	}
	
	public UserEventCategoryType getCategory() {
		return category;
	}
	
	public void setCategory(UserEventCategoryType category) {
		this.category = category;
	}
	
	public UserEventActionType getAction() {
		return action;
	}
	
	public void setAction(UserEventActionType action) {
		this.action = action;
	}
	
	public Object getData() {
		return data;
	}
	
	public void setData(Object data) {
		this.data = data;
	}

	public List<UserEventSourceType> getSource() {
		return source;
	}

	public void setSource(List<UserEventSourceType> source) {
		this.source = source;
	}

}
