/*
 * Builds the java.net.URL for each server call and image the client uses, by joining strings. Host
 * parts come from ConfigManifestHelper: one set of schema, host, port and context values for a
 * plain base, another set for a secure base, and a host and port for images. Data endpoints sit
 * under the secure base plus data/ and an upper-cased language code. Account, comment,
 * subscription, search and config endpoints use the secure base alone. Every URL-returning method
 * ends in generateUrl, which can add repeated query parameters, logs the string and parses it. Ids
 * and query values are appended as given; only search text is URL-encoded.
 */
package com.ixvarel.livesoccer.client.core.helper;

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

/**
 * Holds only static methods and no mutable state. Each builder reads its host parts from
 * ConfigManifestHelper on every call, and nothing is cached here, so the methods can be called in
 * any order.
 */
public class URLCreator {

    /**
     * Log tag that generateUrl passes to LogUtils.d, taken from the class's simple name so the log
     * entries stay tied to this class.
     */
    private static final String TAG = URLCreator.class.getSimpleName();

    /**
     * Passes null for both the include list and the prefix, so generateUrl skips its parameter
     * loop and parses the endpoint exactly as given.
     */
    public static URL generateUrl(String endpoint) throws MalformedURLException {
        return generateUrl(endpoint, null, null);
    }

    /**
     * Appends one "prefix=value" pair per list entry, then parses the result. Example: endpoint
     * .../matches/42, include ["status"], prefix "include" gives .../matches/42?include=status.
     * The log call runs before the loop, so the logged text never shows the appended include
     * pairs. Values are not encoded, so each one must already be valid in a query string.
     */
    public static URL generateUrl(String endpoint, List<String> include, String includePrefix) throws MalformedURLException {
        LogUtils.d(TAG, "URL generated: " + endpoint);
        String url = endpoint;
        // All three conditions must hold to append anything. A null or empty list, or a null
        // prefix even with a non-empty list, leaves the endpoint unchanged rather than failing.
        if (include != null && !include.isEmpty() && includePrefix != null) {

            for (String incl : include){
                String separator = "&";
                // The separator is chosen again for each entry, because the first appended pair
                // adds a '?'. Example: /a with ["x","y"] gives /a?include=x&include=y, and /a?b=1
                // gives /a?b=1&include=x&include=y.
                if (!url.contains("?")){
                    separator = "?";
                }
                url += separator + includePrefix + "=" + incl;
            }
        }
        // java.net.URL rejects a string that has no protocol or has an unknown one by throwing
        // MalformedURLException. That exception passes unchanged through every public builder to
        // its caller.
        return new URL(url);
    }

    private static StringBuilder getBaseUrl(){
        StringBuilder result = new StringBuilder();

        result
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_URL_SCHEMA_KEY"))
                .append("://")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_URL_BASE_KEY"))
                .append(":")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_URL_PORT_KEY"))
                .append("/")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_URL_CONTEXT_KEY"))
                .append("/");

        return result;
    }

    private static StringBuilder getBaseSecureUrl(){
        StringBuilder result = new StringBuilder();

        result
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_SECURE_URL_SCHEMA_KEY"))
                .append("://")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_SECURE_URL_BASE_KEY"))
                .append(":")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_SECURE_URL_PORT_KEY"))
                .append("/")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_SECURE_URL_CONTEXT_KEY"))
                .append("/");

        return result;
    }

    /**
     * Returns the base url use in the web service
     *
     * @param language
     */
    private static String getBaseUrlWithLanguage(Language language) {
        // Builds the secure base followed by the upper-cased language code and a slash, for
        // example .../context/ES/. Unlike getBaseDataUrl, it puts no data/ segment in front of the
        // code. A null language throws NullPointerException when code() is called.
        StringBuilder result = getBaseSecureUrl()
                .append(language.code().toUpperCase(Locale.ENGLISH))
                .append("/");
        return result.toString();
    }

    /**
     * Every language-aware data endpoint starts from this path. Example: language code "es" gives
     * .../context/data/ES/. Locale.ENGLISH makes the upper-casing the same on every device, so a
     * locale such as Turkish cannot turn an "i" into a dotted capital.
     */
    private static String getBaseDataUrl(Language language) {
        StringBuilder result = getBaseSecureUrl()
                .append("data/" + language.code().toUpperCase(Locale.ENGLISH))
                .append("/");

        return result.toString();
    }

    /**
     * Gives host:port/soccer/ with no "://" added here. For new URL to accept the image URLs built
     * on this value, the images base manifest value has to carry the scheme itself. The trailing
     * slash lets callers append teams/ or players/ directly.
     */
    public static String getBaseUrlImages() {
        StringBuilder result = new StringBuilder();

        result
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY"))
                .append(":")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY"))
                .append("/soccer/");

        return result.toString();
    }

    /**
     * Gets data from a venueId
     *
     * @param venueId
     * @throws MalformedURLException
     */
    public static URL getVenueDetails(Language language, String venueId) throws MalformedURLException {

        // Example: venueId "12" gives .../data/ES/venues/12/venue. The id is appended as raw text,
        // so a null id becomes the text "null" in the path.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("venues/")
                .append(venueId)
                .append("/venue");

        return generateUrl(sb.toString());
    }

