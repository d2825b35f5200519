package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.ErrorPageActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.PersonCareerStatsElement;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterPersonDetails;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The Class PersonDetailsFragment.
 */
public class PersonDetailsFragment extends
        BaseLiveSoccerFragment implements
        FragmentsInterface {

	/** The Constant TAG. */
    private final static String TAG = PersonDetailsFragment.class.getSimpleName();

	/** The Constant RESTORE_INSTANCE_PERSON_ID_KEY. */
	private final static String RESTORE_INSTANCE_PERSON_ID_KEY = "RESTORE_INSTANCE_PERSON_ID_KEY";
	
	/** The Constant RESTORE_INSTANCE_IS_COACH_KEY. */
	private final static String RESTORE_INSTANCE_IS_COACH_KEY = "RESTORE_INSTANCE_IS_COACH_KEY";
    
	/** The person id. */
	protected String personId;
	
	/** The is coach. */
	protected boolean isCoach;
	
	/** The person. */
	protected Person person;
	
	/** The expandable adapter person details. */
	private ExpandableAdapterPersonDetails expandableAdapterPersonDetails;
	
	/** The m activity callback. */
	private IPersonDetailsLoadCallback mActivityCallback;
	
	/**
	 * Instantiates a new person details fragment.
	 *
	 * @param personId the person id
	 * @param isCoach the is coach
	 * @return the person details fragment
	 */
	public static PersonDetailsFragment newInstance(String personId,boolean isCoach){
		return newInstance(personId,isCoach,null);
	}
	
	/**
	 * Instantiates a new person details fragment.
	 *
	 * @param personId the person id
	 * @param isCoach the is coach
	 * @param activityCallback the activity callback
	 * @return the person details fragment
	 */
	public static PersonDetailsFragment newInstance(String personId,boolean isCoach,IPersonDetailsLoadCallback activityCallback){
		return newInstance(personId, isCoach, activityCallback, null);
	}
	
	/**
	 * Instantiates a new person details fragment.
	 *
	 * @param personId the person id
	 * @param isCoach the is coach
	 * @param activityCallback the activity callback
	 * @param person the person
	 * @return the person details fragment
	 */
	public static PersonDetailsFragment newInstance(String personId,boolean isCoach,IPersonDetailsLoadCallback activityCallback,Person person){
		
		// Fields are set directly rather than through arguments; personId and isCoach come back from
		// the saved state, the callback and person only through the retained instance.
		PersonDetailsFragment personDetailsFragment = new PersonDetailsFragment();
		personDetailsFragment.personId = personId;
		personDetailsFragment.isCoach = isCoach;
		personDetailsFragment.mActivityCallback = activityCallback;
		personDetailsFragment.person = person;
		
		return personDetailsFragment;
	}
	
	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.tabsnavigation.BaseLiveSoccerFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			// On restore, personId and isCoach are read back from the saved bundle.
			personId = savedInstanceState.getString(RESTORE_INSTANCE_PERSON_ID_KEY);
			isCoach = savedInstanceState.getBoolean(RESTORE_INSTANCE_IS_COACH_KEY);
		}
		// Retaining the instance keeps personId, isCoach, person and the callback across
		// configuration changes, since none of them travel in fragment arguments.
		setRetainInstance(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(RESTORE_INSTANCE_PERSON_ID_KEY, personId);
		outState.putBoolean(RESTORE_INSTANCE_IS_COACH_KEY, isCoach);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			//Get fragment for the layout of the person details
	        ViewGroup view = null;

	        //load different layout based on the person details
	        if(isCoach){
	        	//load view for the coach mode
	        	view = getFragmentView(R.layout.person_coach_details_layout, inflater, container, savedInstanceState);
	        }else{
	        	//load view for the player mode (default)
	        	view = getFragmentView(R.layout.layout_base_expandablelayout, inflater, container, savedInstanceState);
	        }
	        
	        //load data
	        if(isCoach){
	        	// The coach path needs the inflated view passed in, because its text fields are
	        	// filled straight from that view rather than by a list adapter.
	        	loadDataCoach(view);
	        }else{
	        	loadDataPerson();
	        }
	        
	        return view;
        } catch (Exception e) {
        	Log.e(TAG, e.getMessage(), e);
        }
		// Reached only when building the layout or starting the load threw; the base view is
		// returned so the fragment still has something to show.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
		
	/**
	 * Load person data from the service
	 * and put it in the screen.
	 */
    private void loadDataPerson(){
    	try {
        	// The load runs on a background thread; onPostExecute later reads person and
        	// listPersonCareerStatsElements on the main thread.
        	new AsyncTask<Void, Void, Void>() {
        		private List<PersonCareerStatsElement> listPersonCareerStatsElements;
        		
        		@Override
        		protected void onPreExecute() {
        			ProgressController.startDialog(getActivity());
        		}
        		
        		@Override
        		protected Void doInBackground(Void... params) {
        			//get person data from the service
        			try {
        				// A person handed in through newInstance skips the details request, but
        				// the career stats are still fetched for players.
        				if(person == null){
        					person = PersonService.getPersonDetails(personId);
        				}

        				if(!isCoach){
        					//Get Person Career Stats
        					listPersonCareerStatsElements = PersonService.getPlayerCareer(personId);
        				}
        				
				} catch (Exception e) {
                	//post exception to the admin service
		        	AdminService.postError(TAG, e);
		        	
		        	//stop progress dialog
		        	ProgressController.stopDialog();
		        	
					// The error page is opened only when no person was obtained; if only the
					// career call failed, the details still show with a null stats list.
					if(person == null){
						//show error page
						Intent errorPageIntent = new Intent(getActivity(), ErrorPageActivity.class);
						// NEW_TASK is added because the intent is started from the background
						// thread's catch block.
						errorPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(errorPageIntent);
						getActivity().finish();
					}
				}
        		return null;
        	}
        	
        	@Override
        	protected void onPostExecute(Void result) {
        		super.onPostExecute(result);
        		try {
        			//load data on list
        			if(person != null){
        				// The stats list may be null when the career call failed or was not made;
        				// the adapter receives it as it is.
        				expandableAdapterPersonDetails = new ExpandableAdapterPersonDetails(getActivity(), person,listPersonCareerStatsElements);
        				ExpandableListView expandableListView = (ExpandableListView) findViewById(android.R.id.list);
        				if(expandableListView != null){
        					expandableListView.setAdapter(expandableAdapterPersonDetails);
        					//disable events for group click
        					expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {  
            					  
            		            @Override  
            		            public boolean onGroupClick(ExpandableListView parent, View v,  
            		                    int groupPosition, long id) {  
            		                // Returning true consumes the group click, so the groups
            		                // expanded below cannot be collapsed by the user.
            		                return true;  
            		            }  
            		        });
        				}
        				
        				if(expandableAdapterPersonDetails != null && expandableListView != null){
        					// Every group is expanded once, so all sections start open.
        					for (int i = 0; i < expandableAdapterPersonDetails.getGroupCount(); i++) {
        						expandableListView.expandGroup(i);
							}
        				}
								
						//call callback for loaded person
						if(mActivityCallback != null){
							// Fires only when a person was loaded, so the caller can update its
							// title with the name.
							mActivityCallback.onPersonNameLoaded(person.getName());
						}
        			}
				} catch (Exception e) {
		        	Log.e(TAG, e.getMessage(), e);
				}
        		//stop progress dialog
	        	ProgressController.stopDialog();
        	}
        }.execute();
        } catch (Exception e) {
        	//show error page
			Intent errorPageIntent = new Intent(getActivity(), ErrorPageActivity.class);
			// Reached only if creating or starting the task threw, not when the background load
			// fails.
			errorPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(errorPageIntent);
			getActivity().finish();
		}
    }
    
    /**
     * Load coach data and set it on the screen using a ViewGroup.
     *
     * @param view the view
     */
    private void loadDataCoach(final ViewGroup view){
    	try {
    	new AsyncTask<Void, Void, Void>() {
    		@Override
    		protected void onPreExecute() {
    			ProgressController.startDialog(getActivity());
    		}
	    	
    		@Override
    		protected Void doInBackground(Void... params) {
    			//load persons
    			try {
    				// As for players, a person supplied up front is used without a service call.
    				if(person == null){
    					person = PersonService.getPersonDetails(personId);
    				}
				} catch (Exception e) {
		        	//post exception to the admin service
		        	AdminService.postError(TAG, e);
		        	
		        	//stop progress dialog
		        	ProgressController.stopDialog();
		        	
					if(person == null){
						//show error page
						Intent errorPageIntent = new Intent(getActivity(), ErrorPageActivity.class);
						errorPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(errorPageIntent);
						getActivity().finish();
					}
				}
    			return null;
    		}
    		
    		@Override
    		protected void onPostExecute(Void result) {
    			super.onPostExecute(result);
    			// Without a person the coach layout is left as inflated and only the progress
    			// dialog is closed.
    			if(person != null){
    				//create layout
    				createCoachLayout(view,person);
    			}
    			//stop progress dialog
	        	ProgressController.stopDialog();
    		}
    	}.execute();
    	} catch (Exception e) {
    		//show error page
			Intent errorPageIntent = new Intent(getActivity(), ErrorPageActivity.class);
			errorPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(errorPageIntent);
			getActivity().finish();
		}
    }
    
    /**
     * Create layout for coach.
     *
     * @param view the view
     * @param person the person
     */
    private void createCoachLayout(ViewGroup view,Person person){
    	// Only the coach layout contains these views, so nothing is filled for a player.
    	if(isCoach){
    		// Each missing field falls back to the shared not-available text instead of an empty
    		// label.
    		if(person.getFirstName() != null){
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionFirstName)).setText(person.getFirstName());
    		}else{
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionFirstName)).setText(R.string.person_details_not_available);
    		}
    		if(person.getMiddleName() != null){
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionMiddleName)).setText(person.getMiddleName());
    		}else{
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionMiddleName)).setText(R.string.person_details_not_available);
    		}
    		if(person.getLastName() != null){
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionLastName)).setText(person.getLastName());
    		}else{
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionLastName)).setText(R.string.person_details_not_available);
    		}
    		if(person.getNationality() != null){
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionNationality)).setText(person.getNationality());
    		}else{
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionNationality)).setText(R.string.person_details_not_available);
    		}
    		if(person.getBirthDate() != null){
    			// Gives e.g. "05 March 1970", with the month name in the device's default locale.
    			SimpleDateFormat birthdateFormat = new SimpleDateFormat("dd MMMM yyyy");
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionDateBirth)).setText(birthdateFormat.format(person.getBirthDate()));
    		}else{
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionDateBirth)).setText(R.string.person_details_not_available);
    		}
    		
    		// An age of 0 is treated as unknown and shows the not-available text.
    		if(person.getAge() != 0){
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionAge)).setText(person.getAge() + " " + 
    					getActivity().getResources().getString(R.string.person_details_years_old));
    		}else{
    			((TextView)view.findViewById(R.id.tvPersonDetailsDescriptionAge)).setText(R.string.person_details_not_available);
    		}
    		
    		//load coach's personal photo
			LoadImagesThreadUtil.loadImageLoader(
					PersonService.getPersonPhotoURL(
							person.getPersonId(),
							PersonPhotoSize.Photo150x150,
							person.getImageURL()
							),
							((ImageView)view.findViewById(R.id.ivPersonDetailsPhoto)),
							R.id.progressBar1);
    	}
    }
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores values only when a bundle exists; onSaveInstanceState wrote them into that
			// bundle from the current fields.
			personId = savedInstanceState.getString(RESTORE_INSTANCE_PERSON_ID_KEY);
			isCoach = savedInstanceState.getBoolean(RESTORE_INSTANCE_IS_COACH_KEY);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.FragmentsInterface#clearMemory()
	 */
	@Override
	public void clearMemory() {
		//clear adapter content
		if(expandableAdapterPersonDetails != null){
			expandableAdapterPersonDetails.clearMemory();
		}
		// The adapter is dropped even after clearing, so it must be rebuilt by a fresh load before
		// use.
		expandableAdapterPersonDetails = null;
		super.clearMemory();
	}
	
	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.tabsnavigation.BaseLiveSoccerFragment#onBaseActivityOptionClick(android.view.MenuItem)
	 */
	@Override
	public boolean onBaseActivityOptionClick(MenuItem item) {
		//no menu actions
		return false;
	}
	
	/**
	 * Callback notified when the person details have been loaded.
	 */
	public interface IPersonDetailsLoadCallback{
		
		/**
		 * On person name loaded.
		 *
		 * @param personName the person name
		 */
		public void onPersonNameLoaded(String personName);
	}
}
