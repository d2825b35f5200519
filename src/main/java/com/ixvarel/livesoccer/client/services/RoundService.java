/*
 * Loads round data for a competition and season from the remote service, building each request URL
 * with URLCreator and the default language, then letting ConnectionHelper parse the response into
 * model objects. The calendar fetches sort matches by date and then put each aggregate's earlier
 * leg first. The GroupIdSorted variants call the game-week or page-number fetch and sort its
 * matches again by group id. Round groups come back sorted by name or keyed by group id, and
 * classification groups have their elements ordered by rank. All methods are static and share only
 * the comparators.
 */
package com.ixvarel.livesoccer.client.services;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.data.AggregateMatch;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationGroups;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.core.utils.Utils;
import com.ixvarel.livesoccer.client.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.helper.URLCreator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoundService {
	
	private static final String TAG = "RoundService";
	
	public static RoundGroup getRoundCalendar(String competitionId,String seasonId) throws MalformedURLException, IOException{	
		
			// A null group is passed on unchanged: validateRoundGroupData ignores it and the
			// caller gets null back.
			RoundGroup roundGroup = ConnectionHelper.getObject(URLCreator.getRoundCalendar(Utils.getDefaultLanguage(), competitionId,seasonId), RoundGroup.class, "GET", null, null);
			if(roundGroup!=null && roundGroup.getMatches()!=null){
				Collections.sort(roundGroup.getMatches(), COMPARATOR_DATE);
			}
			
			validateRoundGroupData(roundGroup);
			return roundGroup;
	}
	
	// Ensures the first leg of each aggregate match is the earlier one
	private static void validateRoundGroupData(RoundGroup rg) {
		// Any exception, such as a null date on one leg, is logged and ends the loop. Swaps made
		// before it stay, and the caller still returns the group.
		try {
			if(rg!=null && rg.getAggregateMatches()!=null && !rg.getAggregateMatches().isEmpty()){
				for(AggregateMatch aggmatch : rg.getAggregateMatches()){
					// Both legs must be present. If match1 compares later than match2 (compareTo >
					// 0), the two are swapped, and equal dates keep their order.
					if(aggmatch.getMatch1()!=null && aggmatch.getMatch2()!=null && aggmatch.getMatch1().getDate().compareTo(aggmatch.getMatch2().getDate())>0){
						Match m2 = aggmatch.getMatch2();
						Match m1 = aggmatch.getMatch1();
						aggmatch.setMatch1(m2);
						aggmatch.setMatch2(m1);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public static RoundGroup getRoundCalendarGameWeek(String competitionId,String seasonId,String gameWeek) throws MalformedURLException, IOException{
		RoundGroup roundGroup = ConnectionHelper.getObject(URLCreator.getRoundCalendarGameWeek(Utils.getDefaultLanguage(), competitionId, seasonId, gameWeek), RoundGroup.class, "GET", null, null);
		if(roundGroup.getMatches()!=null)
			Collections.sort(roundGroup.getMatches(), COMPARATOR_DATE);

		validateRoundGroupData(roundGroup);
		return roundGroup;
	}
	
	public static RoundGroup getRoundCalendarPageNumber(String competitionId,String seasonId,String pageNumber) throws MalformedURLException, IOException{
		RoundGroup roundGroup = ConnectionHelper.getObject(URLCreator.getRoundCalendarPageNumber(Utils.getDefaultLanguage(), competitionId, seasonId, pageNumber), RoundGroup.class, "GET", null, null);
		if(roundGroup.getMatches()!=null)
			Collections.sort(roundGroup.getMatches(), COMPARATOR_DATE);

		validateRoundGroupData(roundGroup);
		return roundGroup;
	}
	
	public static RoundGroup getRoundCalendarGameWeekGroupIdSorted(String competitionId,String seasonId,String gameWeek) throws MalformedURLException, IOException{
		// The matches arrive already sorted by date, and that order is the base for the group-id
		// sort below.
		RoundGroup rg = getRoundCalendarGameWeek(competitionId,seasonId,gameWeek);
		// Only the first match is inspected; an empty match list is returned as is, a null list throws here.
		if(!rg.getMatches().isEmpty() && rg.getMatches().get(0).getGroupId()!=null && !rg.getMatches().get(0).getGroupId().equalsIgnoreCase("")){
			// Collections.sort is stable, so matches that share a group id keep the date order
			// they had before this sort.
			Collections.sort(rg.getMatches(), COMPARATOR_GROUPID);
		}
		return rg;
	}
	
	public static RoundGroup getRoundCalendarPageNumberGroupIdSorted(String competitionId,String seasonId,String pageNumber) throws MalformedURLException, IOException{
		RoundGroup rg = getRoundCalendarPageNumber(competitionId,seasonId,pageNumber);
		// As in the game-week variant, only the first match's group id decides whether the whole
		// list is sorted.
		if(!rg.getMatches().isEmpty() && rg.getMatches().get(0).getGroupId()!=null && !rg.getMatches().get(0).getGroupId().equalsIgnoreCase("")){
			Collections.sort(rg.getMatches(), COMPARATOR_GROUPID);
		}
		return rg;
	}
	
	private static Comparator<Match> COMPARATOR_GROUPID = new Comparator<Match>() {
		@Override
		public int compare(Match m1, Match m2) {
			// Any later match with a null group id throws here, because the guard checks only the
			// first match.
			return m1.getGroupId().compareTo(m2.getGroupId());
		}
	};
	
	private static Comparator<RoundGroup> COMPARATOR_ROUND_GROUP_ALPHABETIC = new Comparator<RoundGroup>() {
		@Override
		public int compare(RoundGroup rg1, RoundGroup rg2) {
			// The comparison ignores case, so "group b" sorts before "Group C".
			return rg1.getGroupName().compareToIgnoreCase(rg2.getGroupName());
		}
	};
	
	private static Comparator<Match> COMPARATOR_DATE = new Comparator<Match>() {
		@Override
		public int compare(Match m1, Match m2) {
			// Matches with a missing date are placed after all dated matches.
			if(m1.getDate()!=null && m2.getDate()!=null )
				return m1.getDate().compareTo(m2.getDate());
			if(m1.getDate()!=null)
				return -1;
			if(m2.getDate()!=null)
				return 1;
			
			// Two undated matches compare equal, and the stable sort keeps them in the order they
			// were received, after all dated matches.
			return 0;
		}
	};
	
	public static List<RoundGroup> getRoundGroupsList(
			String competitionId, String seasonId) throws MalformedURLException, IOException {
		ArrayList<RoundGroup> list = ConnectionHelper.getListObject(URLCreator.getRoundGroups(Utils.getDefaultLanguage(), competitionId,seasonId), RoundGroup.class, "GET", null, null);
		// A null list is returned as null without sorting.
		if(list!=null)
			Collections.sort(list, COMPARATOR_ROUND_GROUP_ALPHABETIC);
		return list;
	}
	
	public static Map<String, RoundGroup> getRoundGroupsMap(
			String competitionId, String seasonId) throws MalformedURLException, IOException {
		List<RoundGroup> list = getRoundGroupsList(competitionId, seasonId);
		Map<String, RoundGroup> map = new HashMap<String, RoundGroup>();
		// getRoundGroupsList can return null, and then this loop throws a NullPointerException.
		for(RoundGroup rg : list){
			// Groups with the same id overwrite each other, so the map keeps the last one in name
			// order.
			map.put(rg.getGroupId(), rg);
		}
		
		return map;
	}
	
	public static List<ClassificationTableElement> getRoundTableClassification(String competitionId,String seasonId) throws MalformedURLException, IOException{
		// The elements are returned as received, with no sorting.
		return ConnectionHelper.getListObject(URLCreator.getRoundTableClassification(Utils.getDefaultLanguage(), competitionId, seasonId), ClassificationTableElement.class, "GET", null, null);
	}
	
	public static List<ClassificationGroups> getRoundClassificationGroups(String competitionId,String seasonId, boolean withDetails) throws MalformedURLException, IOException{		
		ArrayList<ClassificationGroups> list = ConnectionHelper.getListObject(URLCreator.getRoundClassificationGroups(Utils.getDefaultLanguage(), competitionId,seasonId, withDetails),ClassificationGroups.class, "GET", null, null);
		if(list!=null){
			for(ClassificationGroups cg : list){
				if(cg.getClassificationElements()!=null){
					// Each group's elements are sorted in place by ascending rank, using the
					// rank's natural ordering. Groups whose element list is null are skipped.
					Collections.sort(cg.getClassificationElements(), new Comparator<ClassificationTableElement>() {	
						@Override
						public int compare(ClassificationTableElement elem1,
								ClassificationTableElement elem2) {
							return elem1.getRank().compareTo(elem2.getRank());
						}
					});
				}
			}
		}
		return list;
	}
}
