/*
 * Shows a match's commentary list under a score header with both team names and badges, and lets
 * the user switch between all entries and only timed events. Commentaries are fetched on a
 * background task into two cached lists, the full one and an events-only one filtered from it, and
 * are handed to the list adapter when the task finishes. The first load also checks for plain
 * commentaries, which decides whether the toggle menu item appears and what the listener is told
 * once. setMatch, onCreateView and the toggle all go through the same loader, which fetches again
 * only after 30 seconds have passed since the last fetch. The instance is retained across
 * configuration changes, so the toggle, adapter and cached lists outlive a view rebuild.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchCommentaryElement;
import com.ixvarel.livesoccer.client.common.model.data.MatchTeam;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterMatchEvents;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.MatchUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchEventsFragment extends BaseLiveSoccerFragment implements FragmentsInterface {
	private static final String TAG = "MatchEventsFragment";

	/**
	 * Callback told, once, after the first finished load, whether any entry of type UNKNOWN was
	 * found.
	 */
	public interface OnMatchEventsHasCommentaries {
		void showCommentariesButton(boolean show);
	}

	private OnMatchEventsHasCommentaries listener;
	private Match match;
	private ListAdapterMatchEvents listAdapterMatchEvents;
	private List<MatchCommentaryElement> listAllMatchCommentaries, listOnlyEventsMatchCommentaries;
	/**
	 * -1 means nothing has been fetched yet; otherwise this holds the wall-clock millis of the
	 * last fetch and gates reloads to one per 30 seconds.
	 */
	private long timeStampCommentariesLoaded = -1;
	private boolean hasCommentaries;
	/**
	 * When true, only event entries are shown. It is seeded from shared preferences, flipped by
	 * toggleCommentaries, and forced false when the first load finds no plain commentaries.
	 */
	private boolean mOnlyEventsToggle;
	/**
	 * Makes onCreate read the preference only once, so recreating the retained instance does not
	 * undo a toggle the user already flipped.
	 */
	private boolean alreadyCreated;
	private Boolean officialCoverage;

	public MatchEventsFragment() {
		setRetainInstance(true);
		hasCommentaries = false;
		alreadyCreated = false;
	}

	/**
	 * Fields are assigned directly rather than through a Bundle, so they live only in this object.
	 */
	public static MatchEventsFragment newInstance(Match match, OnMatchEventsHasCommentaries listener, Boolean officialCoverage) {
		MatchEventsFragment f = new MatchEventsFragment();
		f.listener = listener;
		f.match = match;
		f.officialCoverage = officialCoverage; 
		return f;
	}
	
	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;

		// Before onCreateView builds the adapter there is nothing to refresh, and the match is
		// only stored.
		if (listAdapterMatchEvents != null) {
			// The match is assigned first, so the background fetch reads the new match id.
			loadMatchCommentaries(mOnlyEventsToggle, false);
			listAdapterMatchEvents.setMatch(match);
		}
	}

	/**
	 * synchronized covers only starting the task; the fetch itself runs on another thread. Each
	 * call starts a new AsyncTask.
	 */
	private synchronized void loadMatchCommentaries(final boolean onlyEvents, final boolean setToTopList) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// First load: fetch the full list (flag false), derive the events-only list
					// locally and scan for plain commentaries. hasCommentaries is never reset, so
					// a single UNKNOWN entry keeps it true.
					if (timeStampCommentariesLoaded == -1) {
						listAllMatchCommentaries = MatchService.getListMatchCommentaryElements(match.getMatchId(), false);
						if (listAllMatchCommentaries != null) {
							listOnlyEventsMatchCommentaries = exportAllCommentsToOnlyEvents(listAllMatchCommentaries);

							// Entries without an event type are plain commentaries
							for (MatchCommentaryElement item : listAllMatchCommentaries) {
								if (item.getType() == MatchEventType.UNKNOWN) {
									hasCommentaries = true;
								}
							}

							// With no plain commentaries the toggle has nothing to switch, so the
							// view is forced back to all entries.
							if (!hasCommentaries) {
								mOnlyEventsToggle = false;
							}
						}

						// Set even when the fetch returned null. If the fetch threw, the timestamp
						// stays -1 and the next call takes this first-load path again.
						timeStampCommentariesLoaded = System.currentTimeMillis();
					} else if (System.currentTimeMillis() - timeStampCommentariesLoaded >= 30000) {
						// Reload at most every 30 seconds
						if (onlyEvents) {
							// In events-only mode only the server's events list (flag true) is
							// refreshed, and the full list keeps its older contents. For example,
							// after a load at t=0, a call at t=25 s fetches nothing and a call at
							// t=31 s fetches.
							listOnlyEventsMatchCommentaries = MatchService.getListMatchCommentaryElements(match.getMatchId(), true);
							timeStampCommentariesLoaded = System.currentTimeMillis();
						} else {
							// In all-entries mode both lists are refreshed, and the events-only
							// list is derived again from the new full list.
							listAllMatchCommentaries = MatchService.getListMatchCommentaryElements(match.getMatchId(), false);
							listOnlyEventsMatchCommentaries = exportAllCommentsToOnlyEvents(listAllMatchCommentaries);
							timeStampCommentariesLoaded = System.currentTimeMillis();
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}

				return null;
			}

			// Runs on the UI thread and picks the list by the current mOnlyEventsToggle, not by
			// the onlyEvents argument, so a toggle flipped during the fetch is respected.
			protected void onPostExecute(Void result) {
				try {
					if (mOnlyEventsToggle) {
						if (listOnlyEventsMatchCommentaries != null && listAdapterMatchEvents != null) {
							listAdapterMatchEvents.setListCommentaries(listOnlyEventsMatchCommentaries);
						} else {
							// A list that is still null, because the fetch failed or returned
							// nothing, is shown as an empty list.
							listAdapterMatchEvents.setListCommentaries(new ArrayList<MatchCommentaryElement>());
						}
					} else {
						if (listAllMatchCommentaries != null && listAdapterMatchEvents != null) {
							listAdapterMatchEvents.setListCommentaries(listAllMatchCommentaries);
						} else {
							listAdapterMatchEvents.setListCommentaries(new ArrayList<MatchCommentaryElement>());
						}
					}

					// With the pager adapter's listener, notifyIsEmpty removes this tab from the
					// pager.
					if (listAdapterMatchEvents.isEmpty()) {
						notifyIsEmpty();
					}

					// Only the toggle path asks for a scroll back to the first row.
					if (setToTopList && findViewById(android.R.id.list) != null) {
						((ListView) findViewById(android.R.id.list)).setSelection(0);
					}

					// The listener is dropped after its first call, so later reloads do not notify
					// it again.
					if (listener != null) {
						listener.showCommentariesButton(hasCommentaries);
						listener = null;
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}

				super.onPostExecute(result);
			}
		}.execute(new Void[0]);
	}

	/**
	 * Keeps the entries that are non-null, are not UNKNOWN and have a minute, in their original
	 * order. A null input gives an empty list. For example, [goal at 12', UNKNOWN text, card with
	 * null minute] becomes [goal at 12'].
	 */
	private List<MatchCommentaryElement> exportAllCommentsToOnlyEvents(List<MatchCommentaryElement> listAllMatchCommentarias) {
		List<MatchCommentaryElement> listOnlyEventsMatchCommentarias = new ArrayList<MatchCommentaryElement>();

		if (listAllMatchCommentarias != null) {
			for (MatchCommentaryElement item : listAllMatchCommentarias) {
				if (item != null) {
					if (item.getType() != MatchEventType.UNKNOWN) {
						if (item.getMinute() != null) {
							listOnlyEventsMatchCommentarias.add(item);
						}
					}
				}
			}
		}

		return listOnlyEventsMatchCommentarias;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (!alreadyCreated) {
			alreadyCreated = true;

			// Defaults to false, which means all entries are shown.
			mOnlyEventsToggle = getActivity().getSharedPreferences("SHARED_PREFERENCES_NAME_KEY", android.content.Context.MODE_PRIVATE).getBoolean("SHARE_PREFERENCES_MATCH_ONLY_EVENTS_KEY", false);
		}
		// Required for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a match there is nothing to show, so the base view is returned.
		if (match == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		try {
			final MatchTeam teamA = match.getTeamA();
			final MatchTeam teamB = match.getTeamB();

			ViewGroup viewDefalut = getFragmentView(R.layout.match_events_layout, inflater, container, savedInstanceState);

			// The disclaimer stays visible only when the competition has official coverage.
			if(!officialCoverage){
				viewDefalut.findViewById(R.id.provisionalDataDisclaimer).setVisibility(View.GONE);
			}
			
			((ViewGroup) findViewById(R.id.layoutMatchEventsHeaderResult)).removeAllViews();
			((ViewGroup) findViewById(R.id.layoutMatchEventsHeaderResult)).addView(getResultView(getActivity().getApplicationContext()));

			((TextView) findViewById(R.id.tvLineupTabNameFirstTeam)).setText(teamA.getTeamName());
			((TextView) findViewById(R.id.tvLineupTabNameSecondTeam)).setText(teamB.getTeamName());

			LoadImagesThreadUtil.loadImageLoader(TeamService.getTeamPhotoURL(teamA.getTeamId(), TeamPhotoSize.Photo30x30, teamA.getImageURL(), teamA.getLogo()), ((ImageView) findViewById(R.id.ivLineupTabFlagFirstTeam)), false);
			LoadImagesThreadUtil.loadImageLoader(TeamService.getTeamPhotoURL(teamB.getTeamId(), TeamPhotoSize.Photo30x30, teamB.getImageURL(), teamB.getLogo()), ((ImageView) findViewById(R.id.ivLineupTabFlagSecondTeam)), false);

			final ListView listView = (ListView) findViewById(android.R.id.list);
			// The ListView shows this layout whenever the adapter is empty, filled here with the
			// no-events message.
			listView.setEmptyView(findViewById(R.id.layoutListViewEmpty));
			ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_EVENTS);
			
			// The retained adapter is reused when the view is rebuilt, so the list already loaded
			// is kept and only the match is updated.
			if(listAdapterMatchEvents == null) {
				listAdapterMatchEvents = new ListAdapterMatchEvents(getActivity(), match);
			} else {
				listAdapterMatchEvents.setMatch(match);
			}
			listView.setAdapter(listAdapterMatchEvents);

			// Within 30 seconds of the last fetch this just applies the cached lists again.
			loadMatchCommentaries(mOnlyEventsToggle, false);

			// Tapping either team header opens TeamActivity. NEW_TASK is set because the activity
			// is started from the application context.
			findViewById(R.id.layoutLineupsTabFirstTeamContent).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity().getApplicationContext(), TeamActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("TEAM_EXTRA_ID", teamA.getTeamId());
					intent.putExtra("TEAM_EXTRA_NAME", teamA.getTeamName());
					getActivity().getApplicationContext().startActivity(intent);
				}
			});
			findViewById(R.id.layoutLineupsTabSecondTeamContent).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity().getApplicationContext(), TeamActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("TEAM_EXTRA_ID", teamB.getTeamId());
					intent.putExtra("TEAM_EXTRA_NAME", teamB.getTeamName());
					getActivity().getApplicationContext().startActivity(intent);
				}
			});

			return viewDefalut;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			// Any failure while building the view falls back to the base view.
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}

	/**
	 * The header depends on status: kickoff time for FIXTURE, scores for PLAYING and PLAYED in
	 * different layouts, and the status name for any other status.
	 */
	private ViewGroup getResultView(Context context) {
		ViewGroup resultView = null;

		switch (match.getStatus()) {
		case FIXTURE:
			resultView = getViewGroupResultAboutStart(context);
			break;
		case PLAYING:
			resultView = getViewGroupResultPlaying(context);
			break;
		case PLAYED:
			resultView = getViewGroupResultPlayed(context);
			break;
		default:
			resultView = getViewGroupResultOtherStatus(context);
		}

		return resultView;
	}

	private ViewGroup getViewGroupResultAboutStart(Context context) {
		ViewGroup resultView = (ViewGroup) LayoutInflaterUtil.layoutInflater(context, R.layout.match_events_header_indicator_about);

		if (resultView != null) {
			TextView txt = (TextView) resultView.findViewById(R.id.tvMatchEventsHeaderIndicatorTime);
			if (match.getDate() != null) {
				// The date is read as epoch millis and formatted in the default time zone, so a
				// 18:45 kickoff shows "18:45".
				final Date matchDate = new Date(match.getDate());
				DateFormat df = new SimpleDateFormat("HH:mm");
				txt.setText(df.format(matchDate));
			} else {
				txt.setText(R.string.team_summary_empty_description);
			}
		}

		return resultView;
	}

	private ViewGroup getViewGroupResultPlaying(Context context) {
		ViewGroup resultView = (ViewGroup) LayoutInflaterUtil.layoutInflater(context, R.layout.match_events_header_indicator_currently);

		if (resultView != null) {
			TextView txt = (TextView) resultView.findViewById(R.id.tvMatchEventsHeaderResultIndicatorFirstTeam);
			// Concatenating with "" passes a String to setText; a bare int would be treated as a
			// string resource id.
			txt.setText("" + MatchUtils.getTotalScoreTeamA(match));

			txt = (TextView) resultView.findViewById(R.id.tvMatchEventsHeaderResultIndicatorSecondTeam);
			txt.setText("" + MatchUtils.getTotalScoreTeamB(match));
		}

		return resultView;
	}

	private ViewGroup getViewGroupResultPlayed(Context context) {
		ViewGroup resultView = (ViewGroup) LayoutInflaterUtil.layoutInflater(context, R.layout.match_events_header_indicator_over);

		if (resultView != null) {
			TextView txt = (TextView) resultView.findViewById(R.id.tvMatchEventsHeaderResultIndicatorFirstTeam);
			txt.setText("" + MatchUtils.getTotalScoreTeamA(match));

			txt = (TextView) resultView.findViewById(R.id.tvMatchEventsHeaderResultIndicatorSecondTeam);
			txt.setText("" + MatchUtils.getTotalScoreTeamB(match));
		}

		return resultView;
	}

	private ViewGroup getViewGroupResultOtherStatus(Context context) {
		ViewGroup resultView = (ViewGroup) LayoutInflaterUtil.layoutInflater(context, R.layout.match_events_header_indicator_other);

		if (resultView != null) {
			// If this fails, the layout's own default text stays in place.
			try {
				TextView txt = (TextView) resultView.findViewById(R.id.tvMatchEventsHeaderIndicatorTime);
				if (match.getStatus() != null && match.getStatus() != null) {
					txt.setText(match.getStatus().name());
				}
			} catch (Exception e) {
				// Ignore failures while showing the status
			}
		}

		return resultView;
	}

	public void onDestroy() {
		if (listAdapterMatchEvents != null) {
			listAdapterMatchEvents.setMatch(null);
		}

		super.onDestroy();
	}

	/**
	 * After this, setMatch and the toggle do nothing until onCreateView builds a new adapter.
	 */
	public void clearMemory() {
		listAdapterMatchEvents = null;
		listener = null;

		if(listAllMatchCommentaries != null){
			listAllMatchCommentaries.clear();
			listAllMatchCommentaries = null;
		}

		if(listOnlyEventsMatchCommentaries != null){
			listOnlyEventsMatchCommentaries.clear();
			listOnlyEventsMatchCommentaries = null;
		}

		super.clearMemory();
	}

	/**
	 * Handles the toggle item by flipping the mode, setting the icon for the new mode and
	 * consuming the click. Any other item goes to onOptionsItemSelected.
	 */
	public boolean onBaseActivityOptionClick(MenuItem item) {
		if (item.getItemId() == R.id.menu_match_commentary_toggle) {
			toggleCommentaries();

			if (mOnlyEventsToggle) {
				item.setIcon(R.drawable.menu_comment_only_events);
			} else {
				item.setIcon(R.drawable.menu_comment_all);
			}

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The adapter is switched first, then the loader refreshes and scrolls to the top. Without an
	 * adapter this does nothing and the mode stays unchanged.
	 */
	private void toggleCommentaries() {
		if (listAdapterMatchEvents != null) {

			mOnlyEventsToggle = !mOnlyEventsToggle;
			listAdapterMatchEvents.toggleListCommentaries(mOnlyEventsToggle);
			loadMatchCommentaries(mOnlyEventsToggle, true);
		}
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The item is added only when the menu has no visible items and plain commentaries were
		// found. hasCommentaries is set by the background load, so a menu built before that load
		// finishes lacks the item.
		if (!menu.hasVisibleItems() && hasCommentaries) {
			inflater.inflate(R.menu.match_commentary_toggle_menu_options, menu);
			MenuItem buttonToggleCommentaries = menu.findItem(R.id.menu_match_commentary_toggle);
			if (buttonToggleCommentaries != null) {
				if (mOnlyEventsToggle) {
					buttonToggleCommentaries.setIcon(R.drawable.menu_comment_only_events);
				} else {
					buttonToggleCommentaries.setIcon(R.drawable.menu_comment_all);
				}
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
}
