/*
 * Builds a head-to-head row for one match: a date header, both team names, and each team's total
 * score from MatchUtils. createLayout reuses a passed view or inflates the head-to-head layout.
 * The scores get an empty-string prefix so that setText receives text and not an int resource id.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.MatchUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ListMatchH2HIndicator implements ListIndicator{
	
	private Match match;
	
	public ListMatchH2HIndicator(Match match) {
		this.match = match;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public ViewGroup createLayout(Context context, View myView, int indx, int baseIndx) {
		if (myView == null) {
			myView = LayoutInflaterUtil.layoutInflater(context, R.layout.list_h2h_match_indicator);
		}
		
		//Fill date
		if (match.getDate() != null){
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy");
			((TextView)myView.findViewById(R.id.tvListH2hMatchHeaderDate)).setText(sdf.format(new Date(match.getDate())).toUpperCase());
		}else{
			((TextView)myView.findViewById(R.id.tvListH2hMatchHeaderDate)).setText(R.string.match_h2h_date_not_ava);
		}
		
		//Fill teams
		((TextView)myView.findViewById(R.id.tvListH2hMatchContentFirstTeam)).setText(match.getTeamA().getTeamName());
		((TextView)myView.findViewById(R.id.tvListH2hMatchContentSecondTeam)).setText(match.getTeamB().getTeamName());
		
		//Fill scores
		((TextView)myView.findViewById(R.id.tvListH2hMatchContentFirstResult)).setText("" + MatchUtils.getTotalScoreTeamA(match));
		((TextView)myView.findViewById(R.id.tvListH2hMatchContentSecondResult)).setText("" + MatchUtils.getTotalScoreTeamB(match));
		
		setExtraPenaltiesIndication(myView);
		
		// The inflated layout's root must be a ViewGroup, otherwise this cast throws
		// ClassCastException.
		return (ViewGroup)myView;
	}

	private void setExtraPenaltiesIndication(View myView) {
		
	}

	@Override
	public void clearMemory() {	}

	@Override
	public String getTag() { return null; }

	@Override
	public void setTag(String tag) { 	}

}
