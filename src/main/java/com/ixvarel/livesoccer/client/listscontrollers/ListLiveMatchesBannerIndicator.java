/*
 * Shows a configurable banner row in the live matches list and turns a tap on it into navigation.
 * A Highlight screen from the configuration supplies the image base URL and widths, localized
 * texts, colours and a destination. createLayout picks an image size for the screen width and a
 * description for the device locale, then binds the colours and a click listener. The click
 * reports an analytics event and branches on the destination area to open an activity, an HTML
 * popup or the system browser; competitions first need a background lookup of their season. The
 * image URL and the description are each computed once and cached in fields.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.CupActivity;
import com.ixvarel.livesoccer.client.LeagueCompActivity;
import com.ixvarel.livesoccer.client.MatchActivity;
import com.ixvarel.livesoccer.client.MixLeagueCupActivity;
import com.ixvarel.livesoccer.client.NewsDetailActivity;
import com.ixvarel.livesoccer.client.NewsGeneralActivity;
import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.common.enums.config.ApplicationAreaTabType;
import com.ixvarel.livesoccer.client.common.enums.data.CompetitionSeasonType;
import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.core.services.CompetitionService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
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
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.ProgressController;
import com.ixvarel.livesoccer.client.utils.StartAppNavigationUtil;

import java.util.Locale;

public class ListLiveMatchesBannerIndicator implements ListIndicator {

	private static final String TAG = ListLiveMatchesBannerIndicator.class.getSimpleName();
	/**
	 * Together with the chosen width these build the file name, e.g. baseURL + "/banner_720.png".
	 */
	private static final String URL_CONSTRUCTION_BANNER_FILE_NAME = "/banner_";
	private static final String URL_CONSTRUCTION_BANNER_FILE_FORMAT = ".png";

	/**
	 * Caches: null means not computed yet; an empty string means computed with no usable result.
	 */
	private String mImageUrl;
	private String mDescription;
	private ConfigurationDTO.Highlights.Highlight.Screen mHighlight;

	public ListLiveMatchesBannerIndicator(ConfigurationDTO.Highlights.Highlight.Screen highlight) {
		super();
		mHighlight = highlight;
		mImageUrl = null;
	}

	@Override
	public ViewGroup createLayout(final Context context, View viewTMP, int posicion, int tipo) {

		if (viewTMP == null) {
			viewTMP = LayoutInflaterUtil.layoutInflater(context,
					R.layout.list_livematches_banner);
		}

		// The view's tag holds the base URL it was last bound to. A recycled view already showing
		// this banner therefore skips all rebinding, including the image load.
		if (viewTMP.getTag() == null || !viewTMP.getTag().equals(mHighlight.image.baseURL)) {
			// Load the image
			String imagePath = getImageUrl(mHighlight.image.baseURL,
					context.getResources().getDisplayMetrics().widthPixels);
			// An empty path means no width could be chosen, and a null one means no widths are
			// configured. In either case the whole banner view is hidden.
			if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
				((ImageView) viewTMP.findViewById(R.id.ivLiveMatchesBannerBg))
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LoadImagesThreadUtil.loadImageLoader(imagePath,
						((ImageView) viewTMP
								.findViewById(R.id.ivLiveMatchesBannerBg)),
						R.drawable.default_banner, -1);
			} else {
				viewTMP.setVisibility(View.GONE);
			}

			// Text format
			Locale currentLocale = Locale.getDefault();

			if (currentLocale != null) {
				TextView tvInfoText = (TextView) viewTMP
						.findViewById(R.id.tvLiveMatchesBannerInfoText);
				tvInfoText.setText(getDescription(currentLocale.getCountry(),
						currentLocale.getLanguage()));
				// The configured colours are stored without the leading '#', so one is prepended:
				// "FFFFFF" becomes "#FFFFFF". Color.parseColor throws IllegalArgumentException for
				// a value it cannot parse.
				tvInfoText.setTextColor(Color.parseColor("#" + mHighlight.description.textColor));
			}

			// Background
			viewTMP.findViewById(R.id.frameLiveMatchesInfoContainer)
					.setBackgroundColor(
							Color.parseColor("#" + mHighlight.description.backgroundColor));

			// Action open
			viewTMP.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The area may be null. The report then carries "Area: null", and
					// navigationActivityHelper does nothing.
					AnalyticsUtils.reportEventAnalytics("BANNER_OPEN", "Area: " + (mHighlight.destination.area != null ? mHighlight.destination.area.name() : null), "ID: " + mHighlight.destination.id);
					navigationActivityHelper(context);
				}
			});
			
			// The tag is set last, so it marks the view as bound only after every step above has
			// run.
			viewTMP.setTag(mHighlight.image.baseURL);
		}

		return (ViewGroup) viewTMP;
	}

	/**
	 * Try to obtain the image depend the screen width of device.
	 * 
	 * @param screenWidth
	 *            with of the device's screen
	 * @return image path
	 */
	private String getImageUrl(String baseURL, int screenWidth) {
		// Computed once. Later calls ignore their screen width and return the cached URL.
		if (mImageUrl == null) {
			if (mHighlight != null
					&& mHighlight.image.availableWidths != null
					&& !mHighlight.image.availableWidths.isEmpty()) {
				// Picks the smallest width at least as wide as the screen. With widths 480, 720
				// and 1080, an 800 px screen gives 1080 and a 600 px screen gives 720.
				// Integer.parseInt throws NumberFormatException on a non-numeric entry.
				int siz = -1;
				for (String anchoString : mHighlight.image.availableWidths) {
					int ancho = Integer.parseInt(anchoString);
					if (siz == -1 && ancho >= screenWidth) {
						siz = ancho;
					} else if (ancho >= screenWidth && ancho < siz) {
						siz = ancho;
					}
				}

				//Check if found size image for the current device
				if (siz == -1) {
					// No width covers the screen, so the largest is used instead: 480 and 720 on a
					// 1200 px screen give 720.
					for (String anchoString : mHighlight.image.availableWidths) {
						int ancho = Integer.parseInt(anchoString);
						if (ancho > siz){
							siz = ancho;
						}
					}
				}

				// siz is still -1 here only when every configured width is -1 or less. That case
				// caches an empty URL, which hides the banner.
				if (siz != (-1)) {
					mImageUrl = baseURL
							+ URL_CONSTRUCTION_BANNER_FILE_NAME
							+ siz
							+ URL_CONSTRUCTION_BANNER_FILE_FORMAT;
				}
				else {
					mImageUrl= "";
				}
			}
		}

		return mImageUrl;
	}

	/**
	 * Extract the description from list by language of device.
	 * 
	 * @param country
	 *            country from the device.
	 * @param language
	 *            language from the device.
	 * @return description from the device
	 */
	private String getDescription(String country, String language) {
		// Fallback order: the exact language_country key such as "es_ES", then the language alone
		// such as "es", then "en", then an empty string. The result is cached, so a later locale
		// change has no effect on this indicator.
		if (mDescription == null) {
			if (mHighlight != null) {
				mDescription = mHighlight.description.texts
						.get(language + "_" + country);

				if (mDescription == null) {
					mDescription = mHighlight.description.texts.get(language);
				}

				if (mDescription == null) {
					mDescription = mHighlight.description.texts.get("en");
				}

				if (mDescription == null) {
					mDescription = "";
				}
			}
		}

		return mDescription;
	}

	/**
	 * Navigate to the destination of the highlight, according with its area and tab.
	 * 
	 * @param context
	 */
	private void navigationActivityHelper(Context context) {
		// The tab must be non-null for every area, including those that never read it: NEWS,
		// PLAYER, WEBVIEW and BROWSER. Otherwise the tap does nothing. This check also keeps the
		// nested switches on the tab, and the one in navigateCompetitionHelper, from throwing on a
		// null enum.
		if (mHighlight != null && mHighlight.destination.area != null && mHighlight.destination.tab != null) {
			switch (mHighlight.destination.area) {
				case NEWS:
					// Declared in the first case, so the later cases reuse this variable through
					// the switch's shared scope.
					Intent intent;
					if (mHighlight.destination.id == null || mHighlight.destination.id.isEmpty()) {
						// PS. If an NEWS item is send with Id = null or "", You will be taken to
						// "General News" page and you will see the list with newest news
						intent = new Intent(context, NewsGeneralActivity.class);
					} else {
						intent = new Intent(context, NewsDetailActivity.class);
						intent.putExtra(NewsDetailActivity.EXTRA_NEWSITEM_ID, mHighlight.destination.id);
					}
					// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
					// context that is not an Activity; each branch sets it for that reason.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				case MATCH:
					intent = new Intent(context, MatchActivity.class);
					intent.putExtra("MATCH_EXTRA_ID", mHighlight.destination.id);
					// A tab that matches none of these cases adds no tab extra; the match id is
					// still passed.
					switch (mHighlight.destination.tab) {
					case DETAILS:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MatchDetailsFragment.class);
						break;
					case EVENTS:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MatchEventsFragment.class);
						break;
					case H2H:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MatchH2HFragment.class);
						break;
					case LINEUPS:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MatchLineupsFragment.class);
						break;
					case STATISTICS:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MatchStatisticsFragment.class);
						break;
					case VIDEOS:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MatchVideosFragment.class);
						break;
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				case PLAYER:
					intent = new Intent(context, PersonDetailsActivity.class);
					intent.putExtra("PERSON_ID_EXTRA",
							mHighlight.destination.id);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				case COMPETITION:
					navigateCompetitionHelper(context, mHighlight.destination.id, mHighlight.destination.tab);
					break;
				case WEBVIEW:
					// Request language of the device and use it to load the proper text
					Locale current = Locale.getDefault();
					// Gets the same cached description that the banner shows, not a fresh lookup
					// for the current locale.
					StartAppNavigationUtil.showHTMLPopup(context, mHighlight.destination.id,
							getDescription(current.getCountry(), current.getLanguage()));
					break;
				case BROWSER:
					try{
						// The destination id is used directly as the URL. Any failure, such as no
						// installed app able to handle it, is logged and swallowed instead of
						// crashing the tap.
						intent = new Intent("android.intent.action.VIEW", Uri.parse(mHighlight.destination.id));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					catch(Exception e){
						LogUtils.d(TAG, e.getMessage(), e);
					}
					break;
				case TEAM:
					intent = new Intent(context, TeamActivity.class);
					intent.putExtra("TEAM_EXTRA_ID", mHighlight.destination.id);
					switch (mHighlight.destination.tab) {
					case CALENDAR:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", TeamCalendarFragment.class);
						break;
					case SQUAD:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", TeamSquadFragment.class);
						break;
					case SUMMARY:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", TeamSummaryFragment.class);
						break;
					case NOTIFICATIONS:
						intent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", TeamNotificationsFragment.class);
						break;
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Navigate to proper competition
	 * 
	 * @param context
	 * @param idCompetition
	 */
	private void navigateCompetitionHelper(final Context context, final String idCompetition, final ApplicationAreaTabType applicationAreaTabType) {
		// The season lookup runs in doInBackground while a progress dialog is shown. onPreExecute
		// and onPostExecute run on the main thread, where the dialog is stopped and the activity
		// is started.
		new AsyncTask<Void, Void, Void>() {

			private CompetitionSeason competitionSeason;

			@Override
			protected void onPreExecute() {
				ProgressController.startDialog(context);

				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Any failure is logged and leaves competitionSeason null, which makes
					// onPostExecute close the dialog without navigating.
					competitionSeason = CompetitionService.getCompetitionSeasonByCompetitionId(idCompetition);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				ProgressController.stopDialog();
				// FRIENDLY seasons are filtered out here, so the FRIENDLY case below only restates
				// the null default.
				if (competitionSeason != null && competitionSeason.getType() != null && !competitionSeason.getType().equals(CompetitionSeasonType.FRIENDLY)) {
					Class<?> classActivity = null;
					switch (competitionSeason.getType()) {
					case CUP:
						classActivity = CupActivity.class;
						break;
					case LEAGUE:
						classActivity = LeagueCompActivity.class;
						break;
					case MIXED_LEAGUE_CUP:
						classActivity = MixLeagueCupActivity.class;
						break;
					case FRIENDLY:
						classActivity = null;
						break;
					}
					if (classActivity != null) {
						Intent navigateActivityIntent = new Intent(context, classActivity);
						navigateActivityIntent.putExtra("EXTRA_COMPETITION_OBJ", competitionSeason);
						// applicationAreaTabType is non-null here because navigationActivityHelper
						// checks the tab before calling. TABLE on a CUP adds no tab extra, and
						// neither does any tab that is not listed.
						switch (applicationAreaTabType) {
						case TABLE:
							if (competitionSeason.getType().equals(CompetitionSeasonType.LEAGUE)) {
								navigateActivityIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", LeagueTableFragment.class);
							}
							else if (competitionSeason.getType().equals(CompetitionSeasonType.MIXED_LEAGUE_CUP)) {
								navigateActivityIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MixLeagueCupTableFragment.class);
							}
							break;
						case CALENDAR:
							if (competitionSeason.getType().equals(CompetitionSeasonType.LEAGUE)) {
								navigateActivityIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", LeagueCalendarFragment.class);
							}
							else if (competitionSeason.getType().equals(CompetitionSeasonType.MIXED_LEAGUE_CUP)) {
								navigateActivityIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MixLeagueCupCalendarFragment.class);
							}
							else if (competitionSeason.getType().equals(CompetitionSeasonType.CUP)) {
								navigateActivityIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", CupCalendarFragment.class);
							}
							break;
						case STATISTICS:
							navigateActivityIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", CompetitionStatisticsFragment.class);
							break;
						case TEAMS:
							navigateActivityIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", CompetitionTeamsFragment.class);
							break;
						}
						navigateActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(navigateActivityIntent);
					}
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	@Override
	public int getType() {
		// Returns the banner entry of ListAdapterLiveMatches' type enum, so every banner row
		// reports the same view type.
		return ListAdapterLiveMatches.ListLiveTypes.TYPE_LIVE_MATCHES_BANNER.getValue();
	}

	@Override
	public String getTag() {
		// No tag is kept; setTag and clearMemory do nothing.
		return null;
	}

	@Override
	public void setTag(String tag) {

	}

	@Override
	public void clearMemory() {

	}

}
