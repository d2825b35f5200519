package com.ixvarel.livesoccer.client.tabsnavigation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.LineupElement;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation.MatchFormationTeamType;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormationPosition;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterLineups;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

import java.util.List;

/**
 * This fragment is used to render the Team A and Team B into two separated
 * tabs. It uses a list adapter to render the lineup list of the selected team.
 * 
 */
public class MatchLineupsFragment extends BaseLiveSoccerFragment {
    /** Tag for log porpuses. */
    private static final String TAG = MatchLineupsFragment.class.getSimpleName();

    /** Match formation reference. */
    private MatchFormation mMatchFormation;

    /** The match descriptor reference. */
    private Match match;
    /** The list adapter used to render the lineups list. */
    private ListAdapterLineups listAdapterLineups;

    /** Teamtype tab selected value. */
    private MatchFormationTeamType tabSelected;

    /**
     * Generic contructor to allow fragment to be initialized using the factory
     * instead of directly using constructor.
     */
    public MatchLineupsFragment() {
        // Needed by the system to recreate the fragment; such an instance has no match and shows
        // only the base view.
        super();
    }

    /**
     * Factory method to intialize the Fragment.
     * 
     * @param matchFormation
     *            The current match formation
     * @param objectMatch
     *            The match
     * @return an instance of the fragment, or null if an argument is null.
     */
    public static MatchLineupsFragment newInstance(final MatchFormation matchFormation, final Match objectMatch) {
        // Returns null when either argument is null, so callers must check for null before adding
        // it.
        MatchLineupsFragment fragment = null;
        if (matchFormation != null && objectMatch != null) {
            fragment = new MatchLineupsFragment();
            fragment.setmMatchFormation(matchFormation);
            fragment.setmMatch(objectMatch);
            // The first team's tab is selected by default.
            fragment.tabSelected = MatchFormationTeamType.TEAM_A;
        }

        return fragment;
    }

    /**
     * Getter to get the match formation reference.
     * 
     * @return the mMatchFormation
     */
    public MatchFormation getmMatchFormation() {
        return mMatchFormation;
    }

    /**
     * Setters to set the match formation.
     * 
     * @param matchFormation
     *            the mMatchFormation to set
     */
    public void setmMatchFormation(final MatchFormation matchFormation) {
        this.mMatchFormation = matchFormation;
    }

    /**
     * Updates the match formation and refreshes the list adapter.
     * 
     * @param objMatchFormation
     *            The new match formation
     */
    public void updateMatchFormation(final MatchFormation objMatchFormation) {
        this.mMatchFormation = objMatchFormation;
        if (listAdapterLineups != null) {
            // Only the list is refreshed; the tabs and names built in onCreateView stay as they
            // are.
            listAdapterLineups.updateEvent(objMatchFormation, tabSelected);
        }
    }

    /**
     * Setter to set the object match.
     * 
     * @param objectMatch
     *            the match to set.
     */
    public void setmMatch(final Match objectMatch) {
        this.match = objectMatch;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the match and formation survive rotation.
        setRetainInstance(true);
    }

