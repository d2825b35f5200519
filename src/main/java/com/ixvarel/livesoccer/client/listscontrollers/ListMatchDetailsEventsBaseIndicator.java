/*
 * Abstract base for match-detail event rows, with one MatchEventGroup per row. It inflates the
 * layout chosen by the subclass and puts the minute label on team A's or team B's side, hiding the
 * other side. The minute is shown only for minutes 0 to 149. A video icon that opens the player
 * appears when the group has a video. Subclasses call super.createLayout, check for null, then
 * fill in the player and icon parts with getEvent and getPlayerName.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity;
import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEvent;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public abstract class ListMatchDetailsEventsBaseIndicator implements
		ListIndicator {

	/**
	 * A layout resource supplied by each subclass constructor.
	 */
	private final int layout;
	protected final Match match;
	protected final MatchEventGroup eventGroup;

	protected ListMatchDetailsEventsBaseIndicator(Match match,
			MatchEventGroup eventGroup, int layout) {
		this.match = match;
		this.eventGroup = eventGroup;
		this.layout = layout;
	}

	@Override
	public View createLayout(final Context context, View paramView, int index,
			int typeView) {
		if (paramView == null) {
			paramView = LayoutInflaterUtil.layoutInflater(
					context, layout);
		}
		// Returns null if inflation gives no view; subclasses check for this before binding.
		if (paramView == null) {
			return null;
		}

		TextView timeView = extractMinuteLabel(paramView);
		// Team A is the left side; the opposite side's minute label is hidden.
		paramView.findViewById(isLeftTeam() ? R.id.eventTeamBTime
				: R.id.eventTeamATime).setVisibility(View.GONE);
		// Minutes outside 0 to 149 hide the label; the card row shows before or after text for
		// those instead.
		if (isDuringGame()) {
			timeView.setText(extractMinutes());
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}
	
		View eventVideoIcon = paramView.findViewById(R.id.eventVideoIcon);
		if (eventGroup.getVideo() != null) {
			eventVideoIcon.setVisibility(View.VISIBLE);
			eventVideoIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoPlayerJWPlayerActivity.startVideoPlayer(
							context, eventGroup.getVideo()
									.getId(),
							VideoPlayerJWPlayerActivity.VideoOpenFromType.DETAILS, VideoContextType.MATCH,
							match.getMatchId());
				}
			});
		} else {
			// Only visibility is reset; a click listener from an earlier video row is left on a
			// recycled icon.
			eventVideoIcon.setVisibility(View.GONE);
		}

		return paramView;
	}

	protected TextView extractMinuteLabel(View paramView) {
		return (TextView) paramView.findViewById(isLeftTeam() ? R.id.eventTeamATime
				: R.id.eventTeamBTime);
	}

	protected boolean isLeftTeam() {
		// Compares with equals, so the group's team id and the match's team A must be non-null.
		return eventGroup.getTeamId().equals(match.getTeamA().getTeamId());
	}

	protected String extractMinutes() {
		Integer minute = eventGroup.getMinute();
		Integer minuteExtra = eventGroup.getMinuteExtra();
		// Example: minute 45 with extra 2 gives "45+2'", and with extra null or 0 gives "45'".
		if (minuteExtra != null && minuteExtra > 0) {
			return String.format("%d+%d'", minute, minuteExtra);
		} else {
			return minute + "'";
		}
	}

	protected boolean isDuringGame() {
		Integer minute = eventGroup.getMinute();
		// The minute is unboxed, so a null minute throws. Example: -1 is false (before kickoff),
		// 90 is true and 150 is false.
		return minute >= 0 && minute < 150;
	}

	protected MatchEvent getEvent(MatchEventType eventType) {
		// Returns the first event of the given type, or null when there is none.
		for (MatchEvent matchEvent : eventGroup.getEvents()) {
			if (matchEvent.getType() == eventType) {
				return matchEvent;
			}
		}
		return null;
	}

	protected String getPlayerName(MatchEvent event) {
		// A null event, or a null or empty name, gives "N/A".
		String notAvailable = "N/A";
		if (event == null) {
			return notAvailable;
		} else {
			String personName = event.getPersonName();
			return personName != null && !personName.isEmpty() ? personName : notAvailable;
		}
	}

	@Override
	public int getType() {
		// Every event row reports view type 0.
		return 0;
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void clearMemory() {
	}

	@Override
	public void setTag(String key) {
	}
}
