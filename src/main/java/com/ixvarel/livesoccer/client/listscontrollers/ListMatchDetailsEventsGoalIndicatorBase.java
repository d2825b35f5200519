/*
 * Builds one row of the match-details goal list, showing both teams' scores and the minute and
 * scorer of a goal on one side of the row. createLayout hands off to createLayoutEventGoal, which
 * reuses the given view or inflates the goal layout. It then picks a side from the event group's
 * team and type. A normal goal goes on its own team's side in the goal colour. An own goal goes on
 * the opposite side, with the own-goal suffix in the own-goal colour. Only the first event of the
 * group is read, and the constructor values are never changed afterwards.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class ListMatchDetailsEventsGoalIndicatorBase implements ListIndicator {

	/**
	 * The group's event list must hold at least one element, because index 0 supplies the minute,
	 * extra minute and player name. The group's team id decides which side of the row is filled.
	 */
	protected MatchEventGroup eventGroup;
	protected Match match;
	/**
	 * Printed as given into the two result labels; nothing here computes or checks the score.
	 */
	private int resTeamA;
	private int resTeamB;
	/**
	 * Chooses which score is wrapped in brackets. For example, true with scores 2 and 1 shows
	 * "[2]" and "1", while false shows "2" and "[1]".
	 */
	private final boolean highlightTeamA;

	public ListMatchDetailsEventsGoalIndicatorBase(MatchEventGroup eventGroup, Match match, int resTeamA, int resTeamB, boolean highlightTeamA) {
		super();
		this.eventGroup = eventGroup;
		this.match = match;
		this.resTeamA = resTeamA;
		this.resTeamB = resTeamB;
		this.highlightTeamA = highlightTeamA;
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
		return "0";
	}

	@Override
	public void setTag(String tag) {
	}

	@Override
	public ViewGroup createLayout(Context context, View myView, int indx, int baseIndx) {
		// indx and baseIndx are ignored, so the row depends only on the values passed to the
		// constructor.
		return createLayoutEventGoal(context, myView);
	}

	private ViewGroup createLayoutEventGoal(Context context, View myView) {

		// A view passed in is reused as it is, and the goal layout is inflated only when none is
		// given.
		if (myView == null) {
			myView = LayoutInflaterUtil.layoutInflater(context, R.layout.match_details_goal_indicator);
		}

		// If inflation yields nothing, the method returns null before touching any label.
		if (myView == null) {
			return null;
		}

		// The white background is set on every call, whether the view was passed in or just
		// inflated.
		myView.setBackgroundColor(Color.WHITE);

		((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamResult)).setText(highlightTeamA ? "[" + resTeamA + "]" : String.valueOf(resTeamA));
		((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamResult)).setText(!highlightTeamA ? "[" + resTeamB + "]" : String.valueOf(resTeamB));

		// Minute 45 with extra 2 gives "45'+2'". A null or zero extra minute gives just "45'".
		String minuteString = eventGroup.getEvents().get(0).getMinute() + "'";
		if (eventGroup.getEvents().get(0).getMinuteExtra() != null && eventGroup.getEvents().get(0).getMinuteExtra() > 0) {
			minuteString += "+" + eventGroup.getEvents().get(0).getMinuteExtra() + "'";
		}

		// The team ids are compared ignoring case. A match means the group belongs to team A, and
		// any other id is handled as team B.
		if (eventGroup.getTeamId().equalsIgnoreCase(match.getTeamA().getTeamId())) {
			// An own goal by a team A player is drawn on team B's side. Team A's minute and player
			// labels are hidden.
			if (eventGroup.getType().equals(MatchEventType.OWN_GOAL)) {
				// The minute label is filled and made visible only when the string is non-empty
				// and not "null". Otherwise it keeps the text and visibility it already had.
				if (!(TextUtils.isEmpty(minuteString) || minuteString.equals("null"))) {
					((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamMinute)).setText(minuteString);
					((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamMinute)).setVisibility(View.VISIBLE);

				}
				((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamPlayer)).setText(eventGroup.getEvents().get(0).getPersonName() + " "
						+context.getResources().getString(R.string.match_goals_own_goal_sigla));
				((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamPlayer)).setTextColor(ContextCompat.getColor(context, R.color.match_details_event_own_goal));
				// INVISIBLE rather than GONE keeps the hidden labels' space, so both columns stay
				// in place.
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamMinute).setVisibility(View.INVISIBLE);
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamPlayer).setVisibility(View.INVISIBLE);
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamPlayer).setVisibility(View.VISIBLE);
			} else {
				// A regular goal for team A uses the first-team labels in the goal colour and
				// hides team B's minute and player.
				if (!(TextUtils.isEmpty(minuteString) || minuteString.equals("null"))) {
					((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamMinute)).setText(minuteString);
					((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamMinute)).setVisibility(View.VISIBLE);
				}
				((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamPlayer)).setText(eventGroup.getEvents().get(0).getPersonName());
				((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamPlayer)).setTextColor(ContextCompat.getColor(context, R.color.match_details_event_goal));
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamPlayer).setVisibility(View.VISIBLE);
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamMinute).setVisibility(View.INVISIBLE);
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamPlayer).setVisibility(View.INVISIBLE);
			}
		} else {
			// An own goal by a team B player mirrors the team A case. It is drawn on team A's side
			// and team B's labels are hidden.
			if (eventGroup.getType().equals(MatchEventType.OWN_GOAL)) {
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamMinute).setVisibility(View.INVISIBLE);
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamPlayer).setVisibility(View.INVISIBLE);
				if (!(TextUtils.isEmpty(minuteString) || minuteString.equals("null"))) {
					((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamMinute)).setText(minuteString);
					((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamMinute)).setVisibility(View.VISIBLE);
				}
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamPlayer).setVisibility(View.VISIBLE);
				((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamPlayer)).setText(eventGroup.getEvents().get(0).getPersonName()+ " "
						+context.getResources().getString(R.string.match_goals_own_goal_sigla));
				((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamPlayer)).setTextColor(ContextCompat.getColor(context, R.color.match_details_event_own_goal));
			} else {
				// A regular goal for team B fills the second-team labels and hides team A's minute
				// and player.
				if (!(TextUtils.isEmpty(minuteString) || minuteString.equals("null"))) {
					((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamMinute)).setText(minuteString);
					((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamMinute)).setVisibility(View.VISIBLE);
				}
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamPlayer).setVisibility(View.VISIBLE);
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamMinute).setVisibility(View.INVISIBLE);
				myView.findViewById(R.id.tvMatchDetailsGoalIndicatorFirstTeamPlayer).setVisibility(View.INVISIBLE);
				((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamPlayer)).setText(eventGroup.getEvents().get(0).getPersonName());
				((TextView) myView.findViewById(R.id.tvMatchDetailsGoalIndicatorSecondTeamPlayer)).setTextColor(ContextCompat.getColor(context, R.color.match_details_event_goal));
			}
		}
		// The inflated layout's root must be a ViewGroup, otherwise this cast throws
		// ClassCastException.
		return (ViewGroup) myView;
	}

}
