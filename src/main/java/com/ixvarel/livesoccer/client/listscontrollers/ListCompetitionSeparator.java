/*
 * Takes the indicator list built by ListCompetitionSeparatorBase and inserts a date separator
 * before the first match of each new calendar day, changing the returned list in place.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class ListCompetitionSeparator extends ListCompetitionSeparatorBase {

	public ListCompetitionSeparator(Activity ctx, String idCompeticion,
									CompetitionSeason competitionSeason, ListAdapterLiveMatches arrListLiveMatches,
									Map<String, ListMatchIndicatorBarLiveFixed> mapMatchs,
									BaseAdapter baseAdapter) {
		super(ctx, idCompeticion, competitionSeason, arrListLiveMatches,
				mapMatchs, baseAdapter);
	}
	
	
	@Override
	public List<ListIndicator> getList(boolean inViewP) {
		
		final List<ListIndicator> list = super.getList(inViewP); 
		
		if(list!=null && !list.isEmpty()){
			
			final SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
			// -1 marks that no dated match has been seen yet, so the first dated match always gets
			// a separator.
			Long auxDate = -1L;
			ListIndicator listIndicator;
			// size() is read again on each pass because the list grows as separators are inserted.
			for (int i = 0; i < list.size(); i ++) {
				listIndicator = list.get(i);
				if(listIndicator instanceof ListMatchIndicatorBarLiveFixed 
						&& ((ListMatchIndicatorBarLiveFixed)listIndicator).getMatch()!=null
						&& ((ListMatchIndicatorBarLiveFixed)listIndicator).getMatch().getDate()!=null){
					
					final ListMatchIndicatorBarLiveFixed listMatchIndicatorBarLiveFixed = (ListMatchIndicatorBarLiveFixed)listIndicator;
					
					if(auxDate == -1){
						auxDate = listMatchIndicatorBarLiveFixed.getMatch().getDate();
						list.add(i,new ListMatchDateSeparator(auxDate,ListAdapterLiveMatches.ListLiveTypes.TYPE_CALENDAR_SEPARATOR.getValue()));
						// Inserting at i moves the match to i+1, and this increment plus the
						// loop's own increment skips past it. For matches dated A, A and B, the
						// list becomes separator A, match, match, separator B, match.
						i++;
					}else{
						// Days are compared as "dd MM yyyy" strings in the default time zone, so
						// two times on the same day share one separator. Entries that are not
						// dated matches are skipped without resetting auxDate.
						if(!sdf.format(auxDate).equalsIgnoreCase(sdf.format(listMatchIndicatorBarLiveFixed.getMatch().getDate()))){
							auxDate = listMatchIndicatorBarLiveFixed.getMatch().getDate();
							list.add(i,new ListMatchDateSeparator(auxDate,ListAdapterLiveMatches.ListLiveTypes.TYPE_CALENDAR_SEPARATOR.getValue()));
							i++;
						}
					}
					
				}
			}
			
		}
		
		return list;
		
	}
	
	

}
