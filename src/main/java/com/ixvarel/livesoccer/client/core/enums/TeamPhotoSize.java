/*
 * Same scheme for team logos with three sizes; getValue returns the text, e.g. Photo75x75 gives
 * "75".
 */
package com.ixvarel.livesoccer.client.core.enums;

/**
 * Team logo sizes; the value is the size segment of the logo URL, as in the placeholder files
 * teams/30.png, 75.png and 150.png.
 */
public enum TeamPhotoSize {
	Photo30x30("30"), Photo75x75("75"), Photo150x150("150");

	private String value;

	private TeamPhotoSize(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
