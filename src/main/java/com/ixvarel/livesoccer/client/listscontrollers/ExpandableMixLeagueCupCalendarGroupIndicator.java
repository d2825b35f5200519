/*
 * Builds the child rows of one matchday in a calendar that mixes league groups and cup rounds.
 * setListMatches walks the matches in order and inserts a group separator each time a match enters
 * a known group. It adds a date separator whenever the calendar day changes, then a live bar for
 * the match. Each bar also goes into the caller's map keyed by match id, so later updates can find
 * it. With no group map, setListMatches hands off to setListMatchesWithoutGroups, which does the
 * same without group separators.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.enums.CalendarCurrentType;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableMixLeagueCupCalendarGroupIndicator extends ExpandableListGroupIndicator  {


	/**
	 * Group id to group, supplied by the constructor; a null or empty map switches setListMatches
	 * to the ungrouped path.
	 */
	private Map<String, RoundGroup> mapGroups = new HashMap<>();
	/**
	 * Child rows in display order; both set methods clear and refill this list in place.
	 */
	private List<ListIndicator> listIndicators = new ArrayList<>();
	private int matchday;
	public ExpandableMixLeagueCupCalendarGroupIndicator(String title, int matchday, Map<String, RoundGroup> mapGroups, CalendarCurrentType state) {
		super(title,true);
		this.mapGroups = mapGroups;
		this.matchday = matchday;
	}

	/**
	 * Set matches with groups
	 * @param listMatches
	 * @param mapMatches
	 */
	public void setListMatches(CompetitionSeason competitionSeason, List<Match> listMatches, Map<String, ListMatchIndicatorBarLiveFixed> mapMatches, BaseAdapterMatchChildsBarLiveFixed adapterMatchChilds) {
		if(mapGroups == null || mapGroups.isEmpty()){
			//Adapter without groups
			setListMatchesWithoutGroups(competitionSeason, listMatches, adapterMatchChilds, mapMatches);
		}else {
			if (listMatches != null && !listMatches.isEmpty()) {
				// -1 only seeds the comparison, so the first match in a known group opens a group
				// separator.
				String currentGroupId = "-1";
				ListIndicator baseListMatchIndicator = null;
				// Clearing happens only for a non-empty list; a null or empty list is handled by
				// the branch at the bottom.
				listIndicators.clear();
				Match prevMatch = null;
				// Formatting to day, month and year compares calendar days only, so matches at
				// 15:00 and 20:00 on the same day share one separator.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
				for (Match match : listMatches) {
					// A match whose group is missing from the map gets no separator and stays
					// under the current group. Resetting prevMatch makes a new group open with a
					// date separator even when it starts on the same day the previous group ended.
					if(!currentGroupId.equalsIgnoreCase(match.getGroupId()) && this.mapGroups.containsKey(match.getGroupId())){
						currentGroupId = match.getGroupId();
						listIndicators.add(new ListMixLeagueCupGroupSeparator(this.mapGroups.get(currentGroupId).getGroupName(), ExpandableAdapterMixLeageCupCalendar.ExpandableMixLeagueCupCalendarType.GROUP_SEPARATOR.getType()));
						prevMatch = null;
					}

					if (match.getDate() != null && prevMatch == null) {
						listIndicators.add(new ListMatchDateSeparator(match.getDate(), ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType()));
					} else if (prevMatch != null && prevMatch.getDate() != null && match.getDate() != null) {
						if (!dateFormat.format(prevMatch.getDate()).equalsIgnoreCase(dateFormat.format(match.getDate()))) {
							listIndicators.add(new ListMatchDateSeparator(match.getDate(), ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType()));
						}
					}

					ListMatchIndicatorBarLiveFixed listMatchBar = new ListMatchIndicatorBarLiveFixed(competitionSeason, match,
							adapterMatchChilds, ExpandableAdapterMixLeageCupCalendar.ExpandableMixLeagueCupCalendarType.BAR_LIVE.getType());
					// A repeated match id replaces the earlier entry in the caller's map, while
					// both bars stay in the list.
					mapMatches.put(match.getMatchId(), listMatchBar);
					baseListMatchIndicator = listMatchBar;
					prevMatch = match;
					listIndicators.add(baseListMatchIndicator);
				}
			}else if(listIndicators.isEmpty()){
				listIndicators.add(new ListNoDataIndicator(NoDataAvailableType.NO_MATCHES, ExpandableAdapterMixLeageCupCalendar.ExpandableMixLeagueCupCalendarType.NO_DATA_AVAILABLE.getType()));
			}
		}
	}

	/**
	 * Set matches without groups
	 * @param listMatches
	 * @param mapMatches
	 */
	public void setListMatchesWithoutGroups(CompetitionSeason competitionSeason, List<Match> listMatches, BaseAdapterMatchChildsBarLiveFixed adapterMatchChilds, Map<String, ListMatchIndicatorBarLiveFixed> mapMatches) {
		// A null list leaves the current rows; an empty one clears them and adds no no-data row.
		if (listMatches != null) {
			ListIndicator baseListMatchIndicator;
			listIndicators.clear();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
			Match prevMatch = null;
			for (Match match : listMatches) {

				if (match.getDate() != null && prevMatch == null) {
					listIndicators.add(new ListMatchDateSeparator(match.getDate(), ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType()));
				} else if (prevMatch != null && prevMatch.getDate() != null && match.getDate() != null) {
					if (!dateFormat.format(prevMatch.getDate()).equalsIgnoreCase(dateFormat.format(match.getDate()))) {
						listIndicators.add(new ListMatchDateSeparator(match.getDate(), ExpandableAdapterCupCalendar.ExpandableCupCalendarType.DATE_SEPARATOR.getType()));
					}
				}
				prevMatch = match;

				if (match != null) {

					ListMatchIndicatorBarLiveFixed listMatch = new ListMatchIndicatorBarLiveFixed(competitionSeason, match,
							adapterMatchChilds, ExpandableAdapterMixLeageCupCalendar.ExpandableMixLeagueCupCalendarType.BAR_LIVE.getType());
					baseListMatchIndicator = listMatch;
					listIndicators.add(baseListMatchIndicator);
					mapMatches.put(listMatch.getMatch().getMatchId(), listMatch);
				}
			}
		}
	}

	/**
	 * Returns the field itself, so changes the caller makes show up in this group.
	 */
	public List<ListIndicator> getListIndicators() {
		return listIndicators;
	}
	/**
	 * The next set call clears and refills the list given here.
	 */
	public void setListIndicators(List<ListIndicator> listIndicators) {
		this.listIndicators = listIndicators;
	}

	public int getMatchday() {
		return matchday;
	}

	public void setMatchday(int matchday) {
		this.matchday = matchday;
	}
}
