/*
 * Shows a person's details in tabbed fragments. onCreate reads the person id, name and coach flag
 * from the intent, sets the name as the title and starts a background fetch of the person while a
 * progress dialog is shown. On success a fragment adapter is built and the view pager configured;
 * on failure an error page opens. Intent handling, including opening a video from an
 * app-navigation intent, only runs once the adapter exists; intents that arrive before then are
 * not processed.
 */
package com.ixvarel.livesoccer.client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.tabsnavigation.PersonDetailsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.PersonFragmentAdapter;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;

/**
 * This class represent a {@link BaseLiveSoccerFragmentsActivity} for the
 * {@link Person} details
 */
public class PersonDetailsActivity extends BaseLiveSoccerFragmentsActivity implements
		PersonDetailsFragment.IPersonDetailsLoadCallback {
	private static final String TAG = PersonDetailsActivity.class.getSimpleName();
	public static final String EXTRA_PERSON_ID = "PERSON_ID_EXTRA";
	public static final String EXTRA_PERSON_NAME = "PERSON_NAME_EXTRA";
	public static final String EXTRA_PERSON_IS_COACH = "PERSON_IS_COACH";

	public static final String EXTRA_OPEN_VIDEO = "EXTRA_AUTOPLAY_VIDEO";	
	public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
	public static final String EXTRA_VIDEO_OBJ = "EXTRA_VIDEO_OBJ";	
	
	/** The default Fragment selected */
	@SuppressWarnings("rawtypes")
	private static final Class DEFAULT_SELECTION = PersonDetailsFragment.class;

	private String personId;
	private String personName;
	private boolean coach;
	private Person person;
		
	/**
	 * Guards handleIntent. It stays false until initAdapter has run, so the base handler never
	 * sees an intent before the pager is configured.
	 */
	private boolean alreadyInitAdapter;

	public PersonDetailsActivity() {
		super();
		alreadyInitAdapter = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		personId = getIntent().getStringExtra(EXTRA_PERSON_ID);
		personName = getIntent().getStringExtra(EXTRA_PERSON_NAME);
		coach = getIntent().getBooleanExtra(EXTRA_PERSON_IS_COACH, false);

		setContentView(R.layout.layout_tabs_navigation);
		setDefaultTab(DEFAULT_SELECTION, 1);
		
		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);
		getSupportActionBar().setTitle(personName);

		// Uses the id read from the intent above; the fetch below needs it, and so does later
		// video playback.
		loadData(personId);
	}

	private void loadData(final String personId) {
		AsyncTask<Void, Void, Person> mAsyncTask = new AsyncTask<Void, Void, Person>() {

			@Override
			protected void onPreExecute() {
				ProgressController.startDialog(PersonDetailsActivity.this);
				super.onPreExecute();
			}

			@Override
			protected Person doInBackground(Void... params) {

				try {
					// Runs off the main thread. An IOException becomes null, which onPostExecute
					// treats as failure.
					return PersonService.getPersonDetails(personId);
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Person result) {

				if (result != null) {
					initAdapter(result);
				} else {
					ErrorPageActivity.openErroPageActivity(PersonDetailsActivity.this);
				}

				// The dialog is closed on both the success and the error path.
				ProgressController.stopDialog();
				super.onPostExecute(result);
			}
		};

		mAsyncTask.execute();

	}

	private void initAdapter(Person result) {
		PersonFragmentAdapter adapter = new PersonFragmentAdapter(getSupportFragmentManager());
		adapter.initAdapter(getBaseContext(), result, personId, coach, this);

		try {
			// Any exception while configuring the pager opens the error page, but execution
			// continues and the flag below is still set.
			initViewPagerConfiguration(adapter);
		} catch (Exception ex) {
			ErrorPageActivity.openErroPageActivity(this);
		}
		
		alreadyInitAdapter = true;		
		// Processes the launching intent now that the pager exists.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	
	@Override
	protected void handleIntent(Intent intent) {
	
		if(alreadyInitAdapter)
		{
			// Only intents with this action, matched ignoring case, can open a video; every intent
			// still reaches the base handler afterwards.
			if(intent!=null && intent.getAction()!=null && intent.getAction().equalsIgnoreCase("URL_SCHEME_APP_NAVIGATION_ACTION"))	
			{
				if (intent.getBooleanExtra(PersonDetailsActivity.EXTRA_OPEN_VIDEO, false)) {
	
					// A serialized Video is preferred; without it only the id extra is passed
					// along.
					if (intent.getSerializableExtra(EXTRA_VIDEO_OBJ) != null) {
	
						Video video = (Video) intent.getSerializableExtra(EXTRA_VIDEO_OBJ);
	
						openVideo(intent.getStringExtra(EXTRA_VIDEO_ID), video);
	
					} else {
	
						openVideo(intent.getStringExtra(EXTRA_VIDEO_ID), null);
					}
	
					// Removing the flag keeps a second pass over the same intent from opening the
					// video again.
					intent.removeExtra(PersonDetailsActivity.EXTRA_OPEN_VIDEO);
	
				}			
			}	
			
			super.handleIntent(intent);
		}	
	}
	
	/**
	 * Open video function
	 */
	public void openVideo(String videoId,Video video) {
		// The video object's id takes priority over videoId. When both are null, nothing is
		// opened.
		if (video != null) {
			VideoPlayerJWPlayerActivity.startVideoPlayer(getBaseContext(), video.getId(),
					VideoPlayerJWPlayerActivity.VideoOpenFromType.PLAYER_VIDEOS, VideoContextType.PERSON,personId);
		} else if (videoId != null) {
			VideoPlayerJWPlayerActivity.startVideoPlayer(getBaseContext(), videoId,
					VideoPlayerJWPlayerActivity.VideoOpenFromType.PLAYER_VIDEOS, VideoContextType.PERSON,personId);
		}

	}	

	@Override
	public void onPersonNameLoaded(String name) {
		// A null name is ignored, so the title from the intent stays.
		if (name != null)
			getSupportActionBar().setTitle(name);
	}	
	
}
