/*
 * Lays out share choices two per row for a list view. The given items are sorted so any named
 * "facebook" (ignoring case) comes first and the rest follow by name. They are then packed in
 * pairs into rows that all carry this adapter's content type and the caller's listener.
 * clearMemory releases the context and every row when the list is done.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.entities.ShareChoiceItemEntity;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class has the responsibility of populating the different share choice
 * items on a List
 */
public class ListAdapterShareChoices extends BaseAdapter
{
	
	private Context mContext;

	private List<ListIndicator> listIndicators;
	
	private ListShareChoiceItemIndicator.ShareContentType shareContentType;

	/**
	 * Names other than "facebook" are compared case-sensitively, so upper-case names sort before
	 * lower-case ones.
	 */
	public static final Comparator<ShareChoiceItemEntity> SHARE_ITEMS_COMPARATOR = new Comparator<ShareChoiceItemEntity>()
	{
		@Override
		public int compare(ShareChoiceItemEntity first,
				ShareChoiceItemEntity second)
		{
			if (first.getName().equalsIgnoreCase("facebook"))
			{
				return -1;
			}
			else if (second.getName().equalsIgnoreCase("facebook"))
			{
				return 1;
			}
			else
			{
				return first.getName().compareTo(second.getName());
			}
		}

	};

	public ListAdapterShareChoices(Context context, ListShareChoiceItemIndicator.ShareContentType shareContentType)
	{
		this.mContext = context;
		this.listIndicators = new ArrayList<ListIndicator>();
		this.shareContentType = shareContentType;
	}

	/**
	 * Five sorted items give three rows: [1,2], [3,4], [5] with no second entry. A row is added to
	 * the list as soon as it gets its first item, and a null item list leaves the adapter empty
	 * but still refreshes it.
	 */
	public void setListShareChoices(List<ShareChoiceItemEntity> shareChoiceItems, ListShareChoiceItemIndicator.OnListShareItemListener listener)
	{
		if (listIndicators == null)
		{
			this.listIndicators = new ArrayList<ListIndicator>();
		}
		else
		{
			listIndicators.clear();
		}

		ListShareChoiceItemIndicator listShareChoiceIndicator = null;

		if (shareChoiceItems != null)
		{
			// Sorts the caller's list in place, so the caller sees the new order too.
			Collections.sort(shareChoiceItems, SHARE_ITEMS_COMPARATOR);
			listShareChoiceIndicator = new ListShareChoiceItemIndicator();
			for (ShareChoiceItemEntity shareChoiceItem : shareChoiceItems)
			{
				if (listShareChoiceIndicator.getShareChoiceItemEntityFirst() == null)
				{
					listShareChoiceIndicator.setShareChoiceItemEntityFirst(shareChoiceItem);
					this.listIndicators.add(listShareChoiceIndicator);
				}
				else if (listShareChoiceIndicator.getShareChoiceItemEntitySecond() == null)
				{
					listShareChoiceIndicator.setShareChoiceItemEntitySecond(shareChoiceItem);
				}
				else
				{
					listShareChoiceIndicator = new ListShareChoiceItemIndicator();
					listShareChoiceIndicator.setShareChoiceItemEntityFirst(shareChoiceItem);
					this.listIndicators.add(listShareChoiceIndicator);
				}
				// Repeated on every pass, so the last row gets the type and listener even when it
				// holds only one item.
				listShareChoiceIndicator.setShareContentType(shareContentType);
				listShareChoiceIndicator.setOnListShareItemListener(listener);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return listIndicators.size();
	}

	@Override
	public ListIndicator getItem(int index)
	{
		// Not range-checked: an index outside the list throws instead of returning null.
		return listIndicators.get(index);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListIndicator indicator = getItem(position);
		if (indicator != null)
		{
			return indicator.createLayout(mContext, convertView, -1, position);
		}
		return convertView;
	}
	
	/**
	 * After this call the context is null, so the adapter must not draw rows again unless a new
	 * context is set some other way.
	 */
	public void clearMemory() {
		this.mContext = null;
		if (listIndicators != null) {
			for (ListIndicator listIndicator : listIndicators) {
				listIndicator.clearMemory();
			}
			listIndicators.clear();
		}
	}
	
}
