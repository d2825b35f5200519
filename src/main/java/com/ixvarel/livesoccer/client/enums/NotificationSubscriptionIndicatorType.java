/*
 * Eleven constants naming notification kinds, with no extra data.
 */
package com.ixvarel.livesoccer.client.enums;

public enum NotificationSubscriptionIndicatorType {
	START_MATCH, END_GAME, GOALS, YELLOW_CARDS, RED_CARDS, SUBSTITUTIONS, MATCH_PERIOD, TRANSFERS, VIDEO_GOAL, VIDEO_MOMENT, LINEUPS
}
