/*
 * Maps a calendar state to the drawable for a matchday. Current, played and fixture each get their
 * own image, and -1 is returned for any value outside those three.
 */
package com.ixvarel.livesoccer.client.utils;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.enums.CalendarCurrentType;

public class ExpandableListUtil {

    public static int getResDrawableFromCalendarType(CalendarCurrentType currentType) {
        switch (currentType) {
            case CURRENT_PLAYING:
                return R.drawable.matchday_actual;
            case PLAYED:
                return R.drawable.matchday_prev;
            case FIXTURE:
                return R.drawable.matchday_next;
        }
        return -1;
    }
}
