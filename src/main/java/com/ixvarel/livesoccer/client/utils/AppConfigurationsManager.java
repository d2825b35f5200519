/*
 * Holds the app's remote configuration and answers typed questions about it: ad providers and unit
 * ids, video coverage, pagination, highlights, store and social URIs, match visualization, startup
 * navigation, offers and the installed app version. loadConfigurations fetches a ConfigurationDTO
 * from AdminService, saves it as JSON in shared preferences and replaces the static cache.
 * getConfigurations serves that cache, rebuilding it from the stored JSON or, failing that, from
 * an empty ConfigurationDTO. The other configuration accessors reach the data through
 * getConfigurations, directly or through each other, and most walk the nested fields with null
 * checks, returning a default when a level is missing. Version code and name are read once from
 * the package manager and kept in static fields.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.config.AdsProvider;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO.Ads;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO.Competitions;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO.Highlights.Highlight;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO.Highlights.Highlight.Screen;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO.Interstitials.CounterInterstital;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.core.utils.ObjectMapperInstance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppConfigurationsManager {

    private static final String TAG = AppConfigurationsManager.class.getSimpleName();

    /**
     * Key under which the serialized configuration is stored; loadConfigurations writes it and
     * getConfigurations reads it back when the in-memory cache is empty.
     */
    private static final String SHARED_PREFERENCES_CONFIGS_OBJ_KEY = "SHARED_PREFERENCES_CONFIGS_OBJ_KEY";

    /**
     * These null defaults are what the provider getters return when no usable provider is
     * configured, and getAdsProviderSetUsed checks for null to skip them.
     */
    public static final AdsProvider DEFAULT_AD_VIDEO_PROVIDER = null;
    public static final AdsProvider DEFAULT_AD_INTERSTITIAL_PROVIDER = null;
    public static final AdsProvider DEFAULT_AD_BANNER_PROVIDER = null;

    private static final String VAST_DEFAULT = "http://ww1510.smartadserver.com/ac?siteid=YOUR_SITE_ID&pgid=YOUR_PAGE_ID&fmtid=34374&ab=1&tgt=&oc=1&out=vast&ps=1&pb=0&visit=S&vcn=s&tmstp=%5Btimestamp%5D";

    /**
     * Returned by getPaginationElementsPerPage whenever the configured value cannot be read, so
     * getInitPaginationElements then yields 15 * 2 = 30.
     */
    public static final int PAGINATION_NUM_ITEMS_DEFAULT = 15;

    /**
     * Ratio kept as a string; returned by getMatchVisualizationInlineRatio only when the
     * configuration has no simple visualization block.
     */
    private static final String MATCH_VISUALIZATION_INLINE_RATIO_DEFAULT = "1.37";

    private static final String MATCH_VISUALIZATION_FULLSCREEN_RATIO_DEFAULT = "1.37";

    /**
     * 1000 * 60 * 5 = 300000 milliseconds, that is five minutes.
     */
    private static final long MATCH_VISUALIZATION_DEFAULT_COUNTDOWN_TIME = 1000 * 60 * 5;

    /**
     * In-memory cache shared by every accessor; null means it must be rebuilt, which
     * getConfigurations does lazily from shared preferences.
     */
    private static ConfigurationDTO configurationDTO;

    /**
     * -1 means the version code has not been read yet; getAppVersionCode fills it on its first
     * successful call.
     */
    private static int versionCode = -1;
    /**
     * Stays null until getAppVersionName first runs; it may then hold the string-resource fallback
     * instead of the package value.
     */
    private static String versionName;

    /**
     * Fetches a fresh configuration and returns true only when one arrived; IOException from
     * serializing propagates to the caller.
     */
    public static boolean loadConfigurations(Context context) throws IOException {
        ConfigurationDTO configurationDTO = AdminService
                .getConfigurationDTO();

        // Only a non-null result is persisted, so a failed fetch leaves the previously stored JSON
        // in place.
        if (configurationDTO != null) {
            SharedPreferencesUtils.putString(context, SHARED_PREFERENCES_CONFIGS_OBJ_KEY,
                    serializeConfigurationsDTO(configurationDTO));
        }

        // Assigned even when the fetch returned null; the next getConfigurations call then
        // rebuilds the cache from the stored JSON, keeping the last persisted configuration in
        // effect.
        AppConfigurationsManager.configurationDTO = configurationDTO;

        return configurationDTO != null;
    }

    /**
     * Returns the cached configuration, otherwise the one decoded from preferences, otherwise a
     * new empty one; it returns null only if decoding throws before assignment, in which case
     * IOException reaches the caller.
     */
    public static ConfigurationDTO getConfigurations(Context context) throws IOException {
        if (configurationDTO == null) {
            configurationDTO = deserializeConfigurationsDTO(SharedPreferencesUtils.getString(
                    context, SHARED_PREFERENCES_CONFIGS_OBJ_KEY, ""));
        }
        // The empty object is cached too, so later calls do not look at preferences again until
        // loadConfigurations replaces the cache.
        if (configurationDTO == null) {
            configurationDTO = new ConfigurationDTO();
        }

        return configurationDTO;
    }

    /**
     * Returns the ads block as is, which may be null; callers must check it before going deeper.
     */
    private static Ads getAdsConfigurations(Context context) throws IOException {
        ConfigurationDTO configs = getConfigurations(context);
        return configs.ads;
    }

    /**
     * False unless the ads, interstitials and screensCounter levels all exist and the counter is
     * enabled; IOException is passed to the caller.
     */
    public static boolean shouldDisplayScreensCounter(Context context) throws IOException {
        Ads configs = getAdsConfigurations(context);
        if (configs != null && configs.interstitials != null
                && configs.interstitials.screensCounter != null) {
            return configs.interstitials.screensCounter.enabled;
        }

        return false;
    }

    /**
     * Returns the screensCounter block or null when ads or interstitials are missing; the block
     * itself may also be null.
     */
    public static CounterInterstital getScreensCounterConfigs(Context context) throws IOException {
        Ads configs = getAdsConfigurations(context);
        if (configs != null && configs.interstitials != null) {
            return configs.interstitials.screensCounter;
        }

        return null;
    }

    /**
     * Unlike the screens-counter methods, this one catches IOException, logs it and answers false.
     */
    public static boolean shouldDisplayInterstitialExitMatch(Context context) {
        try {
            Ads configs = getAdsConfigurations(context);
            if (configs != null && configs.interstitials != null
                    && configs.interstitials.exitMatch != null) {
                return configs.interstitials.exitMatch.enabled;
            }

            return false;

        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
            return false;
        }
    }

    public static AdsProvider getAdBannerProvider(Context context) {
        try {
            // No null checks here: a missing ads or banners block raises NullPointerException,
            // which the broad catch below turns into the default provider.
            AdsProvider provider = getAdsConfigurations(context).banners.provider;

            // A provider counts only when it is set, is not UNKNOWN and a banner ad unit id is
            // present; otherwise the null default is returned.
            if (provider != null && provider != AdsProvider.UNKNOWN
                    && getAdsConfigurations(context).banners.adUnit != null) {
                return provider;
            }

        } catch (Exception e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return DEFAULT_AD_BANNER_PROVIDER;
    }

    /**
     * Returns the list held by the configuration, or null when coverage or the list is missing or
     * reading fails; failures are logged at debug level only.
     */
    public static List<String> getCoverageTeamsWithVideos(Context context) {
        List<String> teams = null;
        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.coverage != null
                    && configurations.coverage.teamsWithVideos != null) {
                teams = configurations.coverage.teamsWithVideos;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        }

        return teams;
    }

    /**
     * Same lookup as getCoverageTeamsWithVideos but for competitionsWithVideos; null when absent
     * or on error.
     */
    public static List<String> getCompetitionsWithVideos(Context context) {
        List<String> competitions = null;
        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.coverage != null
                    && configurations.coverage.competitionsWithVideos != null) {
                competitions = configurations.coverage.competitionsWithVideos;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        }

        return competitions;
    }

    /**
     * Requires a provider other than UNKNOWN and an ad unit id; a null provider passes the UNKNOWN
     * test and is returned as null, matching the default. IOException propagates.
     */
    public static AdsProvider getAdInterstitialProvider(Context context) throws IOException {
        Ads configs = getAdsConfigurations(context);
        if (configs != null && configs.interstitials != null
                && configs.interstitials.provider != AdsProvider.UNKNOWN
                && configs.interstitials.adUnit != null) {
            return configs.interstitials.provider;
        }

        return DEFAULT_AD_INTERSTITIAL_PROVIDER;
    }

    /**
     * An empty preroll URL is treated like a missing one, and any exception is ignored, so the
     * result is either a non-empty URL or null.
     */
    public static String getVastUrlProvider(Context context) {
        String prerollUrl = null;

        try {
            Ads adsHighlights = getAdsConfigurations(context);
            if (adsHighlights != null && adsHighlights.videos != null
                    && adsHighlights.videos.prerollUrl != null
                    && !adsHighlights.videos.prerollUrl.isEmpty()) {
                return adsHighlights.videos.prerollUrl;
            }
        } catch (Exception e) {
            // Do nothing
        }

        return prerollUrl;
    }

    /**
     * Same rules as getAdInterstitialProvider, applied to the videos block.
     */
    public static AdsProvider getAdVideoProvider(Context context) throws IOException {
        Ads configs = getAdsConfigurations(context);
        if (configs != null && configs.videos != null
                && configs.videos.provider != AdsProvider.UNKNOWN && configs.videos.adUnit != null) {
            return configs.videos.provider;
        }

        return DEFAULT_AD_VIDEO_PROVIDER;
    }

    /**
     * Returns the videos block of the ads configuration, or null when ads is missing or reading
     * fails.
     */
    public static Ads.Videos getAdsVideosConfigs(Context context) {
        Ads videos = null;
        try {
            ConfigurationDTO configurations = getConfigurations(context);

            if (configurations != null && configurations.ads != null) {
                videos = configurations.ads;
            }
        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return videos != null ? videos.videos : null;
    }

    /**
     * Gathers the distinct providers from the video getter, the interstitial getter and the raw
     * videos block; the set drops duplicates, so if all three name one provider the result has one
     * entry. The banner provider is not consulted.
     */
    public static Set<AdsProvider> getAdsProviderSetUsed(Context context) {
        Set<AdsProvider> constainsProvider = new HashSet<AdsProvider>();

        try {
            // Each getter is called once for the null test and again to add, so each read goes
            // through the cache twice.
            if (getAdVideoProvider(context) != null) {
                constainsProvider.add(getAdVideoProvider(context));
            }

            if (getAdInterstitialProvider(context) != null) {
                constainsProvider.add(getAdInterstitialProvider(context));
            }

            Ads.Videos configs = getAdsVideosConfigs(context);
            // This step checks only for a non-null provider, without the UNKNOWN or ad-unit tests
            // used above, so it can add UNKNOWN or a provider without an ad unit.
            if (configs != null && configs.provider != null) {
                constainsProvider.add(configs.provider);
            }

        } catch (IOException e) {
            // An IOException partway through leaves the set with whatever was added before it.
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return constainsProvider;
    }

    /**
     * Returns the banner ad unit id, or null when any level is missing or reading fails.
     */
    public static String getBannerAdUnitId(Context context) {
        String result = null;

        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.ads != null
                    && configurations.ads.banners != null && configurations.ads.banners.adUnit != null) {
                result = configurations.ads.banners.adUnit;
            }
        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return result;
    }

    /**
     * Returns the interstitial ad unit id, or null when any level is missing or reading fails.
     */
    public static String getInterstitialAdUnitId(Context context) {

        String result = null;

        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.ads != null
                    && configurations.ads.interstitials != null
                    && configurations.ads.interstitials.adUnit != null) {
                result = configurations.ads.interstitials.adUnit;
            }

        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return result;
    }

    /**
     * Returns the video ad unit id, or null when any level is missing or reading fails.
     */
    public static String getVideoAdUnitId(Context context) {

        String result = null;

        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.ads != null
                    && configurations.ads.videos != null && configurations.ads.videos.adUnit != null) {
                result = configurations.ads.videos.adUnit;
            }

        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return result;
    }

    /**
     * Builds the zone id list: the fixed first entry is always present, and a configured unit id
     * follows when the video provider, or failing that the interstitial provider, is AD_COLONY;
     * the video provider is checked first, so its id wins when both match.
     */
    public static String[] getAdColonyZoneIds(Activity activity) {
        String id = null;
        try {
            if (activity != null
                    && AppConfigurationsManager.getAdVideoProvider(activity) == AdsProvider.AD_COLONY) {
                id = AppConfigurationsManager.getVideoAdUnitId(activity);
            } else if (AppConfigurationsManager.getAdInterstitialProvider(activity) == AdsProvider.AD_COLONY) {
                id = AppConfigurationsManager.getInterstitialAdUnitId(activity);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example: video provider AD_COLONY with ad unit "z1" gives a two-element array ending in
        // "z1"; with neither provider matching, only the fixed entry is returned.
        if (id != null) {
            return new String[] { "YOUR_ADCOLONY_ZONE_ID", id };
        } else {
            return new String[] { "YOUR_ADCOLONY_ZONE_ID" };
        }
    }

    /**
     * False by default and whenever ads, videos or visualization is missing or reading fails.
     */
    public static boolean isVisualizationAdsVideoEnabled(Context context) {
        boolean isVisualizationEnabled = false;
        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.ads != null
                    && configurations.ads.videos != null
                    && configurations.ads.videos.visualization != null) {
                isVisualizationEnabled = configurations.ads.videos.visualization.enabled;
            }
        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return isVisualizationEnabled;
    }

    /**
     * When reading succeeds the competitions block is returned as is, which may be null; the built
     * default is used only when an exception is thrown.
     */
    public static Competitions getCompetitionsConfigs(Context context) {

        Competitions config = null;

        try {
            config = getConfigurations(context).competitions;
        } catch (Exception e) {
            // The fallback is built fresh on each failure and is not stored in the cache.
            config = new Competitions();
            config.summary = new Competitions.Summary();
            config.summary.numberOfClassificationElements = 3;
            config.summary.numberOfGoalsStats = 3;
        }

        return config;
    }

    /**
     * No null checks: a missing pagination block throws NullPointerException, which is caught and
     * mapped to 15; a configured value is returned unchanged, including zero.
     */
    public static int getPaginationElementsPerPage(Context context) {
        int result = PAGINATION_NUM_ITEMS_DEFAULT;

        try {
            result = getConfigurations(context).pagination.elementsPerPage;
        } catch (Exception e) {
            // If something went wrong, at least minimum thresold is required.
            return PAGINATION_NUM_ITEMS_DEFAULT;
        }

        return result;
    }

    /**
     * Initial load fetches two pages' worth, for example 15 per page gives 30.
     */
    public static int getInitPaginationElements(Context context) {
        int numPerPage = getPaginationElementsPerPage(context);

        return numPerPage * 2;
    }

    /**
     * Returns the liveMatches highlight or null when highlights or liveMatches is missing;
     * IOException propagates.
     */
    public static Highlight getLiveMatchesBannerConfigs(Context context) throws IOException {
        ConfigurationDTO configurations = getConfigurations(context);
        if (configurations != null && configurations.highlights != null
                && configurations.highlights.liveMatches != null) {
            return configurations.highlights.liveMatches;
        }

        return null;
    }

    /**
     * Only the first screen of the list is used; null when the highlight is missing, the list is
     * empty or its first entry is null.
     */
    public static Screen getLiveMatchesBannerScreenConfigs(Context context) throws IOException {
        Highlight liveMatches = getLiveMatchesBannerConfigs(context);
        if (liveMatches != null && liveMatches.screens != null && liveMatches.screens.size() > 0) {
            Screen screen = liveMatches.screens.get(0);
            if (screen != null) {
                return screen;
            }
        }

        return null;
    }

    /**
     * Check if the general news highlight can be displayed.
     * 
     * @param context
     * @return true if the @Highlights are enabled otherise returns false.
     */
    public static boolean isGeneralNewsHighlightsEnabled(Context context) {
        // Stays false unless highlights, news and its enabled flag are all present and true;
        // IOException is logged and gives false.
        boolean result = false;
        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.highlights != null
                    && configurations.highlights.news != null
                    && configurations.highlights.news.enabled) {
                result = true;
            }
        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
            result = false;
        }

        return result;
    }

    /**
     * Null when the uris block is missing or the httpStore field is unset; IOException propagates.
     */
    public static String getURIHttpStore(Context context) throws IOException {
        String result = null;
        ConfigurationDTO configurations = getConfigurations(context);
        if (configurations != null && configurations.uris != null) {
            result = configurations.uris.httpStore;
        }

        return result;
    }

    /**
     * When uris exists, nativeStore is returned as is, even if null; the http getter is asked only
     * when the uris block is missing.
     */
    public static String getURISchemeStore(Context context) throws IOException {
        String result = null;
        ConfigurationDTO configurations = getConfigurations(context);
        if (configurations != null && configurations.uris != null) {
            result = configurations.uris.nativeStore;
        } else {
            result = getURIHttpStore(context);
        }

        return result;
    }

    /**
     * Null when uris or facebookPageFollow is missing; IOException propagates.
     */
    public static String getURIFacebookPageFollow(Context context) throws IOException {
        String result = null;
        ConfigurationDTO configurations = getConfigurations(context);
        if (configurations != null && configurations.uris != null) {
            result = configurations.uris.facebookPageFollow;
        }

        return result;
    }

    /**
     * Null when uris or fantasyLeague is missing; IOException propagates.
     */
    public static String getURIFantasyLeague(Context context) throws IOException {
        String result = null;
        ConfigurationDTO configurations = getConfigurations(context);
        if (configurations != null && configurations.uris != null) {
            result = configurations.uris.fantasyLeague;
        }

        return result;
    }

    /**
     * The default applies only when matches, visualization or extended is missing; an extended
     * block with no ratio yields null rather than the default.
     */
    public static String getMatchVisualizationFullscreenRatio(Context context) {
        String ratio = MATCH_VISUALIZATION_FULLSCREEN_RATIO_DEFAULT;

        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.matches != null
                    && configurations.matches.visualization != null
                    && configurations.matches.visualization.extended != null) {
                ratio = configurations.matches.visualization.extended.ratio;
            }
        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return ratio;
    }

    /**
     * Same rules as the fullscreen ratio but read from the simple block.
     */
    public static String getMatchVisualizationInlineRatio(Context context) {
        String ratio = MATCH_VISUALIZATION_INLINE_RATIO_DEFAULT;

        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.matches != null
                    && configurations.matches.visualization != null
                    && configurations.matches.visualization.simple != null) {
                ratio = configurations.matches.visualization.simple.ratio;
            }
        } catch (IOException e) {
            Log.e(AppConfigurationsManager.class.getSimpleName(), e.getMessage(), e);
        }

        return ratio;
    }

    /**
     * Returns 0 when no block setting exists, not the five-minute constant above.
     */
    public static long getMatchVisualizationLockTimer(Context context) {
        long timer = 0;

        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.matches != null
                    && configurations.matches.visualization != null
                    && configurations.matches.visualization.block != null) {
                int minutes = configurations.matches.visualization.block.minutes;

                // Minutes become milliseconds: 5 minutes gives 5 * 60 * 1000 = 300000.
                timer = minutes * 60 * 1000;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return timer;
    }

    /**
     * True only when a startup block exists with a non-empty screen name; configurations is not
     * null-checked here because getConfigurations returns an object unless it throws.
     */
    public static boolean hasStartupNavigation(Context context) {
        boolean hasStartupNavigation = false;

        try {
            ConfigurationDTO configurations = getConfigurations(context);

            if (configurations.startup != null
                    && configurations.startup.screen != null
                    && !configurations.startup.screen.isEmpty()) {
                hasStartupNavigation = true;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            hasStartupNavigation = false;
        }

        return hasStartupNavigation;
    }

    /**
     * Returns the startup screen name, or null when hasStartupNavigation says there is none or an
     * error occurs.
     */
    public static String getStartupNavigation(Context context) {
        String screen = null;

        try {
            if (hasStartupNavigation(context)) {
                ConfigurationDTO configurations = getConfigurations(context);
                screen = configurations.startup.screen;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return screen;
    }

    /**
     * Drops the startup block from the cached object only, so it does not show again during this
     * session; the JSON in preferences keeps it, and it returns if the cache is rebuilt from there
     * or a fetched configuration contains it.
     */
    public static void removeStartupNavigation(Context context) {

        try {
            if (hasStartupNavigation(context)) {
                ConfigurationDTO configurations = getConfigurations(context);
                configurations.startup = null;

            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns an empty string, not null, when no SSO URL is configured or reading fails.
     */
    public static String getSSOUrl(final Context context) {
        String url = "";
        try {
            ConfigurationDTO configurations = getConfigurations(context);
            if (configurations != null && configurations.sso != null && configurations.sso.getUrl() != null) {
                url = configurations.sso.getUrl();
            }
        } catch (IOException e) {
            Log.d(TAG, e.getMessage(), e);
        }
        return url;
    }

    /**
     * Null when the offers block is missing or reading fails; the field itself may also be null.
     */
    public static String getDefaultPremiumId(final Context context) {
        String defaultId = null;

        try {
            ConfigurationDTO configurations = getConfigurations(context);

            if (configurations != null && configurations.offers != null) {
                defaultId = configurations.offers.defaultPremiumOffer;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return defaultId;
    }

    /**
     * Null when the offers block is missing or reading fails.
     */
    public static String getAdColonyV4VCZoneId(final Context context) {
        String id = null;

        try {
            ConfigurationDTO configurations = getConfigurations(context);

            if (configurations != null && configurations.offers != null) {
                id = configurations.offers.adcolonyV4VCZoneId;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return id;
    }

    /**
     * With an offers block the configured id is returned even if null; the fixed key below is used
     * only when offers is missing or reading fails.
     */
    public static String getPollfishId(final Context context) {
        try {
            ConfigurationDTO configurations = getConfigurations(context);

            if (configurations != null && configurations.offers != null) {
                return configurations.offers.pollfishId;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        LogUtils.d(TAG, "N\u00e3o est\u00e1 disponivel um id de PollfishId.");
        return "YOUR_POLLFISH_API_KEY";
    }

    /**
     * Returns an empty list when no SKUs are configured, otherwise the list held by the cached
     * configuration itself; IOException propagates.
     */
    public static List<String> getListProductSkus(final Context context) throws IOException {
        List<String> result = new ArrayList<String>();
        ConfigurationDTO configurations = getConfigurations(context);

        if (configurations != null && configurations.offers != null && configurations.offers.skus != null) {
            result = configurations.offers.skus;
        }

        return result;
    }

    /**
     * Reads the version code once and caches it; NameNotFoundException propagates and leaves -1,
     * so the next call tries again.
     */
    public static int getAppVersionCode(final Context context) throws PackageManager.NameNotFoundException {
        if (versionCode == -1) {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }

        return versionCode;
    }

    /**
     * On NameNotFoundException the version string resource is used and cached, so later calls do
     * not query the package manager again.
     */
    public static String getAppVersionName(final Context context) {
        try {
            if (versionName == null) {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            versionName = context.getString(R.string.APPLICATION_VERSION);
        }

        return versionName;
    }

    /**
     * Encodes the configuration as JSON with the shared mapper; deserializeConfigurationsDTO must
     * decode the same format from preferences.
     */
    private static String serializeConfigurationsDTO(ConfigurationDTO configurationDTO)
            throws IOException {
        return ObjectMapperInstance.getObjectMapperInstance().toJson(configurationDTO);
    }

    private static ConfigurationDTO deserializeConfigurationsDTO(String value) throws IOException {
        // A null or empty stored value yields null, which getConfigurations replaces with an empty
        // ConfigurationDTO.
        if (value != null && !value.isEmpty()) {
            return ObjectMapperInstance.getObjectMapperInstance().fromJson(value,
                    ConfigurationDTO.class);
        } else {
            return null;
        }
    }
}
