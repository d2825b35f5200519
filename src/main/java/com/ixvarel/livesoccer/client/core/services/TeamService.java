/*
 * Fetches team details, squads and calendars from the remote service and builds a team screen's
 * content. Each fetch builds a URL with URLCreator in the default language and hands the GET to
 * ConnectionHelper. getTeamDetailsContent fetches details and squad at the same time on this
 * class's own cached pool and sorts the results by runtime type. getTeamPhotoURL chooses an image
 * URL without any network call, and the public comparator orders a team's matches for callers.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchesCalendar;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.core.compact.TeamDetailsContent;
import com.ixvarel.livesoccer.client.core.entities.TeamCalendarContent;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TeamService {



	@SuppressWarnings("unused")
	private static final String TAG = "TeamService";

	
	private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();
	
	public static Team getTeamDetails(String teamId) throws MalformedURLException, IOException {
		URL url = URLCreator.getTeamDetails(Utils.getDefaultLanguage(), teamId);
		return ConnectionHelper.getObject(url, Team.class, "GET", null, null);
	}
	
	public static List<Person> getTeamSquad(String teamId) throws MalformedURLException, IOException {
		URL url = URLCreator.getTeamSquad(Utils.getDefaultLanguage(), teamId);
		return ConnectionHelper.getListObject(url, Person.class, "GET", null, null);
		
	}
	
	/**
	 * Chooses, in order, the transparent logo, then the plain logo unless it is empty or equals
	 * "/null" in any case, and otherwise a URL built from the image base. For example, with both
	 * logos empty and id "42", it returns the base plus "teams/", the size value, "/42.png".
	 * teamPhotoSize is only read on that last path.
	 */
	public static String getTeamPhotoURL(String id, TeamPhotoSize teamPhotoSize, String logo, String transparentLogo) {
		if(transparentLogo!=null&&!transparentLogo.isEmpty()) {
			return transparentLogo;
		} else {
			if(logo!=null&&logo.length()!=0&&!logo.equalsIgnoreCase("/null")) {
				return logo;
			} else {
				return URLCreator.getBaseUrlImages()+"teams/"+teamPhotoSize.getValue()+"/"+id+".png";
			}
		}
	}
	
	/**
	 * With includeCalendar the season calendar also brings its competitions, and a null reply
	 * gives a null result. Without it, the plain match list is wrapped with null competitions.
	 */
	public static TeamCalendarContent getTeamCalendar(String teamId, boolean includeCalendar) throws MalformedURLException, IOException {
		TeamCalendarContent teamCalendarContent = null;
		if(includeCalendar) {
			URL url = URLCreator.getTeamCalendarSeason(Utils.getDefaultLanguage(), teamId);
			MatchesCalendar matchesCalendar = ConnectionHelper.getObject(url, MatchesCalendar.class, "GET", null, null);
			if(matchesCalendar!=null) {
				teamCalendarContent = new TeamCalendarContent(matchesCalendar.getMatches(), matchesCalendar.getCompetitions());
			}
		} else {
			URL url = URLCreator.getTeamCalendar(Utils.getDefaultLanguage(), teamId);
			ArrayList<Match> listMatches = ConnectionHelper.getListObject(url, Match.class, "GET", null, null);
			teamCalendarContent = new TeamCalendarContent(listMatches, null);
		}
		return teamCalendarContent;
	}
	
	/**
	 * Fetches details and squad at the same time. A null team, or a null or empty squad, leaves
	 * that field unset. Any task failure is rethrown from future.get as ExecutionException.
	 */
	public static TeamDetailsContent getTeamDetailsContent(final String teamId) throws InterruptedException, ExecutionException {
		TeamDetailsContent teamDetailsContent = new TeamDetailsContent();
		final Collection<Callable<Object>> callables = new LinkedList<Callable<Object>>();
		callables.add(new Callable<Object>() {
			@Override
			public Team call() throws Exception {
				return TeamService.getTeamDetails(teamId);
			}

		});
		callables.add(new Callable<Object>() {
			@Override
			public List<Person> call() throws Exception {
				return TeamService.getTeamSquad(teamId);
			}

		});

		List<Future<Object>> listResult = EXECUTOR_SERVICE.invokeAll(callables);
		for (Future<Object> future : listResult) {
			Object resultCall = future.get();
			if (resultCall instanceof Team) {
				Team team = (Team) resultCall;
				teamDetailsContent.setTeam(team);
			} else if (resultCall instanceof List<?>) {
				List<?> listPersons = (List<?>) resultCall;
				if (!listPersons.isEmpty() && listPersons.get(0) instanceof Person) {
					List<Person> players = (List<Person>) listPersons;
					teamDetailsContent.setListPlayers(players);
				}
			}
		}
		return teamDetailsContent;
	}
	
	/**
	 * Unlike SeasonService's comparator, undated matches sort first. Two undated matches fall back
	 * to competition id, with null ids first. If either match is null, the result is 0.
	 */
	public static final Comparator<Match> COMPARATOR_TEAM_CALENDAR= new Comparator<Match>() {
		@Override
		public int compare(Match o1, Match o2) {
			if (o1 != null && o2 != null) {
				if (o1.getDate() == null && o2.getDate() == null) {
					if (o1.getCompetitionId() == null && o2.getCompetitionId() == null) {
						return 0;
					} else if (o1.getCompetitionId() == null) {
						return -1;
					} else if (o2.getCompetitionId() == null) {
						return 1;
					} else{
						return o1.getCompetitionId().compareTo(o2.getCompetitionId());
					}
				} else if (o1.getDate() == null) {
					return -1;
				} else if (o2.getDate() == null) {
					return 1;
				} else {
					return o1.getDate().compareTo(o2.getDate());
				}
			} else {
				return 0;
			}
		}
	};
}
