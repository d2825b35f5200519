/*
 * Renders a league classification table. The constructor wraps each table element in a
 * TableRowIndicator, and createLayout fits the TableLayout's rows to that list, reusing existing
 * TableRow views where it can and adding or removing rows for the difference. Each wrapper fills
 * its row with the logo, rank arrow, team name, match and goal counts and points, and makes the
 * team area open TeamActivity for that team. A null element list yields no rows, in which case
 * createLayout leaves the table's current rows untouched.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.ListIndicatorPhoto;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;

import java.util.ArrayList;
import java.util.List;

public class TableLayoutIndicator implements ListIndicator {

    /**
     * One wrapper per classification element, in the given order; row i of the table shows element
     * i.
     */
    private List<TableRowIndicator> listRows = new ArrayList<>();
    /**
     * Returned unchanged by getType.
     */
    private int typeView;

    public TableLayoutIndicator(List<ClassificationTableElement> classificationTableElements, int type) {
        this.typeView = type;
        if (classificationTableElements != null) {
            for (ClassificationTableElement tblElement : classificationTableElements) {
                TableRowIndicator tblRowInd = new TableRowIndicator(tblElement);
                listRows.add(tblRowInd);
            }
        }
    }

    @Override
    public ViewGroup createLayout(Context context, View view, int c, int d) {
        // A null view means there is nothing to reuse, so the table layout is inflated fresh; a
        // view that is passed in is refilled in place.
        if (view == null) {
            view = LayoutInflaterUtil.layoutInflater(context, R.layout.league_table_layout);
        }
        // If inflation yields nothing, the caller gets null instead of a layout.
        if (view == null) {
            return null;
        }
        // Children of this TableLayout are cast to TableRow below, so it must hold only TableRow
        // children.
        TableLayout listViewLiveMatch = view.findViewById(R.id.leagueOfficialTableContent);
        if (listRows != null && !listRows.isEmpty()) {
            int rowId = 0;
            // check if list view has the same number of match as the new data
            if (listViewLiveMatch.getChildCount() == listRows.size()) {
                // the views have the same amount of matches
                for (TableRowIndicator tblRowInd : listRows) {
                    TableRow reuseView = (TableRow) listViewLiveMatch.getChildAt(rowId);
                    tblRowInd.createLayout(context, reuseView);
                    rowId++;
                }
            } else if (listViewLiveMatch.getChildCount() > listRows.size()) {
                // the view has more categories than the new set, 
                // some views can be reused and the last ones needs to be discarded
                for (TableRowIndicator tblRowInd : listRows) {
                    TableRow reuseView = (TableRow) listViewLiveMatch.getChildAt(rowId);
                    tblRowInd.createLayout(context, reuseView);
                    rowId++;
                }
                // Trims from the end, so the first listRows.size() rows, just refilled, stay; e.g.
                // 20 children and 18 rows removes the last two.
                while (listViewLiveMatch.getChildCount() != listRows.size()) {
                    // delete the difference
                    listViewLiveMatch.removeViewAt(listViewLiveMatch.getChildCount() - 1);
                }

            } else if (listViewLiveMatch.getChildCount() < listRows.size()) {
                // the view has less categories than the new set, all views can be reused 
                // and we need to create new view for the difference
                int nbrViewNeeded = listRows.size() - listViewLiveMatch.getChildCount();
                // The new rows are inserted at the top, which pushes the old views down to the
                // end. E.g. 2 children and 5 rows: rows 0 to 2 get new views inserted at index 0,
                // 1 and 2, moving the old views to 3 and 4, which rows 3 and 4 then refill.
                for (TableRowIndicator tblRowInd : listRows) {
                    if (nbrViewNeeded != 0) {
                        TableRow rv = (TableRow) tblRowInd.createLayout(context, null);
                        listViewLiveMatch.addView(rv, rowId);
                        nbrViewNeeded--;
                    } else {
                        TableRow reuseView = (TableRow) listViewLiveMatch.getChildAt(rowId);
                        tblRowInd.createLayout(context, reuseView);
                    }
                    rowId++;

                }
            }
        }
        return (ViewGroup) view;
    }

    /**
     * Binds one ClassificationTableElement to one TableRow; it keeps no view reference, so the
     * same wrapper can fill either a new or a reused row.
     */
    private class TableRowIndicator implements ListIndicatorPhoto {
        private ClassificationTableElement classificationTableElement;

        TableRowIndicator(ClassificationTableElement classTabElement) {
            classificationTableElement = classTabElement;
        }

        public ClassificationTableElement getClassificationTableElement() {
            return classificationTableElement;
        }

        public void setClassificationTableElement(ClassificationTableElement classTabElem) {
            classificationTableElement = classTabElem;
        }

        @Override
        public void refreshViews() {
        }

        public TableRow createLayout(Context context, TableRow view) {
            // A null row is inflated from league_table_row; a reused row keeps its old views,
            // whose values are all overwritten below, and its logo view is set to GONE first.
            if (view == null) {
                view = (TableRow) LayoutInflaterUtil.layoutInflater(context, R.layout.league_table_row);
            } else {
                view.findViewById(R.id.ivLeagueTableRowTeamLogo).setVisibility(View.GONE);
            }
            ImageView logo = view.findViewById(R.id.ivLeagueTableRowTeamLogo);
            // TeamService is asked for a 30x30 photo URL from the team id, the element's image URL
            // and its team logo.
            String URL = TeamService.getTeamPhotoURL(classificationTableElement.getTeamId(),
                    TeamPhotoSize.Photo30x30, classificationTableElement.getImageURL(), classificationTableElement.getTeamLogo());
            LoadImagesThreadUtil.loadImageLoader(URL, logo, -1);
            TextView current = view.findViewById(R.id.tvLeagueTableRowPosition);
            current.setText(String.valueOf(classificationTableElement.getRank()));
            // show an up/down arrow only when the rank changed since the last round
            if (classificationTableElement.getLastRank() != null && classificationTableElement.getRank() != null
                    && !classificationTableElement.getLastRank().equals(classificationTableElement.getRank())) {
                // A smaller rank number is a better place, so rank 3 after a last rank of 5 shows
                // the up arrow and rank 5 after 3 the down arrow; ranks are boxed, so equals above
                // compares their values.
                if (classificationTableElement.getRank() < classificationTableElement.getLastRank()) {
                    ImageView positionIcon = view.findViewById(R.id.ivLeagueTableRowArrowUpDown);
                    positionIcon.setImageResource(R.drawable.arrow_team_up);
                } else {
                    ImageView positionIcon = view.findViewById(R.id.ivLeagueTableRowArrowUpDown);
                    positionIcon.setImageResource(R.drawable.arrow_team_down);
                }
            } else {
                ImageView positionIcon = view.findViewById(R.id.ivLeagueTableRowArrowUpDown);
                // Equal or missing ranks clear the icon, so a reused row keeps no arrow from an
                // earlier bind.
                positionIcon.setImageDrawable(null);
            }
            current = view.findViewById(R.id.tvLeagueTableRowTeamName);
            current.setText(classificationTableElement.getTeamName());

            // Called after the name text is set, with that same name view and the team id.
            NotificationsManager.verifyTeamMatchIsSubscribed(context, ((TextView) view.findViewById(R.id.tvLeagueTableRowTeamName)), classificationTableElement.getTeamId());

            current = view.findViewById(R.id.tvLeagueTableRowMatchesPlayed);
            current.setText(String.valueOf(classificationTableElement.getMatchesTotal()));
            current = view.findViewById(R.id.tvLeagueTableRowWins);
            current.setText(String.valueOf(classificationTableElement.getMatchesWon()));
            current = view.findViewById(R.id.tvLeagueTableRowDraws);
            current.setText(String.valueOf(classificationTableElement.getMatchesDraw()));
            current = view.findViewById(R.id.tvLeagueTableRowLoses);
            current.setText(String.valueOf(classificationTableElement.getMatchesLost()));
            current = view.findViewById(R.id.tvLeagueTableRowScored);
            current.setText(String.valueOf(classificationTableElement.getGoalsPro()));
            current = view.findViewById(R.id.tvLeagueTableRowAgainst);
            current.setText(String.valueOf(classificationTableElement.getGoalsAgainst()));
            current = view.findViewById(R.id.tvLeagueTableRowPoints);
            current.setText(String.valueOf(classificationTableElement.getPoints()));

            // The listener reads classificationTableElement when tapped, not when bound, so
            // replacing it through setClassificationTableElement changes which team opens. Android
            // requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
            view.findViewById(R.id.frameLeagueTableTeam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent teamAct = new Intent(context, TeamActivity.class);
                    // TeamActivity receives the team id and name under these extra keys.
                    teamAct.putExtra("TEAM_EXTRA_ID", classificationTableElement.getTeamId());
                    teamAct.putExtra("TEAM_EXTRA_NAME", classificationTableElement.getTeamName());
                    teamAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(teamAct);
                }
            });
            return view;
        }

        public void clearMemory() {
        }
    }

    @Override
    public int getType() {
        return typeView;
    }

    /**
     * Forwards clearMemory to every row wrapper.
     */
    @Override
    public void clearMemory() {
        if (listRows != null) {
            for (TableRowIndicator row : listRows) {
                row.clearMemory();
            }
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
