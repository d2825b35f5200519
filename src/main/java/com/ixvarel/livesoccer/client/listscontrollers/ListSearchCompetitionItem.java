/*
 * Shows a competition search result with its area flag, name and a favorite star, and opens the
 * competition when tapped. The star toggles membership in the stored favorites: removal is
 * immediate, while adding goes through FavoriteCompetitionsController with this item as the
 * callback. refreshView records a loading flag and makes the adapter redraw. While the flag is
 * set, createLayout shows a progress bar in place of the star and disables its frame. Opening
 * first fetches the competition season in an AsyncTask behind a progress dialog, then starts the
 * cup, mixed or league screen that matches the season's type.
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
import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.core.services.CompetitionService;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.ProgressController;
import com.ixvarel.livesoccer.client.utils.SearchUtils;

public class ListSearchCompetitionItem extends ListSearchItemIndicator implements
        CompetitionIndicatorInterface {

    private static final String TAG = ListSearchCompetitionItem.class.getSimpleName();

    /**
     * Set only through refreshView. createLayout uses it to swap the star for a progress bar and
     * to block clicks on the star frame.
     */
    private boolean isLoading = false;

    public ListSearchCompetitionItem(BaseAdapter baseAdapter, SearchValue searchValue,
            String searchText) {
        super(baseAdapter, searchValue, searchText);
    }

    @Override
    public ViewGroup createLayout(final Context context, View existingView,
            int groupPosition, final int childPosition) {
        if (existingView == null) {
            existingView = LayoutInflaterUtil.layoutInflater(context,
                    R.layout.list_competions_indicator);
        }
        // Without a search value or parent id the row is left untouched, so a recycled view keeps
        // its previous contents and listeners.
        if (getSearchValue() != null && getSearchValue().getParentId() != null) {
            ImageView imageView = (ImageView) existingView
                    .findViewById(R.id.ivListCompetitionsIndicatorFlag);
            // The parent id selects the area flag, and the value id is passed as the second
            // argument of the same lookup.
            imageView.setImageBitmap(FlagsImageEditor.getFlagByAreaId(context,
                    String.valueOf(getSearchValue().getParentId()),
                    String.valueOf(getSearchValue().getValueId())));
            TextView txtCompetitionName = (TextView) existingView
                    .findViewById(R.id.tvListCompetitionsIndicatorName);
            txtCompetitionName.setText(getSearchValue().getDescription());
            // While loading, only the progress bar is visible; otherwise the star is visible and
            // the progress bar is hidden, so the two never show together.
            if (isLoading == true) {
                existingView.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setVisibility(
                        View.GONE);
                existingView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            } else {
                existingView.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setVisibility(
                        View.VISIBLE);
                existingView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
                ImageView ivFavoriteIndicator = (ImageView) existingView
                        .findViewById(R.id.ivListCompetitionsIndicatorFavorite);
                // The star's selected state is read from the stored favorites on every bind rather
                // than kept in this item.
                ivFavoriteIndicator.setSelected(FavoriteCompetitionsController.isFavorite(context,
                        String.valueOf(getSearchValue().getValueId())));
            }

            // Clicks on the star frame are accepted only while no load is flagged, so a second add
            // cannot start from this row during one.
            if (isLoading == false) {
                existingView.findViewById(R.id.frameListCompetitionsIndicatorFavorite)
                        .setClickable(true);
                existingView.findViewById(R.id.frameListCompetitionsIndicatorFavorite)
                        .setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Removal deselects the star directly through the clicked
                                        // view. The add branch sets no star state itself, so the
                                        // star is refreshed when the row is next bound.
                                        if (FavoriteCompetitionsController.isFavorite(context,
                                                String.valueOf(getSearchValue().getValueId())) == true) {
                                            FavoriteCompetitionsController.removeFavoriteCompetition(
                                                    context,
                                                    String.valueOf(getSearchValue().getValueId()));
                                            v.findViewById(R.id.ivListCompetitionsIndicatorFavorite)
                                                    .setSelected(false);
                                        } else {
                                            FavoriteCompetitionsController
                                                    .addFavoriteCompetitionFromSearch(context,
                                                            getSearchValue(),
                                                            ListSearchCompetitionItem.this);
                                        }
                                    }
                                });
            } else {
                existingView.findViewById(R.id.frameListCompetitionsIndicatorFavorite)
                        .setClickable(false);
            }
            // The competition is opened by tapping the clickable area. The star frame has its own
            // listener, so toggling a favorite does not open the competition.
            existingView.findViewById(R.id.layoutClickableArea).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            SearchUtils.postSearchHit(getSearchText(), getSearchValue().getId());
                            openCompetition(context, String.valueOf(getSearchValue().getValueId()));
                        }
                    });
        }
        return (ViewGroup) existingView;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it. The
     * progress dialog is therefore shown before the fetch and stopped after it, even when the
     * fetch failed.
     */
    private void openCompetition(final Context context, final String competitionId) {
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
                } catch (Exception ex) {
                    // A failed fetch is only logged. competitionSeason stays null, so
                    // onPostExecute shows the failure toast.
                    Log.e(TAG, ex.getMessage(), ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                ProgressController.stopDialog();
                if (competitionSeason != null) {
                    // A friendly season opens nothing and shows no message.
                    if (!competitionSeason.getType().equals(CompetitionSeasonType.FRIENDLY)) {
                        Class<?> cls = null;
                        // CUP, MIXED_LEAGUE_CUP and LEAGUE each have an activity; any other type
                        // leaves cls null and nothing opens.
                        switch (competitionSeason.getType()) {
                            case CUP:
                                cls = CupActivity.class;
                                break;
                            case MIXED_LEAGUE_CUP:
                                cls = MixLeagueCupActivity.class;
                                break;
                            case LEAGUE:
                                cls = LeagueCompActivity.class;
                                break;
                            default:
                                break;
                        }
                        if (cls != null) {
                            Intent intent = new Intent(context, cls);
                            // The fetched season is passed whole under EXTRA_COMPETITION_OBJ, and
                            // the new-task flag lets a non-Activity context start the screen.
                            intent.putExtra("EXTRA_COMPETITION_OBJ", competitionSeason);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.search_failed_message, Toast.LENGTH_LONG)
                    .show();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    @Override
    public void refreshView(boolean isLoading) {
        // The flag is stored before notifying, so the rebind triggered by notifyDataSetChanged
        // already sees it. Any exception thrown while notifying is discarded, and the flag stays
        // set.
        this.isLoading = isLoading;
        try {
            if (getBaseAdapter() != null) {
                getBaseAdapter().notifyDataSetChanged();
            }
        } catch (Exception ex) {

        }
    }
}
