/*
 * Shows one highlight video as a carousel page, with a thumbnail, a duration label and a click
 * that opens the video player. The page view is built once in getFragmentView and cached in
 * mLayoutFragment. onCreateView returns that same view each time, after detaching it from any
 * former parent. newInstance and cloneFragment create pages for a video, and the adapter links a
 * clone to its source through setFragmentTween. When a page builds its view for the first time, it
 * first asks its tween to build its own view too.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity;
import com.ixvarel.livesoccer.client.common.model.VideoHighlight;
import com.ixvarel.livesoccer.client.listscontrollers.HighlightCarouselFragmentAdapter.ICarouselFragment;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

public class FragmentHighlightCarouselItem extends Fragment implements ICarouselFragment, OnClickListener {

	private static final String TAG = "FragmentHighlightCarouselItem";
	/**
	 * Set before the view is first built, because only that build reads it for the duration and
	 * the image.
	 */
	private VideoHighlight mVideo;
	private ViewGroup mLayoutFragment;
	/**
	 * Paired page set by the adapter. Its view is built alongside this page's first build.
	 */
	private ICarouselFragment mFragmentTween;

	public FragmentHighlightCarouselItem() {
		// Not retained: a recreated activity builds the carousel's pager anew, with pages of its
		// own, after it starts, so a retained page would find no container and crash.
		setRetainInstance(false);
	}

	public static FragmentHighlightCarouselItem newInstance(VideoHighlight video) {
		FragmentHighlightCarouselItem frag = new FragmentHighlightCarouselItem();
		frag.setVideo(video);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the cached view, so a page the pager recreates keeps its inflated content and its
		// image load.
		if (mLayoutFragment == null) {
			mLayoutFragment = (ViewGroup) getFragmentView(inflater, container,
					savedInstanceState, true);
		}
		// The fragment manager adds the returned view to container, and a view that already has a
		// parent cannot be added again.
		if (container != null) {
			container.removeView(mLayoutFragment);
		}
		// Takes this view out of its old parent, so it can be attached again.
		if (mLayoutFragment != null && mLayoutFragment.getParent() != null
				&& mLayoutFragment.getParent() instanceof ViewGroup) {
			((ViewGroup) mLayoutFragment.getParent()).removeView(mLayoutFragment);
		}
		return mLayoutFragment;
	}

	public VideoHighlight getVideo() {
		return mVideo;
	}

	public void setVideo(VideoHighlight video) {
		this.mVideo = video;
	}

	@Override
	public ICarouselFragment cloneFragment() {
		return newInstance(getVideo());
	}

	@Override
	public View getFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean recreate) {

		if (mLayoutFragment == null) {

			// The tween is built with recreate false, so if its view already exists it stays
			// attached where it is.
			if (mFragmentTween != null) {
				mFragmentTween.getFragmentView(inflater, container,
						savedInstanceState, false);
			}
			mLayoutFragment = (ViewGroup) inflater.inflate(
					R.layout.highlight_banner_caroussel_item, container, false);

			// Without a video, the inflated view stays empty and gets no click listener.
			if (mLayoutFragment != null && getVideo() != null) {
				try {
					TextView tvDuration = (TextView) mLayoutFragment
							.findViewById(R.id.tvHighlightBannerCarouselDuration);
					Integer duration = getVideo().getDuration();
					// The duration is split by 60 into minutes and seconds. For example, 125 gives
					// 2 and 5, shown as 02:05.
					int minutes = duration / 60;
					int seconds = duration % 60;
					tvDuration.setText(String.format("%02d:%02d", minutes,
							seconds));

					LoadImagesThreadUtil.loadImageLoader(getVideo()
							.getImageUrl(), (ImageView) mLayoutFragment
							.findViewById(R.id.ivHighlightBannerCarousselItem),
							false);
					mLayoutFragment.setOnClickListener(this);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		} else {
			// With recreate set, an existing view is detached from its parent so the caller can
			// attach it anew. Otherwise it is returned as it is.
			if (recreate && mLayoutFragment.getParent() != null
					&& mLayoutFragment.getParent() instanceof ViewGroup) {
				((ViewGroup) mLayoutFragment.getParent())
						.removeView(mLayoutFragment);
			}
		}
		return mLayoutFragment;
	}

	@Override
	public void setFragmentTween(ICarouselFragment fragmentTween) {
		mFragmentTween = fragmentTween;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// The listener sits on the root view, and the player opens only when the clicked
			// view's id is the item container id.
			if (v.getId() == R.id.layoutHighlightBannerCarouselItemContainer) {
				VideoPlayerJWPlayerActivity.startHighlightVideo(getActivity(),
						getVideo());
			}
		}

	}

}
