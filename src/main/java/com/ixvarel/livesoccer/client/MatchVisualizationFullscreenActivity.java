package com.ixvarel.livesoccer.client;

import android.content.Context;

public class MatchVisualizationFullscreenActivity extends BaseLiveSoccerCleanActivity {

	private static final String TAG = "MatchVisualizationFullscreenActivity";


	/**
	 * The method body is empty, so calling it opens no screen for any match or source type.
	 */
	public static void startMatchVisualizationActivity(Context context, String matchID, MatchVisualizationOpenFromType openFromType) {
	}

	/**
	 * Enum for define from match list or details screen
	 * opened MatchVisualizationFullscreenActivity
	 *
	 */
	public enum MatchVisualizationOpenFromType {
		/**
		 * Tells whether the screen was opened from the match details or the match list.
		 */
		MATCH_DETAILS, MATCH_LIST
	}
}
