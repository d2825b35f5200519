/*
 * Loads a season's data from the remote service and builds the content objects for league, cup and
 * mixed league-cup screens. Each plain getter builds a URL through URLCreator in the default
 * language, then lets ConnectionHelper run a GET and parse the reply. Some getters sort the result
 * in place with the static comparators below. The three content builders first get the season
 * aggregator, then run separate fetches as Callables on the shared pool and sort the returned
 * values by their runtime type into summary objects. Top scorers always come from the aggregator's
 * goal stats, cut down by getListSummarPlayerStats.
 */
package com.ixvarel.livesoccer.client.core.services;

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
import com.ixvarel.livesoccer.client.core.compact.CupCompetitionContent;
import com.ixvarel.livesoccer.client.core.compact.CupCompetitionSummary;
import com.ixvarel.livesoccer.client.core.compact.LeagueCompetitionContent;
import com.ixvarel.livesoccer.client.core.compact.LeagueCompetitionSummary;
import com.ixvarel.livesoccer.client.core.compact.MatchdayComposition;
import com.ixvarel.livesoccer.client.core.compact.MixLeagueCupCompetitionContent;
import com.ixvarel.livesoccer.client.core.compact.MixLeagueCupSummary;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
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

	private static final String TAG = "SeasonService";

	/**
	 * One cached pool serves every builder in this class: it reuses idle threads and creates new
	 * ones on demand, so the tasks of one invokeAll batch can run at the same time.
	 */
	private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

	public static CompetitionSeason getSeasonCompetitionDetails(String seasonId) throws MalformedURLException, IOException {
		URL url = URLCreator.getSeasonCompetitionDetails(Utils.getDefaultLanguage(), seasonId);
		return ConnectionHelper.getObject(url, CompetitionSeason.class, "GET", null, null);
	}

	public static SeasonDataAggregator getSeasonDataAggregator(String seasonId) throws MalformedURLException, IOException {
		URL url = URLCreator.getSeasonDataAggregator(Utils.getDefaultLanguage(), seasonId);
		return ConnectionHelper.getObject(url, SeasonDataAggregator.class, "GET", null, null);
	}

	public static List<PlayerSeasonStatsElement> getSeasonPlayerStatsComplete(String seasonId, PlayerStatsType playerStatsType)
			throws MalformedURLException, IOException {
		URL url = URLCreator.getSeasonPlayerStatsComplete(Utils.getDefaultLanguage(), seasonId, playerStatsType);
		return ConnectionHelper.getListObject(url, PlayerSeasonStatsElement.class, "GET", null, null);
	}

	public static List<PlayerSeasonStatsElement> getSeasonPlayerStatsSummary(String seasonId, int items) throws MalformedURLException, IOException {
		URL url = URLCreator.getSeasonPlayerStatsSummary(Utils.getDefaultLanguage(), seasonId, String.valueOf(items));
		return ConnectionHelper.getListObject(url, PlayerSeasonStatsElement.class, "GET", null, null);
	}
	
	public static List<ClassificationTableElement> getSeasonClassificationComplete(String seasonId, boolean considerUncompletedRounds) throws IOException {
		URL url = URLCreator.getSeasonClassificationComplete(Utils.getDefaultLanguage(), seasonId, considerUncompletedRounds);
		return ConnectionHelper.getListObject(url, ClassificationTableElement.class, "GET", null, null);
	}

	/**
	 * The list is sorted in place by team name, ignoring case, through COMPARATOR_TEAMS.
	 */
	public static List<Team> getSeasonTeams(String seasonId) throws MalformedURLException, IOException {
		List<Team> listTeams = null;
		URL url = URLCreator.getSeasonTeams(Utils.getDefaultLanguage(), seasonId);
		listTeams = ConnectionHelper.getListObject(url, Team.class, "GET", null, null);
		Collections.sort(listTeams, COMPARATOR_TEAMS);
		return listTeams;
	}

	/**
	 * Matches are sorted in place with COMPARATOR, by date and then by match id. When the reply is
	 * null, null is returned and nothing is sorted. The league builder passes "-1" for whichever
	 * selector, gameweek or page, it does not use.
	 */
	public static CompetitionSeason getSeasonCalendar(String seasonId, String gameWeekId, String pageNo) throws MalformedURLException,
			IOException {
		CompetitionSeason competitionSeason = null;
		URL url = URLCreator.getSeasonCalendar(Utils.getDefaultLanguage(), seasonId, gameWeekId, pageNo);
		competitionSeason = ConnectionHelper.getObject(url, CompetitionSeason.class, "GET", null, null);
		if (competitionSeason != null) {
			Collections.sort(competitionSeason.getMatches(), COMPARATOR);
		}
		return competitionSeason;
	}

	/**
	 * If the aggregator comes back null, the result is an empty CupCompetitionContent with no
	 * summary. Otherwise two fetches run at the same time: the calendar of the current round and
	 * the list of every round of the season.
	 */
	public static CupCompetitionContent getCupCompetitionContent(final String seasonId, ConfigurationDTO.Competitions competition) throws InterruptedException,
			ExecutionException, MalformedURLException, IOException {
		CupCompetitionContent cupCompetitionContent = new CupCompetitionContent();
		final SeasonDataAggregator seasonDataAggregator = getSeasonDataAggregator(seasonId);
		if (seasonDataAggregator != null) {
			cupCompetitionContent.setSeasonDataAggregator(seasonDataAggregator);
			final CupCompetitionSummary cupCompetitionSummary = new CupCompetitionSummary(seasonDataAggregator.getCompetitionSeason());
			final Collection<Callable<Object>> callables = new LinkedList<Callable<Object>>();
			callables.add(new Callable<Object>() {
				@Override
				public RoundGroup call() throws Exception {
					RoundGroup roundGroupResult = null;
					// A null competition season makes this task return null, and the dispatch loop
					// below skips a null because it matches no instanceof.
					if (seasonDataAggregator.getCompetitionSeason() != null) {
						String currentRoundId = seasonDataAggregator.getCompetitionSeason().getCurrentRoundId();
						roundGroupResult = RoundService.getRoundCalendar(currentRoundId, seasonId);
					}
					return roundGroupResult;
				}

			});

			callables.add(new Callable<Object>() {
				@Override
				public List<RoundGroup> call() throws Exception {
					return getSeasonRounds(seasonId);
				}

			});

			// invokeAll returns only after both tasks end. future.get rethrows any exception a
			// task threw, wrapped in ExecutionException, which ends the whole build.
			List<Future<Object>> listResult = EXECUTOR_SERVICE.invokeAll(callables);
			for (Future<Object> future : listResult) {
				Object resultCall = future.get();
				if (resultCall instanceof RoundGroup) {
					RoundGroup selected = (RoundGroup) resultCall;
					cupCompetitionSummary.setRoundGroup(selected);
				} else if (resultCall instanceof List<?>) {
					List<?> list = (List<?>) resultCall;
					// An empty list has no element whose type can be checked, so it is ignored and
					// listRounds stays unset.
					if (!list.isEmpty() && list.get(0) instanceof RoundGroup) {
						List<RoundGroup> rounds = (List<RoundGroup>) list;
						cupCompetitionContent.setListRounds(rounds);
					}
				}
			}
			// The configured numberOfGoalsStats caps the scorers. For example, 12 goal stats with
			// a cap of 5 keep the first 5.
			cupCompetitionSummary.setPlayerSeasonStatsElements(getListSummarPlayerStats(competition.summary.numberOfGoalsStats, seasonDataAggregator));
			cupCompetitionContent.setCupCompetitionSummary(cupCompetitionSummary);
		}
		return cupCompetitionContent;
	}

	/**
	 * A preloaded aggregator is reused, and the fetch only happens when the caller passes null.
	 * The single task returns nothing new: it fills currentRound in place, and MixLeagueCupSummary
	 * was built with that same object. That is why the futures are only read to rethrow errors.
	 */
	public static MixLeagueCupCompetitionContent getMixLeagueCupCompetitionContent(SeasonDataAggregator seasonDataAggregator, final String seasonId,
			final RoundGroup currentRound, ConfigurationDTO.Competitions competition) throws InterruptedException, ExecutionException, MalformedURLException,
			IOException {
		MixLeagueCupCompetitionContent mixLeagueCupCompetitionContent = new MixLeagueCupCompetitionContent();
		if (seasonDataAggregator == null) {
			seasonDataAggregator = getSeasonDataAggregator(seasonId);
		}
		if (seasonDataAggregator != null) {
			final MixLeagueCupSummary mixLeagueCupSummary = new MixLeagueCupSummary(currentRound);
			final Collection<Callable<Object>> callables = new LinkedList<Callable<Object>>();
			callables.add(new Callable<Object>() {
				@Override
				public RoundGroup call() throws Exception {
					if (currentRound != null) {
						switch (currentRound.getRoundType()) {
						case CUP:
							RoundGroup roundGroup = RoundService.getRoundCalendar(currentRound.getRoundId(), currentRound.getSeasonId());
							if (roundGroup != null) {
								// Aggregate matches win over plain matches. If the fetched round
								// has neither, currentRound keeps the matches it already had.
								if (roundGroup.getAggregateMatches() != null && !roundGroup.getAggregateMatches().isEmpty()) {
									currentRound.setAggregateMatches(roundGroup.getAggregateMatches());
								} else if (roundGroup.getMatches() != null && !roundGroup.getMatches().isEmpty()) {
									currentRound.setMatches(roundGroup.getMatches());
								}
							}
							break;
						case TABLE:
							// Table rounds also load the group map into the summary before their
							// matches are fetched.
							mixLeagueCupSummary.setMapGroups(RoundService.getRoundGroupsMap(currentRound.getRoundId(), currentRound.getSeasonId()));
							if (currentRound.getWeeksInfo() != null && currentRound.getWeeksInfo().getCurrentGameweek() != null) {
								// Uses the current gameweek when known, otherwise the page number
								// from weeks info; nothing is fetched when weeks info is null.
								currentRound.setMatches(RoundService.getRoundCalendarGameWeekGroupIdSorted(currentRound.getRoundId(),
										currentRound.getSeasonId(), String.valueOf(currentRound.getWeeksInfo().getCurrentGameweek())).getMatches());
							} else if (currentRound.getWeeksInfo() != null) {
								currentRound
										.setMatches(RoundService
												.getRoundCalendarPageNumberGroupIdSorted(currentRound.getRoundId(), currentRound.getSeasonId(),
														String.valueOf(currentRound.getWeeksInfo().getActualPage())).getMatches());
							}
							break;

						default:
							break;
						}
					}
					return currentRound;
				}

			});

			// This waits for the single task to finish. The loop exists only so that future.get
			// rethrows any failure as ExecutionException.
			List<Future<Object>> listResult = EXECUTOR_SERVICE.invokeAll(callables);
			for (Future<Object> future : listResult) {
				future.get();
			}
			mixLeagueCupSummary.setListPlayersScore(getListSummarPlayerStats(competition.summary.numberOfGoalsStats, seasonDataAggregator));
			mixLeagueCupCompetitionContent.setSeasonDataAggregator(seasonDataAggregator);
			mixLeagueCupCompetitionContent.setMixLeagueCupSummary(mixLeagueCupSummary);
		}
		return mixLeagueCupCompetitionContent;
	}

	/**
	 * Two fetches run at the same time: the current matchday and the full classification, without
	 * uncompleted rounds. The classification is then cut to numberOfClassificationElements.
	 */
	public static LeagueCompetitionContent getLeagueCompetitionContent(final String seasonId, ConfigurationDTO.Competitions competition) throws InterruptedException,
			ExecutionException, MalformedURLException, IOException {
		final LeagueCompetitionContent competitionContent = new LeagueCompetitionContent();
		final SeasonDataAggregator seasonDataAggregator = getSeasonDataAggregator(seasonId);
		if (seasonDataAggregator != null) {
			competitionContent.setCompetitionSeason(seasonDataAggregator.getCompetitionSeason());

			final LeagueCompetitionSummary leagueCompetitionSummary = new LeagueCompetitionSummary(seasonDataAggregator.getCompetitionSeason());
			final Collection<Callable<Object>> callables = new LinkedList<Callable<Object>>();
			callables.add(new Callable<Object>() {
				@Override
				public MatchdayComposition call() throws Exception {
					// This reads the season set on competitionContent before invokeAll. Moving
					// that setter below the batch would leave this value null.
					CompetitionSeason competitionSeason = competitionContent.getCompetitionSeason();
					GameWeeksInfo weeksInfo = competitionSeason.getWeeksInfo();
					Integer currentGameweek = weeksInfo.getCurrentGameweek();
					String id = competitionSeason.getSeasonId();
					MatchdayComposition matchdayComposition = null;
					// The last MatchdayComposition argument records how the matchday was chosen:
					// false when it was picked by gameweek number, true when it was picked by
					// page.
					if (currentGameweek != null) {
						CompetitionSeason equivalentCompetitionSeason = getSeasonCalendar(id, String.valueOf(currentGameweek), "-1");
						matchdayComposition = new MatchdayComposition(equivalentCompetitionSeason != null ? equivalentCompetitionSeason.getMatches() : Collections.<Match>emptyList(), currentGameweek, false);
					} else {
						// Selects by page with gameweek "-1"; as in the gameweek branch, a null
						// season gives an empty matchday.
						CompetitionSeason actualCompetitionSeason = getSeasonCalendar(id, "-1", String.valueOf(weeksInfo.getActualPage()));
						matchdayComposition = new MatchdayComposition(actualCompetitionSeason != null ? actualCompetitionSeason.getMatches() : Collections.<Match>emptyList(), weeksInfo.getActualPage(), true);

					}
					return matchdayComposition;
				}

			});

			callables.add(new Callable<Object>() {
				@Override
				public List<ClassificationTableElement> call() throws Exception {
					return getSeasonClassificationComplete(seasonId, false);
				}

			});

			List<Future<Object>> listResult = EXECUTOR_SERVICE.invokeAll(callables);
			for (Future<Object> future : listResult) {
				Object resultCall = future.get();
				if (resultCall instanceof MatchdayComposition) {
					MatchdayComposition matchdayComposition = (MatchdayComposition) resultCall;
					leagueCompetitionSummary.setMatchdayComposition(matchdayComposition);
				} else if (resultCall instanceof List<?>) {
					List<?> listClassification = (List<?>) resultCall;
					if (!listClassification.isEmpty() && listClassification.get(0) instanceof ClassificationTableElement) {
						List<ClassificationTableElement> tableElements = (List<ClassificationTableElement>) listClassification;
						// For example, 20 rows with a limit of 6 keep rows 0 to 5, and a limit of
						// 30 keeps all 20. subList returns a view backed by the fetched list.
						leagueCompetitionSummary
								.setClassificationTableElements(tableElements.subList(0, Math.min(tableElements.size(), competition.summary.numberOfClassificationElements)));
					}
				}
			}
			leagueCompetitionSummary.setPlayerSeasonStatsElements(getListSummarPlayerStats(competition.summary.numberOfGoalsStats, seasonDataAggregator));
			competitionContent.setCompetitionSeason(seasonDataAggregator.getCompetitionSeason());
			competitionContent.setSeasonDataAggregator(seasonDataAggregator);
			competitionContent.setLeagueCompetitionSummary(leagueCompetitionSummary);
		}
		return competitionContent;
	}

	
	/**
	 * Copies at most numberofPlayerScore goal stats, in their received order, into a new list. A
	 * null aggregator, null statistics or null goal stats give an empty list. The count is
	 * expected to be non-negative, because subList rejects a negative end. For example, 3 stats
	 * with a cap of 5 are copied whole.
	 */
	private static List<PlayerSeasonStatsElement> getListSummarPlayerStats(int numberofPlayerScore, SeasonDataAggregator seasonDataAggregator) {
		List<PlayerSeasonStatsElement> playerSeasonStatsElements = new ArrayList<PlayerSeasonStatsElement>();
		if (seasonDataAggregator != null && seasonDataAggregator.getStatisticsAggregator() != null
				&& seasonDataAggregator.getStatisticsAggregator().getGoalsStats() != null) {
			if (seasonDataAggregator.getStatisticsAggregator().getGoalsStats().size() > numberofPlayerScore) {
				playerSeasonStatsElements.addAll(seasonDataAggregator.getStatisticsAggregator().getGoalsStats().subList(0, numberofPlayerScore));
			} else {
				playerSeasonStatsElements.addAll(seasonDataAggregator.getStatisticsAggregator().getGoalsStats());
			}
		}
		return playerSeasonStatsElements;
	}

	/**
	 * Used by getSeasonCalendar. For example, two matches on the same date with ids "a7" and "a3"
	 * are ordered "a3" then "a7".
	 */
	private static Comparator<Match> COMPARATOR = new Comparator<Match>() {
		@Override
		public int compare(Match o1, Match o2) {
			// Undated matches go after dated ones; equal or missing dates fall back to match id,
			// which is assumed non-null.
			if (o1.getDate() != null && o2.getDate() != null && !o1.getDate().equals(o2.getDate())) {
				return o1.getDate().compareTo(o2.getDate());
			} else if ((o1.getDate() == null) != (o2.getDate() == null)) {
				return o1.getDate() == null ? 1 : -1;
			} else {
				return o1.getMatchId().compareTo(o2.getMatchId());
			}
		}

	};

	/**
	 * Team names must be non-null, or compareToIgnoreCase throws.
	 */
	private static Comparator<Team> COMPARATOR_TEAMS = new Comparator<Team>() {
		@Override
		public int compare(Team o1, Team o2) {
			return o1.getName().compareToIgnoreCase(o2.getName());
		}

	};

	/**
	 * Sorts rounds by ascending order value. For example, order 3 against order 1 gives 2, which
	 * is positive, so the round with order 1 comes first.
	 */
	private static Comparator<RoundGroup> COMPARATOR_ROUNDS = new Comparator<RoundGroup>() {
		@Override
		public int compare(RoundGroup o1, RoundGroup o2) {
			return o1.getOrder()-o2.getOrder();
		}

	};

	/**
	 * A null or empty reply is returned as it came. Otherwise the first round's order value is
	 * logged at error level before sorting, and then the list is sorted in place by
	 * COMPARATOR_ROUNDS.
	 */
	public static List<RoundGroup> getSeasonRounds(String seasonId) throws MalformedURLException, IOException {
		List<RoundGroup> rounds = null;
		URL url = URLCreator.getSeasonRounds(Utils.getDefaultLanguage(), seasonId);
		rounds = ConnectionHelper.getListObject(url, RoundGroup.class, "GET", null, null);
		if(rounds!=null && !rounds.isEmpty()) {
			int orderPre = rounds.get(0).getOrder();
			Log.e(TAG, orderPre+"");
			Collections.sort(rounds, COMPARATOR_ROUNDS);
		}
		return rounds;
	}
}
