/*
 * Holds a flag's vertical offset, parsed from text plus FLAG_TOP_SPACE, and a Bitmap that callers
 * set later.
 */
package com.ixvarel.livesoccer.client.utils;

import android.graphics.Bitmap;

public class FlagMap {
	
	private final static int FLAG_TOP_SPACE = 2;
	
	private int coordinates;
	
	private Bitmap bitmap;
	
	public FlagMap(String coordinatesStr) {
		// For example "40" becomes 42; non-numeric text throws NumberFormatException.
		coordinates = Integer.parseInt(coordinatesStr) + FLAG_TOP_SPACE;
	}

	public int getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(int coordinates) {
		this.coordinates = coordinates;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
}
