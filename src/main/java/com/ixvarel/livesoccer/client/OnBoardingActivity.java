/*
 * Switches the onboarding pager's bottom buttons on each page change: the last page shows only
 * accept, and every other page shows only next.
 */
package com.ixvarel.livesoccer.client;

import android.view.View;

public class OnBoardingActivity extends BaseOnBoardingActivity {

	@Override
	public void onPageChange(int position) {
		// getCount() - 1 is the last index, so with 3 pages, position 2 matches. Skip is made
		// INVISIBLE on every page, so it still takes up its space.
		if (position == mBaseFragmentAdapter.getCount() - 1) {
			/** Last page */

			this.findViewById(R.id.btnOnboardingPagerBottomAccept).setVisibility(
					View.VISIBLE);
			this.findViewById(R.id.btnOnboardingPagerBottomSkip).setVisibility(
					View.INVISIBLE);
			this.findViewById(R.id.btnOnboardingPagerBottomNext).setVisibility(
					View.GONE);

		} else {

			/** Other pages */
			this.findViewById(R.id.btnOnboardingPagerBottomAccept).setVisibility(
					View.INVISIBLE);
			this.findViewById(R.id.btnOnboardingPagerBottomSkip).setVisibility(
					View.INVISIBLE);
			this.findViewById(R.id.btnOnboardingPagerBottomNext)
					.setVisibility(View.VISIBLE);

		}

	}

}
