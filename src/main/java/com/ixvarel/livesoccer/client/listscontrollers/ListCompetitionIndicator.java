/*
 * Builds the header row for one competition in a list, showing its upper-cased name, its area flag
 * and a favourite star that is swapped for a progress bar while isLoading is set. Tapping the star
 * adds or removes the competition from favourites through FavoriteCompetitionsController, which is
 * passed this indicator. Tapping the content area opens the competition screen. refreshView sets
 * the loading flag and asks the adapter to redraw, which calls createLayout again with the new
 * state.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.StackActivitiesController;

public class ListCompetitionIndicator implements ListIndicator,
		CompetitionIndicatorInterface {

	private int mTypeView;
	private CompetitionSeason mCompetitionSeason;
	/**
	 * The adapter that refreshView notifies; clearMemory sets it to null.
	 */
	private BaseAdapter mBaseAdapter;
	/**
	 * While true, the star is hidden, the progress bar is shown and the star frame cannot be
	 * clicked.
	 */
	private boolean isLoading;

	public int getType() {
		return mTypeView;
	}

	public ListCompetitionIndicator(BaseAdapter baseAdapter,
			CompetitionSeason cc, int typeView) {
		mCompetitionSeason = cc;
		mTypeView = typeView;
		mBaseAdapter = baseAdapter;
		isLoading = false;
	}

	public View createLayout(final Context context, View vi, int groupPosition,
			int childPosition) {
		View v = vi;

		if (v == null) {
			View li = LayoutInflaterUtil.layoutInflater(context,
					R.layout.list_leagueseparator_indicator);
			v = li;
		}

		// Guards against the inflater returning null, in which case the caller gets null instead
		// of a row.
		if (v == null) {
			return null;
		}

		TextView tvListLeagueSeparatorName = (TextView) v
				.findViewById(R.id.tvListLeagueSeparatorName);
		tvListLeagueSeparatorName.setText((mCompetitionSeason != null) ? mCompetitionSeason
				.getCompetitionName().toUpperCase() : "");

		ImageView ivListLeagueSeparatorFlag = (ImageView) v
				.findViewById(R.id.ivListLeagueSeparatorFlag);
		ivListLeagueSeparatorFlag.setImageBitmap(FlagsImageEditor
				.getFlagByAreaId(context, mCompetitionSeason.getAreaId(),
						mCompetitionSeason.getCompetitionId()));

		if (isLoading) {
			v.findViewById(R.id.ivListCompetitionsIndicatorFavorite)
					.setVisibility(View.GONE);
			v.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.ivListCompetitionsIndicatorFavorite)
					.setVisibility(View.VISIBLE);
			v.findViewById(R.id.progressBar1).setVisibility(View.GONE);
			// The star's selected state mirrors whether the competition id is currently stored as
			// a favourite.
			v.findViewById(R.id.ivListCompetitionsIndicatorFavorite)
					.setSelected(
							FavoriteCompetitionsController.isFavorite(context,
									mCompetitionSeason.getCompetitionId()));
		}

		if (!isLoading) {
			v.findViewById(R.id.frameListCompetitionsIndicatorFavorite)
					.setClickable(true);
			v.findViewById(R.id.frameListCompetitionsIndicatorFavorite)
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							// Favourite state is read again on each tap rather than cached, so the
							// toggle follows changes made elsewhere.
							if (FavoriteCompetitionsController
									.isFavorite(
											context,
											mCompetitionSeason
													.getCompetitionId())) {

								FavoriteCompetitionsController
										.removeFavoriteCompetition(
												context,
												mCompetitionSeason
														.getCompetitionId(),
												ListCompetitionIndicator.this);
								// Only removal unselects the star here; the add branch leaves the
								// star untouched and passes this indicator to the controller.
								v.findViewById(
										R.id.ivListCompetitionsIndicatorFavorite)
										.setSelected(false);
							} else {
								FavoriteCompetitionsController
										.addFavoriteCompetition(
												context,
												mCompetitionSeason,
												ListCompetitionIndicator.this);
							}

						}
					});
		} else {
			v.findViewById(R.id.frameListCompetitionsIndicatorFavorite)
					.setClickable(false);
		}

		View layoutListLeagueSeparatorContent = (View) v
				.findViewById(R.id.layoutListLeagueSeparatorContent);

		if (layoutListLeagueSeparatorContent != null) {
			layoutListLeagueSeparatorContent
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							Intent intent = StackActivitiesController
									.generateCompetitionIntent(context,
											mCompetitionSeason);
							// A null intent starts nothing.
							if (intent != null) {
								context.startActivity(intent);
							}

						}
					});
		}

		return v;
	}

	public void clearMemory() {
		mBaseAdapter = null;
		mCompetitionSeason = null;
	}

	/**
	 * Any exception thrown while notifying the adapter is ignored.
	 */
	public void refreshView(boolean isLoadingNew) {
		isLoading = isLoadingNew;
		try {
			if (mBaseAdapter != null)
				mBaseAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String tag) {
	}

}
