/*
 * Builds a pager from the onboarding fragments, each added with an empty title, and ties a dots
 * indicator to it; the dots controller reports page changes back through onPageChange of its
 * listener interface. Back is offered to the current page before the activity handles it. The dots
 * controller is released in onDestroy.
 */
package com.ixvarel.livesoccer.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseFragmentPagerAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.OnboardingBaseFragment;
import com.ixvarel.livesoccer.client.utils.OnBoardingFragmentsUtil;
import com.ixvarel.livesoccer.client.utils.StartAppNavigationUtil;
import com.ixvarel.livesoccer.client.views.ViewPagerDotsController;

/**
 * First-run pages (OnBoardingFragmentsUtil) in a pager with dots; Next turns the page, Skip and
 * Accept continue to the main screen through StartAppNavigationUtil.
 */
public abstract class BaseOnBoardingActivity extends AppCompatActivity implements ViewPagerDotsController.ViewPagerPageChangeListener {

	/**
	 * Protected, so subclasses can reach the pages.
	 */
	protected BaseFragmentPagerAdapter mBaseFragmentAdapter;
	private ViewPager mViewPager;
	private final ViewPagerDotsController mDotsController = new ViewPagerDotsController();

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, OnBoardingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onboarding_activity_layout);

		mBaseFragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
		for (FragmentsInterface fragment : OnBoardingFragmentsUtil.generateOnboardingFragments()) {
			mBaseFragmentAdapter.addFragment("", fragment);
		}
		mViewPager = (ViewPager) findViewById(R.id.onboardingPager);
		mViewPager.setAdapter(mBaseFragmentAdapter);
		mBaseFragmentAdapter.setContainer(mViewPager);
		mDotsController.setListener(this);
		// The page count is read once here, so the number of dots is fixed when the activity is
		// created.
		mDotsController.initViewPagerIndicator(this, mViewPager, (ViewGroup) findViewById(R.id.onboardingDotsContainer), mBaseFragmentAdapter.getCount());
		// Called by hand for page 0, because ViewPager fires no page-change event for the first
		// page shown.
		onPageChange(0);

		findViewById(R.id.btnOnboardingPagerBottomNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the last page the index goes one past the end; ViewPager clamps it, so the
				// page stays where it is.
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
		});
		// Skip and Accept share one listener and leave the onboarding the same way.
		View.OnClickListener finish = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartAppNavigationUtil.startAppNavigation(BaseOnBoardingActivity.this, StartAppNavigationUtil.NavigationCurrentType.ONBOARDING_SCREEN);
			}
		};
		findViewById(R.id.btnOnboardingPagerBottomAccept).setOnClickListener(finish);
		findViewById(R.id.btnOnboardingPagerBottomSkip).setOnClickListener(finish);
	}

	@Override
	public void onBackPressed() {
		FragmentsInterface page = mBaseFragmentAdapter.getFragmentByPosition(mViewPager.getCurrentItem());
		// A page that is not an OnboardingBaseFragment, or whose onBackPressed returns false, lets
		// the activity handle back as usual.
		if (!(page instanceof OnboardingBaseFragment) || !((OnboardingBaseFragment) page).onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy while the views are still in place.
		mDotsController.destroy();
		super.onDestroy();
	}
}