    /**
     * Create the view for this fragment.
     * 
     * @param inflater
     *            Layout Inflater
     * @param container
     *            View container
     * @param savedInstanceState
     *            Saved instance values
     * @return The generated view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        try {
            if (this.match == null) {
                return super.onCreateView(inflater, container, savedInstanceState);
            }

            ViewGroup rootView = null;

            // A view already built is reused so the selected tab and adapter state survive; only a
            // new view creates the tabs and list.
            if (isFragmentViewGenerated()) {
                // Recover the previously generated view
                rootView = getFragmentView(-1, inflater, container, savedInstanceState);
            } else {
                // Create the new view
                rootView = new LinearLayout(getActivity());
                // -1 is the int value of opaque white (0xFFFFFFFF).
                rootView.setBackgroundColor(-1);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
                // Tabs are added only when both teams have a lineup; otherwise the layout stays
                // empty.
                if (mMatchFormation.getLineups() != null && mMatchFormation.getLineups().getTeamA() != null
                        && mMatchFormation.getLineups().getTeamB() != null) {

                    // Add the team tabs
                    rootView.addView(createTabs(inflater));
                }
                // The view is registered before the list and tabs are wired because both look up
                // their views through findViewById on the fragment view.
                setFragmentView(rootView);

                // We need to turn on the tab selector after we have created the
                // main view
                if (mMatchFormation.getLineups() != null && mMatchFormation.getLineups().getTeamA() != null
                        && mMatchFormation.getLineups().getTeamB() != null) {
                    // The adapter is built before turnTabSelector. Since tabSelected already
                    // equals its argument, the selector only styles the tabs and does not reload
                    // the list.
                    this.createListViewLineups();
                    this.turnTabSelector(tabSelected);
                }

            }

            return rootView;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Generates the tab view with the first team's tab data and the second
     * team's tab data.
     * 
     * @param inflater
     *            Layout inflater instance
     */
    private ViewGroup createTabs(final LayoutInflater inflater) {
        // Inflated with a null parent, so layout params from the XML root are ignored when it is
        // added to the LinearLayout.
        ViewGroup layoutLineupsTabsSeparatorContainer = (ViewGroup) inflater.inflate(
                R.layout.lineups_tabs_separator, null);

        ((TextView) layoutLineupsTabsSeparatorContainer.findViewById(R.id.tvLineupTabNameFirstTeam))
                .setText(match.getTeamA().getTeamName());
        ((TextView) layoutLineupsTabsSeparatorContainer.findViewById(R.id.tvLineupTabNameSecondTeam))
                .setText(match.getTeamB().getTeamName());

        LoadImagesThreadUtil.loadImageLoader(
                TeamService.getTeamPhotoURL(match.getTeamA().getTeamId(), TeamPhotoSize.Photo150x150, match.getTeamA()
                        .getImageURL(), match.getTeamA().getLogo()),
                (ImageView) layoutLineupsTabsSeparatorContainer.findViewById(R.id.ivLineupTabFlagFirstTeam), -1);

        LoadImagesThreadUtil.loadImageLoader(
                TeamService.getTeamPhotoURL(match.getTeamB().getTeamId(), TeamPhotoSize.Photo150x150, match.getTeamB()
                        .getImageURL(), match.getTeamB().getLogo()),
                (ImageView) layoutLineupsTabsSeparatorContainer.findViewById(R.id.ivLineupTabFlagSecondTeam), -1);

        layoutLineupsTabsSeparatorContainer.findViewById(R.id.layoutLineupsTabFirstTeamContent).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View arg0) {
                        turnTabSelector(MatchFormationTeamType.TEAM_A);
                    }
                });

        layoutLineupsTabsSeparatorContainer.findViewById(R.id.layoutLineupsTabSecondTeamContent).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View arg0) {
                        turnTabSelector(MatchFormationTeamType.TEAM_B);
                    }
                });

        return layoutLineupsTabsSeparatorContainer;
    }

    /** Creates the list view Lineup instance or refresh its contents. */
    private void createListViewLineups() {
        try {
            ListView listview = (ListView) findViewById(android.R.id.list);
            if (listAdapterLineups != null) {
                // An existing adapter is cleared before replacement; false here versus true in
                // clearMemory picks how much it releases.
                listAdapterLineups.clearMemory(false);
            }

            listAdapterLineups = new ListAdapterLineups(getActivity(), mMatchFormation);
            listview.setAdapter(listAdapterLineups);
            // Loads the rows for the current tab into the new adapter, which is not null here so
            // no recursion occurs.
            setListLineupElementOnAdapter(tabSelected);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sets the lineup elements of the given team on the list adapter, creating
     * the list adapter if it doesn't exist yet.
     * 
     * @param matchFormationTeamType
     *            The team type to set
     */
    private void setListLineupElementOnAdapter(final MatchFormationTeamType matchFormationTeamType) {
        try {
            // With no adapter this rebuilds the list, which calls back here once the adapter
            // exists.
            if (listAdapterLineups == null) {
                this.createListViewLineups();
            } else {
                listAdapterLineups.setListLineupElements(matchFormationTeamType, false);
                ListView listview = (ListView) findViewById(android.R.id.list);

                if (listview != null) {
                    // After switching teams the list scrolls back to its top.
                    listview.setSelection(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Getter to generate the Lineup list basing on team type and lineup type.
     * 
     * @param matchFormationTeamType
     *            The team type
     * @param initials
     *            true to get the bench lineup, false to get the starting
     *            lineup.
     * @return A List of Lineups
     */
    private List<LineupElement> getListLineups(final MatchFormationTeamType matchFormationTeamType, final boolean initials) {
        if (initials) {
            if (matchFormationTeamType == MatchFormationTeamType.TEAM_A) {
                return mMatchFormation.getLineups().getTeamABench();
            } else {
                return mMatchFormation.getLineups().getTeamBBench();
            }
        } else {
            if (matchFormationTeamType == MatchFormationTeamType.TEAM_A) {
                return mMatchFormation.getLineups().getTeamA();
            } else {
                return mMatchFormation.getLineups().getTeamB();
            }
        }
    }

    /**
     * Getter to return the match formation positions of the given team.
     * 
     * @param matchFormationTeamType
     *            The team type
     * @return The List of match formations
     */
    public List<MatchFormationPosition> getMatchFormations(final MatchFormationTeamType matchFormationTeamType) {
        if (matchFormationTeamType == MatchFormationTeamType.TEAM_A) {
            return mMatchFormation.getPositionsTeamA();
        } else {
            return mMatchFormation.getPositionsTeamB();
        }
    }

    /**
     * Returns the formation tactic of the given team.
     * 
     * @param matchFormationTeamType
     *            The team type to get the formation tactic
     * @return the formation tactic
     */
    public String getFormationTactic(final MatchFormationTeamType matchFormationTeamType) {
        if (matchFormationTeamType == MatchFormationTeamType.TEAM_A) {
            return mMatchFormation.getFormationTeamA();
        } else {
            return mMatchFormation.getFormationTeamB();
        }
    }

    /**
     * Selects the tab of the given team type and deselects the other one.
     * 
     * @param match
     *            The team type.
     */
    public void turnTabSelector(final MatchFormationTeamType match) {
        // Does nothing when the tab bar is absent, i.e. when either team's lineup is missing.
        try {
            ViewGroup layoutLineupsTabsSeparatorContainer = (ViewGroup) findViewById(R.id.layoutLineupsTabsSeparatorContainer);
            if (layoutLineupsTabsSeparatorContainer != null) {
                if (match == MatchFormationTeamType.TEAM_A) {
                    // Select tab
                    ViewGroup layoutLineupsTabTab1 = (ViewGroup) layoutLineupsTabsSeparatorContainer
                            .findViewById(R.id.layoutLineupsTabFirstTeamContent);
                    layoutLineupsTabTab1.setSelected(true);

                    // Bold the team name and show the bottom bar
                    TextView tab1 = (TextView) layoutLineupsTabTab1.findViewById(R.id.tvLineupTabNameFirstTeam);
                    tab1.setTypeface(Typeface.DEFAULT_BOLD);

                    layoutLineupsTabTab1.findViewById(R.id.frameLineupTabBottomBarSelector).setVisibility(View.VISIBLE);
                    // Deselect the other tab
                    deselectTab(MatchFormationTeamType.TEAM_B);
                } else {
                    // Select tab
                    ViewGroup layoutLineupsTabTab2 = (ViewGroup) layoutLineupsTabsSeparatorContainer
                            .findViewById(R.id.layoutLineupsTabSecondTeamContent);
                    layoutLineupsTabTab2.setSelected(true);

                    // Bold the team name and show the bottom bar
                    TextView tab1 = (TextView) layoutLineupsTabTab2.findViewById(R.id.tvLineupTabNameSecondTeam);
                    tab1.setTypeface(Typeface.DEFAULT_BOLD);

                    layoutLineupsTabTab2.findViewById(R.id.frameLineupTabBottomBarSelector).setVisibility(View.VISIBLE);
                    // Deselect the other tab
                    deselectTab(MatchFormationTeamType.TEAM_A);
                }

                // We need to set the list adapter data
                if (tabSelected != match) {
                    tabSelected = match;
                    setListLineupElementOnAdapter(match);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Deselects a single tab.
     * 
     * @param match
     *            The team type of the tab
     */
    private void deselectTab(final MatchFormationTeamType match) {
        // Unlike turnTabSelector, there is no null check on the container; a missing tab bar
        // throws and is only printed.
        try {
            ViewGroup layoutLineupsTabsSeparatorContainer = (ViewGroup) findViewById(R.id.layoutLineupsTabsSeparatorContainer);
            if (match == MatchFormationTeamType.TEAM_A) {
                ViewGroup layoutLineupsTabTab1 = (ViewGroup) layoutLineupsTabsSeparatorContainer
                        .findViewById(R.id.layoutLineupsTabFirstTeamContent);
                layoutLineupsTabTab1.setSelected(false);

                // Reset the team name and hide the bottom bar
                TextView tab1 = (TextView) layoutLineupsTabTab1.findViewById(R.id.tvLineupTabNameFirstTeam);
                tab1.setTypeface(Typeface.DEFAULT);

                layoutLineupsTabTab1.findViewById(R.id.frameLineupTabBottomBarSelector).setVisibility(View.GONE);
            } else {
                ViewGroup layoutLineupsTabTab2 = (ViewGroup) layoutLineupsTabsSeparatorContainer
                        .findViewById(R.id.layoutLineupsTabSecondTeamContent);
                layoutLineupsTabTab2.setSelected(false);

                // Reset the team name and hide the bottom bar
                TextView tab1 = (TextView) layoutLineupsTabTab2.findViewById(R.id.tvLineupTabNameSecondTeam);
                tab1.setTypeface(Typeface.DEFAULT);

                layoutLineupsTabTab2.findViewById(R.id.frameLineupTabBottomBarSelector).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Getter to get the match.
     * 
     * @return the match
     */
    public Match getMatch() {
        return match;
    }

    /**
     * Setter to set the match.
     * 
     * @param objMatch
     *            the match to set
     */
    public void setMatch(final Match objMatch) {
        this.match = objMatch;
    }

    /** Clear the user interface. */
    @Override
    public void clearMemory() {
        if (listAdapterLineups != null) {
            // true here, unlike the false used on rebuild, is passed when the fragment itself is
            // releasing memory.
            listAdapterLineups.clearMemory(true);
            listAdapterLineups = null;
        }
        super.clearMemory();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (menu != null) {
            // Clearing first stops this tab from keeping menu items added by other fragments.
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onBaseActivityOptionClick(final MenuItem item) {
        return false;
    }
}
