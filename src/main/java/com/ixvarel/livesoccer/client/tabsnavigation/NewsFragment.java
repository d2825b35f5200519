/*
 * Shows a list of news items loaded in the background, in one of two modes chosen by the news
 * service type. In GENERAL mode a mutable state object holds the filter type, the favorites-only
 * flag and the search text. The filter popup, search box and favorites toggle each edit that state
 * and then call updateDataWithNewsStateChange, which sets up the header and starts
 * loadDataGeneralData; that task can also fetch video highlights once and show them in a carousel.
 * In any other mode the fragment loads news once for its type id and hides the search, header and
 * highlight views. Both loaders end in updateDataListNews, which hands the items to the adapter,
 * and the instance is retained so this state survives activity recreation.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.VideoHighlight;
import com.ixvarel.livesoccer.client.common.model.coverage.NewsCoverage;
import com.ixvarel.livesoccer.client.common.model.data.NewsItem;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.NewsService;
import com.ixvarel.livesoccer.client.core.services.NewsService.NewsServiceFilterType;
import com.ixvarel.livesoccer.client.core.services.NewsService.NewsServiceType;
import com.ixvarel.livesoccer.client.core.services.VideosService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListHighlighCarouselIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListLiveSoccerBaseAdapter;
import com.ixvarel.livesoccer.client.listscontrollers.ListNewsItemIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.menu.BasePopupRadioButtonChoice;
import com.ixvarel.livesoccer.client.menu.BasePopupRadioButtonChoice.PopupRadioChoiceItemEntity;
import com.ixvarel.livesoccer.client.menu.NewsFragmentPopupFilter;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the search close button and the favorites toggle, and
 * as the filter popup's callback, so all user changes come back through onClick and
 * onRadioButtonSelected.
 */
