/*
 * Runs a text search against the backend, orders the results by descending rank and groups them by
 * result type. Both grouping methods share the same path: getListSearchValues fetches and sorts,
 * then a HashMap collects one SearchResultsCompact per type. postSearchHit reports, as a separate
 * POST, which object was picked for a given query.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.core.compact.SearchResultsCompact;
import com.ixvarel.livesoccer.client.core.exceptions.RequestException;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;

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
        public int compare(SearchValue lhs, SearchValue rhs) {
            // Negating compareTo reverses the order, so ranks 3, 7 and 5 sort as 7, 5, 3.
            return -lhs.getRank().compareTo(rhs.getRank());
        }
    };
    
    private static Comparator<SearchResultsCompact> COMPARATOR_SEARCH_RESULTS_COMPACT = new Comparator<SearchResultsCompact>() {

        @Override
        public int compare(SearchResultsCompact lhs, SearchResultsCompact rhs) {
            // Uses the same negation, so the groups are ordered from highest to lowest rank.
            return -lhs.getRank().compareTo(rhs.getRank());
        }
    };
    
    public static List<SearchValue> getListSearchValues(String query) throws IOException {
        List<SearchValue> searchValues = ConnectionHelper.getListObject(URLCreator.getSearchUrl(query), SearchValue.class, "GET", null, null);
        
        // Sorts in place with no null check on the fetched list.
        Collections.sort(searchValues,COMPARATOR_SEARCH_VALUES);
        
        return searchValues;

    }

    /**
     * Groups the search results by type, ordered by descending rank.
     * @param query
     * @return
     * @throws IOException
     */
    public static List<SearchResultsCompact> getListSearchResultsCompact(String query) throws IOException {
        List<SearchValue> searchValues = getListSearchValues(query);

        // The input is already in descending rank order, so each type's group receives its results
        // in that order.
        Map<SearchValue.Type, SearchResultsCompact> searchResultComports = new HashMap<SearchValue.Type, SearchResultsCompact>();

        for (SearchValue searchValue : searchValues) {
            SearchResultsCompact searchResultsCompact = searchResultComports.get(searchValue.getType());
            if (searchResultsCompact == null) {
                searchResultsCompact = new SearchResultsCompact(searchValue.getType());
                searchResultComports.put(searchResultsCompact.getType(), searchResultsCompact);
            }
            searchResultsCompact.addSearchResult(searchValue);
        }
        
        // Values from a HashMap come in no defined order, so the list is sorted afterwards.
        // Without that sort, the group order could vary between calls.
        ArrayList<SearchResultsCompact> results = new ArrayList<SearchResultsCompact>(searchResultComports.values());
        
        Collections.sort(results,COMPARATOR_SEARCH_RESULTS_COMPACT);

        return results;

    }

    public static SearchResultsCompact getSearchResultsCompactbyType(SearchValue.Type type, String query) throws IOException {
        List<SearchValue> searchValues = getListSearchValues(query);

        Map<SearchValue.Type, SearchResultsCompact> searchResultComports = new HashMap<SearchValue.Type, SearchResultsCompact>();

        for (SearchValue searchValue : searchValues) {
            SearchResultsCompact searchResultsCompact = searchResultComports.get(searchValue.getType());
            if (searchResultsCompact == null) {
                searchResultsCompact = new SearchResultsCompact(searchValue.getType());
                searchResultComports.put(searchResultsCompact.getType(), searchResultsCompact);
            }
            searchResultsCompact.addSearchResult(searchValue);
        }

        // Groups all results as above but returns only the requested type. It returns null when no
        // result of that type was found.
        return searchResultComports.get(type);
    }
    
    public static void postSearchHit(String query, String objectId) throws MalformedURLException, IOException, RequestException{
       // Sends the hit as a POST and ignores the response. No body is passed, so the query and
       // object id travel only in the URL that URLCreator builds.
       ConnectionHelper.doRequest(URLCreator.getPostSearchHitUrl(query, objectId), "POST", null, null );
    }

}
