/*
 * Collects search results of the single type fixed at construction, keeping a count and the
 * highest rank among the results kept. addSearchResult filters and records each result, while
 * getResultsCount and getRank read the outcome.
 */
package com.ixvarel.livesoccer.client.core.compact;

import com.ixvarel.livesoccer.client.common.model.SearchValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultsCompact implements Serializable {
    private static final long serialVersionUID = 1L;
    private SearchValue.Type type;
    private List<SearchValue> listSearchResults;
    
    public SearchResultsCompact(SearchValue.Type type) {
        this.type = type;
        this.listSearchResults = new ArrayList<SearchValue>();
        this.rank = 0;
    }
    
    private int rank;
    // Only results of this compact's type are kept; rank tracks the highest rank seen
    public void addSearchResult(SearchValue searchResult) {
        // A null result is skipped before getType is called, and a result of another type is
        // dropped without any signal to the caller.
        if (searchResult != null && searchResult.getType().equals(type)) {
            if (listSearchResults != null) {
                listSearchResults.add(searchResult);
                // Rank starts at 0 and only a strictly larger rank replaces it, so results ranked
                // 0 or below never raise it; adding ranks 3, 7 and 5 leaves rank at 7.
                if(searchResult.getRank() > rank){
                    rank = searchResult.getRank();
                }
            }
        }
    }
    
    public int getResultsCount() {
        if (listSearchResults != null) {
            return listSearchResults.size();
        }
        
        return 0;
    }

    
    public SearchValue.Type getType() {
        return type;
    }

    
    public List<SearchValue> getListSearchResults() {
        return listSearchResults;
    }

    public Integer getRank(){
        return rank;
    }
    /**
     * Overwrites the running maximum directly, and later calls to addSearchResult compare against
     * this value; passing null fails on unboxing with a NullPointerException.
     */
    public void setRank(Integer rank){
        this.rank = rank;
    }
  
}
