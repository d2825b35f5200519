/*
 * Goal row whose base class binds the goal layout. This class adds the video option: when the
 * group has a video and the match is set, it shows the video icon. A tap on the clickable layout
 * then opens the player in the details context with the match id. Otherwise the icon is hidden and
 * the click listener cleared.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity;
import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;

public class ListMatchDetailsEventsGoalIndicator extends ListMatchDetailsEventsGoalIndicatorBase {

	public ListMatchDetailsEventsGoalIndicator(MatchEventGroup eventGroup, Match match, int bgColor, int bgSelectedColor, boolean isHorizontal) {
		super(eventGroup, match, bgColor, bgSelectedColor, isHorizontal);
	}

	@Override
	public ViewGroup createLayout(final Context context, View paramView, int index,
			int typeView) {
		paramView = super.createLayout(context, paramView, index,
				typeView);
		// A null view from the base passes straight through.
		if (paramView == null) {
			return null;
		}
		if (eventGroup.getVideo() != null && match != null) {
			paramView.findViewById(R.id.ivMatchDetailsGoalVideo).setVisibility(View.VISIBLE);
			paramView.findViewById(R.id.layoutMatchDetailsGoalClickable).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoPlayerJWPlayerActivity.startVideoPlayer(context, eventGroup.getVideo().getId(), 
							VideoPlayerJWPlayerActivity.VideoOpenFromType.DETAILS, VideoContextType.MATCH, match.getMatchId());
				}
			});
		} else {
			paramView.findViewById(R.id.ivMatchDetailsGoalVideo).setVisibility(View.GONE);
			// Clears a listener that a recycled view may keep from an earlier goal that had a
			// video.
			paramView.findViewById(R.id.layoutMatchDetailsGoalClickable).setOnClickListener(null);
		}
		return (ViewGroup) paramView;
	}
}
