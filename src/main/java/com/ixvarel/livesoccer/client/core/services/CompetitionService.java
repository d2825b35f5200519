/*
 * Fetches competition data for the client over HTTP. Each public method builds an endpoint address
 * with URLCreator and a language from Utils, then lets ConnectionHelper issue a GET and map the
 * response onto model classes. Only the search result is reordered here, by rank and then by name;
 * every other result is passed back as received.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.config.CompetitionOffer;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompetitionService {
	
	/**
	 * Puts higher ranks first. For ranks 5 and 3 the call returns 3.compareTo(5) < 0, so rank 5
	 * sorts ahead. When either rank is null or both are equal, the names decide, ignoring case.
	 */
	private static Comparator<CompetitionSeason> COMPARATOR_COMP = new Comparator<CompetitionSeason>() {
		@Override
		public int compare( CompetitionSeason o1, CompetitionSeason o2) {
			if(o1.getRank() != null && o2.getRank() != null && !o1.getRank().equals(o2.getRank())) {
				return o2.getRank().compareTo(o1.getRank());
			}
			return o1.getCompetitionName().compareToIgnoreCase(o2.getCompetitionName());
		}
	};
	
	public static List<CompetitionSeason> searchCompetition(String query) throws MalformedURLException, IOException {
	    List<CompetitionSeason> list = ConnectionHelper.getListObject(URLCreator.searchCompetitions(Utils.getDefaultLanguage(), query), CompetitionSeason.class, "GET", null, null);
	    // A null list from the helper is returned as is, without sorting.
	    if(list != null) {
	    	Collections.sort(list, COMPARATOR_COMP);
	    }        
	    return list;
	}
	
	public static List<Team> getCompetitionTeams(String competitionId) throws MalformedURLException, IOException {
	    return ConnectionHelper.getListObject(URLCreator.getCompetitionTeams(Utils.getDefaultLanguage(), competitionId), Team.class, "GET", null, null);
	}	
	
	public static CompetitionSeason getCompetitionSeasonByCompetitionId(String competitionId) throws MalformedURLException, IOException {
	    return ConnectionHelper.getObject(URLCreator.getCompetitionSeasonFromCompId(Utils.getDefaultLanguage(), competitionId), CompetitionSeason.class, "GET", null, null);
	}
	
	/**
	 * Get the Competition Offer List.
	 * 
	 * @return The Competition Offer List.
	 * @throws IOException
	 */
	public static List<CompetitionOffer> getCompetitionOffer() throws IOException {
		// Uses the current language, whereas the search, team and season lookups use the default
		// language.
		return ConnectionHelper.getListObject(URLCreator.getCompetitionOffersUrl(Utils.getCurrentLanguage()), CompetitionOffer.class, "GET", null, null);
	}
	
	/**
	 * Get the Competition Offer List Official.
	 * 
	 * @return The Competition Offer List Official.
	 * @throws IOException
	 */
	public static List<CompetitionOffer> getCompetitionOfferOfficial() throws IOException {
		return ConnectionHelper.getListObject(URLCreator.getCompetitionOffersOfficialUrl(Utils.getCurrentLanguage()), CompetitionOffer.class, "GET", null, null);
	}
}
