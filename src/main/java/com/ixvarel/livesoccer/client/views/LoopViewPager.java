package com.ixvarel.livesoccer.client.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.listscontrollers.HighlightCarouselFragmentAdapter;

/**
 * A ViewPager that loops. Its adapter holds a clone of the last page first and a clone of the
 * first page last, and leaves the two out of getCount (see HighlightCarouselFragmentAdapter); the
 * pager shows them and, when one is settled on, jumps to its original.
 */
public class LoopViewPager extends ViewPager {

	private static final int FAKE_ITEMS_NUM = HighlightCarouselFragmentAdapter.FAKE_ITEMS_NUM;

	private boolean boundaryCaching;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				int count = getAdapter() != null ? getAdapter().getCount() : 0;
				// Only with clones, i.e. at least two real pages
				if (state == SCROLL_STATE_IDLE && count > FAKE_ITEMS_NUM + 1) {
					if (getCurrentItem() == 0) {
						setCurrentItem(count - FAKE_ITEMS_NUM, false);
					} else if (getCurrentItem() == count - 1) {
						setCurrentItem(1, false);
					}
				}
			}
		});
	}

	/**
	 * Keeps the pages at both ends alive when they go off screen, so the jump between a clone and
	 * its original does not rebuild them.
	 */
	public void setBoundaryCaching(boolean boundaryCaching) {
		this.boundaryCaching = boundaryCaching;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// The pages of a replaced adapter are destroyed, none is kept at the ends
		PagerAdapter old = getAdapter();
		boolean caching = boundaryCaching;
		boundaryCaching = false;
		super.setAdapter(adapter != null ? new LoopAdapterWrapper(adapter) : null);
		boundaryCaching = caching;
		if (old instanceof LoopAdapterWrapper) {
			((LoopAdapterWrapper) old).destroyCachedItems();
		}
		showFirstPage();
	}

	/**
	 * Moves off the clone of the last page onto the first real one.
	 */
	private void showFirstPage() {
		if (getCurrentItem() == 0 && getAdapter() != null && getAdapter().getCount() > FAKE_ITEMS_NUM + 1) {
			setCurrentItem(1, false);
		}
	}

	/**
	 * Shows all pages of the wrapped adapter, clones included, at the same positions.
	 */
	private class LoopAdapterWrapper extends PagerAdapter {

		private final PagerAdapter adapter;
		private final SparseArray<Object> cachedItems = new SparseArray<>();

		LoopAdapterWrapper(PagerAdapter adapter) {
			this.adapter = adapter;
		}

		private boolean isBoundary(int position) {
			int count = getCount();
			return position <= 1 || position >= count - FAKE_ITEMS_NUM;
		}

		@Override
		public int getCount() {
			return Math.max(0, adapter.getCount() + FAKE_ITEMS_NUM);
		}

		void destroyCachedItems() {
			if (cachedItems.size() > 0) {
				adapter.startUpdate(LoopViewPager.this);
				for (int i = 0; i < cachedItems.size(); i++) {
					adapter.destroyItem(LoopViewPager.this, cachedItems.keyAt(i), cachedItems.valueAt(i));
				}
				adapter.finishUpdate(LoopViewPager.this);
				cachedItems.clear();
			}
		}

		@Override
		public void notifyDataSetChanged() {
			// The cached pages belong to the old data
			destroyCachedItems();
			boolean caching = boundaryCaching;
			boundaryCaching = false;
			super.notifyDataSetChanged();
			boundaryCaching = caching;
			showFirstPage();
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			Object item = cachedItems.get(position);
			if (item != null) {
				cachedItems.remove(position);
				return item;
			}
			return adapter.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			if (boundaryCaching && isBoundary(position)) {
				cachedItems.put(position, object);
			} else {
				adapter.destroyItem(container, position, object);
			}
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return adapter.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			return adapter.getItemPosition(object);
		}

		@Override
		public void startUpdate(@NonNull ViewGroup container) {
			adapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(@NonNull ViewGroup container) {
			adapter.finishUpdate(container);
		}

		@Override
		public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			adapter.setPrimaryItem(container, position, object);
		}

		@Override
		public Parcelable saveState() {
			return adapter.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			adapter.restoreState(state, loader);
		}
	}
}
