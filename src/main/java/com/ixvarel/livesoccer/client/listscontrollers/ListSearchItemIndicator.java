/*
 * Base list row for one search result, driven by the type of its SearchValue. createLayout builds
 * a row only for persons: it loads a photo, shows the description, and on tap posts a search hit
 * and opens the person details screen. For every other type it hands back the view it was given.
 * getType tells the adapter which row kind this is. A value set through setTypeView overrides that
 * mapping. The clickable flag and the adapter reference are kept here for subclasses to read
 * through their getters.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.SearchUtils;

public class ListSearchItemIndicator implements ListIndicator {

	private SearchValue searchValue;
	private String searchText;
	private BaseAdapter baseAdapter;
	/**
	 * -1 means no override was set, so getType maps from the search value's type instead.
	 */
	private int typeView;
	/**
	 * Nothing in this class reads the flag; subclasses such as the team row check isClickable to
	 * choose between opening a screen and another action.
	 */
	private boolean clickable;

	public ListSearchItemIndicator(BaseAdapter baseAdapter, SearchValue searchValue, String searchText) {
		super();
		this.searchValue = searchValue;
		this.searchText = searchText;
		this.baseAdapter = baseAdapter;
		this.typeView = -1;
		this.clickable = true;
	}

	@Override
	public ViewGroup createLayout(Context context, View view, int position, int type) {
		// Only PERSON builds a row here. AREA, COMPETITION, TEAM and any other type return the
		// passed view cast as it is, which is null when the adapter had no view to recycle.
		switch (searchValue.getType()) {
		case AREA:
			break;
		case PERSON:
			return (ViewGroup) generatePersonView(context, view);
		case COMPETITION:
			break;
		case TEAM:
			break;
		default:
			break;
		}
		return (ViewGroup) view;
	}

	private View generatePersonView(final Context context, View view) {
		// A recycled view is reused as it is, and its photo, text and listener are all set again
		// below, so no state from the earlier row remains.
		if (view == null) {
			view = LayoutInflaterUtil.layoutInflater(context, R.layout.search_person_indicator);
		}
		LoadImagesThreadUtil.loadImageLoader(
				PersonService.getPersonPhotoURL(String.valueOf(searchValue.getValueId()), PersonPhotoSize.Photo50x50, searchValue.getImageURL()),
				(ImageView) view.findViewById(R.id.ivSearchPersonPhoto), -1);
		((TextView) view.findViewById(R.id.tvSearchPersonName)).setText(searchValue.getDescription());
		
		// Click listener
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hit is posted before the activity starts. It uses the value's getId, while
				// the screen receives getValueId as a string, so the two ids are not
				// interchangeable.
				SearchUtils.postSearchHit(getSearchText(), getSearchValue().getId());
				Intent intent = new Intent(context, PersonDetailsActivity.class);
				intent.putExtra("PERSON_ID_EXTRA", String.valueOf(searchValue.getValueId()));
				intent.putExtra("PERSON_NAME_EXTRA", searchValue.getDescription());
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public int getType() {
		// Any override other than -1 wins, even when searchValue is null.
		if (typeView != -1) {
			return typeView;
		} else if (searchValue != null) {
			switch (searchValue.getType()) {
			case AREA:
				return(ListAdapterSearchResults.ListSearchTypes.TYPES_COUNTRY.getValue());
			case PERSON:
				return ListAdapterSearchResults.ListSearchTypes.TYPE_PERSON.getValue();
			case COMPETITION:
				return ListAdapterSearchResults.ListSearchTypes.TYPES_COMPETITION.getValue();
			case TEAM:
				return ListAdapterSearchResults.ListSearchTypes.TYPE_TEAM.getValue();
			// Types outside the four listed cases fall back to 0, as does a null value below.
			default:
				return 0;
			}
		} else {
			return 0;
		}
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String tag) {
	}

	public void setTypeView(int typeView) {
		this.typeView = typeView;
	}

	@Override
	public void clearMemory() {
		// Once cleared, getType returns 0 unless typeView was set.
		this.searchValue = null;
	}

	public SearchValue getSearchValue() {
		return searchValue;
	}

	public void setSearchValue(SearchValue searchValue) {
		this.searchValue = searchValue;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public void setBaseAdapter(BaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

}
