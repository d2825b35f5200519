package com.ixvarel.livesoccer.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose stretching (fitXY) can be turned off, e.g. for portrait photos, which are
 * then shown whole and centred.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFitXYAtivated(boolean fitXYActivated) {
		setScaleType(fitXYActivated ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
	}
}
