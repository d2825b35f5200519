/*
 * Builds DFP banner requests with custom targeting for subclasses. It maps activity class names to
 * short area codes and tags each request with a fixed user type, the store, the app version, the
 * area and, when known, the user id. It remembers the last area sent so that a request for the
 * same area is skipped. getContextApplicationArea always returns an area code, falling back to the
 * default one.
 */
package com.ixvarel.livesoccer.client.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixvarel.livesoccer.client.CupActivity;
import com.ixvarel.livesoccer.client.LeagueCompActivity;
import com.ixvarel.livesoccer.client.MainActivity;
import com.ixvarel.livesoccer.client.MatchActivity;
import com.ixvarel.livesoccer.client.MatchNotificationActivity;
import com.ixvarel.livesoccer.client.MixLeagueCupActivity;
import com.ixvarel.livesoccer.client.NewsDetailActivity;
import com.ixvarel.livesoccer.client.NewsGeneralActivity;
import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.core.entities.SubscriptionEntity;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertiseControllerCommon {
	/**
	 * Key and value pairs sent as targeting: "tu" always carries "p", and "ar" carries one of the
	 * area codes below. "uid", "st" and "vr" carry runtime values.
	 */
	protected static final String DFP_TYPE_USER = "tu";
	protected static final String DFP_TYPE_USER_VALUE = "p";
	protected static final String DFP_APPLICATION_AREA = "ar";
	protected static final String DFP_APPLICATION_AREA_MATCH_VALUE = "mt";
	protected static final String DFP_APPLICATION_AREA_COMPETITION_VALUE = "cp";
	protected static final String DFP_APPLICATION_AREA_DEFAULT_VALUE = "df";
	protected static final String DFP_APPLICATION_AREA_TEAM_VALUE = "tm";
	protected static final String DFP_APPLICATION_AREA_PLAYER_VALUE = "pl";
	protected static final String DFP_APPLICATION_AREA_LIVE_MATCHES_VALUE = "lm";
	protected static final String DFP_APPLICATION_AREA_NEWS_VALUE = "nw";
	protected static final String DFP_APPLICATION_AREA_NEWS_ARTICLE_VALUE = "na";
	protected static final String DFP_USER_ID = "uid";
	protected static final String DFP_STORE = "st";
	protected static final String DFP_VERSION_APP = "vr";

	/* Maps activity class names to DFP application area values */
	protected static final Map<String, String> DFP_APPLICATION_AREA_MAP = new HashMap<String, String>() {
		{
			// Keys are fully qualified class names because lookups use Class.getName(). The two
			// match screens share "mt", and three competition screens share "cp".
			put(MainActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_LIVE_MATCHES_VALUE);
			put(MatchActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_MATCH_VALUE);
			put(MatchNotificationActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_MATCH_VALUE);
			put(LeagueCompActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_COMPETITION_VALUE);
			put(MixLeagueCupActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_COMPETITION_VALUE);
			put(CupActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_COMPETITION_VALUE);
			put(TeamActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_TEAM_VALUE);
			put(PersonDetailsActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_PLAYER_VALUE);
			
			put(NewsGeneralActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_NEWS_VALUE);

			put(NewsDetailActivity.class.getName(),
					AdvertiseControllerCommon.DFP_APPLICATION_AREA_NEWS_ARTICLE_VALUE);
		}
	};

	private List<SubscriptionEntity> listSubscriptionsEntities;
	/**
	 * Area code of the last request sent; set only when a non-null area was loaded.
	 */
	private String currentContext = null;

	protected void loadBannerRequest(Context activity,
			PublisherAdView mPublisherAdView, String contextApplicationArea) {
		// Nothing is sent when the context or view is null, or when the area equals the last one,
		// compared case-insensitively. For example, two calls that both resolve to "tm" send only
		// the first request; a following call resolving to "lm" loads again.
		if (activity != null && mPublisherAdView != null
				&& !isSameAppAreaContext(contextApplicationArea)) {
			PublisherAdRequest.Builder publisherBuilder = new PublisherAdRequest.Builder();
			publisherBuilder.addCustomTargeting(DFP_TYPE_USER,
					DFP_TYPE_USER_VALUE);
			publisherBuilder.addCustomTargeting(DFP_STORE,
					activity.getString(R.string.STORE_SOURCE));
			publisherBuilder.addCustomTargeting(DFP_VERSION_APP,
					AppConfigurationsManager.getAppVersionName(activity));

			if (contextApplicationArea != null) {
				this.currentContext = contextApplicationArea;
				publisherBuilder.addCustomTargeting(DFP_APPLICATION_AREA,
						contextApplicationArea);
			}

			// The user id is added only when a locally stored user with a non-null id exists.
			if (AsyncConfigService.getInstance(activity).getUserLocally() != null && AsyncConfigService.getInstance(activity).getUserLocally().getUserId() != null) {
				publisherBuilder.addCustomTargeting(DFP_USER_ID, AsyncConfigService.getInstance(activity).getUserLocally().getUserId());
			}
			
			mPublisherAdView.loadAd(publisherBuilder.build());

		}
	}

	private boolean isSameAppAreaContext(String newContext) {
		// A null on either side gives false, so the first request (no currentContext yet) always
		// loads and a null area never blocks one.
		boolean result = false;
		if (newContext != null && this.currentContext != null) {
			result =newContext.equalsIgnoreCase(this.currentContext);
		}
		
		return result;
	}

	/**
	 * A null class, or one absent from the map, yields "df"; a mapped class such as the match
	 * screen yields "mt".
	 */
	protected String getContextApplicationArea(Class classContext) {
		String applicationAreaName = null;
		if (classContext != null) {
			applicationAreaName = DFP_APPLICATION_AREA_MAP.get(classContext
					.getName());
			if (applicationAreaName == null || applicationAreaName.length() < 1) {
				applicationAreaName = DFP_APPLICATION_AREA_DEFAULT_VALUE;
			}
		} else {
			applicationAreaName = DFP_APPLICATION_AREA_DEFAULT_VALUE;
		}

		return applicationAreaName;
	}
}
