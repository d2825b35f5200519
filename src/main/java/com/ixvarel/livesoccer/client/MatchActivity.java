/*
 * Shows the details screen for one match. It reads a match id from the launching intent and loads
 * the details page, lineup formation, statistics, season and videos in one background task. It
 * builds the tabbed pager through MatchFragmentAdapter only once both the match and its season are
 * known. While the screen is resumed, a local broadcast receiver handles live-update and
 * minute-update actions: it replaces or patches the shared match field off the main thread, then
 * pushes the result to the adapter. On a first creation launched from a notification, it clears
 * that notification and, after loading, shows a popup for the event group that triggered it. The
 * fields match, competitionSeason, mVideos and mMatchFormation are written by background tasks and
 * read by the main-thread callbacks that follow them.
 */
package com.ixvarel.livesoccer.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.ads.AdvertiseController;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchDetailsPage;
import com.ixvarel.livesoccer.client.common.model.data.MatchEvent;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation;
import com.ixvarel.livesoccer.client.common.model.data.MatchStatisticsElement;
import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.core.compact.MatchDetailsContent;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.core.services.SeasonService;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.core.services.VideosService;
import com.ixvarel.livesoccer.client.listscontrollers.ListShareChoiceItemIndicator;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchDetailsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchEventsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchFragmentAdapter;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.MatchUtils;
import com.ixvarel.livesoccer.client.utils.NotificationReceiver;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.ProgressController;
import com.ixvarel.livesoccer.client.utils.ShareUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class represents the match details screen
 */
public class MatchActivity extends BaseLiveSoccerFragmentsActivity implements MatchEventsFragment.OnMatchEventsHasCommentaries {

    /**
     * Intent extra key for the match id; startActivity writes it and onCreate reads it back.
     */
    public static final String EXTRA_MATCH_ID = "MATCH_EXTRA_ID";
    /**
     * Saved-state key written in onSaveInstanceState so that onCreate can tell a recreation from a
     * first launch.
     */
    private static final String TAG_RECREATION = "TAG_RECREATION";
    protected static final String TAG = "MatchActivity";
    /**
     * Created only in createLayout, so it stays null until a first load succeeds; every update
     * path checks it for null before use.
     */
    private MatchFragmentAdapter mAdapter;
    /**
     * Shared between background tasks and the main thread. The first load sets it, and later
     * broadcasts either replace it outright or patch only its minute, period and extra-minute
     * fields.
     */
    protected Match match;
    private List<MatchStatisticsElement> listStatistics;
    private String matchId;
    private CompetitionSeason competitionSeason;
    /**
     * True only when the intent carries is_from_notification and no saved state marks a
     * recreation; it decides whether the popup is shown after loading.
     */
    private boolean fromNotification;
    private MatchDetailsPage mMatchDetailsPage;
    private MatchFormation mMatchFormation;
    /**
     * Filled only by the update paths, and only when the season has videos; the first load
     * attaches videos to the page's match instead of this field.
     */
    private List<Video> mVideos;
    /**
     * Tab class that onCreate hands to setDefaultTab as the initially selected tab.
     */
    private static final Class DEFAULT_SELECTION = MatchDetailsFragment.class;

