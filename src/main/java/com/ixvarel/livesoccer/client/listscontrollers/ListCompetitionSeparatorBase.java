package com.ixvarel.livesoccer.client.listscontrollers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListAdapterLiveMatches.ListLiveTypes;
import com.ixvarel.livesoccer.client.menu.LiveMatchesFilterController.FilterFavoritesType;
import com.ixvarel.livesoccer.client.menu.LiveMatchesFilterController.FilterMatchStatusType;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.FlagsImageEditor;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.StackActivitiesController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * This class represents a component of the list of competitions adapter and it is shown as the separator between different competitions.
 * This component shows the name of the competition, the country flag and button of favorite.
 * Based on ListIndicator interface
 *
 * @see ListIndicator interface
 */
public class ListCompetitionSeparatorBase implements ListIndicator, CompetitionIndicatorInterface {

    private static final String TAG = ListCompetitionSeparatorBase.class.getSimpleName();

    /**
     * Orders by date, with matches that have no date after the dated ones, and then by match id.
     * Two matches with the same date (or both without one) and the same id compare as equal.
     */
    private static Comparator<Match> COMPARATOR = new Comparator<Match>() {
        @Override
        public int compare(Match imatch1, Match imatch2) {
            if(imatch1.getDate() == null || imatch2.getDate() == null) {
                if(imatch1.getDate() != null || imatch2.getDate() != null) {
                    return imatch1.getDate() == null ? 1 : -1;
                }
            } else {
                int byDate = imatch1.getDate().compareTo(imatch2.getDate());
                if(byDate != 0) {
                    return byDate;
                }
            }
            return imatch1.getMatchId().compareTo(imatch2.getMatchId());
        }
    };


    /**
     * Every match of the competition, in the order set by COMPARATOR; it is built once in the
     * constructor and never filtered in place.
     */
    private List<ListMatchIndicatorBarLiveFixed> listMatches;
    /**
     * Stays null until the first filter that is not "all teams, all matches"; it is read only
     * while filtered is true.
     */
    private List<ListMatchIndicatorBarLiveFixed> listFilteredMatches;

    private CompetitionSeason competitionSeason;

    private String id;
    private boolean filtered;
    private Bitmap flag;
    private boolean loading;
    private Activity activity;
    private BaseAdapter baseAdapter;

    /**
     * Constructor with parameters needes to set properties values
     * @param activity - Activity current Activity.
     * @param id - String id of the competition to conform the tag of the component.
     * @param cseason - CompetitionSeason competition season model built with the matches and the competition.
     * @param listAdapter - {@link ListAdapterLiveMatches} list adapter for the list of schedule matches and live matches.
     * @param mapMatches - Map[String,  {@link ListMatchIndicatorBarLiveFixed} map of all the ListMatchIndicatorBarLiveFixed, list of all the matches.
     * @param baseAdapter - BaseAdapter Adapter to update the view list
     */
    public ListCompetitionSeparatorBase(Activity activity, String id, CompetitionSeason cseason,
                                        ListAdapterLiveMatches listAdapter,
                                        Map<String, ListMatchIndicatorBarLiveFixed> mapMatches,
                                        BaseAdapter baseAdapter) {
        super();
        this.id = id;
        this.competitionSeason = cseason;
        this.filtered = false;
        this.activity = activity;
        this.baseAdapter = baseAdapter;
        this.listMatches = new ArrayList<ListMatchIndicatorBarLiveFixed>();
        // The flag is looked up once here; createLayout looks it up again only if this returned
        // null.
        this.flag = FlagsImageEditor.getFlagByAreaId(activity,  competitionSeason.getAreaId(), competitionSeason.getCompetitionId());
        createListMatchesIndicatores(listAdapter, mapMatches);
    }

    /**
     * Filter the current list based on the selected filters
     * @param ctx - Context current context
     * @param favoritesType - FilterType filter type of the favorites.
     * @param matchType - FilterStatusType filter type of match types.
     * @return boolean if list has matches
     */
    public boolean filterList(Context ctx, FilterFavoritesType favoritesType, FilterMatchStatusType matchType){
        // If either filter is null, the current state is kept and only the result is recomputed
        // from the last filter.
        if(favoritesType != null && matchType != null) {

            // "All teams" with "all matches" turns filtering off, so getList falls back to the
            // full listMatches.
            if(FilterFavoritesType.ALL_TEAMS.equals(favoritesType) &&
                    FilterMatchStatusType.ALL_MATCHES.equals(matchType)){
                if(listFilteredMatches != null) listFilteredMatches.clear();
                filtered = false;
            } else {

                if(listFilteredMatches == null) {
                    listFilteredMatches = new ArrayList<ListMatchIndicatorBarLiveFixed>();
                } else {
                    listFilteredMatches.clear();
                }

                filtered = true;

                // A match is kept when its status passes and, unless "all teams" is chosen, it is
                // a favorite.
                for (ListMatchIndicatorBarLiveFixed sma : listMatches) {
                    if(checkMatchType(matchType, sma)) {
                        if (FilterFavoritesType.ALL_TEAMS.equals(favoritesType)) {
                            listFilteredMatches.add(sma);
                        } else {
                            if (isMatchFavorite(ctx, sma)) {
                                listFilteredMatches.add(sma);
                            }
                        }
                    }
                }
            }
        }return (!filtered || !listFilteredMatches.isEmpty());
    }

