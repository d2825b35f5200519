/*
 * Draws one option row of the live-matches filter menu and reports clicks on it. Each instance
 * holds either a favorites type or a match-status type, with the other set to null by its
 * constructor, and uses that one value to pick the row's title, icon and tag. Both the radio
 * button's checked state and the click handling are delegated to a MenuItemClickCallback, which
 * the filter controller implements.
 */
package com.ixvarel.livesoccer.client.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.menu.LiveMatchesFilterController.FilterFavoritesType;
import com.ixvarel.livesoccer.client.menu.LiveMatchesFilterController.FilterMatchStatusType;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

/**
 * List indicator for a single option of the live matches filter menu
 * 
 */
public class LiveMatchesMenuItemIndicator implements ListIndicator {

	/**
	 * View type reported by getType; the menu generator passes MENU_ITEM_OPTION_TYPE.
	 */
	private int typeView;
	private MenuItemClickCallback callback;
	private FilterFavoritesType favoritesType;
	private FilterMatchStatusType matchStatusType;
	
	public LiveMatchesMenuItemIndicator(int typeView, FilterMatchStatusType matchStatusType,
			MenuItemClickCallback callback) {
		super();
		
		this.typeView = typeView;
		this.matchStatusType = matchStatusType;
		this.favoritesType = null;
		this.callback = callback;
	}

	
	public LiveMatchesMenuItemIndicator(int typeView, FilterFavoritesType favoritesType,
			MenuItemClickCallback callback) {
		super();
		
		this.typeView = typeView;
		this.matchStatusType = null;
		this.favoritesType = favoritesType;
		this.callback = callback;
	}

	@Override
	public View createLayout(Context context, View v, int position, int type) {
		// A view is inflated only when no recycled one is given. Everything below is rebound each
		// time, so a reused view shows this row's data.
		if (v == null) {
			v = LayoutInflaterUtil.layoutInflater(context, R.layout.menu_filter_item_indicator);
		}
		
		setTitle((TextView) v.findViewById(R.id.tvMenuFilterItemTitle));
		
		//On clicking an item
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Notify the clicked filter option
				if (callback != null) {
					// Both fields are sent, but one is null, so the callback updates only this
					// row's group.
					callback.onClickItem(favoritesType, matchStatusType);
				}
			}
		});
		
		//Menu enabled ?
		v.setEnabled(true);
		
		//Menu selected?
		if (callback != null) {
			((RadioButton) v.findViewById(R.id.rbtnMenuFilterItemButton)).
				setChecked(callback.isSelected(favoritesType, matchStatusType));
		}
		
		//Set icon to be displayed
		((ImageView) v.findViewById(R.id.ivMenuFilterItemIcon)).setImageResource(
				getIconRes());
		
		return v;
	}

	/**
	 * Indicates icon resource to be displayed relative to the favorite/status type
	 * @return
	 */
	private int getIconRes() {
		// Favorites is checked first. ALL_TEAMS shares its icon with the fallback used when both
		// types are null.
		if (favoritesType != null) {
			switch (favoritesType) {
			case ALL_TEAMS:
				return R.drawable.filter_icon_all_matches;
			case MY_FAVORITES:
				return R.drawable.filter_icon_my_favorites;
			}
		}
		
		if (matchStatusType != null) {
			switch (matchStatusType) {
			case ALL_MATCHES:
				return R.drawable.filter_icon_all_status;
			case FIXTURE:
				return R.drawable.filter_icon_about_to_start;
			case PLAYING:
				return R.drawable.filter_icon_currently_playing;
			case ENDED:
				return R.drawable.filter_icon_ended;
			}
		}
		
		return R.drawable.filter_icon_all_matches;
	}
	
	private void setTitle(TextView tv) {
		if (tv != null) {
			// When both types are null the text view keeps its old text, which on a recycled view
			// is the previous row's title.
			if (favoritesType != null) {
				switch (favoritesType) {
				case ALL_TEAMS:
					tv.setText(R.string.live_matches_menu_item_favorites_all_matches);
					break;
				case MY_FAVORITES:
					tv.setText(R.string.live_matches_menu_item_favorites_my_favorites);
					break;
				}
			} else if (matchStatusType != null) {
				switch (matchStatusType) {
				case ALL_MATCHES:
					tv.setText(R.string.live_matches_menu_item_status_all_matches);
					break;
				case FIXTURE:
					tv.setText(R.string.live_matches_menu_item_status_fixtures);
					break;
				case PLAYING:
					tv.setText(R.string.live_matches_menu_item_status_playing);
					break;
				case ENDED:
					tv.setText(R.string.live_matches_menu_item_status_ended);
					break;
				}
			}
		}
	}
	
	@Override
	public void setTag(String tag) {
		//No needed
	}

	@Override
	public String getTag() {
		// The status name takes priority, for example "PLAYING"; a row with neither type falls
		// back to an empty string.
		if (matchStatusType != null) {
			return matchStatusType.name();
		} else if (favoritesType != null) {
			return favoritesType.name();
		}
		
		return "";
	}

	@Override
	public int getType() {
		return typeView;
	}

	@Override
	public void clearMemory() {
		//Nothing to do		
	}
	
	/**
	 * isSelected is called on every bind to set the radio button, and onClickItem on every click;
	 * both receive one null argument.
	 */
	public interface MenuItemClickCallback {
		void onClickItem(FilterFavoritesType favoritesType, FilterMatchStatusType matchStatusType);
		boolean isSelected(FilterFavoritesType favoritesType, FilterMatchStatusType matchStatusType);
	}
}
