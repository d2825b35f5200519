/*
 * Maps each photo size constant to the text that getValue returns, e.g. Photo150x150 gives "150".
 */
package com.ixvarel.livesoccer.client.core.enums;

/**
 * Person photo sizes; the value is the size segment of the photo URL, as in the placeholder files
 * players/50.png and 150.png.
 */
public enum PersonPhotoSize {
	Photo50x50("50"), Photo150x150("150");

	private String value;

	private PersonPhotoSize(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
