/*
 * Keeps the two live-matches filter choices, favorites scope and match status, and drives the
 * popup that changes them. showFilterPopup reloads both choices from shared preferences, builds a
 * fresh adapter of menu rows through FilterOptionsGeneratorUtils and shows it in a dialog. Row
 * clicks come back through onClickItem and isSelected, which change only the in-memory choices.
 * The Filter button saves the choices and applies them to the live-matches adapter, while
 * refreshList reapplies the saved ones without a dialog. One shared instance holds this state
 * until appFinishReset clears it.
 */
package com.ixvarel.livesoccer.client.menu;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterLiveMatches;
import com.ixvarel.livesoccer.client.listscontrollers.ListLiveSoccerBaseAdapter;
import com.ixvarel.livesoccer.client.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * Controller class to manage the live matches filter popup and the
 * currently selected filters.
 * 
 */
public class LiveMatchesFilterController implements LiveMatchesMenuItemIndicator.MenuItemClickCallback {
	
	//Menu section types
	public static final int MENU_TYPES_COUNT = 2;
	/**
	 * View type ids for option and separator rows, matching the two view types set on the adapter.
	 */
	public static final int MENU_ITEM_OPTION_TYPE = 0;
	public static final int MENU_ITEM_SEPARATOR_TYPE = 1;
	
	//Log cat tag
	public static final String TAG = "LiveMatchesFilterController";
	
	//Shared Preference keys to filter data
    public static final String SHARED_PREFS_FAVORITES_SELECTION_KEY = "SHARED_PREFS_FAVORITES_SELECTION_KEY";
    /**
     * Defaults are enum names, so the getTypeFromString parsers read them back. A missing
     * favorites key means all teams.
     */
    public static final String SHARED_PREFS_FAVORITES_SELECTION_DEFAULT = FilterFavoritesType.ALL_TEAMS.name();

	public static final String SHARED_PREFS_MATCH_STATUS_SELECTION_KEY = "SHARED_PREFS_MATCH_STATUS_SELECTION_KEY";
	public static final String SHARED_PREFS_MATCH_STATUS_SELECTION_DEFAULT = FilterMatchStatusType.ALL_MATCHES.name();
	
	//Singleton
	private static LiveMatchesFilterController instance;
	
	//Contextual information
	private Context context;
	/**
	 * Rebuilt on every showFilterPopup. onClickItem redraws it, so clicks depend on the popup
	 * having been shown first.
	 */
	private ListLiveSoccerBaseAdapter mBaseAdapter;

	//Current selections
	private FilterFavoritesType favoritesType;
	/**
	 * In-memory choices. They can differ from the saved ones until the Filter button saves them or
	 * the next load overwrites them.
	 */
	private FilterMatchStatusType matchStatusType;
	
	public enum FilterFavoritesType {
		ALL_TEAMS,
		MY_FAVORITES;
		
		/**
		 * Matches the constant name ignoring case, so "my_favorites" gives MY_FAVORITES; null or
		 * unknown text falls back to ALL_TEAMS.
		 */
		public static FilterFavoritesType getTypeFromString(String value) {
			if (value != null) {
				if (value.equalsIgnoreCase(ALL_TEAMS.name())) {
					return ALL_TEAMS;
				} else if (value.equalsIgnoreCase(MY_FAVORITES.name())) {
					return MY_FAVORITES;
				}
			}
			
			return ALL_TEAMS;
		}
	}
	
	public enum FilterMatchStatusType {
		ALL_MATCHES,
		FIXTURE,
		PLAYING,
		ENDED;
		
		/**
		 * Same rule as the favorites parser, with ALL_MATCHES as the fallback: "Playing" gives
		 * PLAYING, and "live" gives ALL_MATCHES.
		 */
		public static FilterMatchStatusType getTypeFromString(String value) {
			if (value != null) {
				if (value.equalsIgnoreCase(ALL_MATCHES.name())) {
					return ALL_MATCHES;
				} else if (value.equalsIgnoreCase(FIXTURE.name())) {
					return FIXTURE;
				} else if (value.equalsIgnoreCase(PLAYING.name())) {
					return PLAYING;
				} else if (value.equalsIgnoreCase(ENDED.name())) {
					return ENDED;
				}
			}
			
			return ALL_MATCHES;
		}
		
		/**
		 * Maps a match's status to its filter group. PLAYED becomes ENDED, FIXTURE and PLAYING
		 * keep their names, and null or any other status gives ALL_MATCHES.
		 */
		public static FilterMatchStatusType getTypeFromMatchStatus(MatchStatus matchStatus) {
			if (matchStatus != null) {
				switch (matchStatus) {
				case FIXTURE:
					return FIXTURE;
				case PLAYING:
					return PLAYING;
				case PLAYED:
					return ENDED;
				default:
					break;
				}
			}
			return ALL_MATCHES;
		}
	}
	
