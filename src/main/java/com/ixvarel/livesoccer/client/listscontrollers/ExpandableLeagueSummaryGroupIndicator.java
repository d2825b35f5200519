/*
 * Builds the rows of one league summary group. A group holds one of three contents: a single
 * classification table row, one player statistics row per player, or matches with date separators
 * between days. The table and statistics setters clear the group first. The match setter appends
 * instead, and it also puts each match row into the caller's map.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.core.compact.MatchdayComposition;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableLeagueSummaryGroupIndicator extends ExpandableListGroupIndicator {

	/**
	 * Rows in display order; getChildsList returns this list itself.
	 */
	private List<ListIndicator> listIndicators;

	public ExpandableLeagueSummaryGroupIndicator(int resIdString) {
		super(resIdString, true);
		listIndicators = new ArrayList<ListIndicator>();
	}

	public void setTableList(List<ClassificationTableElement> cteList) {
		if (cteList != null) {
			listIndicators.clear();
			// The whole table becomes a single row, so the group has exactly one child.
			listIndicators.add(new TableLayoutIndicator(cteList, ExpandableAdapterLeagueSummary.LeagueSummaryTypes.TYPE_LEAGUE_TABLE.getValue()));
		}
	}

	/**
	 * Replaces the rows with one statistics row per player; a null list leaves them unchanged.
	 */
	public void setLeagueStats(List<PlayerSeasonStatsElement> statsList,
			BaseExpandableListAdapter expandableListAdapter) {
		if (statsList != null) {
			listIndicators.clear();
			for (PlayerSeasonStatsElement player : statsList) {
				listIndicators.add(new ListPlayerStatisticsIndicator(player, ExpandableAdapterLeagueSummary.LeagueSummaryTypes.TYPE_LEAGUE_STATISTICS.getValue(), expandableListAdapter));
			}
		}
	}

	/**
	 * Does not clear existing rows, so it relies on being called once on a fresh group.
	 */
	public void setListMatches(CompetitionSeason competitionSeason,
			MatchdayComposition mc,
			BaseAdapterMatchChildsBarLiveFixed baseAdapterMatchChilds,
			Map<String, ListMatchIndicatorBarLiveFixed> listMatchObj) {
		// Only the day is kept, so two matches on the same date give equal strings and get no
		// separator between them.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
		Match lastMatch = null;

		for (Match m : mc.getListMatches()) {

			// A separator appears only between two dated matches on different days, or before the
			// first match if it is dated. A dated match after an undated one gets none.
			if (lastMatch != null && lastMatch.getDate() != null && m.getDate() != null && !sdf.format(lastMatch.getDate()).equalsIgnoreCase(sdf.format(m.getDate()))) {
				final ListMatchDateSeparator matchDateSeparator = new ListMatchDateSeparator(m.getDate().longValue(), ExpandableAdapterLeagueSummary.LeagueSummaryTypes.TYPE_DATE_SEPARATOR.getValue());
				listIndicators.add(matchDateSeparator);
			}
			else if(lastMatch == null && m.getDate() != null) {
				final ListMatchDateSeparator matchDateSeparator = new ListMatchDateSeparator(m.getDate().longValue(), ExpandableAdapterLeagueSummary.LeagueSummaryTypes.TYPE_DATE_SEPARATOR.getValue());
				listIndicators.add(matchDateSeparator);
			}

			final ListMatchIndicatorBarLiveFixed matchLeaguecalendarLiveBarIndicator = new ListMatchIndicatorBarLiveFixed(competitionSeason, m, baseAdapterMatchChilds, ExpandableAdapterLeagueSummary.LeagueSummaryTypes.TYPE_MATCH_BAR_LIVE.getValue());
			// The row is registered under its match id before it is added to the list; a repeated
			// id overwrites the earlier map entry.
			listMatchObj.put(m.getMatchId(), matchLeaguecalendarLiveBarIndicator);

			listIndicators.add(matchLeaguecalendarLiveBarIndicator);

			lastMatch = m;
		}
	}

	/**
	 * Looks up a child row by its index in the row list, despite the parameter name.
	 */
	public ListIndicator getChildItem(int groupPosition) {
		return listIndicators.get(groupPosition);
	}

	public List<ListIndicator> getChildsList() {
		return listIndicators;
	}
}
