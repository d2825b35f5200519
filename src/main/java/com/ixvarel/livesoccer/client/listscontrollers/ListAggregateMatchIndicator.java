/*
 * Draws a two-legged tie as one row. The team names come from the first leg, and each team's
 * aggregate is its goals from both legs, with home and away swapped in the second leg. When the
 * winner's name matches one of the two teams, that side is shown in bold with its qualify mark;
 * otherwise both sides are plain. updateMatch swaps in a new version of either leg by match id,
 * and getTag gives the first leg's id.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.AggregateMatch;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.MatchUtils;

public class ListAggregateMatchIndicator implements ListIndicator {

    private int typeView;

    /**
     * Holds both legs; the view reads it each time a row is drawn.
     */
    private AggregateMatch aggregateMatch;

    public ListAggregateMatchIndicator(AggregateMatch aggregateMatch, int typeView) {
        this.aggregateMatch = aggregateMatch;
        this.typeView = typeView;
    }

    @Override
    public ViewGroup createLayout(Context context, View convertView,
            int position, int index) {
        if (convertView == null) {
            convertView = LayoutInflaterUtil.layoutInflater(context,
                    R.layout.list_aggregate_match_indicator);
        }
        // When the aggregate or any team of either leg is missing, the view is returned as
        // inflated or recycled, without being filled.
        if (aggregateMatch != null && aggregateMatch.getMatch1().getTeamA() != null
                && aggregateMatch.getMatch2().getTeamA() != null
                && aggregateMatch.getMatch1().getTeamB() != null
                && aggregateMatch.getMatch2().getTeamB() != null
                && aggregateMatch.getMatch1() != null) {
            
            if (aggregateMatch.getMatch1().getTeamA() != null) {
                TextView tvListAggregateFirstTeamName = (TextView) convertView.findViewById(R.id.tvListAggregateFirstTeamName);
                tvListAggregateFirstTeamName.setText(aggregateMatch.getMatch1().getTeamA()
                        .getTeamName());
            }
            if (aggregateMatch.getMatch1().getTeamB() != null) {
                TextView tvListAggregateSecondTeamName = (TextView) convertView.findViewById(R.id.tvListAggregateSecondTeamName);
                tvListAggregateSecondTeamName.setText(aggregateMatch.getMatch1().getTeamB()
                        .getTeamName());
            }
            
            TextView tvListAggregateFirstTeamResult = (TextView) convertView.findViewById(R.id.tvListAggregateFirstTeamResult);
            // The code treats the second leg's team B as the first leg's team A. Example: a first
            // leg of 2-1 and a second leg of 0-3 give the first team 2 + 3 = 5 and the second team
            // 1 + 0 = 1.
            tvListAggregateFirstTeamResult.setText(""
                    + (MatchUtils.getTotalScoreTeamA(aggregateMatch.getMatch1()) + MatchUtils
                            .getTotalScoreTeamB(aggregateMatch.getMatch2())));
            
            TextView tvListAggregateSecondTeamResult = (TextView) convertView.findViewById(R.id.tvListAggregateSecondTeamResult);
            tvListAggregateSecondTeamResult.setText(""
                    + (MatchUtils.getTotalScoreTeamB(aggregateMatch.getMatch1()) + MatchUtils
                            .getTotalScoreTeamA(aggregateMatch.getMatch2())));
            
            // The winner's name is compared, ignoring case, with both team names; a match with
            // neither counts as undecided, so no side is marked.
            if (!aggregateMatch.getWinnerName().equalsIgnoreCase(
                    aggregateMatch.getMatch1().getTeamA().getTeamName())
                    && !aggregateMatch.getWinnerName().equalsIgnoreCase(
                            aggregateMatch.getMatch1().getTeamB().getTeamName())) {
                styleViewMatchesNotOver(convertView);
            } else {
                styleViewMatchesOver(convertView);
            }
        }
        
        return (ViewGroup) convertView;
    }

    /**
     * A match missing either team is ignored, and so is one whose id matches neither leg, ignoring
     * case. The row is not redrawn here, so the caller must refresh the list to show the new
     * score.
     */
    public void updateMatch(Match match) {
        if (match != null && match.getTeamA() != null && match.getTeamB() != null) {
            if (match.getMatchId().equalsIgnoreCase(aggregateMatch.getMatch1().getMatchId())) {
                aggregateMatch.setMatch1(match);
            } else if (match.getMatchId().equalsIgnoreCase(aggregateMatch.getMatch2().getMatchId())) {
                aggregateMatch.setMatch2(match);
            }
        }
    }

    /**
     * Reached only when the winner equals one of the two names, so the else branch means the
     * second team won. Both sides are set in every branch because recycled views may still carry
     * the previous row's marks and bold text.
     */
    private void styleViewMatchesOver(View convertView) {
        
        if (aggregateMatch.getWinnerName().equalsIgnoreCase(
                aggregateMatch.getMatch1().getTeamA().getTeamName())) {
            View flListAggregateFirstTeamQualify = convertView.findViewById(R.id.frameListAggregateFirstTeamQualify);
            flListAggregateFirstTeamQualify.setVisibility(View.VISIBLE);
            
            View frameListAggregateSecondTeamQualify = convertView.findViewById(R.id.frameListAggregateSecondTeamQualify);
            frameListAggregateSecondTeamQualify.setVisibility(View.INVISIBLE);
            
            TextView tvListAggregateFirstTeamName = (TextView) convertView
                    .findViewById(R.id.tvListAggregateFirstTeamName);
            tvListAggregateFirstTeamName.setTypeface(null, Typeface.BOLD);
            
            TextView tvListAggregateSecondTeamName = (TextView) convertView
                    .findViewById(R.id.tvListAggregateSecondTeamName);
            tvListAggregateSecondTeamName.setTypeface(null, Typeface.NORMAL);
            
            TextView tvListAggregateFirstTeamResult = (TextView) convertView
                    .findViewById(R.id.tvListAggregateFirstTeamResult);
            tvListAggregateFirstTeamResult.setTypeface(null, Typeface.BOLD);
            
            TextView tvListAggregateSecondTeamResult = (TextView) convertView
                    .findViewById(R.id.tvListAggregateSecondTeamResult);
            tvListAggregateSecondTeamResult.setTypeface(null, Typeface.NORMAL);
            
        } else {
            View frameListAggregateFirstTeamQualify = convertView.findViewById(R.id.frameListAggregateFirstTeamQualify);
            frameListAggregateFirstTeamQualify.setVisibility(View.INVISIBLE);
            View flListAggregateSecondTeamQualify = convertView.findViewById(R.id.frameListAggregateSecondTeamQualify);
            flListAggregateSecondTeamQualify.setVisibility(View.VISIBLE);
            
            TextView tvListAggregateFirstTeamName = (TextView) convertView
                    .findViewById(R.id.tvListAggregateFirstTeamName);
            tvListAggregateFirstTeamName.setTypeface(null, Typeface.NORMAL);
            TextView tvListAggregateSecondTeamName = (TextView) convertView
                    .findViewById(R.id.tvListAggregateSecondTeamName);
            tvListAggregateSecondTeamName.setTypeface(null, Typeface.BOLD);
            
            TextView tvListAggregateFirstTeamResult = (TextView) convertView
                    .findViewById(R.id.tvListAggregateFirstTeamResult);
            tvListAggregateFirstTeamResult.setTypeface(null, Typeface.NORMAL);
            TextView tvListAggregateSecondTeamResult = (TextView) convertView
                    .findViewById(R.id.tvListAggregateSecondTeamResult);
            tvListAggregateSecondTeamResult.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Hides both qualify marks and sets every text to normal, clearing any styling a recycled view
     * kept from another row.
     */
    private void styleViewMatchesNotOver(View convertView) {
        View frameListAggregateFirstTeamQualify = convertView.findViewById(R.id.frameListAggregateFirstTeamQualify);
        frameListAggregateFirstTeamQualify.setVisibility(View.INVISIBLE);
        
        View frameListAggregateSecondTeamQualify = convertView.findViewById(R.id.frameListAggregateSecondTeamQualify);
        frameListAggregateSecondTeamQualify.setVisibility(View.INVISIBLE);
        
        TextView tvListAggregateFirstTeamName = (TextView) convertView
                .findViewById(R.id.tvListAggregateFirstTeamName);
        tvListAggregateFirstTeamName.setTypeface(null, Typeface.NORMAL);
        TextView tvListAggregateSecondTeamName = (TextView) convertView
                .findViewById(R.id.tvListAggregateSecondTeamName);
        tvListAggregateSecondTeamName.setTypeface(null, Typeface.NORMAL);
        
        TextView tvListAggregateFirstTeamResult = (TextView) convertView
                .findViewById(R.id.tvListAggregateFirstTeamResult);
        tvListAggregateFirstTeamResult.setTypeface(null, Typeface.NORMAL);
        TextView tvListAggregateSecondTeamResult = (TextView) convertView
                .findViewById(R.id.tvListAggregateSecondTeamResult);
        tvListAggregateSecondTeamResult.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public void clearMemory() {
        // nothing to do here
    }

    @Override
    public int getType() {
        return typeView;
    }

    @Override
    public void setTag(String tag) {
        // nothing to do here
    }

    @Override
    public String getTag() {
        // The first leg's id identifies this row, and setTag has no effect.
        return aggregateMatch.getMatch1().getMatchId();
    }
}
