/*
 * Holds one stack notification in memory and derives its sort keys, a priority and a minute, from
 * either a match event or a period change; a third constructor rebuilds a reduced entity from a
 * database row. The priority constants order match phases, so NotificationStackDBHelper, which
 * sorts by priority and then minute in descending order, puts events of later phases first.
 * setMinute and setMinuteExtra replace null with 1000 and 0, so a missing minute ranks above any
 * real minute within its priority.
 */
package com.ixvarel.livesoccer.client.db;

import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.enums.data.MatchPeriod;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.notifications.PeriodChangeNotification;

public class NotificationStackEntity {

    private String eventId;
    private String matchId;
    private String title;
    private String description;
    private Integer minute;
    private Integer minuteExtra;
    private Integer priority;
    private Integer receivedOrder;

    //Transient object not to be persisted
    private MatchEventGroup matchEventGroup;

    public static final int PRIORITY_LINEUPS_ANNOUNCED = 0;

    public static final int PRIORITY_START_FIRST_HALF = 1;
    public static final int PRIORITY_FIRST_HALF = 2;
    public static final int PRIORITY_HALF_TIME = 3;
    public static final int PRIORITY_START_SECOND_HALF = 4;
    public static final int PRIORITY_SECOND_HALF = 5;
    public static final int PRIORITY_FULL_TIME = 6;
    public static final int PRIORITY_START_EXTRA_FIRST = 7;
    public static final int PRIORITY_EXTRA_FIRST = 8;
    public static final int PRIORITY_EXTRA_BREAK = 9;
    public static final int PRIORITY_EXTRA_SECOND = 9;
    public static final int PRIORITY_START_PENALTY_SHOOTOUT = 10;
    public static final int PRIORITY_PENALTY_SHOOTOUT = 11;
    public static final int PRIORITY_MATCH_OVER = 12;

    /**
     * A GAME_END event gets PRIORITY_MATCH_OVER, and penalty shootout goals and misses get
     * PRIORITY_PENALTY_SHOOTOUT. For other events the minute picks the phase: up to 45 is the
     * first half, up to 90 the second half, up to 105 PRIORITY_EXTRA_FIRST, up to 120
     * PRIORITY_EXTRA_BREAK, and anything later the shootout value. Example: minute 67 gives 5 and
     * minute 112 gives 9. Any other event without a minute keeps a null priority.
     */
    public NotificationStackEntity(String title, String description, MatchEventGroup matchEventGroup) {
        // The event id is turned into text with String.valueOf, the form written to the eventID
        // column and looked up by isEventIdExists.
        this.eventId = String.valueOf(matchEventGroup.getEventId());
        this.matchId = matchEventGroup.getMatchid();
        this.title = title;
        this.description = description;
        this.setMinute(matchEventGroup.getMinute());
        this.setMinuteExtra(matchEventGroup.getMinuteExtra());
        this.matchEventGroup = matchEventGroup;
        this.receivedOrder = matchEventGroup.getReceivedOrder();
        if (matchEventGroup.getType() == MatchEventType.GAME_END) {
            this.priority = PRIORITY_MATCH_OVER;
        } else if (matchEventGroup.getMinute() != null || matchEventGroup.getType().equals(MatchEventType.PENALTY_SHOOTOUT_GOAL)
                || matchEventGroup.getType().equals(MatchEventType.PENALTY_SHOOTOUT_MISSED)) {
            // The shootout types are tested before any minute comparison, so a shootout event with
            // a null minute is never unboxed.
            if (matchEventGroup.getType().equals(MatchEventType.PENALTY_SHOOTOUT_GOAL) || matchEventGroup.getType().equals(MatchEventType.PENALTY_SHOOTOUT_MISSED)) {
                this.priority = PRIORITY_PENALTY_SHOOTOUT;
            } else if (matchEventGroup.getMinute() <= 45) {
                this.priority = PRIORITY_FIRST_HALF;
            } else if (matchEventGroup.getMinute() <= 90) {
                this.priority = PRIORITY_SECOND_HALF;
            } else if (matchEventGroup.getMinute() <= 105) {
                this.priority = PRIORITY_EXTRA_FIRST;
            } else if (matchEventGroup.getMinute() <= 120) {
                this.priority = PRIORITY_EXTRA_BREAK;
            } else {
                this.priority = PRIORITY_PENALTY_SHOOTOUT;
            }
        }
    }

