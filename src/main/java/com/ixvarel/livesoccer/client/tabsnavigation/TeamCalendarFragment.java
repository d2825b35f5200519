package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.core.entities.TeamCalendarContent;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.ITeamCalendarFilter;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterTeamCalendar;
import com.ixvarel.livesoccer.client.menu.TeamCalendarFilterPopup;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The Class TeamCalendarFragment.
 */
public class TeamCalendarFragment extends BaseLiveSoccerFragment implements
        BaseLiveSoccerFragment.IFragmentChildInterface, ITeamCalendarFilter {

	/** The Constant TAG. */
    private final static String TAG = TeamCalendarFragment.class.getSimpleName();
    
    /** The Constant EXTRA_COMPETITION_ID_FILTER. */
	public static final String EXTRA_COMPETITION_ID_FILTER = "EXTRA_COMPETITION_ID_FILTER";
	
	/** The argument key for the team id. */
	private static final String ARG_TEAM_ID = "ARG_TEAM_ID";
	
	/** The team id. */
	private String teamId;
	
	/** The list adapter team calendar. */
	private ListAdapterTeamCalendar listAdapterTeamCalendar;
	
	/** The m team calendar content. */
	private TeamCalendarContent mTeamCalendarContent;
	
	/** The m team calendar filter popup. */
	private TeamCalendarFilterPopup mTeamCalendarFilterPopup;
	
	/** The current list view position. */
	private int currentListViewPosition = 0;
	
	/** The Constant CALENDAR_POSITION_TOP_ELEMENTS_BOUND. */
	private static final int CALENDAR_POSITION_TOP_ELEMENTS_BOUND = -6;
	
	/**
	 * Creates the Team calendar fragment.
	 *
	 * @param teamId the team id
	 * @return the team calendar fragment
	 */
	public static TeamCalendarFragment newInstance(String teamId){
		TeamCalendarFragment fragment = new TeamCalendarFragment();
		// The team id is also kept in the arguments, so it survives recreation of the fragment.
		fragment.setTeamId(teamId);
		Bundle args = new Bundle();
		args.putString(ARG_TEAM_ID, teamId);
		fragment.setArguments(args);
		return fragment;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Loading starts in onCreate, before any view exists; the result is bound to the list once
    	// the task finishes.
    	super.onCreate(savedInstanceState);
    	
    	// enable the menu options for this fragment
        setHasOptionsMenu(true);
        
        //retain instance
        setRetainInstance(true);
        
        //restore team id after recreation
        if(teamId == null && getArguments() != null){
        	teamId = getArguments().getString(ARG_TEAM_ID);
        }
        
        //register for updates
        registerUpdateMatchesReceiver(this);
        
        //load matches
        loadListMatches();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	try {
        	//Get fragment for the list layout
            ViewGroup view = getFragmentView(R.layout.list_view_base,
            		inflater, container, savedInstanceState);

            ListView lvListMatches = (ListView) findViewById(android.R.id.list);
            // A retained adapter is reused, so the list already loaded shows again after the view
            // is recreated.
            if(listAdapterTeamCalendar == null){
            	listAdapterTeamCalendar = new ListAdapterTeamCalendar(getActivity());
            }	

            lvListMatches.setAdapter(listAdapterTeamCalendar);
            //navigate to previous position
            navigateToListPosition(currentListViewPosition);
            return view;
        } catch (Exception e) {
        	Log.e(TAG,e.getMessage(),e);
		}
            return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    /**
     * Load list matches.
     */
    private void loadListMatches(){
    	//load calendar matches if needed
    	if(mTeamCalendarContent == null){
	    	// Loads only once per retained instance; a content object that already exists blocks
	    	// reloading.
	    	new AsyncTask<Void, Void, Void>() {
	    		
	    		@Override
	    		protected void onPreExecute() {
	    			super.onPreExecute();
	    			ProgressController.startDialog(getActivity());
	    		}
	    	
	    		@Override
	    		protected Void doInBackground(Void... params) {
					//load team calendar matches using services
	    			try {
	    				if(teamId != null){
	    					mTeamCalendarContent = TeamService.getTeamCalendar(getTeamId(), true);
	    				}
					} catch (IOException e) {
						Log.e(TAG,e.getMessage(),e);
					}
	    			
	    			//init new team calendar
	    			if(mTeamCalendarContent == null){
	    				// On failure or a null team id, an empty calendar is stored so later steps
	    				// and the filter never see null content.
	    				mTeamCalendarContent = new TeamCalendarContent(
	    				new ArrayList(), null);
	    			}
	    			
	    			if(listAdapterTeamCalendar == null){
		    			//init new list adapter team calendar
		    			listAdapterTeamCalendar = new ListAdapterTeamCalendar(getActivity().getBaseContext());
	    			}
					return null;
	    		}
	    		
	    		@Override
	    		protected void onPostExecute(Void result) {
	    			try {
	    				//post load data to controls
	    				Integer selectedPosition = listAdapterTeamCalendar.setListMatches(mTeamCalendarContent,getUpdateMatchesMap());
	    				
	    				ListView lvListMatches = (ListView) findViewById(android.R.id.list);
	    				//Update adapter 
	    				if(listAdapterTeamCalendar != null){
	    					listAdapterTeamCalendar.notifyDataSetChanged();
	    					//scroll list to the position of the live matches
	    					if(listAdapterTeamCalendar.getCount() > 0 && lvListMatches != null){
	    						// The selection sits six rows above the returned position, so
	    						// earlier rows stay visible above it; e.g. position 10 selects row
	    						// 4.
	    						lvListMatches.setSelection(selectedPosition + CALENDAR_POSITION_TOP_ELEMENTS_BOUND);
	    					}
	    					// Refreshes the options menu now that content exists for the filter
	    					// popup.
	    					getActivity().supportInvalidateOptionsMenu();
	    				}
					} catch (Exception e) {
						Log.e(TAG,e.getMessage(),e);
					}
	    			ProgressController.stopDialog();
	    			super.onPostExecute(result);
	    		}
	    	}.execute();
    	}
    }

    @Override
    public void clearMemory() {
    	//clear calendar filter
    	if(mTeamCalendarFilterPopup != null){
    		mTeamCalendarFilterPopup.clearMemory();
    		mTeamCalendarFilterPopup = null;
    	}
    	super.clearMemory();
    }
    
    @Override
    public boolean onBaseActivityOptionClick(MenuItem item) {
    	switch (item.getItemId()) {
		case R.id.menu_team_calendar_filter:
			//show calendar filter
			displayCalendarFilterPopup();
			return true;

		default:
			// Unknown items fall through to the standard fragment handler.
			return super.onOptionsItemSelected(item);
		}
    }
    
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the options menu from XML
		if(!menu.hasVisibleItems()){
			inflater.inflate(R.menu.team_calendar_menu_options, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
    
    /**
     * Display calendar filter popup.
     */
    private void displayCalendarFilterPopup(){
    	// The popup is created once and reused; until content has loaded nothing is created, and
    	// the click does nothing.
    	if(mTeamCalendarFilterPopup == null){
    		//init dialog
    		if(mTeamCalendarContent != null){
    			//init new calendar filter popup
        		mTeamCalendarFilterPopup = new TeamCalendarFilterPopup(getActivity());
        		
        		//set dialog attributes
        		mTeamCalendarFilterPopup.setCancelable(true);
        		mTeamCalendarFilterPopup.setTeamCalendarFilterCallback(this);
       		
        		// The competition list is read only when the popup is created, so later content
        		// changes do not reach it.
        		mTeamCalendarFilterPopup.setListCompetitions(mTeamCalendarContent.getCompetitionSeasons());
    		}
    	}
    	
    	//show calendar popup
    	if(mTeamCalendarFilterPopup != null){
    		//show dialog
    		mTeamCalendarFilterPopup.show();
    	}
    }

	/**
	 * @return the teamId
	 */
	public String getTeamId() {
		return teamId;
	}

	/**
	 * @param teamId the teamId to set
	 */
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	
	/**
	 * Navigate to list position.
	 * 
	 * @param selectedPosition
	 *            the selected position
	 */
	private void navigateToListPosition(int selectedPosition) {
		try {
			ListView lvListMatches = (ListView) findViewById(android.R.id.list);
			if (lvListMatches != null) {
				// The position is stored only when the list view exists, so a request made without
				// a view is dropped.
				currentListViewPosition = selectedPosition;
				lvListMatches.setSelection(selectedPosition);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ITeamCalendarFilter#onItemFilterSelected(java.lang.String)
	 */
	@Override
	public boolean onItemFilterSelected(String competitionId) {
		try {
			ListView lvListMatches = (ListView) findViewById(android.R.id.list);
			if(listAdapterTeamCalendar != null && 
					mTeamCalendarContent != null && lvListMatches != null){
				TeamCalendarContent 
				calendarContent = competitionId != null?mTeamCalendarContent.getCompetitionFiltered(competitionId):mTeamCalendarContent;
				
				if(calendarContent != null){	
					int position = listAdapterTeamCalendar.setListMatches(calendarContent,getUpdateMatchesMap());
				    listAdapterTeamCalendar.notifyDataSetChanged();
				    // Uses the same six-row offset as the first load so the filtered list opens at
				    // the same spot.
				    navigateToListPosition(position + CALENDAR_POSITION_TOP_ELEMENTS_BOUND);
					return true;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.tabsnavigation.BaseLiveSoccerFragment.IFragmentChildInterface#onNotifyDataChange()
	 */
	@Override
	public void onNotifyDataChange() {
		if(listAdapterTeamCalendar != null){
			listAdapterTeamCalendar.notifyDataSetChanged();
		}
	}
}
