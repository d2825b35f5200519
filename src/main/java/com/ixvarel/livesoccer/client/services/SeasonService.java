/*
 * Fetches season-level football data from the remote service and assembles it into the compact
 * content objects used for cup, league and mixed league-cup competitions. Each single-resource
 * method builds a URL with the device's default language and sends a GET through ConnectionHelper.
 * Some of them sort the returned list in place before handing it back. The three content builders
 * first load a SeasonDataAggregator synchronously. They then run further requests concurrently on
 * one shared cached thread pool, wait for all of them, and route each result into the summary by
 * its runtime type. The goal-scorer lists in the summaries are cut from the aggregator's
 * statistics rather than fetched separately.
 */
package com.ixvarel.livesoccer.client.services;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.enums.data.PlayerStatsType;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.GameWeeksInfo;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.common.model.data.SeasonDataAggregator;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.compact.CupCompetitionContent;
import com.ixvarel.livesoccer.client.compact.CupCompetitionSummary;
import com.ixvarel.livesoccer.client.compact.LeagueCompetitionContent;
import com.ixvarel.livesoccer.client.compact.LeagueCompetitionSummary;
import com.ixvarel.livesoccer.client.compact.MatchdayComposition;
import com.ixvarel.livesoccer.client.compact.MixLeagueCupCompetitionContent;
import com.ixvarel.livesoccer.client.compact.MixLeagueCupSummary;
import com.ixvarel.livesoccer.client.core.utils.Utils;
import com.ixvarel.livesoccer.client.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.helper.URLCreator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SeasonService {

	private final static String TAG = SeasonService.class.getSimpleName();
	/**
	 * Shared by all three content builders. A cached pool starts a new thread whenever no idle one
	 * is free, so the tasks of each invokeAll batch run in parallel.
	 */
	private final static ExecutorService EXECUTOR_SERVICE = Executors
			.newCachedThreadPool();

	// Orders by date when both dates are known and differ, otherwise by match id
	private static Comparator<Match> COMPARATOR = new Comparator<Match>() {
		@Override
		public int compare(Match m1, Match m2) {
			if (m1.getDate() != null && m2.getDate() != null
					&& !m1.getDate().equals(m2.getDate()))
				return m1.getDate().compareTo(m2.getDate());
			// Exactly one date is missing here, and the undated match sorts after the dated one.
			// Reaching the match-id comparison means both dates are null or both are equal.
			if ((m1.getDate() == null) != (m2.getDate() == null))
				return m1.getDate() == null ? 1 : -1;
			return m1.getMatchId().compareTo(m2.getMatchId());
		}
	};

	private static Comparator<Team> COMPARATOR_TEAMS = new Comparator<Team>() {
		@Override
		public int compare(Team t1, Team t2) {
			return t1.getName().compareToIgnoreCase(t2.getName());
		}
	};

	private static Comparator<RoundGroup> COMPARATOR_ROUNDS = new Comparator<RoundGroup>() {
		@Override
		public int compare(RoundGroup t1, RoundGroup t2) {
			// Ascending by order value; for example, orders 3, 1, 2 sort to 1, 2, 3.
			return t1.getOrder() - t2.getOrder();
		}
	};

	public static CompetitionSeason getSeasonCompetitionDetails(String seasonId)
			throws MalformedURLException, IOException {

		CompetitionSeason result = ConnectionHelper.getObject(
				URLCreator.getSeasonCompetitionDetails(
						Utils.getDefaultLanguage(), seasonId),
				CompetitionSeason.class, "GET", null,
				null);

		return result;

	}

	public static SeasonDataAggregator getSeasonDataAggregator(String mSeasonId)
			throws MalformedURLException, IOException {

		SeasonDataAggregator result = ConnectionHelper.getObject(URLCreator
				.getSeasonDataAggregator(Utils.getDefaultLanguage(), mSeasonId),
				SeasonDataAggregator.class, "GET", null,
				null);

		return result;

	}

	/**
	 * Full statistics for one stats type, with no element limit, unlike the summary request below.
	 */
	public static List<PlayerSeasonStatsElement> getSeasonPlayerStatsComplete(
			String mSeasonId, PlayerStatsType playerStatsType)
			throws MalformedURLException, IOException {

		List<PlayerSeasonStatsElement> result = ConnectionHelper
				.getListObject(
						URLCreator.getSeasonPlayerStatsComplete(
								Utils.getDefaultLanguage(), mSeasonId,
								playerStatsType),
						PlayerSeasonStatsElement.class,
						"GET", null, null);

		return result;

	}

	/**
	 * amountOfElements is turned into text and passed to URLCreator as part of the summary
	 * request.
	 */
	public static List<PlayerSeasonStatsElement> getSeasonPlayerStatsSummary(
			String mSeasonId, int amountOfElements)
			throws MalformedURLException, IOException {

		List<PlayerSeasonStatsElement> result = ConnectionHelper
				.getListObject(
						URLCreator.getSeasonPlayerStatsSummary(
								Utils.getDefaultLanguage(), mSeasonId,
								String.valueOf(amountOfElements)),
						PlayerSeasonStatsElement.class,
						"GET", null, null);

		return result;

	}

	/**
	 * includeHistorical is only forwarded to the URL builder; the league builder below passes
	 * false.
	 */
	public static List<ClassificationTableElement> getSeasonClassificationComplete(
			String mSeasonId, boolean includeHistorical) throws IOException {

		List<ClassificationTableElement> result = ConnectionHelper
				.getListObject(URLCreator.getSeasonClassificationComplete(
						Utils.getDefaultLanguage(), mSeasonId,
						includeHistorical), ClassificationTableElement.class,
						"GET", null, null);

		return result;

	}

	public static List<Team> getSeasonTeams(String mSeasonId)
			throws MalformedURLException, IOException {

		List<Team> result = ConnectionHelper.getListObject(URLCreator
				.getSeasonTeams(Utils.getDefaultLanguage(), mSeasonId),
				Team.class, "GET", null, null);

		// Sorted in place by team name ignoring case, so the returned list is alphabetical
		// whatever order the response used.
		Collections.sort(result, COMPARATOR_TEAMS);

		return result;

	}

	/**
	 * Both week and page go into the URL; the league builder fills one of them and passes "-1" for
	 * the other.
	 */
	public static CompetitionSeason getSeasonCalendar(String mSeasonId,
			String week, String page) throws MalformedURLException, IOException {

		CompetitionSeason result = ConnectionHelper.getObject(URLCreator
				.getSeasonCalendar(Utils.getDefaultLanguage(), mSeasonId, week,
						page), CompetitionSeason.class,
				"GET", null, null);

		if (result != null) {
			// Sorted in place with COMPARATOR: dated matches first by date, undated ones after
			// them, and ties broken by match id.
			Collections.sort(result.getMatches(), COMPARATOR);
		}

		return result;

	}

	public static CupCompetitionContent getCupCompetitionContent(
			final String seasonId,
			final ConfigurationDTO.Competitions competitionsDetails)
			throws InterruptedException, ExecutionException,
			MalformedURLException, IOException {

		final CupCompetitionContent content = new CupCompetitionContent();

		// Loaded before the parallel step, because the current-round task reads the current round
		// id from it.
		final SeasonDataAggregator seasonDataAggregator = getSeasonDataAggregator(seasonId);

		// When the aggregator is null, the returned content is empty: no aggregator, summary or
		// rounds are set.
		if (seasonDataAggregator != null) {
			content.setSeasonDataAggregator(seasonDataAggregator);

			final CupCompetitionSummary seasonSummary = new CupCompetitionSummary(
					seasonDataAggregator.getCompetitionSeason());

			final Collection<Callable<Object>> callables = new LinkedList<Callable<Object>>();

			callables.add(new Callable<Object>() {

				@Override
				public RoundGroup call() throws Exception {

					// Without a competition season this task yields null, which the dispatch loop
					// below ignores.
					if (seasonDataAggregator.getCompetitionSeason() != null) {
						return RoundService.getRoundCalendar(
								seasonDataAggregator.getCompetitionSeason()
										.getCurrentRoundId(), seasonId);
					}
					return null;
				}

			});

			callables.add(new Callable<Object>() {
				@Override
				public List<RoundGroup> call() throws Exception {
					return getSeasonRounds(seasonId);
				}
			});

			// invokeAll blocks until both tasks finish and returns the futures in the order the
			// callables were added.
			final List<Future<Object>> result = EXECUTOR_SERVICE
					.invokeAll(callables);

			// get rethrows any task failure as ExecutionException, which aborts the whole build.
			for (final Future<Object> future : result) {
				final Object mResult = future.get();

				if (mResult instanceof RoundGroup) {
					seasonSummary.setRoundGroup((RoundGroup) mResult);
				} else if (mResult instanceof List) {
					List list = (List) mResult;
					// Checking the first element tells the rounds list apart from other lists; an
					// empty rounds list leaves the content's rounds unset.
					if (!list.isEmpty() && list.get(0) instanceof RoundGroup) {
						content.setListRounds(list);
					}
				}
			}

			// At most numberOfGoalsStats scorers, copied from the aggregator's statistics.
			seasonSummary
					.setPlayerSeasonStatsElements(getListSummarPlayerStats(
							competitionsDetails.summary.numberOfGoalsStats,
							seasonDataAggregator));

			content.setCupCompetitionSummary(seasonSummary);
		}

		return content;

	}

	/**
	 * Reuses the caller's aggregator when one is given, which saves a request. The passed
	 * currentRound is filled in place by the task below, so the caller sees the new matches on the
	 * same object.
	 */
	public static MixLeagueCupCompetitionContent getMixLeagueCupCompetitionContent(
			SeasonDataAggregator data, final String seasonId,
			final RoundGroup currentRound,
			final ConfigurationDTO.Competitions competitionsDetails)
			throws InterruptedException, ExecutionException,
			MalformedURLException, IOException {

		MixLeagueCupCompetitionContent result = new MixLeagueCupCompetitionContent();

		SeasonDataAggregator seasonDataAggregator = data;

		if (seasonDataAggregator == null) {
			seasonDataAggregator = getSeasonDataAggregator(seasonId);
		}

		if (seasonDataAggregator != null) {

			final MixLeagueCupSummary seasonSummary = new MixLeagueCupSummary(
					currentRound);

			final Collection<Callable<Object>> callables = new LinkedList<Callable<Object>>();

			// Fills the current round with its matches (and groups for table rounds)
			callables.add(new Callable<Object>() {

				@Override
				public RoundGroup call() throws Exception {

					if (currentRound != null) {

						// Only TABLE and CUP rounds trigger requests; any other round type leaves
						// the round as it was given.
						switch (currentRound.getRoundType()) {
						case TABLE:
							seasonSummary.setMapGroups(RoundService.getRoundGroupsMap(
									currentRound.getRoundId(), currentRound.getSeasonId()));

							// For TABLE rounds, matches are loaded by the current gameweek when it
							// is known, and otherwise by the actual page.
							if (currentRound.getWeeksInfo() != null
									&& currentRound.getWeeksInfo()
											.getCurrentGameweek() != null) {
								currentRound
										.setMatches(RoundService
												.getRoundCalendarGameWeekGroupIdSorted(
														currentRound
																.getRoundId(),
														currentRound
																.getSeasonId(),
														String.valueOf(
																currentRound.getWeeksInfo()
																		.getCurrentGameweek()))
												.getMatches());

							} else if (currentRound.getWeeksInfo() != null) {
								// Nothing is fetched when weeks info is null.
								currentRound
										.setMatches(RoundService
												.getRoundCalendarPageNumberGroupIdSorted(
														currentRound
																.getRoundId(),
														currentRound
																.getSeasonId(),
														String.valueOf(
																currentRound.getWeeksInfo()
																		.getActualPage()))
												.getMatches());
							}
							break;
						case CUP: {
							RoundGroup mRound = RoundService.getRoundCalendar(
									currentRound.getRoundId(),
									currentRound.getSeasonId());
							if (mRound != null) {
								// Aggregate matches take priority over plain matches. If both are
								// null or empty, the round keeps the matches it already had.
								if (mRound.getAggregateMatches() != null
										&& !mRound.getAggregateMatches()
												.isEmpty()) {
									currentRound.setAggregateMatches(mRound
											.getAggregateMatches());
								} else if (mRound.getMatches() != null
										&& !mRound.getMatches().isEmpty()) {
									currentRound.setMatches(mRound.getMatches());
								}
							}
							break;
						}
						default:
							break;
						}

					}
					// The returned value is not read; the results live in currentRound and
					// seasonSummary.
					return currentRound;
				}

			});

			final List<Future<Object>> seasonSummaryResult = EXECUTOR_SERVICE
					.invokeAll(callables);

			// The futures are drained only so that a task exception surfaces as
			// ExecutionException; invokeAll has already waited for completion.
			for (final Future<Object> future : seasonSummaryResult) {
				future.get();
			}

			// The summary is built even when currentRound is null; in that case only the scorer
			// list is filled.
			seasonSummary
					.setListPlayersScore(getListSummarPlayerStats(
							competitionsDetails.summary.numberOfGoalsStats,
							seasonDataAggregator));

			result.setSeasonDataAggregator(seasonDataAggregator);

			result.setMixLeagueCupSummary(seasonSummary);
		}

		return result;
	}

	public static LeagueCompetitionContent getLeagueCompetitionContent(
			final String seasonId,
			final ConfigurationDTO.Competitions competitionsDetails)
			throws InterruptedException, ExecutionException,
			MalformedURLException, IOException {

		final LeagueCompetitionContent result = new LeagueCompetitionContent();

		final SeasonDataAggregator seasonDataAggregator = getSeasonDataAggregator(seasonId);

		if (seasonDataAggregator != null) {

			// Must be set before invokeAll, because the matchday task reads the season and its
			// weeks info back from result.
			result.setCompetitionSeason(seasonDataAggregator
					.getCompetitionSeason());

			final LeagueCompetitionSummary seasonSummary = new LeagueCompetitionSummary(
					seasonDataAggregator.getCompetitionSeason());

			final Collection<Callable<Object>> callables = new LinkedList<Callable<Object>>();

			callables.add(new Callable<Object>() {

				@Override
				public MatchdayComposition call() throws Exception {
					final CompetitionSeason mSeason = result
							.getCompetitionSeason();
					final GameWeeksInfo mCompetitionWeeks = mSeason
							.getWeeksInfo();
					final Integer currentGameWeek = mCompetitionWeeks
							.getCurrentGameweek();
					final String mSeasonId = mSeason.getSeasonId();
					final MatchdayComposition result;
					// Example: with current gameweek 12, the task requests week "12" and page "-1"
					// and records 12 with the flag false. With no gameweek and actual page 3, it
					// requests week "-1" and page "3" and records 3 with the flag true.
					if (currentGameWeek != null) {
						final CompetitionSeason mMatches = getSeasonCalendar(
								mSeasonId, String.valueOf(currentGameWeek),
								"-1");

						result = new MatchdayComposition(
								mMatches != null ? mMatches.getMatches()
										: Collections.<Match> emptyList(),
								currentGameWeek, false);
					} else {

						final CompetitionSeason mMatches = getSeasonCalendar(
								mSeasonId,
								"-1",
								String.valueOf(mCompetitionWeeks
										.getActualPage()));

						// As in the gameweek branch, a null calendar yields an empty matchday.
						result = new MatchdayComposition(
								mMatches != null ? mMatches.getMatches()
										: Collections.<Match> emptyList(),
								mCompetitionWeeks.getActualPage(), true);
					}
					return result;
				}

			});

			callables.add(new Callable<Object>() {
				@Override
				public List<ClassificationTableElement> call() throws Exception {
					return getSeasonClassificationComplete(seasonId, false);
				}
			});

			final List<Future<Object>> seasonSummaryResult = EXECUTOR_SERVICE
					.invokeAll(callables);

			for (final Future<Object> future : seasonSummaryResult) {
				final Object mResult = future.get();

				if (mResult instanceof MatchdayComposition) {
					seasonSummary.setMatchdayComposition((MatchdayComposition) mResult);
				} else if (mResult instanceof List) {
					List list = (List) mResult;
					// The first-element check separates the classification list from other lists;
					// an empty table leaves the summary's rows unset.
					if (!list.isEmpty()
							&& list.get(0) instanceof ClassificationTableElement) {
						// Keeps the leading rows as a view of the fetched list. For example, 20
						// rows with a limit of 5 keep rows 0 to 4, while 3 rows with a limit of 5
						// keep all 3.
						seasonSummary
								.setClassificationTableElements(list
										.subList(
												0,
												Math.min(list.size(),
														competitionsDetails.summary.numberOfClassificationElements)));
					}
				}
			}

			seasonSummary
					.setPlayerSeasonStatsElements(getListSummarPlayerStats(
							competitionsDetails.summary.numberOfGoalsStats,
							seasonDataAggregator));

			result.setCompetitionSeason(seasonDataAggregator
					.getCompetitionSeason());

			result.setSeasonDataAggregator(seasonDataAggregator);

			result.setLeagueCompetitionSummary(seasonSummary);
		}

		return result;
	}

	/**
	 * Copies at most numberOfGoalsStats leading goal-stat entries into a new list. For example, 12
	 * entries with a limit of 5 give the first 5, and 3 entries give all 3. A null aggregator,
	 * statistics aggregator or goal list yields an empty list, not null.
	 */
	private static List<PlayerSeasonStatsElement> getListSummarPlayerStats(
			int numberOfGoalsStats, SeasonDataAggregator seasonDataAggregator) {
		List<PlayerSeasonStatsElement> mGoalsStats = new ArrayList<PlayerSeasonStatsElement>();

		if (seasonDataAggregator != null
				&& seasonDataAggregator.getStatisticsAggregator() != null
				&& seasonDataAggregator.getStatisticsAggregator()
						.getGoalsStats() != null) {

			if (seasonDataAggregator.getStatisticsAggregator().getGoalsStats()
					.size() > numberOfGoalsStats) {
				mGoalsStats.addAll(seasonDataAggregator
						.getStatisticsAggregator().getGoalsStats()
						.subList(0, numberOfGoalsStats));
			} else {
				mGoalsStats.addAll(seasonDataAggregator
						.getStatisticsAggregator().getGoalsStats());
			}
		}

		return mGoalsStats;
	}

	public static List<RoundGroup> getSeasonRounds(String seasonId)
			throws MalformedURLException, IOException {
		List<RoundGroup> list = ConnectionHelper.getListObject(
				URLCreator.getSeasonRounds(Utils.getDefaultLanguage(), seasonId),
				RoundGroup.class, "GET", null, null);
		// A null response is returned unchanged; otherwise the rounds come back in ascending
		// order.
		if (list != null) {
			if (!list.isEmpty()) {
				// Logs the order of the first round as received, before sorting, at error level.
				Log.e(TAG, "" + list.get(0).getOrder());
			}
			Collections.sort(list, COMPARATOR_ROUNDS);
		}
		return list;
	}
}
