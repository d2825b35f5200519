/*
 * Holds a serializable notification that points to a destination and has a title and a
 * description. A flag and a parameter list say whether those texts should be localized before
 * display.
 */
package com.ixvarel.livesoccer.client.common.model.notifications;

import java.io.Serializable;
import java.util.List;

public class NavigationNotification implements Serializable {

	private static final long serialVersionUID = 9099994381798697886L;

	private String title;
	private String description;
	private String destination;
	private Boolean needsI18N;
	private List<String> i18nParams;
	
	public NavigationNotification(){
		
	}
	
	/**
	 * Starts with localization off (false). The no-argument constructor leaves the flag null
	 * instead.
	 */
	public NavigationNotification(String title, String description, String destination){
		this.title = title;
		this.description = description;
		this.destination = destination;
		this.needsI18N = false; 
	}
	
	/**
	 * Turns localization on but keeps whatever parameter list is already set, possibly null.
	 */
	public void activateI18N(){
		this.needsI18N = true;
	}
	
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through here.
	 */
	public void activateI18N(List<String> i18nParams){
		this.needsI18N = true;
		this.i18nParams = i18nParams;
	}
	
	public Boolean getNeedsI18N() {
		return needsI18N;
	}

	public void setNeedsI18N(Boolean needsI18N) {
		this.needsI18N = needsI18N;
	}

	public List<String> getI18nParams() {
		return i18nParams;
	}

	public void setI18nParams(List<String> i18nParams) {
		this.i18nParams = i18nParams;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	
}