	/**
	 * Constructor
	 * @param context
	 */
	private LiveMatchesFilterController(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Controller singleton instance
	 * @param context
	 * @return
	 */
	public static LiveMatchesFilterController getInstance(Context context) {
		// The first caller's context creates the instance. Later calls swap in their own context,
		// so the controller uses the most recent one.
		if (instance == null) {
			instance = new LiveMatchesFilterController(context);
		} else {
			instance.context = context;
		}
		return instance;
	}
	
	/**
	 * Initializes basics of this controller load all indicatores to menu
	 */
	private void initMenuFilterController() {
		// Reloading here discards choices clicked in an earlier popup that was closed without
		// pressing Filter.
		updateSelectedFilters();
		
		mBaseAdapter = new ListLiveSoccerBaseAdapter(context);
		mBaseAdapter.setViewTypesCounter(MENU_TYPES_COUNT);
		
		//Set indicatores to the adapter
		List<ListIndicator> indicators = FilterOptionsGeneratorUtils.generateFilterOptions(this);
		mBaseAdapter.addItems(indicators, true);
	}
	
	/**
	 * Updates currently selected filters
	 */
	private void updateSelectedFilters() {
		favoritesType = FilterFavoritesType.getTypeFromString(
				SharedPreferencesUtils.getString(context, SHARED_PREFS_FAVORITES_SELECTION_KEY,
						SHARED_PREFS_FAVORITES_SELECTION_DEFAULT));
		
		matchStatusType = FilterMatchStatusType.getTypeFromString(
				SharedPreferencesUtils.getString(context, SHARED_PREFS_MATCH_STATUS_SELECTION_KEY,
						SHARED_PREFS_MATCH_STATUS_SELECTION_DEFAULT));
	}
	
	/**
	 * Indicates if the specified type is currently selected to iterate over all
	 * menu indicatores
	 * @param favoritesType
	 * @param matchStatusType
	 * @return
	 */
	@Override
	public boolean isSelected(FilterFavoritesType favoritesType, FilterMatchStatusType matchStatusType) {
		// Each menu row passes one type and null for the other, so the OR tests only that row's
		// group. For example, (null, PLAYING) is selected whenever the current status is PLAYING,
		// whatever the favorites choice is.
		return (favoritesType != null && favoritesType.equals(this.favoritesType) ||
				matchStatusType != null && matchStatusType.equals(this.matchStatusType));
	}
	
	/**
	 * Selects specified item. 
	 * @param favoritesType
	 * @param matchStatusType
	 */
	@Override
	public void onClickItem(FilterFavoritesType favoritesType, FilterMatchStatusType matchStatusType) {
		// Only the clicked row's group changes; the redraw then moves the check mark within that
		// group.
		if (favoritesType != null) {
			this.favoritesType = favoritesType;
		}
		
		if (matchStatusType != null) {
			this.matchStatusType = matchStatusType;
		}
		
		mBaseAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Show popup to filter data
	 * @param liveMatchesAdapter
	 */
	public void showFilterPopup(final ListAdapterLiveMatches liveMatchesAdapter) {
		try {
			// Any exception while building or showing the dialog is logged instead of propagating
			// to the caller.
			initMenuFilterController();
			
			final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Soccerway);
			dialog.setCancelable(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.menu_filter_livematches_popup);
			
            ListView lv = (ListView) dialog.findViewById(R.id.listView1);
            if (lv != null && mBaseAdapter != null) {
            	lv.setAdapter(mBaseAdapter);
            }
            
            ((TextView) dialog.findViewById(R.id.tvGenericInfoPopupTitle)).setText(
            		R.string.live_matches_filter_popup_title);
            

            // Nothing is saved or applied before this button is pressed, so cancelling the dialog
            // leaves preferences and the match list unchanged.
            dialog.findViewById(R.id.btnMenuFilterLiveMatchesFilter).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Save currently selected options
					saveCurrentSelections();
					
					if (liveMatchesAdapter != null) {
						liveMatchesAdapter.filterListMatches(favoritesType, matchStatusType);
					}
					
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			
			//Show dialog
			dialog.show();
			
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Saves the currently filter selected options
	 */
	private void saveCurrentSelections() {
		SharedPreferencesUtils.putString(context, SHARED_PREFS_FAVORITES_SELECTION_KEY, 
				favoritesType.name());
		
		SharedPreferencesUtils.putString(context, SHARED_PREFS_MATCH_STATUS_SELECTION_KEY, 
				matchStatusType.name());
	}
	
	/**
	 * Refreshes current list
	 * @param liveMatchesAdapter
	 */
	public void refreshList(final ListAdapterLiveMatches liveMatchesAdapter) {
		//Recover currently selected options
		updateSelectedFilters();
		
		if (liveMatchesAdapter != null) {
			liveMatchesAdapter.filterListMatches(favoritesType, matchStatusType);
		}
	}
	
	/**
	 * Resets the match status filter on app finish and clears the singleton.
	 */
	public void appFinishReset() {
		// Only the match-status choice returns to its default; the favorites choice stays saved.
		// Clearing instance makes the next getInstance build a new controller.
		SharedPreferencesUtils.putString(context, SHARED_PREFS_MATCH_STATUS_SELECTION_KEY, 
				SHARED_PREFS_MATCH_STATUS_SELECTION_DEFAULT);
		
		//Clear memory
		mBaseAdapter = null;
		context = null;
		instance = null;
	}
}
