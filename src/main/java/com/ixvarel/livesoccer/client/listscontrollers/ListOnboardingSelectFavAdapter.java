/*
 * Adapter for the onboarding favourite-selection lists, fixing their row view types at three.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;

public class ListOnboardingSelectFavAdapter extends ListLiveSoccerBaseAdapter{

	/**
	 * Team and competition constants share the values 0 and 1, while the separator is 2.
	 */
	public static final int TYPE_VIEW_TEAM_SELECT 				= 0;
	public static final int TYPE_VIEW_TEAM_SEARCH_SELECT 		= 1;

	public static final int TYPE_VIEW_COMPETITION_SELECT 		= 0;
	public static final int TYPE_VIEW_COMPETITION_SEARCH_SELECT = 1;
	public static final int TYPE_VIEW_SEPARATOR_ITEM 			= 2;
	public static final int TYPE_VIEW_COUNTER					= 3;
		
	public ListOnboardingSelectFavAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Android expects every item type to lie in 0 to count-1. TYPE_VIEW_COUNTER is 3, which covers
	 * types 0, 1 and 2.
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_VIEW_COUNTER;
	}
}
