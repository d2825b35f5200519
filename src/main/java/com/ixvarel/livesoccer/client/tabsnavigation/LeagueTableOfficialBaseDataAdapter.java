package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.interfaces.GenericConsumer;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.Utils;
import com.ixvarel.livesoccer.client.utils.ViewsUtils;

import java.util.List;

/**
 * This class represents the superclass that is responsible to data binding between the classification data object and the graphic interface for OFFICIAL league table. This class is also
 * responsible to add the team listener.
 */
public abstract class LeagueTableOfficialBaseDataAdapter extends LeagueTableBaseDataAdapter<LeagueTableOfficialBaseDataAdapter.ViewHolder> {

	/**
	 * Constructor of the class. This method simply calls the superclass constructor with its parameters.
	 * @param context The context which the data adapter will use to create its images and get resources.
	 * @param dataLoading The {@link DataLoading} object which is passed on to the superclass.
	 */
	public LeagueTableOfficialBaseDataAdapter(final Context context, final DataLoading dataLoading) {
		super(context, dataLoading);
	}

	/**
	 * Inflates the row view of the official league table.
	 * @param parent The parent {@link ViewGroup} whose context is used to inflate the view.
	 * @return The inflated row view.
	 */
	@Override
	public View makeView(final ViewGroup parent) {
		// Inflating with a null parent drops the row root's layout parameters from XML, so its
		// size comes from whatever container later attaches it.
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.league_official_table_row_layout, null);
	}

	/**
	 * Prepares the ViewHolder with the corresponding view.
	 *
	 * @param view The view to be put inside the {@link ViewHolder}.
	 * @return A {@link ViewHolder} with information about the needed views.
	 */
	@Override
	protected ViewHolder makeViewHolder(final View view) {
		return new ViewHolder(view);
	}

	/**
	 * Loads the team logo, checks the team's subscription state and opens the team screen when the team frame is clicked.
	 *
	 * @param holder The view holder containing the needed views to be updated.
	 * @param rowData ClassificationTableElement object associated to the data of the row being updated.
	 */
	@Override
	protected void updateOtherData(final ViewHolder holder, final ClassificationTableElement rowData) {
		// Rows are recycled, so the logo, the subscription state and the click listener are set
		// again on every bind rather than kept from an earlier row.
		loadTeamLogoFromClassificationtableElement(holder.leagueOfficialTableItemTeamLogo, rowData);
		NotificationsManager.verifyTeamMatchIsSubscribed(getContext(), holder.leagueOfficialTableItemTeamName, rowData.getTeamId());
		// The listener captures this bind's rowData, and replacing it on each bind keeps a
		// recycled row from opening the previous team.
		holder.leagueOfficialTableItemTeamFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(getContext(), TeamActivity.class);
				intent.putExtra("TEAM_EXTRA_ID", rowData.getTeamId());
				intent.putExtra("TEAM_EXTRA_NAME", rowData.getTeamName());
				// The context may not be an Activity, and starting an activity from a non-Activity
				// context requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Updates the row highlight colour and separator, and shows an arrow when the team's rank has changed.
	 *
	 * @param holder The view holder containing the needed views to be updated.
	 * @param rowData ClassificationTableElement object associated to the data of the row being updated.
	 */
	@Override
	protected void updateRowHighlight(final ViewHolder holder, final ClassificationTableElement rowData) {
		// A null or empty colour clears both highlight groups to transparent and restores the
		// themed separator; any other value must be a string Color.parseColor accepts, or it
		// throws IllegalArgumentException while binding the row.
		if(rowData.getColor() == null || rowData.getColor().isEmpty()) {
			Utils.applyTo(holder.highlightOdd, new GenericConsumer<View>() {
				@Override
				public void apply(final View view) {
					view.setBackgroundColor(Color.TRANSPARENT);
				}
			});
			Utils.applyTo(holder.highlightEven, new GenericConsumer<View>() {
				@Override
				public void apply(final View view) {
					view.setBackgroundColor(Color.TRANSPARENT);
				}
			});
			holder.separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.league_table_separator_color));
		} else {
			Utils.applyTo(holder.highlightEven, new GenericConsumer<View>() {
				@Override
				public void apply(final View view) {
					view.setBackgroundColor(Color.parseColor(rowData.getColor()));
					// Alpha 127 of 255 gives the even-tagged views roughly half opacity over the
					// same colour, so the two highlight groups stay distinguishable within one
					// coloured row.
					view.getBackground().setAlpha(127);
				}
			});
			Utils.applyTo(holder.highlightOdd, new GenericConsumer<View>() {
				@Override
				public void apply(final View view) {
					view.setBackgroundColor(Color.parseColor(rowData.getColor()));
				}
			});
			// white with zero alpha
			holder.separator.setBackgroundColor(0x00FFFFFF);
		}
		final Integer lastRank = rowData.getLastRank();
		final Integer rank = rowData.getRank();
		// No arrow is shown when the previous rank is unknown or unchanged; a null current rank
		// with a non-null last rank falls through to the comparison below and fails on unboxing.
		if (lastRank == null || lastRank.equals(rank)) {
			holder.leagueOfficialTableItemArrow.setVisibility(View.GONE);
		} else {
			// A larger rank number is a lower table position, so lastRank < rank means the team
			// dropped, e.g. 3 to 5 shows the down arrow.
			if (lastRank < rank) {
				holder.leagueOfficialTableItemArrow.setImageResource(R.drawable.ic_competition_table_down);
			} else {
				holder.leagueOfficialTableItemArrow.setImageResource(R.drawable.ic_competition_table_up);
			}
			holder.leagueOfficialTableItemArrow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Updates the text data of the team status.
	 *
	 * @param holder The view holder containing the needed views to be updated.
	 * @param element ClassificationTableElement object associated to the data of the row being updated.
	 */
	@Override
	protected void updateTextData(final ViewHolder holder, final ClassificationTableElement element) {
		// The rank is boxed, so a null rank renders as the text "null"; the other numeric getters
		// are shown the same way through String.valueOf.
		holder.leagueOfficialTableItemPosition.setText(String.valueOf(element.getRank()));
		holder.leagueOfficialTableItemDraws.setText(String.valueOf(element.getMatchesDraw()));
		holder.leagueOfficialTableItemGoalsAgainst.setText(String.valueOf(element.getGoalsAgainst()));
		holder.leagueOfficialTableItemGoalsScored.setText(String.valueOf(element.getGoalsPro()));
		holder.leagueOfficialTableItemLosses.setText(String.valueOf(element.getMatchesLost()));
		holder.leagueOfficialTableItemMatchesPlayed.setText(String.valueOf(element.getMatchesTotal()));
		holder.leagueOfficialTableItemPoints.setText(String.valueOf(element.getPoints()));
		holder.leagueOfficialTableItemTeamName.setText(element.getTeamName());
		holder.leagueOfficialTableItemWins.setText(String.valueOf(element.getMatchesWon()));
	}

	/**
	 * Does nothing on pause.
	 *
	 * @see LeagueTableBaseDataAdapter#onPause()
	 */
	@Override
	public void onPause() {
	}

	/**
	 * Does nothing on resume.
	 *
	 * @see LeagueTableBaseDataAdapter#onResume()
	 */
	@Override
	public void onResume() {
	}

	/**
	 * Util class which contains the views needed to insert data from the ClassificationTableElement object.
	 */
	static class ViewHolder extends LeagueTableBaseDataAdapter.ViewHolder {
		final TextView leagueOfficialTableItemPosition;
		final ImageView leagueOfficialTableItemTeamLogo;
		final TextView leagueOfficialTableItemTeamName;
		final TextView leagueOfficialTableItemMatchesPlayed;
		final TextView leagueOfficialTableItemWins;
		final TextView leagueOfficialTableItemDraws;
		final TextView leagueOfficialTableItemLosses;
		final TextView leagueOfficialTableItemGoalsScored;
		final TextView leagueOfficialTableItemGoalsAgainst;
		final TextView leagueOfficialTableItemPoints;
		final View leagueOfficialTableItemTeamFrame;
		final ImageView leagueOfficialTableItemArrow;
		/**
		 * Every view tagged "highlight1" goes in the odd group and every view tagged "highlight2"
		 * in the even group, so adding a highlighted cell to the layout only needs the tag.
		 */
		final List<View> highlightOdd;
		final List<View> highlightEven;
		private final View separator;

		/**
		 * Constructor of the class. This method calls the superclass constructor and grabs the row's views.
		 *
		 * @param view The view which the views will be grabbed by id references.
		 * @see LeagueTableBaseDataAdapter.ViewHolder#ViewHolder(View)
		 */
		ViewHolder(final View view) {
			super(view);
			leagueOfficialTableItemPosition = view.findViewById(R.id.leagueOfficialTableItemPosition);
			leagueOfficialTableItemTeamLogo = view.findViewById(R.id.leagueOfficialTableItemTeamLogo);
			leagueOfficialTableItemTeamName = view.findViewById(R.id.leagueOfficialTableItemTeamName);
			leagueOfficialTableItemMatchesPlayed = view.findViewById(R.id.leagueOfficialTableItemMatchesPlayed);
			leagueOfficialTableItemWins = view.findViewById(R.id.leagueOfficialTableItemWins);
			leagueOfficialTableItemDraws = view.findViewById(R.id.leagueOfficialTableItemDraws);
			leagueOfficialTableItemLosses = view.findViewById(R.id.leagueOfficialTableItemLosses);
			leagueOfficialTableItemGoalsScored = view.findViewById(R.id.leagueOfficialTableItemGoalsScored);
			leagueOfficialTableItemGoalsAgainst = view.findViewById(R.id.leagueOfficialTableItemGoalsAgainst);
			leagueOfficialTableItemPoints = view.findViewById(R.id.leagueOfficialTableItemPoints);
			leagueOfficialTableItemTeamFrame = view.findViewById(R.id.leagueOfficialTableItemTeamFrame);
			leagueOfficialTableItemArrow = view.findViewById(R.id.leagueOfficialTableItemArrow);
			// The cast assumes the row root inflated by makeView is a ViewGroup; a plain View root
			// would throw ClassCastException here.
			highlightOdd = ViewsUtils.findViewWithTagRecursively((ViewGroup) view, "highlight1");
			highlightEven = ViewsUtils.findViewWithTagRecursively((ViewGroup) view, "highlight2");
			separator = view.findViewById(R.id.separator);
		}
	}
}
