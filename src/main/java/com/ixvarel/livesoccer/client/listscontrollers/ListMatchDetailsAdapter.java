/*
 * Plain adapter over ListIndicator rows, filled with addItem or addItemIndex; each row builds its
 * own view. Unlike the staging adapter, changes go straight into the visible list. The caller must
 * still call notifyDataSetChanged for the list to redraw.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ListMatchDetailsAdapter extends BaseAdapter {
	
	private List<ListIndicator> listIndicators;

	private Context context;

	public ListMatchDetailsAdapter(Context context){
		listIndicators = new ArrayList<ListIndicator>();
		
		this.context = context;
	}

	public void addItem(ListIndicator item) {
		listIndicators.add(item);	
	}
	
	/**
	 * The index must be between 0 and the size, inclusive, or List.add throws.
	 */
	public void addItemIndex(int index, ListIndicator item) {
		listIndicators.add(index, item);
	}

	@Override
	public int getCount() {
		return listIndicators.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check: an out-of-range position throws.
		return listIndicators.get(position);
	}



	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		// Passes -1 as the index and the position as the last argument.
		return listIndicators.get(position).createLayout(context, convertView, -1, position);
	}
}