public class NewsFragment extends BaseLiveSoccerFragment implements BasePopupRadioButtonChoice.IBasePopupRadioButtonCallback,
	OnClickListener 
{
	
	private static final String TAG = "NewsFragment";
	
	/**
	 * Fallback used when newInstance, onCreate or getNewsServiceType finds no service type.
	 */
	private static final NewsServiceType DEFAULT_NEWS_SERVICE_TYPE = NewsServiceType.GENERAL;
	
	/**
	 * Selects the mode: only GENERAL gets the options menu, filter state, search box and
	 * highlights.
	 */
	private NewsServiceType newsServiceType;
	
	/**
	 * Passed to NewsService.getListNewsItems in non-general mode; GENERAL loading does not read
	 * it.
	 */
	private String typeId;
	
	/**
	 * Built in onCreateView; updateDataListNews builds a new one if it is still null.
	 */
	private ListNewsAdapter listNewsAdapter;
	
	/**
	 * Read through getNewsFragmentStateEntity, which creates a default if none is set;
	 * onCreateView in GENERAL mode sets ALL_NEWS, not favorites-only, with no search text.
	 */
	private NewsFragmentStateEntity newsFragmentStateEntity;
	
	/**
	 * Held only while the search box is open, so closing the box can enable the item again.
	 */
	private MenuItem searchMenuItem;
	
	/**
	 * Created on the first filter request and reused; released in clearMemory.
	 */
	private NewsFragmentPopupFilter newsFragmentPopupFilter;
	
	/**
	 * Cached highlights: they are fetched only while this is null, so after one successful fetch
	 * later general loads reuse the same list.
	 */
	private List<VideoHighlight> listVideosHighlights;
	
	/**
	 * A null service type falls back to GENERAL; typeId is stored as given and may be null.
	 */
	public static NewsFragment newInstance(NewsCoverage newsCoverage, String typeId, NewsServiceType newsServiceType){
		NewsFragment newsFragment = new NewsFragment();
		if(newsServiceType == null){
			newsFragment.setNewsServiceType(DEFAULT_NEWS_SERVICE_TYPE);
		} else {
			newsFragment.setNewsServiceType(newsServiceType);
		}
		newsFragment.setTypeId(typeId);
		return newsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Applies the same default for instances created without newInstance; setRetainInstance
		// keeps these fields when the activity is recreated.
		super.onCreate(savedInstanceState);
		//Check news type
		if(newsServiceType == null){
			setNewsServiceType(DEFAULT_NEWS_SERVICE_TYPE);
		}
		if(typeId == null){
			typeId = null;
		}
		
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are built only the first time; because the instance is retained, later calls
		// return the existing view. Any exception is logged, and the base class view is returned
		// instead.
		try {
			if(!isFragmentViewGenerated()){
				//Generate views
				getFragmentView(R.layout.news_fragment_layout, inflater, container, savedInstanceState);
				listNewsAdapter = new ListNewsAdapter(getActivity().getBaseContext());
				ListView listView = (ListView) findViewById(android.R.id.list);
				listView.setAdapter(listNewsAdapter);
				// Until data arrives, or when a load returns nothing, the ListView shows the
				// no-news indicator placed in the empty layout.
				listView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
				ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), 
						NoDataAvailableType.NO_NEWS);
				
				// GENERAL resets the state, which sets the header and starts the first load, and
				// hides the search box. Other types load once and hide the search, header and
				// highlight containers, since none of them applies.
				if(newsServiceType == NewsServiceType.GENERAL){
					//Create default state entity
					setNewsFragmentStateEntity(new NewsFragmentStateEntity(NewsServiceFilterType.ALL_NEWS, false, null));
					//Update data
					updateDataWithNewsStateChange(getNewsFragmentStateEntity());
					//Hide search box
					toggleVisibilitySearchBox(false, null);
					
				} else {
					//Load data
					loadDataTypeFragment(typeId, newsServiceType);
					
					//Remove search container
					findViewById(R.id.layoutNewsFragmentSearchContainer).setVisibility(View.GONE);
					
					//Remove header title container
					findViewById(R.id.layoutNewsFragmentTitleHeaderContainer).setVisibility(View.GONE);
					
					//Remove highlights container
					findViewById(R.id.frameNewsFragmentHighlightsContainer).setVisibility(View.GONE);
				}
				
				//Config views listeners
				configViewListeners();
			}
			
			return getCurrentView();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);;
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}
	
	/**
	 * Config view listeners
	 */
	private void configViewListeners(){
		// The editor acts only on the IME search action. Non-empty text becomes the state's search
		// text and empty text stores null, so the state never holds an empty search string. The
		// list then reloads and the keyboard is hidden. Returning false leaves the event
		// unconsumed.
		try {
			final EditText editText = (EditText) findViewById(R.id.etNewsFragmentSeachLayoutSearchBox);
			editText.setOnEditorActionListener(new OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if(actionId == EditorInfo.IME_ACTION_SEARCH){
						String searchText = (editText != null && editText.getText() != null 
								? editText.getText().toString() : "");
						//Set search text
						if(searchText.length() > 0){
							//Set search value
							getNewsFragmentStateEntity().setSearchText(searchText);
						} else {
							//Set search value to null
							getNewsFragmentStateEntity().setSearchText(null);
						}
						
						//Update list data
						updateDataWithNewsStateChange(getNewsFragmentStateEntity());
						
						//Hide keyboard
						if(editText != null){
							InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
							editText.setSelected(false);
							editText.clearFocus();
						}
					}
					
					return false;
				}
			});
			
			// Both clicks are told apart by view id in onClick.
			findViewById(R.id.frameNewsFragmentSearchCloseContainer).setOnClickListener(this);
			findViewById(R.id.layoutNewsFragmentHeaderFavsToggle).setOnClickListener(this);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	@Override
	public void clearMemory() {
		// Drops the menu item reference and lets the popup release its own resources before the
		// base class clears the rest.
		searchMenuItem = null;
		if(newsFragmentPopupFilter != null){
			newsFragmentPopupFilter.clearMemory();
			newsFragmentPopupFilter = null;
		}
		
		super.clearMemory();
	}
	
	/**
	 * Update data with news state change
	 * @param newsStateEntity
	 */
	private void updateDataWithNewsStateChange(NewsFragmentStateEntity newsStateEntity){
		// A null state is ignored. The header title follows the filter type. The favorites toggle
		// is shown only for COMPETITIONS, when AsyncConfigService reports favorite competitions,
		// or for TEAMS, when it reports favorite teams. Then the toggle's selection mirrors the
		// flag and a load starts.
		if(newsStateEntity != null){
			//Config title and favorites container
			switch(newsStateEntity.getNewsServiceFilterType()){
			case ALL_NEWS :
				configHeaderTitleContainer(getString(R.string.news_fragment_header_title_all_news), false);
				break;
			case COMPETITIONS :
				configHeaderTitleContainer(getString(R.string.news_fragment_header_title_competitions), 
						AsyncConfigService.getInstance(getActivity().getApplicationContext()).hasFavoriteCompetitions());
				break;
			case MATCHES :
				configHeaderTitleContainer(getString(R.string.news_fragment_header_title_matches), false);
				break;
			case TEAMS :
				configHeaderTitleContainer(getString(R.string.news_fragment_header_title_teams), 
						AsyncConfigService.getInstance(getActivity().getApplicationContext()).hasFavoriteTeams());
				break;
			case PLAYERS :
				configHeaderTitleContainer(getString(R.string.news_fragment_header_title_players), false);
				break;
			}
			
			//Set favorites toggle
			toggleHeaderFavoritesSelection(newsStateEntity.isOnlyFavorites());
			
			//Load general data
			loadDataGeneralData(newsStateEntity);
		}
	}
	
	/**
	 * Config header title container
	 * @param title
	 * @param favoritesVisible
	 */
	private void configHeaderTitleContainer(String title, boolean favoritesVisible){
		try {
			// A null title leaves the current header text unchanged; GONE removes the toggle from
			// the layout rather than only hiding it.
			if(title  != null && findViewById(R.id.tvNewsFragmentHeaderTitle) != null){
				((TextView) findViewById(R.id.tvNewsFragmentHeaderTitle)).setText(title);
			}
			
			if(favoritesVisible){
				findViewById(R.id.layoutNewsFragmentHeaderFavsToggle).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layoutNewsFragmentHeaderFavsToggle).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	private void toggleHeaderFavoritesSelection(boolean favoritesSelected){
		// The icon's selected state mirrors the onlyFavorites flag.
		try {
			if(favoritesSelected){
				findViewById(R.id.ivNewsFragmentHeaderFavsToggle).setSelected(true);
			} else {
				findViewById(R.id.ivNewsFragmentHeaderFavsToggle).setSelected(false);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	
	/**
	 * Toggle visibility search box
	 */
	private void toggleVisibilitySearchBox(boolean isVisible, MenuItem item){
		// Showing disables the given menu item so search cannot be opened twice, then focuses the
		// editor and asks for the keyboard. Hiding enables and forgets the stored item and hides
		// the keyboard. Callers reset the state's search text themselves. Nothing happens if the
		// container is not in the layout.
		try {
			ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layoutNewsFragmentSearchContainer);
			if(viewGroup != null){
				if(isVisible){
					//Show search box view
					viewGroup.setVisibility(View.VISIBLE);
					//Save search menu item
					searchMenuItem = item;
					if(searchMenuItem != null){
						//Disable menu item
						searchMenuItem.setEnabled(false);
					}
					
					EditText editText = (EditText) findViewById(R.id.etNewsFragmentSeachLayoutSearchBox);
					if(editText != null){
						findViewById(R.id.etNewsFragmentSeachLayoutSearchBox).setSelected(true);
						editText.requestFocus();
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					}
				} else {
					//Hide search box view
					viewGroup.setVisibility(View.GONE);
					//Enable menu item
					if(searchMenuItem != null){
						searchMenuItem.setEnabled(true);
						searchMenuItem = null;
					}
					//Hide keyboard
					EditText editText = (EditText) findViewById(R.id.etNewsFragmentSeachLayoutSearchBox);
					if(editText != null){
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						editText.setSelected(false);
						editText.clearFocus();
					}
					
					// Clearing the text makes a reopened box start empty.
					editText.setText("");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Set highlights indicator
	 * @param listVideoHighlights
	 * @param clearHighlights
	 */
	private void setHighlightsIndicator(List<VideoHighlight> listVideoHighlights, boolean clearHighlights){
		// The container is made visible on every call, but a carousel is built only when it has no
		// children. With clearHighlights false, repeated loads keep the first carousel.
		try {
			ViewGroup layoutHighlights = (ViewGroup) findViewById(R.id.frameNewsFragmentHighlightsContainer);
			if(layoutHighlights != null){
				//Update view visibility
				layoutHighlights.setVisibility(View.VISIBLE);
				if(clearHighlights){
					//Clear view group
					layoutHighlights.removeAllViews();
				}
				
				if(layoutHighlights.getChildCount() == 0){
					//Create indicator
					ListHighlighCarouselIndicator carouselIndicator = new ListHighlighCarouselIndicator(0, 
							getFragmentManager());
					carouselIndicator.setListVideos(listVideoHighlights);
					//Add view
					View view = carouselIndicator.createLayout(getActivity().getBaseContext(), null, -1, ListNewsAdapter.ListNewsItemType.NEWS_ITEM.getTypeView());
					layoutHighlights.addView(view);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Load data general data
	 * @param newsStateEntity
	 */
	private void loadDataGeneralData(final NewsFragmentStateEntity newsStateEntity){
		// A null state starts nothing. The progress dialog is started in onPreExecute and stopped
		// in onPostExecute, so each load shows one dialog for its duration.
		if(newsStateEntity != null){
			new AsyncTask<Void, Void, List<NewsItem>>() {
				
				@Override
				protected void onPreExecute() {
					//Start progress dialog
					ProgressController.startDialog(getActivity());
					super.onPreExecute();
				}
				
				@Override
				protected List<NewsItem> doInBackground(Void... params) {
					List<String> listExtraData = null;
					List<NewsItem> listNewsItems = null;
					try {
						//Get extra data if necessary
						if(newsStateEntity.isOnlyFavorites()){
							listExtraData = new ArrayList<String>();
							if(newsStateEntity.getNewsServiceFilterType() == NewsServiceFilterType.COMPETITIONS){
								//Load competitions ids by favorite competitions
								List<FavoriteCompetition> listFavoriteCompetitions = 
										AsyncConfigService.getInstance(getActivity()).getListFavoriteCompetitions();
								for(FavoriteCompetition favoriteCompetition : listFavoriteCompetitions){
									listExtraData.add(String.valueOf(favoriteCompetition.getCompetitionId()));
								}
							} else if(newsStateEntity.getNewsServiceFilterType() == NewsServiceFilterType.TEAMS){
								//Load teams ids by subscribed teams
								List<SubscribedTeam> listSubscribedTeam = 
										AsyncConfigService.getInstance(getActivity()).getListTeamsSubscribed();
								for(SubscribedTeam subscribedTeam : listSubscribedTeam){
									listExtraData.add(String.valueOf(subscribedTeam.getTeamId()));
								}
							}
						}
						
						//Load news by filter state
						listNewsItems = NewsService.getListGeneralNewsItems(newsStateEntity.getNewsServiceFilterType(), 
								listExtraData, newsStateEntity.getSearchText());
						
						// Highlights are fetched only in GENERAL mode, only while none are cached,
						// and only when app configuration enables them.
						if(newsServiceType == NewsServiceType.GENERAL && listVideosHighlights == null 
								&& AppConfigurationsManager.isGeneralNewsHighlightsEnabled(getActivity().getApplicationContext())){
							//Load general highlights
							listVideosHighlights = VideosService.getHighlightVideos();
						}
					} catch (Exception e) {
						// A failure is logged and the task returns whatever listNewsItems holds,
						// null if the news call itself failed.
						Log.e(TAG, e.getMessage(), e);
					}
					return listNewsItems;
				}
				
				// getActivity is checked because the task can finish after the fragment has lost
				// its activity. The carousel is added without clearing, then the list is updated
				// even for a null result, and the dialog is stopped.
				@Override
				protected void onPostExecute(List<NewsItem> result) {
					//Update list videos if necessary
					if(listVideosHighlights != null && getActivity() != null &&
							AppConfigurationsManager.isGeneralNewsHighlightsEnabled(getActivity().getApplicationContext())){
						setHighlightsIndicator(listVideosHighlights, false);
					}
					
					//Update data
					updateDataListNews(result);
					//Stop progress dialog
					ProgressController.stopDialog();
					super.onPostExecute(result);
				}
				
			}.execute();
		}
	}
	
	/**
	 * Load data type fragment
	 * @param typeId
	 * @param newsServiceType
	 */
	private void loadDataTypeFragment(final String typeId, final NewsServiceType newsServiceType){
		// Same dialog pattern as the general loader, but with no filter state and no highlights;
		// the type id and service type come from the parameters.
		new AsyncTask<Void, Void, List<NewsItem>>() {
			
			@Override
			protected void onPreExecute() {
				//Start progress dialog
				ProgressController.startDialog(getActivity());
				super.onPreExecute();
			}
			
			@Override
			protected List<NewsItem> doInBackground(Void... params) {
				List<NewsItem> listNewsItems = null;
				try {
					//Load news data
					listNewsItems = NewsService.getListNewsItems(typeId, newsServiceType);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
				
				return listNewsItems;
			}
			
			@Override
			protected void onPostExecute(List<NewsItem> result) {
				//Update data
				updateDataListNews(result);
				//Stop progress dialog
				ProgressController.stopDialog();
				super.onPostExecute(result);
			}
			
		}.execute();
	}
	
	/**
	 * Update data list news
	 * @param listNewsItems
	 */
	private void updateDataListNews(List<NewsItem> listNewsItems){
		// The adapter is recreated if missing. Items are added first, then the list scrolls to the
		// top only if it already has rows, then the adapter is notified. The list is forced
		// visible and the empty view hidden only for a non-empty result.
		try {
			if(listNewsAdapter == null){
				//Generate adapter
				listNewsAdapter = new ListNewsAdapter(getActivity());
				((ListView)findViewById(android.R.id.list)).setAdapter(listNewsAdapter);
			}
			
			//Add items
			listNewsAdapter.addListItems(listNewsItems);
			
			ListView listView = ((ListView)findViewById(android.R.id.list));
			if(listView.getChildCount() > 0){
				listView.smoothScrollToPosition(0);	
			}
			
			//Update list
			listNewsAdapter.notifyDataSetChanged();
			
			if(listNewsItems != null && !listNewsItems.isEmpty()){
				findViewById(android.R.id.list).setVisibility(View.VISIBLE);
				findViewById(R.id.layoutListViewEmpty).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Display filter pop up
	 */
	private void displayFilterPopup(){
		// One popup is created and reused; the user's choice returns through
		// onRadioButtonSelected.
		if(newsFragmentPopupFilter == null){
			newsFragmentPopupFilter = new NewsFragmentPopupFilter(getActivity());
			newsFragmentPopupFilter.setCallback(this);
		}
		newsFragmentPopupFilter.show();
	}
	
	/**
	 * Get type id
	 * @return
	 */
	public String getTypeId() {
		return typeId;
	}
	
	/**
	 * Set type id
	 * @param typeId
	 */
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * Get news service type
	 * @return
	 */
	public NewsServiceType getNewsServiceType() {
		// Sets the default on first use, so callers never get null.
		if(newsServiceType == null){
			setNewsServiceType(DEFAULT_NEWS_SERVICE_TYPE);
		}
		return newsServiceType;
	}
	
	/**
	 * Set news service type
	 * @param newsServiceType
	 */
	public void setNewsServiceType(NewsServiceType newsServiceType) {
		this.newsServiceType = newsServiceType;
	}
	
	//MENU METHODS
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The filter and search options are inflated only in GENERAL mode, and only when the menu
		// has no visible items yet, so rebuilding the menu does not add them twice.
		if(getNewsServiceType() == NewsServiceType.GENERAL  && !menu.hasVisibleItems()){
			//Create menu options
			inflater.inflate(R.menu.news_fragment_menu_options, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onBaseActivityOptionClick(MenuItem item) {
		// Search passes its own menu item so the box can disable it while open; unknown ids go to
		// the base class.
		switch(item.getItemId()){
			case R.id.menu_news_fragment_filter_option :
				displayFilterPopup();
				return true;
			case R.id.menu_news_fragment_search_option :
				toggleVisibilitySearchBox(true, item);
				return true;
		}
		return super.onBaseActivityOptionClick(item);
	}

	@Override
	public void onClick(View v) {
		// Closing search hides the box, clears the search text and reloads. The favorites toggle
		// flips the flag and reloads with the same filter. Example: with TEAMS, turning favorites
		// on sends the subscribed team ids to the news service.
		if(v != null){
			switch(v.getId()){
			case R.id.frameNewsFragmentSearchCloseContainer :
				toggleVisibilitySearchBox(false, null);
				//Set search value to null
				getNewsFragmentStateEntity().setSearchText(null);
				updateDataWithNewsStateChange(getNewsFragmentStateEntity());
				break;
			case R.id.layoutNewsFragmentHeaderFavsToggle :
				//Toggle only favorites value
				getNewsFragmentStateEntity().setOnlyFavorites(!getNewsFragmentStateEntity().isOnlyFavorites());
				//Update data
				updateDataWithNewsStateChange(getNewsFragmentStateEntity());
				break;
			}
		}
	}
	
	//INTERFACE METHODS
	
	@Override
	public void onRadioButtonSelected(int position,
			PopupRadioChoiceItemEntity item) {
		// Acts only when the chosen item carries a NewsServiceFilterType that differs from the
		// current one, so picking the same filter again does nothing. A change clears the search
		// text and favorites-only, closes the search box, passing the stored item so it is enabled
		// again, and reloads.
		if(item != null && item.getExtraType() != null 
				&& item.getExtraType() instanceof NewsServiceFilterType
				&& item.getExtraType() != getNewsFragmentStateEntity().getNewsServiceFilterType()){
			//Set news service type filter
			getNewsFragmentStateEntity().setNewsServiceFilterType((NewsServiceFilterType) item.getExtraType());
			//Reset search value to null
			getNewsFragmentStateEntity().setSearchText(null);
			//Reset favorites value
			getNewsFragmentStateEntity().setOnlyFavorites(false);
			
			//Hide search box view
			toggleVisibilitySearchBox(false, searchMenuItem);
			
			//Update data
			updateDataWithNewsStateChange(getNewsFragmentStateEntity());
		}
	}
	
	/**
	 * State entity implementation
	 *
	 */
	private class NewsFragmentStateEntity {
		
		/**
		 * Filter type; sets the header title and decides which ids a favorites-only load sends.
		 */
		private NewsServiceFilterType newsServiceFilterType;
		
		/**
		 * Only has an effect with COMPETITIONS or TEAMS; for other filters a true value sends an
		 * empty id list.
		 */
		private boolean onlyFavorites;
		
		/**
		 * null means no search term.
		 */
		private String searchText;
		
		public NewsFragmentStateEntity(NewsServiceFilterType newsServiceFilterType, boolean onlyFavorites, 
				String searchText){
			this.newsServiceFilterType = newsServiceFilterType;
			this.onlyFavorites = onlyFavorites;
			this.searchText = searchText;
		}

		/**
		 * Same values as the default GENERAL state set in onCreateView.
		 */
		public NewsFragmentStateEntity(){
			this.newsServiceFilterType = NewsServiceFilterType.ALL_NEWS;
			this.onlyFavorites = false;
			this.searchText = null;
		}

		/**
		 * Get news service filter type
		 * @return
		 */
		public NewsServiceFilterType getNewsServiceFilterType() {
			return newsServiceFilterType;
		}

		/**
		 * Set news service filter type
		 * @param newsServiceFilterType
		 */
		public void setNewsServiceFilterType(NewsServiceFilterType newsServiceFilterType) {
			this.newsServiceFilterType = newsServiceFilterType;
		}

		/**
		 * Check only favorites
		 * @return
		 */
		public boolean isOnlyFavorites() {
			return onlyFavorites;
		}

		/**
		 * Set only favorites
		 * @param onlyFavorites
		 */
		public void setOnlyFavorites(boolean onlyFavorites) {
			this.onlyFavorites = onlyFavorites;
		}

		/**
		 * Get search text
		 * @return
		 */
		public String getSearchText() {
			return searchText;
		}

		/**
		 * Set search text
		 * @param searchText
		 */
		public void setSearchText(String searchText) {
			this.searchText = searchText;
		}
	}

	/**
	 * Get news fragment state entity
	 * @return
	 */
	public NewsFragmentStateEntity getNewsFragmentStateEntity() {
		// Lazy creation means the click and popup handlers always get a state object.
		if(newsFragmentStateEntity == null){
			newsFragmentStateEntity = new NewsFragmentStateEntity();
		}
		return newsFragmentStateEntity;
	}

	/**
	 * Set news fragment state entity
	 * @param newsFragmentStateEntity
	 */
	public void setNewsFragmentStateEntity(NewsFragmentStateEntity newsFragmentStateEntity) {
		this.newsFragmentStateEntity = newsFragmentStateEntity;
	}
	
	/**
	 * News Adapter implementation
	 *
	 */
	public static class ListNewsAdapter extends ListLiveSoccerBaseAdapter {
		
		/**
		 * The codes are used as adapter view types, so they must stay in the range 0 to
		 * getViewTypeCount() - 1. ITEMS_COUNT is not a row type; it is the count of view types.
		 * The highlight carousel is also created with the NEWS_ITEM code.
		 */
		public enum ListNewsItemType {
			NEWS_ITEM(0),
			VIDEOS_HIGHLIGHT(1),
			ITEMS_COUNT(2);
			
			private int typeView;
			
			ListNewsItemType(int typeView){
				this.typeView = typeView;
			}
			
			public int getTypeView() {
				return typeView;
			}
		}

		public ListNewsAdapter(Context context) {
			super(context);
		}
		
		/**
		 * Add list items
		 * @param listNewsItems
		 */
		public void addListItems(List<NewsItem> listNewsItems){
			// Each news item is wrapped in an indicator of type NEWS_ITEM; null or empty input
			// passes an empty list. Example: three items give three indicators of type 0.
			List<ListIndicator> listData = new ArrayList<ListIndicator>();

			if(listNewsItems != null && !listNewsItems.isEmpty()){
				ListNewsItemIndicator listNewsItemIndicator = null;
				for(NewsItem newsItem : listNewsItems){
					//Create news item indicator
					listNewsItemIndicator = new ListNewsItemIndicator(ListNewsItemType.NEWS_ITEM.getTypeView(), newsItem);
					//Add to position
					listData.add(listNewsItemIndicator);
				}
			}
			//Add items
			addItems(listData, true);
		}
		
		@Override
		public int getViewTypeCount() {
			// Returns 2, covering view types 0 and 1.
			return ListNewsItemType.ITEMS_COUNT.getTypeView();
		}
		
	}
}
