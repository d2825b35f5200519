package com.ixvarel.livesoccer.client.helper;

import android.os.Build;

import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.enums.data.Language;
import com.ixvarel.livesoccer.client.common.enums.data.PlayerStatsType;
import com.ixvarel.livesoccer.client.common.model.comments.UserComment;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class URLCreator {

    /**
     * Tag passed to LogUtils.d so that messages from URL building can be told apart in the log.
     */
    private final static String TAG = "URLCreator";

    /**
     * Helper Method: Generates URL from given url parameter
     * 
     * @param url
     * @return URL
     * @throws MalformedURLException
     */
    public static URL generateUrl(String url) throws MalformedURLException {
        // Passing null for both the list and the key makes the overload skip its parameter loop,
        // so the string is only logged and wrapped as a URL.
        return generateUrl(url, null, null);
    }

    /**
     * Appends one key=value pair per list entry, all with the same key, then turns the string into
     * a java.net.URL. Both the list and the key must be non-null, and the list non-empty, for
     * anything to be appended. Values are joined as given and not encoded. new URL throws
     * MalformedURLException when the text has no known protocol or cannot be parsed.
     */
    public static URL generateUrl(String url, List<String> params, String paramKey)
            throws MalformedURLException {

        // The logged text is the url argument as received, before any pairs from the list are
        // joined on.
        LogUtils.d(TAG, "URL generated: " + url);

        if (params != null && !params.isEmpty() && paramKey != null) {
            for (String param : params) {
                // The first pair opens the query with "?" unless the string already has a "?"
                // anywhere, in which case it is joined with "&". For ".../matches/7" with ["a",
                // "b"] and key "include" the result is ".../matches/7?include=a&include=b".
                if (!url.contains("?")) {
                    url += "?";
                } else {
                    url += "&";
                }
                url += paramKey + "=" + param;
            }
        }

        return new URL(url);
    }

    /**
     * Helper Method: Gets base url as a builder
     * 
     * @return StringBuilder
     */
    private static StringBuilder getBaseUrl() {
        StringBuilder result = new StringBuilder(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_URL_SCHEMA_KEY"));
        result.append("://");
        result.append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_URL_BASE_KEY"));
        result.append(":");
        result.append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_URL_PORT_KEY"));
        result.append("/");
        result.append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_URL_CONTEXT_KEY"));
        result.append("/");
        return result;
    }

    /**
     * Same layout as getBaseUrl but read from the secure set of keys. Most endpoints here start
     * from this base; string concatenation with the returned StringBuilder calls its toString, so
     * each caller gets the base as text.
     */
    private static StringBuilder getBaseSecureUrl() {
        StringBuilder result = new StringBuilder(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_SECURE_URL_SCHEMA_KEY"));
        result.append("://");
        result.append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_SECURE_URL_BASE_KEY"));
        result.append(":");
        result.append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_SECURE_URL_PORT_KEY"));
        result.append("/");
        result.append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_SECURE_URL_CONTEXT_KEY"));
        result.append("/");
        return result;
    }

    /**
     * Helper Method: Gets base url as string
     * 
     * @return String
     */
    private static String getBaseUrlWithLanguage(Language language) {
        StringBuilder result = getBaseSecureUrl();
        result.append(language.code().toUpperCase(Locale.ENGLISH));
        result.append("/");
        return result.toString();
    }

    /**
     * Helper Method: Gets base url as string
     * 
     * @return String
     */
    private static String getBaseDataUrl(Language language) {
        // Language-scoped data base: secure base, then "data/", then the language code
        // upper-cased, then "/". A language with code "es" yields ".../data/ES/". The language
        // must not be null, since its code() is called.
        StringBuilder result = getBaseSecureUrl();
        result.append("data/");
        // Upper-casing with Locale.ENGLISH keeps the result the same on every device; under the
        // default locale a Turkish locale, for example, would turn "i" into a dotted capital I.
        result.append(language.code().toUpperCase(Locale.ENGLISH));
        result.append("/");
        return result.toString();
    }

    /**
     * Helper Method: Gets Images base url as string
     * 
     * @return String
     */
    public static String getBaseUrlImages() {
        // No scheme or "://" is added here, so the configured image host value must itself begin
        // with a scheme for new URL to accept the result. With host value H and port P the base is
        // "H:P/soccer/".
        return ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY") + ":"
                + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY")
                + "/soccer/";
    }

    /**
     * Helper Method: Generates URL for venues
     * 
     * @param language
     *            ISO 639-1 code
     * @param venueId
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getVenueDetails(Language language, String venueId) throws MalformedURLException {
        // Venue path is venues/<id>/venue under the language data base; the id is joined as given.
        return generateUrl(getBaseDataUrl(language) + "venues/" + venueId + "/venue");
    }

    /**
     * Helper Method: Generates URL for teamDetails
     * 
     * @param language
     *            ISO 639-1 code
     * @param teamId
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getTeamDetails(Language language, String teamId) throws MalformedURLException {
        // Gives ".../data/<LANG>/teams/<teamId>/details"; the team id is not encoded, so it must
        // already be safe to place in a path.
        return generateUrl(getBaseDataUrl(language) + "teams/" + teamId + "/details");
    }

    /**
     * Helper Method: Generates URL for TeamSquad by teamId
     * 
     * @param language
     *            ISO 639-1 code
     * @param teamId
     *            IdService of the team
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getTeamSquad(Language language, String teamId) throws MalformedURLException {
        // Same teams/<teamId> prefix as the details call, ending in "/squad".
        return generateUrl(getBaseDataUrl(language) + "teams/" + teamId + "/squad");
    }

    /**
     * Helper Method: Generates URL for TeamCalendar by teamId
     * 
     * @param language
     *            ISO 639-1 code
     * @param teamId
     *            IdService of the team
     * @return URL
     * @throws MalformedURLException
     */
    @Deprecated
    public static URL getTeamCalendar(Language language, String teamId) throws MalformedURLException {
        // Builds teams/<teamId>/calendar, the same URL that getTeamCalendarSeason returns for the
        // same arguments.
        return generateUrl(getBaseDataUrl(language) + "teams/" + teamId + "/calendar");
    }

    /**
     * Helper Method: Generates URL for TeamCalendar by teamId
     * 
     * @param language
     *            ISO 639-1 code
     * @param teamId
     *            IdService of the team
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getTeamCalendarSeason(Language language, String teamId) throws MalformedURLException {
        // Path is identical to getTeamCalendar's, so both methods reach the same endpoint.
        return generateUrl(getBaseDataUrl(language) + "teams/" + teamId + "/calendar");
    }

    public static URL getOnboardingTeamsUrl(Language language, String countryCode)
            throws MalformedURLException {
        // The country code opens the query string itself, so generateUrl's own "?" logic is not
        // involved here.
        return generateUrl(getBaseDataUrl(language) + "onboarding/teams?countryCode=" + countryCode);
    }

    /**
     * Helper Method: Gets the URL for requested team photo
     * 
     * @param id
     *            id used for the name
     * @param photoSize
     *            the size (in px) of the photo
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getTeamLogo(String id, TeamPhotoSize photoSize) throws MalformedURLException {
        // The id "generic", in any letter case, is routed to the fixed static image for the size
        // instead of a per-team file. The id must not be null, since equalsIgnoreCase is called on
        // it.
        if (id.equalsIgnoreCase("generic")) {
            return getTeamLogoGeneric(photoSize);
        } else {
            // Per-team logo path is images base + "teams/" + size value + "/" + id + ".png"; with
            // size value V and id 123 it ends in "/soccer/teams/V/123.png".
            return generateUrl(getBaseUrlImages() + "teams/" + photoSize.getValue() + "/" + id + ".png");
        }
    }

    /**
     * Helper Method: Generates URL for generic team logo
     * 
     * @param photoSize
     * @return
     * @throws MalformedURLException
     */
    private static URL getTeamLogoGeneric(TeamPhotoSize photoSize) throws MalformedURLException {
        // Generic logos live under "/static-images/teams/" on the image host, outside the
        // "/soccer/" base. Photo30x30 selects 30.png, Photo75x75 selects 75.png, and every other
        // size falls to 150.png. A null size throws NullPointerException when the switch reads it.
        URL url;
        switch (photoSize) {
            case Photo30x30:
                // Each branch repeats the image host and port lookup instead of calling
                // getBaseUrlImages, because that base would add "/soccer/".
                url = generateUrl(ConfigManifestHelper
                        .getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY")
                        + ":"
                        + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY")
                        + "/static-images/teams/30.png");
                break;
            case Photo75x75:
                url = generateUrl(ConfigManifestHelper
                        .getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY")
                        + ":"
                        + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY")
                        + "/static-images/teams/75.png");
                break;
            default:
                url = generateUrl(ConfigManifestHelper
                        .getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY")
                        + ":"
                        + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY")
                        + "/static-images/teams/150.png");
                break;
        }
        return url;
    }

    /**
     * Helper Method: Generates URL for getPersonDetails by personId
     * 
     * @param language
     *            ISO 639-1 code
     * @param personId
     *            IdService of the person
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getPersonDetails(Language language, String personId) throws MalformedURLException {
        // Person data path is persons/<personId>/details under the language data base.
        return generateUrl(getBaseDataUrl(language) + "persons/" + personId + "/details");
    }

    /**
     * Helper Method: Gets the URL for requested person photo
     * 
     * @param id
     *            id used for the name
     * @param photoSize
     *            the size (in px) of the photo
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getPersonPhoto(String id, PersonPhotoSize photoSize) throws MalformedURLException {
        // As with team logos, "generic" in any case is matched without regard to case and served
        // from the static set; any other id is used as a file name under players/<size>/.
        if (id.equalsIgnoreCase("generic")) {
            return getPersonPhotoGeneric(photoSize);
        } else {
            // With size value V and id 88 the URL ends in "/soccer/players/V/88.png".
            return generateUrl(getBaseUrlImages() + "players/" + photoSize.getValue() + "/" + id + ".png");
        }
    }

    /**
     * Helper Method: Generate URL for generic person photo
     * 
     * @param photoSize
     * @return
     * @throws MalformedURLException
     */
    private static URL getPersonPhotoGeneric(PersonPhotoSize photoSize) throws MalformedURLException {
        // Photo50x50 maps to the 50-pixel static image, while Photo150x150 and every other size
        // share the 150-pixel image. A null size throws NullPointerException at the switch.
        URL url;
        switch (photoSize) {
            case Photo50x50:
                url = generateUrl(ConfigManifestHelper
                        .getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY")
                        + ":"
                        + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY")
                        + "/static-images/players/50.png");
                break;
            case Photo150x150:
                url = generateUrl(ConfigManifestHelper
                        .getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY")
                        + ":"
                        + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY")
                        + "/static-images/players/150.png");
                break;
            default:
                url = generateUrl(ConfigManifestHelper
                        .getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY")
                        + ":"
                        + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY")
                        + "/static-images/players/150.png");
                break;
        }
        return url;
    }

    /**
     * Helper Method: Generates URL for getPersonCareer by personId
     * 
     * @param language
     *            ISO 639-1 code
     * @param personId
     *            IdService of the person
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getPersonCareer(Language language, String personId) throws MalformedURLException {
        // Career path mirrors the details path, differing only in the final segment.
        return generateUrl(getBaseDataUrl(language) + "persons/" + personId + "/career");
    }

    /**
     * Helper Method: Generates URL for SeasonCompetitionDetails by seasonId
     * 
     * @param language
     *            ISO 639-1 code
     * @param seasonId
     *            season ID
     * @return URL
     * @throws MalformedURLException
     */
    public static URL getSeasonCompetitionDetails(Language language, String seasonId)
            throws MalformedURLException {
        // Asks for season details without statistics: the query ends in includeStats=false.
        return getSeasonDetails(language, seasonId, false);
    }

    public static URL getSeasonDataAggregator(Language language, String seasonId)
            throws MalformedURLException {
        // Same endpoint as getSeasonCompetitionDetails, but with includeStats=true so statistics
        // come with the details.
        return getSeasonDetails(language, seasonId, true);
    }

    public static URL getSeasonDetails(Language language, String seasonId, boolean hasStats)
            throws MalformedURLException {
        // String concatenation writes the boolean as the text "true" or "false", so the query
        // reads includeStats=true or includeStats=false.
        return generateUrl(getBaseDataUrl(language) + "seasons/" + seasonId + "/details?includeStats="
                + hasStats);
    }

    public static URL getSeasonClassificationSummary(Language language, String seasonId, int minimumGames)
            throws MalformedURLException {
        // Path is seasons/<seasonId>/classification/summary with no query string.
        return generateUrl(getBaseDataUrl(language) + "seasons/" + seasonId + "/classification/summary");
    }

    public static URL getSeasonPlayerStatsComplete(Language language, String seasonId,
            PlayerStatsType playerStatsType) throws MalformedURLException {
        // The stats type is joined through its string form, so whatever PlayerStatsType.toString
        // returns becomes the type value.
        return generateUrl(getBaseDataUrl(language) + "seasons/" + seasonId + "/playerstats/complete?type="
                + playerStatsType);
    }

    public static URL getSeasonPlayerStatsSummary(Language language, String seasonId, String nResults)
            throws MalformedURLException {
        // The number of results is passed as text and joined unchanged into resultsLength, under
        // the fixed goals sub-path.
        return generateUrl(getBaseDataUrl(language) + "seasons/" + seasonId
                + "/playerstats/summary/goals?resultsLength=" + nResults);
    }

    public static URL getSeasonClassificationComplete(Language language, String seasonId, boolean live)
            throws MalformedURLException {
        String completeURL = getBaseDataUrl(language) + "seasons/" + seasonId + "/classification/complete";

        // The path has no query yet, so the live flag opens it with "?"; with live false the URL
        // ends at "/classification/complete".
        if (live) {
            completeURL += "?live=TRUE";
        }

        return generateUrl(completeURL);
    }

    public static URL getSeasonTeams(Language language, String seasonId) throws MalformedURLException {
        return generateUrl(getBaseDataUrl(language) + "seasons/" + seasonId + "/teams");
    }

    /**
     * Get Season calendar; a null gameWeek or pageNumber is sent as -1
     * 
     * @param language
     * @param seasonId
     * @param gameWeek
     * @param pageNumber
     * @return
     * @throws MalformedURLException
     */
    public static URL getSeasonCalendar(Language language, String seasonId, String gameWeek,
            String pageNumber) throws MalformedURLException {
        // A null game week is sent as -1 rather than leaving the parameter out, so both parameters
        // are always present in the query.
        if (gameWeek == null) {
            gameWeek = "-1";
        }

        if (pageNumber == null) {
            pageNumber = "-1";
        }

        // Page number comes first, then game week; with both null the query is
        // "?pageNumber=-1&gameWeek=-1".
        return generateUrl(getBaseDataUrl(language) + "seasons/" + seasonId + "/calendar?pageNumber="
                + pageNumber + "&gameWeek=" + gameWeek);
    }

    public static URL getSeasonRounds(Language language, String seasonId) throws MalformedURLException {
        // Rounds of a season, at seasons/<seasonId>/rounds with no query.
        return generateUrl(getBaseDataUrl(language) + "seasons/" + seasonId + "/rounds");
    }

    public static URL getRoundCalendar(Language language, String roundId, String seasonId)
            throws MalformedURLException {
        // Round endpoints carry the season id as a query value, while the round id goes in the
        // path.
        return generateUrl(getBaseDataUrl(language) + "rounds/" + roundId + "/calendar?seasonId=" + seasonId);
    }

    public static URL getRoundCalendarGameWeek(Language language, String roundId, String seasonId,
            String gameWeek) throws MalformedURLException {
        // Unlike getSeasonCalendar, a null game week here is not replaced, so it would be joined
        // as the text "null".
        return generateUrl(getBaseDataUrl(language) + "rounds/" + roundId + "/calendar?seasonId=" + seasonId
                + "&gameWeek=" + gameWeek);
    }

    public static URL getRoundCalendarPageNumber(Language language, String roundId, String seasonId,
            String pageNumber) throws MalformedURLException {
        // Missing page number becomes -1, giving a query such as "?seasonId=S&pageNumber=-1".
        if (pageNumber == null) {
            pageNumber = "-1";
        }
        return generateUrl(getBaseDataUrl(language) + "rounds/" + roundId + "/calendar?seasonId=" + seasonId
                + "&pageNumber=" + pageNumber);
    }

    public static URL getRoundGroups(Language language, String roundId, String seasonId)
            throws MalformedURLException {
        // Groups of a round for one season, at rounds/<roundId>/groups?seasonId=<seasonId>.
        return generateUrl(getBaseDataUrl(language) + "rounds/" + roundId + "/groups?seasonId=" + seasonId);
    }

    public static URL getRoundTableClassification(Language language, String roundId, String seasonId)
            throws MalformedURLException {
        // Table classification of a round, with the season id as the only query value.
        return generateUrl(getBaseDataUrl(language) + "rounds/" + roundId + "/classification?seasonId="
                + seasonId);
    }

    /**
     * Parameter order is season id first, then round id, the reverse of the other round methods;
     * the URL still places roundId in the path and seasonId in the query.
     */
    public static URL getRoundClassificationGroups(Language language, String seasonId, String roundId,
            boolean live) throws MalformedURLException {
        String completeURL = getBaseDataUrl(language) + "rounds/" + roundId
                + "/classification/groups?seasonId=" + seasonId;
        // The query already started with "?seasonId=", so the live flag is joined with "&";
        // compare getSeasonClassificationComplete, where it opens the query.
        if (live) {
            completeURL += "&live=TRUE";
        }
        return generateUrl(completeURL);
    }

    public static URL getMatchDetails(Language language, String matchId) throws MalformedURLException {
        // Match data path is matches/<matchId>/details under the language data base.
        return generateUrl(getBaseDataUrl(language) + "matches/" + matchId + "/details");
    }

    public static URL getMatchStatus(Language language, String matchId) throws MalformedURLException {
        // Uses the list form of generateUrl: one value under key "include" gives
        // ".../matches/<matchId>?include=status".
        List<String> arrayList = new ArrayList<String>();
        arrayList.add("status");
        return generateUrl(getBaseDataUrl(language) + "matches/" + matchId, arrayList, "include");
    }

    @Deprecated
    public static URL getMatchLineups(Language language, String matchId) throws MalformedURLException {
        // Lineups path for a match, a sibling of the formations path below.
        return generateUrl(getBaseDataUrl(language) + "matches/" + matchId + "/lineups");
    }

    public static URL getMatchFormation(Language language, String matchId) throws MalformedURLException {
        // Formations of a match, at matches/<matchId>/formations with no query.
        return generateUrl(getBaseDataUrl(language) + "matches/" + matchId + "/formations");
    }

    public static URL getH2H(Language language, String matchId1, String matchId2)
            throws MalformedURLException {
        // The first id argument fills teamAId and the second fills teamBId, so swapping the
        // arguments swaps the two sides.
        return generateUrl(getBaseDataUrl(language) + "matches/h2h?teamAId=" + matchId1 + "&teamBId="
                + matchId2);
    }

    public static URL getMatchEvents(Language language, String matchId) throws MalformedURLException {
        // Events of a match, at matches/<matchId>/events.
        return generateUrl(getBaseDataUrl(language) + "matches/" + matchId + "/events");
    }

    public static URL getMatchCommentariesElements(Language language, String matchId, boolean onlyEvent)
            throws MalformedURLException {
        // The boolean becomes onlyEvents=true or onlyEvents=false; the method's parameter name is
        // singular but the query key is plural.
        return generateUrl(getBaseDataUrl(language) + "matches/" + matchId + "/commentaries?onlyEvents="
                + onlyEvent);
    }

    public static URL getMatchStatistics(Language language, String matchId) throws MalformedURLException {
        // Statistics of a match, at matches/<matchId>/stats.
        return generateUrl(getBaseDataUrl(language) + "matches/" + matchId + "/stats");
    }

    public static URL getLiveMatches(Language language) throws MalformedURLException {
        // Fixed path with no ids: every live match for the given language.
        return generateUrl(getBaseDataUrl(language) + "matches/live/all");
    }

    public static URL getLiveMatchesUpdated(Language language, String lastUpdateTimestamp)
            throws MalformedURLException {
        // The timestamp is passed as text and joined unchanged, so its format must match what the
        // server expects for lastUpdateTimestamp.
        return generateUrl(getBaseDataUrl(language) + "matches/live/updated" + "?lastUpdateTimestamp="
                + lastUpdateTimestamp);
    }

    public static URL getLiveMatchesMinute(Language language) throws MalformedURLException {
        // Fixed path for the minutes of live matches, with no query.
        return generateUrl(getBaseDataUrl(language) + "matches/live/minutes");
    }

    public static URL getMatchVisualizationUrl(Language language, String id, String matchesType)
            throws MalformedURLException {
        // The mode value is taken from the matchesType argument and joined as given.
        return generateUrl(getBaseDataUrl(language) + "matches/" + id + "/visualization?mode=" + matchesType);
    }

    public static URL getMatchPhotos(Language language, String id) throws MalformedURLException {
        // Photos of a match, at matches/<id>/photos.
        return generateUrl(getBaseDataUrl(language) + "matches/" + id + "/photos");
    }

    public static URL searchArea(Language language, String parentAreaId) throws MalformedURLException {
        // Child areas of a parent area, given in the query as parentAreaId.
        return generateUrl(getBaseDataUrl(language) + "areas/childs?parentAreaId=" + parentAreaId);
    }

    public static URL searchCompetitions(Language language, String areaId) throws MalformedURLException {
        // Competition search is filtered by area id, sent as the only query value.
        return generateUrl(getBaseDataUrl(language) + "competitions/search?areaId=" + areaId);
    }

    public static URL getOnboardingCompetitionsUrl(Language language, String countryCode)
            throws MalformedURLException {
        // Same country-code query as getOnboardingTeamsUrl, on the competitions onboarding path.
        return generateUrl(getBaseDataUrl(language) + "onboarding/competitions?countryCode=" + countryCode);
    }

    public static URL getCompetitionTeams(Language language, String competitionId)
            throws MalformedURLException {
        // Teams of a competition, at competitions/<competitionId>/teams.
        return generateUrl(getBaseDataUrl(language) + "competitions/" + competitionId + "/teams");
    }

    public static URL getCompetitionSeasonFromCompId(Language language, String competitionId)
            throws MalformedURLException {
        // Despite the method name, the request goes to competitions/<competitionId>/details.
        return generateUrl(getBaseDataUrl(language) + "competitions/" + competitionId + "/details");
    }

    public static URL getGroupClassification(Language language, String groupId, String seasonId)
            throws MalformedURLException {
        // Group classification keeps the group id in the path and the season id in the query.
        return generateUrl(getBaseDataUrl(language) + "groups/" + groupId + "/classification?seasonId="
                + seasonId);
    }

    public static URL getTeamTransfersUrl(Language language, String teamId, int pageNumber, int pageSize)
            throws MalformedURLException {
        // The page number goes into startPos and the page size into maxResults exactly as given;
        // no offset is computed, so page 2 of size 20 is sent as startPos=2&maxResults=20.
        return generateUrl(getBaseDataUrl(language) + "transfers?teamId=" + teamId + "&startPos="
                + pageNumber + "&maxResults=" + pageSize);
    }

    public static URL getTransfersUrl(Language language, int pageNumber, int pageSize)
            throws MalformedURLException {
        // Same paging pair as the team version, without the teamId filter.
        return generateUrl(getBaseDataUrl(language) + "transfers?startPos=" + pageNumber + "&maxResults="
                + pageSize);
    }

    public static URL getTransferDetailesUrl(Language language, int transferId)
            throws MalformedURLException {
        // The int transfer id is written in decimal as the last path segment.
        return generateUrl(getBaseDataUrl(language) + "transfers/" + transferId);
    }

    public static URL getNewsUrl(Language language, String parameters) throws MalformedURLException {
        // A null parameters string becomes empty, so the URL ends at ".../news"; a non-null one is
        // joined verbatim and must bring its own "?" or "/".
        if (parameters == null) {
            parameters = "";
        }
        return generateUrl(getBaseDataUrl(language) + "news" + parameters);
    }

    public static URL getNewsItemUrl(Language language, String newsId) throws MalformedURLException {
        // Single news item, with the id as a path segment after news/.
        return generateUrl(getBaseDataUrl(language) + "news/" + newsId);
    }

    public static URL getOffersUrl(String parameters) throws MalformedURLException {
        // Uses the secure base without a language segment; the parameters text is joined verbatim
        // after "config/offers/all".
        return generateUrl(getBaseSecureUrl() + "config/offers/all" + parameters);
    }

    public static URL getUserDetailsUrl() throws MalformedURLException {
        // User resource on the secure base; getUserUpdateUrl builds the same URL.
        return generateUrl(getBaseSecureUrl() + "user");
    }

    public static URL fetchTeamSubscriptions(String userId) throws MalformedURLException {
        // The filter flag is fixed to false, and the user id goes in the path.
        return generateUrl(getBaseSecureUrl() + "user/teamsubscriptions/fetch/" + userId + "?filter=false");
    }

    public static URL addTeamSubscription() throws MalformedURLException {
        // Team subscription collection for the user; the same path plus an id is used by
        // removeTeamSubscription.
        return generateUrl(getBaseSecureUrl() + "user/teams");
    }

    public static URL addFavorite() throws MalformedURLException {
        // Favorite competitions collection for the user, with no id in the path.
        return generateUrl(getBaseSecureUrl() + "user/competitions");
    }

    public static URL removeFavorite(String competitionId) throws MalformedURLException {
        // Competition id appended to the favorites path to address one favorite.
        return generateUrl(getBaseSecureUrl() + "user/competitions/" + competitionId);
    }

    public static URL removeTeamSubscription(String teamSubsId) throws MalformedURLException {
        // Subscription id appended to user/teams to address one team subscription.
        return generateUrl(getBaseSecureUrl() + "user/teams/" + teamSubsId);
    }

    public static URL postUserEventURL() throws MalformedURLException {
        // User events path on the secure base.
        return generateUrl(getBaseSecureUrl() + "user/events");
    }

    public static URL postError() throws MalformedURLException {
        // Error reports go to admin/report/exception on the secure base.
        return generateUrl(getBaseSecureUrl() + "admin/report/exception");
    }

    public static URL getConfigurationDTO(String STORE_SOURCE, String BRANDING, String PLATFORM)
            throws MalformedURLException {
        // The three arguments fill store, branding and platform in that order, each joined without
        // encoding.
        return generateUrl(getBaseSecureUrl() + "config?" + "store=" + STORE_SOURCE + "&branding="
                + BRANDING + "&platform=" + PLATFORM);
    }

    public static URL getPingUrl() throws MalformedURLException {
        // Status path on the secure base, with no query.
        return generateUrl(getBaseSecureUrl() + "utils/status");
    }

    public static URL getLoginUrl() throws MalformedURLException {
        // Login path on the secure base.
        return generateUrl(getBaseSecureUrl() + "user/login");
    }

    public static URL getUserUpdateUrl() throws MalformedURLException {
        // Produces the same URL as getUserDetailsUrl.
        return generateUrl(getBaseSecureUrl() + "user");
    }

    public static URL getUpdateDeviceIdUrl() throws MalformedURLException {
        // Device id path under users/me; note the plural "users", unlike the other user paths.
        return generateUrl(getBaseSecureUrl() + "users/me/devices/id");
    }

    public static URL getSubscriptionGoogleUrl() throws MalformedURLException {
        // Fixed provider path; getSubscriptionProviderl builds the same shape for any provider
        // name.
        return generateUrl(getBaseSecureUrl() + "iap/subscriptions/google");
    }

    public static URL getSubscriptionProviderl(String provider) throws MalformedURLException {
        // Provider name is joined as the last path segment, so "google" yields the same URL as
        // getSubscriptionGoogleUrl.
        return generateUrl(getBaseSecureUrl() + "iap/subscriptions/" + provider);
    }

    public static URL getSubscriptionOperatorUrl(String operatorId) throws MalformedURLException {
        // Same path shape as the provider method, with an operator id in the last segment.
        return generateUrl(getBaseSecureUrl() + "iap/subscriptions/" + operatorId);
    }

    public static URL getListSubscriptions(boolean active) throws MalformedURLException {
        // The boolean is written as activeOnly=true or activeOnly=false.
        return generateUrl(getBaseSecureUrl() + "iap/subscriptions?activeOnly=" + active);
    }

    public static URL getOffersListVisualizationUrl() throws MalformedURLException {
        // Store comes from the configuration, branding and platform are fixed, and lang is the
        // device's default locale as a three-letter ISO 639 code, such as "eng" for English.
        // getISO3Language throws MissingResourceException when the locale has no three-letter
        // code.
        return generateUrl(getBaseSecureUrl() + "config/offers/visualization?store="
                + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.STORE_SOURCE_KEY")
                + "&branding=LIVESOCCER&platform=ANDROID&lang="
                + Locale.getDefault().getISO3Language());
    }

    public static URL getOffersWallUrl() throws MalformedURLException {
        // Same query as the visualization URL, on the config/offers/all path.
        return generateUrl(getBaseSecureUrl() + "config/offers/all?store="
                + ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.STORE_SOURCE_KEY")
                + "&branding=LIVESOCCER&platform=ANDROID&lang="
                + Locale.getDefault().getISO3Language());
    }

    public static URL getPostUserCommentUrl(UserComment.Type type, String identifier)
            throws MalformedURLException {
        // The type is written with name(), which is always the enum constant's declared
        // identifier.
        return generateUrl(getBaseSecureUrl() + "comments?type=" + type.name() + "&typeId=" + identifier);
    }

    public static URL getUserCommentsUrl(UserComment.Type type, String identifier, int lastItemId,
            int pageNumber, int pageSize) throws MalformedURLException {
        // A lastItemId of -1 means no anchor item, so lastItemId is left out. With type T, id X,
        // lastItemId 5, page 0 and size 20 the query is
        // "?type=T&typeId=X&lastItemId=5&startPos=0&maxResults=20"; with -1 it is
        // "?type=T&typeId=X&startPos=0&maxResults=20". Here the type is joined through toString
        // rather than name().
        if (lastItemId != -1) {
            return generateUrl(getBaseSecureUrl() + "comments?type=" + type + "&typeId=" + identifier
                    + "&lastItemId=" + lastItemId + "&startPos=" + pageNumber + "&maxResults=" + pageSize);
        } else {
            return generateUrl(getBaseSecureUrl() + "comments?type=" + type + "&typeId=" + identifier
                    + "&startPos=" + pageNumber + "&maxResults=" + pageSize);
        }
    }

    public static URL getUserCommentUrl(int id) throws MalformedURLException {
        // Single comment addressed by its int id in the path.
        return generateUrl(getBaseSecureUrl() + "comments/" + id);
    }

    public static URL getPostUserCommentReviewUrl(String id, int mode) throws MalformedURLException {
        // The int mode is sent as the review value for the comment with the given id.
        return generateUrl(getBaseSecureUrl() + "comments/" + id + "/reviews?value=" + mode);
    }

    public static URL getSearchUrl(String query) throws MalformedURLException,
            UnsupportedEncodingException {
        // URLEncoder.encode applies form encoding to the search text, so "real madrid" becomes
        // "real+madrid" and reserved characters are percent-escaped before the text joins the
        // query.
        return generateUrl(getBaseSecureUrl() + "search?q=" + URLEncoder.encode(query, "UTF-8"));
    }

    public static URL getPostSearchHitUrl(String query, String hitId) throws MalformedURLException,
            UnsupportedEncodingException {
        // Only the query text is encoded; the hit id is joined as given after "&id=".
        return generateUrl(getBaseSecureUrl() + "search/hit?q=" + URLEncoder.encode(query, "UTF-8") + "&id="
                + hitId);
    }

    public static URL getCampaignUrl() throws MalformedURLException, UnsupportedEncodingException {
        // Campaign path on the secure base; the declared UnsupportedEncodingException is never
        // thrown by this body.
        return generateUrl(getBaseSecureUrl() + "user/install/campaigns");
    }

    //// VIDEO URLS

    public static URL getVideosMatchElements(Language language, String matchId)
            throws MalformedURLException {
        // Videos of a match, at matches/<matchId>/videos under the language data base.
        return generateUrl(getBaseDataUrl(language) + "matches/" + matchId + "/videos");
    }

    public static URL getVideosPersonElements(Language language, String personId)
            throws MalformedURLException {
        // Person counterpart of the match video list, at persons/<personId>/videos.
        return generateUrl(getBaseDataUrl(language) + "persons/" + personId + "/videos");
    }

    public static URL getVideoPersonURL(Language language, String internalVideoID, String videoId)
            throws MalformedURLException {
        // The first id fills the persons/ segment and the second the video/ segment, giving
        // persons/<internalVideoID>/video/<videoId>.
        return generateUrl(getBaseDataUrl(language) + "persons/" + internalVideoID + "/video/" + videoId);
    }

    public static URL getVideoMatchURL(Language language, String internalVideoID, String videoId)
            throws MalformedURLException {
        // Same two-segment shape as the person video URL, under matches/.
        return generateUrl(getBaseDataUrl(language) + "matches/" + internalVideoID + "/video/" + videoId);
    }

    public static URL getVideoHighlight() throws MalformedURLException {
        // Highlight videos come from the config area of the secure base, not from the language
        // data base.
        return generateUrl(getBaseSecureUrl() + "config/highlight/videos");
    }

    public static URL getVideoUrlTranslated(Language language, String url, VideoContextType videoContextType,
            String matchId) throws MalformedURLException {
        // The url argument is placed as a path segment between videos/ and /url, so it must
        // contain no unescaped characters that would break the path. The query always carries
        // platform, platformVersion and context; contextId is added only when a match id is given.
        StringBuilder builder = new StringBuilder(getBaseDataUrl(language));
        builder.append("videos/");
        builder.append(url);
        builder.append("/url");
        builder.append("?platform=ANDROID");
        // SDK_INT is the device's API level as an int, so API 28 gives "&platformVersion=28".
        builder.append("&platformVersion=" + Build.VERSION.SDK_INT);
        builder.append("&context=" + videoContextType);

        // A null match id leaves contextId out entirely instead of sending the text "null".
        if (matchId != null) {
            builder.append("&contextId=");
            builder.append(matchId);
        }

        return generateUrl(builder.toString());
    }

    public static URL getVideoUrlTranslatedSmartTV(Language language, String url,
            VideoContextType videoContextType, String matchId) throws MalformedURLException {
        // Same layout as getVideoUrlTranslated, but with platform=TV and no platformVersion pair.
        StringBuilder builder = new StringBuilder(getBaseDataUrl(language));
        builder.append("videos/");
        builder.append(url);
        builder.append("/url");
        builder.append("?platform=TV");
        builder.append("&context=" + videoContextType);

        if (matchId != null) {
            builder.append("&contextId=");
            builder.append(matchId);
        }

        return generateUrl(builder.toString());
    }

    public static URL getTVPairUrl() throws MalformedURLException {
        // The only caller of getBaseUrl here, so TV pairing uses the plain base instead of the
        // secure one used elsewhere.
        return generateUrl(getBaseUrl() + "tv/pair");
    }

    public static URL getCompetitionOffersUrl(Language language) throws MalformedURLException {
        // Competition offers for a language; the official-only variant adds a query flag.
        return generateUrl(getBaseDataUrl(language) + "competitions/offers");
    }

    public static URL getCompetitionOffersOfficialUrl(Language language) throws MalformedURLException {
        // Same path as getCompetitionOffersUrl, limited by onlyOfficial=true.
        return generateUrl(getBaseDataUrl(language) + "competitions/offers?onlyOfficial=true");
    }

    public static URL getSSoMeUrl(String url) throws MalformedURLException {
        // The caller supplies the whole address; nothing is prefixed, so the string must be a
        // complete URL with its own scheme.
        return generateUrl(url);
    }

    public static URL getSSoLogoutUrl(String url) throws MalformedURLException {
        // Same pass-through as getSSoMeUrl: the given address is logged and wrapped unchanged.
        return generateUrl(url);
    }

}
