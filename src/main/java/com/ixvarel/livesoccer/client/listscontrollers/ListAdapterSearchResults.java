/*
 * Builds the rows of a search results list. An optional live matches section has a header and one
 * match row per match, and each later section has a header and search items. With several
 * sections, each shows at most MAX_RESULTS_VISIBLE items; a single section shows all of them.
 * setSearchResultCompact rebuilds the list from one section in full. Match rows are returned in a
 * map keyed by match id for later lookup. A single live bar row can be inserted or removed through
 * BarLiveListsController, as in the other match lists.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.compact.SearchResultsCompact;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAdapterSearchResults extends BaseAdapter implements BaseAdapterMatchChildsBarLiveFixed {
	/**
	 * Cap on items per section, applied only when there is more than one section.
	 */
	public static final int MAX_RESULTS_VISIBLE = 5;
	private Context context;
	/**
	 * Read by addSearchValueIndicator when building each item, so it must be set before items are
	 * added.
	 */
	private String searchText;
	private List<ListIndicator> listIndicatores;
	private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;
	private SearchValue.Type isFilteringByType;

	public ListAdapterSearchResults(Context mContext) {
		this.context = mContext;
		this.listIndicatores = new ArrayList<ListIndicator>();
		this.searchText = "";
		isFilteringByType = null;
	}

	/**
	 * Returns a new map each call. Sections with 8 and 3 values give a header plus 5 items, then a
	 * header plus 3; a single section with 8 values shows all 8. The section list must not be
	 * null, but a null or empty match list just skips the live section.
	 */
	public Map<String, ListMatchIndicatorBarLiveFixed> setListSearchResults(CompetitionSeason competitionSeason, List<Match> listMatches, List<SearchResultsCompact> listSearchResultsCompact, String searchText) {
		if (getListIndicatores() == null) {
			this.listIndicatores = new ArrayList<ListIndicator>();
		} else {
			getListIndicatores().clear();
		}
		Map<String, ListMatchIndicatorBarLiveFixed> listMatchIndicatorsSelectedMap = new HashMap<String, ListMatchIndicatorBarLiveFixed>();
		// Set before any item is built, since addSearchValueIndicator passes this field to each
		// item.
		this.searchText = searchText;
		if(listMatches != null && !listMatches.isEmpty()){
			getListIndicatores().add(new ListSearchSeparatorIndicator(R.drawable.live_matches_icon_search_results, R.string.search_separator_title_livematches));
			for (Match match : listMatches) {
				ListMatchIndicatorBarLiveFixed listMatchIndicatorBarLive = new ListMatchIndicatorBarLiveFixed(competitionSeason, match, this, ListSearchTypes.BAR_LIVE.getValue());
				getListIndicatores().add(listMatchIndicatorBarLive);	
				listMatchIndicatorsSelectedMap.put(match.getMatchId(), listMatchIndicatorBarLive);
			}
		}
		for (SearchResultsCompact searhResult : listSearchResultsCompact) {
			if (searhResult.getListSearchResults() != null && !searhResult.getListSearchResults().isEmpty()) {
				// The last argument is true when more than one section is shown.
				getListIndicatores().add(new ListSearchSeparatorIndicator(searhResult, searchText, listSearchResultsCompact.size() > 1));
				int index = 0;
				for (SearchValue searchValue : searhResult.getListSearchResults()) {
					// index counts only items added; the break stops the section once the cap is
					// reached.
					if (index < MAX_RESULTS_VISIBLE || listSearchResultsCompact.size() == 1) {
						addSearchValueIndicator(searchValue);
						index++;
					} else {
						break;
					}
				}
			}
		}
		notifyDataSetChanged();
		return listMatchIndicatorsSelectedMap;
	}

	/**
	 * A null search text still clears the list and refreshes, leaving it empty. Otherwise the
	 * section's items are all added without the cap, under a header built with false.
	 */
	public void setSearchResultCompact(SearchResultsCompact searhResult, String searchText) {
		if (getListIndicatores() == null) {
			this.listIndicatores = new ArrayList<ListIndicator>();
		} else {
			getListIndicatores().clear();
		}
		this.searchText = searchText;
		if (searchText != null) {
			if (searhResult.getListSearchResults() != null && !searhResult.getListSearchResults().isEmpty()) {
				getListIndicatores().add(new ListSearchSeparatorIndicator(searhResult, searchText, false));
				for (SearchValue searchValue : searhResult.getListSearchResults()) {
					addSearchValueIndicator(searchValue);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds the list item that matches the type of the given search value.
	 */
	public void addSearchValueIndicator(SearchValue searchValue) {
		// PERSON uses the base item class; any other type adds no row at all.
		ListSearchItemIndicator item = null;
		switch (searchValue.getType()) {
		case TEAM:
			item = new ListSearchTeamItem(this, searchValue, searchText);
			break;
		case PERSON:
			item = new ListSearchItemIndicator(this, searchValue, searchText);
			break;
		case COMPETITION:
			item = new ListSearchCompetitionItem(this, searchValue, searchText);
			break;
		case AREA:
			item = new ListSearchAreaItem(this, searchValue, searchText);
			break;
		default:
			break;
		}
		if (item != null) {
			listIndicatores.add(item);
		}
	}

	@Override
	public int getCount() {
		if (getListIndicatores() != null) {
			return getListIndicatores().size();
		}
		return 0;
	}

	@Override
	public ListIndicator getItem(int position) {
		// Positions past the end return null here, unlike the calendar adapter, which returns its
		// last row.
		if (getListIndicatores() != null && position < getListIndicatores().size()) {
			return ((ListIndicator) getListIndicatores().get(position));
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListIndicator indicator = getItem(position);
		if (indicator != null) {
			return indicator.createLayout(context, convertView, -1, position);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		ListIndicator indicator = getItem(position);
		// The row's type must be below TYPES_COUNT, since Android indexes its view pools by it.
		return indicator.getType();
	}

	@Override
	public int getViewTypeCount() {
		// Ten view types, one more than the largest fixed type TYPES_COMPETITION (9).
		return ListSearchTypes.TYPES_COUNT.getValue();
	}

	/**
	 * Row type ids for the search list. The first four reuse MatchIndicatorType values, and
	 * TYPES_COUNT is the number of types rather than a row type.
	 */
	public enum ListSearchTypes {
		FIXTURE(MatchIndicatorType.FIXTURE.getType()), PLAYING(MatchIndicatorType.PLAYING.getType()), PLAYED(MatchIndicatorType.PLAYED.getType()), OTHER(MatchIndicatorType.OTHER.getType()), BAR_LIVE(4), TYPE_SEPARATOR_CONTENT(5), TYPE_PERSON(6), TYPE_TEAM(7), TYPES_COUNTRY(8), TYPES_COMPETITION(9), TYPES_COUNT(10);

		private int value;

		ListSearchTypes(int value) {
			this.value = value;
		}

		/**
		 * @return the value
		 */
		public int getValue() {
			return value;
		}

		/**
		 * @param value
		 *            the value to set
		 */
		public void setValue(int value) {
			this.value = value;
		}
	}

	public synchronized List<ListIndicator> getListIndicatores() {
		return listIndicatores;
	}

	@Override
	public void refreshView() {
		notifyDataSetChanged();
	}

	@Override
	public void addBarLive(ListBarLiveOrVideoIndicator listBarLiveIndicator, int position, int positionInList) {
		if (BarLiveListsController.addBarLive(listBarLiveIndicator, positionInList, listIndicatores, listBarLiveOrVideoIndicator, listIndicatores)) {
			listBarLiveOrVideoIndicator = listBarLiveIndicator;
			notifyDataSetChanged();
		} else if (listBarLiveOrVideoIndicator != null) {
			removeBarLive(listBarLiveOrVideoIndicator, position, positionInList);
		}
	}

	@Override
	public void removeBarLive(ListBarLiveOrVideoIndicator listBarLiveIndicator, int position, int positionInList) {
		if (BarLiveListsController.removeBarLive(listBarLiveIndicator, listIndicatores)) {
			notifyDataSetChanged();
		}
		// Forgotten even if the controller removed nothing, so a later add starts with no tracked
		// bar.
		listBarLiveOrVideoIndicator = null;
	}

}
