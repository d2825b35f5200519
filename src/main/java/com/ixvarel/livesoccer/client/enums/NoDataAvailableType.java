/*
 * Kinds of missing content, from stats to news, plus a GENERIC fallback case.
 */
package com.ixvarel.livesoccer.client.enums;

public enum NoDataAvailableType {
	NO_STATS,
	NO_EVENTS,
	NO_MATCHES,
	NO_LIVE_MATCHES,
	NO_TABLE,
	NO_COMPETITIONS,
	NO_VIDEOS,
	NO_VIDEOS_PLAYER,
	NO_VIDEOS_FILTER_GOALS,
	NO_VIDEOS_FILTER_MOMENTS,
	NO_PHOTOS_AVAILABLE,
	NO_NEWS,
	GENERIC
}
