/*
 * Collects search values of a single type and tracks the highest rank among them. The type is
 * fixed at construction, and the list starts empty with rank 0. Values enter one at a time through
 * addSearchResult, which filters them by type and raises the rank.
 */
package com.ixvarel.livesoccer.client.compact;

import com.ixvarel.livesoccer.client.common.model.SearchValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultsCompact implements Serializable
{
    private static final long serialVersionUID = 1L;

    private SearchValue.Type type;

    private List<SearchValue> listSearchResults;

    private int rank;

    public SearchResultsCompact(SearchValue.Type type)
    {
        super();
        this.type = type;
        this.listSearchResults = new ArrayList<SearchValue>();
        this.rank = 0;
    }

    /**
     * Skips null values and values whose type differs from this collection's type. The rank kept
     * is the maximum seen, starting from 0: adding ranks 3, 7 and 5 leaves rank 7. A negative rank
     * is added to the list but never lowers the rank below 0. Duplicates are added again.
     */
    public void addSearchResult(SearchValue searchValue)
    {
        if (searchValue != null && searchValue.getType().equals(type))
        {
            if (this.listSearchResults != null)
            {
                listSearchResults.add(searchValue);

                if (searchValue.getRank() > rank)
                {
                    this.rank = searchValue.getRank();
                }
            }
        }
    }

    public int getResultsCount()
    {
        if (this.listSearchResults != null)
        {
            return this.listSearchResults.size();
        }
        return 0;
    }

    public SearchValue.Type getType()
    {
        return type;
    }

    public List<SearchValue> getListSearchResults()
    {
        return listSearchResults;
    }

    /**
     * Boxes the primitive field; setRank unboxes its argument, so passing null there throws a
     * NullPointerException.
     */
    public Integer getRank()
    {
        return rank;
    }

    public void setRank(Integer rank)
    {
        this.rank = rank;
    }

}
