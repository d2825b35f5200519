/*
 * Shows the calendar of one round of a mixed league and cup competition, inside a tab of
 * MixLeagueCupFragmentAdapter. The pager adapter creates it with only the round's name, so the
 * first view shows that name over a no-data layout. The activity then calls updateRound with a
 * round; its data loads in the background: a groups map for TABLE rounds, matches for other
 * rounds. After the load the fragment notifies the pager adapter. onCreateView then builds a flat
 * list for CUP rounds or an expandable per-gameweek list for TABLE rounds. The list adapters share
 * the base class's update-matches maps, and onNotifyDataChange refreshes them.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.MixLeagueCupActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.RoundType;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.core.compact.MixLeagueCupSummary;
import com.ixvarel.livesoccer.client.core.services.RoundService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterMixLeageCupCalendar;
import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdapterMixLeagueCupSummary;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterMixLeagueCupCalendar;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.util.Map;

/**
 * Implements IFragmentChildInterface so the base class can call onNotifyDataChange and
 * onBaseActivityOptionClick on it.
 */
public class MixLeagueCupCalendarFragment extends BaseLiveSoccerFragment implements BaseLiveSoccerFragment.IFragmentChildInterface {

    private static final String TAG = MixLeagueCupCalendarFragment.class.getSimpleName();
    private MixLeagueCupSummary mixLeagueCupSummary;
    private CompetitionSeason competitionSeason;
    private MixLeagueCupFragmentAdapter mixLeagueCupFragmentAdapter;
    /**
     * Set only by updateRound, never by newInstance, so it stays null until the first round is
     * selected.
     */
    private RoundGroup roundGroup;
    /**
     * Title used while roundGroup is still null; it is the empty string when newInstance got no
     * round.
     */
    private String roundName;
    private ExpandableAdapterMixLeagueCupSummary expandableAdapterMixLeagueCupSummary;
    private ExpandableAdapterMixLeageCupCalendar expandableAdapterMixLeageCupCalendar;
    private ListAdapterMixLeagueCupCalendar listAdapterMixLeagueCupCalendar;
    /**
     * Filled by the background load of a TABLE round and handed to the expandable calendar
     * adapter; it stays null if that load threw.
     */
    private Map<String, RoundGroup> mapGroups;
    private MixLeagueCupActivity mixLeagueCupActivity;

    /**
     * Fields are assigned directly rather than through an arguments bundle, so they survive only
     * because the instance is retained. The round itself is not stored, only its name, and the
     * round's data comes later through updateRound.
     */
    public static MixLeagueCupCalendarFragment newInstance(MixLeagueCupSummary mixLeagueCupSummary,
                                                           MixLeagueCupFragmentAdapter mixLeagueCupFragmentAdapter, CompetitionSeason competitionSeason, RoundGroup roundGroup, MixLeagueCupActivity mixLeagueCupActivity) {
        MixLeagueCupCalendarFragment f = new MixLeagueCupCalendarFragment();
        f.mixLeagueCupSummary = mixLeagueCupSummary;
        f.competitionSeason = competitionSeason;
        f.mixLeagueCupFragmentAdapter = mixLeagueCupFragmentAdapter;
        if (roundGroup != null) {
            f.roundName = roundGroup.getRoundName();
        } else {
            f.roundName = "";
        }
        f.mixLeagueCupActivity = mixLeagueCupActivity;
        return f;
    }

