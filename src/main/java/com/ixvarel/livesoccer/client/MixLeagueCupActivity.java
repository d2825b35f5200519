/*
 * Shows one competition season that mixes league tables and cup rounds as a set of tabs. onCreate
 * reads the season from the intent, records the visit and starts loadData. That task fetches the
 * season aggregate and the round list in the background, indexes the rounds by id in mapRounds,
 * and builds the summary content. onPostExecute then either calls createLayout or opens the error
 * page. createLayout builds the tab adapter, keeps the calendar and table fragments, and gives
 * each one a starting round. Two round-picker dialogs, each backed by a ListFilterAdapter, send
 * the user's choice back through selectRound to the matching fragment.
 */
package com.ixvarel.livesoccer.client;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.common.enums.data.RoundType;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.common.model.data.SeasonDataAggregator;
import com.ixvarel.livesoccer.client.common.model.data.SeasonStatisticsAggregator;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.core.compact.MixLeagueCupCompetitionContent;
import com.ixvarel.livesoccer.client.core.compact.MixLeagueCupSummary;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.services.SeasonService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.navigationdrawer.QuickAccessController;
import com.ixvarel.livesoccer.client.tabsnavigation.CompetitionTeamsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MixLeagueCupCalendarFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MixLeagueCupFragmentAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.MixLeagueCupSummaryFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MixLeagueCupTableFragment;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;
import com.ixvarel.livesoccer.client.utils.CalendarController;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MixLeagueCupActivity extends BaseCompetitionActivity {

	private static final String TAG = MixLeagueCupActivity.class.getSimpleName();

	private static final Class DEFAULT_TAB_SELECT = MixLeagueCupSummaryFragment.class;

	/**
	 * Rounds in the order the service returned them; the dialogs list them in this order and
	 * createLayout scans it for the first TABLE round.
	 */
	private List<RoundGroup> listRounds;
	/**
	 * The same rounds keyed by round id, for lookups by id. It is filled on the background thread
	 * and read afterwards on the UI thread.
	 */
	private Map<String, RoundGroup> mapRounds;
	private MixLeagueCupCalendarFragment mixLeagueCupCalendarFragment;
	private MixLeagueCupTableFragment mixLeagueCupTableFragment;
	private CompetitionSeason competitionSeason;
	private MixLeagueCupFragmentAdapter mixLeagueCupFragmentAdapter;
	private ListFilterAdapter listFilterCalendarAdapter;
	private Dialog dialogCalendarFilter;
	private ListFilterAdapter listFilterTableAdapter;
	private Dialog dialogTableFilter;
	/**
	 * Read from the intent and false when the extra is absent; createLayout uses it to jump
	 * straight to the teams tab.
	 */
	private boolean openTabTeams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tabs_navigation);

		competitionSeason = (CompetitionSeason) getIntent().getSerializableExtra("EXTRA_COMPETITION_OBJ");

		openTabTeams = getIntent().getBooleanExtra("EXTRA_COMPETITION_OPEN_TAB_TEAMS", false);

		// Without a season object nothing below loads, so the screen keeps only its empty tab
		// layout.
		if (competitionSeason != null && competitionSeason.getCompetitionId() != null) {
			QuickAccessController.processVisit(getApplicationContext(), "TYPE_COMPETITION", competitionSeason.getCompetitionId());
		}

		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);

		if (competitionSeason != null) {
			getSupportActionBar().setTitle(competitionSeason.getCompetitionName());
		}

		// The map must exist before loadData runs, because the task writes into it and
		// onPostExecute tests isEmpty on it.
		mapRounds = new HashMap<String, RoundGroup>();

		if (competitionSeason != null) {
			loadData();
			AnalyticsUtils.reportEventAnalytics("COMPETITION_OPENED", "CompetitionId: " + competitionSeason.getCompetitionId(), "SeasonID: " + competitionSeason.getSeasonId() + " | Competition: "
					+ competitionSeason.getCompetitionName());
		}

	}

	@Override
	protected void onResume() {
		// The schedule is reloaded first, so the tabs redrawn by notifyDataSetChanged see the
		// fresh data. The adapter stays null until createLayout has run.
		CalendarController.loadMatchesAgended(getApplicationContext());
		if (mixLeagueCupFragmentAdapter != null) {
			mixLeagueCupFragmentAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void loadData() {

		try {

			// The anonymous task's two fields carry results from doInBackground to onPostExecute.
			new AsyncTask<Void, Void, Void>() {

				SeasonDataAggregator seasonDataAggregator;

				MixLeagueCupSummary mixLeagueCupSummary;

				@Override
				protected void onPreExecute() {
					ProgressController.startDialog(MixLeagueCupActivity.this);
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {

						seasonDataAggregator = SeasonService.getSeasonDataAggregator(competitionSeason.getSeasonId());

						// From here on, competitionSeason is the copy from the aggregator rather
						// than the intent extra, so later season ids and current round ids come
						// from the server.
						competitionSeason = seasonDataAggregator.getCompetitionSeason();

						listRounds = SeasonService.getSeasonRounds(competitionSeason.getSeasonId());

						Iterator<RoundGroup> iterator = listRounds.iterator();

						while (iterator.hasNext()) {
							RoundGroup roundGroup = iterator.next();
							mapRounds.put(roundGroup.getRoundId(), roundGroup);
						}

						// The current round is looked up in mapRounds, so the map has to be filled
						// first; if the current round id is not in the map, null is passed.
						MixLeagueCupCompetitionContent mixLeagueCupCompetitionContent = SeasonService.getMixLeagueCupCompetitionContent(seasonDataAggregator, competitionSeason.getSeasonId(),
								mapRounds.get(competitionSeason.getCurrentRoundId()), AppConfigurationsManager.getCompetitionsConfigs(getApplicationContext()));

						mixLeagueCupCompetitionContent.setSeasonDataAggregator(seasonDataAggregator);

						mixLeagueCupSummary = mixLeagueCupCompetitionContent.getMixLeagueCupSummary();

					} catch (Exception e) {
						// On any failure the error is reported and the error page is opened. The
						// task's fields stay null, so the check in onPostExecute fails as well.
						AdminService.postError(TAG, e);
						ProgressController.stopDialog();
						Intent intent = new Intent(getApplicationContext(), ErrorPageActivity.class);

						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);

					Intent intent;
					try {
						// For example, a season that returns zero rounds leaves mapRounds empty
						// and leads to the error page instead of the tabs.
						if (mapRounds.isEmpty() || competitionSeason == null || mixLeagueCupSummary == null || seasonDataAggregator == null) {
							intent = new Intent(getApplicationContext(), ErrorPageActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						} else {
							createLayout(seasonDataAggregator.getStatisticsAggregator(), mixLeagueCupSummary);
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
						intent = new Intent(getApplicationContext(), ErrorPageActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}

					// The progress dialog is stopped on every path, including after the error page
					// has been opened.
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

	private void createLayout(SeasonStatisticsAggregator statisticsAggregator, MixLeagueCupSummary mixLeagueCupSummary) {

		mixLeagueCupFragmentAdapter = new MixLeagueCupFragmentAdapter(getSupportFragmentManager(), this);

		mixLeagueCupFragmentAdapter.initiateAdapter(this, mixLeagueCupSummary, competitionSeason, mapRounds.get(competitionSeason.getCurrentRoundId()), statisticsAggregator,
				((UserCommentReplyNotification) getIntent().getSerializableExtra("USER_COMMENT_REPLY_EXTRA_OBJ")));

		// Both fragments are fetched by class and may be null; selectRound checks for that before
		// using them.
		mixLeagueCupCalendarFragment = (MixLeagueCupCalendarFragment) mixLeagueCupFragmentAdapter.getFragmentItem(MixLeagueCupCalendarFragment.class);
		mixLeagueCupTableFragment = (MixLeagueCupTableFragment) mixLeagueCupFragmentAdapter.getFragmentItem(MixLeagueCupTableFragment.class);

		try {
			initViewPagerConfiguration(mixLeagueCupFragmentAdapter);

			// Opens teams tab when requested
			if (openTabTeams) {
				openTab(CompetitionTeamsFragment.class);
			}

			// The calendar tab always starts on the current round, with isSelectToday false.
			selectRound(competitionSeason.getCurrentRoundId(), false, false);

			// The table tab needs a TABLE round. It gets the current round if that is a TABLE
			// round, otherwise the first TABLE round in listRounds order. For rounds [Group A
			// (TABLE), Final] with Final current, Group A is chosen; if there is no TABLE round,
			// the table gets none.
			if (mapRounds.containsKey(competitionSeason.getCurrentRoundId()) && mapRounds.get(competitionSeason.getCurrentRoundId()).getRoundType().equals(RoundType.TABLE)) {
				selectRound(competitionSeason.getCurrentRoundId(), false, true);
			} else {
				Iterator<RoundGroup> iterator = listRounds.iterator();

				while (iterator.hasNext()) {
					RoundGroup roundGroup = iterator.next();
					if (roundGroup.getRoundType().equals(RoundType.TABLE)) {
						selectRound(roundGroup.getRoundId(), false, true);
						break;
					}
				}

			}

			// Finalizing creation
			finalizedTabCreation();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			ErrorPageActivity.openErroPageActivity(MixLeagueCupActivity.this);
		}

	}

	/**
	 * Routes a round id to the table fragment when isTableFilter is true, otherwise to the
	 * calendar. An unknown id or a missing fragment is ignored without notice.
	 */
	public void selectRound(String round, boolean isSelectToday, boolean isTableFilter) {

		if (isTableFilter) {

			if (mixLeagueCupTableFragment != null) {
				RoundGroup roundSelected = mapRounds.get(round);
				if (roundSelected != null) {
					mixLeagueCupTableFragment.selectRound(roundSelected);
				}
			}
		} else {
			if (mixLeagueCupCalendarFragment != null) {
				RoundGroup roundSelected = mapRounds.get(round);
				if (roundSelected != null) {
					mixLeagueCupCalendarFragment.updateRound(roundSelected, isSelectToday);
				}
			}
		}
	}

	public void createRoundSelectorDialog() {
		try {

			// The dialog is built once and then reused, so later opens keep the adapter's
			// selection state. Until loadData has filled listRounds, nothing is built or shown.
			if (dialogCalendarFilter == null && listRounds != null) {

				dialogCalendarFilter = new Dialog(this, R.style.Theme_Dialog_Soccerway);

				dialogCalendarFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogCalendarFilter.setContentView(R.layout.filter_popup);

				listFilterCalendarAdapter = new ListFilterAdapter(listRounds, competitionSeason.getCurrentRoundId(), false);

				((ListView) dialogCalendarFilter.findViewById(android.R.id.list)).setAdapter(listFilterCalendarAdapter);
			}
			if (dialogCalendarFilter != null) {
				dialogCalendarFilter.show();
			}
		} catch (Exception e) {

		}

	}

	public void createRoundTableSelectorDialog() {
		try {
			// The list adapter is only attached if the table fragment already holds a round. If it
			// does not, the dialog is still built, and every later open shows it with no rows.
			if (dialogTableFilter == null && listRounds != null && listFilterTableAdapter == null) {

				dialogTableFilter = new Dialog(this, R.style.Theme_Dialog_Soccerway);

				dialogTableFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogTableFilter.setContentView(R.layout.filter_popup);
				RoundGroup roundTableGroup = null;

				if (mixLeagueCupTableFragment != null) {
					roundTableGroup = mixLeagueCupTableFragment.getRoundGroup();
				}
				if (mixLeagueCupTableFragment != null && roundTableGroup != null) {
					listFilterTableAdapter = new ListFilterAdapter(listRounds, roundTableGroup.getRoundId(), true);
					((ListView) dialogTableFilter.findViewById(android.R.id.list)).setAdapter(listFilterTableAdapter);
				}
			}
			if (dialogTableFilter != null) {
				dialogTableFilter.show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Moves the calendar back to the current round with isSelectToday true. It also moves the
	 * radio mark in the calendar dialog if that dialog has been built.
	 */
	public void selectTodayCalendar() {
		selectRound(competitionSeason.getCurrentRoundId(), true, false);

		if (listFilterCalendarAdapter != null) {
			listFilterCalendarAdapter.selectItem(competitionSeason.getCurrentRoundId());
		}
	}

	/**
	 * Turns each round into one radio row and keeps track of the one row that is selected. Each
	 * ListFilterAdapter serves one of the two dialogs.
	 */
	private class ListFilterAdapter extends BaseAdapter {

		private List<ListRoundSelectorIndicator> listIndicators;
		private ListRoundSelectorIndicator listIndicatorSelected;
		/**
		 * Decides which fragment a click targets, which dialog the click closes, and whether
		 * non-TABLE rows are enabled.
		 */
		private boolean tableFilter;

		public ListFilterAdapter(List<RoundGroup> listRounds, String roundSelected, boolean tableFilter) {
			super();

			listIndicators = new ArrayList<MixLeagueCupActivity.ListRoundSelectorIndicator>();
			this.tableFilter = tableFilter;
			setListRounds(listRounds, roundSelected);
		}

		public void setListRounds(List<RoundGroup> listRounds, String roundSelected) {
			// A null or empty list leaves the current rows as they were.
			if (listRounds != null && !listRounds.isEmpty()) {
				this.listIndicators.clear();

				Iterator<RoundGroup> iterator = listRounds.iterator();

				while (iterator.hasNext()) {
					RoundGroup roundGroup = iterator.next();

					// Matching ignores case. roundSelected must be non-null, or this throws. If no
					// round matches, listIndicatorSelected stays null.
					ListRoundSelectorIndicator indicator = new ListRoundSelectorIndicator(roundGroup, roundSelected.equalsIgnoreCase(roundGroup.getRoundId()), tableFilter);
					this.listIndicators.add(indicator);

					if (indicator.isSelected()) {
						// If two round ids match, both rows are marked and the last one becomes
						// listIndicatorSelected.
						listIndicatorSelected = indicator;
					}

				}

			}
		}

		@Override
		public int getCount() {
			return listIndicators.size();
		}

		@Override
		public ListRoundSelectorIndicator getItem(int position) {
			return listIndicators.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// The row's own indicator inflates or rebinds the view; the -1 is not read by
			// createLayout.
			View view = getItem(position).createLayout(getApplicationContext(), convertView, -1, position);

			// A new listener is attached on every bind, and it captures this row's position.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A click on the row that is already selected, or on a disabled row, changes
					// nothing and only closes the dialog. Otherwise the marks are swapped, the
					// fragment is told, and the radio buttons are redrawn.
					if (!getItem(position).isSelected() && getItem(position).isEnabled()) {
						getItem(position).selectItem(true);
						if (listIndicatorSelected != null) {
							listIndicatorSelected.selectItem(false);
						}
						listIndicatorSelected = getItem(position);
						selectRound(getItem(position).getRoundGroup().getRoundId(), false, tableFilter);
						notifyDataSetChanged();
					}

					if (tableFilter) {
						if (dialogTableFilter != null && dialogTableFilter.isShowing()) {
							try {
								dialogTableFilter.dismiss();
							} catch (Exception e) {

							}
						}
					} else {
						if (dialogCalendarFilter != null && dialogCalendarFilter.isShowing()) {
							try {
								dialogCalendarFilter.dismiss();
							} catch (Exception e) {

							}
						}
					}

				}
			});

			return view;
		}

		/**
		 * Does nothing if the matching row is already selected (case ignored). If no row matches,
		 * the old row is unmarked but listIndicatorSelected still points at it.
		 */
		public void selectItem(String roundId) {
			if (listIndicatorSelected == null || !listIndicatorSelected.getRoundGroup().getRoundId().equalsIgnoreCase(roundId)) {
				if (listIndicatorSelected != null) {
					listIndicatorSelected.selectItem(false);
				}

				Iterator<ListRoundSelectorIndicator> iterator = listIndicators.iterator();

				while (iterator.hasNext()) {
					ListRoundSelectorIndicator indicatorNext = iterator.next();
					if (indicatorNext.getRoundGroup().getRoundId().equalsIgnoreCase(roundId)) {
						listIndicatorSelected = indicatorNext;
						indicatorNext.selectItem(true);
					}
				}

				notifyDataSetChanged();
			}
		}

	}

	/**
	 * One round row, with its selected and enabled flags. enabled is only set in createLayout, so
	 * isEnabled reads false until the row has been drawn; getView always runs before a click can
	 * happen.
	 */
	private class ListRoundSelectorIndicator implements ListIndicator {

		private RoundGroup roundGroup;
		private boolean selected;
		private boolean enabled;
		private boolean tableFilter;

		public ListRoundSelectorIndicator(RoundGroup roundGroup, boolean selected, boolean tableFilter) {
			super();
			this.roundGroup = roundGroup;
			this.selected = selected;
			this.tableFilter = tableFilter;
		}

		@Override
		public ViewGroup createLayout(final Context context, View convertView, int arg1, final int position) {
			// A recycled view is reused, so every field set below is rewritten on each bind.
			if (convertView == null) {
				convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.custom_radio_button);
			}

			// Only table rounds are enabled in the table filter.
			if (tableFilter) {
				enabled = roundGroup.getRoundType().equals(RoundType.TABLE);
			}
			// Every round is enabled in the calendar filter.
			else {
				enabled = true;
			}

			convertView.setEnabled(enabled);

			((TextView) convertView.findViewById(R.id.tvCustomRadioButtonDescription)).setText(roundGroup.getRoundName());
			((TextView) convertView.findViewById(R.id.tvCustomRadioButtonDescription)).setEnabled(enabled);
			((RadioButton) convertView.findViewById(R.id.rbCustomRadioButtonSelector)).setChecked(selected);

			return (ViewGroup) convertView;
		}

		@Override
		public int getType() {
			return 0;
		}

		@Override
		public String getTag() {
			return null;
		}

		@Override
		public void setTag(String tag) {
		}

		@Override
		public void clearMemory() {
		}

		public RoundGroup getRoundGroup() {
			return roundGroup;
		}

		public void setRoundGroup(RoundGroup roundGroup) {
			this.roundGroup = roundGroup;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * Only changes the flag; the radio button updates after the adapter calls
		 * notifyDataSetChanged.
		 */
		public void selectItem(boolean isSelected) {
			this.selected = isSelected;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

	}

	@Override
	protected void onDestroy() {
		// Frees the tab adapter's memory before the activity is torn down; the adapter is null if
		// the data never loaded.
		if (mixLeagueCupFragmentAdapter != null) {
			mixLeagueCupFragmentAdapter.clearMemory();
		}
		super.onDestroy();
	}

}
