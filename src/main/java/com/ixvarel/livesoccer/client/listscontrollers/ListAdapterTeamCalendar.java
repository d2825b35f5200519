/*
 * Builds the rows of a team's calendar as one flat list of indicators: a competition header
 * whenever the competition changes, a date row before each dated match, then the match row itself.
 * The list view reads these rows through the BaseAdapter methods, and each indicator's own type
 * serves as its view type. setListMatches also records every match row in a map the caller
 * supplies, keyed by match id, and returns the index of the current match. One live bar at a time
 * is inserted or removed through BarLiveListsController, and the adapter keeps the bar it last
 * added so that it can take it out again.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.entities.TeamCalendarContent;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListAdapterTeamCalendar extends BaseAdapter implements
        BaseAdapterMatchChildsBarLiveFixed {

    /**
     * Passed to each indicator's createLayout, and kept for the adapter's whole life.
     */
    private Context context;
    /**
     * Rows in display order; getCount, getItem and getItemViewType all read from this list.
     */
    private List<ListIndicator> listIndicatores;
    /**
     * The bar that BarLiveListsController last added, or null when none is held; addBarLive sets
     * it and removeBarLive clears it.
     */
    private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;

    /**
     * Row types given to the indicators; FIXTURE to OTHER reuse the MatchIndicatorType values.
     * ListView requires every getItemViewType value to lie between 0 and COUNT minus 1, so every
     * type must stay below 8.
     */
    public enum ListTeamCalendarTypes {
        FIXTURE(MatchIndicatorType.FIXTURE.getType()), PLAYING(
                MatchIndicatorType.PLAYING.getType()), PLAYED(
                MatchIndicatorType.PLAYED.getType()), OTHER(
                MatchIndicatorType.OTHER.getType()), BAR_LIVE(4), DATE_SEPARATOR(
                5), DATA_NOT_AVAILABLE(6), COMPETITION_SEPARATOR(7), COUNT(8);

        private int type;

        private ListTeamCalendarTypes(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Enum constants are shared across the app, so a call here changes the value getType
         * returns everywhere, including the view type count taken from COUNT.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    public ListAdapterTeamCalendar(Context context) {
        super();
        this.context = context;
        this.listIndicatores = new ArrayList<ListIndicator>();
    }

    /**
     * With null content the rows stay as they were and 0 is returned. Otherwise the rows are
     * rebuilt, but the caller's map is only added to, never cleared. Example: matches A and B are
     * both in competition X and both dated, and B is current; the rows are header X (0), date A
     * (1), match A (2), date B (3), match B (4), and the method returns 4.
     */
    public int setListMatches(TeamCalendarContent teamCalendarContent,
            Map<String, ListMatchIndicatorBarLiveFixed> mapMatchFixedRefreshViews) {
        int position = 0;
        if (teamCalendarContent != null) {
            listIndicatores.clear();
            String teamCompetitionId = null;
            for (Match match : teamCalendarContent.getMatches()) {
                // The competition id stays null until a header has been added, so a first match
                // whose competition cannot be found is skipped and the next match is tried again
                // as the first.
                if (teamCompetitionId == null) {
                    if (match.getCompetitionId() != null) {
                        CompetitionSeason competitionSeason = teamCalendarContent
                                .getCompetitionByCompId(match
                                        .getCompetitionId());
                        if (competitionSeason != null) {
                            listIndicatores.add(new ListCompetitionIndicator(
                                    this,
                                    competitionSeason,
                                    ListTeamCalendarTypes.COMPETITION_SEPARATOR
                                            .getType()));
                            // CHECK THIS: Getting match.getCompetitionId() or
                            // competitionSeason.getCompetitionId()
                            teamCompetitionId = match.getCompetitionId();
                        }
                    }
                } else {
                    if (match.getCompetitionId() != null) {
                        // A header is added only when the id differs, ignoring case, from the last
                        // header's id, so competitions X, Y, X in that order give three headers.
                        if (!teamCompetitionId.equalsIgnoreCase(match
                                .getCompetitionId())) {
                            CompetitionSeason competitionSeason = teamCalendarContent
                                    .getCompetitionByCompId(match
                                            .getCompetitionId());
                            if (competitionSeason != null) {
                                listIndicatores
                                        .add(new ListCompetitionIndicator(
                                                this,
                                                competitionSeason,
                                                ListTeamCalendarTypes.COMPETITION_SEPARATOR
                                                        .getType()));
                                // CHECK THIS: Getting match.getCompetitionId()
                                // or competitionSeason.getCompetitionId()
                                teamCompetitionId = match.getCompetitionId();
                            }
                        }
                    }
                }
                
                // A date row is added before every dated match, not only when the day changes.
                if (match.getDate() != null) {
                    listIndicatores.add(new ListMatchDateSeparator(match
                            .getDate(),
                            ListTeamCalendarTypes.DATE_SEPARATOR.getType()));
                }
                CompetitionSeason competitionSeason = teamCalendarContent
                        .getCompetitionByCompId(match.getCompetitionId());
                ListMatchIndicatorBarLiveFixed matchFixed = new ListMatchIndicatorBarLiveFixed(
                        competitionSeason, match, this,
                        ListTeamCalendarTypes.BAR_LIVE.getType());
                mapMatchFixedRefreshViews.put(match.getMatchId(), matchFixed);
                listIndicatores
                        .add(matchFixed);
                // size() - 1 is the index of the match row just added; if more than one row
                // matches, the last one wins.
                if (match.getMatchId() != null &&
                        teamCalendarContent.getCurrentMatchId() != null &&
                        teamCalendarContent.getCurrentMatchId().equals(match.getMatchId())) {
                    position = listIndicatores.size() - 1;
                }
            }
            
            // Every match adds at least its own row, so the list is empty here only when there
            // were no matches.
            if (listIndicatores.isEmpty()) {
                ListNoDataIndicator noDataIndicator = new ListNoDataIndicator(
                        NoDataAvailableType.NO_MATCHES,
                        R.string.no_matches_available,
                        ListTeamCalendarTypes.DATA_NOT_AVAILABLE.getType());
                listIndicatores.add(noDataIndicator);
            }
        }
        
        return position;
    }

    @Override
    public int getCount() {
        return listIndicatores.size();
    }

    @Override
    public ListIndicator getItem(int position) {
        return listIndicatores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ListIndicator item = getItem(position);
        // The fixed -1 goes to createLayout's position parameter, and the list position goes to
        // its index parameter.
        return item.createLayout(context, convertView, -1, position);
    }

    @Override
    public int getItemViewType(int position) {
        ListIndicator item = getItem(position);
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return ListTeamCalendarTypes.COUNT.getType();
    }

    @Override
    public void refreshView() {
        notifyDataSetChanged();
    }

    @Override
    public void addBarLive(ListBarLiveOrVideoIndicator barVideo, int position,
            int typeBarLive) {
        // When the controller accepts the new bar, it is remembered and the list redraws; when it
        // refuses, any bar still held is removed.
        if (BarLiveListsController.addBarLive(barVideo,
                typeBarLive, listIndicatores,
                listBarLiveOrVideoIndicator, listIndicatores)) {
            listBarLiveOrVideoIndicator = barVideo;
            notifyDataSetChanged();
        } else if (listBarLiveOrVideoIndicator != null) {
            removeBarLive(listBarLiveOrVideoIndicator, position, typeBarLive);
        }
    }

    @Override
    public void removeBarLive(ListBarLiveOrVideoIndicator barVideo,
            int position, int typeBarLive) {
        // The held bar is forgotten even when the controller removes nothing, so a later
        // addBarLive will not retry the removal.
        if (BarLiveListsController.removeBarLive(barVideo, listIndicatores)) {
            notifyDataSetChanged();
        }
        listBarLiveOrVideoIndicator = null;
        
    }
}
