/*
 * Inflates a layout without a parent, preferring the application context unless isSlidingMenu is
 * set, and falls back to an empty FrameLayout so a non-null context always yields some view.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class LayoutInflaterUtil {
	
	public static final String TAG = LayoutInflaterUtil.class.getSimpleName();
	

	/**
	 * A null context returns null. Because no parent is passed, layout parameters on the XML root
	 * are not applied.
	 */
	public static View layoutInflater(Context mContext, int layoutId, boolean isSlidingMenu){
		View view = null;
		if(mContext != null){
			if(!isSlidingMenu){
				Context applicationContext = null;
					applicationContext = mContext.getApplicationContext();
				if (applicationContext != null) {
					try {
						// Try the application context first
						view = LayoutInflater.from(applicationContext).inflate(layoutId, null);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
						view = null;
					}
				}
				// Reached when the application context is null or inflating with it threw.
				if (view == null) {
					try {
						view = LayoutInflater.from(mContext).inflate(layoutId, null);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}else{
				try {
					view = LayoutInflater.from(mContext).inflate(layoutId, null);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			if(view == null){
				try {
					view = new FrameLayout(mContext);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
		return view;
	}


	/**
	 * Defaults to the path that tries the application context first.
	 */
	public static View layoutInflater(Context mContext, int layoutId){
		return layoutInflater(mContext, layoutId, false);
	}

}
