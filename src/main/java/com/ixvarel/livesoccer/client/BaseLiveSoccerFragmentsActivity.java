/*
 * Holds the tab state of a pager screen. Subclasses call setDefaultTab, then
 * initViewPagerConfiguration with a filled adapter, and may call finalizedTabCreation after
 * changing the adapter; openTab does nothing before the adapter is set. currentTab is the index
 * both the title strip and the page listener read. Title views are rebuilt from the adapter's
 * titles and marked selected by index, so strip child i stands for page i.
 */
package com.ixvarel.livesoccer.client;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseFragmentPagerAdapter;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;

/**
 * Base of the tabbed screens (match, team, competitions, person): a pager over the fragments of a
 * {@link BaseFragmentPagerAdapter} (layout_tabs_navigation) with a strip of tab titles above it.
 * The tab opened first is the fragment class of the EXTRA_TAB_NAVIGATION_OPEN extra, else the one
 * given to {@link #openTab(Class)}, else the default tab.
 */
public class BaseLiveSoccerFragmentsActivity extends BaseLiveSoccerActivity {

	/**
	 * The extra holds a fragment Class, which is Serializable and is read back with
	 * getSerializableExtra.
	 */
	public static final String EXTRA_TAB_NAVIGATION_OPEN = "EXTRA_TAB_NAVIGATION_OPEN";

	private ViewPager mViewPager;
	private BaseFragmentPagerAdapter mFragmentAdapter;
	/**
	 * When setDefaultTab is never called, the class stays null and the position 0.
	 */
	private Class<?> defaultTabClass;
	private int defaultTabPosition;
	/**
	 * onPageSelected reads this before overwriting it, so at that moment it still names the page
	 * being left.
	 */
	private int currentTab;

	/**
	 * The tab opened when the intent names none: the given fragment class, or the given position
	 * when the adapter has no such fragment.
	 */
	protected void setDefaultTab(Class<?> fragmentClass, int position) {
		defaultTabClass = fragmentClass;
		defaultTabPosition = position;
	}

	protected void initViewPagerConfiguration(BaseFragmentPagerAdapter adapter) throws Exception {
		// The layout set by the subclass must contain a ViewPager with id pager.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mFragmentAdapter = adapter;
		adapter.setContainer(mViewPager);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Read before currentTab changes, so from is the page being left; the report gets
				// null for it when that page has no fragment.
				FragmentsInterface from = mFragmentAdapter.getFragmentByPosition(currentTab);
				currentTab = position;
				selectTabTitle(position);
				FragmentsInterface to = mFragmentAdapter.getFragmentByPosition(position);
				if (to != null) {
					to.onFragmentSelected();
					AnalyticsUtils.reportNewScreen(BaseLiveSoccerFragmentsActivity.this, from != null ? from.getClass() : null, to.getClass());
				}
			}
		});
		// Titles are built before the first showTab, so selectTabTitle has views to mark.
		buildTabTitles();

		// Clamps the default into the adapter's range: position 5 with 3 pages becomes 2, and an
		// empty adapter gives max(-1, 0) = 0.
		int position = Math.min(defaultTabPosition, Math.max(adapter.getCount() - 1, 0));
		position = adapter.getFragmentPosition(defaultTabClass, position);
		// With no such extra, requested is null and the default position found above is the
		// fallback.
		Class<?> requested = (Class<?>) getIntent().getSerializableExtra(EXTRA_TAB_NAVIGATION_OPEN);
		showTab(adapter.getFragmentPosition(requested, position));
	}

	protected void openTab(Class<?> fragmentClass) {
		if (mFragmentAdapter != null) {
			// A class the adapter lacks keeps the current tab, since currentTab is given as the
			// fallback.
			showTab(mFragmentAdapter.getFragmentPosition(fragmentClass, currentTab));
		}
	}

	/**
	 * Ends the tab set-up: the strip follows the adapter (a tab may have been removed) and the open
	 * tab is told it is selected.
	 */
	protected void finalizedTabCreation() {
		if (mFragmentAdapter == null) {
			return;
		}
		buildTabTitles();
		// The open tab is clamped to the new page count: tab 3 after the adapter drops to 3 pages
		// becomes 2.
		showTab(Math.min(currentTab, Math.max(mFragmentAdapter.getCount() - 1, 0)));
		FragmentsInterface fragment = mFragmentAdapter.getFragmentByPosition(currentTab);
		if (fragment != null) {
			fragment.onFragmentSelected();
		}
	}

	private void showTab(int position) {
		currentTab = position;
		mViewPager.setCurrentItem(position, false);
		selectTabTitle(position);
	}

	private void buildTabTitles() {
		ViewGroup strip = (ViewGroup) findViewById(R.id.tabs_strip_container);
		if (strip == null) {
			return;
		}
		// Clearing first keeps a rebuild from adding a second set of titles.
		strip.removeAllViews();
		for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
			final int position = i;
			TextView title = (TextView) getLayoutInflater().inflate(R.layout.tabs_strip_title, strip, false);
			title.setText(mFragmentAdapter.getListTitles().get(i));
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Scrolls smoothly; the page listener then updates currentTab and the strip.
					mViewPager.setCurrentItem(position);
				}
			});
			strip.addView(title);
		}
		selectTabTitle(currentTab);
	}

	private void selectTabTitle(int position) {
		ViewGroup strip = (ViewGroup) findViewById(R.id.tabs_strip_container);
		if (strip != null) {
			for (int i = 0; i < strip.getChildCount(); i++) {
				strip.getChildAt(i).setSelected(i == position);
			}
		}
	}

	/**
	 * Menu items the drawer does not handle go to the open tab.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer's own handling runs first; only unhandled items reach the open fragment.
		if (super.onOptionsItemSelected(item)) {
			return true;
		}
		FragmentsInterface fragment = mFragmentAdapter != null && mViewPager != null
				? mFragmentAdapter.getFragmentByPosition(mViewPager.getCurrentItem()) : null;
		return fragment != null && fragment.onBaseActivityOptionClick(item);
	}
}
