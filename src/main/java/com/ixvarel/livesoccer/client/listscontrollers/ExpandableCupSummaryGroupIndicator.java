/*
 * Builds the child rows of one cup summary group as a flat list of ListIndicator objects. Each of
 * the three setters clears the list and refills it from a different source: two-leg ties, single
 * matches grouped by day, or player statistics. While the match setters build match rows, they
 * also put them into maps that the caller supplies, keyed by match id or by aggregate tag. A null
 * source list leaves both the rows and the maps as they were.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.common.model.data.AggregateMatch;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableCupSummaryGroupIndicator extends ExpandableListGroupIndicator {

	/**
	 * Rows in display order; getListIndicatores returns this same list rather than a copy, so
	 * callers see every later refill.
	 */
	private List<ListIndicator> listIndicatores = new ArrayList<ListIndicator>();

	public ExpandableCupSummaryGroupIndicator(int titleResID) {
		super(titleResID, true);
	}

	public ExpandableCupSummaryGroupIndicator(String textTitle) {
		super(textTitle, true);
	}

	/**
	 * For each tie, up to five rows are appended in this order: first-leg date, first leg,
	 * second-leg date, second leg, then the aggregate row. For example, a tie with both legs dated
	 * gives five rows, and a tie with only an undated first leg gives two.
	 */
	public void setListAggregateMatches(
			CompetitionSeason competitionSeason,
			List<AggregateMatch> aggregateMatches,
			Map<String, ListMatchIndicatorBarLiveFixed> mapMatches,
			Map<String, ListAggregateMatchIndicator> aggregateMatchesListObj,
			BaseAdapterMatchChildsBarLiveFixed expandableListAdapter) {
		if (aggregateMatches != null) {
			listIndicatores.clear();

			for (AggregateMatch match : aggregateMatches) {
				if (match.getMatch1() != null
						&& match.getMatch1().getDate() != null) {
					// Each dated leg gets its own date separator, even when both legs fall on the
					// same day.
					listIndicatores.add(new ListMatchDateSeparator(match
							.getMatch1().getDate().longValue(),
							ExpandableAdapterCupSummary.ExpandableCupCalendarType.DATE_SEPARATOR.getType()));
				}
				if (match.getMatch1() != null) {
					ListMatchIndicatorBarLiveFixed matchIndicator = new ListMatchIndicatorBarLiveFixed(
							competitionSeason, match.getMatch1(),
							expandableListAdapter,
							ExpandableAdapterCupSummary.ExpandableCupCalendarType.BAR_LIVE.getType());
					listIndicatores.add(matchIndicator);
					// A repeated match id replaces the earlier entry. This method never clears the
					// caller's map, so entries from earlier calls stay in it.
					mapMatches.put(matchIndicator.getMatch().getMatchId(),
							matchIndicator);
				}
				if (match.getMatch2() != null
						&& match.getMatch2().getDate() != null) {
					listIndicatores.add(new ListMatchDateSeparator(match
							.getMatch2().getDate().longValue(),
							ExpandableAdapterCupSummary.ExpandableCupCalendarType.DATE_SEPARATOR.getType()));
				}
				if (match.getMatch2() != null) {
					ListMatchIndicatorBarLiveFixed matchIndicator = new ListMatchIndicatorBarLiveFixed(
							competitionSeason, match.getMatch2(),
							expandableListAdapter,
							ExpandableAdapterCupSummary.ExpandableCupCalendarType.BAR_LIVE.getType());
					listIndicatores.add(matchIndicator);
					mapMatches.put(matchIndicator.getMatch().getMatchId(),
							matchIndicator);
				}
				// The aggregate row is added for every tie, even when both legs are null.
				ListAggregateMatchIndicator aggregateIndicator = new ListAggregateMatchIndicator(
						match, ExpandableAdapterCupSummary.ExpandableCupCalendarType.AGGREGATE_SEPARATOR
								.getType());
				listIndicatores.add(aggregateIndicator);
				aggregateMatchesListObj.put(aggregateIndicator.getTag(),
						aggregateIndicator);
			}
		}
	}

	/**
	 * A date separator is added before the first dated match and again whenever the calendar day
	 * changes from the previous match.
	 */
	public void setListMatchesNoAggregate(
			CompetitionSeason competitionSeason,
			List<Match> matches,
			BaseAdapterMatchChildsBarLiveFixed expandableListAdapter,
			Map<String, ListMatchIndicatorBarLiveFixed> mapMatches) {
		if (matches != null) {
			listIndicatores.clear();
			// The pattern keeps only day, month and year, so matches at 18:00 and 21:00 on the
			// same day format to the same string, and no separator goes between them.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
			Match lastMatch = null;
			for (Match match : matches) {
				if (match.getDate() != null && lastMatch == null) {
					ListMatchDateSeparator matchDateSepratator = new ListMatchDateSeparator(
							match.getDate().longValue(),

							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType());
					listIndicatores.add(matchDateSepratator);
				}
				else if (lastMatch != null && match.getDate() != null
						&& (lastMatch.getDate() == null || !sdf.format(lastMatch.getDate()).equalsIgnoreCase(
								sdf.format(match.getDate())))) {
					ListMatchDateSeparator matchDateSepratator = new ListMatchDateSeparator(
							match.getDate().longValue(),
							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType());
					listIndicatores.add(matchDateSepratator);
				}
				if (match != null) {
					ListMatchIndicatorBarLiveFixed matchIndicator = new ListMatchIndicatorBarLiveFixed(
							competitionSeason, match, expandableListAdapter,
							ExpandableAdapterCupSummary.ExpandableCupCalendarType.BAR_LIVE.getType());
					listIndicatores.add(matchIndicator);
					mapMatches.put(matchIndicator.getMatch().getMatchId(),
							matchIndicator);
				}
				// This runs for undated matches too, so an undated match in between resets the day
				// comparison.
				lastMatch = match;
			}
		}
	}

	/**
	 * Each player becomes one statistics row tagged with the cup PLAYER_STATS type, in the order
	 * of the input list.
	 */
	public void setCompetitionStats(
			List<PlayerSeasonStatsElement> statsList,
			BaseExpandableListAdapter expandableListAdapter) {
		if (statsList != null) {
			listIndicatores.clear();

			for (PlayerSeasonStatsElement player : statsList) {
				listIndicatores.add(new ListPlayerStatisticsIndicator(player,
						ExpandableAdapterCupSummary.ExpandableCupCalendarType.PLAYER_STATS.getType(),
						expandableListAdapter));
			}

		}
	}

	public List<ListIndicator> getListIndicatores() {
		return listIndicatores;
	}

	/**
	 * Replaces the list reference itself, so later setters clear and fill the list the caller
	 * passed in.
	 */
	public void setListIndicatores(List<ListIndicator> listIndicatores) {
		this.listIndicatores = listIndicatores;
	}

}
