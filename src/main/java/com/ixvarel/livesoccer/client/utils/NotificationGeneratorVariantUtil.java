/*
 * Builds the text for match status notifications and video notifications. It combines team names,
 * total scores from MatchUtils, a penalty shootout marker, and string resources with event minutes
 * and metadata. All methods are static and keep no state.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.enums.data.WinnerType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.notifications.VideoNotification;

public class NotificationGeneratorVariantUtil {
	
	private static final String PATTERN_VIDEO_NOTIFICATION_TITLE_TEAM_A = "VAR_TEAM_A";
	private static final String PATTERN_VIDEO_NOTIFICATION_TITLE_TEAM_B = "VAR_TEAM_B";
	
	/**
	 * Only a GAME_END group gives a score line; a null group or any other type gives "Alpha -
	 * Beta". match and both its teams must be non-null on every path.
	 */
	public static String getStatusNotificationTitle(Context context, MatchEventGroup group, Match match) {

		if (group != null) {
			if (group.getType() == MatchEventType.GAME_END) {
				String winnerTeamAPenaltySuffix = "";
				// "(P)" goes next to the winner's score only when that team has a non-empty
				// shootout score. Example: team A wins on penalties at 1-1, giving "Alpha (P) 1 -
				// 1 Beta"; if team B wins, it gives "Alpha 1 - 1 (P) Beta".
				if ((match.getTeamA().getPenaltyShootoutScore() != null && match.getTeamA().getPenaltyShootoutScore().length() > 0) && match.getWinner() == WinnerType.TEAM_A) {
					winnerTeamAPenaltySuffix = "(P) ";
				}

				String winnerTeamBPenaltySuffix = "";
				if ((match.getTeamB().getPenaltyShootoutScore() != null && match.getTeamB().getPenaltyShootoutScore().length() > 0) && match.getWinner() == WinnerType.TEAM_B) {
					winnerTeamBPenaltySuffix = " (P)";
				}

				return match.getTeamA().getTeamName() + " " + winnerTeamAPenaltySuffix + MatchUtils.getTotalScoreTeamA(match) + " - " + MatchUtils.getTotalScoreTeamB(match) + winnerTeamBPenaltySuffix + " " + match.getTeamB().getTeamName();

			}
		}

		return match.getTeamA().getTeamName() + " - " + match.getTeamB().getTeamName();
	}

	public static String getVideoNotificationTitle(Context context, Match match) {
		String title = context.getResources().getString(R.string.video_notification_title);
		// Without a match or either team, only the resource text is returned.
		if (match != null && match.getTeamA() != null && match.getTeamB() != null) {
			title += " " + match.getTeamA().getTeamName() + " - ";
			title += match.getTeamB().getTeamName();
		}
		return title;
	}

	/**
	 * GOAL and MOMENT build the same format and differ only in the label. Example: minute 90,
	 * extra 3, metadata "X" gives "<label> 90'+3' X". Minute 0 is printed but extra 0 is not. Any
	 * other type returns "".
	 */
	public static String getVideoNotificationDescription(Context context, VideoNotification notification, Match match) {
		String txt = "";
		switch (notification.getType()) {
			case GOAL:
				txt = context.getResources().getString(R.string.video_notification_description_goal);
				if (notification.getVideo().getMinute() != null && notification.getVideo().getMinute() >= 0) {
					txt += " " + notification.getVideo().getMinute() + "'";
					if (notification.getVideo().getMinuteExtra() != null && notification.getVideo().getMinuteExtra() > 0) {
						txt += "+" + notification.getVideo().getMinuteExtra() + "'";
					}
				}

				if (notification.getVideo().getMetadata() != null && notification.getVideo().getMetadata().length() > 0) {
					txt += " " + notification.getVideo().getMetadata();
				}
				break;

			case MOMENT:
				txt = context.getResources().getString(R.string.video_notification_description_moment);
				if (notification.getVideo().getMinute() != null && notification.getVideo().getMinute() >= 0) {
					txt += " " + notification.getVideo().getMinute() + "'";
					if (notification.getVideo().getMinuteExtra() != null && notification.getVideo().getMinuteExtra() > 0) {
						txt += "+" + notification.getVideo().getMinuteExtra() + "'";
					}
				}

				if (notification.getVideo().getMetadata() != null && notification.getVideo().getMetadata().length() > 0) {
					txt += " " + notification.getVideo().getMetadata();
				}
				break;
		}

		return txt;
	}
}
