/*
 * Shows a SeasonStatisticsAggregator in an expandable list inside the base class's cached layout.
 * newInstance stores the statistics in a field of a retained instance, so the statistics and the
 * adapter survive activity recreation. Each view creation builds the adapter once and afterwards
 * only points it at the current activity. All groups are expanded, and the empty view gets a
 * no-stats indicator. clearMemory releases the adapter before the base teardown runs.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.SeasonStatisticsAggregator;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterLeagueStats;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;

/**
 * Class in charge to show the Competition Statistics
 */
public class CompetitionStatisticsFragment extends BaseLiveSoccerFragment {
    private static final String TAG = CompetitionStatisticsFragment.class.getSimpleName();

    // instance variables
    // for the new adapter
    private ExpandableAdapterLeagueStats expandableAdapterLeagueStats;
    // statistics to show
    private SeasonStatisticsAggregator leagueCompetitionStatisticsCompact;

    public CompetitionStatisticsFragment() {
        // Retaining the instance keeps the field set by newInstance, since the statistics are not
        // stored in the fragment arguments.
        setRetainInstance(true);
    }

    public static CompetitionStatisticsFragment newInstance(SeasonStatisticsAggregator leagueCompetitionStatisticsCompact) {
        CompetitionStatisticsFragment fragment = new CompetitionStatisticsFragment();
        fragment.leagueCompetitionStatisticsCompact = leagueCompetitionStatisticsCompact;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Reuses the base class's cached layout if there is one; otherwise base_expandablelist
            // is inflated.
            final ViewGroup view = getFragmentView(R.layout.base_expandablelist, inflater, container, savedInstanceState);
            final ExpandableListView expandableListView = (ExpandableListView) findViewById(android.R.id.list);
            expandableListView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
            // With null statistics no adapter is set and no no-data indicator is generated, so the
            // list shows the bare empty view.
            if (leagueCompetitionStatisticsCompact != null) {
                if (expandableAdapterLeagueStats == null) {
                    expandableAdapterLeagueStats = new ExpandableAdapterLeagueStats(getActivity(), leagueCompetitionStatisticsCompact);
                } else {
                    // A reused adapter is given the current activity, because the one it held may
                    // belong to a destroyed instance.
                    expandableAdapterLeagueStats.setActivity(getActivity());
                }

                expandableListView.setAdapter(expandableAdapterLeagueStats);

                // Expanding the list for all elements
                if (expandableAdapterLeagueStats.getGroupCount() != 0) {
                    expandableListView.expandGroup(0);
                    // Expand all items
                    for (int i = 0; i < expandableAdapterLeagueStats.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                }
                ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_STATS);
            }

            return view;

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // On any failure the base onCreateView is used, which returns the cached layout or an
            // empty FrameLayout.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void clearMemory() {
        if (expandableAdapterLeagueStats != null) {
            expandableAdapterLeagueStats.clearMemory(true);
            // Nulling the adapter makes a later onCreateView build a fresh one from the stored
            // statistics.
            expandableAdapterLeagueStats = null;
        }
        super.clearMemory();
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (menu != null) {
            // Menu items already added by the host are removed before the base class handles the
            // menu.
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onBaseActivityOptionClick(MenuItem item) {
        return false;
    }
}
