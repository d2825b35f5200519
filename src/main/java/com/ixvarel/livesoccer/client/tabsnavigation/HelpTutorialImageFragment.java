/*
 * Shows one help tutorial image, given as a drawable resource id. newInstance stores the id both
 * in a field and in the fragment arguments, and onCreateView reads it back from the arguments
 * before setting the image.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvarel.livesoccer.client.R;

/**
 * This is used to generate a custom fragment that shows a single
 * help tutorial image
 *
 */

public class HelpTutorialImageFragment extends BaseLiveSoccerFragment
{

	private static final String	TAG											= "HelpTutorialImageFragment";

	private int					resDrawable;

	/**
	 * New instance method that accepts as a param an int drawable resource
	 * @param resDrawable
	 * @return
	 */
	public static HelpTutorialImageFragment newInstance(int resDrawable)
	{
		HelpTutorialImageFragment helpTutorialImageFragment = new HelpTutorialImageFragment();
		helpTutorialImageFragment.resDrawable = resDrawable;
		Bundle args = new Bundle();
		// The arguments Bundle is restored when the system recreates the fragment, while the field
		// would come back as 0.
		args.putInt("resDrawable", resDrawable);
		helpTutorialImageFragment.setArguments(args);

		return helpTutorialImageFragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{
			ViewGroup root;

			// The image is set only when isFragmentViewGenerated reports false; otherwise
			// getFragmentView is called without setting the image again.
			if (!isFragmentViewGenerated())
			{
				root = getFragmentView(R.layout.help_tutorial_image_fragment, inflater, container, savedInstanceState);

				ImageView imgHelpTutorialScreenshot = (ImageView) findViewById(R.id.ivHelpTutorialImage);
				if (getArguments() != null)
				{
					// The field is the fallback when the key is missing.
					resDrawable = getArguments().getInt("resDrawable", resDrawable);
				}
				imgHelpTutorialScreenshot.setImageResource(resDrawable);
			}
			else
			{
				root = getFragmentView(R.layout.help_tutorial_image_fragment, inflater, container, savedInstanceState);
			}

			return root;
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}

}