    /**
     * A period change gets a fixed minute so it sorts next to the events of that phase. Its
     * eventId is matchId + "_" + priority, so repeating the same period change updates one row;
     * the extra-time second half shares its priority with the break and adds "_2".
     */
    public NotificationStackEntity(String title, String description, PeriodChangeNotification periodChangeNotification, String matchId) {
        this.title = title;
        this.matchId = matchId;
        this.description = description;
        // Each start marker has a priority one below the events of its phase, for example 4 for
        // the start of the second half and 5 for second-half events, so in the descending stack it
        // sits just after that phase's events.
        switch (periodChangeNotification.getNewMatchPeriod()) {
            case FIRST_HALF:
                this.priority = PRIORITY_START_FIRST_HALF;
                this.setMinute(0);
                this.setMinuteExtra(0);
                break;
            case HALF_TIME:
                this.priority = PRIORITY_HALF_TIME;
                this.setMinute(45);
                this.setMinuteExtra(0);
                break;
            case SECOND_HALF:
                this.priority = PRIORITY_START_SECOND_HALF;
                this.setMinute(46);
                this.setMinuteExtra(0);
                break;
            case FULLTIME:
                this.priority = PRIORITY_FULL_TIME;
                this.setMinute(90);
                this.setMinuteExtra(0);
                break;
            case EXTRA_TIME_FIRST_HALF:
                this.priority = PRIORITY_START_EXTRA_FIRST;
                this.setMinute(91);
                this.setMinuteExtra(0);
                break;
            case EXTRA_TIME_BREAK:
                this.priority = PRIORITY_EXTRA_BREAK;
                this.setMinute(105);
                this.setMinuteExtra(0);
                break;
            case EXTRA_TIME_SECOND_HALF:
                this.priority = PRIORITY_EXTRA_SECOND;
                this.setMinute(120);
                this.setMinuteExtra(0);
                break;
            case PENALTY_SHOOTOUT:
                this.priority = PRIORITY_START_PENALTY_SHOOTOUT;
                this.setMinute(121);
                this.setMinuteExtra(0);
                break;
            default:
                // Any other period leaves priority, minute and event id null. The entity is still
                // built, and inserting it stores a row with no event id.
                return;
        }
        this.eventId = matchId + "_" + this.priority
                + (periodChangeNotification.getNewMatchPeriod() == MatchPeriod.EXTRA_TIME_SECOND_HALF ? "_2" : "");
    }

    /**
     * Used when reading rows back: only the four columns the stack shows are restored, minute is
     * fixed at 1000 and minute extra at 0, and event id and received order stay null.
     */
    public NotificationStackEntity(int priority, String matchId, String title, String description) {
        this.matchId = matchId;
        this.title = title;
        this.description = description;

        this.minute = 1000;
        this.minuteExtra = 0;

        this.priority = priority;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMinute() {
        return minute;
    }

    /**
     * Null becomes 1000, which is above any real match minute, so an entry with an unknown minute
     * ranks first among entries of the same priority in the descending sort.
     */
    public void setMinute(Integer minute) {
        if (minute == null) {
            this.minute = 1000;
        } else {
            this.minute = minute;
        }
    }

    public Integer getMinuteExtra() {
        return minuteExtra;
    }

    /**
     * Null becomes 0, so once this setter has run the field always holds a number.
     */
    public void setMinuteExtra(Integer minuteExtra) {
        if (minuteExtra == null) {
            this.minuteExtra = 0;
        } else {
            this.minuteExtra = minuteExtra;
        }
    }

    public Integer getPriority() {
        return priority;
    }

    public String getEventId() {
        return eventId;
    }

    public MatchEventGroup getMatchEventGroup() {
        return matchEventGroup;
    }

    public Integer getReceivedOrder() {
        return receivedOrder;

    }
}
