/*
 * Shows one league competition season as a set of tabs. The season and a teams-tab flag come from
 * the launching intent; when a season is present, the activity records the visit, sets the title,
 * logs an analytics event and starts loadData. loadData fetches the season content in the
 * background while a progress dialog shows. On success createLayout builds the tab adapter and
 * view pager; on any failure the error page opens and this activity finishes. onResume refreshes
 * calendar data and the adapter, and onDestroy frees the adapter's memory.
 */
package com.ixvarel.livesoccer.client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.SeasonStatisticsAggregator;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.core.compact.LeagueCompetitionContent;
import com.ixvarel.livesoccer.client.core.compact.LeagueCompetitionSummary;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.services.SeasonService;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.navigationdrawer.QuickAccessController;
import com.ixvarel.livesoccer.client.tabsnavigation.CompetitionTeamsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.LeagueFragmentAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.LeagueSummaryFragment;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;
import com.ixvarel.livesoccer.client.utils.CalendarController;
import com.ixvarel.livesoccer.client.utils.ProgressController;

public class LeagueCompActivity extends BaseCompetitionActivity {

    private static final Class DEFAULT_TAB_SELECT = LeagueSummaryFragment.class;
    private static final String TAG = LeagueCompActivity.class.getSimpleName();
    /**
     * Stays null until createLayout runs after a successful load, which is why onResume and
     * onDestroy check it first.
     */
    private LeagueFragmentAdapter leagueFragmentAdapter;

    /**
     * Starts as the object passed in the intent, then is replaced in the background task by the
     * season returned from the service; createLayout hands that replaced value to the adapter.
     */
    private CompetitionSeason competitionSeason;

    /**
     * Defaults to false when the extra is absent; when true, createLayout switches to the teams
     * tab once the pager is set up.
     */
    private boolean openTabTeams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tabs_navigation);

        competitionSeason = (CompetitionSeason) getIntent().getSerializableExtra("EXTRA_COMPETITION_OBJ");
        openTabTeams = getIntent().getBooleanExtra("EXTRA_COMPETITION_OPEN_TAB_TEAMS", false);


        // The visit is recorded only when both the season and its competition id are present.
        if(competitionSeason != null && competitionSeason.getCompetitionId() != null){
            QuickAccessController.processVisit(getApplicationContext(), "TYPE_COMPETITION", competitionSeason.getCompetitionId());
        }

        setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);

        // Without a season the title, analytics event and data load are all skipped, leaving only
        // the bare tabs layout.
        if (competitionSeason != null) {
            getSupportActionBar().setTitle(competitionSeason.getCompetitionName());
        }
        if (competitionSeason != null) {
            AnalyticsUtils.reportEventAnalytics("COMPETITION_OPENED", "CompetitionId: "+competitionSeason.getCompetitionId(), "SeasonID: "+competitionSeason.getSeasonId()+" | Competition: " + competitionSeason.getCompetitionName());
            loadData();
        }

    }

    @Override
    protected void onResume() {
        // Matches are reloaded before super.onResume, and notifyDataSetChanged makes the pager
        // refresh its fragments each time the screen comes back.
        CalendarController.loadMatchesAgended(getApplicationContext());
        if (leagueFragmentAdapter != null){
            leagueFragmentAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Runs in three phases: start the progress dialog, fetch content off the main thread, then
     * build the layout or route to the error page, stopping the dialog at the end.
     */
    private void loadData() {
        try {
            new AsyncTask<Void, Void, Void>() {

                // These task fields carry results from doInBackground to onPostExecute, and each
                // stays null when the content does not supply it.
                SeasonStatisticsAggregator seasonStatisticsAggregator;
                LeagueCompetitionSummary leagueCompetitionSummary;

                @Override
                protected void onPreExecute() {
                    ProgressController.startDialog(LeagueCompActivity.this);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // The season id and the competitions configuration select the content; any
                        // exception thrown here lands in the catch below.
                        LeagueCompetitionContent content = SeasonService.getLeagueCompetitionContent(competitionSeason.getSeasonId(), AppConfigurationsManager.getCompetitionsConfigs(getApplicationContext()));
                        competitionSeason = content.getCompetitionSeason();
                        // The statistics are optional: without an aggregator the field stays null
                        // and the layout is still built with null statistics.
                        if (content != null && content.getSeasonDataAggregator() != null) {
                            seasonStatisticsAggregator = content.getSeasonDataAggregator().getStatisticsAggregator();
                        }
                        leagueCompetitionSummary = content.getLeagueCompetitionSummary();
                    } catch (Exception e) {
                        // The error is posted, the dialog stopped, the error page opened and the
                        // activity finished; the method still returns null.
                        AdminService.postError(TAG, e);
                        ProgressController.stopDialog();
                        Intent intent = new Intent(getApplicationContext(), ErrorPageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        Log.e(TAG, e.getMessage(), e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void _void) {
                    super.onPostExecute(_void);

                    try {
                        // Both the season and the summary are required to build the tabs; the
                        // statistics may be null.
                        if (competitionSeason != null && leagueCompetitionSummary != null) {
                            createLayout(seasonStatisticsAggregator, leagueCompetitionSummary);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), ErrorPageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        Intent intent = new Intent(getApplicationContext(), ErrorPageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                    // Reached after either branch and after a caught layout failure, so the dialog
                    // is stopped in every path through onPostExecute.
                    ProgressController.stopDialog();
                }

            }.execute();
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), ErrorPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds the adapter from the loaded season, statistics, summary and the optional
     * comment-reply notification extra, which is null when the intent lacks it. The pager is
     * configured with the adapter first; only then can the teams tab be opened and tab creation
     * finalized.
     */
    private void createLayout(SeasonStatisticsAggregator seasonStatisticsAggregator, LeagueCompetitionSummary leagueCompetitionSummary) {
        leagueFragmentAdapter = new LeagueFragmentAdapter(getSupportFragmentManager(), this, competitionSeason, seasonStatisticsAggregator, leagueCompetitionSummary,
                (UserCommentReplyNotification) getIntent().getSerializableExtra("USER_COMMENT_REPLY_EXTRA_OBJ"));
        try {
            initViewPagerConfiguration(leagueFragmentAdapter);
            if(openTabTeams){
                openTab(CompetitionTeamsFragment.class);
            }
            finalizedTabCreation();
        } catch (Exception e) {
            // Pager setup failures open the error page through the ErrorPageActivity helper.
            Log.e(TAG, e.getMessage(), e);
            ErrorPageActivity.openErroPageActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so adapter data is released while the activity is still
        // alive; nothing is freed if the load never succeeded.
        if (leagueFragmentAdapter != null) {
            leagueFragmentAdapter.clearMemory();
        }
        super.onDestroy();
    }
}
