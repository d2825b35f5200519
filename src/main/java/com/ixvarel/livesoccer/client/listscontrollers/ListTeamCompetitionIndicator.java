/*
 * Binds one team to a list row that shows its name and flag, a notifications toggle and a details
 * area. createLayout inflates or reuses the row through a view holder, then sets the toggle from
 * isLoading and selected. A click flips selected and asks NotificationsManager to add or remove
 * the team subscription, passing this object as the callback. setLoadingData and refreshViews only
 * change fields and call notifyDataSetChanged, so the row is redrawn from these fields on the
 * adapter's next bind.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.ListIndicatorPhoto;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;

import java.lang.ref.WeakReference;

public class ListTeamCompetitionIndicator implements ListIndicator, NotificationsInterface, ListIndicatorPhoto{

	@SuppressWarnings("unused")
	private static final String TAG = ListTeamCompetitionIndicator.class.getSimpleName();
	
	/**
	 * Team competition model
	 */
	private Team team;
	
	/***
	 * Flag selected and notifications turn enable
	 */
	private boolean selected;
	
	/***
	 * Flag to show loading data 
	 */
	private boolean isLoading;
	
	/***
	 * Base adapter to handle view
	 */
	private BaseAdapter baseAdapter;
	
	/***
	 * Type view
	 */
	private int typeView;

	/***
	 * True to open the team details on click
	 * False to toggle notifications on click instead
	 */
	private boolean clickable;
	
	/**
	 * Points at the holder of the row most recently bound by createLayout and is reassigned on
	 * every call.
	 */
	private ViewHolderTeamItem viewHolderItem ;
	
	
	/**
	 * Constructor
	 * @param team the competition team
	 */
	public ListTeamCompetitionIndicator(Team team, BaseAdapter baseAdapter) {
		super();
		this.team = team;
		this.selected = false;
		this.isLoading = false;
		this.baseAdapter = baseAdapter;
		// This constructor fixes the view type at 0, while the other takes it as an argument; both
		// start unselected, not loading and clickable.
		this.typeView =0;
		this.clickable = true;
	}
	
	/**
	 * Constructor
	 * @param team the competition team
	 */
	public ListTeamCompetitionIndicator(int typeView, Team team, BaseAdapter baseAdapter) {
		super();
		this.team = team;
		this.selected = false;
		this.isLoading = false;
		this.baseAdapter = baseAdapter;
		this.typeView = typeView;
		this.clickable = true;
	}
	
	@Override
	public ViewGroup createLayout(final Context context, View convertView, int position, int resource) {
		final View view; 
		// A new row has its child views looked up once and stored as the view's tag, so a recycled
		// convertView skips the findViewById calls.
		if(convertView==null){
			view = (ViewGroup)LayoutInflaterUtil.layoutInflater(context, R.layout.team_subscriptions_indicator);
			view.setBackgroundColor(Color.WHITE);
			
			viewHolderItem = new ViewHolderTeamItem();
			
			// Find all views
			viewHolderItem.teamName = (TextView) view.findViewById(R.id.tvListTeamName);
			
			viewHolderItem.teamFlag = (ImageView) view.findViewById(R.id.ivListTeamFlag);
			viewHolderItem.teamFlagContainer = view.findViewById(R.id.layoutListTeamFlagContainer);
			
			viewHolderItem.frameTeamNotificationsContainer = view.findViewById(R.id.frameTeamNotificationsContainer);
			viewHolderItem.iconTeamNotifications = (ImageView) view.findViewById(R.id.ivTeamNotifications);
			
			viewHolderItem.layoutTeamDetailsContainer = view.findViewById(R.id.layoutListTeamDetailsContainer);
			
			view.setTag(viewHolderItem);
		} else{
			view = convertView;
			// A recycled view may have shown another team, so everything below is set again on
			// each bind.
			viewHolderItem = (ViewHolderTeamItem) view.getTag();
		}
		
		/// Fill team view
		
		viewHolderItem.teamName.setText(team.getName());

		// Hidden before the load request starts, so a recycled row does not show the previous
		// team's flag meanwhile.
		viewHolderItem.teamFlag.setVisibility(View.INVISIBLE);
		
		LoadImagesThreadUtil.loadImageLoader(TeamService.getTeamPhotoURL(team.getTeamId(), TeamPhotoSize.Photo75x75, team.getImageURL(), team.getTeamLogo()), viewHolderItem.teamFlag, -1);
		
		// While a subscription request is in progress, the toggle cannot be clicked and a progress
		// bar takes the icon's place.
		if(isLoading){
			viewHolderItem.frameTeamNotificationsContainer.setClickable(false);
			((View)viewHolderItem.frameTeamNotificationsContainer.findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
			viewHolderItem.iconTeamNotifications.setVisibility(View.GONE);
		} else{
			viewHolderItem.frameTeamNotificationsContainer.setClickable(true);
			((View)viewHolderItem.frameTeamNotificationsContainer.findViewById(R.id.progressBar1)).setVisibility(View.GONE);
			viewHolderItem.iconTeamNotifications.setVisibility(View.VISIBLE);
			
			// The container is passed through a WeakReference, so the manager's hold on it does
			// not keep a recycled row from being garbage-collected.
			NotificationsManager.turnViewSubscribedTeam(context, team.getTeamId(), new WeakReference<View>(viewHolderItem.frameTeamNotificationsContainer), this);
			viewHolderItem.frameTeamNotificationsContainer.setSelected(selected);
			// The listener is replaced on every bind, so a click acts on this indicator's team and
			// not on the team the recycled view showed before.
			viewHolderItem.frameTeamNotificationsContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleNotifications(context);
				}
			});
		}
		
		viewHolderItem.layoutTeamDetailsContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickable chooses the action: open TeamActivity with the team id and name as
				// extras, or toggle notifications.
				if(isClickable()) {
					Intent intent = new Intent(context, TeamActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("TEAM_EXTRA_ID", team.getTeamId());
					intent.putExtra("TEAM_EXTRA_NAME", team.getName());
					context.startActivity(intent);
				} else {
					toggleNotifications(context);
				}
			}
		});


		return (ViewGroup) view;
	}
	
	/**
	 * Method responsible for the turn on or turn off selection notifications  
	 * @param context of application
	 */
	private void toggleNotifications(Context context) {
		// selected is flipped before the request, so the next redraw shows the new state; true
		// adds the subscription and false removes it, with this passed as the
		// NotificationsInterface callback.
		selected = !selected;
		if(selected){
			NotificationsManager.addTeamSubscription(context, team.getTeamId(), team.getName(), team.getImageURL(), this, true);
		} else{
			NotificationsManager.removeTeamSubscription(context, team.getTeamId(), this, true);
		}
	}

	@Override
	public int getType() {
		return typeView;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@Override
	public void setLoadingData(boolean loading) {
		// Only stores the flag and asks the adapter to redraw; the progress bar appears on the
		// next createLayout, and without an adapter nothing is redrawn.
		this.isLoading = loading;
		if(baseAdapter!=null)
			baseAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void clearMemory() {
		
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String tag) {
		
	}
	
	@Override
	public void refreshViews() {
		if(baseAdapter!=null)
			baseAdapter.notifyDataSetChanged();
	}

	@Override
	public void showNotificationSubscription(SubscribedTeam subscribedTeam) {
		
	}
	
	public boolean isClickable() {
		return clickable;
	}
	
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	
	private static class ViewHolderTeamItem {
		TextView teamName;
		ImageView teamFlag;
		View teamFlagContainer;
		
		View frameTeamNotificationsContainer;
		ImageView iconTeamNotifications;
		
		View layoutTeamDetailsContainer;
	}
}
