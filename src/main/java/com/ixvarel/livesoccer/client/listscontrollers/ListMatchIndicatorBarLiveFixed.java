/*
 * Handles clicks on a match row, sending the user to the match screen or straight to its videos
 * tab, and reuses the base indicator for layout and for any other view. A click on the row
 * container opens MatchActivity only for played, playing, fixture or suspended matches whose two
 * teams both have ids; otherwise it shows a short no-data toast. The play-video frame jumps
 * straight to MatchVideosFragment, and clicks on any other view id fall through to the base class
 * handler.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.MatchActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchVideosFragment;

/**
 * A match list indicator that opens the match or its videos when clicked.
 */
public class ListMatchIndicatorBarLiveFixed extends ListMatchIndicatorBase {

	public ListMatchIndicatorBarLiveFixed(final CompetitionSeason  competitionSeason,
										  final Match 			   match,
										  BaseAdapterMatchChildsBarLiveFixed baseAdapter,
										  int i) {
		super(competitionSeason, match, baseAdapter, i);
	}

	@Override
	public ViewGroup createLayout(Context context, View view, int typeView, int listSize) {
		return super.createLayout(context, view, typeView, listSize);
	}

	@Override
	public void onClick(final View view) {

		if ( view != null ) {
			switch( view.getId() ) {
				case R.id.containerMatchIndicatorElement: {
					if ( getMatch() != null ) {
						// Only these four statuses can open a match; any other status shows the
						// no-data toast instead. A null match does nothing at all.
						if ( getMatch().getStatus().equals(MatchStatus.PLAYED) ||
							 getMatch().getStatus().equals(MatchStatus.PLAYING) ||
							 getMatch().getStatus().equals(MatchStatus.FIXTURE) ||
							 getMatch().getStatus().equals(MatchStatus.SUSPENDED) ) {
									// Both teams and their ids must be present before a match
									// screen is opened.
									if ( getMatch() != null && getMatch().getTeamA() != null && getMatch().getTeamB() != null && getMatch().getTeamA().getTeamId() != null && getMatch().getTeamB().getTeamId() != null ) {
										// hasVideosCoverage returns a boxed value that may be
										// null, so it is checked before unboxing; null or false
										// opens the match screen with no fragment class.
										if ( getMatch().hasVideosCoverage() != null &&
										     getMatch().hasVideosCoverage() ) {
											 MatchActivity.startActivity(view.getContext(), getMatch().getMatchId(), MatchVideosFragment.class);
										 } else {
											 MatchActivity.startActivity(view.getContext(), getMatch().getMatchId(), null);
										 }
									} else {
										Toast.makeText(view.getContext(), R.string.no_data_available_message, Toast.LENGTH_SHORT).show();
									}
							  } else {
								  Toast.makeText(view.getContext(), R.string.no_data_available_message, Toast.LENGTH_SHORT).show();
					  		  }
						} 
					} break;
					
				// Unlike the row click, this path skips the status and team checks and needs only
				// a match with video coverage.
				case R.id.frameListMatchIndicatorPlayVideo: {
					if ( getMatch() != null && getMatch().hasVideosCoverage() ) {
						MatchActivity.startActivity(view.getContext(), getMatch().getMatchId(), MatchVideosFragment.class);
					}
				} break;
				
				// Any other clicked view id is handled by the base indicator.
				default: {
					super.onClick(view);
				} 
			
			}
		}
		
	}

}
