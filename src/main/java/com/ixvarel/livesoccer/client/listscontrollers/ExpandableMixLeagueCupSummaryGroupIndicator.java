/*
 * Holds the child rows of one expandable section on a mixed league-and-cup summary screen. The
 * caller picks one set method to fill it: grouped matches, two-leg aggregate ties, ungrouped
 * matches or player statistics. Every set method except the empty-list case of
 * setListMatchesGroups clears and rebuilds the same list, so the last call decides what the
 * section shows. The match methods register each live bar in a caller's map keyed by match id, and
 * the aggregate method registers each tie row by its tag, so later updates can reach the right
 * row.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.common.model.data.AggregateMatch;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableMixLeagueCupSummaryGroupIndicator extends ExpandableListGroupIndicator  {

	/**
	 * Shared output of every set method; getListIndicatores returns it directly.
	 */
	private List<ListIndicator> listIndicatores = new ArrayList<ListIndicator>();

	public ExpandableMixLeagueCupSummaryGroupIndicator(String title) {
		super(title,true);
	}

	public ExpandableMixLeagueCupSummaryGroupIndicator(int title) {
		super(title,true);
	}

	/**
	 * Set matches from summary
	 * @param listMatches
	 * @param mapMatches
	 */
	public void setListMatchesGroups(CompetitionSeason competitionSeason, List<Match> listMatches, Map<String, ListMatchIndicatorBarLiveFixed> mapMatches, BaseAdapterMatchChildsBarLiveFixed adapterMatches,
									 Map<String, RoundGroup> mapRoundGroups) {

		// A change to a known group id opens a group separator and resets date tracking, so each
		// group starts with its own date separator.
		if(listMatches != null && !listMatches.isEmpty()) {
			String currentGroupId = "-1";
			ListIndicator baseListMatchIndicator;
			listIndicatores.clear();
			Match prevMatch = null;
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
			for (Match match : listMatches) {
				// The null check keeps ungrouped matches from opening a separator; they stay under
				// whichever group came before.
				if(match.getGroupId()!= null
						&& !currentGroupId.equalsIgnoreCase(match.getGroupId())
						&& mapRoundGroups.containsKey(match.getGroupId())){
					currentGroupId = match.getGroupId();
					listIndicatores.add(new ListMixLeagueCupGroupSeparator(mapRoundGroups.get(currentGroupId).getGroupName(), ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.GROUP_SEPARATOR.getType()));
					prevMatch = null;
				}

				// Add separator
				if (match.getDate() != null && prevMatch == null) {
					listIndicatores.add(new ListMatchDateSeparator(match.getDate(), ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType()));
				} else if (prevMatch != null && prevMatch.getDate() != null && match.getDate() != null) {
					if (!dateFormat.format(prevMatch.getDate()).equalsIgnoreCase(dateFormat.format(match.getDate()))) {
						listIndicatores.add(new ListMatchDateSeparator(match.getDate(), ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType()));
					}
				}
				prevMatch = match;

				ListMatchIndicatorBarLiveFixed listMatchBar = new ListMatchIndicatorBarLiveFixed(competitionSeason, match, adapterMatches, ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.BAR_LIVE.getType());
				// A repeated match id overwrites the earlier map entry; both bars remain in the
				// list.
				mapMatches.put(match.getMatchId(), listMatchBar);
				baseListMatchIndicator = listMatchBar;
				listIndicatores.add(baseListMatchIndicator);
			}
		}else if(listIndicatores.isEmpty()){
			listIndicatores.add(new ListNoDataIndicator(NoDataAvailableType.GENERIC, ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.NO_DATA_AVAILABLE.getType()));
		}
	}


	public void setListAggregateMatches(CompetitionSeason competitionSeason, List<AggregateMatch> listMatches, Map<String, ListMatchIndicatorBarLiveFixed> mapMatches, Map<String, ListAggregateMatchIndicator> mapAggregateMatches, BaseAdapterMatchChildsBarLiveFixed adapterMatches) {
		// For each tie, each present leg gets its own date separator with no same-day merging,
		// then its bar, and the tie row closes the block. A tie with both legs dated yields five
		// rows.
		if(listMatches != null) {
			listIndicatores.clear();
			ListMatchIndicatorBarLiveFixed listMatchBar;
			for(AggregateMatch aggregateMatch : listMatches) {
				if(aggregateMatch.getMatch1() != null && aggregateMatch.getMatch1().getDate() != null) {
					listIndicatores.add(new ListMatchDateSeparator(aggregateMatch.getMatch1().getDate(), ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.DATE_SEPARATOR.getType()));
				}
				if(aggregateMatch.getMatch1() != null) {
					listMatchBar = new ListMatchIndicatorBarLiveFixed(competitionSeason, aggregateMatch.getMatch1(), adapterMatches, ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.BAR_LIVE.getType());
					listIndicatores.add(listMatchBar);
					mapMatches.put(listMatchBar.getMatch().getMatchId(), listMatchBar);
				}
				if(aggregateMatch.getMatch2() != null && aggregateMatch.getMatch2().getDate() != null) {
					listIndicatores.add(new ListMatchDateSeparator(aggregateMatch.getMatch2().getDate(), ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.DATE_SEPARATOR.getType()));
				}
				if(aggregateMatch.getMatch2() != null) {
					listMatchBar = new ListMatchIndicatorBarLiveFixed(competitionSeason, aggregateMatch.getMatch2(), adapterMatches, ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.BAR_LIVE.getType());
					listIndicatores.add(listMatchBar);
					mapMatches.put(listMatchBar.getMatch().getMatchId(), listMatchBar);
				}

				ListAggregateMatchIndicator listAggrgateMatch = new ListAggregateMatchIndicator(aggregateMatch, ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.AGGREGATE_SEPARATOR.getType());
				listIndicatores.add(listAggrgateMatch);
				// Keyed by the row's own tag, so two ties with equal tags leave only the later one
				// in the map.
				mapAggregateMatches.put(listAggrgateMatch.getTag(), listAggrgateMatch);

			}
		}
	}


	/**
	 * Undated matches get a bar but no separator and do not update prevMatch, so the next dated
	 * match is compared with the last dated one.
	 */
	public void setListMatchesNoAggregate(CompetitionSeason competitionSeason, List<Match> listMatches, BaseAdapterMatchChildsBarLiveFixed adapterMatches, Map<String, ListMatchIndicatorBarLiveFixed> mapMatches) {
		if(listMatches != null) {
			listIndicatores.clear();
			Match prevMatch = null;
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
			for(Match match : listMatches) {
				if (match.getDate() != null) {

					if (match.getDate() != null && prevMatch == null) {
						listIndicatores.add(new ListMatchDateSeparator(match.getDate(), ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.DATE_SEPARATOR.getType()));
					}else if (prevMatch != null) {
						// prevMatch is only ever set to a dated match, so formatting its date here
						// never meets null.
						if (!dateFormat.format(prevMatch.getDate()).equalsIgnoreCase(dateFormat.format(match.getDate()))) {
							listIndicatores.add(new ListMatchDateSeparator(match.getDate(), ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.DATE_SEPARATOR.getType()));
						}
					}
					prevMatch = match;

					ListMatchIndicatorBarLiveFixed listMatchBar;
					if (match != null) {
						listMatchBar = new ListMatchIndicatorBarLiveFixed(competitionSeason, match, adapterMatches, ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.BAR_LIVE.getType());
						listIndicatores.add(listMatchBar);
						mapMatches.put(listMatchBar.getMatch().getMatchId(), listMatchBar);
					}
				}else{
					ListMatchIndicatorBarLiveFixed listMatchBar = new ListMatchIndicatorBarLiveFixed(competitionSeason, match, adapterMatches, ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.BAR_LIVE.getType());
					listIndicatores.add(listMatchBar);
					mapMatches.put(listMatchBar.getMatch().getMatchId(), listMatchBar);
				}
			}
		}
	}

	/**
	 * A null list keeps the current rows; otherwise there is one statistics row per element, each
	 * holding the given adapter.
	 */
	public void setCompetitionStats(List<PlayerSeasonStatsElement> listStats, BaseExpandableListAdapter adapter) {
		if(listStats != null) {
			listIndicatores.clear();
			for(PlayerSeasonStatsElement stats : listStats) {
				listIndicatores.add(new ListPlayerStatisticsIndicator(stats, ExpandableAdapterMixLeagueCupSummary.ExpandableMixLeagueCupSummaryType.PLAYER_STATS.getType(), adapter));
			}
		}
	}

	public List<ListIndicator> getListIndicatores() {
		return listIndicatores;
	}
	public void setListIndicatores(List<ListIndicator> listIndicatores) {
		this.listIndicatores = listIndicatores;
	}


}
