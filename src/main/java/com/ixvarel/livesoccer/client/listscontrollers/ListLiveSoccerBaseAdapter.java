/*
 * A list adapter whose rows are ListIndicator objects that build their own views. Items given to
 * addItems go into a staging list, and the overridden notifyDataSetChanged copies that list into
 * the visible one. getCount, getItem and getView therefore see new items only after that call.
 * While drawing rows, getView asks the handler for more data when the row is exactly one page from
 * the end, unless noMoreToLoad is set. getViewTypeCount uses the value from setViewTypesCounter
 * when it is positive.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;

import java.util.ArrayList;
import java.util.List;

public class ListLiveSoccerBaseAdapter extends BaseAdapter {

	private Context context;
	private List<ListIndicator> listIndicators;
	private List<ListIndicator> listIndicatorsToUpdate;
	private ListLiveSoccerBaseAdapterHandler listener;
	/**
	 * When true, getView stops asking the handler for more rows; the constructors and cleanAdapter
	 * reset it to false.
	 */
	private boolean noMoreToLoad;
	/**
	 * Zero means getViewTypeCount falls back to BaseAdapter's own count.
	 */
	private int viewTypesCounter = 0;

	public ListLiveSoccerBaseAdapter(Context context) {
		listIndicators = new ArrayList<ListIndicator>();
		listIndicatorsToUpdate = new ArrayList<ListIndicator>();
		this.context = context;
		this.noMoreToLoad = false;
	}

	public ListLiveSoccerBaseAdapter(Context context,
			ListLiveSoccerBaseAdapterHandler listener) {
		listIndicators = new ArrayList<ListIndicator>();
		listIndicatorsToUpdate = new ArrayList<ListIndicator>();
		this.context = context;
		this.listener = listener;
		this.noMoreToLoad = false;
	}

	/**
	 * Does not empty the rows itself: it re-enables loading, then notifyDataSetChanged replaces
	 * the visible rows with the staging list. addItems clears the staging list before calling
	 * this, so the old rows drop out.
	 */
	public void cleanAdapter() {
		if (listIndicators == null) {
			listIndicators = new ArrayList<ListIndicator>();
		}
		this.noMoreToLoad = false;
		notifyDataSetChanged();
	}

	/*
	 * Queues the item; it becomes visible on the next notifyDataSetChanged.
	 */
	private void addItem(ListIndicator item) {
		if (listIndicatorsToUpdate == null) {
			listIndicatorsToUpdate = new ArrayList<ListIndicator>();
		}
		listIndicatorsToUpdate.add(item);
	}

	/**
	 * A null list is ignored entirely. With clean false the items are appended to the staging
	 * list; with clean true they replace it. Example: staging holds 3 items and 2 are added; the
	 * visible count becomes 5, or 2 with clean true. With clean true, cleanAdapter first notifies
	 * with an empty list, then the notify at the end shows the new items.
	 */
	public void addItems(List<ListIndicator> items, boolean clean) {
		if (items != null) {
			if (listIndicators == null) {
				listIndicators = new ArrayList<ListIndicator>();
			}
			if (listIndicatorsToUpdate == null) {
				listIndicatorsToUpdate = new ArrayList<ListIndicator>();
			} else if (clean) {
				listIndicatorsToUpdate.clear();
			}
			if (clean) {
				cleanAdapter();
			}
			for (ListIndicator item : items) {
				addItem(item);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int size = 0;
		if (listIndicators != null) {
			size = listIndicators.size();
		}
		return size;
	}

	@Override
	public ListIndicator getItem(int position) {
		// Positions at or beyond the size yield null, which getView and getItemViewType handle.
		if (listIndicators != null && position < listIndicators.size()) {
			return listIndicators.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		// Fires only on one exact row. Example: a page of 20 and 40 rows triggers when row 20 is
		// drawn (40 - 20 = 20). It can fire again each time that row is redrawn, until the count
		// changes or noMoreToLoad is set.
		if (!isNoMoreToLoad()
				&& getCount() - position == AppConfigurationsManager
						.getPaginationElementsPerPage(context)) {
			if (listener != null) {
				listener.shouldLoadMoreComments();
			}
		}
		ListIndicator indicator = getItem(position);
		if (indicator != null) {
			// Passes -1 as the index and the position as the last argument.
			return indicator.createLayout(context, paramView, -1, position);
		} else {
			// An empty view stands in when no item exists at this position.
			return new View(context);
		}
	}

	@Override
	public int getItemViewType(int position) {
		ListIndicator listIndicator = getItem(position);
		if (listIndicator != null) {
			return listIndicator.getType();
		} else {
			// A missing item reports view type 0.
			return 0;
		}
	}

	public boolean isNoMoreToLoad() {
		return noMoreToLoad;
	}

	public void setNoMoreToLoad(boolean noMoreComment) {
		this.noMoreToLoad = noMoreComment;
	}

	@Override
	public void notifyDataSetChanged() {
		// The staging items are copied rather than shared, so later addItem calls leave the
		// visible rows alone until the next notify.
		if (listIndicatorsToUpdate != null) {
			listIndicators.clear();
			listIndicators.addAll(listIndicatorsToUpdate);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// A counter of 0 or below keeps the BaseAdapter default.
		if (viewTypesCounter > 0) {
			return viewTypesCounter;
		} else {
			return super.getViewTypeCount();
		}
	}

	public interface ListLiveSoccerBaseAdapterHandler {
		public void shouldLoadMoreComments();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setViewTypesCounter(int viewTypesCounter) {
		this.viewTypesCounter = viewTypesCounter;
	}

	/**
	 * Searches the visible rows in order, ignoring case, and returns the first match. A null tag,
	 * or no match, gives -1. Rows whose tag is null are skipped.
	 */
	public int getPositionByTag(String tagToSearch) {
		if (tagToSearch != null && listIndicators != null) {
			for (int i = 0; i < listIndicators.size(); i++) {
				if (listIndicators.get(i).getTag() != null
						&& listIndicators.get(i).getTag()
								.equalsIgnoreCase(tagToSearch)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Passes clearMemory to every visible indicator; the rows stay in the adapter.
	 */
	public void clearMemory() {
		if (this.listIndicators != null && !this.listIndicators.isEmpty()) {
			for (ListIndicator listIndicator : this.listIndicators) {
				listIndicator.clearMemory();
			}
		}
	}

	/**
	 * Returns the live visible list rather than a copy.
	 */
	public List<ListIndicator> getListIndicators() {
		return listIndicators;
	}
}
