/*
 * Declares the extra keys used in intents for this news detail screen, but the screen itself
 * closes as soon as it is created, so nothing is ever shown.
 */
package com.ixvarel.livesoccer.client;

import android.os.Bundle;

/**
 * Activity kept only as an entry point; it closes itself right after creation.
 */
public class NewsDetailActivity extends BaseLiveSoccerActivity {

	private static final String TAG = NewsDetailActivity.class.getSimpleName();

	/**
	 * Each key is prefixed with the fully qualified class name, which keeps it apart from
	 * same-named extras used by other classes.
	 */
	public static final String EXTRA_NEWSITEM_OBJ = NewsDetailActivity.class
			.getName() + "EXTRA_NEWSITEM_OBJ";
	public static final String EXTRA_OPEN_COMMENTARIES = NewsDetailActivity.class
			.getName() + "EXTRA_OPEN_COMMENTARIES";
	public static final String EXTRA_NEWSITEM_ID = NewsDetailActivity.class
			.getName() + "EXTRA_NEWSITEM_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish runs after super.onCreate, so the base activity's setup still completes before
		// the screen closes.
		finish();
	}
}