    /**
     * Starts this screen for a match and does nothing when the context or the id is null.
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context. The tab class extra is
     * added only when one is given.
     */
    public static void startActivity(Context c, String matchId, Class tabNavigationType) {
        if(c != null && matchId != null ) {
            Intent newIntent = new Intent(c, MatchActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.putExtra(MatchActivity.EXTRA_MATCH_ID, matchId);
            if(tabNavigationType != null ) {
                newIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", tabNavigationType);
            }
            c.startActivity(newIntent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_SoccerWay);
        setContentView(R.layout.layout_tabs_navigation);

        // If this is null, loadMatchDetails never runs and the screen stays without tabs.
        matchId = getIntent().getStringExtra(EXTRA_MATCH_ID);

        setDefaultTab(DEFAULT_SELECTION, 1);

        // Only treat as opened from a notification on the first creation, not on recreation
        fromNotification = !(savedInstanceState != null && savedInstanceState.getBoolean(TAG_RECREATION, true)) && getIntent().getBooleanExtra("is_from_notification", false);

        // -1 is the default for a missing extra, so removal happens only for a real id, which is
        // converted to its string form as the key.
        if (fromNotification && getIntent().getLongExtra("notification_match_id", -1) != -1)
            NotificationReceiver.removeNotification(String.valueOf(getIntent().getLongExtra("notification_match_id", -1)));

        setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.actionbar_title_match);

        if (matchId != null) {
            loadMatchDetails();
        }
    }

    /**
     * Loads everything in one background task, with a progress dialog covering the whole fetch.
     * The page's match is passed to getMatchDetailsContent and replaced by the match it returns,
     * together with formation and statistics. The season is fetched only for a non-null match. The
     * tabs are created in onPostExecute only when both match and season are non-null, so a failed
     * fetch ends with the dialog closed and no pager.
     */
    private void loadMatchDetails() {
        try {
            AsyncTask<Void, Void, Void> getAllParticipants = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Cancels any posted notification for this match before fetching its data.
                        NotificationsManager.cancelNotification(getApplicationContext(), matchId);
                        mMatchDetailsPage = MatchService.getMatchDetails(matchId);
                        match = mMatchDetailsPage.getMatch();

                        MatchDetailsContent detailsContent = MatchService.getMatchDetailsContent(match);
                        match = detailsContent.getMatch();
                        mMatchFormation = detailsContent.getMatchFormation();
                        listStatistics = detailsContent.getMatchStatistics();


                        if (match != null) {
                            competitionSeason = SeasonService.getSeasonCompetitionDetails(match.getSeasonId());
                        }

                        // These videos are copied into a new list on the details page's match,
                        // which is what the adapter later receives through mMatchDetailsPage.
                        List<Video> l = VideosService.getListMatchVideos(matchId);
                        if (l != null) {
                            mMatchDetailsPage.getMatch().setVideos(new ArrayList<>(l));
                        }

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        ErrorPageActivity.openErroPageActivity(MatchActivity.this);
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    ProgressController.startDialog(MatchActivity.this);
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if (match != null) {
                        if (competitionSeason != null) {
                            createLayout();
                            // The popup reads team names from match, so it runs only after a
                            // successful load and only on notification launches.
                            if (fromNotification) {
                                createNotificationPopup((MatchEventGroup) getIntent().getSerializableExtra("MATCH_EXTRA_EVENT_GROUP"));
                            }
                        }
                    }
                    // Runs whatever the outcome, so the dialog never outlives the task.
                    ProgressController.stopDialog();
                }
            };
            getAllParticipants.execute();

        } catch (Exception ex) {
            Intent openPage = new Intent(getApplicationContext(), ErrorPageActivity.class);
            openPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openPage);
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause means live updates are handled only while
        // the screen is in the foreground.
        super.onResume();
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateLiveMatchesReceiver);
    }

    /**
     * The two actions are the ones updateLiveMatchesReceiver branches on; any other action would
     * be ignored by it.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_UPDATE");
        filter.addAction("BROADCAST_ACTION_UPDATE_MINUTES");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateLiveMatchesReceiver, filter);
    }


    /**
     * Refetches the page, the details content and, when the season has videos, the video list,
     * then refreshes the adapter. Unlike loadMatchDetails it shows no progress and only logs
     * failures, and updateMatchLayout still runs with whatever fields were set. It reads
     * competitionSeason, so it relies on the first load having set it.
     */
    private void updateMatchDetails() {
        try {
            AsyncTask<Void, Void, Void> getAllParticipants = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    try {

                        mMatchDetailsPage = MatchService.getMatchDetails(matchId);
                        match = mMatchDetailsPage.getMatch();

                        MatchDetailsContent detailsContent = MatchService.getMatchDetailsContent(match);
                        match = detailsContent.getMatch();
                        mMatchFormation = detailsContent.getMatchFormation();
                        listStatistics = detailsContent.getMatchStatistics();

                        if (competitionSeason.hasVideos()) {
                            mVideos = VideosService.getListMatchVideos(match.getMatchId());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    try {
                        updateMatchLayout();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    super.onPostExecute(result);

                }

            };
            getAllParticipants.execute();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Pushes the current match, videos and formation into the adapter, then calls
     * notifyDataSetChanged so the pager re-renders. It does nothing before createLayout has run.
     */
    private void updateMatchLayout() {
        try {
            if (mAdapter != null) {
                mAdapter.updateMatchObject(match);
                mAdapter.updateMatchVideos(mVideos);
                mAdapter.updateMatchFormationFragment(match, mMatchFormation);

                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Builds the adapter from the loaded page, statistics, season and formation, plus any
     * comment-reply notification object from the intent. This activity is passed in as the
     * commentaries callback. Failures while setting up the pager open the error page.
     */
    protected void createLayout() {

        mAdapter = new MatchFragmentAdapter(this, getSupportFragmentManager(), mMatchDetailsPage, listStatistics,
                competitionSeason, this, (UserCommentReplyNotification) getIntent().getSerializableExtra("USER_COMMENT_REPLY_EXTRA_OBJ"), mMatchFormation);
        try {
            initViewPagerConfiguration(mAdapter);
            finalizedTabCreation();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            ErrorPageActivity.openErroPageActivity(this);
        }
    }

    /**
     * Ignores every broadcast until the first load has set match. Each broadcast then starts its
     * own background task, and the layout is refreshed in onPostExecute only when that task set
     * somethingChanged.
     */
    private final BroadcastReceiver updateLiveMatchesReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("dammy", "onReceive: ");
            if (match == null) {
                return;
            }

            try {
                AsyncTask<Void, Void, Void> register = new AsyncTask<Void, Void, Void>() {

                    // Written in doInBackground and read in onPostExecute of the same task
                    // instance, so results from concurrent broadcasts stay separate.
                    private boolean somethingChanged = false;

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {
                            // For a full update, it looks for this match's id, compared without
                            // regard to case, in the update's match list.
                            if (intent.getAction().equals("BROADCAST_ACTION_UPDATE")) {
                                Update u = (Update) intent.getSerializableExtra("UPDATE_LIVE_MATCHES_EXTRA");
                                if (u == null || u.getMatches() == null || match == null) {
                                    return null;
                                }
                                for (final Match m : u.getMatches()) {
                                    if (m.getMatchId().equalsIgnoreCase(match.getMatchId())) {
                                        // With FLAG_UPDATE_LIVE_ALL, a complete refetch is started
                                        // instead of using the broadcast match. The loop
                                        // continues, so this entry leaves somethingChanged unset
                                        // and the refetch refreshes the layout itself.
                                        if (intent.getBooleanExtra("FLAG_UPDATE_LIVE_ALL", false)) {
                                            updateMatchDetails();
                                            continue;
                                        }
                                        // The incoming match may lack a date, so the current date
                                        // is copied over before the replacement.
                                        if (m.getDate() == null && match != null) {
                                            m.setDate(match.getDate());
                                        }

                                        // The broadcast match replaces the current one as a whole,
                                        // and the loop stops at the first entry with the same id.
                                        match = m;

                                        if (competitionSeason.hasVideos()) {
                                            mVideos = VideosService.getListMatchVideos(match.getMatchId());
                                        }

                                        somethingChanged = true;
                                        break;
                                    }
                                }

                            } else if (intent.getAction().equals("BROADCAST_ACTION_UPDATE_MINUTES")) {
                                List<Match> matches = (List<Match>) intent.getSerializableExtra("UPDATE_MATCHES_MINUTES_EXTRA");

                                // Minute updates are ignored once the match is PLAYED, and only
                                // non-null minute, period and extra-minute values overwrite the
                                // current ones. Example: an incoming minute of 67 with a null
                                // period sets the minute to 67 and keeps the old period.
                                if (!match.getStatus().equals(MatchStatus.PLAYED) && matches != null) {
                                    for (Match m : matches) {
                                        if (m.getMatchId().equals(match.getMatchId())) {
                                            if (m.getMinute() != null) {
                                                match.setMinute(m.getMinute());
                                            }
                                            if (m.getMatchPeriod() != null) {
                                                match.setMatchPeriod(m.getMatchPeriod());
                                            }
                                            if (m.getMinuteExtra() != null) {
                                                match.setMinuteExtra(m.getMinuteExtra());
                                            }

                                            break;
                                        }
                                    }
                                    // Set whenever the list exists and the match is not played,
                                    // whether or not an id matched, so the layout is refreshed in
                                    // either case.
                                    somethingChanged = true;
                                }
                            }

                        } catch (Exception ex) {
                            Log.e(TAG, "Error registering broadcast", ex);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void unused) {
                        super.onPostExecute(unused);
                        try {
                            if (somethingChanged)
                                updateMatchLayout();
                        } catch (Exception ex) {
                            Log.e(TAG, "Error Updating layout", ex);
                        }
                    }
                };

                register.execute();
            } catch (Exception ex) {
                Log.e(TAG, "Error registering broadcast", ex);
            }
        }
    };

    /**
     * Shows a dialog for the event group that triggered the notification and skips null groups and
     * GAME_END. Player name and photo come from the first event. Team name and logo come from the
     * side whose id matches, and the minute text is shown where available. Tapping OK dismisses
     * the dialog and reports how long it stayed open.
     */
    private void createNotificationPopup(MatchEventGroup matchEventGroup) {
        if (matchEventGroup != null && !matchEventGroup.getType().equals(MatchEventType.GAME_END)) {
            // Start time for the duration reported when OK is tapped.
            final long initTime = Calendar.getInstance().getTimeInMillis();
            fromNotification = true;
            final Dialog dialogNotification = new Dialog(MatchActivity.this, R.style.Theme_Dialog_Soccerway);
            dialogNotification.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogNotification.setContentView(R.layout.notification_popup);
            dialogNotification.setCancelable(true);
            final MatchEventGroup eventGroup = matchEventGroup;

            final ViewGroup adContainer = (ViewGroup) dialogNotification.findViewById(R.id.advertiseLayout);
            try {
                // Ad loading is best effort: a failure is logged and the popup is still shown.
                AdvertiseController controller = AdvertiseController.getInstance();
                if (controller != null)
                    controller.loadAdBannerViewPopup(adContainer);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }


            if (!matchEventGroup.getType().equals(MatchEventType.GAME_END)) {
                List<MatchEvent> events = eventGroup.getEvents();
                if (events != null && !events.isEmpty()) {
                    ((TextView) dialogNotification.findViewById(R.id.tvMatchNotificationPopupPlayerName)).setText(events.get(0).getPersonName());
                }

                if (match != null) {
                    // Any team id that does not match team A, including a null id, shows team B's
                    // name.
                    if (eventGroup.getTeamId() != null && eventGroup.getTeamId().equalsIgnoreCase(match.getTeamA().getTeamId())) {
                        ((TextView) dialogNotification.findViewById(R.id.tvMatchNotificationPopupTeamName)).setText(match.getTeamA().getTeamName());
                    } else {
                        ((TextView) dialogNotification.findViewById(R.id.tvMatchNotificationPopupTeamName)).setText(match.getTeamB().getTeamName());
                    }
                }

                if (events != null && !events.isEmpty()) {
                    MatchEvent me = events.get(0);
                    LoadImagesThreadUtil.loadImageLoader(PersonService
                            .getPersonPhotoURL(me.getPersonId(), PersonPhotoSize.Photo50x50, me.getImageURL()), ((ImageView) dialogNotification.findViewById(R.id.ivListLineupPlayer)), -1);
                }

                String imageUrl = null;
                String imageDefault = null;
                // Both image values stay null when the id matches neither team, so getTeamPhotoURL
                // then gets only the team id.
                if (eventGroup.getTeamId() != null) {
                    if (eventGroup.getTeamId().equalsIgnoreCase(match.getTeamA().getTeamId())) {
                        imageUrl = match.getTeamA().getImageURL();
                        imageDefault = match.getTeamA().getLogo();
                    } else if (eventGroup.getTeamId().equalsIgnoreCase(match.getTeamB().getTeamId())) {
                        imageUrl = match.getTeamB().getImageURL();
                        imageDefault = match.getTeamB().getLogo();
                    }
                }
                LoadImagesThreadUtil.loadImageLoader(TeamService
                        .getTeamPhotoURL(eventGroup.getTeamId(), TeamPhotoSize.Photo30x30, imageUrl, imageDefault),
                        ((ImageView) dialogNotification.findViewById(R.id.ivMatchNotificationPopupTeamLogo)), -1);

                // Builds the minute label; extra time is appended only when it is above zero.
                // Example: minute 45 with extra 2 gives 45'+2', while extra 0 or null gives 45'.
                String min = eventGroup.getMinute() + "'";
                if (eventGroup.getMinuteExtra() != null && eventGroup.getMinuteExtra() > 0) {
                    min = min + "+" + eventGroup.getMinuteExtra() + "'";
                }

                TextView tvMinute = (TextView) dialogNotification.findViewById(R.id.tvMatchNotificationPopupMinuteEvent);
                if (!TextUtils.isEmpty(min) && !min.equals("null")) {
                    tvMinute.setText(min);
                } else {
                    tvMinute.setVisibility(View.INVISIBLE);
                }
            } else {
                if (match != null) {

                    dialogNotification.findViewById(R.id.layoutMatchNotificationPopupPlayerContent).setVisibility(View.GONE);

                    ((TextView) dialogNotification.findViewById(R.id.tvMatchNotificationPopupTeamName)).setText(MatchUtils.getEventDescription(getBaseContext(), matchEventGroup, match, false));
                }
            }

            ((ImageView) dialogNotification.findViewById(R.id.ivMatchNotificationPopupIcon))
                    .setImageDrawable(MatchUtils.getDrawableTypeEvent(getApplicationContext(), eventGroup));

            // Clears the ad views before dismissing, then reports the elapsed milliseconds since
            // initTime, tagged with the event type and match id.
            dialogNotification.findViewById(R.id.btMatchNotificationBtnOk).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (adContainer != null)
                            adContainer.removeAllViews();
                        if (dialogNotification.isShowing())
                            dialogNotification.dismiss();
                        AnalyticsUtils.reportTimmingAnalytics("MATCH_NOTIFICATION_POPUP", eventGroup.getType().name(),
                                "Matchid: " + eventGroup.getMatchid(), Calendar.getInstance().getTimeInMillis() - initTime);
                    } catch (Exception ex) {
                        Log.e(TAG, "Error showing dialog", ex);
                    }
                }
            });

            // Hides the share layout while shareViewImagePopup runs on the player-info view and
            // the event description, then shows it again.
            dialogNotification.findViewById(R.id.btnMatchNotificationPopupFacebookShare)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogNotification.findViewById(R.id.layoutNotificationPopupShare).setVisibility(View.INVISIBLE);
                            String description = MatchUtils.getNotificationDescription(getBaseContext(), eventGroup, match);

                            ShareUtils.shareViewImagePopup(MatchActivity.this,
                                    dialogNotification.findViewById(R.id.layoutNotificationPopupPlayerInfoToShare), ListShareChoiceItemIndicator.ShareContentType.MATCH_EVENT_NOTIFICATION, match, description);
                            dialogNotification.findViewById(R.id.layoutNotificationPopupShare).setVisibility(View.VISIBLE);
                        }
                    });

            // Any exception from show is logged, so a popup that cannot be shown does not stop the
            // screen.
            try {
                dialogNotification.show();
            } catch (Exception ex) {
                Log.e(TAG, "Error showing dialog", ex);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so that a recreated activity does not treat its intent as a new
        // notification launch.
        outState.putBoolean(TAG_RECREATION, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void showCommentariesButton(boolean show) {
        if (show && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


}
