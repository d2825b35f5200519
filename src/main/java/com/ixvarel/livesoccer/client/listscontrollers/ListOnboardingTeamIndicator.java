/*
 * Shows one team in an onboarding list as a row with its name, photo and notification icon, and
 * toggles the team subscription when the row is tapped. The row is tagged with the team id when
 * bound. refreshStatusSubscription checks that tag before changing anything, because the toggle
 * result comes back through a callback after the row may have been reused for another team. A tap
 * shows a progress bar, NotificationsManager toggles the subscription, and the result restores the
 * icon, sets its selected state and notifies the optional callback.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.NotificationsManager.AddTeamCallback;

public class ListOnboardingTeamIndicator implements ListIndicator, NotificationsInterface {

	private final String teamId;
	private final String teamName;
	private final String imageUrl;
	private final String teamLogoUrl;
	private final int typeView;
	private final ListOnboardingTeamSubscriptionCallback callback;

	/**
	 * Invoked after every toggle result, completed or not, so the list owner can react to the
	 * changed subscriptions.
	 */
	public interface ListOnboardingTeamSubscriptionCallback{
		public void onRefreshSubscriptions();
	}

	public ListOnboardingTeamIndicator(final int typeView, final String teamId, final String teamName,
			final String imageUrl, final String teamLogoUrl, ListOnboardingTeamSubscriptionCallback callback) {

		this.typeView = typeView;
		this.teamId = teamId;
		this.teamName = teamName;
		this.imageUrl = imageUrl;
		this.teamLogoUrl = teamLogoUrl;
		this.callback = callback;
	}

	@Override
	public View createLayout(final Context context, final View view, final int columns, final int width) {

		final ViewGroup rowLayout;
		
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			rowLayout = (ViewGroup) inflater.inflate(R.layout.onboarding_team_indicator, null);
		} else {
			rowLayout = (ViewGroup) view;
		}

		final ViewGroup currentView = rowLayout;
		
		// Must be set before the refreshStatusSubscription calls below, which cast and compare
		// this tag.
		rowLayout.setTag(teamId);
		
		final TextView txtView = (TextView) rowLayout.findViewById(R.id.tvListTeamName);
		txtView.setText(teamName);
		
		// TeamService builds the 75x75 photo URL from the id and both URLs. LoadImagesThreadUtil
		// then loads it into the flag view.
		LoadImagesThreadUtil.loadImageLoader(TeamService.getTeamPhotoURL(teamId, TeamPhotoSize.Photo75x75, imageUrl, teamLogoUrl), 
				(ImageView)rowLayout.findViewById(R.id.ivListTeamFlag), 
				-1);

		// Binding with isLoading false also clears a spinner left on a reused row.
		refreshStatusSubscription(currentView, NotificationsManager.isSubscripted(context, teamId), false);
		
		// Unlike the competition row, the whole row is the click target here.
		rowLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keeps the current subscription state while the spinner shows, so the icon is
				// correct when it comes back.
				refreshStatusSubscription(currentView, NotificationsManager.isSubscripted(context, teamId), true);
				
				NotificationsManager.toggleTeamSimplex(context, teamId, teamName, imageUrl, new AddTeamCallback() {
					
					@Override
					public void onResult(boolean subscriptionCompleted) {
						// The reported result sets the selected state, rather than a new
						// subscription lookup.
						refreshStatusSubscription(currentView, subscriptionCompleted, false);
						
						if(callback!=null){
							callback.onRefreshSubscriptions();
						}
					}
				}, false);
			}
		});		
		
		return rowLayout;
	}
	
	/**
	 * isLoading swaps ivTeamNotifications for progressBar1, and isSelected only marks the icon.
	 * The case-insensitive comparison treats ids that differ only in letter case as the same row.
	 */
	private void refreshStatusSubscription(final ViewGroup currentView, final boolean isSelected, final boolean isLoading){

		// Skip if the row has been recycled for another team
		if(((String)currentView.getTag()).equalsIgnoreCase(teamId)){
			currentView.findViewById(R.id.ivTeamNotifications).setSelected(isSelected);
			
			if(isLoading){
				currentView.findViewById(R.id.ivTeamNotifications).setVisibility(View.GONE);
				currentView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			}
			else{
				currentView.findViewById(R.id.ivTeamNotifications).setVisibility(View.VISIBLE);
				currentView.findViewById(R.id.progressBar1).setVisibility(View.GONE);				
			}	
		}
	}

	@Override
	public void setTag(String tag) {
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public int getType() {
		return typeView;
	}

	@Override
	public void clearMemory() {
		
	}

	@Override
	public void showNotificationSubscription(SubscribedTeam team) {
	}

	@Override
	public void setLoadingData(boolean isLoading) {
	}
}
