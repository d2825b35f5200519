/*
 * Fetches team details, squad and calendar from the remote service and builds team photo URLs.
 * Each fetch builds a URL with the device's default language and sends a GET through
 * ConnectionHelper. getTeamDetailsContent runs the details and squad requests concurrently on the
 * class's cached thread pool and sorts each result into a TeamDetailsContent by its runtime type.
 * The public calendar comparator orders matches with undated ones first.
 */
package com.ixvarel.livesoccer.client.services;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchesCalendar;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.compact.TeamDetailsContent;
import com.ixvarel.livesoccer.client.core.entities.TeamCalendarContent;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.utils.Utils;
import com.ixvarel.livesoccer.client.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.helper.URLCreator;

import java.io.IOException;
import java.net.MalformedURLException;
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

	private final static String TAG = "TeamService";
	private final static ExecutorService EXECUTOR_SERVICE = Executors
			.newCachedThreadPool();

	public static Team getTeamDetails(String teamId)
			throws MalformedURLException, IOException {

		Team result = ConnectionHelper.getObject(
				URLCreator.getTeamDetails(Utils.getDefaultLanguage(), teamId),
				Team.class, "GET", null, null);
		return result;

	}

	public static List<Person> getTeamSquad(String mTeamId)
			throws MalformedURLException, IOException {

		List<Person> result = ConnectionHelper.getListObject(URLCreator
				.getTeamSquad(Utils.getDefaultLanguage(), mTeamId),
				Person.class, "GET", null, null);
		return result;

	}

	/**
	 * Precedence: a non-empty imageURL, then a non-empty simpleImage that is not "/null" in any
	 * letter case, and otherwise a URL built from the image base URL. For team "42" the built URL
	 * is the base followed by "teams/", the size value, "/42.png".
	 */
	public static String getTeamPhotoURL(String teamId,
			TeamPhotoSize teamPhotoSize, String simpleImage, String imageURL) {
		String result = null;

		if (imageURL != null && !imageURL.isEmpty()) {
			result = imageURL;
		} else if (simpleImage != null && simpleImage.length() != 0
				&& !simpleImage.equalsIgnoreCase("/null")) {
			result = simpleImage;
		} else {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(URLCreator.getBaseUrlImages());
			stringBuilder.append("teams/");
			stringBuilder.append(teamPhotoSize.getValue());
			stringBuilder.append("/");
			stringBuilder.append(teamId);
			stringBuilder.append(".png");

			result = stringBuilder.toString();
		}

		return result;

	}

	public static TeamCalendarContent getTeamCalendar(String teamId,
			boolean getOnlySeason) throws MalformedURLException, IOException {

		TeamCalendarContent data = null;

		// The season-only request returns a calendar object that also carries competitions; a null
		// response leaves the result null.
		if (getOnlySeason) {
			MatchesCalendar teamCalendar = ConnectionHelper.getObject(
					URLCreator.getTeamCalendarSeason(
							Utils.getDefaultLanguage(), teamId),
					MatchesCalendar.class, "GET", null,
					null);

			if (teamCalendar != null) {
				data = new TeamCalendarContent(teamCalendar.getMatches(),
						teamCalendar.getCompetitions());
			}

		} else {
			List<Match> teamCalendar = ConnectionHelper.getListObject(
					URLCreator.getTeamCalendar(Utils.getDefaultLanguage(),
							teamId), Match.class, "GET",
					null, null);

			// The full calendar carries no competitions, and a content object is built even if the
			// fetched list is null.
			data = new TeamCalendarContent(teamCalendar, null);

		}

		return data;

	}

	/**
	 * Declares no IOException because request failures inside the tasks reach the caller wrapped
	 * in ExecutionException by future.get.
	 */
	public static TeamDetailsContent getTeamDetailsContent(final String teamId)
			throws InterruptedException, ExecutionException {

		final TeamDetailsContent result = new TeamDetailsContent();

		final Collection<Callable<Object>> callables = new LinkedList<Callable<Object>>();

		callables.add(new Callable<Object>() {
			@Override
			public Team call() throws Exception {
				return getTeamDetails(teamId);
			}
		});

		callables.add(new Callable<Object>() {
			@Override
			public List<Person> call() throws Exception {
				return getTeamSquad(teamId);
			}
		});

		// Waits for both requests; the details and the squad are then told apart only by their
		// runtime types.
		final List<Future<Object>> seasonSummaryResult = EXECUTOR_SERVICE
				.invokeAll(callables);

		for (final Future<Object> future : seasonSummaryResult) {
			final Object mResult = future.get();

			if (mResult instanceof Team)
				result.setTeam((Team) mResult);
			else if (mResult instanceof List) {
				List list = (List) mResult;
				// An empty squad list leaves the players unset, since its element type cannot be
				// checked.
				if (!list.isEmpty() && list.get(0) instanceof Person) {
					result.setListPlayers(list);
				}
			}
		}

		return result;
	}

	// Matches without date come first; undated matches are ordered by competition id
	public static final Comparator<Match> COMPARATOR_TEAM_CALENDAR = new Comparator<Match>() {

		@Override
		public int compare(Match lhs, Match rhs) {
			int result = 0;

			// If either match is null, the pair compares as equal.
			if (lhs != null && rhs != null) {
				if (lhs.getDate() == null && rhs.getDate() == null) {
					if (lhs.getCompetitionId() == null
							&& rhs.getCompetitionId() == null)
						result = 0;
					else if (lhs.getCompetitionId() == null)
						result = -1;
					else if (rhs.getCompetitionId() == null)
						result = 1;
					else
						result = lhs.getCompetitionId().compareTo(
								rhs.getCompetitionId());
				} else if (lhs.getDate() == null)
					result = -1;
				else if (rhs.getDate() == null)
					result = 1;
				else
					result = lhs.getDate().compareTo(rhs.getDate());
			}

			return result;
		}
	};
}
