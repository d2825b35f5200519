/*
 * Shows and edits a team's notification subscription: a header with the team name, flag, follower
 * count and a toggle button, above a multi-choice list of per-event options. Instances come from
 * newInstance with their fields set directly. The constructor's setRetainInstance and the
 * saved-state bundle keep team and subscribedTeam when the fragment is recreated. onCreateView
 * requests the subscription with this fragment as the callback, and showNotificationSubscription
 * applies updates on the UI thread. setLoadingData locks the controls during a request, and
 * subscribing or unsubscribing adjusts team.getRank(), which is displayed as the follower count.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterTeamNotifications;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Team Notifications Fragment
 * 
 * 
 */
public class TeamNotificationsBaseFragment extends BaseLiveSoccerFragment  implements NotificationsInterface, FragmentsInterface {

    protected static final String TAG = "TeamNotificationsFragment";
    
	protected static final String STATE_TEAM = "STATE_TEAM";
	protected static final String STATE_SUBSCRIBED = "STATE_SUBSCRIBED";
	
	protected Team team;
	
	protected SubscribedTeam subscribedTeam;
	
    protected ListAdapterTeamNotifications listAdapterTeamNotifications;
    
    protected boolean isLoading;
    
    
    /**
     * Generate instance
     * 
     * @param subscribedTeam subscribedTeam
     * @param team team
     * @return TeamNotificationsFragment
     */
    public static TeamNotificationsFragment newInstance(SubscribedTeam subscribedTeam, Team team) {
    	// Both factories build the TeamNotificationsFragment subclass and assign fields directly
    	// rather than through an arguments bundle. Instance retention and onSaveInstanceState
    	// carry these values across recreation.
    	TeamNotificationsFragment teamNotificationsFragment = new TeamNotificationsFragment();
    	teamNotificationsFragment.subscribedTeam = subscribedTeam;
    	teamNotificationsFragment.team = team;
    	teamNotificationsFragment.isLoading = false;
    	return teamNotificationsFragment;
    }
    
    /**
     * Generate instance
     * 
     * @param team The team data to use for the component generation
     * @return TeamNotificationsFragment
     */
    public static TeamNotificationsFragment newInstance(Team team) {
    	// subscribedTeam stays null until a subscription arrives through
    	// showNotificationSubscription.
    	TeamNotificationsFragment teamNotificationsFragment = new TeamNotificationsFragment();
    	teamNotificationsFragment.team = team;
    	return teamNotificationsFragment;
    }

