/*
 * Builds one competition row with a flag, a name and a favourite star, from either a
 * CompetitionSeason or a stored FavoriteCompetition. The star toggles favourite status through
 * FavoriteCompetitionsController. Tapping the row opens the competition, or toggles favourite
 * instead when clickable is false. Opening looks up the full CompetitionSeason by id in the
 * background behind a progress dialog, then starts the cup, league or mixed screen that matches
 * its type. refreshView sets the loading flag and redraws through the adapter; while loading, a
 * progress bar replaces the star and the star cannot be tapped.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.CupActivity;
import com.ixvarel.livesoccer.client.LeagueCompActivity;
import com.ixvarel.livesoccer.client.MixLeagueCupActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.CompetitionSeasonType;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.core.services.CompetitionService;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.ProgressController;

public class ListCompetitionSearchIndicator implements ListIndicator,
		CompetitionIndicatorInterface {
	private static final String TAG = "ListCompetitionSearchIndicator";
	/**
	 * The source of every id and name shown; the CompetitionSeason constructor copies only the
	 * competition id, area id and name into a new one.
	 */
	private FavoriteCompetition favoriteCompetition;
	/**
	 * Passed to the opened competition screen as EXTRA_COMPETITION_OPEN_TAB_TEAMS.
	 */
	private boolean openTabTeams;
	private boolean loading;
	private BaseAdapter baseAdapter;
	/**
	 * Changed through setClickable; it decides whether tapping the row opens the competition or
	 * toggles favourite.
	 */
	private boolean clickable;
	private int typeView;
	/**
	 * Used in place of a null area id or competition id before the flag lookup, the favourite
	 * check and opening.
	 */
	private String DEFAULT_VALUE="SM_1";
	

	public ListCompetitionSearchIndicator(CompetitionSeason competitionSeason, boolean openTabTeams, BaseAdapter baseAdapter) {
		favoriteCompetition = new FavoriteCompetition();
		favoriteCompetition.setCompetitionId(competitionSeason.getCompetitionId());
		favoriteCompetition.setAreaId(competitionSeason.getAreaId());
		favoriteCompetition.setCompetitionName(competitionSeason.getCompetitionName());
		this.openTabTeams = openTabTeams;
		loading = false;
		this.baseAdapter = baseAdapter;
		clickable = true;
		// Both constructors start with view type 0, and setTypeView changes it.
		typeView = 0;
	}
	
	public ListCompetitionSearchIndicator(FavoriteCompetition favoriteCompetition, boolean openTabTeams, BaseAdapter baseAdapter) {
		this.favoriteCompetition = favoriteCompetition;
		this.openTabTeams = openTabTeams;
		loading = false;
		this.baseAdapter = baseAdapter;
		clickable = true;
		typeView = 0;
	}
	
	@Override
	public ViewGroup createLayout(final Context context,
			View vi, int groupPosition, int childPosition) {

		ViewGroup v = (ViewGroup) vi;
		if (v == null) {
			v = (ViewGroup) LayoutInflaterUtil.layoutInflater(context,
					R.layout.list_competions_indicator);
		}
		
		// Null fields fall back to DEFAULT_VALUE, or to a single space for the name, so the flag
		// lookup, the text and the listeners all get non-null values.
		final CharSequence areaId= (favoriteCompetition.getAreaId() != null) ? favoriteCompetition.getAreaId() : DEFAULT_VALUE;
		final CharSequence competitionId= (favoriteCompetition.getCompetitionId() != null) ? favoriteCompetition.getCompetitionId() : DEFAULT_VALUE; 
		final CharSequence competitionName = (favoriteCompetition.getCompetitionName() != null) ? favoriteCompetition.getCompetitionName() : " ";

		((ImageView) v.findViewById(R.id.ivListCompetitionsIndicatorFlag))
				.setImageBitmap(FlagsImageEditor.getFlagByAreaId(context,
						String.valueOf(areaId),
						String.valueOf(competitionId)));
		
		((TextView) v.findViewById(R.id.tvListCompetitionsIndicatorName))
				.setText(competitionName);

		if (loading) {
			v.findViewById(R.id.ivListCompetitionsIndicatorFavorite)
					.setVisibility(View.GONE);
			v.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.ivListCompetitionsIndicatorFavorite)
					.setVisibility(View.VISIBLE);
			v.findViewById(R.id.progressBar1).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.ivListCompetitionsIndicatorFavorite))
			.setSelected(FavoriteCompetitionsController.isFavorite(context, String.valueOf(competitionId)));
		}
		
		if(!loading){
			
		
			v.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setClickable(true);
			// The row is captured because the onClick parameter v names the clicked frame, not the
			// row.
			final ViewGroup currentView = v;
			v.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					toggleCompetitionAdd(context,currentView);
				}
			});
		}else{
			v.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setClickable(false);
		}
		final ViewGroup currentView = v;
		v.findViewById(R.id.layoutClickableArea).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the id already defaulted above, so a null competition id is looked up as
				// DEFAULT_VALUE.
				if(isClickable()){
				openCompetition(context,String.valueOf(competitionId));
				}else{
					toggleCompetitionAdd(context,currentView);
				}
			}
		});

		return v;
	}
	
	/**
	 * Favourite state is read on each call. Removal unselects the star at once, while adding hands
	 * this indicator to the controller and leaves the star unchanged here.
	 */
	private void toggleCompetitionAdd(Context context,ViewGroup v){
		if (FavoriteCompetitionsController
				.isFavorite(
						context,
						String.valueOf(favoriteCompetition.getCompetitionId() !=null ? favoriteCompetition.getCompetitionId(): 1))) {

			FavoriteCompetitionsController
					.removeFavoriteCompetition(
							context,
							String.valueOf(favoriteCompetition.getCompetitionId()));
			v.findViewById(
					R.id.ivListCompetitionsIndicatorFavorite)
					.setSelected(false);
		} else {
			FavoriteCompetitionsController
					.addFavoriteCompetition(
							context,
							favoriteCompetition,
							ListCompetitionSearchIndicator.this);
		}
	}
	
	/**
	 * Each call starts a new AsyncTask. The dialog opens before the background lookup and closes
	 * in onPostExecute whether or not a season came back.
	 */
	private void openCompetition(final Context context,final String competitionId) {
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

					competitionSeason = CompetitionService
							.getCompetitionSeasonByCompetitionId(competitionId);

				} catch (Exception e) {
					// A failed lookup leaves competitionSeason null, which onPostExecute reports
					// with a toast.
					Log.e(TAG, e.getMessage(), e);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				ProgressController.stopDialog();
				
				if(competitionSeason!=null){

					// Friendly competitions open nothing and show no message.
					if (!competitionSeason.getType().equals(
							CompetitionSeasonType.FRIENDLY)) {

						Intent intent = null;

						switch (competitionSeason.getType()) {
						case CUP:
							intent = new Intent(context, CupActivity.class);
							break;
						case LEAGUE:
							intent = new Intent(context,
									LeagueCompActivity.class);
							break;
						case MIXED_LEAGUE_CUP:
							intent = new Intent(context,
									MixLeagueCupActivity.class);
							break;
						// Any other type leaves the intent null, so no screen starts.
						default:
							break;
						}
						
						if (intent != null) {
							intent.putExtra(
									"EXTRA_COMPETITION_OBJ",
									competitionSeason);
							intent.putExtra(
									"EXTRA_COMPETITION_OPEN_TAB_TEAMS",
									openTabTeams);
							// Android needs this flag to start an activity from a Context that is
							// not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}

				}else{
					Toast.makeText(context, R.string.search_failed_message, Toast.LENGTH_LONG).show();
				}
				
				super.onPostExecute(result);
			}

		}.execute();

	}

	
	@Override
	public String toString() {
		return (favoriteCompetition.getCompetitionName() != null) ? favoriteCompetition.getCompetitionName() : " ";
	}

	@Override
	public int getType() {
		return typeView;
	}

	@Override
	public void refreshView(boolean loadingP) {
		loading = loadingP;
		// Notifying makes the adapter rebind the row through createLayout with the new loading
		// state; any exception it throws is ignored.
		try {
			if (baseAdapter != null)
				baseAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	public void setTypeView(final int typeViewP) {
        this.typeView = typeViewP;
    }

	@Override
	public String getTag() {
		// Always the constant "0", and setTag ignores its argument.
		return "0";
	}

	@Override
	public void setTag(String tag) {
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public void clearMemory() {
		
	}

}
