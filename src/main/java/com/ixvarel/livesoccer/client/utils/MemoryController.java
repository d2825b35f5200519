/*
 * Helpers that let screens drop what keeps them in memory: reading a weak context reference and
 * tearing down a view tree.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

public class MemoryController {

	/**
	 * Null when the reference was dropped or its context collected.
	 */
	public static Context getContextFromWeakReference(WeakReference<Context> reference) {
		return reference != null ? reference.get() : null;
	}

	/**
	 * Detaches the drawables of the view and its children and removes the children, so the tree
	 * no longer holds images or the activity.
	 */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// A drawable holds its view as callback and the view holds its context; clearing the
			// callback breaks that chain.
			view.getBackground().setCallback(null);
		}
		// An AdapterView does not support removeAllViews
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited before removeAllViews, which would otherwise empty the loop.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}
}