    /**
     * Constructor
     */
    public TeamNotificationsBaseFragment() {
    	setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
        	// Without a team nothing is built and the base class view is returned.
        	if (this.team != null) {
	        	ViewGroup fragmentView;
		        // The upper-cased name and the 30x30 flag are filled only the first time the view
		        // is generated; the steps after this branch run on every call.
		        if (!isFragmentViewGenerated()) {
		        	fragmentView = getFragmentView(R.layout.team_details_notifications, inflater, container, savedInstanceState);
		
		        	// Set team name
		        	((TextView)findViewById(R.id.tvTeamDetailsHeaderTeamName)).setText(team.getName().toUpperCase());
		        	
		        	// Load the team flag
		        	LoadImagesThreadUtil.loadImageLoader(
							TeamService.getTeamPhotoURL(team.getTeamId(), 
									TeamPhotoSize.Photo30x30, team.getImageURL(), team.getTeamLogo()), 
							(ImageView)findViewById(R.id.ivTeamDetailsHeaderFlag), -1);
		        } else {
		        	fragmentView = getFragmentView(R.layout.team_details_notifications, inflater, container, savedInstanceState);
		        }
		        
		        // Initialize notifications check
		        NotificationsManager.turnViewSubscribedTeam(getActivity(), team.getTeamId(), new WeakReference<View>(findViewById(R.id.ivTeamDetailsHeaderTeamNotif)), null);
		        
		        ListView teamNotifications = (ListView) findViewById(android.R.id.list);
		 		teamNotifications.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		 		

		 		// Set the list adapter
		 		if (listAdapterTeamNotifications == null) {
		 			listAdapterTeamNotifications = new ListAdapterTeamNotifications(getActivity(), this, subscribedTeam, team.getTeamId());
		 		}
		 		teamNotifications.setAdapter(listAdapterTeamNotifications);
		 		
		        findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The current subscription state decides the action: an unsubscribed team
						// gets the full subscription, and a subscribed one has it removed.
						if (!NotificationsManager.isSubscripted(getActivity(), team.getTeamId())) {
							addSubscriptionTeam();
						} else {
							removeSubscriptionTeam();
						}
						
					}
				});
		        // Passes this fragment as the NotificationsInterface listener, whose
		        // showNotificationSubscription stores and displays an updated subscription.
		        NotificationsManager.getTeamSubscription(getActivity(), team.getTeamId(), this);
		        updateNumFollowers();
		        return fragmentView;
        	}
        } catch (Exception ex) {
        	// Any failure while building the view is logged, and the base class view is returned
        	// below instead.
        	Log.e(TAG, ex.getMessage(), ex);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    /**
     * Update View
     */
    protected void updateNumFollowers() {
    	// Shows team.getRank() as the follower count, formatted by numberFormatShortUnit. Nothing
    	// changes when the view is not built, the TextView is missing or the rank is null.
    	try {
	    	if (isFragmentViewGenerated()) {
		    	TextView tvNumFollowersValue = ((TextView)findViewById(R.id.tvNumFollowersValue));
		    	
		    	if (tvNumFollowersValue != null) {
		    		if (team.getRank() != null) {
		    			tvNumFollowersValue.setText(Utils.numberFormatShortUnit(team.getRank()));
		    		}
		    	}
	    	}
    	} catch (Exception ex) {
    		Log.e(TAG, ex.getMessage(), ex);
    	}
    }

	@Override
	public void clearMemory() {
		super.clearMemory();
	}

	/**
	 * Remove the complete team subscription
	 */
	public void removeSubscriptionTeam() {
		if (team != null) {
			// The count is lowered only for ranks strictly between 0 and 1000, e.g. 5 becomes 4,
			// while 0 and 1500 stay as they are. The new value appears when updateNumFollowers
			// runs, as setLoadingData(false) does.
			if (team.getRank() != null && team.getRank() < 1000 && team.getRank() > 0) {
				team.setRank(team.getRank()-1);
			}
		}
		NotificationsManager.removeTeamSubscription(getActivity(), team.getTeamId(), this, false);
	}
	
	/**
	 * Add to subscription all the team notifications
	 */
	public void addSubscriptionTeam() {
		if (team != null) {
			// Ranks below 1000 go up by one, e.g. 999 becomes 1000; 1000 and above, and a null
			// rank, are left unchanged.
			if (team.getRank() != null && team.getRank() < 1000) {
				team.setRank(team.getRank()+1);
			}
		}
		NotificationsManager.addTeamSubscription(getActivity(), team.getTeamId(), team.getName(), team.getImageURL(), this, false);
	}

	/**
	 * Add specific team subscription
	 */
	public void addSpecificSubscriptionTeam(SubscribedTeam subscribedTeam) {
		if (team != null) {
			if (team.getRank() != null && team.getRank() < 1000) {
				team.setRank(team.getRank() + 1);
			}
		}

		// Unlike addSubscriptionTeam, this passes the whole Team and the chosen SubscribedTeam
		// options instead of only the id, name and image.
		NotificationsManager.addTeamSpecificSubscription(getActivity(), team, this, subscribedTeam);
	}

	/**
	 * Reload memory subscriptions only
	 */
	public void reloadSubscriptions() {
		// If every option in the in-memory subscription is off, the whole team subscription is
		// removed, which also lowers the follower count. Otherwise the in-memory options are sent
		// as they are.
		if (verifySubscriptionEmpty(this.subscribedTeam)) {
			removeSubscriptionTeam();
		} else {
			NotificationsManager.addTeamSubscription(getActivity(), this.subscribedTeam, this);
		}
	}

	/**
	 * Verify whether all the options are empty
	 * 
	 * @param subscribedTeam
	 * @return boolean
	 */
	protected boolean verifySubscriptionEmpty(SubscribedTeam subscribedTeam) {
		
		// A null subscription counts as empty. Otherwise the result is true only when all ten
		// event flags are false, so a single enabled flag, such as goals, makes it false.
		boolean isEmpty = true;
		
		if (subscribedTeam != null) {
			
			isEmpty = !subscribedTeam.isSubscribedToVideoMoments()
				&& !subscribedTeam.isSubscribedToVideoGoals()
				&& !subscribedTeam.isSubscribedToEndGame()
				&& !subscribedTeam.isSubscribedToGoals()
				&& !subscribedTeam.isSubscribedToRedCards()
				&& !subscribedTeam.isSubscribedToSubstitutions()
				&& !subscribedTeam.isSubscribedToYellowCards()
				&& !subscribedTeam.isSubscribedToStartMatch()
				&& !subscribedTeam.isSubscribedToLineups()
				&& !subscribedTeam.isSubscribedToPeriodChange();

		}
		return isEmpty;
	}
    
    @Override
    public void showNotificationSubscription(final SubscribedTeam subscribedTeamUpdated) {
    	if (getActivity() != null) {
	    	// The work touches views and the adapter, so it is posted to the UI thread. With no
	    	// activity the update is dropped.
	    	getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The new subscription replaces the stored one first, so the adapter and
						// any later state save see the updated options.
						subscribedTeam = subscribedTeamUpdated;
						
						listAdapterTeamNotifications.setSubscribedTeam(subscribedTeam, TeamNotificationsBaseFragment.this);
						listAdapterTeamNotifications.notifyDataSetChanged();

						NotificationsManager.turnViewSubscribedTeam(getActivity(), team.getTeamId(), new WeakReference<View>(findViewById(R.id.ivTeamDetailsHeaderTeamNotif)), null);
					} catch (Exception ex) {
						Log.e(TAG, ex.getMessage(), ex);
					}
				}
			});
    	}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	if (savedInstanceState != null) {
    		// Restores the fields written by onSaveInstanceState before the base class handles
    		// activity creation.
    		team = (Team) savedInstanceState.getSerializable(STATE_TEAM);
    		subscribedTeam = (SubscribedTeam) savedInstanceState.getSerializable(STATE_SUBSCRIBED);
    	}
    	super.onActivityCreated(savedInstanceState);
    }
	
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putSerializable(STATE_TEAM, team);
			outState.putSerializable(STATE_SUBSCRIBED, subscribedTeam);
		}
	}

	@Override
	public void setLoadingData(boolean isLoading) {
		try {
			this.isLoading = isLoading;
		
			if (listAdapterTeamNotifications != null) {
				// While loading, list items cannot be checked, the header button is disabled and
				// its progress bar replaces the icon. When loading ends, this is reversed and the
				// follower count is refreshed, since subscribing changes the rank. Before the
				// adapter exists, only the flag is stored.
				listAdapterTeamNotifications.setCheckable(!isLoading);
				if (isFragmentViewGenerated()) {
					// toggle the header subscription button only when the fragment view exists
					if (this.isLoading) {
						findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick).setClickable(false);
						findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick).findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
						findViewById(R.id.ivTeamDetailsHeaderTeamNotif).setVisibility(View.GONE);
					} else {
						findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick).setClickable(true);
						findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick).findViewById(R.id.progressBar1).setVisibility(View.GONE);
						findViewById(R.id.ivTeamDetailsHeaderTeamNotif).setVisibility(View.VISIBLE);
						updateNumFollowers();
					}
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem menuItem) {
		return false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			// Removes any existing menu items so this tab shows no options;
			// onBaseActivityOptionClick handles none and returns false.
			menu.clear();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
}
