/*
 * Shows a fixed string resource as a separator row in a list. It reuses a recycled view when one
 * is given and reports the view type passed to its constructor, while its tag and memory hooks do
 * nothing.
 */
package com.ixvarel.livesoccer.client.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

public class LiveMatchesMenuSeparatorIndicator implements ListIndicator{
	private int typeView;
	private int resText;
	
	public LiveMatchesMenuSeparatorIndicator(int typeView, int resText) {
		this.typeView = typeView;
		this.resText = resText;
	}
	
	@Override
	public View createLayout(Context context, View convertView, int index_layout, int colorPosition) {
		// A recycled view is used as it is, so it must come from the same separator layout, or the
		// lookup below finds no text view.
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_filter_item_separator, null);
		}
		TextView tvSeparator = (TextView)convertView.findViewById(R.id.tvMenuFilterItemSeparatorText);
		tvSeparator.setText(resText);
		return convertView;
	}
	@Override
	public int getType() {
		return typeView;
	}
	@Override
	public String getTag() {
		return null;
	}
	@Override
	public void setTag(String tag) {
		
	}
	@Override
	public void clearMemory() {
		
	}

}
