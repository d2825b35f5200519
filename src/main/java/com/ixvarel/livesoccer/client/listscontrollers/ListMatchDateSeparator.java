/*
 * Builds a day heading row in a match list. It formats the stored epoch-millisecond date as the
 * full weekday, a two-digit day, the full month name and a four-digit year, in upper case, using
 * the calendar separator layout.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ListMatchDateSeparator implements ListIndicator {

	private long date;
	private int typeView;

	public ListMatchDateSeparator(long date, int typeView) {
		this.date = date;
		this.typeView = typeView;
	}

	@Override
	public ViewGroup createLayout(final Context context, View paramView,
			int index, int typeView) {

		if (paramView == null) {
			paramView = LayoutInflaterUtil.layoutInflater(
					context, R.layout.calendar_date_separator_indicator);
		}
		// A recycled view without this text view is returned unchanged.
		if (paramView.findViewById(R.id.tvCalendarDateSeparatorDateValue) != null) {
			// Uses the default locale and time zone, and builds a new formatter on each bind.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"EEEE, dd MMMM yyyy");
			((TextView) paramView
					.findViewById(R.id.tvCalendarDateSeparatorDateValue))
					.setText(formatter.format(new Date(date)).toUpperCase());
		}
		return (ViewGroup) paramView;
	}

	@Override
	public int getType() {
		// Uses the type stored by the constructor; the typeView argument of createLayout is
		// ignored.
		return typeView;
	}

	@Override
	public void clearMemory() {

	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String key) {

	}

}
