/*
 * Binds one general match event row: the minute, an HTML-formatted description from MatchUtils,
 * and an icon and background chosen by the group's event type. createLayout fills a passed or
 * freshly inflated view, adds a long-press share popup, and shows a play-video button only when
 * the group carries a video. getBgColorTypeEvent and getDrawableTypeEvent map event types to
 * drawables. The listeners read the eventGroup and match fields when they fire.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity;
import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.MatchUtils;
import com.ixvarel.livesoccer.client.utils.ShareUtils;

public class ListMatchEventIndicator implements ListIndicator {

	private MatchEventGroup eventGroup;
	private Match match;

	public ListMatchEventIndicator(MatchEventGroup eventGroup, Match match) {
		super();
		this.eventGroup = eventGroup;
		this.match = match;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void clearMemory() {
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String tag) {
	}

	@Override
	public ViewGroup createLayout(final Context context, View myView, int indx, int baseIndx) {

		if (myView == null) {
			myView = LayoutInflaterUtil.layoutInflater(context, R.layout.match_details_event_indicator);
		}

		// Set minute
		String event_minute = eventGroup.getEvents().get(0).getMinute() + "'";
		// Extra minutes are appended only when present and positive, so minute 90 with extra 3
		// gives "90'+3'".
		if (eventGroup.getEvents().get(0).getMinuteExtra() != null && eventGroup.getEvents().get(0).getMinuteExtra() > 0) {
			event_minute += "+" + eventGroup.getEvents().get(0).getMinuteExtra() + "'";
		}
		((TextView) myView.findViewById(R.id.tvMatchDetailsEventIndicatorMinute)).setText(event_minute);

		// Set description
		Spanned description = Html.fromHtml(MatchUtils.getEventDescription(context, eventGroup, match, true));
		((TextView) myView.findViewById(R.id.tvMatchDetailsEventIndicatorDescription)).setText(description);

		// Set Icon
		((ImageView) myView.findViewById(R.id.ivMatchDetailsEventIndicatorIcon)).setImageDrawable(getDrawableTypeEvent(context));

		// The description is requested with true for the visible row but with false for the shared
		// text. Returning false reports the long click as not consumed.
		myView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ShareUtils.shareViewImagePopup(context, view, ListShareChoiceItemIndicator.ShareContentType.MATCH_EVENT_NOTIFICATION, match, MatchUtils.getEventDescription(context, eventGroup, match, false));
				return false;
			}
		});

		//Video feature
		if (eventGroup != null && eventGroup.getVideo() != null) {
			// When a video exists, tapping the frame opens the player with the video id, the
			// EVENTS origin, the MATCH context and this match's id.
			myView.findViewById(R.id.frameListMatchIndicatorPlayVideo).setVisibility(View.VISIBLE);
			myView.findViewById(R.id.frameListMatchIndicatorPlayVideo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					VideoPlayerJWPlayerActivity.startVideoPlayer(context, eventGroup.getVideo().getId(), VideoPlayerJWPlayerActivity.VideoOpenFromType.EVENTS, VideoContextType.MATCH, match.getMatchId());
				}
			});
		}else {
			// GONE removes the frame from the layout, so rows without video take no space for it.
			myView.findViewById(R.id.frameListMatchIndicatorPlayVideo).setVisibility(View.GONE);
		}

		myView.setBackgroundResource(getBgColorTypeEvent(eventGroup));

		return (ViewGroup) myView;
	}

	/**
	 * Every goal type, including own goals and shootout goals, gets the goal background. All other
	 * types and a null group get the default item selector.
	 */
	public int getBgColorTypeEvent(MatchEventGroup group) {
		if (group != null) {
			switch (group.getType()) {
				case PENALTY_SHOOTOUT_GOAL:
				case GOAL:
				case PENALTY_GOAL:
				case OWN_GOAL:
					return R.drawable.list_match_event_goal_background_selector;
				default:
					return R.drawable.bg_item_selector;
			}
		} else {
			return R.drawable.bg_item_selector;
		}
	}

	/**
	 * Missed and saved penalties share one icon. Any type not listed returns null, which leaves
	 * the icon view without an image.
	 */
	private Drawable getDrawableTypeEvent(Context context) {
		switch (eventGroup.getType()) {
			case GOAL:
			case PENALTY_GOAL:
            case PENALTY_SHOOTOUT_GOAL:
				return context.getResources().getDrawable(R.drawable.goal_icon_events);
			case OWN_GOAL:
				return context.getResources().getDrawable(R.drawable.auto_goal_icon_events);
			case YELLOW_CARD:
				return context.getResources().getDrawable(R.drawable.yellow_card_icon_events);
			case SECOND_YELLOW_CARD:
				return context.getResources().getDrawable(R.drawable.second_yellow_card_icon_events);
			case RED_CARD:
				return context.getResources().getDrawable(R.drawable.red_card_icon_events);
			case PENALTY_MISSED:
			case PENALTY_SAVED:
				return context.getResources().getDrawable(R.drawable.penaltie_fail_icon_events);
			case SUBSTITUTION:
				return context.getResources().getDrawable(R.drawable.substitution_icon_events);
		}
		return null;
	}
}
