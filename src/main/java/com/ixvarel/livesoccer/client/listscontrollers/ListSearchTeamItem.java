/*
 * Search result row for a team, replacing the person layout of its parent with a team layout. It
 * holds a notification toggle. The row caches its child views in a holder stored on the view's tag
 * and fills them from the current search value. A tap on the details area either opens the team
 * screen or, if the item is not clickable, toggles notifications. Tapping the notification frame
 * always toggles. toggleNotifications flips the local selected flag and asks NotificationsManager
 * to add or remove the subscription, passing this item as the callback. Through setLoadingData and
 * refreshViews the manager can then show a spinner or trigger a redraw via the adapter's
 * notifyDataSetChanged.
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
import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicatorPhoto;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.SearchUtils;

import java.lang.ref.WeakReference;

public class ListSearchTeamItem extends ListSearchItemIndicator implements NotificationsInterface, ListIndicatorPhoto {
	
	/**
	 * While true, the row shows the progress bar and blocks taps on the notification frame, so a
	 * second toggle cannot start during a pending change.
	 */
	private boolean loading;
	/**
	 * Local subscription state shown on the notification frame. It is flipped before the manager
	 * call, so the frame reflects the intended state at once.
	 */
	private boolean selected;

	public ListSearchTeamItem(BaseAdapter baseAdapter, SearchValue searchValue, String searchText) {
		super(baseAdapter, searchValue, searchText);
		this.loading = false;
		this.selected = false;
	}
	
	@Override
	public ViewGroup createLayout(final Context context, View view, int position, int type) {
		ViewHolderTeamItem holder;
      
		// The holder is created and stored only when inflating. A recycled view is assumed to
		// carry a holder from this same layout.
		if (view == null) {
			view = LayoutInflaterUtil.layoutInflater(context, R.layout.team_subscriptions_indicator);
			view.setBackgroundColor(Color.WHITE);
            holder = new ViewHolderTeamItem();
            holder.teamName = (TextView) view.findViewById(R.id.tvListTeamName);
            holder.teamFlag = (ImageView) view.findViewById(R.id.ivListTeamFlag);
            holder.teamFlagContainer = view.findViewById(R.id.layoutListTeamFlagContainer);
            holder.frameTeamNotificationsContainer = view.findViewById(R.id.frameTeamNotificationsContainer);
            holder.iconTeamNotifications = (ImageView) view.findViewById(R.id.ivTeamNotifications);
            holder.layoutTeamDetailsContainer = view.findViewById(R.id.layoutListTeamDetailsContainer);
            view.setTag(holder);
		} else {
			// get holder back...much faster than inflate
			holder = (ViewHolderTeamItem) view.getTag();
		}

		// Without a holder or search value the view is returned unfilled.
		if (holder != null && getSearchValue() != null) {
			final SearchValue searchValue = getSearchValue();
			holder.teamName.setText(searchValue.getDescription());
			// The flag is hidden but keeps its space until the image loader fills it, so a
			// recycled row does not briefly show the previous team's logo.
			holder.teamFlag.setVisibility(View.INVISIBLE);
			
			LoadImagesThreadUtil.loadImageLoader(
					TeamService.getTeamPhotoURL(
							searchValue.getValueId(), 
							TeamPhotoSize.Photo75x75, 
							searchValue.getImageURL(),
							searchValue.getTeamLogo()), 
							holder.teamFlag, -1);

			String teamId = String.valueOf(searchValue.getValueId());
			
			// The spinner and the icon swap visibility, and clickability is reset in both
			// branches, because the recycled view may hold either state.
			if (loading) {
				holder.frameTeamNotificationsContainer.setClickable(false);
				holder.frameTeamNotificationsContainer.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
				holder.iconTeamNotifications.setVisibility(View.GONE);
			} else {
				holder.frameTeamNotificationsContainer.setClickable(true);
				holder.frameTeamNotificationsContainer.findViewById(R.id.progressBar1).setVisibility(View.GONE);
				holder.iconTeamNotifications.setVisibility(View.VISIBLE);

				// The frame is passed as a WeakReference, so this call does not keep the row view
				// alive. This item is passed as the NotificationsInterface callback.
				NotificationsManager.turnViewSubscribedTeamOnSearch(context, teamId, new WeakReference<View>(holder.frameTeamNotificationsContainer), this);
				
				// The local selected flag is applied after the manager call.
				holder.frameTeamNotificationsContainer.setSelected(selected);
				holder.frameTeamNotificationsContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleNotifications(context);
					}
				});
			}

			holder.layoutTeamDetailsContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same area opens the team screen when clickable and toggles notifications
					// otherwise.
					if (isClickable()) {
						SearchUtils.postSearchHit(getSearchText(), searchValue.getId());
						Intent intent = new Intent(context, TeamActivity.class);
						// NEW_TASK is set here, unlike the person row in the parent class, so the
						// start works from any Context passed in.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("TEAM_EXTRA_ID", String.valueOf(searchValue.getValueId()));
						intent.putExtra("TEAM_EXTRA_NAME", searchValue.getDescription());
						context.startActivity(intent);
					}  else {
						toggleNotifications(context);
					}
				}
			});
		}

		return (ViewGroup) view;
	}

	private void toggleNotifications(final Context context) {
		// The flag is flipped first, and the new value chooses between adding and removing the
		// subscription. Two quick toggles therefore add and then remove.
		selected = !selected;
		if(selected){
			NotificationsManager.addTeamSubscription(context, String.valueOf(getSearchValue().getValueId()), 
					getSearchValue().getDescription(), getSearchValue().getImageURL(), this, true);
		} else {
			NotificationsManager.removeTeamSubscription(context, String.valueOf(getSearchValue().getValueId()), this, true);
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	private static class ViewHolderTeamItem {
		View teamFlagContainer;
		TextView teamName;
		ImageView teamFlag;
		View frameTeamNotificationsContainer;
		ImageView iconTeamNotifications;
		View layoutTeamDetailsContainer;
	}

	@Override
	public void setLoadingData(boolean showLoading) {
		loading = showLoading;
		if (getBaseAdapter() != null) {
			getBaseAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void refreshViews() {
		if (getBaseAdapter() != null) {
			getBaseAdapter().notifyDataSetChanged();

		}
	}
	
	/**
	 * This search row does not react to subscription details sent back by the manager.
	 */
	@Override
	public void showNotificationSubscription(SubscribedTeam team) {
		// Do nothing!
	}
}
