/*
 * A list row that holds a swipeable highlight carousel: a ViewPager fed by one fragment adapter,
 * which is created in the constructor and kept for the life of this row. createLayout builds the
 * pager, arrows and listeners only when it inflates a new view; a recycled view is returned as it
 * is. After each layout pass the pager height is reset to an expected width times the aspect ratio
 * of the shown image, and both arrows get the same height. While the user drags the pager, an
 * optional swipe-to-refresh layout is disabled so a sideways drag does not start a refresh.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.VideoHighlight;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.ViewsUtils;
import com.ixvarel.livesoccer.client.views.LoopViewPager;

import java.util.List;

public class ListHighlighCarouselIndicator implements ListIndicator, ViewPager.OnPageChangeListener{
    /**
     * Height-to-width ratio of 9:16, used while no carousel image has a drawable.
     */
    private static final float DEFAULT_RATIO = 0.5625f;

    private int mType;
    private SwipeRefreshLayout mSwiperRefreshLayout;
    private HighlightCarouselFragmentAdapter mViewPagerFragmentAdapter;

    /**
     * Set only when a new layout is inflated, so that adaptViewPagerHeight can resize the arrows
     * to match the pager.
     */
    private RelativeLayout nextArrow;
    private RelativeLayout prevArrow;

    /**
     * Runs after every layout of the pager, so the height follows the image once its drawable
     * appears or changes.
     */
    private View.OnLayoutChangeListener m_layoutChangeList = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            adaptViewPagerHeight(v);
        }
    };

    public ListHighlighCarouselIndicator(int type, FragmentManager fragmentManager) {
        super();
        mType = type;
        mViewPagerFragmentAdapter = new HighlightCarouselFragmentAdapter(fragmentManager);
    }

    /**
     * The public constructor leaves the refresh layout null, and then onPageScrollStateChanged has
     * no effect.
     */
    ListHighlighCarouselIndicator(int type, FragmentManager fragmentManager, SwipeRefreshLayout swiperRefreshLayout) {
        super();
        mType = type;
        mSwiperRefreshLayout = swiperRefreshLayout;
        mViewPagerFragmentAdapter = new HighlightCarouselFragmentAdapter(fragmentManager);
    }

    @Override
    public View createLayout(final Context ctx, View layout, int type, int objectRef) {
        // Everything set up below happens only on first inflation; a recycled layout keeps its
        // existing pager and listeners.
        if (layout == null) {
            LayoutInflater inflaterInstance = LayoutInflater.from(ctx);

            layout = inflaterInstance.inflate(R.layout.highlight_carousel_viewpager, null);

            ViewPager viewPager = layout.findViewById(R.id.pager);
            viewPager.addOnLayoutChangeListener(m_layoutChangeList);
            if (mViewPagerFragmentAdapter != null) {
                viewPager.setAdapter(mViewPagerFragmentAdapter);
                mViewPagerFragmentAdapter.setParentAdapter(viewPager.getAdapter());
            }
            if (viewPager instanceof LoopViewPager) {
                ((LoopViewPager) viewPager).setBoundaryCaching(true);
            }
            // Lets neighbouring pages show inside the pager's padding, separated by the margin
            // from resources.
            viewPager.setClipToPadding(false);
            viewPager.setPageMargin(ctx.getResources().getDimensionPixelSize(R.dimen.highlight_carousel_margin));
            // Registers this row so drag state changes can toggle swipe-to-refresh.
            viewPager.setOnPageChangeListener(this);
            prevArrow = layout.findViewById(R.id.highlightBannerCarousselPreviousArrow);
            // Final copy captured by both arrow handlers. Neither handler checks bounds; an index
            // before the first or past the last page is passed to the pager as it is.
            final ViewPager finalViewPager = viewPager;
            prevArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewPager.setCurrentItem(finalViewPager.getCurrentItem() -1 );
                }
            });
            nextArrow = layout.findViewById(R.id.highlightBannerCarousselNextArrow);
            nextArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewPager.setCurrentItem(finalViewPager.getCurrentItem() + 1);
                }
            });
            // Sizes the pager once right away; its height is still 0 here, so the computed height
            // is applied unless it is also 0.
            adaptViewPagerHeight(viewPager);
        }
        return layout;
    }

    /**
     * Example: a 1080x1920 screen at density 3 gives an expected width of 1080 - 2*105 = 870 px,
     * and the default ratio gives (int)(870 * 0.5625) = 489 px.
     */
    private void adaptViewPagerHeight(View parentView) {
        float expectedWidth = calculateViewPagerExpectedWidth(parentView.getContext());
        ImageView imageView = parentView.findViewById(R.id.ivHighlightBannerCarousselItem);
        float ratio;
        Drawable drawable = null;
        // Uses the first carousel image found inside the pager; a 1280x720 drawable gives a ratio
        // of 720/1280 = 0.5625.
        if (imageView != null && (drawable = imageView.getDrawable()) != null) {
            float intrinsicHeight = drawable.getIntrinsicHeight();
            float intrinsicWidth = drawable.getIntrinsicWidth();
            ratio = intrinsicHeight / intrinsicWidth;
        } else {
            ratio = DEFAULT_RATIO;
        }
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        int requestedHeight = (int) (expectedWidth * ratio);
        // Returning when the height already matches ends the cycle, since setting layout params
        // triggers another layout change.
        if (requestedHeight == parentView.getHeight()) {
            return;
        }
        layoutParams.height = requestedHeight;
        parentView.setLayoutParams(layoutParams);
        if (prevArrow != null) this.setHeight(prevArrow, requestedHeight);
        if (nextArrow != null) this.setHeight(nextArrow, requestedHeight);
        parentView.getParent().requestLayout();
    }

    /**
     * The smaller screen side is used, so the width is the same in portrait and landscape, minus a
     * 35 dp margin on each side.
     */
    private float calculateViewPagerExpectedWidth(Context ctx) {
        DisplayMetrics dispMetrics = ctx.getResources().getDisplayMetrics();
        int screenWidth  = dispMetrics.widthPixels;
        int screenHeight = dispMetrics.heightPixels;
        int smallerScreenSide = Math.min(screenWidth, screenHeight);
        float margin = ViewsUtils.dpToPx(35, ctx);
        return smallerScreenSide - 2 * margin;
    }

    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * A null list is ignored; otherwise the adapter takes the videos and is told to refresh its
     * pages.
     */
    public void setListVideos(List<VideoHighlight> listVideos) {
        if (listVideos != null && mViewPagerFragmentAdapter != null) {
            mViewPagerFragmentAdapter.setListVideos(listVideos, true);
            mViewPagerFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getType() {
        return mType;
    }

    /**
     * Scroll offsets and page selection need no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Refresh is disabled only while the pager is being dragged and is enabled again once it
     * settles or goes idle.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mSwiperRefreshLayout != null) {
            mSwiperRefreshLayout.setEnabled(state != ViewPager.SCROLL_STATE_DRAGGING);
        }
    }

    /**
     * No resources to release, and the carousel row has no tag.
     */
    @Override
    public void clearMemory() {
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setTag(String tag) {

    }
}
