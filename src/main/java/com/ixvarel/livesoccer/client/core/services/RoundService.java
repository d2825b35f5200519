/*
 * Loads round calendars, round groups and classification tables for a competition in the default
 * language, then reorders the results on the client. Calendar matches are sorted by date, with
 * undated matches last. validateRoundGroupData then swaps the legs of each two-leg aggregate
 * pairing so the earlier match comes first. The GroupIdSorted variants call the gameweek or page
 * calendar first and then re-sort by group id. Round groups are sorted by name, and each
 * classification table is sorted by rank. All sorting happens in place on the lists held by the
 * returned objects.
 */
package com.ixvarel.livesoccer.client.core.services;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.data.AggregateMatch;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationGroups;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoundService {

    private static final String TAG = "RoundService";

    /**
     * Compares group ids in case-sensitive String order. Unlike the group-name comparator, "b" and
     * "B" are not treated as equal here.
     */
    private static Comparator<Match> COMPARATOR_GROUPID = new Comparator<Match>() {

        @Override
        public int compare(Match lhs, Match rhs) {
            return lhs.getGroupId().compareTo(rhs.getGroupId());
        }
    };

    /**
     * Compares names ignoring case, so "group b" sorts after "Group A" and before "GROUP C".
     */
    private static Comparator<RoundGroup> COMPARATOR_ROUND_GROUP_ALPHABETIC = new Comparator<RoundGroup>() {

        @Override
        public int compare(RoundGroup lhs, RoundGroup rhs) {
            return lhs.getGroupName().compareToIgnoreCase(rhs.getGroupName());
        }
    };

    /**
     * Matches without a date sort after all dated matches.
     */
    private static Comparator<Match> COMPARATOR_DATE = new Comparator<Match>() {

        @Override
        public int compare(Match lhs, Match rhs) {
            if (lhs.getDate() != null && rhs.getDate() != null) {
                return lhs.getDate().compareTo(rhs.getDate());
            } else {
                // Reached when at least one date is missing. If lhs is undated and rhs is dated,
                // this gives 1 - 0 = 1, so lhs goes after rhs. Two undated matches give 0 and keep
                // their relative order.
                return (lhs.getDate() == null ? 1 : 0) - (rhs.getDate() == null ? 1 : 0);
            }

        }
    };

    // Puts the earlier match of each aggregate pairing first.
    private static void validateRoundGroupData(RoundGroup roundGroup) {

        // Any exception thrown during the swaps is logged and swallowed, for example from
        // comparing a null date. Pairings not yet visited keep their received order, and callers
        // never see the error.
        try {
            if (roundGroup != null && roundGroup.getAggregateMatches() != null && !roundGroup.getAggregateMatches().isEmpty()) {
                for (AggregateMatch aggregateMatch : roundGroup.getAggregateMatches()) {

                    // The legs are swapped only when both exist and match1 is strictly later.
                    // Equal dates leave the pairing unchanged.
                    if (aggregateMatch.getMatch1() != null && aggregateMatch.getMatch2() != null && aggregateMatch.getMatch1().getDate().compareTo(aggregateMatch.getMatch2().getDate()) > 0) {
                        Match temMatch = aggregateMatch.getMatch1();

                        aggregateMatch.setMatch1(aggregateMatch.getMatch2());
                        aggregateMatch.setMatch2(temMatch);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG,e.getMessage(),e);
        }
    }

    public static RoundGroup getRoundCalendar(String competitionId, String roundId) throws MalformedURLException,
            IOException {

        RoundGroup roundGroup = ConnectionHelper.getObject(URLCreator.getRoundCalendar(Utils.getDefaultLanguage(),
                competitionId, roundId), RoundGroup.class, "GET", null, null);

        // A null response skips the sort. validateRoundGroupData also tolerates a null group.
        if (roundGroup != null && roundGroup.getMatches() != null) {
            Collections.sort(roundGroup.getMatches(), COMPARATOR_DATE);
        }

        validateRoundGroupData(roundGroup);

        return roundGroup;
    }

    public static RoundGroup getRoundCalendarGameWeek(String competitionId, String roundId, String gameWeek)
            throws MalformedURLException, IOException {
        
        RoundGroup roundGroup = ConnectionHelper.getObject(URLCreator.getRoundCalendarGameWeek(
                Utils.getDefaultLanguage(), competitionId, roundId, gameWeek), RoundGroup.class, "GET", null, null);

        if (roundGroup.getMatches() != null) {
            Collections.sort(roundGroup.getMatches(), COMPARATOR_DATE);
        }

        validateRoundGroupData(roundGroup);

        return roundGroup;
    }

    public static RoundGroup getRoundCalendarPageNumber(String competitionId, String roundId, String pageNumber)
            throws MalformedURLException, IOException {
        
        RoundGroup roundGroup = ConnectionHelper.getObject(URLCreator.getRoundCalendarPageNumber(Utils.getDefaultLanguage(),
                competitionId, roundId, pageNumber), RoundGroup.class, "GET", null, null);

        if (roundGroup.getMatches() != null) {
            Collections.sort(roundGroup.getMatches(), COMPARATOR_DATE);
        }

        validateRoundGroupData(roundGroup);

        return roundGroup;
    }

    public static RoundGroup getRoundCalendarGameWeekGroupIdSorted(String competitionId, String roundId, String gameWeek)
            throws MalformedURLException, IOException {
        
        // The matches arrive already date-sorted. Collections.sort is stable, so re-sorting by
        // group id keeps date order within each group. For example, A at 10:00 in group 2, B at
        // 12:00 in group 1 and C at 15:00 in group 2 end up as B, A, C.
        RoundGroup roundGroup = getRoundCalendarGameWeek(competitionId, roundId, gameWeek);

        // Only the first match's group id decides whether to sort by group; a missing or empty match
        // list is left unsorted.
        if (roundGroup.getMatches() != null && !roundGroup.getMatches().isEmpty() &&
                roundGroup.getMatches().get(0).getGroupId() != null &&
                !roundGroup.getMatches().get(0).getGroupId().equalsIgnoreCase("")) {
            
            Collections.sort(roundGroup.getMatches(), COMPARATOR_GROUPID);
        }

        return roundGroup;
    }

    public static RoundGroup getRoundCalendarPageNumberGroupIdSorted(String competitionId, String roundId, String pageNumber)
            throws MalformedURLException, IOException {
        
        // Works the same as the gameweek variant. The page's date order survives inside each group
        // because the sort is stable.
        RoundGroup roundGroup = getRoundCalendarPageNumber(competitionId, roundId, pageNumber);

        if (roundGroup.getMatches() != null && !roundGroup.getMatches().isEmpty() &&
                roundGroup.getMatches().get(0).getGroupId() != null &&
                !roundGroup.getMatches().get(0).getGroupId().equalsIgnoreCase("")) {
            
            Collections.sort(roundGroup.getMatches(), COMPARATOR_GROUPID);
        }

        return roundGroup;
    }

    public static List<RoundGroup> getRoundGroupsList(String competitionId, String roundId) throws MalformedURLException,
            IOException {
        List<RoundGroup> roundGroups = ConnectionHelper.getListObject(URLCreator.getRoundGroups(Utils.getDefaultLanguage(),
                competitionId, roundId), RoundGroup.class, "GET", null, null);

        if (roundGroups != null) {
            // Sorts alphabetically by group name, ignoring case, before the list is returned or
            // turned into a map.
            Collections.sort(roundGroups, COMPARATOR_ROUND_GROUP_ALPHABETIC);
        }
        return roundGroups;
    }

    public static Map<String, RoundGroup> getRoundGroupsMap(String competitionId, String roundId)
            throws MalformedURLException, IOException {
        
        List<RoundGroup> roundGroups = getRoundGroupsList(competitionId, roundId);
        // The map is keyed by group id. A later group with the same id replaces an earlier one. A
        // HashMap keeps no order, so the alphabetical order of the list is lost here.
        Map<String, RoundGroup> roundGroupsMap = new HashMap<String, RoundGroup>();
        
        for (RoundGroup roundGroup : roundGroups) {
            roundGroupsMap.put(roundGroup.getGroupId(), roundGroup);
        }
        return roundGroupsMap;
    }

    public static List<ClassificationTableElement> getRoundTableClassification(String competitionId, String roundId)
            throws MalformedURLException, IOException {
        // The table comes back in the order the server sent it, with no client-side sort.
        return ConnectionHelper.getListObject(
                URLCreator.getRoundTableClassification(Utils.getDefaultLanguage(), competitionId, roundId),
                ClassificationTableElement.class, "GET", null, null);
    }

    public static List<ClassificationGroups> getRoundClassificationGroups(String competitionId, String roundId,
            boolean subcompetitionDetails) throws MalformedURLException, IOException {
        List<ClassificationGroups> classificationGroups = ConnectionHelper.getListObject(
                URLCreator.getRoundClassificationGroups(Utils.getDefaultLanguage(), competitionId, roundId,
                        subcompetitionDetails), ClassificationGroups.class, "GET", null, null);

        if (classificationGroups != null) {
            for (ClassificationGroups group : classificationGroups) {
                List<ClassificationTableElement> classificationElements = group.getClassificationElements();
                if (classificationElements != null) {
                    // Sorts each group's elements in place in ascending rank order, so the
                    // smallest rank comes first. Groups whose element list is null are skipped.
                    Collections.sort(classificationElements, new Comparator<ClassificationTableElement>() {

                        @Override
                        public int compare(ClassificationTableElement lhs, ClassificationTableElement rhs) {
                            return lhs.getRank().compareTo(rhs.getRank());
                        }
                    });
                }
            }
        }

        return classificationGroups;
    }

}