    public MixLeagueCupCalendarFragment() {
        // Retaining the instance keeps the fields set in newInstance, the loaded mapGroups and the
        // adapters across configuration changes; a re-created fragment would have them all null.
        // The activity is taken again on attach.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the activity given to newInstance only when the host really is a
        // MixLeagueCupActivity; otherwise the earlier reference is kept.
        if (context instanceof MixLeagueCupActivity) {
            mixLeagueCupActivity = (MixLeagueCupActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        // Passes itself as the child interface, so match updates reach onNotifyDataChange and the
        // adapters holding the shared update maps.
        registerUpdateMatchesReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Return the content view on this fragment container
        try {
            // Without an activity or a season there is nothing to build, so the base class's view
            // is returned instead.
            if (getActivity() != null && competitionSeason != null) {
                ViewGroup rootView = (ViewGroup) getFragmentView(R.layout.mix_leaguecup_calendar_layout, inflater, container, savedInstanceState);
                if (roundGroup != null) {
                    if (this.roundGroup.getRoundName() != null) {
                        TextView tvTitle = (TextView) findViewById(R.id.tvMixLeagueCupHeaderRoundTitle);
                        tvTitle.setText(this.roundGroup.getRoundName().toUpperCase());
                    }
                    // CUP rounds get a flat list. TABLE rounds need both the loaded groups map and
                    // weeks info, and any gap shows the no-matches panel instead. Other round
                    // types leave the layout's container as inflated.
                    switch (this.roundGroup.getRoundType()) {
                        case CUP:
                            createCupList();
                            break;
                        case TABLE:
                            if (mapGroups != null) {
                                if (this.roundGroup.getWeeksInfo() != null) {
                                    createTableList(mapGroups);
                                } else {
                                    ViewGroup background = (ViewGroup) findViewById(R.id.layoutListViewEmpty);
                                    ListNoDataIndicator.generateNoData(background, NoDataAvailableType.NO_MATCHES);
                                    background.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ViewGroup background = (ViewGroup) findViewById(R.id.layoutListViewEmpty);
                                ListNoDataIndicator.generateNoData(background, NoDataAvailableType.NO_MATCHES);
                                background.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (roundName != null) {
                    TextView tvTitle = (TextView) findViewById(R.id.tvMixLeagueCupHeaderRoundTitle);
                    tvTitle.setText(roundName.toUpperCase());
                    //Clear screen
                    ViewGroup layoutMatches = (ViewGroup) findViewById(R.id.layoutMixLeagueCupCalendarLayoutListContainer);
                    layoutMatches.removeAllViews();
                    layoutMatches = (ViewGroup) findViewById(R.id.layoutMixLeagueCupCalendarLayoutListContainer);
                    layoutMatches.addView(inflater.inflate(R.layout.layout_no_data_available, layoutMatches, false));
                }
                return rootView;
            } else {
                return super.onCreateView(inflater, container, savedInstanceState);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Rebuilds the flat match list for a CUP round. It keeps the old adapter when it already shows
     * the same round id (compared ignoring case).
     */
    public void createCupList() {
        try {
            // findViewById works on the fragment's generated view, so nothing is built before it
            // exists.
            if (isFragmentViewGenerated()) {
                //list
                if (listAdapterMixLeagueCupCalendar == null || !listAdapterMixLeagueCupCalendar.getRoundGroup().getRoundId().equalsIgnoreCase(roundGroup.getRoundId())) {
                    // The shared update maps hold entries for the previous round's matches. They
                    // are emptied before a new adapter starts filling them.
                    getUpdateMatchesMap().clear();
                    getUpdateAggregateMatchesMap().clear();
                    listAdapterMixLeagueCupCalendar = new ListAdapterMixLeagueCupCalendar(getActivity(), competitionSeason, roundGroup, getUpdateMatchesMap(), getUpdateAggregateMatchesMap());
                }
                ViewGroup layoutMatches = (ViewGroup) findViewById(R.id.layoutMixLeagueCupCalendarLayoutListContainer);
                layoutMatches.removeAllViews();
                // A fresh ListView is made on every call, and the container is cleared first so
                // only one list is ever present.
                ListView listView = new ListView(getActivity());
                // The standard list id lets updateRound find the list again with
                // findViewById(android.R.id.list).
                listView.setId(android.R.id.list);
                listView.setDivider(null);
                listView.setAdapter(listAdapterMixLeagueCupCalendar);
                ViewGroup matchesContainer = (ViewGroup) findViewById(R.id.layoutMixLeagueCupCalendarLayoutListContainer);
                matchesContainer.addView(listView);
                // When the adapter has no rows, the list hides and the no-matches indicator
                // generated next is shown.
                listView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
                ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_MATCHES);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Builds the expandable per-gameweek list for a TABLE round. It uses calendar pages if
     * present, otherwise a total gameweek count, otherwise a summary adapter with every group
     * expanded. The caller must have checked that weeks info is not null.
     */
    public void createTableList(Map<String, RoundGroup> mapGroups) {
        try {
            if (isFragmentViewGenerated()) {
                //Clear the update matches map
                getUpdateMatchesMap().clear();

                ViewGroup layoutMatches = (ViewGroup) findViewById(R.id.layoutMixLeagueCupCalendarLayoutListContainer);
                layoutMatches.removeAllViews();
                ExpandableListView expandableListView = new ExpandableListView(getActivity().getApplicationContext());
                expandableListView.setId(android.R.id.list);
                expandableListView.setDivider(null);
                expandableListView.setGroupIndicator(null);
                expandableListView.setSelector(getActivity().getResources().getDrawable(R.drawable.bg_competition_item_selector));
                expandableListView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
                ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_MATCHES);
                // -1 means no group to restore.
                int groupPositionOpen = -1;//Save the actual position on the expandable list
                // The open group is carried over only when the old adapter shows the same round
                // id; a new round falls back to the current gameweek. The id is compared exactly
                // here, not ignoring case as in createCupList.
                if (expandableAdapterMixLeageCupCalendar != null && expandableAdapterMixLeageCupCalendar.getRoundGroup().getRoundId().equals(roundGroup.getRoundId())) {
                    groupPositionOpen = expandableAdapterMixLeageCupCalendar.getGroupPositionOpen();
                }
                // The pages from weeks info define the groups directly.
                if (roundGroup.getWeeksInfo().getCalendarPages() != null) {
                    //Get the pages to initiate the adapter
                    expandableAdapterMixLeageCupCalendar = new ExpandableAdapterMixLeageCupCalendar(
                            getActivity(), competitionSeason, roundGroup, mapGroups, getUpdateMatchesMap(), expandableListView, roundGroup.getWeeksInfo().getCalendarPages());
                    expandableListView.setAdapter(expandableAdapterMixLeageCupCalendar);
                    expandableAdapterMixLeageCupCalendar.setExpandableListView(expandableListView);
                    //Check if was an specific position saved
                    if (groupPositionOpen != -1) {
                        expandableListView.expandGroup(groupPositionOpen);
                    } else {
                        //Do the default behavior
                        if (roundGroup.getWeeksInfo() != null && roundGroup.getWeeksInfo().getCurrentGameweek() != null) {
                            // The current gameweek takes precedence over the actual page, and both
                            // are 1-based. For example, current gameweek 5 becomes group index 4.
                            groupPositionOpen = roundGroup.getWeeksInfo().getCurrentGameweek();
                            //Decrease 1 to the number to set the number to index on i
                            groupPositionOpen--;
                            expandableListView.expandGroup(groupPositionOpen);
                        } else if (roundGroup.getWeeksInfo() != null && roundGroup.getWeeksInfo().getActualPage() != null) {
                            groupPositionOpen = roundGroup.getWeeksInfo().getActualPage();
                            //Decrease 1 to the number to set the number to index on i
                            groupPositionOpen--;
                            expandableListView.expandGroup(groupPositionOpen);
                        }
                    }

                } else if (roundGroup.getWeeksInfo().getTotalGameweeks() != null) {
                    int totalWeeks = roundGroup.getWeeksInfo().getTotalGameweeks();

                    expandableAdapterMixLeageCupCalendar = new ExpandableAdapterMixLeageCupCalendar(
                            getActivity(), totalWeeks, competitionSeason, roundGroup, mapGroups, getUpdateMatchesMap(), expandableListView);
                    expandableListView.setAdapter(expandableAdapterMixLeageCupCalendar);
                    expandableAdapterMixLeageCupCalendar.setExpandableListView(expandableListView);
                    //Check if was an specific position saved
                    if (groupPositionOpen != -1) {
                        expandableListView.expandGroup(groupPositionOpen);
                    } else {
                        //Do the default behavior
                        if (roundGroup.getWeeksInfo() != null && roundGroup.getWeeksInfo().getCurrentGameweek() != null) {
                            groupPositionOpen = roundGroup.getWeeksInfo().getCurrentGameweek();
                            //Decrease 1 to the number to set the number to index on i
                            groupPositionOpen--;
                            expandableListView.expandGroup(groupPositionOpen);
                        } else if (roundGroup.getWeeksInfo() != null && roundGroup.getWeeksInfo().getActualPage() != null) {
                            groupPositionOpen = roundGroup.getWeeksInfo().getActualPage();
                            //Decrease 1 to the number to set the number to index on i
                            groupPositionOpen--;
                            expandableListView.expandGroup(groupPositionOpen);
                        }
                    }

                } else {
                    //Create new adapter
                    if (expandableAdapterMixLeagueCupSummary == null) {
                        expandableAdapterMixLeagueCupSummary = new ExpandableAdapterMixLeagueCupSummary(
                                getActivity(), competitionSeason, mixLeagueCupSummary, getUpdateMatchesMap(), getUpdateAggregateMatchesMap(), true);
                    } else {
                        expandableAdapterMixLeagueCupSummary.setContext(getActivity());
                    }
                    expandableListView.setAdapter(expandableAdapterMixLeagueCupSummary);
                    //Expand all
                    if (expandableAdapterMixLeagueCupSummary != null) {
                        for (int i = 0; i < expandableAdapterMixLeagueCupSummary.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                    }
                }
                // The list is attached only after its adapter is set and its groups are expanded.
                ViewGroup matchesContainer = (ViewGroup) findViewById(R.id.layoutMixLeagueCupCalendarLayoutListContainer);
                matchesContainer.addView(expandableListView);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Has two modes. Given a round whose id differs (ignoring case) from the current one, it
     * stores the round and loads its data in the background. Otherwise, if expand is true, it
     * opens and scrolls to the current gameweek in the existing expandable list. The same round
     * with expand false does nothing.
     */
    public void updateRound(final RoundGroup roundGroupUpdate, boolean expand) {
        if (roundGroupUpdate != null && (roundGroup == null || !roundGroupUpdate.getRoundId().equalsIgnoreCase(roundGroup.getRoundId()))) {
            // Assigned before the task starts, because doInBackground and onPostExecute read this
            // field, not the parameter.
            this.roundGroup = roundGroupUpdate;
            try {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        // Runs on the UI thread before the load; the dialog is stopped in
                        // onPostExecute whether or not the load succeeded.
                        ProgressController.startDialog(getActivity());
                    }

                    protected Void doInBackground(Void... args) {
                        try {
                            // TABLE rounds fetch the groups map by round and season id. Other
                            // rounds fetch their calendar only when neither aggregate nor plain
                            // matches are loaded yet, so a round that already has matches costs no
                            // request.
                            if (roundGroupUpdate.getRoundType().equals(RoundType.TABLE)) {
                                mapGroups = RoundService.getRoundGroupsMap(roundGroupUpdate.getRoundId(), competitionSeason.getSeasonId());
                            } else {
                                if ((MixLeagueCupCalendarFragment.this.roundGroup.getAggregateMatches() == null ||
                                        MixLeagueCupCalendarFragment.this.roundGroup.getAggregateMatches().isEmpty()) &&
                                        (MixLeagueCupCalendarFragment.this.roundGroup.getMatches() == null ||
                                                MixLeagueCupCalendarFragment.this.roundGroup.getMatches().isEmpty())) {
                                    //No matches loaded yet, fetch the round calendar
                                    RoundGroup round = RoundService.getRoundCalendar(MixLeagueCupCalendarFragment.this.roundGroup.getRoundId(), competitionSeason.getSeasonId());
                                    // Aggregate matches from the fetched round take precedence;
                                    // plain matches are copied only when there are no aggregate
                                    // ones.
                                    if (round != null) {
                                        if (round.getAggregateMatches() != null && !round.getAggregateMatches().isEmpty()) {
                                            MixLeagueCupCalendarFragment.this.roundGroup.setAggregateMatches(round.getAggregateMatches());
                                        } else if (round.getMatches() != null && !round.getMatches().isEmpty()) {
                                            MixLeagueCupCalendarFragment.this.roundGroup.setMatches(round.getMatches());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failed load is logged. For a TABLE round, mapGroups is then left
                            // as before, so the rebuilt view may show the no-matches panel.
                            Log.e(TAG, e.getMessage(), e);
                        }
                        return null;
                    }

                    protected void onPostExecute(Void result) {
                        // Notifying the pager adapter is what brings the newly loaded round on
                        // screen.
                        if (MixLeagueCupCalendarFragment.this.roundGroup != null && mixLeagueCupFragmentAdapter != null) {
                            try {
                                mixLeagueCupFragmentAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                        ProgressController.stopDialog();
                        super.onPostExecute(result);
                    }
                }.execute();
            } catch (Exception e) {

            }
        } else if (expand) {
            // Works only on an expandable list already on screen with a calendar adapter;
            // otherwise position stays -1 and nothing moves.
            try {
                ExpandableListView expandableListView = (ExpandableListView) findViewById(android.R.id.list);
                int position = -1;
                if (roundGroup.getWeeksInfo() != null && expandableAdapterMixLeageCupCalendar != null && expandableListView != null) {
                    // The adapter is bound again to the list now found in the view, since the list
                    // it held may have been replaced by a rebuild.
                    expandableAdapterMixLeageCupCalendar.setExpandableListView(expandableListView);
                    if (roundGroup.getWeeksInfo() != null && roundGroup.getWeeksInfo().getCurrentGameweek() != null) {
                        // Same 1-based to index conversion as in createTableList; for example,
                        // current gameweek 3 opens group 2.
                        position = roundGroup.getWeeksInfo().getCurrentGameweek();
                        //Decrease 1 to the number to set the number to index on i
                        position--;
                    } else if (roundGroup.getWeeksInfo() != null && roundGroup.getWeeksInfo().getActualPage() != null) {
                        position = roundGroup.getWeeksInfo().getActualPage();
                        //Decrease 1 to the number to set the number to index on i
                        position--;
                    }
                    // setSelectedGroup scrolls to the group after it is expanded, so the current
                    // week is in view.
                    if (position != -1) {
                        //If we have an near date we can expand the list on the position see
                        expandableListView.expandGroup(position);
                        //Force the list to navigate to the position
                        expandableListView.setSelectedGroup(position);
                    }
                }
            } catch (Exception e) {
                // Errors such as the list found not being an expandable one are logged, and the
                // view is left unchanged.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Dropping the calendar adapter means the next createTableList builds a new one and cannot
     * restore the previously open group.
     */
    @Override
    public void clearMemory() {
        if (expandableAdapterMixLeageCupCalendar != null) {
            expandableAdapterMixLeageCupCalendar.clearMemory();
            expandableAdapterMixLeageCupCalendar = null;
        }
        super.clearMemory();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates this page's items only when the menu shows nothing yet, so existing visible
        // items are not added again.
        if (!menu.hasVisibleItems()) {
            inflater.inflate(R.menu.mix_league_comp_calendar_menu_options, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Filter and today actions are passed to the activity and reported as handled even when no
     * activity is held; any other item goes to onOptionsItemSelected.
     */
    @Override
    public boolean onBaseActivityOptionClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_mix_league_comp_filter:
                if (mixLeagueCupActivity != null) {
                    mixLeagueCupActivity.createRoundSelectorDialog();
                }
                break;
            case R.id.menu_mix_league_comp_today:
                if (mixLeagueCupActivity != null) {
                    mixLeagueCupActivity.selectTodayCalendar();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onNotifyDataChange() {
        if (expandableAdapterMixLeageCupCalendar != null) {
            expandableAdapterMixLeageCupCalendar.notifyDataSetChanged();
        }
        if (listAdapterMixLeagueCupCalendar != null) {
            listAdapterMixLeagueCupCalendar.notifyDataSetChanged();
        }
    }
}
