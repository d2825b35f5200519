/*
 * Feeds the highlight carousel pager one fragment page per video, plus two extra pages for
 * wrap-around. Pages must be loaded in a fixed order. setupAdapter clears the list and opens
 * setup, and addFragmentHighlightItem appends pages only while setup is open. finishSetup then
 * adds the wrap-around clones and closes setup; setListVideos runs all three steps.
 * notifyDataSetChanged also notifies a parent adapter when one is set.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvarel.livesoccer.client.common.model.VideoHighlight;

import java.util.ArrayList;
import java.util.List;

public class HighlightCarouselFragmentAdapter extends FragmentStatePagerAdapter {

	private static final String TAG = "HighlightCarouselFragmentAdapter";
	/**
	 * Holds the real pages. After finishSetup with two or more pages, it also holds a clone of the
	 * last page at index 0 and a clone of the first page at the end.
	 */
	private List<FragmentHighlightCarouselItem> mListIndicatores;

	private boolean isSetupOpen;
	/**
	 * Number of clone pages that finishSetup adds, subtracted again in getCount.
	 */
	public static final int FAKE_ITEMS_NUM = 2;
	private PagerAdapter mParentAdapter;

	public HighlightCarouselFragmentAdapter(FragmentManager fm) {
		super(fm);
		mListIndicatores = new ArrayList<FragmentHighlightCarouselItem>();
	}

	public void setupAdapter() {
		if (mListIndicatores != null) {
			mListIndicatores.clear();
		} else {
			mListIndicatores = new ArrayList<FragmentHighlightCarouselItem>();
		}
		isSetupOpen = true;
	}

	public void finishSetup(boolean notity) {
		// A list of one page or none gets no clones.
		if (mListIndicatores != null && mListIndicatores.size() > 1) {
			// Add fake items at both ends: a clone of the last at the start, a clone of the first at the end
			FragmentHighlightCarouselItem firstTmp = mListIndicatores
					.get(mListIndicatores.size() - 1);
			FragmentHighlightCarouselItem lastTmp = mListIndicatores
					.get(0);

			// Example: pages A, B, C become C', A, B, C, A'. Each pair is linked one way only: C'
			// points to C, and A points to A'.
			FragmentHighlightCarouselItem clone = (FragmentHighlightCarouselItem) firstTmp
					.cloneFragment();
			clone.setFragmentTween(firstTmp);
			mListIndicatores.add(0, clone);
			clone = (FragmentHighlightCarouselItem) lastTmp
					.cloneFragment();
			lastTmp.setFragmentTween(clone);
			mListIndicatores.add(clone);
		}
		// Listeners are told only when notity is true, but setup closes either way.
		if (notity) {
			notifyDataSetChanged();
		}
		isSetupOpen = false;
	}

	public void setListVideos(List<VideoHighlight> videos, boolean notity) {
		if (videos != null) {
			// If an exception occurs, it is logged and the list keeps what was added so far.
			// finishSetup does not run, so setup stays open.
			try {
				setupAdapter();
				for (VideoHighlight video : videos) {
					addFragmentHighlightItem(video);
				}
				finishSetup(notity);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	public void addFragmentHighlightItem(VideoHighlight video)
			throws Exception {
		// Pages are refused outside a setupAdapter to finishSetup window, so the clones are built
		// from the complete list.
		if (!isSetupOpen) {
			throw new Exception(
					"Setup should be open. Call setupAdapter before add Fragments");
		}
		if (mListIndicatores == null) {
			mListIndicatores = new ArrayList<FragmentHighlightCarouselItem>();
		}
		mListIndicatores.add(FragmentHighlightCarouselItem
				.newInstance(video));
	}

	@Override
	public int getCount() {
		if (mListIndicatores != null) {
			// The count is two less than the list size. With five entries C', A, B, C, A' it
			// reports 3, and getItem maps positions 0 to 2 to C', A and B.
			return mListIndicatores.size() - FAKE_ITEMS_NUM;
		}
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		if (mListIndicatores != null) {
			return mListIndicatores.get(position);
		}
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object inistantiated = super.instantiateItem(container, position);
		return inistantiated;
		
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Failures in the base class's removal are logged instead of thrown.
		try {
			super.destroyItem(container, position, object);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(),e);
		}
       
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop every page on each notify and rebuild them all from
		// the current list.
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The parent adapter is told after this adapter, so it sees the new count.
		if (mParentAdapter != null) {
			mParentAdapter.notifyDataSetChanged();
		}
	}

	public PagerAdapter getParentAdapter() {
		return mParentAdapter;
	}

	public void setParentAdapter(PagerAdapter parentAdapter) {
		this.mParentAdapter = parentAdapter;
	}

	/**
	 * Implemented by carousel pages, so the adapter can clone a page and pair the clone with its
	 * source.
	 */
	public interface ICarouselFragment {
		void setFragmentTween(ICarouselFragment fragmentTween);

		ICarouselFragment cloneFragment();

		View getFragmentView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState, boolean removeFromParent);

	}

}
