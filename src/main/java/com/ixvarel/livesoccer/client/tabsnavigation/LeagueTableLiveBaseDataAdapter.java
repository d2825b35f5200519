/*
 * Binds rows of a live league table: rank, team, matches, goals and points, plus, when a row
 * carries a LiveElement, the position change and a badge with the current match score. The
 * overrides supply the row layout, the holder and the per-row binding to
 * LeagueTableBaseDataAdapter, and getData is left to subclasses. Between onResume and onPause a
 * local broadcast receiver listens for two update actions and calls refreshData for each one.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.MatchActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.common.model.data.LiveElement;
import com.ixvarel.livesoccer.client.interfaces.GenericConsumer;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.Utils;
import com.ixvarel.livesoccer.client.utils.ViewsUtils;

import java.util.List;

public abstract class LeagueTableLiveBaseDataAdapter extends LeagueTableBaseDataAdapter<LeagueTableLiveBaseDataAdapter.ViewHolder> {

	public LeagueTableLiveBaseDataAdapter(Context context,
										  DataLoading loading) {
		super(context, loading);
	}

	/**
	 * Kept in a field so that onPause unregisters the same instance that onResume registered.
	 */
	private BroadcastReceiver updateLiveMatchesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	};

	@Override
	public void onPause() {
		// Without this, update broadcasts would keep calling refreshData while the screen is
		// paused.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateLiveMatchesReceiver);

	}

	@Override
	public void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		// Either action alone triggers a full refresh.
		intentFilter.addAction("BROADCAST_ACTION_UPDATE");
		intentFilter.addAction("BROADCAST_ACTION_UPDATE_MINUTES");

		LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateLiveMatchesReceiver, intentFilter);

	}

	@Override
	public View makeView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.league_live_table_row_layout, null);
	}

	@Override
	protected LeagueTableLiveBaseDataAdapter.ViewHolder makeViewHolder(View v) {
		return new ViewHolder(v);
	}

	@Override
	protected void updateOtherData(ViewHolder holder, final ClassificationTableElement rowData) {
		loadTeamLogoFromClassificationtableElement(holder.leagueLiveTableItemTeamLogo, rowData);
		// The subscription check runs on each bind and is keyed on the row's team id.
		NotificationsManager.verifyTeamMatchIsSubscribed(getContext(), holder.leagueLiveTableItemTeamName, rowData.getTeamId());
		// Listeners are reassigned on every bind because holders are reused for other teams;
		// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
		// not an Activity.
		holder.leagueLiveTableItemTeamFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), TeamActivity.class);
				intent.putExtra("TEAM_EXTRA_ID", rowData.getTeamId());
				intent.putExtra("TEAM_EXTRA_NAME", rowData.getTeamName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		});
		// The listener is cleared when there is no live element, so a reused holder cannot open a
		// match that belongs to an earlier row.
		if (rowData.getLiveElement() != null) {
			holder.leagueLiveTableItemGameResult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MatchActivity.startActivity(getContext(), rowData.getLiveElement().getMatchId(), null);
				}
			});
		} else {
			holder.leagueLiveTableItemGameResult.setOnClickListener(null);
		}
	}

	@Override
	protected void updateRowHighlight(final LeagueTableLiveBaseDataAdapter.ViewHolder holder, final ClassificationTableElement rowData) {
		// A non-empty colour string goes to Color.parseColor, which throws
		// IllegalArgumentException for formats it does not recognise. Even-tagged views get the
		// colour with background alpha 127 of 255, so about half opaque, and odd-tagged views get
		// it fully opaque.
		if (rowData.getColor() != null && !rowData.getColor().isEmpty()) {
			Utils.applyTo(holder.highlightEven,  new GenericConsumer<View>() {
				@Override
				public void apply(View view) {
					view.setBackgroundColor(Color.parseColor(rowData.getColor()));
					view.getBackground().setAlpha(127);
				}
			});
			Utils.applyTo(holder.highlightOdd,  new GenericConsumer<View>() {
				@Override
				public void apply(View view) {
					view.setBackgroundColor(Color.parseColor(rowData.getColor()));
				}
			});
			// The int 0xFFFFFF has an alpha byte of 0, so the separator becomes fully transparent.
			holder.separator.setBackgroundColor(0xFFFFFF);
		} else {
			// Both highlight groups and the separator are reset here because a reused holder may
			// still carry a previous row's colour.
			Utils.applyTo(holder.highlightOdd,  new GenericConsumer<View>() {
				@Override
				public void apply(View view) {
					view.setBackgroundColor(Color.TRANSPARENT);
				}
			});
			Utils.applyTo(holder.highlightEven,  new GenericConsumer<View>() {
				@Override
				public void apply(View view) {
					view.setBackgroundColor(Color.TRANSPARENT);
				}
			});

			holder.separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.league_table_separator_color));
		}

		LiveElement liveElement = rowData.getLiveElement();
		if (liveElement != null) {
			//Show live values in italics
			holder.leagueLiveTableItemPoints.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			holder.leagueLiveTableItemGoalsAgainst.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			holder.leagueLiveTableItemGoalsScored.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			holder.leagueLiveTableItemMatchesPlayed.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

			// A gain and a loss each get their own text colour and become visible; a change of 0
			// hides the label.
			if (liveElement.getPositionChange() > 0) {
				holder.leagueLiveTableItemPositionChange.setVisibility(View.VISIBLE);
				holder.leagueLiveTableItemPositionChange.setTextColor(Color.parseColor("#70b62c"));

			} else if (liveElement.getPositionChange() < 0) {
				holder.leagueLiveTableItemPositionChange.setVisibility(View.VISIBLE);
				holder.leagueLiveTableItemPositionChange.setTextColor(Color.parseColor("#cd1417"));
			} else {
				holder.leagueLiveTableItemPositionChange.setVisibility(View.GONE);
			}

			// The badge appears only for a non-empty match id, and its background drawable comes
			// from getGameColor.
			if (liveElement.getMatchId() != null && !liveElement.getMatchId().isEmpty()) {
				holder.leagueLiveTableItemGameResult.setVisibility(View.VISIBLE);
				int color = getGameColor(rowData, liveElement);
				holder.leagueLiveTableItemGameResult.setBackgroundResource(color);
			} else {
				holder.leagueLiveTableItemGameResult.setVisibility(View.GONE);
			}
		} else {
			//Reset to normal
			holder.leagueLiveTableItemPoints.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.leagueLiveTableItemGoalsAgainst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.leagueLiveTableItemGoalsScored.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.leagueLiveTableItemMatchesPlayed.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

			holder.leagueLiveTableItemPositionChange.setVisibility(View.GONE);
			holder.leagueLiveTableItemGameResult.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateTextData(ViewHolder holder, ClassificationTableElement rowData) {
		//Update text data
		holder.leagueLiveTableItemPosition.setText(String.valueOf(rowData.getRank()));
		holder.leagueLiveTableItemGoalsAgainst.setText(String.valueOf(rowData.getGoalsAgainst()));
		holder.leagueLiveTableItemGoalsScored.setText(String.valueOf(rowData.getGoalsPro()));
		holder.leagueLiveTableItemMatchesPlayed.setText(String.valueOf(rowData.getMatchesTotal()));
		holder.leagueLiveTableItemPoints.setText(String.valueOf(rowData.getPoints()));
		holder.leagueLiveTableItemTeamName.setText(rowData.getTeamName());

		LiveElement liveElement = rowData.getLiveElement();
		if (liveElement != null) {
			String labelPositionChange;
			if (liveElement.getPositionChange() > 0) {
				labelPositionChange = "+" + liveElement.getPositionChange();
				holder.leagueLiveTableItemPositionChange.setVisibility(View.VISIBLE);
			} else if (liveElement.getPositionChange() < 0) {
				labelPositionChange = String.valueOf(liveElement.getPositionChange());
				holder.leagueLiveTableItemPositionChange.setVisibility(View.VISIBLE);
			} else {
				// Visibility is set here with the same rules as in updateRowHighlight, so the
				// label agrees whichever of the two runs last.
				holder.leagueLiveTableItemPositionChange.setVisibility(View.GONE);
				labelPositionChange = "0";
			}
			holder.leagueLiveTableItemPositionChange.setText(labelPositionChange);

			if (liveElement.getMatchId() != null && !liveElement.getMatchId().isEmpty()) {
				// Team A's score comes first, so scores of 2 and 1 show as "2 - 1".
				String gameResultText = liveElement.getTeamA().getFinalScore() + " - " + liveElement.getTeamB().getFinalScore();
				holder.leagueLiveTableItemGameResult.setText(gameResultText);
			}
		}
	}

	/**
	 * The score difference is computed from team A's side and negated when the row's team is not
	 * team A. Example: A 2, B 1 for a row whose team is B gives 1, negated to -1, so the loss
	 * drawable is returned. A null score counts as 0, so an unscored match is a draw, and team A's
	 * id must be non-null for the equals call.
	 */
	private int getGameColor(ClassificationTableElement rowData, LiveElement liveElement) {
		boolean isTeamA = liveElement.getTeamA().getTeamId().equals(rowData.getTeamId());

		Integer t1Score = (liveElement.getTeamA().getFinalScore() == null) ? 0 : liveElement.getTeamA().getFinalScore();
		Integer t2Score = (liveElement.getTeamB().getFinalScore() == null) ? 0 : liveElement.getTeamB().getFinalScore();

		int scoreDifference = t1Score - t2Score;

		if (!isTeamA) {
			scoreDifference = -scoreDifference;
		}

		if (scoreDifference > 0) {
			return R.drawable.live_table_result_highlight_win;
		} else if (scoreDifference < 0) {
			return R.drawable.live_table_result_highlight_loss;
		} else {
			return R.drawable.live_table_result_highlight_draw;
		}
	}

	/**
	 * Caches the row's views once per holder. The highlight lists collect every view tagged
	 * "highlight1" (odd) or "highlight2" (even), so any number of views can share the row colour.
	 */
	static class ViewHolder extends LeagueTableBaseDataAdapter.ViewHolder {
		final TextView leagueLiveTableItemPosition;
		final ImageView leagueLiveTableItemTeamLogo;
		final TextView leagueLiveTableItemTeamName;
		final TextView leagueLiveTableItemMatchesPlayed;
		final TextView leagueLiveTableItemGoalsScored;
		final TextView leagueLiveTableItemGoalsAgainst;
		final TextView leagueLiveTableItemPoints;
		final View leagueLiveTableItemTeamFrame;
		final TextView leagueLiveTableItemPositionChange;
		final TextView leagueLiveTableItemGameResult;
		final List<View> highlightOdd;
		final List<View> highlightEven;
		private final View separator;

		ViewHolder(View view) {
			super(view);
			leagueLiveTableItemPosition = view.findViewById(R.id.leagueLiveTableItemPosition);
			leagueLiveTableItemTeamLogo = view.findViewById(R.id.leagueLiveTableItemTeamLogo);
			leagueLiveTableItemTeamName = view.findViewById(R.id.leagueLiveTableItemTeamName);
			leagueLiveTableItemMatchesPlayed = view.findViewById(R.id.leagueLiveTableItemMatchesPlayed);
			leagueLiveTableItemGoalsScored = view.findViewById(R.id.leagueLiveTableItemGoalsScored);
			leagueLiveTableItemGoalsAgainst = view.findViewById(R.id.leagueLiveTableItemGoalsAgainst);
			leagueLiveTableItemPoints = view.findViewById(R.id.leagueLiveTableItemPoints);
			leagueLiveTableItemTeamFrame = view.findViewById(R.id.leagueLiveTableItemTeamFrame);
			leagueLiveTableItemPositionChange = view.findViewById(R.id.leagueLiveTableItemPositionChange);
			leagueLiveTableItemGameResult = view.findViewById(R.id.leagueLiveTableItemGameResult);
			// The cast requires the row layout's root to be a ViewGroup.
			highlightOdd = ViewsUtils.findViewWithTagRecursively((ViewGroup) view, "highlight1");
			highlightEven = ViewsUtils.findViewWithTagRecursively((ViewGroup) view, "highlight2");
			separator = view.findViewById(R.id.separator);
		}
	}
}
