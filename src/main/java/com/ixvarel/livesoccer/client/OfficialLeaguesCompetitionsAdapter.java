/*
 * Binds an array of competition seasons to card rows, each showing a logo and a favourite toggle.
 * The click listeners are attached once per holder; each one gets the holder back from the view
 * tag and looks up the season at the holder's current adapter position. Tapping the favourite area
 * puts the row into a loading state and asks FavoriteCompetitionsController to add or remove the
 * competition; the controller's callback updates the loading flag and rebinds every row. Binding
 * reads the favourite state from the controller and shows either the spinner or the icon,
 * depending on the loading flag.
 */
package com.ixvarel.livesoccer.client;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.StackActivitiesController;

public class OfficialLeaguesCompetitionsAdapter
		extends
		RecyclerView.Adapter<OfficialLeaguesCompetitionsAdapter.ViewHolder> {

	private Context mContext;
	/**
	 * A null array means no rows. Bind and click handlers index this array by position, so it must
	 * match the data the list was last notified about.
	 */
	private CompetitionSeason[] mListCompetitionSeasons;

	/**
	 * Only stores the reference; the caller must call notifyDataSetChanged afterwards, as the
	 * activity does.
	 */
	public void setListCompetitionSeasons(CompetitionSeason[] listCompetitionSeasons) {
		mListCompetitionSeasons = listCompetitionSeasons;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		protected ImageView mLogoImage;
		protected RelativeLayout mFavoriteIndicator;
		protected ImageView mFavoriteIcon;
		protected RelativeLayout mLayout;
		protected ProgressBar mProgressBar;
		/**
		 * True while a favourite change started from this holder is pending. It belongs to the
		 * holder rather than the season, so if the holder is rebound to another position the flag
		 * goes with it.
		 */
		protected boolean mLoading;

		private View.OnClickListener firstLinstener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAdapterPosition();
			}
		};

		public ViewHolder(View v) {
			super(v);
			mLogoImage = (ImageView) v.findViewById(R.id.officialLeagueCardLogo);
			mFavoriteIndicator = (RelativeLayout) v.findViewById(R.id.frameListCompetitionsIndicatorFavorite);
			mFavoriteIcon = (ImageView) v.findViewById(R.id.officialLeagueCardFavoriteIcon);
			mLayout = (RelativeLayout) v.findViewById(R.id.officialLeagueCardLayout);
			mProgressBar = (ProgressBar) v.findViewById(R.id.officialLeagueCardFavoriteLoading);			
			mLoading = false;
			mFavoriteIcon.setOnClickListener(firstLinstener);
		}
	}

	public OfficialLeaguesCompetitionsAdapter(Context context) {
		
		mContext = context;
	}

	@Override
	public OfficialLeaguesCompetitionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.official_league_card_layout, parent, false);

		final ViewHolder vh = new ViewHolder(v);

		// The holder is stored on the view so the listener can recover it and read its current
		// position at click time, instead of a position captured at creation that could go stale.
		vh.mFavoriteIndicator.setTag(vh);
		vh.mFavoriteIndicator
				.setClickable(true);
		vh.mFavoriteIndicator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ViewHolder vh = (ViewHolder) v.getTag();
				// RecyclerView returns NO_POSITION (-1) while a row is being removed or its data
				// is pending a layout; indexing the array with -1 would throw.
				if (vh.getAdapterPosition() == RecyclerView.NO_POSITION)
					return;
				vh.mProgressBar.setVisibility(View.VISIBLE);
				vh.mFavoriteIcon.setVisibility(View.GONE);
				vh.mLoading = true;
				int index = vh.getAdapterPosition();
				CompetitionSeason cs = mListCompetitionSeasons[index];
				// Works as a toggle: an existing favourite is removed by its id, otherwise the
				// whole season is passed in to be added.
				if (FavoriteCompetitionsController.isFavorite(mContext,
						cs.getCompetitionId())) {
					FavoriteCompetitionsController.removeFavoriteCompetition(
							mContext, cs.getCompetitionId(),
							new CompetitionIndicatorInterface() {

								@Override
								public void refreshView(boolean loading) {
									// notifyDataSetChanged rebinds all rows, so this row picks up
									// both the new loading flag and the new favourite state.
									vh.mLoading = loading;
									notifyDataSetChanged();
								}
							});
				} else {
					FavoriteCompetitionsController.addFavoriteCompetition(
							mContext, cs, new CompetitionIndicatorInterface() {

								@Override
								public void refreshView(boolean loading) {
									vh.mLoading = loading;
									notifyDataSetChanged();
								}
							});
				}
			}
		});		

		vh.mLogoImage.setTag(vh);
		vh.mLogoImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is read when the click happens, for the same reason as the
				// favourite listener.
				int index = ((ViewHolder) v.getTag()).getAdapterPosition();
				if (index == RecyclerView.NO_POSITION)
					return;

				CompetitionSeason cs = mListCompetitionSeasons[index];

				Intent intent = StackActivitiesController.generateCompetitionIntent(mContext, cs);

				if (intent != null) {
					// Opens the competition screen with the teams tab flag off. Nothing starts
					// when the controller cannot build an intent for this season.
					intent.putExtra("EXTRA_COMPETITION_OPEN_TAB_TEAMS", false);
					mContext.startActivity(intent);
				}
			}
		});		

		return vh;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// - get element from your dataset at this position
		// - replace the contents of the view with that element
		final CompetitionSeason cs = mListCompetitionSeasons[position];
		holder.mLogoImage.setImageResource(getImageForID(cs.getCompetitionId()));		
		// The spinner and the favourite icon are always shown in opposite states, driven by
		// mLoading.
		holder.mProgressBar.setVisibility(holder.mLoading ? View.VISIBLE : View.GONE);
		holder.mFavoriteIcon.setVisibility(holder.mLoading ? View.GONE : View.VISIBLE);
		holder.mFavoriteIcon.setSelected(FavoriteCompetitionsController.isFavorite(mContext,
				cs.getCompetitionId()));
		
		// Row colours alternate by position: positions 0 and 2 get the even colour, 1 and 3 the
		// odd colour.
		int background = position % 2 == 0 ? mContext.getResources().getColor(R.color.official_league_competitions_bg_even) : mContext.getResources().getColor(R.color.official_league_competitions_bg_odd);
		holder.mLayout.setBackgroundColor(background);
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// With no array set, the list reports zero rows, so bind is never asked to index null.
		if (mListCompetitionSeasons != null)
			return mListCompetitionSeasons.length;

		return 0;
	}

	/**
	 * Ids are matched ignoring case, so "bm_2" gives the same drawable as "BM_2". Any other id
	 * falls back to the no-logo drawable, and a null id would throw.
	 */
	private int getImageForID(String competitionId) {

		if (competitionId.equalsIgnoreCase("BM_1"))
			return R.drawable.img_lgbwin;

		if (competitionId.equalsIgnoreCase("BM_2"))
			return R.drawable.img_ligapro;

		if (competitionId.equalsIgnoreCase("BM_3"))
			return R.drawable.img_allianz_cup;

		return R.drawable.no_logo_ic;
	}
}
