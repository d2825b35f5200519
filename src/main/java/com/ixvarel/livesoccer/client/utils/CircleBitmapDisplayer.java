/*
 * This is the image loader's display step. It draws a bitmap into a new square bitmap as a circle
 * and gives that to the target view. The square's side is the source's shorter edge. A shader,
 * shifted so the source is centred, paints the disc, and an optional border is drawn just inside
 * its edge.
 */
package com.ixvarel.livesoccer.client.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the image cropped to its centred circle, with a border of the given colour and width in px.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	private final int strokeColor;
	private final int strokeWidth;

	public CircleBitmapDisplayer(int strokeColor, int strokeWidth) {
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// For example, a 200x120 source gives a 120 px square with radius 60.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		float radius = size / 2f;
		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);

		// CLAMP never shows, because the centred square always lies inside the source.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Moves the source centre onto the square centre: for 200x120 the shift is (-40, 0),
		// cropping 40 px from each side.
		matrix.setTranslate((size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		canvas.drawCircle(radius, radius, radius, paint);

		// A width of 0 or less draws no border.
		if (strokeWidth > 0) {
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setColor(strokeColor);
			stroke.setStrokeWidth(strokeWidth);
			// The radius shrinks by half the width because a stroke is centred on its path: width
			// 4 on radius 60 draws at 58 and covers 56 to 60, inside the bitmap.
			canvas.drawCircle(radius, radius, radius - strokeWidth / 2f, stroke);
		}
		imageAware.setImageBitmap(circle);
	}
}
