/*
 * Shows a dialog that narrows a team's calendar to one competition or to all of them. The owner
 * sets the competition list, which is sorted by name, and the filter callback. When the dialog is
 * created, a new adapter turns that list into radio rows headed by an all-competitions row. A tap
 * goes from the item to the adapter, which asks the ITeamCalendarFilter callback to apply the
 * competition id. The adapter moves the check mark only if the callback returns true, then
 * dismisses the dialog.
 */
package com.ixvarel.livesoccer.client.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.interfaces.ITeamCalendarFilter;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.popup.PopupBaseDialog;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamCalendarFilterPopup extends PopupBaseDialog {
	
	private List<CompetitionSeason> listCompetitions;
	private ListView mListView;
	private ListCalendarFilterPopupAdapter mListFilterAdapter;
	private ITeamCalendarFilter mTeamCalendarFilterCallback; 

	/**
	 * Orders by competition name, with null names first and two null names counted as equal. Any
	 * exception, such as one from a null season, also counts as equal. Example: the names Liga,
	 * null, Copa sort to null, Copa, Liga.
	 */
	private static final Comparator<CompetitionSeason> COMPARATOR_COMPETITION_NAME = new Comparator<CompetitionSeason>() {
		
		@Override
		public int compare(CompetitionSeason lhs, CompetitionSeason rhs) {
			int result = 0;
			try {
				if (lhs.getCompetitionName() == null && rhs.getCompetitionName() == null) {
					// DO NOTHING
				} else if (lhs.getCompetitionName() == null) {
					result = -1;
				} else if (rhs.getCompetitionName() == null) {
					result = 1;
				} else {
					result = lhs.getCompetitionName().compareTo(rhs.getCompetitionName());
				}
			} catch (Exception ex) {
				result = 0;
			}
	
			return result;
		}
	};	

	public TeamCalendarFilterPopup(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getContext().getString(R.string.popup_team_calendar_filter_title));
		
		setContentView(R.layout.element_list_view);

		completeLayout();
	}
	
	@Override
	protected void completeLayout() {
		super.completeLayout();

		mListView = (ListView)findViewById(android.R.id.list);
		
		if (mListView!=null) {
			// A new adapter is built on each call from the list held at that moment, so
			// setListCompetitions must run before the dialog is created for its rows to appear. A
			// list set later is not shown.
			mListFilterAdapter = new ListCalendarFilterPopupAdapter();
			mListFilterAdapter.setListCompetitionsFilter(getListCompetitions());
			mListView.setAdapter(mListFilterAdapter);
		}
	}

	public ITeamCalendarFilter getTeamCalendarFilterCallback() {
		return mTeamCalendarFilterCallback;
	}

	public void setTeamCalendarFilterCallback(
			ITeamCalendarFilter mTeamCalendarFilterCallback) {
		this.mTeamCalendarFilterCallback = mTeamCalendarFilterCallback;
	}

	/**
	 * Never returns null, because a missing list is replaced by an empty one that the popup keeps.
	 */
	public List<CompetitionSeason> getListCompetitions() {
		if (listCompetitions==null) {
			listCompetitions = new ArrayList<CompetitionSeason>();
		}
		return listCompetitions;
	}

	/**
	 * Keeps the caller's list and sorts it in place, so the caller's own order changes too.
	 */
	public void setListCompetitions(List<CompetitionSeason> listCompetitions) {
		this.listCompetitions = listCompetitions;
	    if (listCompetitions!=null){
	    	Collections.sort(listCompetitions, COMPARATOR_COMPETITION_NAME);
	    }
	}

	public void clearMemory() {
		mListView = null;
		mTeamCalendarFilterCallback = null;
		// This empties the same list the caller passed in.
		if (listCompetitions!=null) {
			listCompetitions.clear();
			listCompetitions = null;
		}
	}
	
	/**
	 * Adaptador de la lista del popup de filtros de calendario
	 */
	public class ListCalendarFilterPopupAdapter extends BaseAdapter implements IListIndicatorClickCallback{

		private List<ListIndicator> mListIndicators;
		private int itemChecked;
		
		public ListCalendarFilterPopupAdapter() {
			mListIndicators = new ArrayList<ListIndicator>();
			itemChecked = -1; 
		}

		/**
		 * Row 0 is always the all-competitions row, with no season and a fixed icon. Each
		 * competition then follows in the list's sorted order, so a competition's row is its list
		 * index plus one.
		 */
		private void setListCompetitionsFilter(List<CompetitionSeason> listCompetitions) {

			if (mListIndicators==null) {
			    mListIndicators = new ArrayList<ListIndicator>();
			}
			mListIndicators.clear();

			ListTeamCalendarFilterItem item = new ListTeamCalendarFilterItem(
					getContext().getString(
							R.string.popup_team_calendar_filter_item_all_competitions), null,
					R.drawable.competitions_icon_search_results);
			item.setOnClickListener(this);
			mListIndicators.add(item);

			if (listCompetitions != null) {
				for (CompetitionSeason competitive : listCompetitions) {
					item = new ListTeamCalendarFilterItem(competitive.getCompetitionName(), competitive, -1);
					item.setOnClickListener(this);
					mListIndicators.add(item);
				}
			}
			// On a fresh adapter itemChecked is -1, so this call checks the all-competitions row.
			checkItem(0);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mListIndicators.size();
		}

		@Override
		public ListIndicator getItem(int position) {
			if (position < mListIndicators.size())
				return mListIndicators.get(position);
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListIndicator indicator = getItem(position);
			
			if (indicator != null)
				return indicator.createLayout(getContext(), convertView, -1, position);
			
			return null;
		}
		
		@Override
		public void onClickItem(int index, String competitionId) {
		    // Nothing is applied when the tapped row is already checked or no callback is set; the
		    // popup is dismissed in every case.
		    if (index != itemChecked && getTeamCalendarFilterCallback() != null) {
				// The callback decides: true moves the check to the tapped row, and false keeps
				// the old one. Example: with row 0 checked, a tap on row 2 that returns true
				// checks row 2 and unchecks the rest. The all-competitions row passes a null id.
				if (getTeamCalendarFilterCallback().onItemFilterSelected(competitionId)) {
				    checkItem(index);
				}
			}
		    TeamCalendarFilterPopup.this.dismiss();
		}
		
		public void checkItem(int index) {
		    // An index at or past the list size, or equal to the checked one, changes nothing. The
		    // cast holds because the adapter only adds ListTeamCalendarFilterItem rows.
		    if (mListIndicators!=null && index < mListIndicators.size() && index != itemChecked) {
		    	itemChecked = index;
		        for (int i = 0; i < mListIndicators.size(); i++) {
		        	((ListTeamCalendarFilterItem)mListIndicators.get(i)).setChecked((i == index));
		        }
		    }
		}
	}

	/**
	 * Elemento simple de la lista del Popup de filtros de calendario de Equipo
	 */
	public class ListTeamCalendarFilterItem implements ListIndicator {
		
		private String mFilterName;
		private String mCompetitionId;
		private boolean isChecked;
		private IListIndicatorClickCallback onClickListener;
		private CompetitionSeason mCompetitionSeason;
		private int mIconRes;
		
		public ListTeamCalendarFilterItem(String filterName, CompetitionSeason competitionSeason, int iconRes) {

			mCompetitionSeason = competitionSeason;
			mFilterName = filterName;
			isChecked = false;
			mIconRes = iconRes;
			
			// The all-competitions row has no season, so its id stays null.
			if (mCompetitionSeason != null) {
				mCompetitionId = mCompetitionSeason.getCompetitionId();
			} else {
				mCompetitionId = null;
			}
		}

		@Override
		public View createLayout(Context context, View convertView, int index_layout, final int childPosition) {
			
			if (convertView == null) {
				convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.team_calendar_filter_item);
			}
			
			((TextView)convertView.findViewById(R.id.tvListCompetitionsIndicatorName)).setText(mFilterName);
			// A season's flag takes precedence over the icon resource. With neither, the image is
			// cleared so a recycled view shows no stale picture.
			if (mCompetitionSeason != null) {
				((ImageView)convertView.findViewById(R.id.ivListCompetitionsIndicatorFlag)).setImageBitmap(
						FlagsImageEditor.getFlagByAreaId(context, mCompetitionSeason.getAreaId(),
						mCompetitionSeason.getCompetitionId()));
			} else if (mIconRes > 0) {
				((ImageView)convertView.findViewById(R.id.ivListCompetitionsIndicatorFlag)).setImageResource(mIconRes);
			} else {
				((ImageView)convertView.findViewById(R.id.ivListCompetitionsIndicatorFlag)).setImageDrawable(null);				
			}

			// A new listener is set on every bind and captures that bind's position, which becomes
			// the index reported to the adapter.
			convertView.findViewById(R.id.layoutClickableArea).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onClickListener != null) {
								onClickListener.onClickItem(childPosition, mCompetitionId);
							}
						}
					});
			((RadioButton) convertView.findViewById(R.id.radioButton))
					.setChecked(isChecked);
			
			return convertView;
		}

		public String getTag() {
			return null;
		}

		public void setTag(String tag) {
			// DONOTHING
		}

		public int getType() {
			return 0;
		}

		@Override
		public void clearMemory() {
			// DO NOTHING
		}

		public IListIndicatorClickCallback getOnClickListener() {
			return onClickListener;
		}

		public void setOnClickListener(IListIndicatorClickCallback onClickListener) {
			this.onClickListener = onClickListener;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
	}

	/**
	 * Links each row to the adapter, passing the row's position and its competition id, which is
	 * null for the all-competitions row.
	 */
	public interface IListIndicatorClickCallback {
		public void onClickItem(int itemPosition, String competitionId);
	}	
}
