/*
 * Shows the team's players, as given to newInstance, in an expandable list with every group
 * expanded. The fragment is retained across configuration changes, so its adapter is reused when
 * the view is rebuilt. clearMemory discards the adapter so that the next build creates a new one.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterTeamSquad;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;

import java.util.List;

/**
 * Team Squad Fragment
 * 
 * 
 */
public class TeamSquadFragment extends BaseLiveSoccerFragment  implements FragmentsInterface {

    private static final String TAG = "TeamSquadFragment";
    
    private List<Person> players;
    private ExpandableAdapterTeamSquad expandableAdapterTeamSquad;
    
    /**
     * Generate instance
     * 
     * @param players The squad of players
     * @return TeamSquadFragment
     */
    public static TeamSquadFragment newInstance(List<Person> players) {
    	// The players are assigned directly to the field rather than through an arguments bundle.
    	// setRetainInstance in the constructor keeps them across configuration changes.
    	TeamSquadFragment teamSquadFragment = new TeamSquadFragment();
    	teamSquadFragment.players = players;
    	return teamSquadFragment;
    }

    /**
     * Constructor
     */
    public TeamSquadFragment() {
    	setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
        	ViewGroup fragmentView;
	        // The list is set up only the first time the view is generated; later calls just
	        // return the view from getFragmentView.
	        if (!isFragmentViewGenerated()) {
	        	fragmentView = getFragmentView(R.layout.base_expandablelist, inflater, container, savedInstanceState);
		
	        	ExpandableListView squadExpandableListView = (ExpandableListView) findViewById(android.R.id.list);

	        	// Set empty view
	        	squadExpandableListView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
	        	// The generic no-data indicator fills the empty view. The list shows it while it
	        	// has no items or no adapter, for example when players is null.
	        	ListNoDataIndicator.generateNoData((ViewGroup)findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.GENERIC);
	        	
	        	// Removes the default expand arrow and the separators between rows.
	        	squadExpandableListView.setGroupIndicator(null);
	        	squadExpandableListView.setDivider(null);
		        
		        if (players != null) {
		        	// Only generate an instance for the adapter when is needed
		        	if (expandableAdapterTeamSquad == null) {
		        		// A new adapter gets the application context rather than the activity. A
		        		// reused adapter is given the current context and the new list view,
		        		// because the old view belonged to the previous layout.
		        		expandableAdapterTeamSquad = new ExpandableAdapterTeamSquad(getActivity().getApplicationContext(), players, squadExpandableListView);
		        	} else {
		        		expandableAdapterTeamSquad.setContext(getActivity().getApplicationContext());
		        		expandableAdapterTeamSquad.setExpandableListView(squadExpandableListView);
		        	}
		        	squadExpandableListView.setAdapter(expandableAdapterTeamSquad);
		        }
		        
		        if (expandableAdapterTeamSquad != null && squadExpandableListView != null) {
		        	// Opens every group, e.g. indices 0 to 3 when there are four groups. The loop
		        	// is skipped when no adapter exists.
		        	for (int i = 0; i < expandableAdapterTeamSquad.getGroupCount(); i++) {
		        		squadExpandableListView.expandGroup(i);
		        	}
		        }
	        } else {
	        	fragmentView = getFragmentView(R.layout.base_expandablelist, inflater, container, savedInstanceState);
	        }
	        return fragmentView;
        } catch (Exception ex) {
        	Log.e(TAG, ex.getMessage(), ex);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void clearMemory() {
		// Releases the adapter's resources and drops it, so the next onCreateView builds a fresh
		// adapter from players.
		if (expandableAdapterTeamSquad != null) {
			expandableAdapterTeamSquad.clearMemory();
			expandableAdapterTeamSquad = null;
		}
		
		super.clearMemory();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			// Clears existing menu items so the squad tab shows no options.
			menu.clear();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem menuItem) {
		return false;
	}
}
