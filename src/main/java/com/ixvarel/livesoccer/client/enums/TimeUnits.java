/*
 * Time units from milliseconds up to hours, ordered smallest to largest.
 */
package com.ixvarel.livesoccer.client.enums;

public enum TimeUnits {
	MILLIS,
	SECONDS,
	MINUTES,
	HOURS
}
