/*
 * Builds a separator row for a match phase such as kick-off, half time, extra time, the penalty
 * shootout or full time, reusing the general event row layout. The phase enum drives four private
 * lookups: the minute label, the description string, the icon and the background. createLayout
 * applies all four, adds share-on-long-press and always hides the video frame. getType returns the
 * type value passed to the constructor. The phase can be replaced through its setter, and the new
 * phase applies from the next createLayout call.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.ShareUtils;

public class ListMatchEventPeriodChangeIndicator implements ListIndicator {

    private Match match;
    /**
     * Returned unchanged by getType, whereas the other indicators in this package return a
     * constant 0.
     */
    private int typeView;
    private PhaseGameDetectType phaseGameDetectType; // Start first half game..
    // HalfTime..game

    public ListMatchEventPeriodChangeIndicator(int type, PhaseGameDetectType phaseGameDetectType, Match match) {
        super();
        this.phaseGameDetectType = phaseGameDetectType;
        this.typeView = type;
        this.match = match;
    }

    @Override
    public int getType() {
        return typeView;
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
            // This is the same layout that ListMatchEventIndicator inflates, so the same view ids
            // are filled here.
            myView = LayoutInflaterUtil.layoutInflater(context, R.layout.match_details_event_indicator);
        }

        String event_minute = getMinuteByPhaseGame(context, phaseGameDetectType);
        ((TextView) myView.findViewById(R.id.tvMatchDetailsEventIndicatorMinute)).setText(event_minute);
        ((TextView) myView.findViewById(R.id.tvMatchDetailsEventIndicatorDescription)).setText(getEventDescriptionByPhaseDetected(context, phaseGameDetectType));
        ((ImageView) myView.findViewById(R.id.ivMatchDetailsEventIndicatorIcon)).setImageResource(getDrawableTypeEvent(phaseGameDetectType));
        // The background is chosen from the phase alone; see getBgColorByPhaseGame.
        myView.setBackgroundResource(getBgColorByPhaseGame(context, phaseGameDetectType));
        myView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The share popup uses the MATCH_DETAILS content type, with the phase description
                // as its text.
                ShareUtils.shareViewImagePopup(context, view, ListShareChoiceItemIndicator.ShareContentType.MATCH_DETAILS, match, getEventDescriptionByPhaseDetected(context, phaseGameDetectType));
                return false;
            }
        });
        // A phase row never has a video, so the frame is hidden on every call, including on a view
        // that was passed in.
        myView.findViewById(R.id.frameListMatchIndicatorPlayVideo).setVisibility(View.GONE);

        return (ViewGroup) myView;
    }

    /**
     * NONE is not listed and yields an empty description. A null phase makes this and the other
     * phase switches throw NullPointerException.
     */
    private String getEventDescriptionByPhaseDetected(Context context, PhaseGameDetectType phaseGameDetectType) {
        switch (phaseGameDetectType) {
            case FIRST_HALF_STARTED:
                return context.getResources().getString(R.string.match_events_phase_separator_first_half_started);
            case HALF_TIME_STARTED:
                return context.getResources().getString(R.string.match_events_phase_separator_half_time_started);
            case SECOND_HALF_STARTED:
                return context.getResources().getString(R.string.match_events_phase_separator_second_half_started);
            case FULL_TIME:
                return context.getResources().getString(R.string.match_events_phase_separator_full_time);
            case FULL_TIME_END_MATCH:
                return context.getResources().getString(R.string.match_events_phase_separator_full_time_end_match);
            case EXTRA_TIME_STARTED:
                return context.getResources().getString(R.string.match_events_phase_separator_extra_time_started);
            case EXTRA_SECOND_TIME_STARTED:
                return context.getResources().getString(R.string.match_events_phase_separator_extra_second_time_started);
            case PENALTY_SHOOTOUT_STARTED:
                return context.getResources().getString(R.string.match_events_phase_separator_penalty_shootout_started);
        }
        return "";
    }

    /**
     * Kick-off, second-half start, extra-time start, shootout start and the final end get the grey
     * background. HALF_TIME_STARTED, FULL_TIME, EXTRA_SECOND_TIME_STARTED and NONE fall through to
     * the default selector.
     */
    private int getBgColorByPhaseGame(Context context, PhaseGameDetectType phaseGameDetectType) {
        switch (phaseGameDetectType) {
            case EXTRA_TIME_STARTED:
            case PENALTY_SHOOTOUT_STARTED:
            case FIRST_HALF_STARTED:
            case SECOND_HALF_STARTED:
            case FULL_TIME_END_MATCH:
                return R.drawable.bg_grey_item_selector;
        }
        return R.drawable.bg_item_selector;
    }

    /**
     * Fixed minutes mark the first minute of each period: 1', 46' after a 45-minute half, 91'
     * after 90, and 106' after the first 15 minutes of extra time. FULL_TIME shows 90'. Half time,
     * the shootout and the end of the match use localized strings, and NONE shows "--".
     */
    private String getMinuteByPhaseGame(Context context, PhaseGameDetectType phaseGame) {
        switch (phaseGame) {
            case FIRST_HALF_STARTED:
                return "1'";
            case HALF_TIME_STARTED:
                return context.getResources().getString(R.string.match_period_indication_half_time);
            case SECOND_HALF_STARTED:
                return "46'";
            case EXTRA_TIME_STARTED:
                return "91'";
            case EXTRA_SECOND_TIME_STARTED:
                return "106'";
            case PENALTY_SHOOTOUT_STARTED:
                return context.getResources().getString(R.string.match_period_indication_penalty_shootout);
            case FULL_TIME:
                return "90'";
            case FULL_TIME_END_MATCH:
                return context.getResources().getString(R.string.match_period_indication_full_time);
        }
        return "--";
    }

    /**
     * EXTRA_SECOND_TIME_STARTED, FULL_TIME and NONE reach the default branch and get the same
     * start icon as kick-off.
     */
    private int getDrawableTypeEvent(PhaseGameDetectType phaseGame) {
        switch (phaseGame) {
            case FIRST_HALF_STARTED:
            case SECOND_HALF_STARTED:
            case EXTRA_TIME_STARTED:
            case PENALTY_SHOOTOUT_STARTED: {
                return R.drawable.start_game_icon_events;
            }
            case HALF_TIME_STARTED: {
                return R.drawable.time_icon_orange;
            }
            case FULL_TIME_END_MATCH: {
                return R.drawable.end_game_icon_events;
            }
            default:
                return R.drawable.start_game_icon_events;
        }
    }

    public PhaseGameDetectType getPhaseGameDetectType() {
        return phaseGameDetectType;
    }

    public void setPhaseGameDetectType(PhaseGameDetectType phaseGameDetectType) {
        this.phaseGameDetectType = phaseGameDetectType;
    }

    /**
     * NONE has no case in any lookup, so it shows "--", an empty description, the start icon and
     * the default background.
     */
    enum PhaseGameDetectType {
        FIRST_HALF_STARTED, HALF_TIME_STARTED, SECOND_HALF_STARTED, EXTRA_TIME_STARTED, EXTRA_SECOND_TIME_STARTED, PENALTY_SHOOTOUT_STARTED, FULL_TIME, FULL_TIME_END_MATCH, NONE
    }
}
