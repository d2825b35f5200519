/*
 * Base class for onboarding screens: it places a given layout inside a shared onboarding frame,
 * keeps the instance across activity recreation, and consumes back presses. It handles no option
 * items, and clearMemory does nothing.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;

public class OnboardingBaseFragment extends BaseLiveSoccerFragment implements FragmentsInterface {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(true);
	}
	
	/**
	 * Get content view
	 * @param layoutId
	 * @return
	 */
	protected ViewGroup getContentView(int layoutId){
		//Layout inflation
		ViewGroup mainlayout = (ViewGroup) LayoutInflater.from(
				getActivity()).inflate(R.layout.onboarding_base_fragment, null);
		
		// The content is inflated with no parent and added into the frame's container; the
		// returned outer layout is not yet attached anywhere.
		ViewGroup contentLayout = (ViewGroup) LayoutInflater.from(
				getActivity()).inflate(layoutId, null);
		
		((ViewGroup)mainlayout.findViewById(R.id.frameOnboardingBaseFragmentContentView)).addView(
				contentLayout);
		
		return mainlayout;
	}

	@Override
	public void clearMemory() {

	}

	public boolean onBackPressed() {
		//Disable default back pressed action
		return true;
	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem item) {
		// Returns false so no option click is reported as handled.
		return false;
	}

}
