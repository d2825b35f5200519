package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Person;

/**
 * The Class PersonFragmentAdapter.
 */
public class PersonFragmentAdapter extends
		BaseFragmentPagerAdapter {

	/** The Constant TAG. */
	private final static String TAG = PersonFragmentAdapter.class
			.getSimpleName();

	/**
	 * Pages are added later by initAdapter, not by the constructor.
	 */
	public PersonFragmentAdapter(FragmentManager fm) {
		// Tabs appear in the order they are added: details first, then videos.
		super(fm);
	}

	/**
	 * Init the fragment adapter.
	 * 
	 * @param context
	 *            the context
	 * @param person
	 *            the person
	 * @param personId
	 *            the person id
	 * @param isCoach
	 *            the is coach
	 * @param personDetailsLoadCallback
	 *            the person details load callback
	 */
	public void initAdapter(Context context, Person person, String personId, boolean isCoach,
			PersonDetailsFragment.IPersonDetailsLoadCallback personDetailsLoadCallback) {
		// add fragment for person details
		addFragment(context.getResources().getString(R.string.person_details_tab_details_title),
				PersonDetailsFragment.newInstance(personId, isCoach, personDetailsLoadCallback));

		// add fragment for person videos
		addFragment(
				context.getResources().getString(R.string.person_details_tab_videos_title),
				MatchVideosFragment.newInstance(MatchVideosFragment.MatchVideoFragmentType.PERSON_VIDEOS, personId,
						null, person));
	}

}