    /**
     * Gets data from a teamId
     *
     * @param teamId
     * @throws MalformedURLException
     */
    public static URL getTeamDetails(Language language, String teamId) throws MalformedURLException {

        // Yields .../data/{LANG}/teams/{teamId}/details. The same teams/ prefix is shared with the
        // squad and calendar builders that follow.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("teams/")
                .append(teamId)
                .append("/details");

        return generateUrl(sb.toString());
    }

    /**
     * Gets a team squad from a team id
     *
     * @param teamId
     * @throws MalformedURLException
     */
    public static URL getTeamSquad(Language language, String teamId) throws MalformedURLException {

        // Yields .../data/{LANG}/teams/{teamId}/squad, with the id appended unencoded.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("teams/")
                .append(teamId)
                .append("/squad");

        return generateUrl(sb.toString());
    }

    /**
     * Gets a team calendar from a team id
     *
     * @param teamId
     * @throws MalformedURLException
     */
    @Deprecated
    public static URL getTeamCalendar(Language language, String teamId) throws MalformedURLException {

        // Yields .../data/{LANG}/teams/{teamId}/calendar.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("teams/")
                .append(teamId)
                .append("/calendar");

        return generateUrl(sb.toString());
    }

    /**
     * Yields the path .../data/{LANG}/teams/{teamId}/calendar and adds no season parameter to it.
     */
    public static URL getTeamCalendarSeason(Language language, String teamId) throws MalformedURLException {

        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
            .append("teams/")
            .append(teamId)
            .append("/calendar");

        return generateUrl(sb.toString());
    }


    public static URL getOnboardingTeamsUrl(Language language, String countryCode) throws MalformedURLException {

        // The country code is the only query parameter, so it starts with '?'. Example: "ES" gives
        // .../onboarding/teams?countryCode=ES. A null code is appended as the text "null".
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
            .append("onboarding/teams?countryCode=")
            .append(countryCode);

        return generateUrl(sb.toString());
    }

    /**
     * Takes the size segment from size.getValue() and ends the path in .png, under the images base
     * rather than the data base.
     */
    public static URL getTeamLogo(String teamId, TeamPhotoSize size) throws MalformedURLException {

        // The comparison ignores case, so "Generic" and "GENERIC" also go to the static
        // placeholder. A null teamId throws NullPointerException here, before any URL is built.
        if (teamId.equalsIgnoreCase("generic")) {
            return getTeamLogoGeneric(size);
        }

        // Example: teamId "86" with a size whose getValue() is "150" gives
        // host:port/soccer/teams/150/86.png.
        StringBuilder sb = new StringBuilder(getBaseUrlImages())
                .append("teams/")
                .append(size.getValue())
                .append("/")
                .append(teamId)
                .append(".png");

        return generateUrl(sb.toString());
    }

