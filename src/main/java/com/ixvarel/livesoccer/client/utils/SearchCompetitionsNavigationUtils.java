/*
 * Opens FavoriteCompetitionsActivity, either on its teams tab with a custom title or with no
 * extras.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.content.Intent;

import com.ixvarel.livesoccer.client.FavoriteCompetitionsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;

public class SearchCompetitionsNavigationUtils {
	
	/**
	 * Opens the favorite competitions screen on the teams tab
	 * @param context
	 */
	public static void startSearchMoreTeams(Context context){
		Intent intent = new Intent(context, FavoriteCompetitionsActivity.class);
		// A new task is required when the context is not an Activity, which lets these helpers be
		// called from any Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_COMPETITION_OPEN_TEAM_TAB", true);
		intent.putExtra("EXTRA_ACTION_BAR_TITLE_RES", R.string.actionbar_navigation_competitions_add_teams);
		// The navigation type is sent as an enum ordinal, so reordering NavigationDrawerType
		// changes what the receiver decodes.
		intent.putExtra("EXTRA_ACTION_BAR_NAVIGATION_TYPE",
				MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU.ordinal());
		context.startActivity(intent);
	}

	public static void startSearchMoreCompetitions(Context context) {
		Intent intent = new Intent(context,FavoriteCompetitionsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
