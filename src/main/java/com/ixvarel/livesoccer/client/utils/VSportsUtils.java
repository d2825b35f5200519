/*
 * Checks whether a competition or team id appears in the configuration's video lists; a missing
 * list means no videos.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;

import java.util.List;

/**
 * Video coverage from the configuration's coverage section.
 */
public class VSportsUtils {

	public static boolean hasCompetitionsVideos(Context context, String competitionId) {
		List<String> competitions = AppConfigurationsManager.getCompetitionsWithVideos(context);
		// Ids are matched by string equality.
		return competitions != null && competitions.contains(competitionId);
	}

	public static boolean hasTeamVideo(Context context, String teamId) {
		List<String> teams = AppConfigurationsManager.getCoverageTeamsWithVideos(context);
		return teams != null && teams.contains(teamId);
	}
}
