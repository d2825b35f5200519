package com.ixvarel.livesoccer.client.interfaces;

import com.ixvarel.livesoccer.client.listscontrollers.ListBarLiveOrVideoIndicator;

/**
 * Implemented by adapters that keep at most one live bar inserted among their match children,
 * addressed by group and child position.
 */
public interface BaseAdapterMatchChildsBarLiveFixed {
	/**
	 * Add bar live, if the previous list bar live is not null it remove the previous
	 * indicator and add the new one
	 * @param listBarLiveOrVideoIndicator
	 */
	void addBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator, int groupPosition, int childPosition);
	
	/**
	 * It removes the bar live and refresh the views
	 */
	void removeBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator, int groupPosition, int childPosition);
	
	/**
	 * Redraws the list after the bar live indicator was moved or removed.
	 */
	void refreshView();
}
