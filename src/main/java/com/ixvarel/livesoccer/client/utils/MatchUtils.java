/*
 * Static helpers that turn match data and event groups into clock labels, timeline sentences,
 * icons and notification entries for the live-score screens. The minute helpers work out the clock
 * from the match minute first, then the period, then the status, falling back to the last entry in
 * the event list. Event helpers choose a localized template by event type and fill its player and
 * team tokens. The notification builders put those strings into NotificationStackEntity objects.
 * setCurrentlyPlayingMatchPeriod writes period text, color and clock icon into a view held by a
 * weak reference; the class keeps no mutable state, only constants.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.enums.data.MatchPeriod;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchCommentaryElement;
import com.ixvarel.livesoccer.client.common.model.data.MatchEvent;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.notifications.PeriodChangeNotification;
import com.ixvarel.livesoccer.client.core.compact.MatchEventNotificationCompact;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.db.NotificationStackEntity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;

public class MatchUtils {
    /**
     * Placeholder tokens looked for in localized templates; getEventDescription fills TEAM, PLAYER
     * and PLAYER2. replaceFirst stops at the first match, so a template must put PLAYER before
     * PLAYER2 and TEAM before TEAM2, or the shorter token would hit the prefix of the longer one.
     */
    public static final String TAG_TEAM_NAME = "TEAM";
    public static final String TAG_TEAM2_NAME = "TEAM2";
    public static final String TAG_PLAYER1 = "PLAYER";
    public static final String TAG_PLAYER2 = "PLAYER2";
    public static final String TAG_RES_TEAM = "RES_TEAM";
    public static final String TAG_RES_TEAM2 = "RES_TEAM2";
    /**
     * Log tag used when generateMatchLineupsNotificationEntity catches an exception.
     */
    private static final String TAG = "MatchUtils";
    /**
     * Grey hex color written into the HTML font tag that getTeamGreyColor builds.
     */
    private static final String COLOR_TEAM_EVENT = "#999999";

    /**
     * Clock label for a match, checked in this order: half time, then the minute field, then the
     * period short name, then the status. Example: minute 45 with extra 2 gives "45+2'", and with
     * extra 0 or null gives "45'". A null match gives "0" with no apostrophe, unlike the "0'" of
     * the default status branch.
     */
    public static String getMinuteString(Context context, Match match) {
        String minuteString = "0";
        if (match == null) {
            return minuteString;
        }
        // Checked before the minute, so a match at half time shows the half-time label even when
        // its minute field is set.
        if (match.getMatchPeriod() != null && match.getMatchPeriod().equals(MatchPeriod.HALF_TIME)) {
            return context.getResources().getString(R.string.match_period_indication_half_time);
        }
        // The extra minute is shown only when it is positive, so 0 and null give the same text.
        if (match.getMinute() != null) {
            minuteString = match.getMinute() + "'";
            if (match.getMinuteExtra() != null && match.getMinuteExtra() > 0) {
                minuteString = match.getMinute() + "+" + match.getMinuteExtra() + "'";
            }
        } else {
            // With no minute, a known period gives its short name; status decides only when both
            // minute and period are missing.
            if (match.getMatchPeriod() != null) {
                minuteString = getMatchPeriodShortName(context, match.getMatchPeriod());
            } else {
                // A switch on a null enum throws NullPointerException, so this branch needs a
                // status whenever minute and period are both null.
                switch (match.getStatus()) {
                    case PLAYING:
                        // A PLAYING match with no minute and no period falls back to its last
                        // event, in the "90'+3'" style of getMinuteByLastEvent.
                        minuteString = getMinuteByLastEvent(match);
                        break;
                    case PLAYED:
                        minuteString = context.getResources().getString(R.string.match_period_indication_full_time);
                        break;
                    default:
                        minuteString = "0'";
                        break;
                }
            }

        }

        return minuteString;

    }

    /**
     * Maps each period to its localized short label, and any period not listed to "--". A null
     * period throws NullPointerException in the switch, so callers check for null first, as
     * getMinuteString does.
     */
    public static String getMatchPeriodShortName(Context ctx, MatchPeriod period) {
        switch (period) {
            case FIRST_HALF:
                return ctx.getResources().getString(R.string.match_period_indication_first_half);
            case HALF_TIME:
                return ctx.getResources().getString(R.string.match_period_indication_half_time);
            case SECOND_HALF:
                return ctx.getResources().getString(R.string.match_period_indication_second_half);
            case EXTRA_TIME_FIRST_HALF:
                return ctx.getResources().getString(R.string.match_period_indication_first_extra);
            case EXTRA_TIME_BREAK:
                return ctx.getResources().getString(R.string.match_period_indication_extra_break);
            case EXTRA_TIME_SECOND_HALF:
                return ctx.getResources().getString(R.string.match_period_indication_second_extra);
            case PENALTY_SHOOTOUT:
                return ctx.getResources().getString(R.string.match_period_indication_penalty_shootout);
            case FULLTIME:
                return ctx.getResources().getString(R.string.match_period_indication_full_time);
            default:
                return "--";
        }
    }

    /**
     * Reads the clock from the last entry of the event list, so it relies on that list being in
     * time order. The format differs from getMinuteString: minute 90 with extra 3 gives "90'+3'",
     * with an apostrophe after both numbers. A null match, null list or empty list gives "0'".
     */
    public static String getMinuteByLastEvent(Match match) {
        String minuteString = "0'";
        if (match != null && match.getEvents() != null && !match.getEvents().isEmpty()) {
            if (match.getEvents().get(match.getEvents().size() - 1).hasMinuteExtra()) {
                minuteString = match.getEvents().get(match.getEvents().size() - 1).getMinute() + "'" + "+" + match.getEvents().get(match.getEvents().size() - 1).getMinuteExtra() + "'";
            } else {
                minuteString = match.getEvents().get(match.getEvents().size() - 1).getMinute() + "'";
            }
        }
        return minuteString;
    }

    /**
     * Integer form of getMinuteByLastEvent with no extra minutes: a last event at 90+3 gives 90,
     * and an empty or null list gives 0. Unlike the string version it does not check match for
     * null.
     */
    public static int getMinuteIntByLastEvent(Match match) {
        if (match.getEvents() != null && !match.getEvents().isEmpty()) {
            return match.getEvents().get(match.getEvents().size() - 1).getMinute();
        } else {
            return 0;
        }
    }

    /**
     * The minute of a match. Similar to getMinuteString but additional extra minutes not included.
     * <p>
     * In order of priority:
     * 1. match minute
     * 2. match period
     * 3. match status (note: status!=period)
     * <p>
     * For periods without minute, return:
     * - half time: 45
     * - second half: actual minute if past 45, else 45
     * - full time: 90
     * - else return 0.
     */
    public static int getMinuteInteger(Match match) {
        // A stored minute always wins, even at half time or full time.
        if (match.getMinute() != null) {
            return match.getMinute();
        } else if (match.getMatchPeriod() != null) {
            switch (match.getMatchPeriod()) {
                // The first half has no fixed fallback, so status decides: PLAYING gives the last
                // event minute, PLAYED gives 90 and any other status gives 0.
                case FIRST_HALF:
                    if (match.getStatus() != null) {
                        return getMinuteByMatchStatus(match);
                    }
                    return 0;
                case HALF_TIME:
                    return 45;
                // The result is at least 45. A playing match whose last event is at 67 gives 67;
                // one whose last event is at 40 gives 45.
                case SECOND_HALF:
                    if (match.getStatus() != null && getMinuteByMatchStatus(match) > 45) {
                        return getMinuteByMatchStatus(match);
                    }
                    return 45;
                // Periods not listed here, such as the extra-time periods, leave the switch and
                // reach the final return 0.
                case FULLTIME:
                    return 90;
            }
        } else {
            if (match.getStatus() != null) {
                return getMinuteByMatchStatus(match);
            }
        }
        return 0;
    }

    /**
     * Precondition: status is non-null, because a switch on a null enum throws
     * NullPointerException. Both callers check this first.
     */
    private static int getMinuteByMatchStatus(Match match) {
        if (match == null) {
            return 0;
        }
        switch (match.getStatus()) {
            case PLAYING:
                return getMinuteIntByLastEvent(match);
            case PLAYED:
                return 90;
            default:
                return 0;
        }
    }

    /**
     * Goals shown for team A. The final score string is parsed first and then replaced by the
     * extra-time score when that is present and not "0", so the extra-time value is used as the
     * total, not added. Example: final "1" with extra "2" gives 2, and final "1" with extra "0"
     * gives 1. Non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public static int getTotalScoreTeamA(Match match) {
        int a = 0;
        if (match != null && match.getTeamA() != null && match.getTeamA().getFinalScore() != null) {
            a = Integer.parseInt(match.getTeamA().getFinalScore());

            if (match.getTeamA().getExtraTimeScore() != null && !match.getTeamA().getExtraTimeScore().equalsIgnoreCase("0")) {
                a = Integer.parseInt(match.getTeamA().getExtraTimeScore());
            }
        }
        return a;
    }

    /**
     * Same rule as getTotalScoreTeamA, applied to team B.
     */
    public static int getTotalScoreTeamB(Match match) {
        int b = 0;
        if (match != null && match.getTeamB() != null && match.getTeamB().getFinalScore() != null) {
            b = Integer.parseInt(match.getTeamB().getFinalScore());
            if (match.getTeamB().getExtraTimeScore() != null && !match.getTeamB().getExtraTimeScore().equalsIgnoreCase("0")) {
                b = Integer.parseInt(match.getTeamB().getExtraTimeScore());
            }
        }
        return b;
    }

    /**
     * Timeline sentence for an event group. A template is chosen by group type, its PLAYER and
     * PLAYER2 tokens are filled from the group's events, and then TEAM is filled with the group's
     * team. With isSpanned the team name is wrapped in grey HTML font markup. A null or empty
     * group gives an empty string, and so does any type not listed in the switch.
     */
    public static String getEventDescription(Context context, MatchEventGroup matchEventGroup, Match match, boolean isSpanned) {
        String eventDescription = "";
        if (matchEventGroup == null || matchEventGroup.getEvents() == null || matchEventGroup.getEvents().isEmpty()) {
            return eventDescription;
        }
        Resources resources = context.getResources();
        switch (matchEventGroup.getType()) {
            case GOAL:
                // With two events the assisted template is used. Event 0 fills PLAYER and event 1
                // fills PLAYER2, so the group must list its events in that order.
                if (matchEventGroup.getEvents().size() > 1) {
                    eventDescription = resources.getString(R.string.match_events_description_goal_assisted);
                    // replaceFirst treats its first argument as a regex; names are quoted so that a
                    // '$' or '\' in them is copied literally.
                    eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                    eventDescription = eventDescription.replaceFirst(TAG_PLAYER2, Matcher.quoteReplacement(matchEventGroup.getEvents().get(1).getPersonName()));

                } else {
                    eventDescription = resources.getString(R.string.match_events_description_goal);
                    eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                }

                break;
            case OWN_GOAL:
                eventDescription = resources.getString(R.string.match_events_description_own_goal);
                eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                break;
            case RED_CARD:
                eventDescription = resources.getString(R.string.match_events_description_red_card);
                eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                break;
            case PENALTY_GOAL:
                eventDescription = resources.getString(R.string.match_events_description_penalty_scored);
                eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                break;
            case PENALTY_MISSED:
                eventDescription = resources.getString(R.string.match_events_description_penalty_missed);
                eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                break;
            case PENALTY_SAVED:
                // With two events, the PENALTY_MISSED event fills PLAYER and the other event fills
                // PLAYER2, whatever their order in the list. A single event uses the plain
                // missed-penalty template.
                if (matchEventGroup.getEvents().size() > 1) {
                    eventDescription = resources.getString(R.string.match_events_description_penalty_missed_saved);
                    if (matchEventGroup.getEvents().get(0).getType().equals(MatchEventType.PENALTY_MISSED)) {
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER2, Matcher.quoteReplacement(matchEventGroup.getEvents().get(1).getPersonName()));
                    } else {
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(1).getPersonName()));
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER2, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                    }
                } else {
                    eventDescription = resources.getString(R.string.match_events_description_penalty_missed);
                    eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                }

                break;
            case SECOND_YELLOW_CARD:
                eventDescription = resources.getString(R.string.match_events_description_second_yellow);
                eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                break;

            case SUBSTITUTION:
                // The SUBSTITUTE_IN event always fills PLAYER and the other event fills PLAYER2,
                // whatever the list order. Example: events [OUT X, IN Y] put Y in PLAYER and X in
                // PLAYER2. A single event picks the in or out template by its own type.
                if (matchEventGroup.getEvents().size() > 1) {
                    eventDescription = resources.getString(R.string.match_events_description_substitution);
                    if (matchEventGroup.getEvents().get(0).getType().equals(MatchEventType.SUBSTITUTE_IN)) {
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER2, Matcher.quoteReplacement(matchEventGroup.getEvents().get(1).getPersonName()));
                    } else {
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(1).getPersonName()));
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER2, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                    }
                } else if (!matchEventGroup.getEvents().isEmpty()) {

                    if (matchEventGroup.getEvents().get(0).getType().equals(MatchEventType.SUBSTITUTE_IN)) {
                        eventDescription = resources.getString(R.string.match_events_description_substitution_in);
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                    } else {
                        eventDescription = resources.getString(R.string.match_events_description_substitution_out);
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                    }
                }

                break;
            case PENALTY_SHOOTOUT_GOAL:
                eventDescription = resources.getString(R.string.match_events_description_penalty_shootout_scored);
                eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                break;
            case PENALTY_SHOOTOUT_MISSED:
                eventDescription = resources.getString(R.string.match_events_description_penalty_shootout_missed);
                eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                break;
            case YELLOW_CARD:
                eventDescription = resources.getString(R.string.match_events_description_yellow);
                eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                break;
            // Game end ignores the events and shows the total score line from
            // getNotificationResultDescription.
            case GAME_END:
                eventDescription = getNotificationResultDescription(match);
                break;
            // The disallowed-goal template gets no player name; only a TEAM token in it would be
            // filled below.
            case DISALLOWED_GOAL:
                eventDescription = resources.getString(R.string.match_events_description_disallowed_goal);
                break;
        }

        // Team filling runs last, after the player tokens, and only when a match is given and the
        // text still contains TEAM. getTeamName returns team B's name for any id that does not
        // match team A.
        if (match != null && eventDescription.contains(TAG_TEAM_NAME)) {
            if (isSpanned) {
                // The spanned form carries HTML font tags, so it shows grey only when the caller
                // renders the text as HTML.
                eventDescription = eventDescription.replaceFirst(TAG_TEAM_NAME, Matcher.quoteReplacement(getTeamGreyColor(getTeamName(matchEventGroup.getTeamId(), match))));
            } else {
                eventDescription = eventDescription.replaceFirst(TAG_TEAM_NAME, Matcher.quoteReplacement(getTeamName(matchEventGroup.getTeamId(), match)));
            }
        }

        return (eventDescription);
    }

    /**
     * Score line "<team A> <total A> - <total B> <team B>" using the extra-time-aware totals.
     * Teams A and B with final 1-1 and extra 2-1 give "A 2 - 1 B". A null match gives an empty
     * string.
     */
    public static String getNotificationResultDescription(Match match) {
        if (match != null) {
            return match.getTeamA().getTeamName() + " " + getTotalScoreTeamA(match) + " - " + getTotalScoreTeamB(match) + " " + match.getTeamB().getTeamName();
        }
        return "";
    }

    /**
     * Title of the event popup, optionally followed by " - " and the team name of the event.
     */
    public static String getStatusNotificationPopupTitle(Context context, MatchEventGroup eventGroup, Match match, boolean withTeamName) {
        String statusTitle = "";
        // The title stays empty when the context or group is null, and for types not listed, such
        // as DISALLOWED_GOAL.
        if (context != null && eventGroup != null) {
            Resources resources = context.getResources();
            switch (eventGroup.getType()) {
                case GOAL:
                    statusTitle = resources.getString(R.string.match_notification_title_goal);

                    break;
                case OWN_GOAL:
                    statusTitle = resources.getString(R.string.match_notification_title_own_goal);
                    break;
                case RED_CARD:
                    statusTitle = resources.getString(R.string.match_notification_title_red);
                    break;
                case PENALTY_GOAL:
                    statusTitle = resources.getString(R.string.match_notification_title_penalty_scored);
                    break;
                case PENALTY_MISSED:
                    statusTitle = resources.getString(R.string.match_notification_title_penalty_missed);
                    break;
                case PENALTY_SAVED:
                    statusTitle = resources.getString(R.string.match_notification_title_penalty_saved);
                    break;
                case SECOND_YELLOW_CARD:
                    statusTitle = resources.getString(R.string.match_notification_title_second_yellow);
                    break;
                case SUBSTITUTION:
                    statusTitle = resources.getString(R.string.match_notification_title_substitution);
                    break;
                case PENALTY_SHOOTOUT_GOAL:
                    statusTitle = resources.getString(R.string.match_notification_title_penalty_shoot_scored);
                    break;
                case PENALTY_SHOOTOUT_MISSED:
                    statusTitle = resources.getString(R.string.match_notification_title_penalty_shoot_missed);
                    break;
                case YELLOW_CARD:
                    statusTitle = resources.getString(R.string.match_notification_title_yellow);
                    break;
                case GAME_END:
                    statusTitle = resources.getString(R.string.match_notification_title_match_over);
                    break;
                default:
                    break;
            }
        }
        // The team suffix is added for every type except GAME_END. The id comparison ignores case,
        // and any id that does not match team A names team B.
        if (withTeamName && match != null && !eventGroup.getType().equals(MatchEventType.GAME_END)) {
            if (match.getTeamA().getTeamId().equalsIgnoreCase(eventGroup.getTeamId())) {
                statusTitle += " - " + match.getTeamA().getTeamName();
            } else {
                statusTitle += " - " + match.getTeamB().getTeamName();
            }
        }

        return statusTitle;
    }

    /**
     * The title text comes from NotificationGeneratorVariantUtil. The period-change and lineup
     * builders pass a null group to it.
     */
    public static String getStatusNotificationTitle(Context context, MatchEventGroup eventGroup, Match match) {
        return NotificationGeneratorVariantUtil.getStatusNotificationTitle(context, eventGroup, match);
    }

    /**
     * Returns "<popup title>: <detail>", where the popup title has no team name. Substitutions get
     * a sentence naming the players in and out, built as in getEventDescription; every other type
     * gets only the first event's person name. A null or empty group returns an empty string
     * before any resource lookup.
     */
    public static String getEventDescriptionNotification(Context context, MatchEventGroup matchEventGroup, Match match) {
        String statusPopupTitle = "";
        String eventDescription = "";
        if (matchEventGroup == null || matchEventGroup.getEvents() == null || matchEventGroup.getEvents().isEmpty()) {
            return statusPopupTitle;
        }
        Resources resources = context.getResources();
        switch (matchEventGroup.getType()) {
            case SUBSTITUTION:
                if (matchEventGroup.getEvents().size() > 1) {
                    eventDescription = resources.getString(R.string.match_events_description_substitution_notification);
                    if (matchEventGroup.getEvents().get(0).getType().equals(MatchEventType.SUBSTITUTE_IN)) {
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER2, Matcher.quoteReplacement(matchEventGroup.getEvents().get(1).getPersonName()));
                    } else {
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(1).getPersonName()));
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER2, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                    }
                } else if (!matchEventGroup.getEvents().isEmpty()) {

                    if (matchEventGroup.getEvents().get(0).getType().equals(MatchEventType.SUBSTITUTE_IN)) {
                        eventDescription = resources.getString(R.string.match_events_description_substitution_in_notification);
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                    } else {
                        eventDescription = resources.getString(R.string.match_events_description_substitution_out_notification);
                        eventDescription = eventDescription.replaceFirst(TAG_PLAYER1, Matcher.quoteReplacement(matchEventGroup.getEvents().get(0).getPersonName()));
                    }
                }
                break;
            default:
                if (matchEventGroup.getEvents() != null && !matchEventGroup.getEvents().isEmpty()) {
                    eventDescription += matchEventGroup.getEvents().get(0).getPersonName();
                }
                break;
        }

        // Title and detail are joined with ": " even when the detail is empty.
        statusPopupTitle = getStatusNotificationPopupTitle(context, matchEventGroup, match, false) + ": " + eventDescription;

        return statusPopupTitle;
    }

    /**
     * Short title with the team in brackets, as "<title> (<team name>)". A null group or an
     * unlisted type returns "" with no brackets. When no team matches, the bracket part is " ()".
     */
    public static String getEventDescriptionNotificationTeamNames(Context context, MatchEventGroup matchEventGroup, Match match) {
        String statusPopupTitle = "";
        if (matchEventGroup == null) {
            return statusPopupTitle;
        }
        Resources resources = context.getResources();
        switch (matchEventGroup.getType()) {
            case GOAL:
                statusPopupTitle = resources.getString(R.string.match_notification_title_goal);

                break;
            case OWN_GOAL:
                statusPopupTitle = resources.getString(R.string.match_notification_title_own_goal);
                break;
            case RED_CARD:
                statusPopupTitle = resources.getString(R.string.match_notification_title_red);
                break;
            case PENALTY_GOAL:
                statusPopupTitle = resources.getString(R.string.match_notification_title_penalty_scored);
                break;
            case PENALTY_MISSED:
                statusPopupTitle = resources.getString(R.string.match_notification_title_penalty_missed);
                break;
            case PENALTY_SAVED:
                statusPopupTitle = resources.getString(R.string.match_notification_title_penalty_saved);
                break;
            case SECOND_YELLOW_CARD:
                statusPopupTitle = resources.getString(R.string.match_notification_title_second_yellow);
                break;
            case SUBSTITUTION:
                statusPopupTitle = resources.getString(R.string.match_notification_title_substitution);
                break;
            case PENALTY_SHOOTOUT_GOAL:
                statusPopupTitle = resources.getString(R.string.match_notification_title_penalty_shoot_scored);
                break;
            case PENALTY_SHOOTOUT_MISSED:
                statusPopupTitle = resources.getString(R.string.match_notification_title_penalty_shoot_missed);
                break;
            case YELLOW_CARD:
                statusPopupTitle = resources.getString(R.string.match_notification_title_yellow);
                break;
            case GAME_END:
                statusPopupTitle = resources.getString(R.string.match_notification_title_match_over);
                break;
            case DISALLOWED_GOAL:
                statusPopupTitle = resources.getString(R.string.match_notification_title_disallowed_goal);
                break;
            default:
                return "";
        }
        statusPopupTitle += " (" + getTeamNameByMatchEvent(matchEventGroup, match) + ")";

        return statusPopupTitle;
    }

    /**
     * Compares the group's team id with team A and then team B using case-sensitive equals.
     * Returns "" when neither matches, when either argument is null, or when the matching team has
     * no name.
     */
    public static String getTeamNameByMatchEvent(MatchEventGroup statusEventsGroup, Match match) {
        if (statusEventsGroup == null || match == null) {
            return "";
        }
        if (match.getTeamA() != null && match.getTeamA().getTeamName() != null && match.getTeamA().getTeamId().equals(statusEventsGroup.getTeamId())) {
            return match.getTeamA().getTeamName();
        } else if (match.getTeamB() != null && match.getTeamB().getTeamName() != null && match.getTeamB().getTeamId().equals(statusEventsGroup.getTeamId())) {
            return match.getTeamB().getTeamName();
        }
        return "";
    }

    /**
     * @return in the form [minute]'+[extra_minute]' - [EVENT TITLE] ([TEAM NAME]),
     * or the match over description for the game end event.
     */
    public static String getNotificationDescription(Context context, MatchEventGroup eventsGroup, Match match) {
        // Returns "" for a null match. For GAME_END it is the fixed match-over text; otherwise a
        // minute prefix is built and the bracketed team title is appended. Example: minute 45 with
        // extra 2 gives "45'+2' - <title> (<team>)". With neither minute nor extra, the " - "
        // separator is left out.
        String desc = "";
        if (match != null) {
            // eventsGroup is first dereferenced here, inside the match check, so a null match
            // returns "" even when the group is null.
            if (eventsGroup.getType().equals(MatchEventType.GAME_END)) {
                desc = context.getResources().getString(R.string.match_notification_description_match_over);
            } else {
                if (eventsGroup.getMinute() != null) {
                    desc = eventsGroup.getMinute() + "'";
                }
                if (eventsGroup.getMinuteExtra() != null && eventsGroup.getMinuteExtra() > 0) {
                    desc += "+" + eventsGroup.getMinuteExtra() + "'";
                }
                // trim plus isEmpty tests whether any minute text was written; only then is the
                // separator added.
                if (!TextUtils.isEmpty(desc.trim())) {
                    desc += " - ";
                }
                desc += getEventDescriptionNotificationTeamNames(context, eventsGroup, match);
            }


        }


        return desc;

    }

    /**
     * Team name for an id, compared case-insensitively with team A's id. Any other id, including
     * null, gives team B's name. A null match gives "".
     */
    public static String getTeamName(String teamId, Match match) {
        if (match == null) {
            return "";
        }
        if (match.getTeamA().getTeamId().equalsIgnoreCase(teamId)) {
            return match.getTeamA().getTeamName();
        } else {
            return match.getTeamB().getTeamName();
        }
    }

    /**
     * Event-list icon as a Drawable. Returns null for a null group and for types not listed, such
     * as DISALLOWED_GOAL. Goal kinds share one icon and failed-penalty kinds share another, as in
     * getMatchCommentaryTypeIconRes.
     */
    public static Drawable getDrawableTypeEvent(Context context, MatchEventGroup eventGroup) {
        if (eventGroup == null) {
            return null;
        }
        switch (eventGroup.getType()) {
            case GOAL:
            case PENALTY_GOAL:
            case PENALTY_SHOOTOUT_GOAL:
                return context.getResources().getDrawable(R.drawable.goal_icon_events);
            case OWN_GOAL:
                return context.getResources().getDrawable(R.drawable.auto_goal_icon_events);
            case RED_CARD:
                return context.getResources().getDrawable(R.drawable.red_card_icon_events);
            case PENALTY_MISSED:
            case PENALTY_SAVED:
            case PENALTY_SHOOTOUT_MISSED:
                return context.getResources().getDrawable(R.drawable.penaltie_fail_icon_events);
            case SECOND_YELLOW_CARD:
                return context.getResources().getDrawable(R.drawable.second_yellow_card_icon_events);

            case SUBSTITUTION:
                return context.getResources().getDrawable(R.drawable.substitution_icon_events);
            case YELLOW_CARD:
                return context.getResources().getDrawable(R.drawable.yellow_card_icon_events);
            case GAME_END:
                return context.getResources().getDrawable(R.drawable.end_game_icon_events);
        }
        return null;
    }

    /**
     * Set color Grey for team name to Commentary View
     *
     * @param teamName team name
     * @return Colored string.
     */
    public static String getTeamGreyColor(String teamName) {
        // Example: teamName "Lions" gives "<font color='#999999'>Lions</font>".
        return ("<font color='" + COLOR_TEAM_EVENT + "'>" + teamName + "</font>");
    }


    /**
     * Set the currently playing match period view value of match commentary view.
     */
    public static void setCurrentlyPlayingMatchPeriod(final Context context,
                                                      final WeakReference<ViewGroup> viewReference,
                                                      final MatchStatus status,
                                                      final MatchPeriod period,
                                                      final Boolean isVideoRecentlyEnded) {
        final ViewGroup parentView = viewReference.get();
        if (parentView == null) {
            // The view not exist anymore (Probably unloaded).
            return;
        }

        // Both views are found by id and cast without checks, so the parent must contain a
        // TextView and an ImageView with these ids.
        final TextView periodTextView = (TextView) parentView.findViewById(R.id.tvMatchCurrentlyPlayingPeriod);
        final ImageView periodClockImage = (ImageView) parentView.findViewById(R.id.ivMatchCurrentlyPlayingIcon);

        // Colors follow the period: orange for the regular halves, half time and full time; green
        // for extra time and its break; red for the penalty shootout.
        if (status != null && status == MatchStatus.PLAYING && period != null) { // Set value.
            switch (period) {
                case FIRST_HALF:
                    periodTextView.setText(R.string.match_period_indication_first_half);
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_orange));
                    periodClockImage.setImageResource(R.drawable.time_icon_orange);
                    break;
                case HALF_TIME:
                    // During half, don't show value.
                    periodTextView.setText("");
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_orange));
                    periodClockImage.setImageResource(R.drawable.time_icon_orange);
                    break;
                case SECOND_HALF:
                    periodTextView.setText(R.string.match_period_indication_second_half);
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_orange));
                    periodClockImage.setImageResource(R.drawable.time_icon_orange);
                    break;
                case EXTRA_TIME_FIRST_HALF:
                    periodTextView.setText(R.string.match_period_indication_first_extra);
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_green));
                    periodClockImage.setImageResource(R.drawable.time_icon_green);
                    break;
                case EXTRA_TIME_BREAK:
                    periodTextView.setText(R.string.match_period_indication_extra_break);
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_green));
                    periodClockImage.setImageResource(R.drawable.time_icon_green);
                    break;
                case EXTRA_TIME_SECOND_HALF:
                    periodTextView.setText(R.string.match_period_indication_second_extra);
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_green));
                    periodClockImage.setImageResource(R.drawable.time_icon_green);
                    break;
                case PENALTY_SHOOTOUT:
                    periodTextView.setText(R.string.match_period_indication_penalty_shootout);
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_red));
                    periodClockImage.setImageResource(R.drawable.time_icon_red);
                    break;
                case FULLTIME:
                    periodTextView.setText(R.string.match_period_indication_full_time);
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_orange));
                    periodClockImage.setImageResource(R.drawable.time_icon_orange);
                    break;
                default:
                    periodTextView.setText("--");
                    periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_orange));
                    periodClockImage.setImageResource(R.drawable.time_icon_orange);
                    break;
            }

            // The recently-ended video icon replaces the clock icon for any period, while the text
            // and color stay. The Boolean is unboxed here, so it must be non-null whenever this
            // branch runs.
            if (isVideoRecentlyEnded) {
                periodClockImage.setImageResource(R.drawable.icon_video_recently_ended);
            }
        } else { // Default values
            // Any status other than PLAYING, or a null status or period, resets to "--" with the
            // orange color and icon.
            periodTextView.setText("--");
            periodTextView.setTextColor(context.getResources().getColor(R.color.match_currently_playing_period_orange));
            periodClockImage.setImageResource(R.drawable.time_icon_orange);
        }
    }

    /**
     * Compose the minute and extra minute to one value.
     *
     * @param commentaryElement Match commentary element
     * @return Composed minute string.
     */
    public static String getMinuteCommentaryCompose(MatchCommentaryElement commentaryElement) {
        // A minute of 0 or null gives "" even when an extra minute is set; minute 90 with extra 4
        // gives "90'+4'". The extra part is added only for values above 0.
        String returnValue = "";
        if (commentaryElement.getMinute() != null && commentaryElement.getMinute() != 0) {
            returnValue = commentaryElement.getMinute() + "'";// Minute.
            if (commentaryElement.getMinuteExtra() != null && commentaryElement.getMinuteExtra() > 0) {
                returnValue += "+" + commentaryElement.getMinuteExtra() + "'"; // Extra Minute.
            }
        }

        return returnValue;
    }

    /**
     * Get the icon resource related to Match Event Type
     *
     * @param type Match event type.
     * @return Icon resource.
     */
    public static int getMatchCommentaryTypeIconRes(MatchEventType type) {
        // Resource id for a commentary row icon. Unlike getDrawableTypeEvent, it also covers
        // SUBSTITUTE_IN, SUBSTITUTE_OUT and ASSIST, and falls back to the comment icon instead of
        // returning nothing. A null type throws NullPointerException in the switch.
        switch (type) {
            case GOAL:
            case PENALTY_GOAL:
            case PENALTY_SHOOTOUT_GOAL:
                return R.drawable.goal_icon_events;
            case OWN_GOAL:
                return R.drawable.auto_goal_icon_events;
            case RED_CARD:
                return R.drawable.red_card_icon_events;
            case PENALTY_MISSED:
            case PENALTY_SAVED:
            case PENALTY_SHOOTOUT_MISSED:
                return R.drawable.penaltie_fail_icon_events;
            case SECOND_YELLOW_CARD:
                return R.drawable.second_yellow_card_icon_events;
            case SUBSTITUTION:
            case SUBSTITUTE_IN:
            case SUBSTITUTE_OUT:
                return R.drawable.substitution_icon_events;
            case YELLOW_CARD:
                return R.drawable.yellow_card_icon_events;
            case ASSIST:
                return R.drawable.assists_icon_events;
            default:
                return R.drawable.comment_icon_events;
        }
    }

    /**
     * Milliseconds from now until matchStart, both epoch-millisecond times, clamped to 0 once the
     * start has passed. Example: a start 90,000 ms from now gives 90000.
     */
    public static long getTimeRemaining(long matchStart) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (matchStart < nowTime) {
            return 0;
        }
        return matchStart - nowTime;
    }

    /**
     * Formats the duration as if it were an epoch time, so the formatter's pattern and time zone
     * decide the result. With a UTC "HH:mm:ss" formatter, 3,723,000 ms gives "01:02:03", and hours
     * wrap after 24.
     */
    public static String getTimeRemainingToString(SimpleDateFormat sdf, long remainingTime) {
        return sdf.format(new Date(remainingTime));
    }

    /**
     * Pairs the variant title with getNotificationDescription for the same group and match, and
     * keeps the group in the entity.
     */
    public static NotificationStackEntity generateMatchEventNotificationEntity(Context context, MatchEventNotificationCompact matchEventNotification) {
        String title = getStatusNotificationTitle(context, matchEventNotification.getMatchEventGroup(), matchEventNotification.getMatch());
        String description = getNotificationDescription(context, matchEventNotification.getMatchEventGroup(), matchEventNotification.getMatch());
        return new NotificationStackEntity(title, description, matchEventNotification.getMatchEventGroup());
    }

    /**
     * Any exception while building, for example from a null match, is logged at debug level and
     * turns into a null result, so callers must handle null.
     */
    public static NotificationStackEntity generateMatchLineupsNotificationEntity(Context context, Match match) {
        try {
            String title = getStatusNotificationTitle(context, null, match);
            String description = context.getString(R.string.notification_match_lineups_announce_description);
            // The 0 and the match id are passed as given; lineup entries carry no event group.
            return new NotificationStackEntity(0, match.getMatchId(), title, description);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * The description is the localized text for the new period. Periods outside the listed cases
     * leave it null, and the method then returns null instead of an entity. A null period from the
     * notification throws NullPointerException in the switch.
     */
    public static NotificationStackEntity generateMatchPeriodChangeNotificationEntity(Context context, PeriodChangeNotification notification, Match match) {
        String title = MatchUtils.getStatusNotificationTitle(context, null, match);
        String description = null;
        switch (notification.getNewMatchPeriod()) {
            case FIRST_HALF:
                description = context.getResources().getString(R.string.notification_match_period_changed_first_half);
                break;
            case HALF_TIME:
                description = context.getResources().getString(R.string.notification_match_period_changed_half_time);
                // At half time the score from generateHalfTimeResult is appended, for example ":
                // 1-0".
                description += generateHalfTimeResult(match);
                break;
            case SECOND_HALF:
                description = context.getResources().getString(R.string.notification_match_period_changed_second_half);
                break;
            case EXTRA_TIME_FIRST_HALF:
                description = context.getResources().getString(R.string.notification_match_period_changed_extra_time_first);
                break;
            case EXTRA_TIME_BREAK:
                description = context.getResources().getString(R.string.notification_match_period_changed_extra_time_break);
                break;
            case EXTRA_TIME_SECOND_HALF:
                description = context.getResources().getString(R.string.notification_match_period_changed_extra_time_second);
                break;
            case PENALTY_SHOOTOUT:
                description = context.getResources().getString(R.string.notification_match_period_changed_penalty_shootout);
                break;
            case FULLTIME:
                description = context.getResources().getString(R.string.notification_match_period_changed_full_time);
                break;
        }
        if (description != null) {
            return new NotificationStackEntity(title, description, notification, match.getMatchId());
        }
        return null;
    }

    /**
     * Builds ": <A final>-<B final>" from the raw final score strings, without the extra-time rule
     * of getTotalScoreTeamA. Scores "2" and "1" give ": 2-1". Returns "" when the match or either
     * team is null.
     */
    public static String generateHalfTimeResult(Match match) {
        if (match != null && match.getTeamA() != null && match.getTeamB() != null) {
            StringBuilder strBuilder = new StringBuilder(": ");
            strBuilder.append(match.getTeamA().getFinalScore());
            strBuilder.append("-");
            strBuilder.append(match.getTeamB().getFinalScore());
            return strBuilder.toString();
        }

        return "";
    }
}
