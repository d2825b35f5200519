/*
 * Shows a list of head-to-head matches, with one ListMatchH2HIndicator row per match that builds
 * its own view.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterH2HMatches extends BaseAdapter {

	private List<ListMatchH2HIndicator> listIndicator;
	private Context context;

	public ListAdapterH2HMatches(Context context) {
		this.context = context;
		this.listIndicator = new ArrayList<ListMatchH2HIndicator>();
	}

	public ListAdapterH2HMatches(Context context, List<Match> matches) {
		this.context = context;
		this.listIndicator = new ArrayList<ListMatchH2HIndicator>();
		setListH2HMatches(matches);
	}

	/**
	 * Matches are appended after the rows already present, and the list view is not notified.
	 */
	public void setListH2HMatches(List<Match> matches) {

		if (matches != null) {

			for (Match match : matches) {
				listIndicator.add(new ListMatchH2HIndicator(match));	
			}
		}
	}

	@Override
	public int getCount() {
		return listIndicator.size();
	}

	@Override
	public ListIndicator getItem(int position) {
		// A position past the end returns the last row, and only an empty list gives null. For
		// example, with 3 rows, position 5 gives the row at index 2.
		if (listIndicator != null && position < listIndicator.size()) {
			return listIndicator.get(position);
		} else if (listIndicator != null && listIndicator.size() > 0) {
			return listIndicator.get(listIndicator.size() - 1);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListIndicator listIndicator = getItem(position);
		if (listIndicator != null) {
			convertView = listIndicator.createLayout(context, convertView, -1,
					position);

		} else if (convertView == null) {
			convertView = new View(context);
		}
		return convertView;
	}

}
