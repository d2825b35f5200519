/*
 * Builds the fixed list of rows for the live-matches filter popup: a separator and two favorites
 * options, then a separator and four match-status options, eight entries in that order. Separators
 * use MENU_ITEM_SEPARATOR_TYPE and options use MENU_ITEM_OPTION_TYPE, the two view types the
 * controller's adapter is set up for. Every option gets the same controller as both its click
 * callback and its selection callback.
 */
package com.ixvarel.livesoccer.client.menu;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.menu.LiveMatchesFilterController.FilterFavoritesType;
import com.ixvarel.livesoccer.client.menu.LiveMatchesFilterController.FilterMatchStatusType;

import java.util.ArrayList;
import java.util.List;

/**
 * Utils class containing common method to generate the live matches filter menu
 * 
 */
public class FilterOptionsGeneratorUtils {
	
	/**
	 * Generates list of indicators to show
	 */
	public static List<ListIndicator> generateFilterOptions(LiveMatchesFilterController callback) {
		
		// The order of this list is the display order, because the controller adds it to its
		// adapter as built.
		List<ListIndicator> listIndicators = new ArrayList<ListIndicator>();
		
    	listIndicators.add(new LiveMatchesMenuSeparatorIndicator(LiveMatchesFilterController.MENU_ITEM_SEPARATOR_TYPE, 
    			R.string.live_matches_menu_separator_title_my_favorites));
    	// Each option carries exactly one filter type and leaves the other null, which is how the
    	// controller's isSelected and onClickItem tell the two groups apart.
    	listIndicators.add(new LiveMatchesMenuItemIndicator(LiveMatchesFilterController.MENU_ITEM_OPTION_TYPE, 
    			FilterFavoritesType.MY_FAVORITES,
    			callback));

    	listIndicators.add(new LiveMatchesMenuItemIndicator(LiveMatchesFilterController.MENU_ITEM_OPTION_TYPE, 
    			FilterFavoritesType.ALL_TEAMS,
    			callback));
    	listIndicators.add(new LiveMatchesMenuSeparatorIndicator(LiveMatchesFilterController.MENU_ITEM_SEPARATOR_TYPE, 
    			R.string.live_matches_menu_separator_title));
    	listIndicators.add(new LiveMatchesMenuItemIndicator(LiveMatchesFilterController.MENU_ITEM_OPTION_TYPE, 
    			FilterMatchStatusType.ALL_MATCHES,
    			callback));

    	listIndicators.add(new LiveMatchesMenuItemIndicator(LiveMatchesFilterController.MENU_ITEM_OPTION_TYPE, 
    			FilterMatchStatusType.FIXTURE,
    			callback));

    	listIndicators.add(new LiveMatchesMenuItemIndicator(LiveMatchesFilterController.MENU_ITEM_OPTION_TYPE, 
    			FilterMatchStatusType.PLAYING,
    			callback));

    	listIndicators.add(new LiveMatchesMenuItemIndicator(LiveMatchesFilterController.MENU_ITEM_OPTION_TYPE, 
    			FilterMatchStatusType.ENDED,
    			callback));

    	return listIndicators;
	}

	public static void displayPopup() {
		
	}
}
