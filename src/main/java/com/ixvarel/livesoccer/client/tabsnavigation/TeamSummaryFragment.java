/*
 * Shows one team's summary details and lets the user turn notifications for that team on or off.
 * newInstance hands the fragment its Team and the pager adapter, and onCreateView fills the header
 * and detail labels once. It also starts two logo loads and wires the bell toggle. A tap calls
 * addSubscriptionTeam or removeSubscriptionTeam, which adjust the team's rank locally as a
 * follower count and pass this fragment to NotificationsManager. setLoadingData and
 * showNotificationSubscription then refresh the bell, spinner and follower count, and
 * setLoadingData may move the pager to its last page.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.Utils;

import java.lang.ref.WeakReference;

public class TeamSummaryFragment extends BaseLiveSoccerFragment implements
        NotificationsInterface, FragmentsInterface {
    private static final String TAG = TeamSummaryFragment.class.getSimpleName();

    /**
     * The team being shown, set only by newInstance. It stays null when the fragment is built
     * through the empty constructor alone, and onCreateView then skips filling the labels.
     */
    private Team team;
    /**
     * Last value passed to setLoadingData; it is stored there and read only there.
     */
    private boolean isLoading;
    /**
     * Pager adapter used by setLoadingData to jump to the last page once a subscription finishes
     * loading; it may be null.
     */
    private TeamFragmentAdapter teamFragmentAdapter;

    /**
     * setRetainInstance(true) keeps this same instance, with its fields, when the activity is
     * recreated, so team and adapter survive a rotation even though they are never put in an
     * arguments Bundle.
     */
    public TeamSummaryFragment() {
        // Required empty public constructor
        setRetainInstance(true);
    }

    /**
     * Fields are assigned directly rather than through arguments, so they last only as long as
     * this retained instance does.
     */
    public static TeamSummaryFragment newInstance(Team team,
                                                  TeamFragmentAdapter teamFragmentAdapter) {
        TeamSummaryFragment fragment = new TeamSummaryFragment();
        fragment.team = team;
        fragment.isLoading = false;
        fragment.teamFragmentAdapter = teamFragmentAdapter;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // Labels are filled only on the first view creation. Later calls run getFragmentView
            // again, discard its result and return super.onCreateView instead.
            if (!this.isFragmentViewGenerated()) {
                // Inflate the layout for this fragment
                View v = getFragmentView(R.layout.team_details_summary,
                        inflater, container, savedInstanceState);

                // Each of the seven detail fields below shows the team value when it is non-null
                // and non-empty, and otherwise shows team_summary_empty_description. For example,
                // an address of "" shows the placeholder.
                if (v != null && team != null) {
                    ((TextView) findViewById(R.id.tvTeamDetailsHeaderTeamName))
                            .setText(team.getName().toUpperCase());

                    if (team.getCountry() != null
                            && !team.getCountry().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.tvTeamDetailsContentCountryDescription))
                                .setText(team.getCountry());
                    } else
                        ((TextView) findViewById(R.id.tvTeamDetailsContentCountryDescription))
                                .setText(R.string.team_summary_empty_description);

                    if (team.getAddress() != null
                            && !team.getAddress().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.tvTeamDetailsContentAddressDescription))
                                .setText(team.getAddress());
                    } else
                        ((TextView) findViewById(R.id.tvTeamDetailsContentAddressDescription))
                                .setText(R.string.team_summary_empty_description);

                    if (team.getTelephone() != null
                            && !team.getTelephone().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.tvTeamDetailsContentPhoneDescription))
                                .setText(team.getTelephone());
                    } else
                        ((TextView) findViewById(R.id.tvTeamDetailsContentPhoneDescription))
                                .setText(R.string.team_summary_empty_description);

                    if (team.getUrl() != null
                            && !team.getUrl().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.tvTeamDetailsContentWebPageDescription))
                                .setText(team.getUrl());
                    } else
                        ((TextView) findViewById(R.id.tvTeamDetailsContentWebPageDescription))
                                .setText(R.string.team_summary_empty_description);

                    if (team.getEmail() != null
                            && !team.getEmail().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.tvTeamDetailsContentEmailDescription))
                                .setText(team.getEmail());
                    } else
                        ((TextView) findViewById(R.id.tvTeamDetailsContentEmailDescription))
                                .setText(R.string.team_summary_empty_description);

                    if (team.getFounded() != null
                            && !team.getFounded().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.tvTeamDetailsContentYearFoundedDescription))
                                .setText(team.getFounded());
                    } else
                        ((TextView) findViewById(R.id.tvTeamDetailsContentYearFoundedDescription))
                                .setText(R.string.team_summary_empty_description);

                    if (team.getVenueName() != null
                            && !team.getVenueName().equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.tvTeamDetailsContentStadiumDescription))
                                .setText(team.getVenueName());
                    } else
                        ((TextView) findViewById(R.id.tvTeamDetailsContentStadiumDescription))
                                .setText(R.string.team_summary_empty_description);

                    // Sets the bell icon to match the stored subscription state. The ImageView is
                    // wrapped in a WeakReference so the manager does not hold the view strongly.
                    NotificationsManager
                            .turnViewSubscribedTeam(getActivity(),
                                    team.getTeamId(),
                                    new WeakReference<>((ImageView) findViewById(R.id.ivTeamDetailsHeaderTeamNotif)), null);

                    findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The direction of the toggle is decided by asking
                                    // NotificationsManager at tap time, not by a cached flag, so
                                    // it follows whatever state is stored.
                                    if (!NotificationsManager.isSubscripted(
                                            getActivity(), team.getTeamId())) {
                                        addSubscriptionTeam();
                                    } else {
                                        removeSubscriptionTeam();
                                    }
                                }
                            });

                    // Both logos use the same URL builder in two sizes: 30x30 for the header with
                    // -1 as the progress id, and 150x150 for the content area with progressBar1
                    // shown while it loads.
                    LoadImagesThreadUtil.loadImageLoader(TeamService
                                    .getTeamPhotoURL(team
                                                    .getTeamId(), TeamPhotoSize.Photo30x30,
                                            team.getImageURL(),
                                            team.getTeamLogo()), (ImageView) findViewById(R.id.ivTeamDetailsHeaderFlag),
                            -1);


                    LoadImagesThreadUtil.loadImageLoader(TeamService
                                    .getTeamPhotoURL(team
                                                    .getTeamId(), TeamPhotoSize.Photo150x150,
                                            team.getImageURL(),
                                            team.getTeamLogo()), (ImageView) findViewById(R.id.ivTeamDetailsContentFlag),
                            R.id.progressBar1);
                }

                // Runs outside the team null check. Any exception it meets is caught and logged
                // inside updateNumFollowers.
                updateNumFollowers();

                return v;
            } else {
                getFragmentView(R.layout.team_details_summary, inflater,
                        container, savedInstanceState);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Reached when the view already existed, or when anything above threw.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Shows the team's rank as the follower count, formatted by Utils.numberFormatShortUnit. It
     * does nothing when there is no view yet or the rank is null, and it logs any exception.
     */
    private void updateNumFollowers() {
        try {
            // Get the number of followers
            if (this.isFragmentViewGenerated()) {
                TextView tvNumFollowers = (TextView) findViewById(R.id.tvNumFollowersValue);

                if (tvNumFollowers != null && team.getRank() != null) {
                    tvNumFollowers.setText(Utils.numberFormatShortUnit(team
                            .getRank()));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void removeSubscriptionTeam() {
        // The local count drops only when it is between 1 and 999. For example, 5 becomes 4, while
        // 0 and 1500 stay unchanged.
        if (team != null && team.getRank() != null && team.getRank() < 1000 && team.getRank() > 0)
            team.setRank(team.getRank() - 1);

        NotificationsManager.removeTeamSubscription(getActivity(),
                team.getTeamId(), this, true);
    }

    public void addSubscriptionTeam() {
        // The local count rises whenever it is below 1000. For example, 999 becomes 1000, and
        // after that neither toggle method changes it.
        if (team != null && team.getRank() != null && team.getRank() < 1000)
            team.setRank(team.getRank() + 1);

        NotificationsManager.addTeamSubscription(getActivity(),
                team.getTeamId(), team.getName(),
                team.getImageURL(), this, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixvarel
     * .livesoccer.client.interfaces.NotificationsInterface
     * #showNotificationSubscription
     * (com.ixvarel.livesoccer.client.common
     * .model.user.SubscribedTeam)
     */
    @Override
    public void showNotificationSubscription(SubscribedTeam team) {
        // Ignores the SubscribedTeam argument and re-reads the subscription state for this.team to
        // redraw the bell.
        try {
            if (this.isFragmentViewGenerated()) {
                NotificationsManager
                        .turnViewSubscribedTeam(getActivity(),
                                this.team.getTeamId(),
                                new WeakReference<>((ImageView) findViewById(R.id.ivTeamDetailsHeaderTeamNotif)), null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ixvarel.livesoccer.client.interfaces
     * .FragmentsInterface#setLoadingData(boolean)
     */
    @Override
    public void setLoadingData(boolean isLoading) {
        // Stored before the view check, so the value is kept even when no view exists yet.
        this.isLoading = isLoading;

        try {
            if (this.isFragmentViewGenerated()) {
                // While loading, the toggle frame is not clickable and its spinner replaces the
                // bell, so taps are ignored until loading ends.
                if (this.isLoading) {
                    findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick)
                            .setClickable(false);
                    findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick)
                            .findViewById(R.id.progressBar1)
                            .setVisibility(View.VISIBLE);
                    findViewById(R.id.ivTeamDetailsHeaderTeamNotif)
                            .setVisibility(View.GONE);
                } else {
                    findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick)
                            .setClickable(true);
                    findViewById(R.id.frameTeamDetailsHeaderTeamNotifClick)
                            .findViewById(R.id.progressBar1)
                            .setVisibility(View.GONE);
                    findViewById(R.id.ivTeamDetailsHeaderTeamNotif)
                            .setVisibility(View.VISIBLE);

                    // Once loading ends and the team is subscribed, the pager moves to its last
                    // page. With 4 pages, for example, that is index 3.
                    if (NotificationsManager.isSubscripted(getActivity(), team.getTeamId())) {
                        if (teamFragmentAdapter != null) {
                            teamFragmentAdapter.setCurrentPage(teamFragmentAdapter.getCount() - 1);
                        }
                    }

                    // Shows the rank that addSubscriptionTeam or removeSubscriptionTeam changed
                    // before the request started.
                    updateNumFollowers();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clears every menu item so this tab shows no options; a null menu is skipped.
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onBaseActivityOptionClick(MenuItem item) {
        // Handles no menu item, so it always reports the click as not consumed.
        return false;
    }
}
