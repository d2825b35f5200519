package com.ixvarel.livesoccer.client.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation that either expands or collapses a view by sliding it down, while concurrently hiding
 * or revealing it.
 *
 */
public class ExpandCollapseAnimation extends Animation {

    public static final int DISPLAY_TYPE = 0;

    public static final int HIDE_TYPE = 1;

    /** View to be animated. */
    private View mAnimatedView;

    /** Height of the view after expansion. */
    private int mEndHeight;

    /** Type of animation. */
    private int mType;

    /**
     * Initializes expand collapse animation.
     *
     * @param view View to be animated.
     * @param duration Animation duration.
     * @param type Type of animation.
     */
    public ExpandCollapseAnimation(View view, int duration, int type) {
        setDuration(duration);
        mAnimatedView = view;
        // The starting height is captured before any change, so the view must already have a fixed
        // pixel height; a wrap or match parent value would be scaled as a negative number.
        mEndHeight = mAnimatedView.getLayoutParams().height;
        mType = type;
        if (mType == DISPLAY_TYPE) {
            // Height is zeroed before the view is made visible so it never shows at full size for
            // one frame.
            mAnimatedView.getLayoutParams().height = 0;
            mAnimatedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation interpolationTime) {
        super.applyTransformation(interpolatedTime, interpolationTime);

        if (interpolatedTime < 1.0f) {
            if (mType == DISPLAY_TYPE) {
                mAnimatedView.getLayoutParams().height = (int) (mEndHeight * interpolatedTime);
            }
            else {
                // Collapse shrinks from the stored height, for example 200 px at time 0.25 gives
                // 200 - 50 = 150.
                mAnimatedView.getLayoutParams().height = mEndHeight
                        - (int) (mEndHeight * interpolatedTime);
            }
            mAnimatedView.requestLayout();
        }
        else {
            if (mType == DISPLAY_TYPE) {
                mAnimatedView.getLayoutParams().height = mEndHeight;
                mAnimatedView.requestLayout();
            }
            else {
                // Height is set to zero while the view is hidden, then restored to the stored
                // height after the layout request, so a later display animation reads the full
                // height again.
                mAnimatedView.getLayoutParams().height = 0;
                mAnimatedView.setVisibility(View.GONE);
                mAnimatedView.requestLayout();
                mAnimatedView.getLayoutParams().height = mEndHeight;
            }
        }
    }
}