    /**
     * Checks whether the status of the match fits the filtered type.
     * @param matchType FilterStatusType filter type of match types.
     * @param sma {@link ListMatchIndicatorBarLiveFixed} of the match indicator.
     * @return boolean if the Type of Status matches with filtered type
     */
    private boolean checkMatchType(FilterMatchStatusType matchType, ListMatchIndicatorBarLiveFixed sma) {
        if (!FilterMatchStatusType.ALL_MATCHES.equals(matchType)) {
            Match imatch = sma.getMatch();
            FilterMatchStatusType filterMatchStatusTypeMatch = FilterMatchStatusType.getTypeFromMatchStatus(imatch.getStatus());
            // With the PLAYING filter, a FIXTURE match that has lineups coverage also counts as
            // playing.
            if(FilterMatchStatusType.PLAYING == matchType && FilterMatchStatusType.FIXTURE == filterMatchStatusTypeMatch && imatch.hasLineupsCoverage()) {
                return true;
            }

            if(!matchType.equals(filterMatchStatusTypeMatch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Favorite means the whole competition is a favorite or either team is subscribed; the
     * competition check does not depend on the match.
     */
    private boolean isMatchFavorite(Context ctx, ListMatchIndicatorBarLiveFixed sma){
        return AsyncConfigService.getInstance(ctx).isFavoriteCompetition(competitionSeason.getCompetitionId()) ||
                AsyncConfigService.getInstance(ctx).isTeamSubscribed(sma.getMatch().getTeamA().getTeamId()) ||
                AsyncConfigService.getInstance(ctx).isTeamSubscribed(sma.getMatch().getTeamB().getTeamId());


    }


    /**
     * Creates the list of ListMatchIndicatorBarLiveFixed for this particular competition.
     * @param listAdapter - ListAdapterLiveMatches list adapter for the list of the matches
     * @param mapMatches - Map[String, {@link ListMatchIndicatorBarLiveFixed} map of all the ListMatchIndicatorBarLiveFixed, list of all the matches.
     */
    private void createListMatchesIndicatores(ListAdapterLiveMatches listAdapter,
                                              Map<String, ListMatchIndicatorBarLiveFixed> mapMatches) {


        if (competitionSeason != null && competitionSeason.getMatches()!=null) {
            // Sorts the season's own match list in place, so the caller's CompetitionSeason sees
            // the new order too.
            Collections.sort(competitionSeason.getMatches(), COMPARATOR);
            for (Match m : competitionSeason.getMatches()) {
                ListMatchIndicatorBarLiveFixed matchIndicator =
                        new ListMatchIndicatorBarLiveFixed(competitionSeason, m, listAdapter, ListLiveTypes.TYPE_MATCH_BAR_LIVE.getValue());
                listMatches.add(matchIndicator);
                // Registers each indicator under "match_" plus its id in the shared map; a
                // repeated id replaces the earlier entry.
                mapMatches.put("match_" + m.getMatchId(), matchIndicator);
            }
        }
    }

    /**
     * The argument asks for the filtered view, but it is used only if a filter is active. Returns
     * null, not an empty list, when the active filter left no matches, so the competition and its
     * separator drop out.
     */
    public List<ListIndicator> getList(boolean filtered) {
        List<ListIndicator> items = new ArrayList<ListIndicator>();

        if(this.filtered && filtered){
            if(listFilteredMatches == null || listFilteredMatches.isEmpty()) {
                return null;
            }
            // The separator itself always comes first, followed by its matches.
            items.add(this);
            for (ListMatchIndicatorBarLiveFixed matchIndicator : listFilteredMatches) {
                items.add(matchIndicator);
            }

        } else {
            items.add(this);
            for (ListMatchIndicatorBarLiveFixed matchIndicator : listMatches) {
                items.add(matchIndicator);
            }
        }
        return items;
    }

    /**
     * Creates the layout if necessary, if not, only fill the values.
     * @param ctx - Conect curret context.
     * @param layout - View Used to print the layout, null if is creating new one.
     * @param type - int type of layout.
     * @param objectRef - int reference value passed by the list adapter.
     * @return ViewGroup to pring in the list.
     * @see ListIndicator
     */
    public ViewGroup createLayout(Context ctx, View layout, int type, int objectRef) {
        try {
            if (layout == null) {
                layout = LayoutInflaterUtil.layoutInflater(ctx, R.layout.list_leagueseparator_indicator);
            }

            if (layout != null) {
                ImageView flagLogo;
                TextView competitionName;
                View typeOfCompetitionLayout;
                ImageView typeOfCompetitionLogo;

                typeOfCompetitionLayout = layout.findViewById(R.id.type1);
                typeOfCompetitionLogo = layout.findViewById(R.id.ivListLeagueSeparatorFlag2);
                // Competitions with officials coverage show a logo instead of the type layout; ids
                // outside the three cases keep whatever image the reused view held before.
                if(competitionSeason.hasOfficialsCoverage()) {
                    typeOfCompetitionLayout.setVisibility(View.GONE);
                    typeOfCompetitionLogo.setVisibility(View.VISIBLE);
                    switch (competitionSeason.getCompetitionId()) {
                        case "BM_1":
                            typeOfCompetitionLogo.setImageResource(R.drawable.img_lgbwin);
                            break;
                        case "BM_2":
                            typeOfCompetitionLogo.setImageResource(R.drawable.img_ligapro);
                            break;
                        case "BM_3":
                            typeOfCompetitionLogo.setImageResource(R.drawable.img_allianz_cup);
                            break;
                    }
                } else {
                    typeOfCompetitionLayout.setVisibility(View.VISIBLE);
                    typeOfCompetitionLogo.setVisibility(View.GONE);
                }

                if (layout.findViewById(R.id.tvListLeagueSeparatorName) != null) {
                    competitionName = (TextView) layout.findViewById(R.id.tvListLeagueSeparatorName);
                    competitionName.setText(competitionSeason.getCompetitionName().toUpperCase());
                }

                if (layout.findViewById(R.id.ivListLeagueSeparatorFlag) != null) {
                    // Retries the flag lookup when it failed at construction time, and keeps the
                    // result for later binds.
                    if (flag == null) {
                        flag = FlagsImageEditor.getFlagByAreaId(ctx, competitionSeason.getAreaId(), competitionSeason.getCompetitionId());
                    }
                    flagLogo = (ImageView) layout.findViewById(R.id.ivListLeagueSeparatorFlag);
                    flagLogo.setImageBitmap(flag);
                }

                if (layout.findViewById(R.id.ivListCompetitionsIndicatorFavorite) != null) {
                    // While loading, the favorite star is swapped for the progress bar and the
                    // frame is not clickable.
                    if(loading){
                        layout.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setVisibility(View.GONE);
                        layout.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
                    }else {
                        layout.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.progressBar1).setVisibility(View.GONE);

                        ((ImageView) layout.findViewById(R.id.ivListCompetitionsIndicatorFavorite)).setSelected(
                                FavoriteCompetitionsController.isFavorite(
                                        ctx, competitionSeason.getCompetitionId()));
                    }
                }

                if(!loading) {
                    layout.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setClickable(true);
                    layout.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Removing a favorite updates the star at once. Adding passes
                                    // this indicator as the callback, so the star changes only
                                    // when refreshView is called.
                                    if (FavoriteCompetitionsController.isFavorite(
                                            ctx, competitionSeason.getCompetitionId())) {
                                        FavoriteCompetitionsController.removeFavoriteCompetition(
                                                ctx, competitionSeason.getCompetitionId());
                                        v.findViewById(R.id.ivListCompetitionsIndicatorFavorite).setSelected(false);
                                    } else {
                                        FavoriteCompetitionsController.addFavoriteCompetition(ctx, competitionSeason, ListCompetitionSeparatorBase.this);
                                    }
                                }
                            }
                    );
                }else{
                    layout.findViewById(R.id.frameListCompetitionsIndicatorFavorite).setClickable(false);
                }

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent competitionIntent = StackActivitiesController.generateCompetitionIntent(
                                ctx, competitionSeason);
                        if(competitionIntent != null) {
                            ctx.startActivity(competitionIntent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while binding is logged, and the view is returned as far as it was
            // filled.
            Log.e(TAG, e.getMessage(), e);
        }
        // May return null if the inflation returned null.
        return (ViewGroup) layout;
    }

    /**
     * Set the tag id of this indicator.
     * @param tag - String tag value
     * @see ListIndicator
     */
    public void setTag(String tag) {
        this.id = tag;
    }

    /**
     * Returns the tag id of this indicator.
     * @return tag - String tag value
     * @see ListIndicator
     */
    public String getTag() {
        return id;
    }

    /**
     * Return a particular MatchIndicator using the match id
     * @param matchId - String id of the match.
     * @return ListMatchIndicatorBarLiveFixed particular match indicator.
     */
    public ListMatchIndicatorBarLiveFixed getMatchIndicator(String matchId) {
        for (ListMatchIndicatorBarLiveFixed matchInd : listMatches) {
            // Matches the id ignoring case; returns null when no match has that id.
            if (matchInd.getMatch().getMatchId().equalsIgnoreCase(matchId)) {
                return matchInd;
            }
        }
        return null;
    }

    /**
     * Return the type of list view this indicator is.
     * @return int type view.
     * @see ListIndicator
     */
    public int getType() {
        return ListLiveTypes.TYPE_LEAGUE_SEPARATOR.getValue();
    }

    public CompetitionSeason getCompetitionSeason(){
    	return competitionSeason;
    }

    public void clearMemory(){
    }
    
    public void setCompetitionSeason(CompetitionSeason competitionSeason){
    	this.competitionSeason = competitionSeason;
    }

    @Override
    public void refreshView(boolean loading) {
        // Stores the loading state and redraws the whole list through the adapter, which binds
        // this separator again with the new state.
        this.loading = loading;
        try {
            if(baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
