/*
 * Shows a match's statistics list under a header with both teams' logos and names, and offers a
 * share option in the options menu. newInstance writes the match, the statistics and two
 * data-availability flags straight into fields, not into arguments. The constructor's
 * setRetainInstance(true) is what keeps those fields across configuration changes, and without a
 * match onCreateView falls back to the base view. For a freshly generated view it builds the
 * header, the list with its empty-state panel and adapter, a DataSourceController banner, and
 * click listeners that open TeamActivity for either team. On every call it then shows or hides the
 * list according to the statistics. Menu clicks arrive through onBaseActivityOptionClick, where
 * the share item builds an image popup from the share layout.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchStatisticsElement;
import com.ixvarel.livesoccer.client.controllers.DataSourceController;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterMatchStatistics;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListShareChoiceItemIndicator;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.ShareUtils;

import java.util.List;

public class MatchStatisticsFragment extends BaseLiveSoccerFragment implements FragmentsInterface {

    private static final String TAG = "MatchStatisticsFragment";

    private List<MatchStatisticsElement> listStatistics;

    private Match match;

    private ListAdapterMatchStatistics listAdapterMatchStats;

    private DataSourceController dataSourceController;
    /**
     * This flag and officialData are read only when the DataSourceController is built for a new
     * view.
     */
    private boolean liveData;
    private boolean officialData;

    public static MatchStatisticsFragment newInstance(Match match, List<MatchStatisticsElement> listStatistics,
			boolean officialDataAvailable, boolean liveDataAvailable) {
        MatchStatisticsFragment fragmentStatistics = new MatchStatisticsFragment();
        fragmentStatistics.match = match;
        fragmentStatistics.listStatistics = listStatistics;
        fragmentStatistics.officialData = officialDataAvailable;
        fragmentStatistics.liveData = liveDataAvailable;

        return fragmentStatistics;
    }

    public MatchStatisticsFragment() {
        super();
        // Retaining the instance keeps match and listStatistics alive across configuration
        // changes, since newInstance stores them nowhere else.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the share item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            // A fragment rebuilt through the default constructor has no match, so only the base
            // view is returned and no listeners that read match are attached.
            if (match == null) {
                return super.onCreateView(inflater, container, savedInstanceState);
            }

            ViewGroup root;

            // Both branches inflate the same layout; only a new view gets the header, adapter,
            // banner and listeners, while a reused view keeps what it had.
            if(isFragmentViewGenerated()){
                root = getFragmentView(R.layout.match_statistics_layout, inflater, container, savedInstanceState);
            }else {
                root = getFragmentView(R.layout.match_statistics_layout, inflater, container, savedInstanceState);

                // createHeader fills the views only when isFragmentViewGenerated is true at this
                // point, which here comes after getFragmentView.
                createHeader();

                ListView listViewMatchStatistics = ((ListView) findViewById(android.R.id.list));
                listViewMatchStatistics.setEmptyView(findViewById(R.id.layoutListViewEmpty));

                ListNoDataIndicator.generateNoData((ViewGroup)findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_STATS);

                listAdapterMatchStats = new ListAdapterMatchStatistics(getActivity().getApplicationContext());
                listViewMatchStatistics.setAdapter(listAdapterMatchStats);
				// The banner is built provisional and not clickable from the two availability
				// flags; clearMemory later clears its listener but keeps the controller.
				dataSourceController = DataSourceController.newBuilder()
						.officialDataAvailable(officialData)
						.liveDataAvailable(liveData)
						.dataSourceBanner(root.findViewById(R.id.dataSourceHeader))
						.provisional(true)
						.clickable(false)
						.build();
				
                // The team is read from match at click time, and FLAG_ACTIVITY_NEW_TASK is needed
                // because startActivity is called on the application context rather than on an
                // activity.
                findViewById(R.id.layoutLineupsTabFirstTeamContent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), TeamActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("TEAM_EXTRA_ID", match.getTeamA().getTeamId());
                        intent.putExtra("TEAM_EXTRA_NAME", match.getTeamA().getTeamName());
                        getActivity().getApplicationContext().startActivity(intent);
                    }
                });
                findViewById(R.id.layoutLineupsTabSecondTeamContent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), TeamActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("TEAM_EXTRA_ID", match.getTeamB().getTeamId());
                        intent.putExtra("TEAM_EXTRA_NAME", match.getTeamB().getTeamName());
                        getActivity().getApplicationContext().startActivity(intent);
                    }
                });
            }

            // Runs on every call, reused views included. A null or empty list hides the list with
            // INVISIBLE, so it keeps its space; otherwise the adapter receives the statistics and
            // is told to redraw.
            if (listStatistics != null) {
                if (listStatistics.isEmpty()) {
                    findViewById(android.R.id.list).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(android.R.id.list).setVisibility(View.VISIBLE);

                    listAdapterMatchStats.setListMatchStatistics(listStatistics);
                    listAdapterMatchStats.notifyDataSetChanged();
                }

            } else {
                findViewById(android.R.id.list).setVisibility(View.INVISIBLE);
            }

            return root;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return super.onCreateView(inflater, container, savedInstanceState);
        }


    }

    /**
     * Loads both logos at 150x150 from URLs that TeamService builds from the team id, image URL
     * and logo. Any exception, such as a team missing from the match, is logged so view creation
     * continues.
     */
    private void createHeader() {
        try {
            if(isFragmentViewGenerated()){
                LoadImagesThreadUtil.loadImageLoader(TeamService.getTeamPhotoURL(match.getTeamA().getTeamId(), TeamPhotoSize.Photo150x150, match.getTeamA().getImageURL(), match.getTeamA().getLogo()),
                        (ImageView) findViewById(R.id.ivLineupTabFlagFirstTeam), -1);
                LoadImagesThreadUtil.loadImageLoader(TeamService.getTeamPhotoURL(match.getTeamB().getTeamId(), TeamPhotoSize.Photo150x150, match.getTeamB().getImageURL(), match.getTeamB().getLogo()),
                        (ImageView) findViewById(R.id.ivLineupTabFlagSecondTeam), -1);

                ((TextView) findViewById(R.id.tvLineupTabNameFirstTeam)).setText(match.getTeamA().getTeamName());
                ((TextView) findViewById(R.id.tvLineupTabNameSecondTeam)).setText(match.getTeamB().getTeamName());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void clearMemory() {
        if (listAdapterMatchStats != null) {
            listAdapterMatchStats.clearMemory();
            listAdapterMatchStats = null;
        }
        
		if (dataSourceController != null) {
			// Clearing the listener keeps the controller from calling back into a fragment whose
			// memory is being released.
			dataSourceController.setListener(null);
		}

        super.clearMemory();
    }

    @Override
    public boolean onBaseActivityOptionClick(MenuItem item) {
        // The share item is reported as handled even when nothing was shared, for example with a
        // null match or a failed popup; every other item goes to onOptionsItemSelected.
        if (item.getItemId() == R.id.menu_match_share) {
            if (match != null) {
                try {

                    //Share Image Popup
                    if(isFragmentViewGenerated()) {
                        // Renders layoutMatchDetailsShare into an image popup of type MATCH_STATS,
                        // with text from ShareUtils.messageCreatorMatchInfo; without a generated
                        // view the user gets a no-data toast instead.
                        ShareUtils.shareViewImagePopup(
                                getActivity(), findViewById(R.id.layoutMatchDetailsShare),
                                ListShareChoiceItemIndicator.ShareContentType.MATCH_STATS, match, ShareUtils.messageCreatorMatchInfo(match));
                    }else{
                        Toast.makeText(getActivity(),R.string.no_data_available_message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }
            }


            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating only into a menu with no visible items stops repeated calls, or other
        // fragments sharing the menu, from stacking a second set of share entries.
        if(!menu.hasVisibleItems()){
            inflater.inflate(R.menu.match_share_menu_options, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }
}