    private static URL getTeamLogoGeneric(TeamPhotoSize size) throws MalformedURLException {

        StringBuilder sb;

        // Photo150x150 shares its branch with default, so any size without its own case gets the
        // 150 placeholder. Only Photo75x75 and Photo30x30 pick smaller images. A null size throws
        // NullPointerException at the switch.
        switch (size) {
            case Photo150x150:
            default:
                // The placeholder lives under /static-images on the image host, not under the
                // /soccer/ path that getBaseUrlImages adds, so the host and port are read from the
                // manifest directly here.
                sb = new StringBuilder(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY"))
                        .append(":")
                        .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY"))
                        .append("/static-images/teams/150.png");
                break;
            case Photo75x75:
                sb = new StringBuilder(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY"))
                        .append(":")
                        .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY"))
                        .append("/static-images/teams/75.png");
                break;
            case Photo30x30:
                sb = new StringBuilder(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY"))
                        .append(":")
                        .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY"))
                        .append("/static-images/teams/30.png");
                break;
        }
        return generateUrl(sb.toString());
    }

    /**
     * Gets data from a personId
     *
     * @param personId
     * @throws MalformedURLException
     */
    public static URL getPersonDetails(Language language, String personId) throws MalformedURLException {
        // Yields .../data/{LANG}/persons/{personId}/details. The persons/ prefix is shared with
        // the career and video builders further down.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("persons/")
                .append(personId)
                .append("/details");

        return generateUrl(sb.toString());
    }

    public static URL getPersonPhoto(String photoName, PersonPhotoSize size) throws MalformedURLException {
        // Same "generic" switch as for team logos, compared ignoring case. A null photoName throws
        // NullPointerException before the image path is built.
        if (photoName.equalsIgnoreCase("generic")) {
            return getPersonPhotoGeneric(size);
        }

        // Example: photoName "p7" with a size value of "50" gives
        // host:port/soccer/players/50/p7.png. The name goes into the path with no encoding.
        StringBuilder sb = new StringBuilder(getBaseUrlImages())
                .append("players/")
                .append(size.getValue())
                .append("/")
                .append(photoName)
                .append(".png");

        return generateUrl(sb.toString());
    }

    private static URL getPersonPhotoGeneric(PersonPhotoSize size)
            throws MalformedURLException {
        StringBuilder sb;

        // Only Photo50x50 picks the small placeholder. Photo150x150 and every other size fall to
        // the 150 image through the shared default branch.
        switch (size) {
            case Photo150x150:
            default:
                sb = new StringBuilder(
                        ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY"))
                        .append(":")
                        .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY"))
                        .append("/static-images/players/150.png");
                break;
            case Photo50x50:
                sb = new StringBuilder(
                        ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY"))
                        .append(":")
                        .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY"))
                        .append("/static-images/players/50.png");
                break;
        }
        return generateUrl(sb.toString());
    }

    /**
     * Gets the career data from a person
     *
     * @param personId
     * @throws MalformedURLException
     */
    public static URL getPersonCareer(Language language, String personId) throws MalformedURLException {
        // Yields .../data/{LANG}/persons/{personId}/career.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("persons/")
                .append(personId)
                .append("/career");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the season data from a seasonId
     *
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getSeasonCompetitionDetails(Language language, String seasonId) throws MalformedURLException {
        // Delegates with includeStats false, so the query ends in includeStats=false.
        return getSeasonDetails(language, seasonId, false);
    }

    /**
     * Delegates with includeStats true, so the query ends in includeStats=true.
     */
    public static URL getSeasonDataAggregator(Language language, String seasonId) throws MalformedURLException {
        return getSeasonDetails(language, seasonId, true);
    }

    /**
     * The boolean is appended as the literal text true or false, always as the first query
     * parameter. Example: season "9" gives .../seasons/9/details?includeStats=true.
     */
    public static URL getSeasonDetails(Language language, String seasonId, boolean includeStats) throws MalformedURLException {
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("seasons/")
                .append(seasonId)
                .append("/details?includeStats=")
                .append(includeStats);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data of summary season classification from a seasonId
     *
     * @param seasonId
     * @param limit
     * @throws MalformedURLException
     */
    public static URL getSeasonClassificationSummary(Language language, String seasonId, int limit)
            throws MalformedURLException {

        // Yields .../data/{LANG}/seasons/{seasonId}/classification/summary, with no query string.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("seasons/")
                .append(seasonId)
                .append("/classification/summary");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the all player stats from a seasonId
     *
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getSeasonPlayerStatsComplete(Language language, String seasonId, PlayerStatsType type)
            throws MalformedURLException {
        // The enum goes through StringBuilder.append, which calls its toString. For an enum that
        // is the constant name unless the enum overrides toString. A null type is appended as
        // "null".
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("seasons/")
                .append(seasonId)
                .append("/playerstats/complete")
                .append("?type=")
                .append(type);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the summary data of player stats from a seasonId
     *
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getSeasonPlayerStatsSummary(Language language, String seasonId, String resultsLength)
            throws MalformedURLException {
        // The goals segment is fixed, so this builder only ever asks for goal stats. resultsLength
        // is appended unchanged, for example resultsLength=5.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("seasons/")
                .append(seasonId)
                .append("/playerstats/summary/goals")
                .append("?resultsLength=")
                .append(resultsLength);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data of season classification from a idSeason
     *
     * @param seasonId
     * @param isAggregatedData
     * @throws MalformedURLException
     */
    public static URL getSeasonClassificationComplete(Language language, String seasonId,
                                                      boolean isAggregatedData) throws MalformedURLException {
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("seasons/")
                .append(seasonId)
                .append("/classification/complete");

        // A '?' is right here because the path has no query yet. Compare
        // getRoundClassificationGroups, where seasonId already opened the query and '&' is used.
        if (isAggregatedData) {
            sb.append("?live=TRUE");
        }

        return generateUrl(sb.toString());
    }

    /**
     * Gets the teams of a season from a idSeason
     *
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getSeasonTeams(Language language, String seasonId) throws MalformedURLException {

        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("seasons/")
                .append(seasonId)
                .append("/teams");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data of partidos calendar from a seasonId
     *
     * @param gameWeek
     * @param pageNumber
     * @throws MalformedURLException
     */
    public static URL getSeasonCalendar(Language language, String seasonId, String gameWeek, String pageNumber)
            throws MalformedURLException {

        // A null gameWeek or pageNumber becomes the sentinel "-1" so that both parameters are
        // always present. Example: season 9 with both null gives
        // .../seasons/9/calendar?pageNumber=-1&gameWeek=-1.
        if (gameWeek == null) {
            gameWeek = "-1";
        }

        if (pageNumber == null) {
            pageNumber = "-1";
        }

        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("seasons/")
                .append(seasonId)
                .append("/calendar?pageNumber=")
                .append(pageNumber)
                .append("&gameWeek=")
                .append(gameWeek);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the rounds of a season from a seasonId
     *
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getSeasonRounds(Language language, String seasonId) throws MalformedURLException {

        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("seasons/")
                .append(seasonId)
                .append("/rounds");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data of partidos calendar from seasonId and roundId
     *
     * @param roundId
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getRoundCalendar(Language language, String roundId, String seasonId)
            throws MalformedURLException {

        // The round is a path segment and the season is a query parameter. Example: round 3,
        // season 9 gives .../rounds/3/calendar?seasonId=9.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("rounds/")
                .append(roundId)
                .append("/calendar")
                .append("?seasonId=")
                .append(seasonId);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data of partidos by game week from idround, idSeason and gameWeek
     *
     * @param roundId
     * @param seasonId
     * @param gameWeek
     * @throws MalformedURLException
     */
    public static URL getRoundCalendarGameWeek(Language language, String roundId, String seasonId,
                                               String gameWeek) throws MalformedURLException {

        // Unlike the page-number variant, gameWeek gets no default. StringBuilder appends a null
        // gameWeek as the text "null".
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("rounds/")
                .append(roundId)
                .append("/calendar")
                .append("?seasonId=")
                .append(seasonId)
                .append("&gameWeek=")
                .append(gameWeek);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data of partidos by page number from idround, idSeason and
     * pageNumber
     *
     * @param roundId
     * @param seasonId
     * @param pageNumber
     * @throws MalformedURLException
     */
    public static URL getRoundCalendarPageNumber(Language language, String roundId, String seasonId,
                                                 String pageNumber) throws MalformedURLException {

        // A null pageNumber becomes "-1", the same sentinel getSeasonCalendar uses, so pageNumber
        // always carries a value.
        if (pageNumber == null) {
            pageNumber = "-1";
        }

        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("rounds/")
                .append(roundId)
                .append("/calendar")
                .append("?seasonId=")
                .append(seasonId)
                .append("&pageNumber=")
                .append(pageNumber);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data of groups from roundId and seasonId
     *
     * @param roundId
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getRoundGroups(Language language, String roundId, String seasonId)
            throws MalformedURLException {

        // Yields .../rounds/{roundId}/groups?seasonId={seasonId}.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("rounds/")
                .append(roundId)
                .append("/groups")
                .append("?seasonId=")
                .append(seasonId);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the table clasification from roundId and seasonId
     *
     * @param roundId
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getRoundTableClassification(Language language, String roundId, String seasonId)
            throws MalformedURLException {

        // Yields .../rounds/{roundId}/classification?seasonId={seasonId}.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("rounds/")
                .append(roundId)
                .append("/classification")
                .append("?seasonId=")
                .append(seasonId);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data of groups clasification from a idRound and idSeason
     *
     * @param seasonId
     * @param roundId
     * @param isAggregatedData
     * @throws MalformedURLException
     */
    public static URL getRoundClassificationGroups(Language language, String seasonId, String roundId,
                                                   boolean isAggregatedData) throws MalformedURLException {

        // The parameter order here is seasonId then roundId, the reverse of the other round
        // builders, so callers must not swap them. The roundId still goes into the path and the
        // seasonId into the query.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language)).append("rounds/")
                .append(roundId)
                .append("/classification/groups")
                .append("?seasonId=")
                .append(seasonId);

        // seasonId has already opened the query string, so live is joined with '&'. Example:
        // .../rounds/3/classification/groups?seasonId=9&live=TRUE.
        if (isAggregatedData) {
            sb.append("&live=TRUE");
        }

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data from a matchId
     *
     * @param matchId
     * @throws MalformedURLException
     */
    public static URL getMatchDetails(Language language, String matchId) throws MalformedURLException {

        // Yields .../data/{LANG}/matches/{matchId}/details.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/details");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the status of a match specified by its id
     *
     * @param matchId
     * @throws MalformedURLException
     */
    public static URL getMatchStatus(Language language, String matchId) throws MalformedURLException {

        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId);

        // The include list has one entry, so generateUrl adds ?include=status to the bare match
        // path, which has no query yet.
        List<String> include = new ArrayList<String>();
        include.add("status");

        return generateUrl(sb.toString(), include, "include");
    }

    /**
     * Gets the team aliniations of a match specified by its id
     *
     * @param matchId
     * @throws MalformedURLException
     */
    @Deprecated
    public static URL getMatchLineups(Language language, String matchId) throws MalformedURLException {

        // Yields .../matches/{matchId}/lineups.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/lineups");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the new team aliniations of a match specified by its id
     *
     * @param matchId
     * @throws MalformedURLException
     */
    public static URL getMatchFormation(Language language, String matchId) throws MalformedURLException {

        // Yields .../matches/{matchId}/formations.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/formations");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the Head 2 Head of 2 teams
     *
     * @param matchIdTeamA
     * @param matchIdTeamB
     * @throws MalformedURLException
     */
    public static URL getH2H(Language language, String matchIdTeamA, String matchIdTeamB)
            throws MalformedURLException {
        // Both team ids are query parameters on a fixed h2h path. Example: 1 and 2 give
        // .../matches/h2h?teamAId=1&teamBId=2.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/h2h?teamAId=")
                .append(matchIdTeamA)
                .append("&teamBId=")
                .append(matchIdTeamB);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the events of a match specified by its id
     *
     * @param matchId
     * @throws MalformedURLException
     */
    public static URL getMatchEvents(Language language, String matchId) throws MalformedURLException {

        // Yields .../matches/{matchId}/events.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/events");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the commentaries elements of a match specified by its id
     *
     * @param matchId
     * @param onlyEvents
     * @throws MalformedURLException
     */
    public static URL getMatchCommentariesElements(Language language, String matchId, boolean onlyEvents)
            throws MalformedURLException {

        // The boolean is appended as true or false, for example .../commentaries?onlyEvents=false.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/commentaries?onlyEvents=")
                .append(onlyEvents);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the stats of a match specified by its id
     *
     * @param matchId
     * @throws MalformedURLException
     */
    public static URL getMatchStatistics(Language language, String matchId) throws MalformedURLException {

        // Yields .../matches/{matchId}/stats.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/stats");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the info of all live matches
     *
     * @throws MalformedURLException
     */
    public static URL getLiveMatches(Language language) throws MalformedURLException {

        // Fixed path with no id or query: .../data/{LANG}/matches/live/all.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/live/all");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the updates on liveMatches
     *
     * @throws MalformedURLException
     */
    public static URL getLiveMatchesUpdated(Language language, String lastTimeStamp) throws MalformedURLException {

        // The timestamp string is passed through unparsed and unencoded, so its format is whatever
        // the caller holds. A null value becomes lastUpdateTimestamp=null.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/live/updated")
                .append("?lastUpdateTimestamp=")
                .append(lastTimeStamp);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the current games and minute from all live matches
     *
     * @throws MalformedURLException
     */
    public static URL getLiveMatchesMinute(Language language) throws MalformedURLException {

        // Fixed path: .../data/{LANG}/matches/live/minutes.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/live/minutes");

        return generateUrl(sb.toString());
    }

    /**
     * Gets the visualization from a match
     *
     * @throws MalformedURLException
     */
    public static URL getMatchVisualizationUrl(Language language, String matchId, String type)
            throws MalformedURLException {

        // The type argument becomes the mode query value. Example: mode "2d" gives
        // .../matches/5/visualization?mode=2d.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/visualization")
                .append("?mode=")
                .append(type);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the photos of match specified by its id
     *
     * @param matchId
     * @throws MalformedURLException
     */
    public static URL getMatchPhotos(Language language, String matchId) throws MalformedURLException {

        // Yields .../matches/{matchId}/photos.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/photos");
        return generateUrl(sb.toString());
    }

    /**
     * Gets the child areas of an area specified by its id
     *
     * @param areaId
     * @throws MalformedURLException
     */
    public static URL searchArea(Language language, String areaId) throws MalformedURLException {

        // The id is sent as parentAreaId on a fixed childs path, not as a path segment.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("areas/childs?parentAreaId=")
                .append(areaId);

        return generateUrl(sb.toString());
    }

    /**
     * Searches the competitions of an area specified by its id
     *
     * @param areaId
     * @throws MalformedURLException
     */
    public static URL searchCompetitions(Language language, String areaId) throws MalformedURLException {

        // Yields .../competitions/search?areaId={areaId}.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("competitions/search?areaId=")
                .append(areaId);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the data needed to detect favorite competitions
     *
     * @param countryCode
     * @throws MalformedURLException
     */
    public static URL getOnboardingCompetitionsUrl(Language language, String countryCode) throws MalformedURLException {

        // Same onboarding shape as getOnboardingTeamsUrl but under onboarding/competitions. The
        // country code is appended raw.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("onboarding/competitions?countryCode=")
                .append(countryCode);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the team from competitionId
     *
     * @param competitionId
     * @throws MalformedURLException
     */
    public static URL getCompetitionTeams(Language language, String competitionId) throws MalformedURLException {

        // Yields .../competitions/{competitionId}/teams.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("competitions/")
                .append(competitionId)
                .append("/teams");

        return generateUrl(sb.toString());
    }

    /**
     * Gets season from competitionId
     *
     * @param competitionId
     * @throws MalformedURLException
     */
    public static URL getCompetitionSeasonFromCompId(Language language, String competitionId) throws MalformedURLException {

        // Yields .../competitions/{competitionId}/details.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("competitions/")
                .append(competitionId)
                .append("/details");

        return generateUrl(sb.toString());
    }

    /**
     * Gets group clasification by group id and season id
     *
     * @param groupId
     * @param seasonId
     * @throws MalformedURLException
     */
    public static URL getGroupClassification(Language language, String groupId, String seasonId)
            throws MalformedURLException {
        // The group is a path segment and the season a query parameter:
        // .../groups/4/classification?seasonId=9.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("groups/")
                .append(groupId)
                .append("/classification?seasonId=")
                .append(seasonId);

        return generateUrl(sb.toString());
    }

    /**
     * Gets transfer by team id
     *
     * @param startPos
     * @throws MalformedURLException
     */
    public static URL getTeamTransfersUrl(Language language, String teamId, int startPos, int maxResults)
            throws MalformedURLException {
        // transfer by team id
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("transfers?teamId=")
                .append(teamId)
                .append("&startPos=")
                .append(startPos)
                .append("&maxResults=")
                .append(maxResults);
        // The int arguments are appended as decimals with no range check. Example: team 7, 20 and
        // 10 give .../transfers?teamId=7&startPos=20&maxResults=10.
        return generateUrl(sb.toString());
    }

    /**
     * Gets a list of transfers
     *
     * @throws MalformedURLException
     */
    public static URL getTransfersUrl(Language language, int startPos, int maxResults)
            throws MalformedURLException {
        // transfers

        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("transfers")
                .append("?startPos=")
                .append(startPos)
                .append("&maxResults=")
                .append(maxResults);
        // With no team filter, startPos opens the query with '?'. Example: 0 and 25 give
        // .../transfers?startPos=0&maxResults=25.
        return generateUrl(sb.toString());
    }

    /**
     * Gets a transfer detailes
     *
     * @throws MalformedURLException
     */
    public static URL getTransferDetailesUrl(Language language, int transferId)
            throws MalformedURLException {
        // transfers

        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("transfers/")
                .append(transferId);
        // The int id is appended as a decimal path segment, for example .../transfers/31.
        return generateUrl(sb.toString());
    }

    /**
     * Gets the news url
     *
     * @param queryParams
     * @throws MalformedURLException
     */
    public static URL getNewsUrl(Language language, String queryParams) throws MalformedURLException {
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language));
        // A null suffix becomes empty, so the bare news path is requested instead of .../newsnull.
        if (queryParams == null) {
            queryParams = "";
        }
        // The suffix is appended straight after "news" with no separator, so the caller must
        // include its own leading '?' or '/'. Example: "?page=2" gives .../news?page=2.
        sb.append("news").append(queryParams);

        return generateUrl(sb.toString());
    }

    /**
     * Gets the news_item url
     *
     * @param newsId
     * @throws MalformedURLException
     */
    public static URL getNewsItemUrl(Language language, String newsId) throws MalformedURLException {
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language));
        // Yields .../news/{newsId}, joined with an explicit slash, unlike getNewsUrl.
        sb.append("news").append("/").append(newsId);
        return generateUrl(sb.toString());
    }

    public static URL getOffersUrl(String queryParams) throws MalformedURLException {
        StringBuilder sb = new StringBuilder(getBaseSecureUrl());
        // Uses the secure base without a language. queryParams goes straight after the fixed path
        // with no null check, so a null is appended as the text "null".
        sb.append("config/offers/all").append(queryParams);
        return generateUrl(sb.toString());
    }

    /**
     * GENERIC FAVOURITES
     */
    public static URL getUserDetailsUrl() throws MalformedURLException {

        // Yields secure-base/user, the same URL that getUserUpdateUrl returns.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user");

        return generateUrl(sb.toString());
    }

    public static URL fetchTeamSubscriptions(String userId) throws MalformedURLException {

        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user/teamsubscriptions/fetch/");

        sb.append(userId);

        // The filter flag is always false, and the userId is the last path segment before the
        // query.
        sb.append("?filter=false");

        return generateUrl(sb.toString());
    }

    public static URL addTeamSubscription() throws MalformedURLException {

        // Yields secure-base/user/teams. The same path plus a team id is used by
        // removeTeamSubscription.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user/teams");

        return generateUrl(sb.toString());
    }

    public static URL addFavorite() throws MalformedURLException {

        // Yields secure-base/user/competitions, the collection path that removeFavorite extends
        // with a competition id.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user/competitions");

        return generateUrl(sb.toString());
    }

    public static URL removeFavorite(String competitionId)
            throws MalformedURLException {

        // Example: competition "21" gives secure-base/user/competitions/21.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user/competitions")
                .append("/")
                .append(competitionId);

        return generateUrl(sb.toString());
    }

    public static URL removeTeamSubscription(String teamId)
            throws MalformedURLException {

        // Example: team "86" gives secure-base/user/teams/86.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user/teams")
                .append("/")
                .append(teamId);

        return generateUrl(sb.toString());
    }

    public static URL postUserEventURL() throws MalformedURLException {
        StringBuilder sb = new StringBuilder(getBaseSecureUrl());
        // Fixed secure path user/events, with no language or parameters.
        sb.append("user/events");
        return generateUrl(sb.toString());
    }

    public static URL postError() throws MalformedURLException {

        StringBuilder sb = new StringBuilder(getBaseSecureUrl());
        // Fixed secure path admin/report/exception, not under the language data tree.
        sb.append("admin/report/exception");

        return generateUrl(sb.toString());
    }

    public static URL getConfigurationDTO(String storeSource, String branding, String platform) throws MalformedURLException {
        // All three values are appended unencoded in a fixed order: store, branding, platform. A
        // null becomes the text "null".
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("config?store=")
                .append(storeSource)
                .append("&branding=")
                .append(branding)
                .append("&platform=")
                .append(platform);

        return generateUrl(sb.toString());
    }

    public static URL getPingUrl() throws MalformedURLException {

        // Fixed secure path utils/status, with no parameters.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("utils/status");

        return generateUrl(sb.toString());
    }

    public static URL getLoginUrl() throws MalformedURLException {

        // Fixed secure path user/login.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user/login");

        return generateUrl(sb.toString());
    }

    public static URL getUserUpdateUrl() throws MalformedURLException {

        // Yields secure-base/user, identical to getUserDetailsUrl.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user");

        return generateUrl(sb.toString());
    }

    public static URL getUpdateDeviceIdUrl() throws MalformedURLException {

        // Fixed secure path users/me/devices/id. Note the plural users, unlike the other user
        // paths.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("users/me/devices/id");

        return generateUrl(sb.toString());
    }

    public static URL getSubscriptionGoogleUrl() throws MalformedURLException {

        // Fixed secure path iap/subscriptions/google.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("iap/subscriptions/google");

        return generateUrl(sb.toString());
    }

    public static URL getSubscriptionProviderl(String subsriptionId) throws MalformedURLException {

        // Yields iap/subscriptions/{id}, the same shape as getSubscriptionOperatorUrl.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("iap/subscriptions/")
                .append(subsriptionId);

        return generateUrl(sb.toString());
    }

    public static URL getSubscriptionOperatorUrl(String id) throws MalformedURLException {

        // Yields iap/subscriptions/{id}, the same as getSubscriptionProviderl for the same id.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("iap/subscriptions/")
                .append(id);

        return generateUrl(sb.toString());
    }

    public static URL getListSubscriptions(boolean activeOnly) throws MalformedURLException {

        // The flag is appended as true or false, for example iap/subscriptions?activeOnly=true.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("iap/subscriptions?activeOnly=")
                .append(activeOnly);

        return generateUrl(sb.toString());
    }

    public static URL getOffersListVisualizationUrl() throws MalformedURLException {

        // The store comes from the manifest, branding and platform are fixed, and lang is the
        // device default locale's three-letter ISO code, for example "eng" for English. It
        // therefore follows the device, not a Language argument.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("config/offers/visualization?store=")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.STORE_SOURCE_KEY"))
                .append("&branding=LIVESOCCER")
                .append("&platform=ANDROID")
                .append("&lang=")
                .append(Locale.getDefault().getISO3Language());
        return generateUrl(sb.toString());
    }

    public static URL getOffersWallUrl() throws MalformedURLException {

        // Same query as the visualization builder but on config/offers/all, the path getOffersUrl
        // also uses with a caller-supplied suffix.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("config/offers/all?store=")
                .append(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.STORE_SOURCE_KEY"))
                .append("&branding=LIVESOCCER")
                .append("&platform=ANDROID")
                .append("&lang=")
                .append(Locale.getDefault().getISO3Language());
        return generateUrl(sb.toString());
    }

    public static URL getPostUserCommentUrl(UserComment.Type type, String typeId) throws MalformedURLException {

        // Uses type.name(), so the constant name is sent even if the enum overrides toString.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("comments?type=")
                .append(type.name())
                .append("&typeId=")
                .append(typeId);

        return generateUrl(sb.toString());
    }

    public static URL getUserCommentsUrl(UserComment.Type type, String typeId, int lastItemId, int startPos, int maxResults)
            throws MalformedURLException {

        // -1 is the sentinel for having no last item, and then lastItemId is left out entirely.
        // Any other value, including 0, is sent. Here type is appended through toString, which
        // matches name() only if the enum does not override it.
        if (lastItemId != -1) {

            StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                    .append("comments?type=")
                    .append(type)
                    .append("&typeId=")
                    .append(typeId)
                    .append("&lastItemId=")
                    .append(lastItemId)
                    .append("&startPos=")
                    .append(startPos)
                    .append("&maxResults=")
                    .append(maxResults);
            return generateUrl(sb.toString());
        } else {
            StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                    .append("comments?type=")
                    .append(type)
                    .append("&typeId=")
                    .append(typeId)
                    .append("&startPos=")
                    .append(startPos)
                    .append("&maxResults=")
                    .append(maxResults);
            return generateUrl(sb.toString());
        }

    }

    public static URL getUserCommentUrl(int commentId) throws MalformedURLException {
        // The int id is appended as a decimal path segment: comments/{commentId}.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("comments/")
                .append(commentId);
        return generateUrl(sb.toString());
    }

    public static URL getPostUserCommentReviewUrl(String commentId, int vote) throws MalformedURLException {

        // Example: comment "15" with vote 1 gives comments/15/reviews?value=1. A negative vote is
        // appended with its minus sign.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("comments/")
                .append(commentId)
                .append("/")
                .append("reviews?value=")
                .append(vote);

        return generateUrl(sb.toString());
    }

    public static URL getSearchUrl(String query) throws MalformedURLException, UnsupportedEncodingException {

        // URLEncoder applies form encoding, so a space becomes '+' and non-ASCII text becomes
        // UTF-8 percent escapes. Example: "real madrid" gives search?q=real+madrid. A null query
        // throws NullPointerException.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("search?q=")
                .append(URLEncoder.encode(query, "UTF-8"));

        return generateUrl(sb.toString());
    }

    public static URL getPostSearchHitUrl(String query, String id) throws MalformedURLException, UnsupportedEncodingException {

        // The query is encoded like getSearchUrl, but the id is appended raw after it.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("search/hit?q=")
                .append(URLEncoder.encode(query, "UTF-8"))
                .append("&id=")
                .append(id);

        return generateUrl(sb.toString());
    }

    public static URL getCampaignUrl() throws MalformedURLException, UnsupportedEncodingException {

        // Fixed secure path user/install/campaigns.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("user/install/campaigns");

        return generateUrl(sb.toString());
    }

    public static URL getVideosMatchElements(Language language, String matchId) throws MalformedURLException {

        // Yields .../matches/{matchId}/videos, the list path for a match.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/videos");

        return generateUrl(sb.toString());
    }

    public static URL getVideosPersonElements(Language language, String personId) throws MalformedURLException {

        // Yields .../persons/{personId}/videos.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("persons/")
                .append(personId)
                .append("/videos");

        return generateUrl(sb.toString());
    }

    public static URL getVideoPersonURL(Language language, String playerId, String videoId) throws MalformedURLException {

        // Single-video paths use the singular video/ segment followed by the video id:
        // persons/{playerId}/video/{videoId}.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("persons/")
                .append(playerId)
                .append("/video/")
                .append(videoId);

        return generateUrl(sb.toString());
    }

    public static URL getVideoMatchURL(Language language, String matchId, String videoId) throws MalformedURLException {

        // Yields matches/{matchId}/video/{videoId}, the match counterpart of getVideoPersonURL.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("matches/")
                .append(matchId)
                .append("/video/")
                .append(videoId);

        return generateUrl(sb.toString());
    }

    public static URL getVideoHighlight() throws MalformedURLException {

        // Fixed secure path config/highlight/videos, with no language segment.
        StringBuilder sb = new StringBuilder(getBaseSecureUrl())
                .append("config/highlight/videos");

        return generateUrl(sb.toString());
    }

    public static URL getVideoUrlTranslated(Language language, String idVideo, VideoContextType context,
                                            String contextId) throws MalformedURLException {

        StringBuilder result = new StringBuilder(getBaseDataUrl(language));

        result.append("videos/");
        result.append(idVideo);
        result.append("/url");
        result.append("?platform=ANDROID");
        // SDK_INT is the device's API level, so the same call gives different URLs on different
        // Android versions, for example platformVersion=33.
        result.append("&platformVersion=" + Build.VERSION.SDK_INT);
        // The context enum is joined through string concatenation, which uses its toString. A null
        // context is appended as "null".
        result.append("&context=" + context);
        // contextId is optional. When it is null the whole parameter is left out, rather than sent
        // empty.
        if (contextId != null) {
            result.append("&contextId=");
            result.append(contextId);
        }

        return generateUrl(result.toString());
    }

    public static URL getVideoUrlTranslatedSmartTV(Language language, String idVideo, VideoContextType context,
                                                   String contextId) throws MalformedURLException {

        StringBuilder result = new StringBuilder(getBaseDataUrl(language));

        result.append("videos/");
        result.append(idVideo);
        result.append("/url");
        // Sends platform=TV and, unlike getVideoUrlTranslated, no platformVersion, so the device
        // API level is not sent here.
        result.append("?platform=TV");
        result.append("&context=" + context);
        if (contextId != null) {
            result.append("&contextId=");
            result.append(contextId);
        }

        return generateUrl(result.toString());
    }

    public static URL getTVPairUrl() throws MalformedURLException {

        // Builds on the plain base from getBaseUrl, so the pair URL uses the non-secure schema,
        // host, port and context keys.
        StringBuilder sb = new StringBuilder(getBaseUrl())
                .append("tv/pair");

        return generateUrl(sb.toString());
    }

    /**
     * Gets competition offers available
     *
     * @throws MalformedURLException
     */
    public static URL getCompetitionOffersUrl(Language language) throws MalformedURLException {

        // Yields .../data/{LANG}/competitions/offers with no filter.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("competitions/offers");

        return generateUrl(sb.toString());
    }

    /**
     * Gets competition offers available
     *
     * @throws MalformedURLException
     */
    public static URL getCompetitionOffersOfficialUrl(Language language) throws MalformedURLException {

        // Same path as getCompetitionOffersUrl with onlyOfficial=true fixed in the query.
        StringBuilder sb = new StringBuilder(getBaseDataUrl(language))
                .append("competitions/offers?onlyOfficial=true");

        return generateUrl(sb.toString());
    }

    /**
     * Gets SSOMe URL
     *
     * @throws MalformedURLException
     */
    public static URL getSSoMeUrl(String url) throws MalformedURLException {

        // The full URL comes from the caller and is only logged and parsed. A string without a
        // valid protocol throws MalformedURLException.
        return generateUrl(url);
    }

    /**
     * Gets SSO Logout URL
     *
     * @throws MalformedURLException
     */
    public static URL getSSoLogoutUrl(String url) throws MalformedURLException {

        // Same pass-through as getSSoMeUrl: no base, language or parameters are added.
        return generateUrl(url);
    }

}
