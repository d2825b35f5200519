/*
 * Shows one competition in an onboarding list as a row with its name, area flag and favourite
 * icon, and toggles the favourite subscription when tapped. The row view is tagged with the
 * competition id when bound. refreshStatusSubscription checks that tag before touching the view,
 * because the toggle result arrives later through a callback and the row may by then be showing
 * another competition. A tap first swaps the icon for a progress bar.
 * FavoriteCompetitionsController then toggles the subscription, and its result restores the icon,
 * sets its selected state and notifies the optional callback.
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
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController.ToggleCompetitionSubscriptionCallback;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;

public class ListOnboardingCompetitionIndicator implements ListIndicator, NotificationsInterface {

	private String competitionId;
	private String competitionName;
	private String areaId;
	private int typeView;
	private ListOnboardingFavoriteCompetitionsCallback callback;

	/**
	 * Called after each toggle result, whether the subscription completed or not. The list owner
	 * can use it to update anything that depends on the set of favourites.
	 */
	public interface ListOnboardingFavoriteCompetitionsCallback{
		public void onRefreshSubscriptions();
	}

	public ListOnboardingCompetitionIndicator(final int typeView, final String competitionId, final String competitionName, final String areaId, final ListOnboardingFavoriteCompetitionsCallback callback) {

		this.typeView = typeView;
		this.competitionId = competitionId;
		this.competitionName = competitionName;
		this.areaId = areaId;
		this.callback = callback;
	}

	@Override
	public View createLayout(final Context context, final View view, final int columns, final int width) {

		final ViewGroup rowLayout;
		
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			rowLayout = (ViewGroup) inflater.inflate(R.layout.onboarding_competion_indicator, null);
		} else {
			rowLayout = (ViewGroup) view;
		}

		final ViewGroup currentView = rowLayout;
		
		// Must happen before any refreshStatusSubscription call, since that method casts and
		// compares this tag.
		rowLayout.setTag(competitionId);
		
		final TextView txtView = (TextView) rowLayout.findViewById(R.id.tvListCompetitionsIndicatorName);
		txtView.setText(competitionName);
		
		((ImageView)rowLayout.findViewById(R.id.ivListCompetitionsIndicatorFlag)).setImageBitmap(FlagsImageEditor.getFlagByAreaId(context, areaId, competitionId));

		// Binding with isLoading false also hides a progress bar left visible on a reused row.
		refreshStatusSubscription(currentView, AsyncConfigService.getInstance(context).isFavoriteCompetition(competitionId), false);
		
		rowLayout.findViewById(R.id.layoutClickableArea).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Shows the spinner while keeping the current favourite state, so the icon is
				// already marked correctly when it reappears.
				refreshStatusSubscription(currentView, AsyncConfigService.getInstance(context).isFavoriteCompetition(competitionId), true);
				
				FavoriteCompetitionsController.toggleCompetitionSubscription(context, competitionId, new ToggleCompetitionSubscriptionCallback() {
					
					@Override
					public void onResult(boolean subscriptionCompleted) {
						
						// The toggle's reported result, not a fresh favourite lookup, decides the
						// selected state shown.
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
	 * isLoading swaps the favourite icon for progressBar1, and isSelected only marks the icon. The
	 * id comparison ignores case, so ids that differ only in letter case count as the same row.
	 */
	private void refreshStatusSubscription(final ViewGroup currentView, final boolean isSelected, final boolean isLoading){

		// Skip if the row has been recycled for another competition
		if(((String)currentView.getTag()).equalsIgnoreCase(competitionId)){
			currentView.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setSelected(isSelected);
			
			if(isLoading){
				currentView.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setVisibility(View.GONE);
				currentView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			}
			else{
				currentView.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setVisibility(View.VISIBLE);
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
