package com.ixvarel.livesoccer.client.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvarel.livesoccer.client.common.model.data.Match;

/**
 * Match row that can host the bar live indicator under its child view.
 */
public interface ListMatchIndicatorInterfaceBarLiveFixed {
	/**
	 * Creates the layout of the corresponding match 
	 * @param context
	 * @param convertView
	 * @param groupPosition
	 * @param childPosition
	 * @return View which contains the layout of the corresponding match
	 */
	public ViewGroup createLayout(Context context, View convertView, int groupPosition, int childPosition);
	
	/**
	 * Returns the match of the list indicator
	 * @return
	 */
	Match getMatch();
	
	/**
	 * Add bar live indicator to the child view
	 * @param groupPosition
	 * @param childPosition
	 */
	void addBarLiveIndicator(int groupPosition, int childPosition);
	
	/**
	 * Remove the bar live indicator
	 * @param groupPosition
	 * @param childPosition
	 */
	void removeBarLiveIndicator(int groupPosition, int childPosition);
}
