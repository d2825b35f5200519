/*
 * Shows a league season as an expandable list with one group per matchday, or one group per
 * calendar page when the season has no current gameweek. The constructor builds every group up
 * front and colours it by whether it lies before, at or after the current one. Children are
 * fetched lazily: expanding a group with no matchday composition starts an AsyncTask that loads
 * the matches through SeasonService and any videos through VideosService. The result is then
 * filled into the group on the UI thread. Live-bar or video rows are tracked per position and
 * inserted or removed through BarLiveListsController.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.common.model.data.CalendarPageInfo;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.compact.MatchdayComposition;
import com.ixvarel.livesoccer.client.core.services.SeasonService;
import com.ixvarel.livesoccer.client.core.services.VideosService;
import com.ixvarel.livesoccer.client.enums.CalendarCurrentType;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableAdapterLeagueCalendar extends BaseExpandableListAdapter
        implements BaseAdapterMatchChildsBarLiveFixed {
    private static final String TAG = ExpandableAdapterLeagueCalendar.class
            .getSimpleName();
    /**
     * Held strongly and passed directly to the layouts and the progress dialog. It is only dropped
     * by clearMemory(true).
     */
    private Context context;
    private List<ExpandableLeagueCalendarGroupIndicator> listParents;
    private ExpandableListView expandableListView;
    /**
     * Position of the group most recently expanded. It is -1 until the first expansion, and
     * collapsing a group does not reset it.
     */
    private int groupPositionOpen;
    private CompetitionSeason competitionSeason;
    /**
     * Inserted live-bar or video rows, keyed by a WrapperPosition built from the group and child
     * positions passed to addBarLive and removeBarLive.
     */
    private HashMap<WrapperPosition, ListBarLiveOrVideoIndicator> listBarLiveOrVideoIndicator = new HashMap<>();
    /**
     * True when groups are calendar pages rather than matchdays. It decides which SeasonService
     * argument carries the number when a group is loaded.
     */
    private boolean calendarPage;

    public ExpandableAdapterLeagueCalendar(Context context,
                                           CompetitionSeason competitionSeason,
                                           ExpandableListView expandableListView,

                                           Map<String, ListMatchIndicatorBarLiveFixed> cacheMatchesIds) {
        super();
        this.context = context;
        this.competitionSeason = competitionSeason;
        this.expandableListView = expandableListView;
        this.groupPositionOpen = -1;
        listParents = new ArrayList<ExpandableLeagueCalendarGroupIndicator>();
        // Matchday mode: groups 1 to getTotalGameweeks, each labelled with the localised matchday
        // text followed by its number.
        if (competitionSeason.getWeeksInfo().getCurrentGameweek() != null) {
            calendarPage = false;
            CalendarCurrentType calendarCurrentType = CalendarCurrentType.PLAYED;
            for (int i = 1; i <= competitionSeason.getWeeksInfo()
                    .getTotalGameweeks(); i++) {
                if (competitionSeason.getWeeksInfo().getCurrentGameweek() == i) {
                    calendarCurrentType = CalendarCurrentType.CURRENT_PLAYING;

                } else if (calendarCurrentType == CalendarCurrentType.CURRENT_PLAYING) {
                    calendarCurrentType = CalendarCurrentType.FIXTURE;
                }
                ExpandableLeagueCalendarGroupIndicator expandableCalendarGroupIndicator = new ExpandableLeagueCalendarGroupIndicator(
                        context.getResources().getString(
                                R.string.league_calendar_matchday)
                                + " " + i, i, this, cacheMatchesIds);
                // The matchday number i is compared directly with the current gameweek. With
                // current gameweek 5, matchday 3 gets the past-event text and separator colours, 5
                // gets the current text and background, and 7 gets -1 for text and background with
                // the current-background separator.
                expandableCalendarGroupIndicator.setResTextColor(calculateTextColor(competitionSeason, i,
                        competitionSeason.getWeeksInfo().getCurrentGameweek()));
                expandableCalendarGroupIndicator.setResBackgroundColor(calculateBackground(competitionSeason, i,
                        competitionSeason.getWeeksInfo().getCurrentGameweek()));

                expandableCalendarGroupIndicator.setResSeparatorLineColor(calculateSeparatorColor(competitionSeason, i,
                        competitionSeason.getWeeksInfo().getCurrentGameweek()));
                expandableCalendarGroupIndicator.setSelectorTint(calculateSelectorTint(competitionSeason, i,
                        competitionSeason.getWeeksInfo().getCurrentGameweek()));
                listParents.add(expandableCalendarGroupIndicator);
            }
        } else {
            // Page mode. With no calendar pages, no groups are created and the list stays empty.
            if (competitionSeason.getWeeksInfo().getCalendarPages() != null) {
                calendarPage = true;
                // Each page label is its start and end date as day/month/year joined by " - ". The
                // page times are treated as epoch milliseconds in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                CalendarCurrentType calendarCurrentType = CalendarCurrentType.PLAYED;
                for (int i = 0; i < competitionSeason.getWeeksInfo()
                        .getCalendarPages().size(); i++) {
                    if (competitionSeason.getWeeksInfo().getActualPage() == i) {
                        calendarCurrentType = CalendarCurrentType.CURRENT_PLAYING;

                    } else if (calendarCurrentType == CalendarCurrentType.CURRENT_PLAYING) {
                        calendarCurrentType = CalendarCurrentType.FIXTURE;
                    }
                    CalendarPageInfo calendarPageInfo = competitionSeason
                            .getWeeksInfo().getCalendarPages().get(i);
                    String pageInfo = sdf
                            .format(new Date(calendarPageInfo.getStartDate()))
                            + " - "
                            + sdf.format(new Date(calendarPageInfo.getEndDate()));
                    // The group number is the page index plus one, and that number is later sent
                    // to SeasonService as the page. Colours compare the zero-based index with
                    // getActualPage() - 1, so with actual page 3 the page at index 2 (number 3) is
                    // styled as current.
                    ExpandableLeagueCalendarGroupIndicator expandableCalendarGroupIndicator = new ExpandableLeagueCalendarGroupIndicator(
                            pageInfo, i + 1, this, cacheMatchesIds);
                    expandableCalendarGroupIndicator
                            .setResTextColor(calculateTextColor(
                                    competitionSeason, i, competitionSeason
                                            .getWeeksInfo().getActualPage() - 1));
                    expandableCalendarGroupIndicator
                            .setResBackgroundColor(calculateBackground(
                                    competitionSeason, i, competitionSeason
                                            .getWeeksInfo().getActualPage() - 1));

                    expandableCalendarGroupIndicator
                            .setResSeparatorLineColor(calculateSeparatorColor(
                                    competitionSeason, i, competitionSeason
                                            .getWeeksInfo().getActualPage() - 1));
                    expandableCalendarGroupIndicator
                            .setSelectorTint(calculateSelectorTint(
                                    competitionSeason, i, competitionSeason
                                            .getWeeksInfo().getActualPage() - 1));
                    listParents.add(expandableCalendarGroupIndicator);
                }

            }
        }
    }

    /**
     * Yields -1 only for the current group and null for every other group. The season argument is
     * not used here or by the other colour helpers.
     */
    private Integer calculateSelectorTint(CompetitionSeason competitionSeason,
                                          int posCheck, int posCompare) {
        if (posCheck == posCompare) {
            return -1;
        } else {
            return null;
        }

    }

    /**
     * Releases every child indicator, empties each child list and then drops all groups, so the
     * list shows nothing afterwards. The refresh tells the view about the empty state.
     */
    public void clearMemory(final boolean clearContext) {
        if (listParents != null) {
            for (ExpandableLeagueCalendarGroupIndicator expandableLeagueCalendarGroupIndicator : listParents) {
                if (expandableLeagueCalendarGroupIndicator.getChildsList() != null) {
                    for (ListIndicator listIndicator : expandableLeagueCalendarGroupIndicator
                            .getChildsList()) {
                        listIndicator.clearMemory();
                    }
                    expandableLeagueCalendarGroupIndicator.getChildsList()
                            .clear();
                }
            }
            listParents.clear();
            notifyDataSetChanged();
        }
        if (clearContext) {
            context = null;
        }
    }

    public ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    public void setExpandableListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    public int getGroupPositionOpen() {
        return groupPositionOpen;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        this.getGroup(groupPosition).expandedGroup(false);
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Only a group that has never received a composition triggers a load. A failed or empty
        // load leaves it null, so expanding that group again retries.
        if (getGroup(groupPosition).getMatchdayComposition() == null) {
            loadMatchday("" + getGroup(groupPosition).getMatchdayNum(),
                    getGroup(groupPosition), groupPosition);
        }
        this.groupPositionOpen = groupPosition;
        this.getGroup(groupPosition).expandedGroup(true);
        // The refresh runs straight away, before the asynchronous load finishes. onPostExecute
        // refreshes again once the children are filled in.
        notifyDataSetChanged();
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {

        return getChild(groupPosition, childPosition).getType();
    }

    @Override
    public int getChildTypeCount() {
        return ExpandableLeagueCalendarType.COUNT.getType();
    }

    private int calculateBackground(CompetitionSeason competitionSeason,
                                    int posCheck, int posCompare) {
        if (posCheck == posCompare) {
            return R.color.league_calendar_title_background_color_current;
        } else {
            return -1;
        }
    }

    private int calculateTextColor(CompetitionSeason competitionSeason,
                                   int posCheck, int posCompare) {
        if (posCheck == posCompare) {
            return R.color.league_calendar_title_text_color_current;
        } else if (posCheck < posCompare) {
            return R.color.league_calendar_title_text_color_past_event;
        } else {
            return -1;
        }
    }

    private int calculateSeparatorColor(CompetitionSeason competitionSeason,
                                        int posCheck, int posCompare) {
        if (posCheck < posCompare) {
            return R.color.league_calendar_title_text_color_past_event;
        } else {
            return R.color.league_calendar_title_background_color_current;
        }
    }

    /**
     * Runs the fetch for one group off the UI thread. The progress dialog is shown before the
     * fetch and dismissed after the group is updated on the UI thread.
     */
    private void loadMatchday(final String matchday,
                              final ExpandableLeagueCalendarGroupIndicator expandableLeagueCalendarGroupIndicator,
                              final int groupPostion) {
        try {


            new AsyncTask<Void, Void, Void>() {
                MatchdayComposition matchdayComposition;

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        CompetitionSeason seasonCalendar = null;
                        // The number goes in the matchday slot or the page slot depending on the
                        // mode, and "-1" fills the unused slot. For example, matchday 12 calls
                        // (season, "12", "-1"), while page 3 calls (season, "-1", "3").
                        if (!calendarPage) {
                            seasonCalendar = SeasonService.getSeasonCalendar(
                                    competitionSeason.getSeasonId(), matchday,
                                    "-1");
                        } else {
                            seasonCalendar = SeasonService.getSeasonCalendar(
                                    competitionSeason.getSeasonId(), "-1",
                                    matchday);
                        }
                        if (seasonCalendar != null) {
                            // The string is parsed back to the int it was built from, so the
                            // composition knows its number and whether it came from a calendar
                            // page.
                            matchdayComposition = new MatchdayComposition(
                                    seasonCalendar.getMatches(),
                                    Integer.parseInt(matchday), calendarPage);
                            if (matchdayComposition.getListMatches() != null) {
                                for (Match match : matchdayComposition
                                        .getListMatches()) {

                                    // Videos are requested match by match, and only when both the
                                    // season and the match report video coverage. This costs one
                                    // extra service call per covered match.
                                    if (competitionSeason.hasVideos() && match.hasVideosCoverage()) {
                                        List liveSoccerVideos = VideosService.getListMatchVideos(match.getMatchId());
                                        if (liveSoccerVideos != null) {
                                            match.setVideos(new ArrayList<>(liveSoccerVideos));
                                        }
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is only logged. matchdayComposition then stays null and
                        // onPostExecute takes the no-data path.
                        Log.e(TAG, e.getMessage(), e);
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    ProgressController.startDialog(context);
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if (matchdayComposition == null
                            || matchdayComposition.getListMatches().isEmpty()) {
                        // A no-data row is added only to an empty child list. Repeated failed
                        // expansions therefore show a single placeholder rather than stacking
                        // them.
                        if (expandableLeagueCalendarGroupIndicator
                                .getChildsList().isEmpty()) {
                            expandableLeagueCalendarGroupIndicator
                                    .getChildsList()
                                    .add(new ListNoDataIndicator(
                                            NoDataAvailableType.NO_MATCHES,
                                            ExpandableLeagueCalendarType.NO_DATA_AVAILABLE
                                                    .getType()));
                        }
                    } else {
                        expandableLeagueCalendarGroupIndicator
                                .setMatchdayComposition(competitionSeason,
                                        matchdayComposition);
                    }
                    notifyDataSetChanged();
                    // Scrolls the list to the group that was loaded, using the position captured
                    // when the load started.
                    expandableListView.setSelectedGroup(groupPostion);

                    ProgressController.stopDialog();

                }
            }.execute();

        } catch (Exception e) {
        }
    }

    @Override
    public void refreshView() {
        notifyDataSetChanged();
    }

    /**
     * Inserts a live-bar or video row after childPosition in the given group. The previously
     * tracked row at this position and its child list go to the controller, so it can relocate the
     * row.
     */
    @Override
    public void addBarLive(ListBarLiveOrVideoIndicator item, int groupPosition,
                           int childPosition) {
        boolean isRefresh = false;
        WrapperPosition wrapperPosition = new WrapperPosition(groupPosition,
                childPosition);
        if (groupPosition < getGroupCount()) {
            List<ListIndicator> listMatchesBarLiveOld = null;
            // The old list is taken only when a row is stored for this position and its group
            // still exists.
            if (listBarLiveOrVideoIndicator != null
                    && listBarLiveOrVideoIndicator.get(wrapperPosition) != null
                    && listBarLiveOrVideoIndicator.get(wrapperPosition)
                    .getGroupPosition() < getGroupCount()) {
                listMatchesBarLiveOld = getGroup(
                        listBarLiveOrVideoIndicator.get(wrapperPosition)
                                .getGroupPosition()).getChildsList();
            }
            isRefresh = BarLiveListsController.addBarLive(item, childPosition,
                    getGroup(groupPosition).getChildsList(),
                    listBarLiveOrVideoIndicator.get(wrapperPosition),
                    listMatchesBarLiveOld);
            // The row is kept only when the controller reports a change. Otherwise the entry for
            // this position is dropped.
            if (isRefresh) {
                listBarLiveOrVideoIndicator.put(wrapperPosition, item);
                notifyDataSetChanged();
            } else {
                listBarLiveOrVideoIndicator.remove(wrapperPosition);
            }
        } else {
            // For a group position past the end, the row stored for this position, if any, is
            // removed instead.
            if (listBarLiveOrVideoIndicator != null) {
                removeBarLive(
                        listBarLiveOrVideoIndicator.get(wrapperPosition),
                        groupPosition, childPosition);
            }
        }

    }

    @Override
    public void removeBarLive(ListBarLiveOrVideoIndicator item,
                              int groupPosition, int childPosition) {
        WrapperPosition wrapperPosition = new WrapperPosition(groupPosition,
                childPosition);
        // Removal is tried only when the row's group still exists, and a refresh is sent only if
        // the controller removed something. The map entry is dropped either way.
        if (item != null
                && item.getGroupPosition() < getGroupCount()
                && BarLiveListsController.removeBarLive(item,
                getGroup(item.getGroupPosition()).getChildsList())) {
            notifyDataSetChanged();

        }
        if (listBarLiveOrVideoIndicator != null) {
            listBarLiveOrVideoIndicator.remove(wrapperPosition);
        }
    }

    @Override
    public int getGroupCount() {

        return listParents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return getGroup(groupPosition).getChildsList().size();
    }

    @Override
    public ExpandableLeagueCalendarGroupIndicator getGroup(int groupPosition) {
        return listParents.get(groupPosition);
    }

    @Override
    public ListIndicator getChild(int groupPosition, int childPosition) {
        // Children come from the group's getChildItem, so a position past the loaded children
        // depends on that method.
        return getGroup(groupPosition).getChildItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Uses the strongly held context directly. Unlike the weak-reference checks in the cup
        // adapter, nothing here guards against a context cleared by clearMemory(true).
        return getGroup(groupPosition).createLayout(context, convertView,
                groupPosition, -1);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return this.getChild(groupPosition, childPosition).createLayout(
                context, convertView, groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    /**
     * Child row types. The first four mirror MatchIndicatorType, NO_DATA_AVAILABLE is the
     * placeholder type added when a load yields no matches, and COUNT (7) is reported as the
     * number of child view types.
     */
    public enum ExpandableLeagueCalendarType {
        FIXTURE(MatchIndicatorType.FIXTURE.getType()),
        PLAYING(MatchIndicatorType.PLAYING.getType()),
        PLAYED(MatchIndicatorType.PLAYED.getType()),
        OTHER(MatchIndicatorType.OTHER.getType()), BAR_LIVE(4), DATE_SEPARATOR(
                5), NO_DATA_AVAILABLE(6), COUNT(7);

        private int type;

        private ExpandableLeagueCalendarType(final int value) {
            this.type = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
