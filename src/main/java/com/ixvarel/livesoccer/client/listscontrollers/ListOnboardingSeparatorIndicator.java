/*
 * Draws a titled separator row for the onboarding favourite lists. It reuses the given view when
 * there is one and otherwise inflates the separator layout.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

public class ListOnboardingSeparatorIndicator implements ListIndicator {

	private int typeView;
	/**
	 * A string resource id, not text. setText(int) resolves it, so it must name an existing
	 * string.
	 */
	private int resTitle;
	
	public ListOnboardingSeparatorIndicator(final int typeView, final int resTitle){
		this.typeView = typeView;
		this.resTitle = resTitle;
	}	

	@Override
	public View createLayout(final Context context, final View view, final int columns, final int width) {
		
		final View rowLayout;
		
		// A recycled view must be of this same layout, since its title view is cast and used
		// without a null check.
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			rowLayout = inflater.inflate(R.layout.onboarding_select_favs_separator_indicator, null);
		} else {
			rowLayout = view;
		}		

		final TextView txtView = (TextView) rowLayout.findViewById(R.id.tvOnboardingSeparatorTitle);
		txtView.setText(resTitle);
		

		return rowLayout;
	}
	@Override
	public int getType() {
		return typeView;
	}

	@Override
	public void clearMemory() {

	}

	@Override
	public void setTag(String tag) {
	}

	@Override
	public String getTag() {
		return null;
	}
}
