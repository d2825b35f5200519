/*
 * Runs a text search screen in one of two modes, chosen by the launching intent. When
 * EXTRA_FILTER_TYPE carries a type, the screen starts pre-filled with a passed result set and
 * query, and each new search asks SearchService for results of that type only. Without a type,
 * each search fetches grouped results and a one-time snapshot of live matches. Live matches whose
 * team names contain the query go to the adapter, which returns per-match indicators that a local
 * broadcast receiver then refreshes. Searches run in an AsyncTask with a progress dialog, and
 * results are applied on the UI thread.
 */
package com.ixvarel.livesoccer.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.core.compact.SearchResultsCompact;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.core.services.SearchService;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterSearchResults;
import com.ixvarel.livesoccer.client.listscontrollers.ListMatchIndicatorBarLiveFixed;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseLiveSoccerActivity
{
  //PUBLIC PROPERTYS
	public static final String EXTRA_LAST_SEARCH = "EXTRA_LAST_SEARCH";
	/**
	 * Serialized SearchResultsCompact shown at start in filtered mode; it is ignored when
	 * EXTRA_FILTER_TYPE is absent.
	 */
	public static final String EXTRA_SEARCH_RESULT_COMPACT = "EXTRA_SEARCH_RESULT_COMPACT";
	/**
	 * Its presence selects filtered mode; its absence selects the general search with live
	 * matches.
	 */
	public static final String EXTRA_FILTER_TYPE = "EXTRA_FILTER_TYPE";	
	/**
	 * Queries shorter than this are rejected with a toast before any request is made: "ab" (2
	 * chars) is rejected, while "abc" (3 chars) is searched.
	 */
	public static final int MIN_CHARS = 3;
	private static final String TAG = SearchActivity.class .getSimpleName();

  //PRIVATE PROPERTYS
  private ListView listView;
  private ListAdapterSearchResults listAdapterSearchResults;
  private EditText editText;
  /**
   * Null in general mode; otherwise every search on this screen is limited to this type.
   */
  private SearchValue.Type searchType;
  /**
   * Live matches keyed by match id. It is loaded on the first general search and reused by later
   * searches while non-empty. It is filled on a worker thread and read on the UI thread.
   */
  private Map<String, Match> mapAllMatches;
  /**
   * Indicators the adapter returned for the live matches it shows, keyed by match id; the
   * broadcast receiver updates these in place.
   */
  private Map<String, ListMatchIndicatorBarLiveFixed> mapLiveMatchesIndicator;
  private BroadcastReceiver broadcastReceiver;
	/**
	 * True only in general mode; it gates both the live-match fetch and the broadcast
	 * registration.
	 */
	private boolean isWithLiveMatch;

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.search_layout_activity);
    
    //RECUPERAR DADOS PASSADOS AO INICIAR LAYOUT
    //GERAR HEADER EDITTEXT
		searchType = (SearchValue.Type) this.getIntent().getSerializableExtra(EXTRA_FILTER_TYPE);
		SearchResultsCompact searchResultsCompact = (SearchResultsCompact) this.getIntent().getSerializableExtra(EXTRA_SEARCH_RESULT_COMPACT);
		String lastSearch = this.getIntent().getStringExtra(EXTRA_LAST_SEARCH);
		this.setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);
	    getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.search_header_edittext);
	  	// The field lives in the action bar's custom view, so it can only be looked up after
	  	// setCustomView. It must be set before configEditTextSearch and configFilteringSearch use
	  	// it.
	  	this.editText = (EditText) this.findViewById(R.id.editTextSearchActivity);    
	  	
	  	// The adapter is created here, so this call must come before configFilteringSearch, which
	  	// hands the passed results to it.
	  	configListView();
	  	configEditTextSearch();

		if (searchType != null)
		{
			this.isWithLiveMatch = false;
			configFilteringSearch(searchResultsCompact, lastSearch);
		}
		else
		{
			this.isWithLiveMatch = true;
		}
		
		// Only general mode listens for live updates, since only it fills mapLiveMatchesIndicator.
		if (this.isWithLiveMatch)
		{
	  	 	//Regitrar BroadReceiver
	    	registerBroadcast();
		}
  }

  @Override
  protected void onResume()
  {
 	  try
	  {
 		  // Redraws rows so that indicator changes received while the screen was paused are shown;
 		  // a failure is logged and does not stop resuming.
 		  if (this.listAdapterSearchResults != null)
 			  this.listAdapterSearchResults.notifyDataSetChanged();
	  }
	  catch (Exception e)
	  {
	  	Log.e(TAG, e.getMessage(), e);
	  }
 	  
 	  super.onResume();
  }	 

  @Override
  public void onDestroy()
  {
    // The receiver exists only in general mode, so in filtered mode there is nothing to
    // unregister.
    if (this.broadcastReceiver != null)
      LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.broadcastReceiver);
    super.onDestroy();
  }
    
    public void configFilteringSearch(SearchResultsCompact searchResultsCompact, String lastSearch)
    {
    	// Filtered mode needs all three values; if any is missing, the screen closes instead of
    	// showing a partial state.
    	if (searchType == null || searchResultsCompact == null || lastSearch == null)
    	{
    		finish();
    		return;
    	}
    	
    	   {
    		if (this.editText != null)
    			this.editText.setText(lastSearch);
    		
    		//- Config List
    		if (this.listAdapterSearchResults != null)
    			this.listAdapterSearchResults.setSearchResultCompact(searchResultsCompact, lastSearch);
    	}
    }
    
    private void configEditTextSearch()
    {
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
            	// Starts empty, so a missing field or text falls through the length check below
            	// and nothing is searched.
            	String text = "";
            	if (SearchActivity.this.editText != null && SearchActivity.this.editText.getText() != null)
            		text = v.getText().toString();
            	
            	// Only the keyboard's search action with non-empty text starts a search; text
            	// shorter than MIN_CHARS is handled inside the load methods.
            	if (actionId == EditorInfo.IME_ACTION_SEARCH && text.length() > 0)
                {
            		if (searchType == null)
						loadListSearchResultsCompacts(text);
					else
						loadSearchResultsCompactByType(searchType, text);
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // editor action still runs.
                return false;
            }
        });
        
        this.editText.setSelected(true);
        this.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
    }

  private void configListView()
  {
  	this.listView = (ListView) this.findViewById(R.id.listView1);
  	// The empty layout shows whenever the adapter has no rows, including before the first search.
  	this.listView.setEmptyView(this.findViewById(R.id.layoutSearchLayoutEmptyListView));
		if (this.listAdapterSearchResults == null)
			this.listAdapterSearchResults = new ListAdapterSearchResults(SearchActivity.this);
		this.listView.setAdapter(this.listAdapterSearchResults);


  }
	
  @Override
	protected void onStart()
	{
    this.editText.requestFocus();
		// Showing the keyboard is posted to the field's queue, so it runs after the current UI
		// pass rather than during onStart itself.
		this.editText.post(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(SearchActivity.this.editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		
		super.onStart();
	}

  private void loadSearchResultsCompactByType(SearchValue.Type type, String text)
  {
		// Null or short text skips the request; the field is refocused and a min-chars toast is
		// shown instead.
		if (text != null && text.length() >= MIN_CHARS)
		{
			final String searchText = text;
			final SearchValue.Type searchType = type;
			
			new AsyncTask<Void, Void, Void>()
			{
				SearchResultsCompact searchResultsCompact;
				
				@Override
				protected void onPreExecute()
				{
	        ProgressController.startDialog(SearchActivity.this);
					super.onPreExecute();
				}
				
				@Override
				protected Void doInBackground(Void... params)
				{
					try
	        {
	          // An exception leaves the field null, which onPostExecute treats the same as an
	          // empty result.
	          this.searchResultsCompact = SearchService.getSearchResultsCompactbyType(searchType,searchText);
	        }
	        catch (Exception e)
	        {
	          Log.e(TAG, e.getMessage(), e);
	        }

					return null;
				}
	      
	      @Override
	      protected void onPostExecute(Void result)
	      {
	        try
	        {
	        	if (this.searchResultsCompact != null && !this.searchResultsCompact.getListSearchResults().isEmpty())
	        	{
	        		if (SearchActivity.this.listAdapterSearchResults != null)
	        			SearchActivity.this.listAdapterSearchResults.setSearchResultCompact(this.searchResultsCompact, searchText);
	        	}
	        	else
	  				{
	  					TextView textViewEmpty = (TextView) SearchActivity.this.findViewById(R.id.tvSearchLayoutEmptyListViewText);
	  					textViewEmpty.setText(R.string.search_failed_message);

	        		// An empty result set of the same type clears the rows of any earlier search,
	        		// so the empty view with the failure text becomes visible.
	        		SearchActivity.this.listAdapterSearchResults.setSearchResultCompact(new SearchResultsCompact(searchType), searchText);
	        		Toast.makeText(SearchActivity.this.getBaseContext(), R.string.search_failed_message, Toast.LENGTH_LONG).show();
	  				}
	        }
	    		catch(Exception e)
					{
						Log.e(TAG,e.getMessage(),e);
					}
	        
	        // Stopped outside the try, so the dialog closes even when applying the results throws.
	        ProgressController.stopDialog();
					super.onPostExecute(result);
	      }
				
			}.execute();			
		}
		else
		{
			//- focus
			SearchActivity.this.editText.requestFocus();
			Toast.makeText(this.getBaseContext(), R.string.search_failed_min_chars, Toast.LENGTH_LONG).show();
		}
	}

  private void loadListSearchResultsCompacts(String text)
  {
		if (text != null && text.length() >= MIN_CHARS)
		{
			final String searchText = text;
			
			new AsyncTask<Void, Void, Void>()
			{
				List<SearchResultsCompact> listSearchResultsCompacts;
				
				@Override
				protected void onPreExecute()
				{
	        ProgressController.startDialog(SearchActivity.this);
					super.onPreExecute();
				}
				
				@Override
				protected Void doInBackground(Void... params)
				{
					try
	        {
	          this.listSearchResultsCompacts = SearchService.getListSearchResultsCompact(searchText);
	          
	          // Live matches are fetched only in general mode and only while the cache is empty,
	          // so later searches reuse the first snapshot. A throwing search request skips this
	          // fetch.
	          if (isWithLiveMatch && (mapAllMatches == null || mapAllMatches.isEmpty()))
	  	      {
	  	      	  Update allMatches = MatchService.getLiveMatches("1");
	  	      	  
	  	      	  if (allMatches != null && allMatches.getMatches() != null)
	  	      	  {
	  	      		  // The map is built only when the response has a match list, so a null
	  	      		  // response leaves the cache as it was.
	  	      		  mapAllMatches = new HashMap<String, Match>();
	  	      		  for (Match match : allMatches.getMatches())
	  	      			  mapAllMatches.put(match.getMatchId(), match);
	  	      	  }
	  	      }
	        }
	        catch (Exception e)
	        {
	          Log.e(TAG, e.getMessage(), e);
	        }

					return null;
				}
	      
	      @Override
	      protected void onPostExecute(Void result)
	      {
	        try
	        {
	        	if (this.listSearchResultsCompacts != null && !this.listSearchResultsCompacts.isEmpty())
	        	{
	        		// The indicator map returned by the adapter becomes the target of broadcast
	        		// updates; the live matches passed in are filtered by the same query text.
	        		if (SearchActivity.this.listAdapterSearchResults != null)
	        			mapLiveMatchesIndicator = SearchActivity.this.listAdapterSearchResults.setListSearchResults(null, SearchActivity.this.getListLiveMatches(searchText), this.listSearchResultsCompacts, searchText);
	        	}
	        	else
	  				{
	  					TextView textViewEmpty = (TextView) SearchActivity.this.findViewById(R.id.tvSearchLayoutEmptyListViewText);
	  					textViewEmpty.setText(R.string.search_failed_message);

  						// Live matches whose names contain the query are still listed even when
  						// the grouped search returned nothing.
  						SearchActivity.this.listAdapterSearchResults.setListSearchResults(null, SearchActivity.this.getListLiveMatches(searchText), new ArrayList<SearchResultsCompact>(), searchText);
	        		Toast.makeText(SearchActivity.this.getBaseContext(), R.string.search_failed_message, Toast.LENGTH_LONG).show();
	  				}
	        }
	    		catch(Exception e)
					{
						Log.e(TAG,e.getMessage(),e);
					}
	        
	        ProgressController.stopDialog();
					super.onPostExecute(result);
	      }
				
			}.execute();			
		}
		else
		{
			//- focus
			SearchActivity.this.editText.requestFocus();
			Toast.makeText(this.getBaseContext(), R.string.search_failed_min_chars, Toast.LENGTH_LONG).show();
		}
	}
    
	/**
	 * Case-insensitive substring match of the query against both team names: with the query "por",
	 * a match whose home team is "Porto" is kept. Matches missing either team are skipped, and the
	 * list is empty when no live matches are cached.
	 */
	private List<Match> getListLiveMatches(String searchText)
	{
		List<Match> listMatches = new ArrayList<Match>();
		
		if (this.mapAllMatches != null && !this.mapAllMatches.isEmpty())
		{
			List<Match> listAllMatches = new ArrayList<Match>(this.mapAllMatches.values());
			
			for (Match match : listAllMatches)
			{
				if (match.getTeamA() == null || match.getTeamB() == null)
					continue;
				
				String homeTeamName = match.getTeamA().getTeamName();
				String awayTeamName = match.getTeamB().getTeamName();
				
				if ((homeTeamName != null && homeTeamName.toUpperCase().contains(searchText.toUpperCase())) || 
					 (awayTeamName != null && awayTeamName.toUpperCase().contains(searchText.toUpperCase())))
				{
					listMatches.add(match);
				}
			}
		}
		
		return listMatches;
	}
	
  @Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Sets the exit animation pair for this finishing screen, after super has handled the back
		// press.
		SearchActivity.this.overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
	}

  private void registerBroadcast()
  {
    this.broadcastReceiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context,Intent intent)
      {
				// There is nothing to update until a general search has produced indicators.
				if (SearchActivity.this.mapLiveMatchesIndicator == null || SearchActivity.this.mapLiveMatchesIndicator.isEmpty())
					return;
      	
				// Full updates go through updateMatch and minute updates through
				// updateMatchMinute; in both cases, only ids present in mapLiveMatchesIndicator
				// are touched.
				if (intent.getAction().equalsIgnoreCase("BROADCAST_ACTION_UPDATE"))
				{
					Update update = (Update) intent.getSerializableExtra("UPDATE_LIVE_MATCHES_EXTRA");

					if (update != null && update.getMatches() != null)
					{
						boolean isUpdate = false;

						for (Match match : update.getMatches())
						{
							if (SearchActivity.this.mapLiveMatchesIndicator.containsKey(match.getMatchId()))
							{
								isUpdate = true;
								SearchActivity.this.mapLiveMatchesIndicator.get(match.getMatchId()).updateMatch(match);
							}
						}
						
						// The adapter is redrawn once per broadcast, and only if at least one
						// shown match was updated.
						if (isUpdate)
						{
							if (SearchActivity.this.listAdapterSearchResults != null)
								SearchActivity.this.listAdapterSearchResults.notifyDataSetChanged();
						}
					}
				}
        else if (intent.getAction().equalsIgnoreCase("BROADCAST_ACTION_UPDATE_MINUTES"))
        {
          @SuppressWarnings("unchecked")
					List<Match> matches = (List<Match>) intent.getSerializableExtra("UPDATE_MATCHES_MINUTES_EXTRA");

					if (matches != null)
					{
						boolean isUpdate = false;

						for (Match match : matches)
						{
							if (SearchActivity.this.mapLiveMatchesIndicator.containsKey(match.getMatchId()))
							{
								isUpdate = true;
								SearchActivity.this.mapLiveMatchesIndicator.get(match.getMatchId()).updateMatchMinute(match);
							}
						}
						
						if (isUpdate)
							SearchActivity.this.listAdapterSearchResults.notifyDataSetChanged();
					}
        }
      }
    };
    
    // Registers on the app-local broadcast manager, the same one onDestroy unregisters from.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("BROADCAST_ACTION_UPDATE");
    intentFilter.addAction("BROADCAST_ACTION_UPDATE_MINUTES");
    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.broadcastReceiver,intentFilter);    
  }

}
