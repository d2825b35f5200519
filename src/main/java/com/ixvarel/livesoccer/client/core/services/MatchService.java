/*
 * Fetches match data for the client and reshapes it for display. Most methods build an address
 * with URLCreator and a language from Utils, then let ConnectionHelper map a GET response. They
 * sort the resulting lists in place with the comparators held here: events by minute, lineups by
 * position, competitions by rank and live matches by date. getLiveMatches also groups the flat
 * match list under its competition seasons. getMatchDetailsContent runs the events, statistics and
 * formation requests in parallel on a shared cached thread pool and merges the results into one
 * MatchDetailsContent.
 */
package com.ixvarel.livesoccer.client.core.services;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.enums.data.PlayerPositionType;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.H2H;
import com.ixvarel.livesoccer.client.common.model.data.LineupElement;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchCommentaryElement;
import com.ixvarel.livesoccer.client.common.model.data.MatchDetailsPage;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation;
import com.ixvarel.livesoccer.client.common.model.data.MatchLineups;
import com.ixvarel.livesoccer.client.common.model.data.MatchPhoto;
import com.ixvarel.livesoccer.client.common.model.data.MatchStatisticsElement;
import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.core.compact.MatchDetailsContent;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MatchService {

    private static final String TAG = "MatchService";
    /**
     * Created in the static block and shared by every getMatchDetailsContent call; a cached pool
     * starts threads on demand and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR_SERVICE;
		
	/**
	 * Orders lineup entries as goalkeeper, defender, midfielder, attacker; a null or any other
	 * position maps to 4 and goes last. For a defender (1) against a goalkeeper (0), 1 - 0 = 1
	 * puts the goalkeeper first.
	 */
	private static Comparator<LineupElement> COMPARATOR_LINEUP = new Comparator<LineupElement>() {
		@Override
		public int compare(LineupElement o1, LineupElement o2) {
			return getLineupPositionInInteger(o1.getPosition()) - getLineupPositionInInteger(o2.getPosition());
		}
		
		private int getLineupPositionInInteger(PlayerPositionType position) {
			if(position != null) {
				switch (position) {
				case GOALKEEPER:
					return 0;					
				case DEFENDER:
					return 1;
				case MIDFIELDER:
					return 2;
				case ATTACKER:
					return 3;
				default:
					break;
				}
			}
			return 4;
		}
	};	
	
	/**
	 * Orders event groups by minute plus any added time, so 45+2 counts as 47 and sorts after 46.
	 * getMinute() must not be null because intValue() is called on it, which is why
	 * getMatchEventsSorted removes such groups before sorting.
	 */
	private static Comparator<MatchEventGroup> COMPARATOR = new Comparator<MatchEventGroup>() {
		@Override
		public int compare(MatchEventGroup o1, MatchEventGroup o2) {
			int minuteA = o1.getMinute().intValue();
			int minuteB = o2.getMinute().intValue();			
			
			if(o1.getMinuteExtra() != null) {
				minuteA = minuteA + o1.getMinuteExtra();
			}			

			if(o2.getMinuteExtra() != null) {
				minuteB = minuteB + o2.getMinuteExtra();
			}						
			
			return minuteA - minuteB;
		}
	};	
	
	/**
	 * Sorts by rankOverride, highest first, when both overrides are set and differ. Otherwise it
	 * sorts by rank, highest first, when both ranks are set, and any other pair counts as equal.
	 * So overrides 10 and 2 put the 10 first even if its rank is lower.
	 */
	public static final Comparator<CompetitionSeason> COMPARATOR_COMPETITION_SEASON = new Comparator<CompetitionSeason>() { 
		@Override
		public int compare(CompetitionSeason o1, CompetitionSeason o2) {
			// First check if rank override is not null
			if ((o1.getRankOverride() != null) && (o2.getRankOverride() != null) && (!o1.getRankOverride().equals(o2.getRankOverride()))) {
			
				return (o2.getRankOverride().compareTo(o1.getRankOverride()));
			}
			else {
				
				if(o2.getRank() != null && o1.getRank() != null) {
					return o2.getRank().compareTo(o1.getRank());
				}
				
			}
			return 0;
		}
	};	
	
	/**
	 * Orders matches by date, earliest first, undated matches last, and then by match id. A null
	 * match id throws.
	 */
	private static Comparator<Match> COMPARATOR_LIVE_MATCHES = new Comparator<Match>() {
		@Override
		public int compare(Match o1, Match o2) {
			// Equal dates fall through to the match id, which gives a fixed order among matches
			// that start at the same time.
			if(o1.getDate() != null && o2.getDate() != null && !o1.getDate().equals(o2.getDate())) {
				 return o1.getDate().compareTo(o2.getDate());
			}           
			if((o1.getDate() == null) != (o2.getDate() == null)) {
				return o1.getDate() == null ? 1 : -1;
			}
			return o1.getMatchId().compareTo(o2.getMatchId());
		}
	};	

	static {
		EXECUTOR_SERVICE = Executors.newCachedThreadPool();
	}

	public static List<MatchEventGroup> getMatchEvents(String matchId) throws IOException {
		return ConnectionHelper.getListObject(URLCreator.getMatchEvents(Utils.getDefaultLanguage(), matchId), MatchEventGroup.class, "GET", null, null);
	}

	public static List<MatchEventGroup> getMatchEventsSorted(String matchId) throws MalformedURLException, IOException {
		List<MatchEventGroup> list = getMatchEvents(matchId);
		if(list != null && !list.isEmpty()) {
            // Removes groups without a minute, since COMPARATOR would fail on them; an empty or
            // null list is returned untouched.
            for(Iterator<MatchEventGroup> it = list.iterator(); it.hasNext(); ) {
                MatchEventGroup m = it.next();
                if(m.getMinute() == null)
                    it.remove();
			}
			Collections.sort(list, COMPARATOR);
		}		
        return list;		
	}

    public static List<MatchStatisticsElement> getMatchStatistics(String matchId) throws MalformedURLException, IOException {
	    return ConnectionHelper.getListObject(URLCreator.getMatchStatistics(Utils.getDefaultLanguage(), matchId), MatchStatisticsElement.class, "GET", null, null);
	}	
		
	public static Update getLiveMatches(String language) throws MalformedURLException, IOException {
		Update update = ConnectionHelper.getObject(URLCreator.getLiveMatches(Utils.getDefaultLanguage()), Update.class, "GET", null, null);
		// The season grouping below runs only when the update and both its season and match lists
		// are present; otherwise the update comes back as received.
		if(update != null && update.getCompetitionSeasons() != null && update.getMatches() != null){
		    // Indexes seasons by competition id. If two seasons share an id, the later one takes
		    // the slot and receives all of that id's matches.
		    Map<String, CompetitionSeason> map = new HashMap<String, CompetitionSeason>();
		    for(CompetitionSeason c : update.getCompetitionSeasons()) {
		    	map.put(c.getCompetitionId(), c);
		    }
		    for(Match m : update.getMatches()) {
		    	CompetitionSeason competition = map.get(m.getCompetitionId());
		    	// A match whose competition id has no season stays only in update.getMatches() and
		    	// is not attached to any season.
		    	if(competition != null) {
			    	competition.addMatch(m);
		    	}
		    }
		    
		    // Order competitions in list by rank
		    Collections.sort(update.getCompetitionSeasons(), COMPARATOR_COMPETITION_SEASON);
		    
		    // Order matches in competition list
		    for(CompetitionSeason c : update.getCompetitionSeasons()){
		    	// A season with a null match list is skipped.
		    	if(c.getMatches() != null) {
			    	Collections.sort(c.getMatches(), COMPARATOR_LIVE_MATCHES);
		    	}
		    }
		}    
	    return update;
	}		
	
	public static Update getLiveMatchesUpdated(String lastVisitDate) throws MalformedURLException, IOException {
	    return ConnectionHelper.getObject(URLCreator.getLiveMatchesUpdated(Utils.getDefaultLanguage(), lastVisitDate), Update.class, "GET", null, null);
	}	
	
    public static MatchDetailsPage getMatchDetails(String matchId) throws Exception {
        // A null id fails at once with a plain Exception instead of requesting an address built
        // from null.
        if(matchId != null) {
            return ConnectionHelper.getObject(URLCreator.getMatchDetails(Utils.getDefaultLanguage(), matchId), MatchDetailsPage.class, "GET", null, null);
        }
        throw new Exception("Match id is null on MatchService.getMatchDetails");
    }

    public static Match getMatchStatus(String matchId) throws Exception {
        if(matchId != null) {
            return ConnectionHelper.getObject(URLCreator.getMatchStatus(Utils.getDefaultLanguage(), matchId), Match.class, "GET", null, null);
        }
        throw new Exception("Match id is null on MatchService.getMatchStatus");
    }

	@Deprecated
    public static MatchLineups getMatchLineups(String matchId) throws MalformedURLException, IOException {
        MatchLineups lineups =  ConnectionHelper.getObject(URLCreator.getMatchLineups(Utils.getDefaultLanguage(), matchId), MatchLineups.class, "GET", null, null);
        // Each of the four lists (starters and bench for both teams) is sorted in place by
        // position when it is present.
        if(lineups != null) {
        	if(lineups.getTeamA() != null) {
        		Collections.sort(lineups.getTeamA(), COMPARATOR_LINEUP);
        	}
        	if(lineups.getTeamABench() != null) {
        		Collections.sort(lineups.getTeamABench(), COMPARATOR_LINEUP);        		
        	}        	
        	if(lineups.getTeamB() != null) {
        		Collections.sort(lineups.getTeamB(), COMPARATOR_LINEUP);        		
        	}
        	if(lineups.getTeamBBench() != null) {
        		Collections.sort(lineups.getTeamBBench(), COMPARATOR_LINEUP);        		
        	}
        }
        return lineups;
	}	
	
	public static MatchFormation getMatchFormation(String matchId) throws IOException  {
       MatchFormation matchFormation =  ConnectionHelper.getObject(URLCreator.getMatchFormation(Utils.getDefaultLanguage(), matchId), MatchFormation.class, "GET", null, null);

        // Applies the same per-list sorting as getMatchLineups to the lineups inside the
        // formation; a missing formation or lineups object is returned as is.
        if(matchFormation != null && matchFormation.getLineups() != null) {
        	if(matchFormation.getLineups().getTeamA() != null) {
        		Collections.sort(matchFormation.getLineups().getTeamA(), COMPARATOR_LINEUP);
        	}
        	if(matchFormation.getLineups().getTeamABench() != null) {
        		Collections.sort(matchFormation.getLineups().getTeamABench(), COMPARATOR_LINEUP);
        	}
        	if(matchFormation.getLineups().getTeamB() != null) {
        		Collections.sort(matchFormation.getLineups().getTeamB(), COMPARATOR_LINEUP);
        	}        	
        	if(matchFormation.getLineups().getTeamBBench() != null) {
        		Collections.sort(matchFormation.getLineups().getTeamBBench(), COMPARATOR_LINEUP);        		
        	}
        }
        return matchFormation;		
	}

	public static H2H getH2H(String teamA, String teamB) {
		try {
			H2H h2h = ConnectionHelper.getObject(URLCreator.getH2H(Utils.getDefaultLanguage(), teamA, teamB), H2H.class, "GET", null, null);
			// Reverses the server's order of matches in place. Any failure, including a null h2h
			// or a null match list, is logged and turns into a null return.
			Collections.reverse(h2h.getMatches());
			return h2h;
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	public static List<Match> getLiveMatchesMinute() throws MalformedURLException, IOException {
		return ConnectionHelper.getListObject(URLCreator.getLiveMatchesMinute(Utils.getDefaultLanguage()), Match.class, "GET", null, null);
	}
	
	/**
	 * Synchronized, so calls from different threads run one at a time even though each call fans
	 * out to three pool threads.
	 */
	public static synchronized MatchDetailsContent getMatchDetailsContent(final Match match) throws InterruptedException, ExecutionException {
		MatchDetailsContent matchDetailsContent = new MatchDetailsContent(match);
		Collection<Callable<Object>> tasksList = new LinkedList<Callable<Object>>();
		tasksList.add(new Callable<Object>() {
			@Override
			public List<MatchEventGroup> call() throws Exception {
				return MatchService.getMatchEventsSorted(match.getMatchId());
			}
		});
		tasksList.add(new Callable<Object>() {
			@Override
			public List<MatchStatisticsElement> call() throws Exception {
				return MatchService.getMatchStatistics(match.getMatchId());
			}
		});		
		tasksList.add(new Callable<Object>() {
			@Override
			public MatchFormation call() throws Exception {
				return MatchService.getMatchFormation(match.getMatchId());
			}
		});		
		// invokeAll blocks until all three tasks finish, whether they succeed or not, and returns
		// the futures in the order the tasks were added.
		List<Future<Object>> taskFutures = EXECUTOR_SERVICE.invokeAll(tasksList);
		for(Future<Object> f : taskFutures) {
			Object obj = null;
			try {
				// A task that threw is logged and leaves obj null, so its part of the result is
				// simply not set.
				obj = f.get();
			} catch(Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}

			// Results are told apart by type; lists by the type of their first element
			if(obj != null) {
				if(obj instanceof MatchFormation) {
					matchDetailsContent.setMatchFormation((MatchFormation)obj);
				} else if(obj instanceof List<?>) {
					List<?> list = (List<?>)obj;
					// An empty list matches neither branch and sets nothing, because its element
					// type cannot be seen; the formation is recognized by its own class.
					if(!list.isEmpty() && list.get(0) instanceof MatchEventGroup) {
						matchDetailsContent.setEvents((List<MatchEventGroup>)obj);
					}
					else if(!list.isEmpty() && list.get(0) instanceof MatchStatisticsElement){
						matchDetailsContent.setMatchStatistics((List<MatchStatisticsElement>) obj);
					}
				}
			}
		}

		return matchDetailsContent;
	}

	public static List<MatchCommentaryElement> getListMatchCommentaryElements(String matchId, boolean hightlights) throws IOException {
		// Uses the current language, like the competition offers, whereas the other requests here
		// use the default language.
		return ConnectionHelper.getListObject(URLCreator.getMatchCommentariesElements(Utils.getCurrentLanguage(), matchId, hightlights), MatchCommentaryElement.class, "GET", null, null);
	}	

	public static List<MatchPhoto> getMatchPhotos(String matchId) throws IOException {
		return ConnectionHelper.getListObject(URLCreator.getMatchPhotos(Utils.getDefaultLanguage(), matchId), MatchPhoto.class, "GET", null, null);
	}
}
