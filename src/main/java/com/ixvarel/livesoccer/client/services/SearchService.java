/*
 * Runs a search query against the remote service and orders the results by rank, highest first.
 * getListSearchResultsCompact and getSearchResultsCompactbyType both fetch this ranked list and
 * split it by SearchValue type into one SearchResultsCompact per type. Each bucket therefore
 * receives its values in descending rank order. postSearchHit sends a hit for a query and id back
 * to the service. No state is kept between calls.
 */
package com.ixvarel.livesoccer.client.services;

import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.common.model.SearchValue.Type;
import com.ixvarel.livesoccer.client.compact.SearchResultsCompact;
import com.ixvarel.livesoccer.client.exceptions.RequestException;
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

public class SearchService {

	private static Comparator<SearchValue> COMPARATOR_SEARCH_VALUES = new Comparator<SearchValue>() {
		@Override
		public int compare(SearchValue sv1, SearchValue sv2) {
			// Negating the result gives descending order. With ranks 3 and 7, compareTo returns a
			// negative value that becomes positive, so rank 7 comes first.
			return -sv1.getRank().compareTo(sv2.getRank());
		}
	};
	
	private static Comparator<SearchResultsCompact> COMPARATOR_SEARCH_RESULTS_COMPACT = new Comparator<SearchResultsCompact>() {
		@Override
		public int compare(SearchResultsCompact sv1, SearchResultsCompact sv2) {
			// The same descending rule is applied to the rank of each per-type bucket.
			return -sv1.getRank().compareTo(sv2.getRank());
		}
	};
	
	public static List<SearchValue> getListSearchValues(String query) throws IOException{
		ArrayList<SearchValue> list = ConnectionHelper.getListObject(URLCreator.getSearchUrl(query), SearchValue.class, "GET", null, null);
		// Because of this sort, every caller that groups these values adds them highest rank
		// first.
		Collections.sort(list, COMPARATOR_SEARCH_VALUES);
		return list;
	}
	
	public static List<SearchResultsCompact> getListSearchResultsCompact(String query) throws IOException{
		
		List<SearchValue> list = getListSearchValues(query);
		
		Map<Type, SearchResultsCompact> map = new HashMap<Type, SearchResultsCompact>();
		for(SearchValue sv : list){
			// The first value of a type creates that type's bucket, and later values of the same
			// type are appended to it.
			SearchResultsCompact src = map.get(sv.getType());
			if(src==null){
				src = new SearchResultsCompact(sv.getType());
				map.put(src.getType(), src);
			}
			src.addSearchResult(sv);
		}
		
		// HashMap values come in no fixed order, so only the sort below sets the order of the
		// buckets.
		ArrayList<SearchResultsCompact> ergList = new ArrayList<SearchResultsCompact>(map.values());
		Collections.sort(ergList, COMPARATOR_SEARCH_RESULTS_COMPACT);
		return ergList;
	}
	
	public static SearchResultsCompact getSearchResultsCompactbyType(Type t,String query) throws IOException{
		List<SearchValue> list = getListSearchValues(query);
		// The whole list is split into buckets even though only one type is wanted.
		Map<Type, SearchResultsCompact> map = new HashMap<Type, SearchResultsCompact>();
		for(SearchValue sv : list){
			SearchResultsCompact src = map.get(sv.getType());
			if(src==null){
				src = new SearchResultsCompact(sv.getType());
				map.put(src.getType(), src);
			}
			src.addSearchResult(sv);
		}
		
		// Returns null when no result of type t was found.
		return map.get(t);
	}
	
	public static void postSearchHit(String query, String id) throws MalformedURLException, IOException, RequestException{
		// The response is not returned to the caller.
		ConnectionHelper.doRequest(URLCreator.getPostSearchHitUrl(query, id), "POST", null, null);
	}
}
