package com.ixvarel.livesoccer.client.interfaces;

import android.content.Context;
import android.view.View;

/**
 * One row of a list adapter, able to build or reuse its own view.
 */
public interface ListIndicator {
	/**
	 * convertView may be a recycled view of the same type, or null when a new one must be
	 * inflated; childPosition is -1 for group rows.
	 */
	public View createLayout(Context context, View convertView, int groupPosition, int childPosition);
	/**
	 * Return the type of the list indicator
	 * @return
	 */
	public int getType();
	
	/**
	 * Optional identifier for the row; implementations may return null.
	 */
	public String getTag();
	
	public void setTag(String tag);
	
	/**
	 * Releases views or bitmaps held by the row.
	 */
	public void clearMemory();
}
