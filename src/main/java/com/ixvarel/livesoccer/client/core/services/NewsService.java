package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.enums.data.Language;
import com.ixvarel.livesoccer.client.common.model.data.NewsItem;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

public class NewsService {

    private static final String QPARAM_COMPETITION_ID = "competition";
    private static final String QPARAM_TEAM_ID = "team";
    private static final String QPARAM_MATCH_ID = "match";
    private static final String QPARAM_PERSON_ID = "person";
    private static final String QPARAM_LIST_VALUE_DEFAULT = "-1";
    private static final String QPARAM_CATEGORY = "category";
    private static final String QPARAM_SEARCH_QUERY = "query";

    public enum NewsServiceType {
        TEAM, COMPETITION, PLAYER, MATCH, GENERAL
    }

    public enum NewsServiceFilterType {
        /**
         * The numeric values are kept beside the enum, but the category request sends name(), not
         * getValue().
         */
        ALL_NEWS(0), TEAMS(1), COMPETITIONS(2), PLAYERS(3), MATCHES(4), WORLD_NEWS(5), TRANSFERS(6), TOP_NEWS(7), VIDEO(8), LISTS(9), RUMORS(10);

        private int value;

        NewsServiceFilterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The setter changes a shared enum constant for every caller in the process.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Returns a list with the news of a competition/team/player/matcheID
     *
     * @param competitionID
     * @return
     * @throws IOException
     */
    public static List<NewsItem> getListNewsItems(String competitionID, NewsServiceType type) throws IOException {
        // The single id is sent under a parameter name chosen by type; GENERAL sends no parameter,
        // so the id is ignored and the unfiltered news list is requested.
        StringBuilder qparams = new StringBuilder("");
        switch (type) {
            case COMPETITION:
                qparams = Utils.appendQparam(qparams, QPARAM_COMPETITION_ID, competitionID);
                break;
            case TEAM:
                qparams = Utils.appendQparam(qparams, QPARAM_TEAM_ID, competitionID);
                break;
            case PLAYER:
                qparams = Utils.appendQparam(qparams, QPARAM_PERSON_ID, competitionID);
                break;
            case MATCH:
                qparams = Utils.appendQparam(qparams, QPARAM_MATCH_ID, competitionID);
                break;
            case GENERAL:
                break;
        }

        // Always uses the default language, unlike getListNewsCategorize which takes the language
        // from the caller.
        return ConnectionHelper.getListObject(URLCreator.getNewsUrl(Utils.getDefaultLanguage(), qparams.toString()), NewsItem.class, "GET", null, null);

    }

    /**
     * Tries to return the GENERAL news list.
     *
     * Currently it supports three different cases:
     * <ol>
     * <li>Providing a {@link NewsServiceFilterType#TEAMS NewsServiceFilterType.TEAMS} as a filter with a list of teamId <code>filterIds</code> as filtering ids</li>
     * <li>Providing a {@link NewsServiceFilterType#MATCHES NewsServiceFilterType.MATCHES} as a filter with a list of matchIds <code>filterIds</code> as filtering ids</li>
     * <li>Providing a {@link NewsServiceFilterType#PLAYERS NewsServiceFilterType.PLAYERS} as a filter with a list of personIds <code>filterIds</code> as filtering ids</li>
     * <p/>
     * In the case that we don't supply the any of above filterType or the filterIds, then the news list for all competitions is returned.
     * </ol>
     *
     * @param filterType - the type of the filter as described above.
     * @param filterIds  - the filtering Team or Match or Person Ids as described above.
     * @param query      - summary or headline string.
     * @return
     * @throws IOException
     */
    public static List<NewsItem> getListGeneralNewsItems(NewsServiceFilterType filterType, List<String> filterIds, String query) throws IOException {
        StringBuilder qparams = new StringBuilder("");

        // Get the Filter param name.
        String filterParamName = null;
        // ALL_NEWS, WORLD_NEWS, TRANSFERS, TOP_NEWS, VIDEO, LISTS and RUMORS leave filterParamName
        // null, so no id filter is sent for them.
        if (filterType != null) {
            switch (filterType) {
                case TEAMS:
                    filterParamName = QPARAM_TEAM_ID;
                    break;
                case MATCHES:
                    filterParamName = QPARAM_MATCH_ID;
                    break;
                case PLAYERS:
                    filterParamName = QPARAM_PERSON_ID;
                    break;
                case COMPETITIONS:
                    filterParamName = QPARAM_COMPETITION_ID;
                    break;
            }
        }

        // Append the Filter Param list values, if the filter values have been provided...
        if (filterParamName != null && !filterParamName.isEmpty()) {
            if (filterIds != null && !filterIds.isEmpty()) {
                // Each id is appended as its own repeated parameter, e.g. TEAMS with ids 3 and 7
                // gives team=3 and team=7.
                for (String filterId : filterIds) {
                    qparams = Utils.appendQparam(qparams, filterParamName, filterId);
                }
            } else {
                // A filter type without ids still sends the parameter, with "-1" as its value.
                qparams = Utils.appendQparam(qparams, filterParamName, QPARAM_LIST_VALUE_DEFAULT);
            }
        }

        // Append the query parameter.
        if (query != null && !query.isEmpty()) {
            // Only the free-text query is URL-encoded here; ids are appended as given.
            qparams = Utils.appendQparam(qparams, QPARAM_SEARCH_QUERY, URLEncoder.encode(query, "UTF-8"));
        }

        return ConnectionHelper.getListObject(URLCreator.getNewsUrl(Utils.getDefaultLanguage(), qparams.toString()), NewsItem.class, "GET", null, null);
    }

    /**
     * Returns a list of news of a competition categorize as a {@link NewsServiceFilterType}.
     *
     * @param languageCode - see {@link Language}
     * @return
     * @throws IOException
     */
    public static List<NewsItem> getListNewsCategorize(NewsServiceType newsServiceType, String languageCode, NewsServiceFilterType newsServiceFilterType, String ID) throws IOException {
        StringBuilder qparams = new StringBuilder("");
        // Only COMPETITION and TEAM add an id; other types, or a null ID, add no id parameter.
        if (newsServiceType != null && ID != null) {
            switch (newsServiceType) {
                case COMPETITION:
                    qparams = Utils.appendQparam(qparams, QPARAM_COMPETITION_ID, ID);
                    break;
                case TEAM:
                    qparams = Utils.appendQparam(qparams, QPARAM_TEAM_ID, ID);
                    break;
            }
        }

        // ALL_NEWS sends no category, so the list stays uncategorised.
        if (newsServiceFilterType != null && newsServiceFilterType != NewsServiceFilterType.ALL_NEWS) {
            qparams = Utils.appendQparam(qparams, QPARAM_CATEGORY, newsServiceFilterType.name());
        }

        // Language.valueOf throws IllegalArgumentException for an unknown code and
        // NullPointerException for null.
        return ConnectionHelper.getListObject(URLCreator.getNewsUrl(Language.valueOf(languageCode), qparams.toString()), NewsItem.class, "GET", null, null);

    }

    public static NewsItem getNewsItemDetails(String newsItemId) throws IOException {
        return ConnectionHelper.getObject(URLCreator.getNewsItemUrl(Utils.getDefaultLanguage(), newsItemId), NewsItem.class, "GET", null, null);

    }

}
