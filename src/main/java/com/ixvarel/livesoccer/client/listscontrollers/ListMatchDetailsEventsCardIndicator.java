/*
 * Card row built on the event base. After the base binds the minute and the video icon, it writes
 * the first event's player name on the team's side. It picks a card icon from the group type, with
 * yellow as the default. For events outside the 0 to 149 minute range it shows a before-match or
 * after-match note.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;

public class ListMatchDetailsEventsCardIndicator extends
		ListMatchDetailsEventsBaseIndicator {

	public ListMatchDetailsEventsCardIndicator(MatchEventGroup eventGroup,
			Match match) {
		super(match, eventGroup, R.layout.match_details_cards_indicator);
	}

	@Override
	public View createLayout(Context context, View paramView, int index,
			int typeView) {
		final View view = super.createLayout(context, paramView, index,
				typeView);
		if (view == null) {
			return null;
		}

		// Reads only the first event, so the group's event list must not be empty.
		String name = extractPlayerName();
		TextView playerNameView = extractPlayerLabel(view);
		playerNameView.setText(name);

		ImageView eventIcon = (ImageView) view.findViewById(R.id.eventIcon);
		int resId;
		// YELLOW_CARD and any unlisted type both fall to the yellow icon.
		switch (eventGroup.getType()) {
		case RED_CARD:
			resId = R.drawable.red_card_icon;
			break;
		case SECOND_YELLOW_CARD:
			resId = R.drawable.second_yellow_card_icon_events;
			break;
		case YELLOW_CARD:
		default:
			resId = R.drawable.yellow_card_icon;
		}
		eventIcon.setImageResource(resId);

		TextView infoView = extractAdditionalInfo(view);
		// Uses the same 0 and 150 bounds as isDuringGame, so exactly one of the minute label and
		// this note is shown. Example: -5 shows the before text, 150 shows the after text, and 60
		// hides the note.
		if (eventGroup.getMinute() < 0) {
			infoView.setVisibility(View.VISIBLE);
			infoView.setText(R.string.match_events_additional_info_before);
		} else if (eventGroup.getMinute() >= 150) {
			infoView.setVisibility(View.VISIBLE);
			infoView.setText(R.string.match_events_additional_info_after);
		} else {
			infoView.setVisibility(View.GONE);
		}
		return view;
	}

	private TextView extractPlayerLabel(View paramView) {
		return (TextView) paramView.findViewById(isLeftTeam() ? R.id.eventTeamAPlayerName
				: R.id.eventTeamBPlayerName);
	}

	private String extractPlayerName() {
		return getPlayerName(eventGroup.getEvents().get(0));
	}

	private TextView extractAdditionalInfo(View paramView) {
		return (TextView) paramView.findViewById(isLeftTeam() ? R.id.eventTeamAPlayerAdditionalInfo
				: R.id.eventTeamBPlayerAdditionalInfo);
	}
}
