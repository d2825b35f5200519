/*
 * Holds the rows of one league matchday group: each match as a live/fixed bar, with a date
 * separator before each new calendar day. The constructor takes the adapter and a shared match
 * map. setMatchdayComposition then turns the matchday's matches into rows and puts each match row
 * into that map under its match id.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.compact.MatchdayComposition;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableLeagueCalendarGroupIndicator extends ExpandableListGroupIndicator {

	/**
	 * Rows in display order; both getters return this same list, not a copy.
	 */
	private List<ListIndicator> listIndicators;
	private MatchdayComposition matchdayComposition;
	private int matchdayNum;
	private BaseAdapterMatchChildsBarLiveFixed baseAdapterMatchChilds;

	/**
	 * This map belongs to the caller and may be shared with other groups; rows are only added to
	 * it here, never removed.
	 */
	private Map<String, ListMatchIndicatorBarLiveFixed> mapMatches;
	
	public ExpandableLeagueCalendarGroupIndicator(
			String textTitle,
			int matchdayNum,
			BaseAdapterMatchChildsBarLiveFixed baseAdapterMatchChilds,
			Map<String, ListMatchIndicatorBarLiveFixed> mapMatches) {
		super(textTitle, true);

		this.matchdayNum = matchdayNum;
		this.baseAdapterMatchChilds = baseAdapterMatchChilds;
		this.mapMatches = mapMatches;
		this.listIndicators = new ArrayList<ListIndicator>();
	}

	/**
	 * Returns the child row at the given index of the row list, despite the parameter name.
	 */
	public ListIndicator getChildItem(int groupPosition) {
		return listIndicators.get(groupPosition);
	}

	public List<ListIndicator> getChildsList() {
		return listIndicators;
	}

	public List<ListIndicator> getListIndicators() {
		return listIndicators;
	}

	public void setListIndicators(List<ListIndicator> listIndicators) {
		this.listIndicators = listIndicators;
	}

	public MatchdayComposition getMatchdayComposition() {
		return matchdayComposition;
	}

	public int getMatchdayNum() {
		return matchdayNum;
	}

	public void setMatchdayNum(int matchdayNum) {
		this.matchdayNum = matchdayNum;
	}

	/**
	 * Rows are appended to whatever the list already holds, so calling this twice shows each match
	 * twice.
	 */
	public void setMatchdayComposition(CompetitionSeason competitionSeason, MatchdayComposition matchdayComposition) {

		this.matchdayComposition = matchdayComposition;
		ListMatchDateSeparator match;

		// With the yyyyMMdd pattern, dates compare by calendar day only: matches at 13:00 and
		// 20:00 on the same day give equal strings and share one separator.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Match lastMatch = null;
		for (Match m : matchdayComposition.getListMatches()) {

			// If the previous match has no date, no separator is added here, so a dated match
			// after an undated one joins the previous block.
			if (lastMatch != null && lastMatch.getDate() != null && m.getDate() != null && !sdf.format(lastMatch.getDate()).equalsIgnoreCase(sdf.format(m.getDate()))) {
				match = new ListMatchDateSeparator(m.getDate().longValue(),
						ExpandableAdapterLeagueCalendar.ExpandableLeagueCalendarType.DATE_SEPARATOR.getType());
				listIndicators.add(match);

			}
			else if(lastMatch == null && m.getDate() != null) {
				match = new ListMatchDateSeparator(m.getDate().longValue(),
						ExpandableAdapterLeagueCalendar.ExpandableLeagueCalendarType.DATE_SEPARATOR.getType());
				listIndicators.add(match);

			}

			final ListMatchIndicatorBarLiveFixed matchIndicator = new ListMatchIndicatorBarLiveFixed(competitionSeason, m, baseAdapterMatchChilds, ExpandableAdapterLeagueCalendar.ExpandableLeagueCalendarType.BAR_LIVE.getType());
			listIndicators.add(matchIndicator);
			// Because the map key is the match id, a match that appears again replaces its earlier
			// row in the map.
			mapMatches.put(m.getMatchId(), matchIndicator);

			lastMatch = m;
		}
	}


}
