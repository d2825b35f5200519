/*
 * Shows a head-to-head summary for the two teams of one match: team crests and names, the number
 * of past meetings, counts and percentages of team A wins, draws and team B wins, and a list of
 * those meetings. onCreateView inflates the layout and calls loadData. loadData fetches the H2H
 * record on a background task only while the cached objectH2H is null, then hands it to
 * createHeader, which fills the widgets. The match, the cached record and the list adapter are
 * fields of a retained instance, so a rebuilt view reuses them without another fetch. Tapping
 * either team block opens TeamActivity for that team.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.common.model.data.H2H;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterH2HMatches;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.ProgressController;

public class MatchH2HFragment extends BaseLiveSoccerFragment implements FragmentsInterface {
	private static final String TAG = MatchH2HFragment.class.getSimpleName();
	/**
	 * Head-to-head record cached after the first successful fetch; it stays null when the fetch
	 * fails, so the next view creation tries again.
	 */
	private H2H objectH2H;
	private Match match;
	/**
	 * Built once from the H2H matches and reused on later createHeader calls until clearMemory
	 * drops it.
	 */
	private ListAdapterH2HMatches listAdapterH2HMatches;

	/**
	 * We need a constructor that doesn't take any arguments
	 */
	public MatchH2HFragment() {
		super();
		// Keeps this instance, with its match and cached H2H data, across configuration changes,
		// so a rotation rebuilds only the view.
		setRetainInstance(true);
	}

	/**
	 * Creates the fragment for the given match
	 * 
	 * @param match
	 *            The match
	 * @return The fragment
	 */
	public static MatchH2HFragment newInstance(Match match) {
		MatchH2HFragment matchH2HFragment = new MatchH2HFragment();
		// The match is stored in the field rather than in an arguments bundle, so if the framework
		// re-creates the fragment through the no-argument constructor, match is null and
		// onCreateView returns the fallback view.
		matchH2HFragment.match = match;
		return matchH2HFragment;
	}

	/**
	 * Create the view for this fragment
	 * 
	 * @param inflater
	 *            Layout Inflater
	 * @param container
	 *            View group
	 * @param savedInstanceState
	 *            Saved instace values
	 * @return The generated view
	 */
	@Override 
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Without a match there is nothing to show, so the base class view is used.
		if (match == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		try {
			ViewGroup rootView = getFragmentView(R.layout.match_h2h_layout, inflater, container, savedInstanceState);

			// Starts the data load before the click listeners are attached; the header is filled
			// either right away, when data is cached, or later in the task's onPostExecute.
			loadData(rootView, match.getTeamA().getTeamId(), match.getTeamB().getTeamId());
			findViewById(R.id.layoutLineupsTabFirstTeamContent).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentTeamActivity = new Intent(getActivity().getApplicationContext(), TeamActivity.class);
					// NEW_TASK is set because the activity is started from the application context
					// rather than from an Activity.
					intentTeamActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentTeamActivity.putExtra("TEAM_EXTRA_ID", match.getTeamA().getTeamId());
					intentTeamActivity.putExtra("TEAM_EXTRA_NAME", match.getTeamA().getTeamName());
					getActivity().getApplicationContext().startActivity(intentTeamActivity);
				}
			});

			findViewById(R.id.layoutLineupsTabSecondTeamContent).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentTeamActivity = new Intent(getActivity().getApplicationContext(), TeamActivity.class);
					intentTeamActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentTeamActivity.putExtra("TEAM_EXTRA_ID", match.getTeamB().getTeamId());
					intentTeamActivity.putExtra("TEAM_EXTRA_NAME", match.getTeamB().getTeamName());
					getActivity().getApplicationContext().startActivity(intentTeamActivity);
				}
			});

			return rootView;
		} catch (Exception e) {
			// Any failure while building the view is logged, and the base class view is returned
			// instead.
			Log.e(TAG, e.getMessage(), e);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void loadData(final ViewGroup container, final String teamA, final String teamB) {
		// Fetches only when nothing is cached; a retained instance whose view is rebuilt takes the
		// else branch and fills the header synchronously.
		if (objectH2H == null) {

			AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The progress dialog opened here is closed in onPostExecute, on the UI
					// thread, after the header is filled.
					ProgressController.startDialog(getActivity());
				}

				@Override
				protected Void doInBackground(final Void... params) {
					try {

						if (objectH2H == null) {
							objectH2H = MatchService.getH2H(teamA, teamB);
						}
					} catch (Exception e) {
						// A failed fetch is only logged; objectH2H stays null, so createHeader
						// shows zero meetings and dashes.
						Log.e(TAG, e.getMessage(), e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(final Void result) {
					createHeader(container, objectH2H);
					ProgressController.stopDialog();
					super.onPostExecute(result);
				}
			};
			asyncTask.execute();
		} else {
			createHeader(container, objectH2H);
		}
	}

	@Override
	public boolean onBaseActivityOptionClick(final MenuItem item) {
		// Returns false so the clicked menu item is not consumed by this fragment.
		return false;
	}

	private void createHeader(final ViewGroup rootView, final H2H h2hObject) {
		try {
			LoadImagesThreadUtil.loadImageLoader(
					TeamService.getTeamPhotoURL(match.getTeamA().getTeamId(), TeamPhotoSize.Photo150x150,
							match.getTeamA().getImageURL(), match.getTeamA().getLogo()),
					(ImageView) rootView.findViewById(R.id.ivLineupTabFlagFirstTeam), -1);

			LoadImagesThreadUtil.loadImageLoader(
					TeamService.getTeamPhotoURL(match.getTeamB().getTeamId(), TeamPhotoSize.Photo150x150,
							match.getTeamB().getImageURL(), match.getTeamB().getLogo()),
					(ImageView) rootView.findViewById(R.id.ivLineupTabFlagSecondTeam), -1);

			((TextView) rootView.findViewById(R.id.tvLineupTabNameFirstTeam)).setText(match.getTeamA().getTeamName());
			((TextView) rootView.findViewById(R.id.tvLineupTabNameSecondTeam)).setText(match.getTeamB().getTeamName());

			// With no H2H data the meetings count shows 0, and each of the three result columns
			// below shows a dash with an empty percent.
			if (h2hObject != null) {
				((TextView) rootView.findViewById(R.id.tvH2hListMatchesSeparatorValue)).setText("" + objectH2H.getMatches().size());
			} else {
				((TextView) rootView.findViewById(R.id.tvH2hListMatchesSeparatorValue)).setText("" + 0);
			}

			if (h2hObject != null) {
				ViewGroup layoutH2hTableValuesContentFirstTeam = (ViewGroup) rootView.findViewById(R.id.layoutH2hTableValuesContentFirstTeam);
				// The win count is derived from a percentage string: "60" of 10 meetings gives 60
				// × 10 / 100 = 6, and "33.3" of 3 gives 0.999, which Math.round turns into 1. A
				// string that doesn't parse throws NumberFormatException, which is caught at the
				// end of this method and leaves the widgets after this point unset.
				int winsTeamA = Math.round(Float.parseFloat(objectH2H.getTeamAPercent()) * objectH2H.getMatches().size() / 100f);
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValue)).setText(winsTeamA + "");
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValuePercent)).setText("(" + objectH2H.getTeamAPercent()
						+ "%)");
			} else {
				ViewGroup layoutH2hTableValuesContentFirstTeam = (ViewGroup) rootView.findViewById(R.id.layoutH2hTableValuesContentFirstTeam);
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValue)).setText("-");
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValuePercent)).setText("");
			}

			if (h2hObject != null) {
				ViewGroup layoutH2hTableValuesContentFirstTeam = (ViewGroup) rootView.findViewById(R.id.layoutH2hTableValuesContentDraws);
				// Draws use the same rounding, taken from getDrawPercent; team B below does the
				// same with getTeamBPercent.
				int winsTeamA = Math.round(Float.parseFloat(objectH2H.getDrawPercent()) * objectH2H.getMatches().size() / 100f);
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValue)).setText(winsTeamA + "");
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValuePercent)).setText("(" + objectH2H.getDrawPercent()
						+ "%)");
			} else {
				ViewGroup layoutH2hTableValuesContentFirstTeam = (ViewGroup) rootView.findViewById(R.id.layoutH2hTableValuesContentDraws);
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValue)).setText("-");
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValuePercent)).setText("");
			}

			if (h2hObject != null) {
				ViewGroup layoutH2hTableValuesContentFirstTeam = (ViewGroup) rootView.findViewById(R.id.layoutH2hTableValuesContentSecondTeam);
				int winsTeamB = Math.round(Float.parseFloat(objectH2H.getTeamBPercent()) * objectH2H.getMatches().size() / 100f);
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValue)).setText(winsTeamB + "");
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValuePercent)).setText("(" + objectH2H.getTeamBPercent()
						+ "%)");
			} else {
				ViewGroup layoutH2hTableValuesContentFirstTeam = (ViewGroup) rootView.findViewById(R.id.layoutH2hTableValuesContentSecondTeam);
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValue)).setText("-");
				((TextView) layoutH2hTableValuesContentFirstTeam.findViewById(R.id.tvH2hTableContentValuePercent)).setText("");
			}
			// The adapter is created at most once and needs an attached activity for its context;
			// once it exists it is reused, even if this method is called again with other data.
			if (listAdapterH2HMatches == null && h2hObject != null && getActivity() != null) {
				listAdapterH2HMatches = new ListAdapterH2HMatches(getActivity().getApplicationContext(), h2hObject.getMatches());
			}
			// bind the data to listview
			ListView listview = (ListView) rootView.findViewById(android.R.id.list);

			if (listview != null) {
				if (listAdapterH2HMatches != null) {
					listview.setAdapter(listAdapterH2HMatches);
				}

				// The empty-view layout is looked up through the fragment's findViewById rather
				// than through rootView. It is then filled with the no-matches indicator, which
				// the list shows while it has no rows.
				listview.setEmptyView(findViewById(R.id.layoutListViewEmpty));
				ListNoDataIndicator.generateNoData((ViewGroup) findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_MATCHES);

			}

		} catch (Exception e) {
			// Every step above shares this one handler, so an exception stops the rest of the
			// header from being filled and is only logged.
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void clearMemory() {
		// Dropping the adapter makes the next createHeader build a new one from the cached H2H
		// matches.
		if (listAdapterH2HMatches != null) {
			listAdapterH2HMatches = null;
		}
		super.clearMemory();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		if (menu != null) {
			// Removes all items already in the menu before the base class adds its own, so this
			// tab shows only what the base class adds.
			menu.clear();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
}
