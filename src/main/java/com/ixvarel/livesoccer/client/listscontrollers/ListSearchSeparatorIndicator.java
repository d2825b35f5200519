/*
 * Header row that starts each group of search results, or a fixed titled header. With a
 * SearchResultsCompact, the icon and title come from the result type. If the item is clickable and
 * the group has more than five results, the row shows the count and a "see more" area, and a tap
 * opens the filtered search screen with the type, the search text and the compact results. Built
 * from resource ids instead, it shows that icon and title and never reacts to taps. Every call
 * sets visibility, background and clickability again, so a recycled separator view never keeps
 * another header's state.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.SearchFilteredActivity;
import com.ixvarel.livesoccer.client.core.compact.SearchResultsCompact;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class ListSearchSeparatorIndicator implements ListIndicator {

	private SearchResultsCompact searchResultsCompact;
	private String searchText;
	private boolean clickable;
	/**
	 * Both fields are read only when searchResultsCompact is null, which is how the second
	 * constructor leaves it.
	 */
	private int resDrawable;
	private int resTitle;

	public ListSearchSeparatorIndicator(SearchResultsCompact searchResultsCompact, String searchText, boolean clickable) {
		super();
		this.searchResultsCompact = searchResultsCompact;
		this.searchText = searchText;
		this.clickable = clickable;
	}
	
	/**
	 * Static header: with clickable false, neither the count nor the see-more area nor the tap
	 * handler is ever enabled.
	 */
	public ListSearchSeparatorIndicator(int resDrawable, int resTitle) {
		this.resDrawable = resDrawable;
		this.resTitle = resTitle;
		this.searchResultsCompact = null;
		this.clickable = false;
	}

	@Override
	public ViewGroup createLayout(final Context context, View view, int position, int type) {
		if (view == null) {
			view = LayoutInflaterUtil.layoutInflater(context, R.layout.search_separator_indicator);
		}
		
		if (searchResultsCompact != null) {
			((ImageView) view.findViewById(R.id.ivSearchSeparatorLeftIcon)).setImageResource(getResIdIcon());
			((TextView) view.findViewById(R.id.tvSearchSeparatorTitleType)).setText(getResIdTitle());
			View layoutSeeMore = view.findViewById(R.id.layoutSearchSeparatorSeeMore);
			TextView tvSeparatorResults = ((TextView) view.findViewById(R.id.tvSearchSeparatorResults));
			// The count must exceed five: 6 results show "(6)" and the see-more area, while
			// exactly 5 hide both.
			if (clickable && searchResultsCompact.getResultsCount() > 5) {
				tvSeparatorResults.setVisibility(View.VISIBLE);
				tvSeparatorResults.setText("(" + searchResultsCompact.getResultsCount() + ")");
				layoutSeeMore.setVisibility(View.VISIBLE);
			} else {
				tvSeparatorResults.setVisibility(View.GONE);
				layoutSeeMore.setVisibility(View.GONE);
			}
		} else {
			((ImageView) view.findViewById(R.id.ivSearchSeparatorLeftIcon)).setImageResource(resDrawable);
			((TextView) view.findViewById(R.id.tvSearchSeparatorTitleType)).setText(resTitle);
			View layoutSeeMore = view.findViewById(R.id.layoutSearchSeparatorSeeMore);
			TextView tvSeparatorResults = ((TextView) view.findViewById(R.id.tvSearchSeparatorResults));
			tvSeparatorResults.setVisibility(View.GONE);
			layoutSeeMore.setVisibility(View.GONE);
		}

		View layoutSeePlayerSeparatorContent = view.findViewById(R.id.layoutListLeagueSeparatorContent);
		// The same test as above, repeated for the tap target. For a static header clickable is
		// false, so the && stops before it dereferences the null searchResultsCompact.
		if (clickable && searchResultsCompact.getResultsCount() > 5) {
			layoutSeePlayerSeparatorContent.setClickable(true);
			// The background is set in both branches because a recycled view may still carry the
			// other background.
			view.findViewById(R.id.layoutListLeagueSeparatorContent).setBackgroundResource(R.drawable.bg_competition_item_selector);
			layoutSeePlayerSeparatorContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent goToLastSearchFilteredIntent = new Intent(context, SearchFilteredActivity.class);
					// The filtered screen gets the result type, the original query and the compact
					// object itself, which therefore has to fit into an Intent extra.
					goToLastSearchFilteredIntent.putExtra("EXTRA_FILTER_TYPE", searchResultsCompact.getType());
					goToLastSearchFilteredIntent.putExtra("EXTRA_LAST_SEARCH", searchText);
					goToLastSearchFilteredIntent.putExtra("EXTRA_SEARCH_RESULT_COMPACT", searchResultsCompact);
					context.startActivity(goToLastSearchFilteredIntent);
				}
			});
		} else {
			view.findViewById(R.id.layoutListLeagueSeparatorContent).setBackgroundResource(R.drawable.bg_search_separator_unclickable);
			layoutSeePlayerSeparatorContent.setClickable(false);
		}

		return (ViewGroup) view;
	}

	private int getResIdIcon() {
		if (searchResultsCompact != null) {
			switch (searchResultsCompact.getType()) {
			case AREA:
				return R.drawable.areas_icon_search_results;
			case PERSON:
				return R.drawable.persons_icon_search_results;
			case COMPETITION:
				return R.drawable.competitions_icon_search_results;
			// TEAM has no case of its own and takes this default team icon, the same one used when
			// there is no compact data.
			default:
				return R.drawable.team_notif_icon_search_results;
			}
		} else {
			return R.drawable.team_notif_icon_search_results;
		}
	}

	private int getResIdTitle() {
		if (searchResultsCompact != null) {
			switch (searchResultsCompact.getType()) {
			case AREA:
				return R.string.search_separator_title_countries;
			case PERSON:
				return R.string.search_separator_title_persons;
			case TEAM:
				return R.string.search_separator_title_teams;
			case COMPETITION:
				return R.string.search_separator_title_competitions;
			// Any type not listed, and a missing compact object, both end at the generic "others"
			// title below.
			default:
				break;
			}
		}
			
		return R.string.search_separator_title_others;
	}

	@Override
	public int getType() {
		// Every separator reports the same row kind, whichever constructor was used.
		return ListAdapterSearchResults.ListSearchTypes.TYPE_SEPARATOR_CONTENT.getValue();
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String tag) {
	}

	@Override
	public void clearMemory() {
		this.searchResultsCompact = null;
	}
}
