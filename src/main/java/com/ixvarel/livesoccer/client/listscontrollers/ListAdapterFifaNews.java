/*
 * Lists RSS news items, one row per item, or a single add-more row when there are none. Each row
 * is a ListIndicator that builds its own view. A row's selection callback records the chosen
 * position in itemSelected.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.rssfeed.RssItem;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterFifaNews extends BaseAdapter implements
		ListRssItemIndicator.ListRssItemIndicatorOnClick {

	private Context mContext;
	private List<ListIndicator> listIndicators;
	/**
	 * Position of the last selected item, or -1 before any selection.
	 */
	private int itemSelected;

	public ListAdapterFifaNews(Context context) {
		mContext = context;
		itemSelected = -1;
		listIndicators = new ArrayList<ListIndicator>();
	}

	public void setListRssItems(List<RssItem> rssItems,
			ListAddMoreItemIndicator.ListAddMoreItemIndicatorTriggered listAddMoreItemIndicatorTriggered) {
		if (listIndicators == null) {
			listIndicators = new ArrayList<ListIndicator>();
		} else {
			listIndicators.clear();
		}
		// An empty or null list of items shows a single add-more row, but only when a listener is
		// given. Without a listener the list stays empty.
		if (rssItems != null && !rssItems.isEmpty()) {
			for (RssItem rssItem : rssItems) {
				ListIndicator rssItemIndicator = new ListRssItemIndicator(
						rssItem, this);
				listIndicators.add(rssItemIndicator);
			}
		} else if (listAddMoreItemIndicatorTriggered != null) {
			ListAddMoreItemIndicator listAddMoreItemIndicator = new ListAddMoreItemIndicator(
					2,
					R.string.worldcup_news_my_teams_add_more,
					listAddMoreItemIndicatorTriggered);
			listIndicators.add(listAddMoreItemIndicator);
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		if (listIndicators != null) {
			return listIndicators.size();
		}
		return 0;
	}

	@Override
	public ListIndicator getItem(int position) {
		// A position past the end returns null, and getView then hands back convertView unchanged.
		if (listIndicators != null && position < listIndicators.size()) {
			return listIndicators.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListIndicator listIndicator = getItem(position);
		if (listIndicator != null) {
			// The indicator inflates a new row or reuses the recycled one itself.
			convertView = listIndicator.createLayout(mContext, convertView, -1,
					position);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// The list view keeps three pools of recycled rows, so each row's type must be 0, 1 or 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	public int getItemSelected() {
		return itemSelected;
	}

	public void setItemSelected(int itemSelected) {
		this.itemSelected = itemSelected;
	}

	@Override
	public void onRssItemSelected(int position) {
	 itemSelected = position;
		
	}

}
