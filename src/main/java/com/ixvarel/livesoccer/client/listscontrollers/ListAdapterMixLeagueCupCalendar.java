/*
 * Turns one round of a competition season into the flat row list behind a calendar list view. When
 * the round has aggregate matches, each one adds, in order, a date separator and a match row for
 * each of its two matches that exist, then an aggregate separator row. Otherwise each plain match
 * adds a date separator (when dated) and a match row. The caller's maps are filled with every
 * match row keyed by match id and every aggregate row keyed by its tag, so rows can be found later
 * without scanning the list. At most one live bar or video row is tracked at a time. It is
 * inserted and removed through BarLiveListsController, which edits the same row list.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.common.model.data.AggregateMatch;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListAdapterMixLeagueCupCalendar  extends BaseAdapter implements BaseAdapterMatchChildsBarLiveFixed {

	/**
	 * Used only when building row views: it is handed to each row's createLayout and backs the
	 * empty fallback View.
	 */
	private Context context;
	/**
	 * Rows in display order, mixing separators, match rows and any live bar row;
	 * BarLiveListsController inserts and removes rows in this same list.
	 */
	private List<ListIndicator> listIndicators;
	private RoundGroup roundGroup;
	/**
	 * The live bar row currently in the list, or null when none is shown.
	 */
	private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;
	
	/**
	 * Aggregate matches win: plain matches are used only when the aggregate list is null or empty,
	 * and if both are empty the adapter starts with no rows. The round must not be null, and the
	 * two maps are added to but never cleared here.
	 */
	public ListAdapterMixLeagueCupCalendar(Context mContext, CompetitionSeason competitionSeason, RoundGroup currentRound, Map<String, ListMatchIndicatorBarLiveFixed> listMatchIndicatorsSelectedMap, Map<String, ListAggregateMatchIndicator> listAggregateMatchIndicatorsMap) {
		this.context = mContext;
		listIndicators = new ArrayList<ListIndicator>();
		this.roundGroup = currentRound;
		if (roundGroup.getAggregateMatches() != null && !roundGroup.getAggregateMatches().isEmpty()) {
			setListAggregateMatches(roundGroup.getAggregateMatches(), listMatchIndicatorsSelectedMap, listAggregateMatchIndicatorsMap, this);
		} else if (roundGroup.getMatches() != null && !roundGroup.getMatches().isEmpty()) {
			setListMatchesNoAggregate(competitionSeason, roundGroup.getMatches(), this, listMatchIndicatorsSelectedMap);
		}
	}
	
	/**
	 * Replaces the rows but not the map entries; a null list leaves the current rows untouched.
	 * For an aggregate whose two matches both have dates, five rows result: date, match 1, date,
	 * match 2, aggregate separator. Match rows here get a null competition season, and each is
	 * given the adapter passed in.
	 */
	public void setListAggregateMatches(List<AggregateMatch> aggregateMatches, Map<String, ListMatchIndicatorBarLiveFixed> listMatchIndicatorsSelectedMap, Map<String, ListAggregateMatchIndicator> listAggregateMatchIndicatorsMap, BaseAdapterMatchChildsBarLiveFixed listAdapterMixLeagueCupCalendar) {
		if (aggregateMatches != null) {
			listIndicators.clear();
			for (AggregateMatch aggregateMatch : aggregateMatches) {
				if (aggregateMatch.getMatch1() != null && aggregateMatch.getMatch1().getDate() != null) {
					listIndicators.add(new ListMatchDateSeparator(aggregateMatch.getMatch1().getDate().longValue(), ListMixLeagueCupCalendarType.DATE_SEPARATOR.getType()));
				}
				if (aggregateMatch.getMatch1() != null) {
					ListMatchIndicatorBarLiveFixed listMatchIndicatorBarLive = null;
					listMatchIndicatorBarLive = new ListMatchIndicatorBarLiveFixed(null, aggregateMatch.getMatch1(), listAdapterMixLeagueCupCalendar, ListMixLeagueCupCalendarType.BAR_LIVE.getType());
					listIndicators.add(listMatchIndicatorBarLive);
					// Keyed by match id, so a second row with the same id replaces the first in
					// the map while both stay in the list.
					listMatchIndicatorsSelectedMap.put(listMatchIndicatorBarLive.getMatch().getMatchId(), listMatchIndicatorBarLive);
				}
				if (aggregateMatch.getMatch2() != null && aggregateMatch.getMatch2().getDate() != null) {
					listIndicators.add(new ListMatchDateSeparator(aggregateMatch.getMatch2().getDate().longValue(), ListMixLeagueCupCalendarType.DATE_SEPARATOR.getType()));
				}
				if (aggregateMatch.getMatch2() != null) {
					ListMatchIndicatorBarLiveFixed listMatchIndicatorBarLive = null;
					listMatchIndicatorBarLive = new ListMatchIndicatorBarLiveFixed(null, aggregateMatch.getMatch2(), listAdapterMixLeagueCupCalendar, ListMixLeagueCupCalendarType.BAR_LIVE.getType());
					listIndicators.add(listMatchIndicatorBarLive);
					listMatchIndicatorsSelectedMap.put(listMatchIndicatorBarLive.getMatch().getMatchId(), listMatchIndicatorBarLive);
				}
				// Added even when both matches are null, so every aggregate gets a separator row.
				ListAggregateMatchIndicator listAggregateMatchIndicator = new ListAggregateMatchIndicator(aggregateMatch, ListMixLeagueCupCalendarType.AGGREGATE_SEPARATOR.getType());
				listIndicators.add(listAggregateMatchIndicator);
				listAggregateMatchIndicatorsMap.put(listAggregateMatchIndicator.getTag(), listAggregateMatchIndicator);
			}
			
		}
	}
	
	/**
	 * Unlike the aggregate path, each match row receives the competition season. For three matches
	 * of which one has no date, five rows result.
	 */
	public void setListMatchesNoAggregate(CompetitionSeason competitionSeason, List<Match> matchesSelected, BaseAdapterMatchChildsBarLiveFixed listAdapterMixLeagueCupCalendar, Map<String, ListMatchIndicatorBarLiveFixed> listMatchIndicatorsSelectedMap) {
		if (matchesSelected != null) {
			listIndicators.clear();
			for (Match match : matchesSelected) {
				// Separators are not merged, so two matches on the same date each get their own
				// separator row.
				if (match.getDate() != null) {
					listIndicators.add(new ListMatchDateSeparator(match.getDate().longValue(),ListMixLeagueCupCalendarType.DATE_SEPARATOR.getType()));
				}
				if (match != null) {
					ListMatchIndicatorBarLiveFixed listMatchIndicatorBarLive = null;
					listMatchIndicatorBarLive = new ListMatchIndicatorBarLiveFixed(competitionSeason, match, listAdapterMixLeagueCupCalendar, ListMixLeagueCupCalendarType.BAR_LIVE.getType());
					listIndicators.add(listMatchIndicatorBarLive);
					listMatchIndicatorsSelectedMap.put(listMatchIndicatorBarLive.getMatch().getMatchId(), listMatchIndicatorBarLive);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return listIndicators.size();
	}

	@Override
	public ListIndicator getItem(int position) {
		if (listIndicators != null && (position) < listIndicators.size()) {
			return listIndicators.get(position);
		} else if (listIndicators != null && listIndicators.size() > 0) {
			return listIndicators.get(listIndicators.size() - 1);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListIndicator indicator = getItem(position);
		if (indicator != null) {
			// Row types decide their own layout and may reuse convertView; when no row exists, a
			// recycled or blank view is returned so the list never gets null.
			return indicator.createLayout(context, convertView, -1, position);
		} else if (convertView != null){
			return convertView;
		}
		return new View(context);
	}

	@Override
	public int getItemViewType(int position) {
		// The row's type must be below getViewTypeCount, because Android uses it as an index into
		// its recycled view pools.
		ListIndicator indicator = getItem(position);
		return indicator.getType();
	}

	@Override
	public int getViewTypeCount() {
		// Eight view types, one more than the largest fixed row type NO_DATA_AVAILABLE (7).
		return ListMixLeagueCupCalendarType.COUNT.getType();
	}

	/**
	 * @return the roundGroup
	 */
	public RoundGroup getRoundGroup() {
		return roundGroup;
	}

	/**
	 * @param roundGroup the roundGroup to set
	 */
	public void setRoundGroup(RoundGroup roundGroup) {
		// Only swaps the reference; the rows built from the previous round stay until a set method
		// rebuilds them.
		this.roundGroup = roundGroup;
	}
	
	/**
	 *  Refresh the controller
	 */
	@Override
	public void refreshView() {
		notifyDataSetChanged();
	}

	/**
	 * Row type ids for this list. The first four reuse MatchIndicatorType values, and COUNT is the
	 * number of types rather than a row type.
	 */
	public enum ListMixLeagueCupCalendarType {
		FIXTURE(MatchIndicatorType.FIXTURE.getType()),
		PLAYING(MatchIndicatorType.PLAYING.getType()),
		PLAYED(MatchIndicatorType.PLAYED.getType()),
		OTHER(MatchIndicatorType.OTHER.getType()),
		BAR_LIVE(4),
		DATE_SEPARATOR(5),
		AGGREGATE_SEPARATOR(6),
		NO_DATA_AVAILABLE(7),
		COUNT(8);
		
		private int type;
		
		ListMixLeagueCupCalendarType(int type) {
			this.type = type;
		}

		/**
		 * @return the type
		 */
		public int getType() {
			return type;
		}

		/**
		 * @param type
		 *            the type to set
		 */
		public void setType(int type) {
			// Enum constants are shared across the whole process, so changing a value here changes
			// it for every adapter that reads it.
			this.type = type;
		}
	}

	@Override
	public void addBarLive(ListBarLiveOrVideoIndicator listBarLiveIndicator, int position, int positionInList) {
		if (BarLiveListsController.addBarLive(listBarLiveIndicator, positionInList, listIndicators, listBarLiveOrVideoIndicator, listIndicators)) {
			listBarLiveOrVideoIndicator = listBarLiveIndicator;
			notifyDataSetChanged();
		} else if (listBarLiveOrVideoIndicator != null) {
			removeBarLive(listBarLiveOrVideoIndicator, position, positionInList);
		}
	}

	@Override
	public void removeBarLive(ListBarLiveOrVideoIndicator listBarLiveIndicator, int position, int positionInList) {
		if (BarLiveListsController.removeBarLive(listBarLiveIndicator, listIndicators)) {
			notifyDataSetChanged();
		}
		// Cleared even when the controller removed nothing, so the adapter always forgets the bar
		// after this call; the list refreshes only when a row was actually removed.
		listBarLiveOrVideoIndicator = null;
	}
}
