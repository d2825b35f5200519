/*
 * Binds one row of a subscribed-teams list: the team name, a flag image found through
 * TeamService.getTeamPhotoURL, a notification bell and a details area. Child views are cached in a
 * ViewHolderTeamItem stored as the view's tag, and the last bound view is kept so
 * setNotificationIndicatorStatus can set the bell's selected state. Tapping the bell flips enabled
 * and calls NotificationsManager to add or remove the team subscription, passing this object as
 * the NotificationsInterface. setLoadingData stores a flag and asks the adapter to redraw; while
 * the flag is set, a progress bar replaces the bell. Tapping the details area opens TeamActivity
 * for the team.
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
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;

public class ListTeamSubscriptionsIndicator implements ListIndicator,
		NotificationsInterface {

	private static final String TAG = ListTeamSubscriptionsIndicator.class
			.getSimpleName();

	/**
	 * Team subscribed
	 */
	private SubscribedTeam subscribedTeam;
	/**
	 * Whether notifications are on for this team. It starts true and flips on each bell tap.
	 */
	private boolean enabled;
	private BaseAdapter baseAdapter;
	private boolean isLoading;
	/**
	 * Last view bound by createLayout; setNotificationIndicatorStatus changes the screen only once
	 * this is set.
	 */
	private View convertView;
	private ViewHolderTeamItem viewHolderItem;

	/**
	 * Returned by getType; it is 0 unless the three-argument constructor is used.
	 */
	private int typeView;

	public ListTeamSubscriptionsIndicator(SubscribedTeam subscribedTeam,
			BaseAdapter baseAdapter) {

		this.subscribedTeam = subscribedTeam;
		enabled = true;
		this.baseAdapter = baseAdapter;
		isLoading = false;
		typeView = 0;

	}

	public ListTeamSubscriptionsIndicator(int typeView,
			SubscribedTeam subscribedTeam, BaseAdapter baseAdapter) {

		this.subscribedTeam = subscribedTeam;
		enabled = true;
		this.baseAdapter = baseAdapter;
		isLoading = false;
		this.typeView = typeView;

	}

	@Override
	public void clearMemory() {

	}

	@Override
	public ViewGroup createLayout(final Context context, View convertView,int position, int typeview) {

		// New views are inflated and their children looked up once. Recycled views get the holder
		// back from their tag, so this branch and the setTag call below must stay paired.
		if (convertView == null) {
			convertView = (ViewGroup) LayoutInflaterUtil.layoutInflater(
					context, R.layout.team_subscriptions_indicator);

			convertView.setBackgroundColor(Color.WHITE);

			viewHolderItem = new ViewHolderTeamItem();
			viewHolderItem.teamName = (TextView) convertView
					.findViewById(R.id.tvListTeamName);
			viewHolderItem.teamFlag = (ImageView) convertView
					.findViewById(R.id.ivListTeamFlag);
			viewHolderItem.teamFlagContainer = convertView
					.findViewById(R.id.layoutListTeamFlagContainer);
			viewHolderItem.frameTeamNotificationsContainer = convertView
					.findViewById(R.id.frameTeamNotificationsContainer);
			viewHolderItem.iconTeamNotifications = (ImageView) convertView
					.findViewById(R.id.ivTeamNotifications);
			viewHolderItem.layoutTeamDetailsContainer = convertView
					.findViewById(R.id.layoutListTeamDetailsContainer);

			convertView.setTag(viewHolderItem);

		} else {
			viewHolderItem = (ViewHolderTeamItem) convertView.getTag();
		}

		// Assigned before setNotificationIndicatorStatus below, so the bell lookup there finds
		// this row.
		this.convertView = convertView;

		viewHolderItem.teamName.setText(subscribedTeam.getTeamName());

		// Hidden before the image request, so a recycled row does not keep showing the previous
		// team's flag.
		viewHolderItem.teamFlag.setVisibility(View.INVISIBLE);
		String teamImage = TeamService.getTeamPhotoURL(
				String.valueOf(subscribedTeam.getTeamId()),
				TeamPhotoSize.Photo75x75, subscribedTeam.getImageURL(),
				subscribedTeam.getTeamLogo());
		LoadImagesThreadUtil.loadImageLoader(teamImage,
				viewHolderItem.teamFlag, -1);

		// Applies the stored state again, since a recycled bell may still carry another team's
		// selection.
		setNotificationIndicatorStatus(enabled);

		// While loading, the bell container is made unclickable and progressBar1 is shown.
		// Otherwise the progress bar is hidden and a fresh listener calls toggleNotifications.
		if (isLoading) {
			viewHolderItem.frameTeamNotificationsContainer.setClickable(false);
			viewHolderItem.frameTeamNotificationsContainer.findViewById(
					R.id.progressBar1).setVisibility(View.VISIBLE);
			viewHolderItem.iconTeamNotifications.setVisibility(View.GONE);
		} else {
			viewHolderItem.frameTeamNotificationsContainer.setClickable(true);
			viewHolderItem.frameTeamNotificationsContainer.findViewById(
					R.id.progressBar1).setVisibility(View.GONE);
			viewHolderItem.iconTeamNotifications.setVisibility(View.VISIBLE);

			viewHolderItem.frameTeamNotificationsContainer
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							toggleNotifications(context);
						}
					});
		}

		viewHolderItem.layoutTeamDetailsContainer
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context, TeamActivity.class);
						// The team id is sent as a string; TEAM_EXTRA_NOTIFICATION is always true
						// from this row.
						intent.putExtra("TEAM_EXTRA_ID",
								String.valueOf(subscribedTeam.getTeamId()));
						intent.putExtra("TEAM_EXTRA_NAME",
								subscribedTeam.getTeamName());
						intent.putExtra("TEAM_EXTRA_NOTIFICATION", true);

						// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
						// a context that is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						context.startActivity(intent);
					}
				});

		return (ViewGroup) convertView;
	}

	/**
	 * Flips enabled first, then acts on the new value. Example: true becomes false and
	 * removeTeamSubscription is called; false becomes true and addTeamSubscription is called with
	 * the team name and image URL.
	 */
	private void toggleNotifications(Context context) {

		enabled = !enabled;

		if (enabled) {
			NotificationsManager.addTeamSubscription(context,
					String.valueOf(subscribedTeam.getTeamId()),
					subscribedTeam.getTeamName(),
					subscribedTeam.getImageURL(), this, true);
			return;
		} else {
			NotificationsManager.removeTeamSubscription(context,
					String.valueOf(subscribedTeam.getTeamId()), this, true);
			return;
		}
	}

	/**
	 * Stores the state even before any view is bound; the bell's selected state shows it only once
	 * convertView is set.
	 */
	public void setNotificationIndicatorStatus(final boolean isActive) {
		enabled = isActive;

		if (convertView != null) {
			ImageView notificationIndicator = (ImageView) convertView
					.findViewById(R.id.ivTeamNotifications);
			notificationIndicator.setSelected(enabled);
		}

	}

	@Override
	public void showNotificationSubscription(SubscribedTeam subscribedTeam) {

	}

	@Override
	public int getType() {
		return typeView;
	}

	@Override
	public void setTag(String tag) {

	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setLoadingData(final boolean isLoadingData) {
		// notifyDataSetChanged asks the list to bind its rows again, and createLayout reads
		// isLoading on that next bind.
		isLoading = isLoadingData;
		if (baseAdapter != null)
			baseAdapter.notifyDataSetChanged();
	}

}
