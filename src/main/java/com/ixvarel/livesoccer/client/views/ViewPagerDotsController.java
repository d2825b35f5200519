package com.ixvarel.livesoccer.client.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the dots drawables (potentially N number of dots) of a {@link ViewPager}, placed in a {@link ViewGroup}.
 * When the page of the {@link ViewPager} changes, the active dot changes as well.
 * The initiation of this {@link ViewPagerDotsController} instance requires a {@link ViewPager}, {@link ViewGroup} and number of dots,
 * via {@link #initViewPagerIndicator(Context, ViewPager, ViewGroup, int)}.
 */
public class ViewPagerDotsController {
	
	/** Listener on a page change, receiving the new page selected. */
	public interface ViewPagerPageChangeListener{
		public void onPageChange(int newPage);
	}
	
	private static final String TAG = "ViewPagerDotsController";
	
	private List<ImageView> listDotsIndicators;
	
	private int currentSelected;
	
	/** Listener to be triggered when the active page is changed, via OnPageChangeListener.*/
	private ViewPagerPageChangeListener listener;		
	
	/** Initiate a ViewPager dot control instance.*/
	public ViewPagerDotsController() {
		listDotsIndicators = new ArrayList<ImageView>();
		// -1 means no dot is selected yet.
		currentSelected = -1;
	}
	
	/** Initialize page indicator. This method will remove the current dot drawables.
	 * @param context user Context
	 * @param viewPager {@link ViewPager} to listen for page changes
	 * @param viewGroupContainer {@link ViewGroup} to contain the dot indicator drawables
	 * @param numberOfDots dot indicator count to display*/
	public void initViewPagerIndicator(Context context, ViewPager viewPager,
			ViewGroup viewGroupContainer, int numberOfDots) {
		if (viewPager == null || viewGroupContainer == null) {
			return;
		}

		// remove previous dot drawables on the container
		viewGroupContainer.removeAllViews();
		// Free the views list
		listDotsIndicators.clear();
		// Reset with the list so selectDot does not try to unselect a dot index from the old set.
		currentSelected = -1;

		for (int i = 0; i < numberOfDots; i++) {
			ViewGroup dot = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.viewpager_dot_indicator_layout, null);
			ImageView ivDotIndicator = (ImageView) dot.findViewById(R.id.ivViewPagerDotIndicator);
			ivDotIndicator.setImageResource(R.drawable.viewpager_dot_indicator_unselected_drawable);
			viewGroupContainer.addView(dot);
			listDotsIndicators.add(ivDotIndicator);
		}
		// select the dot of the current page
		selectDot(viewPager.getCurrentItem());

		// Replaces any page change listener already on the pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int selectedPage) {
				selectDot(selectedPage);
				if (listener != null) {
					listener.onPageChange(selectedPage);
				}
			}
		});
	}
	
	/** Select the dot of the given page, unselecting the previous one, if any.
	 * @param index current navigated page*/
	private void selectDot(int index) {
		try {
			// Pages past the last dot are ignored; a negative index throws and is only logged.
			if (index < listDotsIndicators.size()) {
				if (currentSelected >= 0 && currentSelected < listDotsIndicators.size()) {
					listDotsIndicators.get(currentSelected).setImageResource(R.drawable.viewpager_dot_indicator_unselected_drawable);
				}
				listDotsIndicators.get(index).setImageResource(R.drawable.viewpager_dot_indicator_selected_drawable);
				currentSelected = index;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/** Clear the current dot list**/
	public void destroy(){
		// Container views and the pager listener are left as they are; only the list is emptied.
		listDotsIndicators.clear();
	}
	
	/** Adds a callback/listener to be notified when new page is selected**/
	public void setListener(ViewPagerPageChangeListener listener){
		this.listener = listener;
	}
}
