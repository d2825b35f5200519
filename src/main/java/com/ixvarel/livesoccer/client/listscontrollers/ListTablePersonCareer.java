/*
 * Builds one list item that shows a person's career stats as a table, with one row per stats
 * element. The constructor wraps each PersonCareerStatsElement in an inner ListTablePersonRow,
 * keeping list order. createLayout then inflates the table layout once and appends each row's
 * TableRow. Each row inflates its own view and fills it from its element, showing a not-available
 * string wherever a value is null.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.PersonCareerStatsElement;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class ListTablePersonCareer implements ListIndicator{
	
	private int typeView;
	
	/***
	 * List person individual career stats
	 */
	private List<PersonCareerStatsElement> listPersonCareerStatsElements;

	/**
	 * One wrapper per element, in the same order as listPersonCareerStatsElements; filled by the
	 * constructor and not changed afterwards.
	 */
	private List<ListTablePersonRow> listTablePersonRows;
	
	/***
	 * Constructor
	 * @param typeView ---> type of the view
	 * @param listPersonCareerStatsElements ---> person career stats elements
	 */
	public ListTablePersonCareer(int typeView ,List<PersonCareerStatsElement> listPersonCareerStatsElements) {
		super();
		this.typeView = typeView;
		this.listPersonCareerStatsElements = listPersonCareerStatsElements;
		
		// Rows are built once here, so an empty element list gives a table with no data rows, and
		// a null list throws a NullPointerException in the for-each.
		listTablePersonRows = new ArrayList<ListTablePersonRow>();
		
		// Create structure list table rows
		for(PersonCareerStatsElement element : listPersonCareerStatsElements){
			listTablePersonRows.add(new ListTablePersonRow(element));
		}
		
	}

	@Override
	public ViewGroup createLayout(Context context, View convertView,
			int position, int resource) {
		// Rows are only added to a newly inflated table; a non-null convertView is returned
		// untouched, keeping whatever rows it already holds.
		if(convertView==null) {
			convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.person_career_table);
			// Add all table rows to main structure table
			for(ListTablePersonRow row : listTablePersonRows){
				((TableLayout)convertView).addView(row.createLayout(context));
			}
		}
		return (ViewGroup) convertView;
	}
	
	@Override
	public int getType() {
		return typeView;
	}
	
	@Override
	public void clearMemory() {
		
	}

	/**
	 * No tag is kept: getTag always returns null and setTag drops its argument.
	 */
	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String tag) {
		
	}
	
	
	/**
	 * Pairs one stats element with a TableRow that is inflated on first use and then kept and
	 * refilled on later calls.
	 */
	private class ListTablePersonRow{
		
		/***
		 * Person career stats element
		 */
		private PersonCareerStatsElement personCareerStatsElement;
		
		/***
		 * Structure all views for a table row
		 */
		private TableRow tableRow;
		
		
		public ListTablePersonRow(
				PersonCareerStatsElement personCareerStatsElement) {
			super();
			this.personCareerStatsElement = personCareerStatsElement;
		}
		
		public TableRow createLayout(Context context){
			
			if(tableRow==null){
				tableRow = (TableRow)LayoutInflaterUtil.layoutInflater(context, R.layout.person_career_table_row);
			}
			else{
				// A view that still has a parent cannot be added to another ViewGroup, so the
				// cached row is detached by clearing every child of its current parent before it
				// is returned for re-adding.
				if(tableRow.getParent()!=null)
					((ViewGroup)tableRow.getParent()).removeAllViews();
			}
			
			// All eight columns follow the same rule: the element's value if it is non-null,
			// otherwise R.string.person_details_not_available.
			if(personCareerStatsElement.getSeasonName()!=null){
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerYearSeason)).setText(personCareerStatsElement.getSeasonName()); 
			}
			else{
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerYearSeason)).setText(R.string.person_details_not_available);
			}
			
			if(personCareerStatsElement.getCompetitionName()!=null){
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerCompetitionSeason)).setText(personCareerStatsElement.getCompetitionName()); 
			}
			else{
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerCompetitionSeason)).setText(R.string.person_details_not_available);
			}
			
			if(personCareerStatsElement.getTeamName()!=null){
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerTeamSeason)).setText(personCareerStatsElement.getTeamName()); 
			}
			else{
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerTeamSeason)).setText(R.string.person_details_not_available);
			}
			
			
			// Concatenating with "" turns the number into text, so 90 minutes shows as "90"; it
			// also selects setText(CharSequence) instead of setText(int), which would treat the
			// number as a resource id.
			if(personCareerStatsElement.getMinutesPlayed()!=null){
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerTime)).setText(""+personCareerStatsElement.getMinutesPlayed()); 
			}
			else{
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerTime)).setText(R.string.person_details_not_available);
			}
			
			
			if(personCareerStatsElement.getAppearances()!=null){
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerAppear)).setText(""+personCareerStatsElement.getAppearances());
			}
			else{
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerAppear)).setText(R.string.person_details_not_available);
			}
			
			if(personCareerStatsElement.getGoals()!=null){
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerGoals)).setText(""+personCareerStatsElement.getGoals());
			}
			else{
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerGoals)).setText(R.string.person_details_not_available);
			}
			
			if(personCareerStatsElement.getYellowCards()!=null){
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerYellows)).setText(""+personCareerStatsElement.getYellowCards());
			}
			else{
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerYellows)).setText(R.string.person_details_not_available);
			}
			
			if(personCareerStatsElement.getRedCards()!=null){
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerReds)).setText(""+personCareerStatsElement.getRedCards());
			}
			else{
				((TextView) tableRow.findViewById(R.id.tvPersonDetailsCareerReds)).setText(R.string.person_details_not_available);
			}
			
			// The same TableRow instance is returned on every call, refilled with the element's
			// current values.
			return tableRow;
		}
	}

}
