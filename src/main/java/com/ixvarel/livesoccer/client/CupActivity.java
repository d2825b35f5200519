/*
 * Shows one cup competition season as a set of tabbed pages. onCreate reads the season from the
 * intent, records the visit, sets the title and calls loadData. loadData fetches the cup content
 * on a background thread, swaps in the fetched season, and then hands the statistics and summary
 * to createLayout on the main thread, which builds the CupFragmentAdapter and the tabs. A failure
 * at any step opens ErrorPageActivity and finishes this screen. onResume and onDestroy both use
 * the adapter field, so each checks it for null in case loading has not finished or has failed.
 */
package com.ixvarel.livesoccer.client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.SeasonStatisticsAggregator;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.core.compact.CupCompetitionContent;
import com.ixvarel.livesoccer.client.core.compact.CupCompetitionSummary;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.services.SeasonService;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.navigationdrawer.QuickAccessController;
import com.ixvarel.livesoccer.client.tabsnavigation.CompetitionTeamsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.CupFragmentAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.CupSummaryFragment;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;
import com.ixvarel.livesoccer.client.utils.CalendarController;
import com.ixvarel.livesoccer.client.utils.ProgressController;

public class CupActivity extends BaseCompetitionActivity {

	private static final String TAG = CupActivity.class.getSimpleName();
	private static final Class DEFAULT_TAB_SELECT = CupSummaryFragment.class;

	/**
	 * Starts as the season passed under EXTRA_COMPETITION_OBJ and is later replaced in
	 * doInBackground by the season the server returns. It is null when the intent carried none.
	 */
	private CompetitionSeason competitionSeason;
	private CupFragmentAdapter cupFragmentAdapter;

	/**
	 * Read from EXTRA_COMPETITION_OPEN_TAB_TEAMS and false by default. When true, createLayout
	 * selects the teams tab once the pager is set up.
	 */
	private boolean openTabTeams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tabs_navigation);

		competitionSeason = (CompetitionSeason) getIntent().getSerializableExtra("EXTRA_COMPETITION_OBJ");
		openTabTeams = getIntent().getBooleanExtra("EXTRA_COMPETITION_OPEN_TAB_TEAMS", false);

		// If the intent has no season, the visit record, title, loading and analytics steps are
		// all skipped, and the screen shows no tabs.
		if (competitionSeason != null) {
			QuickAccessController.processVisit(getApplicationContext(), "TYPE_COMPETITION", competitionSeason.getCompetitionId());
		}

		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);

		if (competitionSeason != null) {
			getSupportActionBar().setTitle(competitionSeason.getCompetitionName());
		}

		if (competitionSeason != null) {
			loadData();
		}

		if (competitionSeason != null) {
			AnalyticsUtils.reportEventAnalytics("COMPETITION_OPENED", "CompetitionId: " + competitionSeason.getCompetitionId(), "SeasonID: " + competitionSeason.getSeasonId() + " | Competition: " + competitionSeason.getCompetitionName());
		}

	}

	@Override
	protected void onResume() {

		// Agended matches are reloaded on every return to the foreground. The adapter then redraws
		// its pages, but it stays null until createLayout has run.
		CalendarController.loadMatchesAgended(getApplicationContext());

		if (cupFragmentAdapter != null) {
			cupFragmentAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void loadData() {
		try {

			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

				// Written in doInBackground and read in onPostExecute on the main thread. The
				// statistics stay null when the content has no data aggregator.
				SeasonStatisticsAggregator seasonStatisticsAggregator;
				CupCompetitionSummary cupCompetitionSummary;

				@Override
				protected void onPreExecute() {
					ProgressController.startDialog(CupActivity.this);
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						CupCompetitionContent cupCompetitionContent = SeasonService.getCupCompetitionContent(competitionSeason.getSeasonId(), AppConfigurationsManager.getCompetitionsConfigs(getApplicationContext()));

						// The server copy replaces the intent's season and gets its round groups
						// attached, so createLayout and the adapter work with this fetched object.
						competitionSeason = cupCompetitionContent.getCompetitionSeason();
						competitionSeason.setRoundGroups(cupCompetitionContent.getListRounds());

						if (cupCompetitionContent != null && cupCompetitionContent.getSeasonDataAggregator() != null) {
							seasonStatisticsAggregator = cupCompetitionContent.getSeasonDataAggregator().getStatisticsAggregator();
						}

						cupCompetitionSummary = cupCompetitionContent.getCupCompetitionSummary();

					} catch (Exception e) {
						// The error is reported and the error page is opened with
						// FLAG_ACTIVITY_NEW_TASK before this activity finishes. onPostExecute
						// still runs after this block.
						AdminService.postError(TAG, e);
						ProgressController.stopDialog();

						Intent goToMainActivity = new Intent(getApplicationContext(), ErrorPageActivity.class);
						goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(goToMainActivity);
						finish();
						Log.e(TAG, e.getMessage(), e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					try {
						// The layout needs both the season and the summary, but the statistics may
						// be null and are passed on as they are. A missing summary leads to the
						// error page.
						if (competitionSeason != null && cupCompetitionSummary != null) {
							createLayout(seasonStatisticsAggregator, cupCompetitionSummary);
						} else {
							Intent goToMainActivity = new Intent(getApplicationContext(), ErrorPageActivity.class);
							goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(goToMainActivity);
							finish();
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
						Intent goToMainActivity = new Intent(getApplicationContext(), ErrorPageActivity.class);
						goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(goToMainActivity);
						finish();
					}
					// The progress dialog is stopped on every path, including the error-page
					// paths.
					ProgressController.stopDialog();
				}
			};

			task.execute();

		} catch (Exception e) {
			Intent goToMainActivity = new Intent(getApplicationContext(), ErrorPageActivity.class);
			goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMainActivity);
			finish();
		}
	}

	private void createLayout(SeasonStatisticsAggregator seasonInfo, CupCompetitionSummary cupCompetitionSummary) {

		// Any comment-reply notification passed under USER_COMMENT_REPLY_EXTRA_OBJ goes to the
		// adapter, and it is null when the intent carries none.
		cupFragmentAdapter = new CupFragmentAdapter(getSupportFragmentManager(), getBaseContext(), competitionSeason, seasonInfo, cupCompetitionSummary,
				(UserCommentReplyNotification) getIntent().getSerializableExtra("USER_COMMENT_REPLY_EXTRA_OBJ"));
		try {
			initViewPagerConfiguration(cupFragmentAdapter);
			// The teams tab is selected after the pager gets the adapter and before tab creation
			// is finalized.
			if (openTabTeams) {
				openTab(CompetitionTeamsFragment.class);
			}
			finalizedTabCreation();

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			ErrorPageActivity.openErroPageActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter exists only if createLayout ran, so a failed or unfinished load has nothing
		// to clear.
		if (cupFragmentAdapter != null) {
			cupFragmentAdapter.clearMemory();
		}
		super.onDestroy();
	}

}
