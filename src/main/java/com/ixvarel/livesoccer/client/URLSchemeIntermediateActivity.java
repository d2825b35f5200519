/*
 * onCreate reads the area from the URI host. Only COMPETITION needs data first, loaded in an
 * AsyncTask behind a progress dialog, and every path ends in navigate. navigate maps area and tab
 * onto a destination activity and fragment class and puts them as extras on an intent to
 * SplashActivity. BROWSER is the only area that starts something else, returning early. The
 * activity finishes after starting its target.
 */
package com.ixvarel.livesoccer.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixvarel.livesoccer.client.common.enums.config.ApplicationAreaTabType;
import com.ixvarel.livesoccer.client.common.enums.config.ApplicationAreaType;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.core.services.CompetitionService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.tabsnavigation.CompetitionStatisticsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.CompetitionTeamsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.CupCalendarFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.LeagueCalendarFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.LeagueTableFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchDetailsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchEventsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchH2HFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchLineupsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchStatisticsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchVideosFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MixLeagueCupCalendarFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.MixLeagueCupTableFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamCalendarFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamNotificationsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamSquadFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamSummaryFragment;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.util.Locale;

/**
 * Entry of navigation pushes and URL-scheme links: livesoccer://<area>/<id>?tab=<TAB>, area and tab
 * named as ApplicationAreaType and ApplicationAreaTabType (any case); optional parameters title
 * (WEBVIEW), name (TEAM, PLAYER) and video (PLAYER, a video id to play). URLs given as id are
 * percent-encoded. The URI becomes an app-navigation intent for the splash, which opens the final
 * screen; BROWSER opens the URL directly, and an unknown area just opens the app.
 */
public class URLSchemeIntermediateActivity extends Activity {

	private static final String TAG = URLSchemeIntermediateActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Uri uri = getIntent().getData();
		// With no URI, null goes to ApplicationAreaType.create; the host is uppercased, so match
		// and MATCH give the same area.
		final ApplicationAreaType area = ApplicationAreaType.create(uri == null ? null : upper(uri.getHost()));
		if (area == ApplicationAreaType.COMPETITION) {
			// The competition screens need the season, so it is loaded first.
			new AsyncTask<Void, Void, CompetitionSeason>() {
				@Override
				protected void onPreExecute() {
					ProgressController.startDialog(URLSchemeIntermediateActivity.this);
				}

				@Override
				protected CompetitionSeason doInBackground(Void... params) {
					// A failed load is logged and leaves season null, which navigate turns into a
					// plain app launch.
					try {
						return CompetitionService.getCompetitionSeasonByCompetitionId(uri.getLastPathSegment());
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(CompetitionSeason season) {
					// The dialog is stopped before navigate, which finishes this activity.
					ProgressController.stopDialog();
					navigate(area, uri, season);
				}
			}.execute();
		} else {
			navigate(area, uri, null);
		}
	}

	private static String upper(String s) {
		// The fixed English locale keeps the uppercasing the same whatever the device language.
		return s == null ? null : s.toUpperCase(Locale.ENGLISH);
	}

	private void navigate(ApplicationAreaType area, Uri uri, CompetitionSeason season) {
		// The last path segment is the id: a path of /123 gives 123, and a URI with no path gives
		// null.
		String id = uri == null ? null : uri.getLastPathSegment();
		// The tab is uppercased like the area, so tab=lineups and tab=LINEUPS pick the same tab.
		ApplicationAreaTabType tab = ApplicationAreaTabType.create(uri == null ? null : upper(uri.getQueryParameter("tab")));
		Intent i = new Intent(this, SplashActivity.class);
		Class<?> cls = null;
		Class<?> tabClass = null;
		switch (area) {
			case MATCH:
				cls = MatchActivity.class;
				i.putExtra("MATCH_EXTRA_ID", id);
				// A tab that matches no case leaves tabClass null, and the screen opens on its
				// default tab.
				switch (tab) {
					case DETAILS: tabClass = MatchDetailsFragment.class; break;
					case EVENTS: tabClass = MatchEventsFragment.class; break;
					case H2H: tabClass = MatchH2HFragment.class; break;
					case LINEUPS: tabClass = MatchLineupsFragment.class; break;
					case STATISTICS: tabClass = MatchStatisticsFragment.class; break;
					case VIDEOS: tabClass = MatchVideosFragment.class; break;
				}
				break;
			case TEAM:
				cls = TeamActivity.class;
				i.putExtra("TEAM_EXTRA_ID", id);
				i.putExtra("TEAM_EXTRA_NAME", uri.getQueryParameter("name"));
				switch (tab) {
					case CALENDAR: tabClass = TeamCalendarFragment.class; break;
					case SQUAD: tabClass = TeamSquadFragment.class; break;
					case SUMMARY: tabClass = TeamSummaryFragment.class; break;
					case NOTIFICATIONS: tabClass = TeamNotificationsFragment.class; break;
				}
				break;
			case PLAYER:
				cls = PersonDetailsActivity.class;
				i.putExtra(PersonDetailsActivity.EXTRA_PERSON_ID, id);
				i.putExtra(PersonDetailsActivity.EXTRA_PERSON_NAME, uri.getQueryParameter("name"));
				// Autoplay is asked for only when a video id is present.
				if (uri.getQueryParameter("video") != null) {
					i.putExtra(PersonDetailsActivity.EXTRA_OPEN_VIDEO, true);
					i.putExtra(PersonDetailsActivity.EXTRA_VIDEO_ID, uri.getQueryParameter("video"));
				}
				break;
			case COMPETITION:
				// With no season, or a friendly one (no screen), the app just opens.
				if (season != null && season.getType() != null) {
					i.putExtra(BaseCompetitionActivity.EXTRA_COMPETITION_OBJ, season);
					switch (season.getType()) {
						case LEAGUE:
							cls = LeagueCompActivity.class;
							tabClass = tab == ApplicationAreaTabType.TABLE ? LeagueTableFragment.class
									: tab == ApplicationAreaTabType.CALENDAR ? LeagueCalendarFragment.class : null;
							break;
						case MIXED_LEAGUE_CUP:
							cls = MixLeagueCupActivity.class;
							tabClass = tab == ApplicationAreaTabType.TABLE ? MixLeagueCupTableFragment.class
									: tab == ApplicationAreaTabType.CALENDAR ? MixLeagueCupCalendarFragment.class : null;
							break;
						case CUP:
							cls = CupActivity.class;
							tabClass = tab == ApplicationAreaTabType.CALENDAR ? CupCalendarFragment.class : null;
							break;
					}
					// STATISTICS and TEAMS fit every competition type and are checked after the
					// type switch, so they win over its result: a cup link with tab=teams opens
					// CompetitionTeamsFragment.
					if (tab == ApplicationAreaTabType.STATISTICS) {
						tabClass = CompetitionStatisticsFragment.class;
					} else if (tab == ApplicationAreaTabType.TEAMS) {
						tabClass = CompetitionTeamsFragment.class;
					}
				}
				break;
			case WEBVIEW:
				// The popup opens over the main screen (BaseLiveSoccerActivity.handleIntent).
				cls = MainActivity.class;
				String title = uri.getQueryParameter("title");
				i.putExtra(BaseLiveSoccerActivity.EXTRA_WEBVIEW_POPUP_OPEN, true);
				// getLastPathSegment returns the decoded segment, so a percent-encoded URL comes
				// back whole, slashes included.
				i.putExtra(BaseLiveSoccerActivity.EXTRA_WEBVIEW_POPUP_URL, id);
				i.putExtra(BaseLiveSoccerActivity.EXTRA_WEBVIEW_POPUP_TITLE, title != null ? title : "");
				break;
			case BROWSER:
				// A null or unusable id, or no app to open it, is only logged; the activity
				// finishes either way.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(id)));
				} catch (Exception e) {
					LogUtils.d(TAG, e.getMessage(), e);
				}
				finish();
				return;
			case HOMEPAGE:
				cls = MainActivity.class;
				break;
			case SETTINGS:
				cls = SettingsActivity.class;
				break;
			case NEWS:
				// With no id, the general news list opens.
				if (id == null || id.isEmpty()) {
					cls = NewsGeneralActivity.class;
				} else {
					cls = NewsDetailActivity.class;
					i.putExtra(NewsDetailActivity.EXTRA_NEWSITEM_ID, id);
				}
				break;
			case OFFICIAL_COMPETITIONS:
				cls = OfficialLeaguesCompetitionsActivity.class;
				break;
			default:
				break;
		}
		// With no destination the splash starts as a plain launch.
		if (cls != null) {
			i.setAction("URL_SCHEME_APP_NAVIGATION_ACTION");
			// The Class goes in as a Serializable extra; the tab extra below uses the key that
			// BaseLiveSoccerFragmentsActivity reads as EXTRA_TAB_NAVIGATION_OPEN.
			i.putExtra("EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS", cls);
			i.putExtra("is_from_notification", true);
			if (tabClass != null) {
				i.putExtra("EXTRA_TAB_NAVIGATION_OPEN", tabClass);
			}
			if (cls == MainActivity.class) {
				// Replaces the open main screen instead of stacking a second one.
				i.putExtra("INTENT_FINAL_DESTINATION_FLAG", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		}
		// Added to every intent, including the plain launch when cls is null.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
