/*
 * Builds a static onboarding page of a title, a subtitle and an image from resource ids that each
 * subclass fixes in its constructor. The layout is inflated and filled only when no fragment view
 * has been generated yet. Otherwise the existing view is obtained through getFragmentView.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;

public abstract class OnboardingPlainImageBaseFragment extends OnboardingBaseFragment {
    private static final String TAG = OnboardingPlainImageBaseFragment.class.getSimpleName();

    private final int resTitleId;
    private final int resSubTitleId;
    private final int backgroundDrawableId;

    /**
     * Passing -1 as a title or subtitle id hides that label instead of setting its text.
     */
    protected OnboardingPlainImageBaseFragment(int resTitleId,int resSubTitleId, int backgroundDrawableId){
        this.resTitleId = resTitleId;
        this.resSubTitleId = resSubTitleId;
        this.backgroundDrawableId = backgroundDrawableId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If getFragmentView throws, the error is logged and the method falls through to the
        // parent's onCreateView.
        if(isFragmentViewGenerated()){
            try {
                return getFragmentView(-1, inflater, container, savedInstanceState);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            ViewGroup v = getContentView(R.layout.onboarding_plain_image_layout);
            setLabelText((TextView) v.findViewById(R.id.onboardingTitle),resTitleId);
            setLabelText((TextView) v.findViewById(R.id.onboardingSubTitle),resSubTitleId);
            ((ImageView) v.findViewById(R.id.onboardingBackgroundImage)).setImageResource(backgroundDrawableId);

            setFragmentView(v);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A resId of -1 makes the label GONE. Any other id becomes its text.
     */
    private void setLabelText(TextView textView, int resId){
        if (resId != -1) {
            textView.setText(resId);
        } else{
            textView.setVisibility(View.GONE);
        }

    }
}
