/*
 * Shows the competitions of one area, whose id and name arrive as intent extras. onCreate puts the
 * area name in the action-bar title, attaches an empty adapter and starts a background load from
 * CompetitionService keyed by the area id. When the load returns competitions, they go to the
 * adapter. Otherwise, the prepared no-competitions layout is attached as the list's empty view. A
 * progress dialog spans the load.
 */
package com.ixvarel.livesoccer.client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.core.services.CompetitionService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterSearchAreaCompetitions;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.util.List;

public class SearchCompetitionsAreaActivity extends BaseLiveSoccerActivity
{
  //PROPERTYS
	public static final String EXTRA_AREA_NAME = "EXTRA_AREA_NAME";
	public static final String EXTRA_AREA_ID = "EXTRA_AREA_ID";
	private static final String TAG = SearchCompetitionsAreaActivity.class.getSimpleName();
  
  private ListView listView;
  private String areaId;
  private String areaName;
	private ListAdapterSearchAreaCompetitions listAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  	// The theme is set before setContentView, so the inflated layout uses it.
  	setTheme(R.style.Theme_SoccerWay);
    setContentView(R.layout.layout_competitions_search);
    
    this.areaId = this.getIntent().getStringExtra(EXTRA_AREA_ID);
    this.areaName = this.getIntent().getStringExtra(EXTRA_AREA_NAME);
    this.setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);
    
    getSupportActionBar().setTitle(this.areaName);
    
    // A failure while setting up the list or starting the load is only logged; the screen keeps
    // whatever was configured up to that point.
    try
    {
    	this.configListView();
        this.loadAreaCompetitions();
    }
    catch (Exception e)
    {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Makes the list header visible and shows the area name in it.
   */
  private void configHeaderView()
  {
    //CONFIGURAR HEADER
    this.findViewById(R.id.layoutListCompetitionsHeader).setVisibility(View.VISIBLE);
    TextView textViewListHeaderTitle = (TextView) this.findViewById(R.id.tvListCompetitionsHeaderTitle); 
    textViewListHeaderTitle.setText(this.areaName);    
  }
  
	private void configListView()
	{
		//- Get listview
    this.listView = (ListView) this.findViewById(R.id.listView1);
    
    //- Create adapter
    this.listAdapter = new ListAdapterSearchAreaCompetitions(this.getBaseContext());
    this.listView.setAdapter(this.listAdapter);
    
    //GERAR VIEW NESTE CASO
		ListNoDataIndicator.generateNoData((ViewGroup) this.findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_COMPETITIONS);
	}

  private void loadAreaCompetitions()
  {
    new AsyncTask<Void, Void, Void>()
    {
      List<CompetitionSeason> listCompetitions;
      
      @Override
      protected void onPreExecute()
      {
        ProgressController.startDialog(SearchCompetitionsAreaActivity.this);
        super.onPreExecute();
      }
      
      @Override
      protected Void doInBackground(Void... params)
      {
        try
        {
          // An exception leaves the list null, which onPostExecute handles as having no
          // competitions.
          this.listCompetitions = CompetitionService.searchCompetition(SearchCompetitionsAreaActivity.this.areaId);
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
        if (this.listCompetitions != null && !this.listCompetitions.isEmpty())
        	 SearchCompetitionsAreaActivity.this.listAdapter.setListCompetitions(this.listCompetitions);
        else
        	SearchCompetitionsAreaActivity.this.listView.setEmptyView(SearchCompetitionsAreaActivity.this.findViewById(R.id.layoutListViewEmpty));
        
        ProgressController.stopDialog();
        super.onPostExecute(result);
      }
    }.execute();
  }

}
