/*
 * Static helpers insert a live-or-video bar indicator into a list of list indicators at a given
 * index and take it out again, each reporting success as a boolean and turning any exception into
 * false.
 */
package com.ixvarel.livesoccer.client.bars;

import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListBarLiveOrVideoIndicator;

import java.util.List;

public class BarLiveListsController {
	public static boolean addBarLive(ListBarLiveOrVideoIndicator barLive, int position, List<ListIndicator> items, 
		ListBarLiveOrVideoIndicator targetBarLive, List<ListIndicator> targetList) {
		boolean result = false;
		
		try {
			// A position equal to the size appends; a negative position throws inside the try and
			// yields false.
			if(items != null && position <= items.size()){
				items.add(position, barLive);
				result = true;
			}
		}
		catch(Exception ex) { 
		}
		
		return result;
	}
	
	public static boolean removeBarLive(ListBarLiveOrVideoIndicator barLive, List<ListIndicator> items) {
		boolean result = false;
		
		try {
			if(barLive != null && items != null && !items.isEmpty()) {
				result = items.remove(barLive); 
				// Runs after result is set and whether or not the bar was in the list, so a
				// failure here is swallowed and the removal outcome is still returned.
				barLive.getListMatchIndicatorBarLiveFixed().setListBarLiveOrVideoIndicator(null);
			}				
		}
		catch (Exception ex) {
		}
		
		return result;
	} 
}
