/*
 * Shows a list of videos for either a match or a person, loads them in the background and lets the
 * user filter the match list from a popup menu. newInstance stores the match, id, type and person
 * in fields, and onCreate retains the instance so those fields and the adapter outlive view
 * recreation. Each onCreateView attaches the adapter and calls loadVideosList, which refetches
 * only when the data is missing or stale. When a fetch finishes, updateVideoIndicators pushes
 * mListVideo into the adapter through mFilterSelected, the options menu is rebuilt, and the
 * activity intent may open a video or scroll the list.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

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
import android.widget.ListView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity;
import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.core.services.VideosService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterMatchVideos;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.menu.MatchVideoFilterPopup;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class MatchVideosFragment extends BaseLiveSoccerFragment implements
		MatchVideoFilterPopup.IMatchVideoFilterPopupCallback {

	private static final String TAG = "MatchVideosFragment";
	/**
	 * Intent extra key for a video id, used both to pick a video to autoplay and to scroll the
	 * list to that video's row.
	 */
	public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
	/**
	 * Boolean intent extra; handleIntent opens a video only when it is true.
	 */
	public static final String EXTRA_AUTOPLAY_VIDEO = "EXTRA_AUTOPLAY_VIDEO";
	/**
	 * Thirty seconds in milliseconds; e.g. last load at 100000 and now 125000 gives 25000, which
	 * is not above the limit, so no refetch unless mListVideo is null.
	 */
	public static final long INTERVAL_TO_UPDATE = 30 * 1000;

	/**
	 * Picks the service call that loads the list, the empty-list message and the context passed to
	 * the player.
	 */
	public enum MatchVideoFragmentType {
		PERSON_VIDEOS, MATCH_VIDEOS;
	}

	private Match match;
	private MatchVideoFragmentType fragmentType;
	/**
	 * Id passed to the videos service: a match id for MATCH_VIDEOS, a person id for PERSON_VIDEOS,
	 * where openVideo also passes it as the context id.
	 */
	private String typeId;
	private ListAdapterMatchVideos listAdapterMatchVideos;
	/**
	 * Last unfiltered list from the service; written in doInBackground and read on the UI thread,
	 * and null until the first successful load, which forces a fetch.
	 */
	private List<Video> mListVideo;
	private MatchVideoFilterPopup mMatchVideoFilterPopup;
	/**
	 * Filter chosen in the popup, null for none; kept so each refresh applies the same filter
	 * again.
	 */
	private MatchVideoFilterPopup.ListMatchVideoFilterItemType mFilterSelected;

	/**
	 * Time of the last load attempt; -1 makes the first elapsed-time check exceed the interval.
	 */
	private long dataTimeStamp = -1;

	private Person person;

	/**
	 * Values go into fields rather than an arguments bundle, so they persist only through the
	 * retained instance set up in onCreate.
	 */
	public static MatchVideosFragment newInstance(MatchVideoFragmentType type, String typeId, Match match,
			Person person) {
		MatchVideosFragment fragment = new MatchVideosFragment();
		fragment.setMatch(match);
		fragment.setTypeId(typeId);
		fragment.setFragmentType(type);
		fragment.setPerson(person);
		fragment.mFilterSelected = null;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Keeps the fields, adapter and loaded list across configuration changes, so onCreateView
		// can reuse them instead of refetching.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = null;

		try {
			// If fragment is generated exactly one time we don't need to
			// rebuild the View
			if (!this.isFragmentViewGenerated()) {
				// Layout inflation
				layout = getFragmentView(R.layout.list_view_base, inflater, container, savedInstanceState);

				// Initializing ListView
				ListView lstView = ((ListView) findViewById(android.R.id.list));
				lstView.setEmptyView(findViewById(R.id.layoutListViewEmpty));

				// A null type falls back to the generic no-videos message, as does the default
				// branch.
				if (fragmentType != null) {
					switch (fragmentType) {
					case MATCH_VIDEOS:
						ListNoDataIndicator.generateNoData((ViewGroup) (findViewById(R.id.layoutListViewEmpty)),
								NoDataAvailableType.NO_VIDEOS);
						break;
					case PERSON_VIDEOS:
						ListNoDataIndicator.generateNoData((ViewGroup) (findViewById(R.id.layoutListViewEmpty)),
								NoDataAvailableType.NO_VIDEOS_PLAYER);
						break;
					default:
						ListNoDataIndicator.generateNoData((ViewGroup) (findViewById(R.id.layoutListViewEmpty)),
								NoDataAvailableType.NO_VIDEOS);
						break;
					}
				} else {
					ListNoDataIndicator.generateNoData((ViewGroup) (findViewById(R.id.layoutListViewEmpty)),
							NoDataAvailableType.NO_VIDEOS);
				}
			} else {
				// The view was already built once, so the list and empty view set up above are not
				// initialised again.
				layout = getFragmentView(R.layout.list_view_base, inflater, container, savedInstanceState);
			}

			// listAdapterMatchVideos Adapter for videos list
			if (listAdapterMatchVideos == null) {
				// The adapter is created once per instance (or again after clearMemory); filling
				// it right away shows a list that was loaded before this view existed.
				this.setListAdapterMatchVideos(new ListAdapterMatchVideos(getActivity(), fragmentType));
				updateVideoIndicators(typeId, fragmentType);
			}
			((ListView) findViewById(android.R.id.list)).setAdapter(listAdapterMatchVideos);

			// Runs on every view creation, but the interval check inside keeps it from refetching
			// more than once per 30 seconds while a list is held.
			loadVideosList(fragmentType, typeId);

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			// On any failure the base class view is returned in place of the list layout.
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return layout;
	}

	/**
	 * Replaces the held list and shows it through the current filter; dataTimeStamp is not
	 * changed, so the next interval check is unaffected.
	 */
	void updateVideos(List<Video> l) {
		mListVideo = l;
		updateVideoIndicators(typeId, fragmentType);
	}

	/**
	 * With autoplay set, a serialized video under "EXTRA_VIDEO_OBJ" is preferred over the plain
	 * id; the extras are removed after use so later reloads do not reopen the video or jump the
	 * list again.
	 */
	private void handleIntent(Intent intent) {
		try {
			if (intent != null) {
				if (intent.getBooleanExtra(EXTRA_AUTOPLAY_VIDEO, false)) {
					if (intent.getSerializableExtra("EXTRA_VIDEO_OBJ") != null) {
						Video v = (Video) intent.getSerializableExtra("EXTRA_VIDEO_OBJ");
						openVideo(intent.getStringExtra(EXTRA_VIDEO_ID), v);
					} else if (intent.getStringExtra(EXTRA_VIDEO_ID) != null) {
						openVideo(intent.getStringExtra(EXTRA_VIDEO_ID), null);
					}
					intent.removeExtra(EXTRA_AUTOPLAY_VIDEO);
					intent.removeExtra("EXTRA_VIDEO_OBJ");
				}
				// The id is still present here after autoplay, so the list also scrolls to the row
				// whose tag matches it.
				if (intent.getStringExtra(EXTRA_VIDEO_ID) != null) {
					// Setting ListView position
					ListView lst = (ListView) findViewById(android.R.id.list);
					if (listAdapterMatchVideos != null && lst != null) {
						lst.setSelection(listAdapterMatchVideos.getPositionByTag(intent
								.getStringExtra(EXTRA_VIDEO_ID)));
					}
					intent.removeExtra(EXTRA_VIDEO_ID);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	/**
	 * With a video object, its own id is played in match context; with only an id, match context
	 * is used when a match is set, person context with typeId only for PERSON_VIDEOS, and
	 * otherwise nothing opens.
	 */
	public void openVideo(String videoId, Video v) {
		if (v != null) {
			VideoPlayerJWPlayerActivity.startVideoPlayer(getActivity(), v.getId(),
					VideoPlayerJWPlayerActivity.VideoOpenFromType.MATCH_VIDEOS, VideoContextType.MATCH,
					match.getMatchId());
		} else if (videoId != null) {
			if (match != null) {
				VideoPlayerJWPlayerActivity.startVideoPlayer(getActivity(), videoId,
						VideoPlayerJWPlayerActivity.VideoOpenFromType.MATCH_VIDEOS, VideoContextType.MATCH,
						match.getMatchId());
			} else {
				if (fragmentType == MatchVideoFragmentType.PERSON_VIDEOS) {
					VideoPlayerJWPlayerActivity.startVideoPlayer(getActivity(), videoId,
							VideoPlayerJWPlayerActivity.VideoOpenFromType.PLAYER_VIDEOS, VideoContextType.PERSON,
							typeId);
				}
			}
		} else {
			Log.e(TAG, "OpenVideo didn't received any videoId or video object");
		}
	}

	/**
	 * The parameters shadow the fields of the same names and are final so the anonymous task can
	 * read them.
	 */
	private void loadVideosList(final MatchVideoFragmentType fragmentType, final String typeId) {

		if (Calendar.getInstance().getTimeInMillis() - dataTimeStamp > INTERVAL_TO_UPDATE || mListVideo == null) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					// Pop up showing progress
					ProgressController.startDialog(getActivity());
					super.onPreExecute();
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Getting videos
						if (fragmentType != null) {
							switch (fragmentType) {
							case MATCH_VIDEOS:
								mListVideo = VideosService.getListMatchVideos(typeId);
								break;
							case PERSON_VIDEOS:
								mListVideo = VideosService.getListPersonVideos(typeId);
								break;
							default:
								break;
							}
						}

					} catch (IOException ex) {
						// A failed fetch is only logged and mListVideo keeps its earlier value, so
						// a list already shown stays visible.
						Log.e(TAG, ex.getMessage(), ex);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Stamped even when the fetch failed, so with an earlier list still held the
					// next retry waits a full interval.
					dataTimeStamp = Calendar.getInstance().getTimeInMillis();
					// Null here means no fetch has ever succeeded, so the adapter, menu and intent
					// are left alone.
					if (mListVideo != null) {
						updateVideoIndicators(typeId, fragmentType);

						if (getActivity() != null) {
							// Rebuilds the menu so the filter item can appear now that the list is
							// known to be non-empty.
							getActivity().supportInvalidateOptionsMenu();
						}

						if (getActivity() != null && getActivity().getIntent() != null) {
							handleIntent(getActivity().getIntent());
						}
					}
					// Stopping popup
					ProgressController.stopDialog();
					super.onPostExecute(result);
				}
			}.execute();

		}
	}

	private void updateVideoIndicators(final String typeId, MatchVideoFragmentType fragmentType) {
		// Without a view yet there is no adapter: onCreateView shows the stored list later.
		if (mListVideo == null || getListAdapterMatchVideos() == null) {
			return;
		}
		// Update Adapter data
		if (mFilterSelected == null) {
			getListAdapterMatchVideos().addListVideo(mListVideo, match, typeId, fragmentType, getPerson());
		} else {
			getListAdapterMatchVideos().addListVideoFromFilter(mListVideo, match, typeId, fragmentType,
					mFilterSelected, getPerson());
		}
	}

	/**
	 * @return the match
	 */
	public Match getMatch() {
		return match;
	}

	/**
	 * @param match
	 *            the match to set
	 */
	public void setMatch(Match match) {
		this.match = match;
	}

	/**
	 * @return the fragmentType
	 */
	public MatchVideoFragmentType getFragmentType() {
		return fragmentType;
	}

	/**
	 * @param fragmentType
	 *            the fragmentType to set
	 */
	public void setFragmentType(MatchVideoFragmentType fragmentType) {
		this.fragmentType = fragmentType;
	}

	/**
	 * @return the typeId
	 */
	public String getTypeId() {
		return typeId;
	}

	/**
	 * @param typeId
	 *            the typeId to set
	 */
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * @return the listAdapterMatchVideos
	 */
	public ListAdapterMatchVideos getListAdapterMatchVideos() {
		return listAdapterMatchVideos;
	}

	/**
	 * @param listAdapterMatchVideos
	 *            the listAdapterMatchVideos to set
	 */
	public void setListAdapterMatchVideos(ListAdapterMatchVideos listAdapterMatchVideos) {
		this.listAdapterMatchVideos = listAdapterMatchVideos;
	}

	/**
	 * Dropping the adapter means the next onCreateView builds a fresh one and refills it from
	 * mListVideo.
	 */
	@Override
	public void clearMemory() {
		if (mMatchVideoFilterPopup != null) {
			mMatchVideoFilterPopup.clearMemory();
			mMatchVideoFilterPopup = null;
		}
		if (listAdapterMatchVideos != null) {
			listAdapterMatchVideos.cleanAdapter();
			listAdapterMatchVideos = null;
		}

		super.clearMemory();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflated only into an empty menu, and the filter menu appears only for a non-empty match
		// video list.
		if (!menu.hasVisibleItems()) {
			if (mListVideo != null && !mListVideo.isEmpty()) {
				if (fragmentType == MatchVideoFragmentType.MATCH_VIDEOS) {
					inflater.inflate(R.menu.match_video_fragment_menu_options, menu);
				}
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem item) {
		// Returns false for every item, including the filter item it handles.
		if (item.getItemId() == R.id.menu_match_video_item_filter) {
			// The popup is created lazily and reused, with this fragment receiving the chosen
			// filter.
			if (mMatchVideoFilterPopup == null) {
				mMatchVideoFilterPopup = new MatchVideoFilterPopup(getActivity());
				mMatchVideoFilterPopup.setCallback(this);
			}
			mMatchVideoFilterPopup.show();
		}
		return false;
	}

	@Override
	public void onFilterSelected(MatchVideoFilterPopup.ListMatchVideoFilterItemType type) {
		try {
			// Filtering videos
			if (getListAdapterMatchVideos() != null) {
				if (mListVideo != null) {
					// The filter always works from the full fetched list, not from the adapter's
					// current rows, so switching filters never narrows results twice.
					getListAdapterMatchVideos().addListVideoFromFilter(mListVideo, getMatch(), typeId, fragmentType,
							type, getPerson());
				}
			}

			// Stored even when no adapter or list exists yet, so updateVideoIndicators applies it
			// once data arrives.
			mFilterSelected = type;

			// Each filter gets its own empty-list message, since an empty filtered result differs
			// from having no videos at all.
			switch (type) {
			case GOALS:
				ListNoDataIndicator.generateNoData((ViewGroup) (findViewById(R.id.layoutListViewEmpty)),
						NoDataAvailableType.NO_VIDEOS_FILTER_GOALS);
				break;
			case MOMENTS:
				ListNoDataIndicator.generateNoData((ViewGroup) (findViewById(R.id.layoutListViewEmpty)),
						NoDataAvailableType.NO_VIDEOS_FILTER_MOMENTS);
				break;
			case ALL:
				ListNoDataIndicator.generateNoData((ViewGroup) (findViewById(R.id.layoutListViewEmpty)),
						NoDataAvailableType.NO_VIDEOS);
				break;
			default:
				break;
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

}
