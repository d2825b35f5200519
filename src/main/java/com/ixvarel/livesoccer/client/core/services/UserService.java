/*
 * Wraps the app's user REST calls as static methods: team subscriptions, favorite competitions,
 * premium offers, nickname and profile, usage events and install campaigns. Each method builds its
 * URL through URLCreator and, when a body is needed, serializes it with the shared Gson instance.
 * It then hands URL, HTTP verb, headers and body to ConnectionHelper, which returns a parsed
 * object, a list, a ResponseObject or a bare response code. Event tracking goes through
 * postUserEvent. Campaign posting first parses a referrer query string into a map, then sends it
 * and swallows network failures.
 */
package com.ixvarel.livesoccer.client.core.services;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvarel.livesoccer.client.common.enums.user.UserEventSourceType;
import com.ixvarel.livesoccer.client.common.model.data.CampaignsData;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.subscription.Offer;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.common.model.user.User;
import com.ixvarel.livesoccer.client.common.model.user.UserEvent;
import com.ixvarel.livesoccer.client.common.model.user.UserEventSubscriptionData;
import com.ixvarel.livesoccer.client.common.model.user.UserEventVisualizationData;
import com.ixvarel.livesoccer.client.core.exceptions.RequestException;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.ResponseObject;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.core.utils.ObjectMapperInstance;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UserService {

    private static final int FAVORITE_LIMITS = 3;

    private static final String TAG = "UserService";

    /**
     * Orders teams by name with String-style compareTo; a null team sorts before any non-null one
     * (compare(team, null) returns 1, compare(null, team) returns -1), and two nulls are equal.
     */
    private static Comparator<SubscribedTeam> COMPARATOR_TEAMS = new Comparator<SubscribedTeam>() {

        @Override
        public int compare(SubscribedTeam object1,
                           SubscribedTeam object2) {
            int result;
            if (object1 == null || object2 == null) {
                if (object1 != null) {
                    result = 1;
                } else if (object2 != null) {
                    result = -1;
                } else {
                    result = 0;
                }
            } else {
                result = object1.getTeamName().compareTo(object2.getTeamName());
            }
            return result;
        }

    };

    /**
     * Orders seasons by area id; unlike the team comparator it has no null check, so both seasons
     * and their area ids must be non-null.
     */
    private static Comparator<CompetitionSeason> COMPARATOR_COMPETITIONS = new Comparator<CompetitionSeason>() {

        @Override
        public int compare(CompetitionSeason object1,
                           CompetitionSeason object2) {
            return object1.getAreaId().compareTo(object2.getAreaId());
        }

    };
    private static Integer cachedPoolingInterval = null;
    private static Boolean cachedSubscribedAds = null;
    private static Set<String> cachedFavoriteIds = null;

    /**
     * GETs the subscription entry for the given match id with no headers or body and parses the
     * reply into one SubscribedTeam.
     */
    public static SubscribedTeam getTeamSubscriptions(String matchId) throws URISyntaxException, IOException {
        URL urlTeamSubscriptions = URLCreator.fetchTeamSubscriptions(matchId);
        return ConnectionHelper.getObject(urlTeamSubscriptions, SubscribedTeam.class, "GET", null, null);
    }

    /**
     * Store and platform are fixed, so the offers returned are always the ones for this client's
     * store; only the language varies with the device.
     */
    public static List<Offer> getPremiumSubscriptionOffers() throws IOException {
        String platform = "ANDROID";
        String store = "PLAY_STORE";
        StringBuilder parameters = new StringBuilder("");
        Utils.appendQparam(parameters, "store", store);
        Utils.appendQparam(parameters, "platform", platform);
        // Locale.toString gives e.g. "en_US", which becomes "en_us" and then "en-us"; lowercasing
        // with Locale.ENGLISH keeps the result independent of the device's own case rules (e.g.
        // Turkish dotted i).
        String lang = Locale.getDefault().toString().toLowerCase(Locale.ENGLISH).replace("_", "-");
        Utils.appendQparam(parameters, "lang", lang);
        URL urlSubsriptionOffer = URLCreator.getOffersUrl(parameters.toString());
        return ConnectionHelper.getListObject(urlSubsriptionOffer, Offer.class, "GET", null, null);
    }

    /**
     * Builds a subscription with default alert flags from the id, name and image, then delegates
     * to the object overload, so both paths send the same request.
     */
    public static List<SubscribedTeam> addTeamSubscription(String teamId, String teamName, String imageURL) throws MalformedURLException, IOException, URISyntaxException, RequestException {
        SubscribedTeam subscribedTeam = new SubscribedTeam();
        subscribedTeam.setSubscribedToGoals(true);
        subscribedTeam.setSubscribedToRedCards(true);
        subscribedTeam.setSubscribedToStartMatch(true);
        subscribedTeam.setSubscribedToEndGame(true);
        subscribedTeam.setSubscribedToPeriodChange(true);
        subscribedTeam.setSubscribedToTransfers(true);
        subscribedTeam.setSubscribedToVideoGoals(true);
        subscribedTeam.setSubscribedToVideoMoments(true);
        subscribedTeam.setSubscribedToLineups(true);
        // Only yellow cards and substitutions start disabled; every other alert type is switched
        // on for a new subscription.
        subscribedTeam.setSubscribedToYellowCards(false);
        subscribedTeam.setSubscribedToSubstitutions(false);
        subscribedTeam.setTeamId(teamId);
        subscribedTeam.setTeamName(teamName);
        subscribedTeam.setImageURL(imageURL);
        return addTeamSubscription(subscribedTeam);
    }


    /**
     * Sends the whole SubscribedTeam as JSON in a POST and parses the reply as a list of
     * SubscribedTeam rather than a single entry.
     */
    public static List<SubscribedTeam> addTeamSubscription(SubscribedTeam subscribedTeam) throws IOException, URISyntaxException, RequestException {
        Gson objectMapper = ObjectMapperInstance.getObjectMapperInstance();
        URL url = URLCreator.addTeamSubscription();
        String jsonBody = objectMapper.toJson(subscribedTeam);
        return ConnectionHelper.getListObject(url, SubscribedTeam.class, "POST", null, jsonBody);
    }

    /**
     * The string is passed to URLCreator to build the DELETE URL; no body is sent and the reply is
     * parsed as a list of SubscribedTeam.
     */
    public static List<SubscribedTeam> removeTeamSubscription(String subscribedTeam) throws IOException, URISyntaxException, RequestException {
        URL url = URLCreator.removeTeamSubscription(subscribedTeam);
        return ConnectionHelper.getListObject(url, SubscribedTeam.class, "DELETE", null, null);
    }

    /**
     * The id string itself is the POST body, not a Gson-encoded object as in addTeamSubscription;
     * the reply is parsed as a list of FavoriteCompetition.
     */
    public static List<FavoriteCompetition> addFavoriteId(String favoriteId) throws MalformedURLException, IOException, URISyntaxException, RequestException {
        URL url = URLCreator.addFavorite();
        return ConnectionHelper.getListObject(url, FavoriteCompetition.class, "POST", null, favoriteId);
    }

    /**
     * Here the id travels in the URL instead of the body, and DELETE is sent with no body.
     */
    public static List<FavoriteCompetition> removeFavoriteId(String favoriteId) throws MalformedURLException, IOException, RequestException {
        URL url = URLCreator.removeFavorite(favoriteId);
        return ConnectionHelper.getListObject(url, FavoriteCompetition.class, "DELETE", null, null);
    }

    /**
     * A null user makes no request; it returns a locally built ResponseObject with code 404, so
     * callers can check the response code the same way in both cases.
     */
    public static ResponseObject<User> registerNickname(User user) throws MalformedURLException, IOException {
        ResponseObject<User> response = null;
        if (user != null) {
            Gson objectMapper = ObjectMapperInstance.getObjectMapperInstance();
            URL url = URLCreator.getUserUpdateUrl();
            String jsonBody = objectMapper.toJson(user);
            response = ConnectionHelper.getResponseObject(url, User.class, "POST", null, jsonBody);
        } else {
            response = new ResponseObject<User>();
            response.setResponseCode(HttpURLConnection.HTTP_NOT_FOUND);
        }
        return response;
    }

    public static User getUserDetails(String deviceId) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceId", deviceId);
        URL url = URLCreator.getUserDetailsUrl();
        User user = ConnectionHelper.getObject(url, User.class, "GET", null, null);
        return user;
    }

    /**
     * Only values above -1 are posted: 0 is sent, while -1 or any negative duration is dropped
     * silently.
     */
    public static void postVisualizationSessionDuration(String videoId, long timeInForeground)
            throws IOException, RequestException {
        if (timeInForeground > -1L) {
            UserEvent userEvent = UserEventVisualizationData.generateUserEventObject(videoId, timeInForeground);
            postUserEvent(userEvent);
        }
    }

    public static void postPremiumScreenTracking(UserEventSourceType sourceType, boolean premiumShown)
            throws IOException, RequestException {

        // The event generator takes a list of sources, so the single source type is wrapped in a
        // one-element list.
        List<UserEventSourceType> sourceTypes = new ArrayList<>();
        sourceTypes.add(sourceType);
        UserEvent userEvent = UserEventSubscriptionData.generateUserEventObject(premiumShown, sourceTypes);
        postUserEvent(userEvent);
    }

    /**
     * Shared sink for tracking events: a null event or a null JSON result is skipped without
     * error, and the response code from doRequest is not checked.
     */
    private static void postUserEvent(UserEvent userEvent) throws IOException, RequestException {
        if (userEvent != null) {
            Gson objectMapper = ObjectMapperInstance.getObjectMapperInstance();
            String jsonBody = objectMapper.toJson(userEvent);
            if (jsonBody != null) {
                URL url = URLCreator.postUserEventURL();
                ConnectionHelper.doRequest(url, "POST", null, jsonBody);
            }
        }
    }

    /**
     * Parses an install-referrer query string and posts it as a campaign. Missing utm keys become
     * null fields. utm_campaign goes to setName and utm_term goes to setTerms. Any
     * failure is caught inside sendCampaignToServer, so this method throws no checked exceptions.
     * A null campaignString still throws NullPointerException from the split in getQueryMap.
     */
    public static void postUserCampaign(Context ctx, String campaignString) {

        // For "utm_source=google&utm_medium=cpc" the map holds utm_source=google and
        // utm_medium=cpc; absent keys later read back as null.
        Map<String, String> querry = getQueryMap(campaignString);
        String content = campaignString;
        Log.d(TAG, "CampaignInstallReferrerReceiver - onReceive: Referrer: " + content);

        CampaignsData campaign = new CampaignsData();

        // The user id needs a Context-bound AsyncConfigService instance, while the device id comes
        // from a static accessor.
        campaign.setUserId(AsyncConfigService.getInstance(ctx).getUserId());
        campaign.setDeviceId(AsyncConfigService.getStaticDeviceUUID());

        campaign.setSource(querry.get("utm_source"));
        campaign.setMedium(querry.get("utm_medium"));
        campaign.setName(querry.get("utm_campaign"));
        campaign.setContent(querry.get("utm_content"));
        campaign.setTerms(querry.get("utm_term"));

        // The device id is sent both in the campaign body and as a deviceId header.
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceId", AsyncConfigService.getStaticDeviceUUID());

        Log.i("CampaignTest: ", "postUserCampaign - " + campaignString);

        sendCampaignToServer(headers, campaign);
    }

    /**
     * Splits on "&" and then "="; values are not URL-decoded. "a=" and "a" are dropped because
     * split leaves only one piece. "k=x=y" keeps only "x". A repeated key keeps its last value. An
     * empty string yields an empty map.
     */
    private static Map<String, String> getQueryMap(String queryString) {
        String[] params = queryString.split("&");
        Map<String, String> map = new HashMap<String, String>();
        if (params != null && params.length > 0) {
            for (String param : params) {
                String[] splited = param.split("=");
                if (splited != null && splited.length > 1) {
                    if (splited[0] != null && splited[1] != null) {
                        map.put(splited[0], splited[1]);
                    }
                }
            }
        }
        return map;
    }

    /**
     * A failure here never reaches the caller: IOException and RequestException are caught and
     * printed, and a non-200 code is only logged, with no retry.
     */
    private static void sendCampaignToServer(Map<String, String> headers, CampaignsData campaign) {
        try {
            URL url = URLCreator.getCampaignUrl();
            Gson objectMapper = ObjectMapperInstance.getObjectMapperInstance();
            String jsonBody = objectMapper.toJson(campaign);

            int responseCode = ConnectionHelper.doRequest(url, "POST", headers, jsonBody);
            // Only exactly 200 counts as success; any other code, including other 2xx codes, takes
            // the error-log branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                LogUtils.d(TAG, "Campaign sent to server successfully to server. ResponseCode = " + responseCode);
            } else {
                LogUtils.d(TAG, "Error sending campaign to server. ResponseCode = " + responseCode);
            }
        } catch (IOException | RequestException e) {
            e.printStackTrace();
        }
    }
}
