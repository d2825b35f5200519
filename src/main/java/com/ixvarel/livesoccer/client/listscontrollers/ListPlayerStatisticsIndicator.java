/*
 * Binds one player's season statistic to a list row and makes the row open that player's details.
 * createLayout inflates the row layout only when no view is passed in. It fills the name, team,
 * count and a type icon, hands the 50x50 photo URL to the image loader, and sets a click listener
 * that starts PersonDetailsActivity with the person id and name. getType returns the view type
 * given at construction, and refreshViews asks the adapter supplied at construction to redraw.
 * Tags are not stored: getTag returns null and setTag ignores its argument.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.PlayerStatsType;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.ListIndicatorPhoto;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

public class ListPlayerStatisticsIndicator implements ListIndicator, ListIndicatorPhoto {

    /**
     * Source of every value shown in the row, and of the person id and name sent when the row is
     * clicked.
     */
    private PlayerSeasonStatsElement playerSeasonStatsElement;
    private BaseAdapter baseAdapter;
    /**
     * View type reported by getType; the two constructors without a typeView argument set it to 0.
     */
    private int typeView;
    /**
     * No constructor sets both adapter fields, so exactly one is non-null when the caller passed a
     * non-null adapter.
     */
    private BaseExpandableListAdapter baseExpandableListAdapter;

    public ListPlayerStatisticsIndicator(PlayerSeasonStatsElement playerSeasonStatsElement,
                                         BaseAdapter baseAdapter) {
        this.playerSeasonStatsElement = playerSeasonStatsElement;
        this.baseAdapter = baseAdapter;
        typeView = 0;
    }

    public ListPlayerStatisticsIndicator(PlayerSeasonStatsElement playerSeasonStatsElement,
                                         BaseExpandableListAdapter baseExpandableListAdapter) {
        this.playerSeasonStatsElement = playerSeasonStatsElement;
        this.baseExpandableListAdapter = baseExpandableListAdapter;
        typeView = 0;
    }

    public ListPlayerStatisticsIndicator(PlayerSeasonStatsElement playerSeasonStatsElement,
                                         int typeView,
                                         BaseAdapter baseAdapter) {
        this.playerSeasonStatsElement = playerSeasonStatsElement;
        this.baseAdapter = baseAdapter;
        this.typeView = typeView;
    }

    public ListPlayerStatisticsIndicator(PlayerSeasonStatsElement playerSeasonStatsElement,
                                         int typeView,
                                         BaseExpandableListAdapter baseExpandableListAdapter) {
        this.playerSeasonStatsElement = playerSeasonStatsElement;
        this.baseExpandableListAdapter = baseExpandableListAdapter;
        this.typeView = typeView;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public ViewGroup createLayout(final Context context, View existingView, int groupPosition, int childPosition) {
        // A null view means there is nothing to recycle, so the row layout is inflated. Otherwise
        // the passed view is refilled in place, which requires it to come from the same layout so
        // that every id below is found.
        if (existingView == null) {
            existingView = LayoutInflaterUtil.layoutInflater(context, R.layout.list_player_stats_indicator);
        }
        TextView txtTitle = (TextView) existingView.findViewById(R.id.tvListPlayerStatsName);
        txtTitle.setText(playerSeasonStatsElement.getPersonName());
        txtTitle = (TextView) existingView.findViewById(R.id.tvListPlayerStatsTeamName);
        txtTitle.setText(playerSeasonStatsElement.getTeamName());
        txtTitle = (TextView) existingView.findViewById(R.id.tvPlayerStatsTypeValue);
        txtTitle.setText(String.valueOf(playerSeasonStatsElement.getCount()));
        ImageView iv = (ImageView) existingView.findViewById(R.id.ivPlayerStatsIconType);
        iv.setImageResource(getResIconType(playerSeasonStatsElement.getType()));
        // The photo URL is built from the person id, the 50x50 size and the element's own image
        // URL, then passed with the target ImageView to LoadImagesThreadUtil.
        LoadImagesThreadUtil.loadImageLoader(PersonService.getPersonPhotoURL(playerSeasonStatsElement.getPersonId(),
                PersonPhotoSize.Photo50x50, playerSeasonStatsElement.getImageURL()),
                (ImageView) existingView.findViewById(R.id.ivListPlayerStats), -1);
        // A new listener replaces any listener left on a recycled view, so a click opens the
        // person held by this indicator and not a previous row's.
        existingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonDetailsActivity.class);
                intent.putExtra("PERSON_ID_EXTRA", playerSeasonStatsElement
                        .getPersonId());
                intent.putExtra("PERSON_NAME_EXTRA", playerSeasonStatsElement
                        .getPersonName());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given Context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return (ViewGroup) existingView;
    }

    /**
     * Maps goals, assists, yellow cards and red cards to their drawable; any other type yields -1.
     */
    private int getResIconType(PlayerStatsType type) {
        switch (type) {
            case GOALS:
                return R.drawable.goal_icon;
            case ASSISTS:
                return R.drawable.assists_icon;
            case YELLOW_CARDS:
                return R.drawable.yellow_card_icon;
            case RED_CARDS:
                return R.drawable.red_card_icon;
            default:
                break;
        }
        return -1;
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public int getType() {
        return typeView;
    }

    @Override
    public void refreshViews() {
        // Notifies the plain adapter if one was given, otherwise the expandable one; with neither
        // set, nothing happens.
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        } else {
            if (baseExpandableListAdapter != null) {
                baseExpandableListAdapter.notifyDataSetChanged();
            }
        }
    }

}
