/*
 * Builds the rows of one cup round for a calendar list, in display order: date separators, match
 * bars and aggregate summaries. The constructor chooses one of two layouts. A round with aggregate
 * matches is laid out as two-legged ties, otherwise its matches form a plain list with a separator
 * wherever the day changes, and a round with neither gets no rows. While building, every match bar
 * is registered in mapBarIndicators by match id and every aggregate row in mapAggregateIndicators
 * by tag, so the caller can find those rows later. Both builders clear the previous rows but only
 * add to the maps, never removing older entries.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import com.ixvarel.livesoccer.client.common.model.data.AggregateMatch;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.enums.CalendarCurrentType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableCupCalendarGroupIndicator extends
		ExpandableListGroupIndicator {

	/**
	 * Rows in display order; every type value comes from
	 * ExpandableAdapterCupCalendar.ExpandableCupCalendarType.
	 */
	private List<ListIndicator> listIndicatores;

	private RoundGroup roundGroup;

	public ExpandableCupCalendarGroupIndicator(CompetitionSeason competition,
			RoundGroup roundGroup,
			Map<String, ListMatchIndicatorBarLiveFixed> mapBarIndicators,
			Map<String, ListAggregateMatchIndicator> mapAggregateIndicators,
			BaseAdapterMatchChildsBarLiveFixed adapter, CalendarCurrentType currentType) {
		// The round name becomes the header title, so roundGroup must not be null.
		super(roundGroup.getRoundName(), true);
		this.roundGroup = roundGroup;
		listIndicatores = new ArrayList<ListIndicator>();
		// Aggregate ties take priority, and the flat match list is used only when there are none.
		if (roundGroup.getAggregateMatches() != null
				&& !roundGroup.getAggregateMatches().isEmpty())
			setListAggregateMatches(competition,
					roundGroup.getAggregateMatches(), mapBarIndicators,
					mapAggregateIndicators, adapter);
		else if (roundGroup.getMatches() != null
				&& !roundGroup.getMatches().isEmpty())
			setListMatchesNoAggregate(competition, roundGroup.getMatches(),
					adapter, mapBarIndicators);
	}

	/**
	 * For each tie this adds, in order, a separator and a bar for the first leg, a separator and a
	 * bar for the second leg, then the aggregate row. A leg without a date gets no separator, and
	 * a missing leg gets neither, so a tie with both legs dated adds five rows.
	 */
	public void setListAggregateMatches(CompetitionSeason competition,
			List<AggregateMatch> aggregateMatches,
			Map<String, ListMatchIndicatorBarLiveFixed> mapBarIndicators,
			Map<String, ListAggregateMatchIndicator> mapAggregateIndicators,
			BaseAdapterMatchChildsBarLiveFixed adapter) {
		if (aggregateMatches != null) {
			// The rows are cleared only when the argument is non-null; a null list keeps the
			// existing rows.
			this.listIndicatores.clear();
			ListMatchDateSeparator separator = null;
			ListAggregateMatchIndicator aggregateIndicator = null;
			ListMatchIndicatorBarLiveFixed barIndicator = null;
			for (AggregateMatch aggregateMatch : aggregateMatches) {

				if (aggregateMatch.getMatch1() != null
						&& aggregateMatch.getMatch1().getDate() != null) {
					separator = new ListMatchDateSeparator(aggregateMatch
							.getMatch1().getDate().longValue(),
							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType());
					this.listIndicatores.add(separator);
				}
				if (aggregateMatch.getMatch1() != null) {
					barIndicator = new ListMatchIndicatorBarLiveFixed(
							competition, aggregateMatch.getMatch1(), adapter,
							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.Bar_LIVE.getType());
					this.listIndicatores.add(barIndicator);
					// A later bar with the same match id replaces the earlier entry in the map.
					mapBarIndicators.put(barIndicator.getMatch().getMatchId(),
							barIndicator);
				}
				if (aggregateMatch.getMatch2() != null
						&& aggregateMatch.getMatch2().getDate() != null) {
					separator = new ListMatchDateSeparator(aggregateMatch
							.getMatch2().getDate().longValue(),
							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType());
					this.listIndicatores.add(separator);
				}
				if (aggregateMatch.getMatch2() != null) {
					barIndicator = new ListMatchIndicatorBarLiveFixed(
							competition, aggregateMatch.getMatch2(), adapter,
							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.Bar_LIVE.getType());
					this.listIndicatores.add(barIndicator);
					mapBarIndicators.put(barIndicator.getMatch().getMatchId(),
							barIndicator);
				}
				// Added for every tie, even a tie with no legs.
				aggregateIndicator = new ListAggregateMatchIndicator(
						aggregateMatch,
						ExpandableAdapterCupCalendar.ExpandableCupCalendarType.AGGREGATE_SEPARATOR
								.getType());
				this.listIndicatores.add(aggregateIndicator);
				mapAggregateIndicators.put(aggregateIndicator.getTag(),
						aggregateIndicator);
			}
		}
	}

	/**
	 * Adds one bar per match and puts a date separator before the first dated match and before any
	 * match whose day differs from the previous match's day.
	 */
	public void setListMatchesNoAggregate(CompetitionSeason competition,
			List<Match> roundMatches, BaseAdapterMatchChildsBarLiveFixed adapter,
			Map<String, ListMatchIndicatorBarLiveFixed> mapBarIndicators) {
		if (roundMatches != null) {
			this.listIndicatores.clear();
			ListMatchDateSeparator separator = null;
			ListMatchIndicatorBarLiveFixed barIndicator = null;
			// Compares day, month and year only, in the default time zone, so matches on the same
			// day share one separator. For example, three matches with the first two on one day
			// and the third on the next give separator, bar, bar, separator, bar.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
			Match previousMatch = null;
			for (Match roundMatch : roundMatches) {
				// A separator is added before the first match and whenever the day changes
				if (roundMatch.getDate() != null && previousMatch == null) {
					separator = new ListMatchDateSeparator(roundMatch.getDate()
							.longValue(),
							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType());
					this.listIndicatores.add(separator);
				} else if (previousMatch != null && roundMatch.getDate() != null
						&& (previousMatch.getDate() == null || !sdf.format(
						previousMatch.getDate()).equalsIgnoreCase(
						sdf.format(roundMatch.getDate())))) {
					// Also reached when the previous match had no date, so the first dated match
					// after an undated one always opens a new separator.
					separator = new ListMatchDateSeparator(roundMatch.getDate()
							.longValue(),
							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType());
					this.listIndicatores.add(separator);
				}

				if (roundMatch != null) {
					barIndicator = new ListMatchIndicatorBarLiveFixed(
							competition, roundMatch, adapter,
							ExpandableAdapterCupCalendar.ExpandableCupCalendarType.Bar_LIVE.getType());
					this.listIndicatores.add(barIndicator);
					mapBarIndicators.put(barIndicator.getMatch().getMatchId(),
							barIndicator);
				}
				// Updated even for an undated match, and that is what triggers the separator rule
				// above.
				previousMatch = roundMatch;
			}
		}
	}

	public List<ListIndicator> getListIndicatores() {
		return listIndicatores;
	}

	public void setListIndicatores(List<ListIndicator> listIndicatores) {
		this.listIndicatores = listIndicatores;
	}

	public RoundGroup getRoundGroup() {
		return roundGroup;
	}

	public void setRoundGroup(RoundGroup roundGroup) {
		this.roundGroup = roundGroup;
	}

}
