/*
 * Extends the commentary row with a video option. After the base class binds the row and hides the
 * play frame, this class shows the frame again when the commentary element has a video. In that
 * case a tap on the whole row opens the video player for that video, in the events context, with
 * the match id. Otherwise the frame stays hidden and any click listener is removed.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity;
import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchCommentaryElement;

public class ListMatchCommentaryIndicator extends
		ListMatchCommentaryIndicatorBase {

	public static final String TAG = "ListMatchCommentaryIndicator";

	public ListMatchCommentaryIndicator(int typeView, Match match,
			MatchCommentaryElement matchCommentaryElement,
			ListAdapterMatchEvents listAdapterMatchEvents) {
		super(typeView, match, matchCommentaryElement, listAdapterMatchEvents);
	}

	@Override
	public ViewGroup createLayout(final Context context, View paramView,
			int index, int typeView) {
		// The base class always hides the play frame, so whatever is decided here is the final
		// state.
		paramView = super.createLayout(context, paramView, index, typeView);
		if (paramView != null) {
			if (matchCommentaryElement != null
					&& matchCommentaryElement.getVideo() != null) {
				paramView.findViewById(
						R.id.frameListMatchIndicatorPlayVideo).setVisibility(
						View.VISIBLE);
				paramView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VideoPlayerJWPlayerActivity.startVideoPlayer(context,
								matchCommentaryElement.getVideo().getId(),
								VideoPlayerJWPlayerActivity.VideoOpenFromType.EVENTS,
								VideoContextType.MATCH,
								match.getMatchId());
					}
				});
			} else {
				// Row views are recycled, so the listener and frame left by an earlier item that
				// had a video must be cleared here.
				paramView
						.findViewById(R.id.frameListMatchIndicatorPlayVideo)
						.setVisibility(View.GONE);
				paramView.setOnClickListener(null);
			}
		}
		return (ViewGroup) paramView;
	}
}
