/*
 * Builds and binds one row of a match list for an expandable adapter, picking a layout by match
 * status (fixture, playing, played or other) and then filling in the team names, logos and bold
 * styling for subscribed teams. Each status builder keeps its child views in a holder stored in
 * the row's tag, and completeLayout adds the team widgets to that same holder. Tapping the time
 * frame of a playing or played row toggles a live-bar or video row inserted just below it through
 * the adapter. When events or videos are not loaded yet, they are fetched first in an AsyncTask
 * and the row is added on the UI thread. updateMatch and updateMatchMinute replace or patch the
 * held match and push the changes to any open bar, while a long press shares the match and a click
 * opens its detail screen.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixvarel.livesoccer.client.MatchActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.enums.data.WinnerType;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchTeam;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.core.services.VideosService;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.ListMatchIndicatorInterfaceBarLiveFixed;
import com.ixvarel.livesoccer.client.utils.CalendarController;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.MatchUtils;
import com.ixvarel.livesoccer.client.utils.ShareUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Class ListMatchIndicatorBase.
 * 
 */

public class ListMatchIndicatorBase implements ListIndicator, ListMatchIndicatorInterfaceBarLiveFixed,
        OnClickListener
{
    /**
     * Log tag used by every error log in this class.
     */
    private static final String TAG = "ListMatchIndicatorBarLiveFixed";
    /**
     * Holder of the row bound most recently; each layout builder and completeLayout reassign it
     * from the convertView they are given, so it always points at the last view passed to
     * createLayout.
     */
    private ViewHolderItem viewHolderItem;
    /**
     * True until the first bind of a playing row that has both teams; that bind may open the bar
     * or video row automatically, and later binds of the same instance never do.
     */
    private boolean firstTime = true;
    /**
     * Replaced by setMatch and updateMatch; updateMatchMinute only patches its minute, period and
     * extra-minute fields.
     */
    private Match match;
    /**
     * May be null; a null season counts as having no videos in getTypeInformationState and
     * refreshVideos.
     */
    private CompetitionSeason competitionSeason;
    private BaseAdapterMatchChildsBarLiveFixed baseAdapterMatchChilds;
    /**
     * Not read here; passed unchanged to each ListBarLiveOrVideoIndicator this row creates.
     */
    private int typeViewBarLive;
    /**
     * The bar or video row currently inserted below this row, or null; while it is non-null, a tap
     * on the time frame removes it instead of adding one.
     */
    private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;
    /**
     * Null until copied from the match or fetched; getVideos fetches only while it is null.
     */
    private ArrayList<Video> videos;
    /**
     * Derived from match status in the constructor and again in updateMatch; getType exposes its
     * int value.
     */
    private MatchIndicatorType typeView;
    
    // Match strings
    private String mTeamNameAFirstLine;
    /**
     * Team B's display name, set like team A's: the team's name, or an empty string when the match
     * has no team B. setExtraPenaltiesIndication rereads both names from the match.
     */
    private String mTeamNameBFirstLine;


    /**
     * Instantiates a new list match indicator.
     */

    ListMatchIndicatorBase(CompetitionSeason competitionSeason, Match match, BaseAdapterMatchChildsBarLiveFixed baseAdapterMatchChilds,
            int typeViewWrapping)
    {
        this.competitionSeason = competitionSeason;
        this.match = match;
        this.baseAdapterMatchChilds = baseAdapterMatchChilds;
        this.typeViewBarLive = typeViewWrapping;

        // When the match carries no video list, the field stays null, so the first video tap
        // fetches from VideosService.
        if (match.getVideos() != null)
        {
            videos = match.getVideos();
        }
        // Maps match status to the indicator type, for example POSTPONED or CANCELLED become
        // OTHER; updateMatch repeats this mapping, so both must change together.
        switch (match.getStatus())
        {
        case FIXTURE:
            typeView = MatchIndicatorType.FIXTURE;
            break;
        case PLAYING:
            typeView = MatchIndicatorType.PLAYING;
            break;
        case PLAYED:
            typeView = MatchIndicatorType.PLAYED;
            break;
        default:
            typeView = MatchIndicatorType.OTHER;
            break;
        }

        // A missing team yields an empty name here, but completeLayout shows the undefined-team
        // string in that case because it checks the team and its name itself.
        if (match.getTeamA() != null)
        {
            mTeamNameAFirstLine = match.getTeamA().getTeamName();
        }
        else
        {
            mTeamNameAFirstLine = "";
        }

        if (match.getTeamB() != null)
        {
            mTeamNameBFirstLine = match.getTeamB().getTeamName();
        }
        else
        {
            mTeamNameBFirstLine = "";
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#getType()
     */
    @Override
    public int getType()
    {
        // Reflects the status as of construction or the last updateMatch, not later changes made
        // through setMatch.
        return typeView.getType();
    }

    /**
     * Keeps at most one bar per row: any existing one is removed before a new one is built with
     * the current information state. The bar goes at childPosition + 1, directly after this row;
     * for a row at child 3 the bar is inserted as child 4.
     */
    @Override
    public void addBarLiveIndicator(int groupPosition, int childPosition)
    {
        if (this.getListBarLiveOrVideoIndicator() != null)
        {
            this.removeBarLiveIndicator(groupPosition, childPosition);
        }

        setListBarLiveOrVideoIndicator(new ListBarLiveOrVideoIndicator(videos, this.getTypeInformationState(), this, match,
                typeViewBarLive, baseAdapterMatchChilds, groupPosition, childPosition + 1));

        baseAdapterMatchChilds.addBarLive(getListBarLiveOrVideoIndicator(), groupPosition, childPosition + 1);

    }

    /**
     * Passes the held indicator together with this row's own positions; the field itself is left
     * unchanged here.
     */
    @Override
    public void removeBarLiveIndicator(int groupPosition, int childPosition)
    {
        baseAdapterMatchChilds.removeBarLive(getListBarLiveOrVideoIndicator(), groupPosition, childPosition);
    }

    /**
     * Tags are not stored: getTag always returns null and setTag ignores its argument.
     */
    @Override
    public String getTag()
    {
        return null;
    }

    @Override
    public void setTag(String tag)
    {
        // Do nothing
    }

    @Override
    public Match getMatch()
    {
        return match;
    }

    /**
     * Unlike updateMatch, this does not recompute typeView, update an open bar or refresh videos.
     */
    public void setMatch(Match match)
    {
        this.match = match;
    }

    /**
     * Chooses a builder by status, then completeLayout fills in the team widgets that all four
     * layouts share. Listeners are attached only when a view was produced. Any exception is logged
     * and the convertView held at that point is returned, which may be the recycled view as given
     * or null.
     */
    @Override
    public ViewGroup createLayout(final Context context, View convertView, int groupPosition, int childPosition)
    {
        try
        {
            // A null status throws inside the switch; the catch below logs it and the method
            // returns the convertView it was given.
            switch (match.getStatus())
            {
            case FIXTURE:
                convertView = this.getLayoutMatchAboutStart(context, convertView);
                break;
            case PLAYING:
                convertView = this.getLayoutMatchCurrentlyPlaying(context, convertView, groupPosition, childPosition);
                break;
            case PLAYED:
                convertView = this.getLayoutMatchOver(context, convertView, groupPosition, childPosition);
                break;
            default:
                convertView = this.getLayoutMatchOther(context, convertView);
                break;
            }

            // Must run after the status builder, because it reuses the holder that builder left in
            // the view's tag and adds the team fields to it.
            this.completeLayout(context, convertView);
            if (convertView != null)
            {
                convertView.setOnLongClickListener(new View.OnLongClickListener()
                {

                    @Override
                    public boolean onLongClick(View v)
                    {
                        ShareUtils.shareViewImagePopup(context, v, ListShareChoiceItemIndicator.ShareContentType.MATCH_LIST, match,
                                ShareUtils.messageCreatorMatchInfo(match));
                        // true consumes the press so no click follows on release.
                        return true;
                    }
                });

                // Set after the builder, so it replaces any click listener the builder put on the
                // row; onClick acts only when the clicked view is the match container element.
                convertView.setOnClickListener(this);
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        }
        // Null when inflation failed in the builder.
        return (ViewGroup) convertView;
    }

    /**
     * Replaces the held match with a fresh copy, keeps an open bar in step, recomputes the
     * indicator type and starts a background video refresh. The team-name strings are not
     * recomputed here.
     */
    public void updateMatch(Match match)
    {
        // A partial update without a date inherits the previous one, so a fixture row keeps
        // showing its kick-off time and calendar frame.
        if (match.getDate() == null && this.match != null)
        {
            match.setDate(this.match.getDate());
        }
        this.match = match;

        if (this.getListBarLiveOrVideoIndicator() != null)
        {
            // The open bar receives the new match before typeView changes, so its events update
            // even if the status moves on.
            this.getListBarLiveOrVideoIndicator().updateEventsBarLive(match);
        }
        switch (match.getStatus())
        {
        case FIXTURE:
            typeView = MatchIndicatorType.FIXTURE;
            break;
        case PLAYING:
            typeView = MatchIndicatorType.PLAYING;
            break;
        case PLAYED:
            typeView = MatchIndicatorType.PLAYED;
            break;
        default:
            typeView = MatchIndicatorType.OTHER;
            break;
        }

        // Fetches only when the season offers videos; the result goes to the open bar, not to the
        // videos field.
        this.refreshVideos();
    }

    public ListBarLiveOrVideoIndicator getListBarLiveOrVideoIndicator()
    {
        return listBarLiveOrVideoIndicator;
    }

    public void setListBarLiveOrVideoIndicator(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator)
    {
        this.listBarLiveOrVideoIndicator = listBarLiveOrVideoIndicator;
    }

    /**
     * Merges only the non-null minute, period and extra minute into the held match, leaving scores
     * and status untouched. The bar is updated first, from the incoming object. If either match is
     * null, nothing happens.
     */
    public void updateMatchMinute(Match match)
    {
        if (match != null && this.match != null)
        {
            if (this.getListBarLiveOrVideoIndicator() != null)
            {
                this.getListBarLiveOrVideoIndicator().updateMinutesBarLive(match);
            }
            if (match.getMinute() != null)
            {
                this.match.setMinute(match.getMinute());
            }

            if (match.getMatchPeriod() != null)
            {
                this.match.setMatchPeriod(match.getMatchPeriod());
            }

            if (match.getMinuteExtra() != null)
            {
                this.match.setMinuteExtra(match.getMinuteExtra());
            }
        }
    }

    /**
     * Fills the team names, colors, logos and bold styling for both teams. The holder in the tag
     * usually comes from a status builder, which never looks up the team widgets. For example, a
     * freshly inflated playing row has a holder with scores but null name views, so the second
     * branch finds them and stores the holder again.
     */
    private void completeLayout(Context context, View convertView)
    {
        if (convertView != null)
        {
            // An untagged view gets a new holder with only the four team widgets.
            if (convertView.getTag() == null)
            {
                this.viewHolderItem = new ViewHolderItem();
                this.viewHolderItem.firstTeamNameFirstLine = (TextView) convertView.findViewById(R.id.tvMatchIndicatorFirstTeamFirstLine);
                this.viewHolderItem.firstTeamNameImage = (ImageView) convertView.findViewById(R.id.iv_indicator_team_a);
                this.viewHolderItem.secondTeamNameFirstLine = (TextView) convertView
                        .findViewById(R.id.tvMatchIndicatorSecondTeamFirstLine);
                this.viewHolderItem.secondTeamNameImage = (ImageView) convertView.findViewById(R.id.iv_indicator_team_b);

                convertView.setTag(this.viewHolderItem);
            }
            else
            {
                this.viewHolderItem = (ViewHolderItem) convertView.getTag();
                // The check covers the name views only; if both are present, the logo views are
                // assumed to be present as well.
                if (this.viewHolderItem.firstTeamNameFirstLine == null || this.viewHolderItem.secondTeamNameFirstLine == null)
                {
                    this.viewHolderItem.firstTeamNameFirstLine = (TextView) convertView
                            .findViewById(R.id.tvMatchIndicatorFirstTeamFirstLine);
                    this.viewHolderItem.firstTeamNameImage = (ImageView) convertView.findViewById(R.id.iv_indicator_team_a);
                    this.viewHolderItem.secondTeamNameFirstLine = (TextView) convertView
                            .findViewById(R.id.tvMatchIndicatorSecondTeamFirstLine);
                    this.viewHolderItem.secondTeamNameImage = (ImageView) convertView.findViewById(R.id.iv_indicator_team_b);
                    convertView.setTag(this.viewHolderItem);
                }
            }
            // Each team's name is shown only when both the team and its name exist; otherwise the
            // undefined-name string is shown in the muted color and no logo is requested.
            if (this.viewHolderItem != null)
            {
                if (this.viewHolderItem.firstTeamNameFirstLine != null)
                {
                    if(match.getTeamA() != null && match.getTeamA().getTeamName() != null)
                    {
                		this.viewHolderItem.firstTeamNameFirstLine.setText(mTeamNameAFirstLine);
                		
                        // The name color depends on match status, so names in cancelled or
                        // postponed rows appear muted.
                        this.viewHolderItem.firstTeamNameFirstLine.setTextColor(ContextCompat.getColor(context,getTeamColorByMatchStatus(match.getStatus())));
                        // Requests the 75x75 photo built from the team id, image URL and logo;
                        // loading happens in LoadImagesThreadUtil.
                        LoadImagesThreadUtil.loadImageLoader(
                                TeamService.getTeamPhotoURL(match.getTeamA().getTeamId(), TeamPhotoSize.Photo75x75, match.getTeamA().getImageURL(), match.getTeamA().getLogo()),
                                this.viewHolderItem.firstTeamNameImage, -1);
                    }
                    else
                    {
                    	this.viewHolderItem.firstTeamNameFirstLine.setText(R.string.list_match_indicator_team_name_undefined);
                        this.viewHolderItem.firstTeamNameFirstLine.setTextColor(ContextCompat.getColor(context,
                                 R.color.list_matchIndicator_other_status_team_color));
                    }

                    // Checked apart from the name test, so a subscribed team with no name is still
                    // bold. The typeface is set in both cases because recycled rows would
                    // otherwise keep the bold style of a previous match.
                    if (match.getTeamA() != null && AsyncConfigService.getInstance(context).isTeamSubscribed(match.getTeamA().getTeamId()))
                    {
                        this.viewHolderItem.firstTeamNameFirstLine.setTypeface(null, Typeface.BOLD);
                    }
                    else
                    {
                        this.viewHolderItem.firstTeamNameFirstLine.setTypeface(null, Typeface.NORMAL);
                    }
                }
                if (this.viewHolderItem.secondTeamNameFirstLine != null)
                {
                    if(match.getTeamB() != null && match.getTeamB().getTeamName() != null)
                    {
                    	this.viewHolderItem.secondTeamNameFirstLine.setText(mTeamNameBFirstLine);
                    	
                        this.viewHolderItem.secondTeamNameFirstLine.setTextColor(ContextCompat.getColor(context,
                                 getTeamColorByMatchStatus(match.getStatus())));
                        LoadImagesThreadUtil.loadImageLoader(
                                TeamService.getTeamPhotoURL(match.getTeamB().getTeamId(), TeamPhotoSize.Photo75x75, match.getTeamB().getImageURL(), match.getTeamB().getLogo()),
                                this.viewHolderItem.secondTeamNameImage, -1);
                    }
                    else
                    {
                    	this.viewHolderItem.secondTeamNameFirstLine.setText(R.string.list_match_indicator_team_name_undefined);
                        this.viewHolderItem.secondTeamNameFirstLine.setTextColor(ContextCompat.getColor(context,
                                R.color.list_matchIndicator_other_status_team_color));
                    }

                    // Same rule as for team A: bold only when team B exists and its id is
                    // subscribed, otherwise the normal style is reset.
                    if (match.getTeamB() != null && AsyncConfigService.getInstance(context).isTeamSubscribed(match.getTeamB().getTeamId()))
                    {
                        this.viewHolderItem.secondTeamNameFirstLine.setTypeface(null, Typeface.BOLD);
                    }
                    else
                    {
                        this.viewHolderItem.secondTeamNameFirstLine.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        }
    }

    /**
     * BARLIVE opens the events bar; both video states open the video row. getTypeInformationState
     * always returns one of the three values.
     */
    private void expandBarLiveClick(int groupPosition, int childPosition)
    {
        switch (this.getTypeInformationState())
        {
        case BARLIVE:
            getBarlive(groupPosition, childPosition);
            break;
        case VIDEOS_EMPTY:
        case VIDEO_REQUEST:
            getVideos(groupPosition, childPosition);
            break;
        default:
            break;
        }
    }

    /**
     * Toggles the events bar: it is removed when present, and otherwise added, after a background
     * fetch if the events are not loaded. If the fetch fails, the events stay null and the bar is
     * still added, so the next opening tries the fetch again.
     */
    private void getBarlive(int groupPosition, int childPosition)
    {
        if (this.getListBarLiveOrVideoIndicator() != null)
        {
            this.removeBarLiveIndicator(groupPosition, childPosition);
        }
        else
        {
            if (match.getEvents() == null)
            {
                // Carries the tap position through doInBackground, so onPostExecute receives the
                // same position back.
                WrapperPosition wrapperPosition = new WrapperPosition(groupPosition, childPosition);
                try
                {
                    new AsyncTask<WrapperPosition, Void, WrapperPosition>()
                    {

                        @Override
                        protected WrapperPosition doInBackground(WrapperPosition... params)
                        {
                            try
                            {
                                // Runs off the UI thread and writes the sorted events straight
                                // into the shared match object.
                                match.setEvents(MatchService.getMatchEventsSorted(match.getMatchId()));
                            }
                            catch (Exception ex)
                            {
                                Log.e(TAG, ex.getMessage(), ex);
                            }
                            // Returns the position unchanged, whether or not the fetch succeeded.
                            return params[0];
                        }

                        protected void onPostExecute(WrapperPosition response)
                        {
                            // onPostExecute runs on the UI thread, where the adapter may be
                            // changed. The position is the one captured at tap time; the rows
                            // may have moved since then, so the live list's adapter puts the bar
                            // under the row where it is now.
                            addBarLiveIndicator(response.groupPosition, response.childPosition);
                        }

                    }.execute(wrapperPosition);
                }
                catch (Exception e)
                {
                    // Only failures to start the task land here; fetch errors are logged inside
                    // doInBackground.
                    Log.e(TAG, e.getMessage());
                }
            }
            else
            {
                // Events already loaded, so the bar is added at once without a fetch.
                addBarLiveIndicator(groupPosition, childPosition);
            }
        }
    }

    /**
     * Builds the fixture row: kick-off time as HH:mm, a lineup badge, and a calendar frame whose
     * icon and tap either add a reminder or remove an existing one. When the date is unknown, the
     * frame is hidden and the not-available icon and texts are shown. Inflation failure returns
     * null.
     */
    private ViewGroup getLayoutMatchAboutStart(Context context, View convertView)
    {
        try
        {
            if (convertView == null)
            {
                convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.list_matchindicator_about_start);
                if (convertView == null)
                {
                    return null;
                }
                this.viewHolderItem = new ViewHolderItem();
                this.viewHolderItem.extraInfo = (TextView) convertView.findViewById(R.id.tvListMatchIndicatorAboutSt_Time);
                this.viewHolderItem.itemIcon = (ImageView) convertView.findViewById(R.id.ivListMatcheIndicatorScheduleIcon);
                this.viewHolderItem.itemIconText = (TextView) convertView.findViewById(R.id.tvListMatchIndicatorScheduleText);
                this.viewHolderItem.frameListIndicatorType = convertView
                        .findViewById(R.id.frameListMatcheIndicatorScheduleContent);
                this.viewHolderItem.matchLineupAvailableView = convertView.findViewById(R.id.matchLineupReady);
                convertView.setTag(this.viewHolderItem);
            }
            else
            {
                this.viewHolderItem = (ViewHolderItem) convertView.getTag();
            }
            if (this.viewHolderItem != null)
            {
                try
                {
                    if (this.match != null)
                    {
                        // Visibility is set both ways because recycled rows may show the badge of
                        // a previous match.
                        if (match.hasLineupsCoverage())
                        {
                            this.viewHolderItem.matchLineupAvailableView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            this.viewHolderItem.matchLineupAvailableView.setVisibility(View.GONE);
                        }

                        if (this.match.getDate() != null)
                        {
                            Date date = new Date(this.match.getDate());
                            // Formats in the device's default locale and time zone, so a kick-off
                            // at 20:05 local time shows "20:05".
                            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                            this.viewHolderItem.extraInfo.setText(df.format(date));
                            // Compares epoch milliseconds with now, so a match that kicked off one
                            // minute ago hides the reminder frame.
                            if (this.match.getDate() < Calendar.getInstance().getTimeInMillis())
                            {
                                this.viewHolderItem.frameListIndicatorType.setVisibility(View.GONE);
                            }
                            else
                            {
                                this.viewHolderItem.frameListIndicatorType.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            this.viewHolderItem.frameListIndicatorType.setVisibility(View.GONE);
                        }
                        // These defaults are reset on every bind because a recycled row may still
                        // carry the scheduled icon or the not-available texts of a previous match.
                        this.viewHolderItem.itemIcon.setImageResource(R.drawable.schedule_icon_light);
                        this.viewHolderItem.itemIconText.setText(R.string.list_match_indicator_schedule);

                        // Checked before the date test, so an agended match shows the scheduled
                        // icon and its remove action even without a date.
                        if (CalendarController.verifyMatchIsAgended(context, this.match.getMatchId()))
                        {
                            this.viewHolderItem.itemIcon.setImageResource(R.drawable.scheduled_icon);
                            this.viewHolderItem.frameListIndicatorType.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    CalendarController.removeMatchAgended(context, match.getMatchId(), baseAdapterMatchChilds);
                                }
                            });
                        }
                        else if (this.match.getDate() != null)
                        {
                            // Not agended
                            this.viewHolderItem.itemIcon.setImageResource(R.drawable.schedule_icon_light);

                            // Adding a reminder needs a date, so this action is offered only when
                            // the match has one.
                            this.viewHolderItem.frameListIndicatorType.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    CalendarController.addReminder(context, match, baseAdapterMatchChilds);
                                }
                            });

                        }
                        else
                        {
                            this.viewHolderItem.itemIcon.setImageResource(R.drawable.schedule_icon_not_available);
                            this.viewHolderItem.itemIconText.setText(R.string.team_summary_empty_description);
                            this.viewHolderItem.extraInfo.setText(R.string.team_summary_empty_description);
                            // The empty listener replaces one set for a previous match on this
                            // recycled frame, so a tap does nothing here.
                            this.viewHolderItem.frameListIndicatorType.setOnClickListener(new OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {

                                }
                            });
                        }
                    }
                }
                catch (Exception | OutOfMemoryError e)
                {
                    // Exceptions and OutOfMemoryError are logged, and the row is returned with
                    // whatever was bound before the failure.
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return (ViewGroup) convertView;
    }

    /**
     * Builds the live row: total scores for both teams, the minute text, a tap on the time frame
     * that toggles the bar or video row, a time or video icon, and the period icon. The first bind
     * of this instance may open the video row automatically.
     */
    private ViewGroup getLayoutMatchCurrentlyPlaying(final Context context, View convertView, int groupPosition, int childPosition)
    {
        try
        {
            if (convertView == null)
            {
                convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.list_matchindicator_currently_playing);
                if (convertView == null)
                {
                    return null;
                }
                this.viewHolderItem = new ViewHolderItem();
                this.viewHolderItem.firstTeamResult = (TextView) convertView.findViewById(R.id.tvListMatchIndicatorCurrentlyFirstResult);
                this.viewHolderItem.secondTeamResult = (TextView) convertView
                        .findViewById(R.id.tvListMatchIndicatorCurrentlySecondResult);
                this.viewHolderItem.itemIconText = (TextView) convertView.findViewById(R.id.tvListMatchIndicatorCurrentlyTime);
                this.viewHolderItem.frameListIndicatorType = convertView
                        .findViewById(R.id.frameListMatchCurrentlyIndicatorTime);
                this.viewHolderItem.matchTimeIndicatorIcon = (ImageView) convertView.findViewById(R.id.matchTimeIndicatorIcon);
                convertView.setTag(this.viewHolderItem);
            }
            else
            {
                this.viewHolderItem = (ViewHolderItem) convertView.getTag();
            }

            if (this.match != null && this.match.getTeamA() != null && this.match.getTeamB() != null)
            {
                // The holder may come from a recycled view of another layout, so a missing score
                // view is looked up again.
                if (this.viewHolderItem.firstTeamResult == null)
                {
                    this.viewHolderItem.firstTeamResult = (TextView) convertView.findViewById(R.id.tvListMatchIndicatorCurrentlyFirstResult);
                }
                // Concatenating with "" makes the score a String, so setText shows it as text; an
                // int would be read as a resource id.
                this.viewHolderItem.firstTeamResult.setText(MatchUtils.getTotalScoreTeamA(match) + "");

                if (this.viewHolderItem.secondTeamResult == null)
                {
                    this.viewHolderItem.secondTeamResult = (TextView) convertView
                            .findViewById(R.id.tvListMatchIndicatorCurrentlySecondResult);
                }
                this.viewHolderItem.secondTeamResult.setText(MatchUtils.getTotalScoreTeamB(match) + "");

                // The minute text is built by MatchUtils from the match's minute fields, which
                // updateMatchMinute keeps current.
                this.viewHolderItem.itemIconText.setText(MatchUtils.getMinuteString(context, match));

                // The position goes into the frame's tag on every bind, so the listener reads the
                // position of the latest bind even after the row has been recycled elsewhere.
                this.viewHolderItem.frameListIndicatorType.setTag(new WrapperPosition(groupPosition, childPosition));
                this.viewHolderItem.frameListIndicatorType.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        WrapperPosition wrapperPosition = (WrapperPosition) v.getTag();
                        expandBarLiveClick(wrapperPosition.groupPosition, wrapperPosition.childPosition);
                    }
                });

                if (this.viewHolderItem.matchTimeIndicatorIcon != null)
                {
                    // The video icon appears when the match has video coverage, and the orange
                    // clock icon otherwise.
                    if (this.match.hasVideosCoverage())
                    {
                        this.viewHolderItem.matchTimeIndicatorIcon.setImageResource(R.drawable.icon_video_recently_ended);
                    }
                    else
                    {
                        this.viewHolderItem.matchTimeIndicatorIcon.setImageResource(R.drawable.time_icon_orange);
                    }
                }

                // Auto-expansion happens once per instance, and only when the state is
                // VIDEO_REQUEST or VIDEOS_EMPTY; a BARLIVE state leaves the row closed until
                // tapped.
                if (firstTime)
                {
                    firstTime = false;
                    if (this.getTypeInformationState() != BarLiveOrVideoTypeAction.BARLIVE)
                    {
                        this.expandBarLiveClick(groupPosition, childPosition);
                    }
                }

                // The icon container is passed in a WeakReference, so holding that reference does
                // not by itself keep the view from being collected.
                MatchUtils.setCurrentlyPlayingMatchPeriod(context, new WeakReference<ViewGroup>((ViewGroup) convertView.findViewById(R.id.frameMatchCurrentlyPlayingIcon)),
                        match.getStatus(), match.getMatchPeriod(), match.hasVideosCoverage());
            }
            else
            {
                convertView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return (ViewGroup) convertView;
    }

    /**
     * Builds the row for any other status, showing only the status text, for example "suspended"
     * or "unknown".
     */
    private ViewGroup getLayoutMatchOther(Context context, View convertView)
    {
        try
        {
            if (convertView == null)
            {
                convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.list_matchindicator_other_status);
                if (convertView == null)
                {
                    return null;
                }
                this.viewHolderItem = new ViewHolderItem();
                this.viewHolderItem.extraInfo = (TextView) convertView.findViewById(R.id.tvListMatchIndicatorAboutSt_Time);
                convertView.setTag(this.viewHolderItem);
            }
            else
            {
                this.viewHolderItem = (ViewHolderItem) convertView.getTag();
            }
            // The text comes from getStringOtherStatus, so a status it does not list shows the
            // unknown string.
            this.viewHolderItem.extraInfo.setText(this.getStringOtherStatus(match.getStatus()));
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return (ViewGroup) convertView;
    }

    /**
     * Builds the finished row: total scores, the full-time text, a tap on the time frame that
     * toggles the bar or video row, and a time or video icon. The winner's penalties or extra-time
     * badge is then applied. It never opens a row automatically.
     */
    private ViewGroup getLayoutMatchOver(final Context context, View convertView, int groupPosition, int childPosition)
    {
        try
        {
            if (convertView == null)
            {
                convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.list_matchindicator_over);
                if (convertView == null)
                {
                    return null;
                }
                this.viewHolderItem = new ViewHolderItem();
                this.viewHolderItem.firstTeamResult = (TextView) convertView.findViewById(R.id.tvListMatchOverIndicatorFirstResult);
                this.viewHolderItem.secondTeamResult = (TextView) convertView.findViewById(R.id.tvListMatchOverIndicatorSecondResult);
                this.viewHolderItem.itemIconText = (TextView) convertView.findViewById(R.id.tvListMatchIndicatorCurrentlyTime);
                this.viewHolderItem.frameListIndicatorType = convertView
                        .findViewById(R.id.frameListMatchCurrentlyIndicatorTime);
                this.viewHolderItem.matchTimeIndicatorIcon = (ImageView) convertView.findViewById(R.id.matchTimeIndicatorIcon);
                convertView.setTag(this.viewHolderItem);
            }
            else
            {
                this.viewHolderItem = (ViewHolderItem) convertView.getTag();
            }

            if (this.match != null && this.match.getTeamA() != null && this.match.getTeamB() != null)
            {
                // As in the live row, a holder taken from a recycled view may lack the score
                // views, so they are looked up again.
                if (this.viewHolderItem.firstTeamResult == null)
                {
                    this.viewHolderItem.firstTeamResult = (TextView) convertView.findViewById(R.id.tvListMatchIndicatorCurrentlyFirstResult);
                }
                this.viewHolderItem.firstTeamResult.setText(MatchUtils.getTotalScoreTeamA(match) + "");

                if (this.viewHolderItem.secondTeamResult == null)
                {
                    this.viewHolderItem.secondTeamResult = (TextView) convertView
                            .findViewById(R.id.tvListMatchIndicatorCurrentlySecondResult);
                }
                this.viewHolderItem.secondTeamResult.setText(MatchUtils.getTotalScoreTeamB(match) + "");

                if (this.match.getMatchPeriod() != null)
                {
                    this.viewHolderItem.itemIconText.setText(R.string.match_period_indication_full_time);
                }
                else
                {
                    this.viewHolderItem.itemIconText.setText(R.string.match_period_indication_full_time);
                }

                // Stores the current position for the listener, as the live row does, because
                // recycled rows move.
                this.viewHolderItem.frameListIndicatorType.setTag(new WrapperPosition(groupPosition, childPosition));
                this.viewHolderItem.frameListIndicatorType.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        WrapperPosition wrapperPosition = (WrapperPosition) v.getTag();
                        expandBarLiveClick(wrapperPosition.groupPosition, wrapperPosition.childPosition);
                    }
                });

                // Unlike the live row, there is no null check on the icon view; a layout without
                // it throws, and the catch below logs the error.
                if (this.match.hasVideosCoverage())
                {
                    this.viewHolderItem.matchTimeIndicatorIcon.setImageResource(R.drawable.icon_video_recently_ended);
                }
                else
                {
                    this.viewHolderItem.matchTimeIndicatorIcon.setImageResource(R.drawable.time_icon_orange);
                }

                this.viewHolderItem.matchTimeIndicatorIcon.requestLayout();

                // searching penalty indication results
                this.setExtraPenaltiesIndication((ViewGroup) convertView);
            }
            else
            {
                convertView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return (ViewGroup) convertView;
    }

    /**
     * Maps the three listed statuses to their strings; null or any other status, for example
     * PLAYING, returns the unknown-status string.
     */
    private int getStringOtherStatus(MatchStatus matchStatus)
    {
        if (matchStatus != null)
        {
            switch (matchStatus)
            {
            case CANCELLED:
                return R.string.match_status_other_status_cancelled;
            case POSTPONED:
                return R.string.match_status_other_status_postponed;
            case SUSPENDED:
                return R.string.match_status_other_status_suspended;
            default:
                break;
            }
        }
        return R.string.match_status_other_status_unknown;
    }

    /**
     * PLAYING, PLAYED, FIXTURE and null get the normal team color; every other status, for example
     * CANCELLED, gets the muted color.
     */
    private int getTeamColorByMatchStatus(MatchStatus status)
    {
        if (status != null)
        {
            switch (status)
            {
            case PLAYING:
            case PLAYED:
            case FIXTURE:
                return R.color.list_matchIndicator_teamText_color;
            default:
                return R.color.list_matchIndicator_other_status_team_color;
            }
        }
        return R.color.list_matchIndicator_teamText_color;
    }

    /**
     * Decides whether a tap opens the events bar or a video row, with the checks in this order. A
     * PLAYED match without video coverage gives BARLIVE whatever the season. With season videos, a
     * match with coverage gives VIDEO_REQUEST, and one without gives VIDEOS_EMPTY. A null season
     * or one without videos gives BARLIVE. It never returns null.
     */
    private BarLiveOrVideoTypeAction getTypeInformationState()
    {
        BarLiveOrVideoTypeAction action = null;

        if (this.match.getStatus() == MatchStatus.PLAYED && !match.hasVideosCoverage())
        {
            action = BarLiveOrVideoTypeAction.BARLIVE;
        }
        else if (this.competitionSeason != null && this.competitionSeason.hasVideos() && this.match.hasVideosCoverage())
        {
            action = BarLiveOrVideoTypeAction.VIDEO_REQUEST;
        }
        else if (this.competitionSeason != null && this.competitionSeason.hasVideos())
        {
            action = BarLiveOrVideoTypeAction.VIDEOS_EMPTY;
        }
        else
        {
            action = BarLiveOrVideoTypeAction.BARLIVE;
        }
        return action;
    }

    /**
     * Toggles the video row as getBarlive toggles the events bar: an open row is removed;
     * otherwise the videos are fetched once while the field is null, and the row is added
     * afterwards.
     */
    private void getVideos(int groupPosition, int childPosition)
    {
        if (this.getListBarLiveOrVideoIndicator() != null)
        {
            this.removeBarLiveIndicator(groupPosition, childPosition);
        }
        else
        {
            if (this.videos == null)
            {
                WrapperPosition wrapperPosition = new WrapperPosition(groupPosition, childPosition);
                try
                {
                    new AsyncTask<WrapperPosition, Void, WrapperPosition>()
                    {

                        @Override
                        protected WrapperPosition doInBackground(WrapperPosition... params)
                        {
                            try
                            {
                                // videos is created before the fetch. A null or failed
                                // fetch therefore leaves an empty, non-null list, and later taps
                                // will not refetch.
                                if (videos == null)
                                {
                                    videos = new ArrayList<Video>();
                                }
                                List<Video> remoteVideos = null;
                                // Fetched by match id on the background thread, and appended to
                                // the shared list only when non-null.
                                remoteVideos = VideosService.getListMatchVideos(match.getMatchId());

                                if (remoteVideos != null)
                                {
                                    videos.addAll(remoteVideos);
                                }
                            }
                            catch (Exception ex)
                            {
                                Log.e(TAG, ex.getMessage(), ex);
                            }
                            return params[0];
                        }

                        protected void onPostExecute(WrapperPosition response)
                        {
                            // Runs even after a failed fetch, so the row opens with an empty video
                            // list.
                            addBarLiveIndicator(response.groupPosition, response.childPosition);
                        }

                    }.execute(wrapperPosition);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage());
                }
            }
            else
            {
                // Videos already present, either from the match or from an earlier fetch, so the
                // row is added without a request.
                addBarLiveIndicator(groupPosition, childPosition);
            }
        }
    }

    /**
     * Fetches the current video list in the background after updateMatch. An IOException gives a
     * null result, which is ignored. Only a non-empty result reaches an open bar, as a new
     * ArrayList, so the bar holds its own copy. The videos field is not touched.
     */
    private void refreshVideos()
    {
        if (this.competitionSeason != null && this.competitionSeason.hasVideos())
        {
            new AsyncTask<Void, Void, List<Video>>()
            {
                @Override
                protected List<Video> doInBackground(Void... params)
                {
                    List<Video> matchVideos = null;
                    try
                    {
                        matchVideos = VideosService.getListMatchVideos(match.getMatchId());
                    }
                    catch (IOException e)
                    {
                    }
                    return matchVideos;
                }

                protected void onPostExecute(List<Video> matchVideos)
                {
                    ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator = getListBarLiveOrVideoIndicator();
                    // The open bar is read on the UI thread after the fetch, so a bar closed
                    // meanwhile is skipped.
                    if (listBarLiveOrVideoIndicator != null && matchVideos != null && !matchVideos.isEmpty())
                    {
                        listBarLiveOrVideoIndicator.updateVideos(new ArrayList<Video>(matchVideos));
                    }
                }
            }.execute();
        }
    }

    /**
     * Handles clicks on the match container only. The detail screen opens when the status is
     * PLAYED, PLAYING, FIXTURE or SUSPENDED and both teams have ids; otherwise a no-data toast
     * appears. For example, a CANCELLED match or one missing team B's id shows the toast.
     */
    @Override
    public void onClick(View view)
    {
        if (view != null && view.getId() == R.id.containerMatchIndicatorElement && this.match != null)
        {
            // True for exactly PLAYED, PLAYING, FIXTURE and SUSPENDED.
            boolean hasScore = this.match.getStatus().equals(MatchStatus.PLAYED) || this.match.getStatus().equals(MatchStatus.PLAYING) || this.match.getStatus().equals(MatchStatus.FIXTURE) || this.match.getStatus().equals(MatchStatus.SUSPENDED);
            if (hasScore && this.match.getTeamA() != null && this.match.getTeamB() != null
                    && this.match.getTeamA().getTeamId() != null && this.match.getTeamB().getTeamId() != null)
            {
                MatchActivity.startActivity(view.getContext(), this.match.getMatchId(), null);
            }
            else
            {
                Toast.makeText(view.getContext(), R.string.no_data_available_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds nothing that needs releasing, so the method is empty.
     */
    @Override
    public void clearMemory()
    {
    }
    
    /**
     * Sets a badge only on the winner's side: penalties when its penalty-shootout score is
     * non-empty, otherwise the qualified badge when its extra-time score is non-empty, and
     * otherwise none. The loser's badge is always cleared, and the badge line is shown only when a
     * badge was set. Called from the finished-row builder before completeLayout, so the team names
     * it rereads are shown in the same bind.
     */
    private void setExtraPenaltiesIndication(final ViewGroup convertView)
    {
        // With no winner, both badges are cleared and the badge line is hidden, because rows are
        // reused.
        if(this.match.getWinner() == null)
        {
            for (int containerId : new int[] { R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam,
                    R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam })
            {
                ViewGroup container = (ViewGroup) convertView.findViewById(containerId);
                if (container != null)
                {
                    container.setBackground(null);
                    TextView extraTypeView = (TextView) container.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
                    extraTypeView.setText("");
                }
            }
            convertView.findViewById(R.id.layoutMatchIndicatorExtraPenaltiesIndicatorLine).setVisibility(View.GONE);
            return;
        }
        
    	boolean checkIndications = false;
    	
    	// A winner value other than TEAM_A or TEAM_B touches neither badge, and the line is then
    	// hidden.
    	if(this.match.getWinner().equals(WinnerType.TEAM_A))
    	{
    		MatchTeam matchTeamA = this.match.getTeamA();
    		
    		// Penalties take precedence: a team with extra-time score "1" and penalty score "5"
    		// gets the penalties badge.
    		if(matchTeamA.getPenaltyShootoutScore() != null && !matchTeamA.getPenaltyShootoutScore().equalsIgnoreCase(""))
    		{
    			ViewGroup viewContainer = (ViewGroup) convertView.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam);
    			if (viewContainer != null)
    			{
    				checkIndications = true;
    				viewContainer.setBackgroundResource(R.drawable.penalties_icon);

    				TextView extraTypeView = (TextView) viewContainer.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
    				extraTypeView.setText(R.string.match_details_penalty_indication);
    			}
    		}
    		else if(matchTeamA.getExtraTimeScore() != null && !matchTeamA.getExtraTimeScore().equalsIgnoreCase(""))
    		{
    			ViewGroup viewContainer = (ViewGroup) convertView.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam);
    			if (viewContainer != null)
    			{
    				checkIndications = true;
    				viewContainer.setBackgroundResource(R.drawable.qualified_icon);

    				TextView extraTypeView = (TextView) viewContainer.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
    				extraTypeView.setText(R.string.match_details_extratime_indication);
    			}
    		}
    		else
    		{
                // No extra result for the winner, so its badge is cleared and the line stays
                // hidden.
                ViewGroup viewContainer = (ViewGroup) convertView.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam);
                if (viewContainer != null)
                {
                    viewContainer.setBackground(null);
                    TextView extraTypeView = (TextView) viewContainer.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
                    extraTypeView.setText("");
                }
    		}

			// The other team's badge is cleared because a recycled row may still show it for a
			// previous match.
			ViewGroup viewContainer = (ViewGroup) convertView.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam);
			if (viewContainer != null)
			{
				viewContainer.setBackground(null);
				TextView extraTypeView = (TextView) viewContainer.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
				extraTypeView.setText("");
			}
    	}
    	else if(this.match.getWinner().equals(WinnerType.TEAM_B))
    	{
    		MatchTeam matchTeamB = this.match.getTeamB();
    		// Same precedence as for team A: penalties first, then extra time.
    		if(matchTeamB.getPenaltyShootoutScore() != null && !matchTeamB.getPenaltyShootoutScore().equalsIgnoreCase(""))
    		{
    			ViewGroup viewContainer =  (ViewGroup) convertView.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam);
    			if (viewContainer != null)
    			{
    				checkIndications = true;
    				viewContainer.setBackgroundResource(R.drawable.penalties_icon);

    				TextView extraTypeView = (TextView) viewContainer.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
    				extraTypeView.setText(R.string.match_details_penalty_indication);
    			}
    		}
    		else if(matchTeamB.getExtraTimeScore() != null && !matchTeamB.getExtraTimeScore().equalsIgnoreCase(""))
    		{
    			ViewGroup viewContainer =  (ViewGroup) convertView.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam);
    			if (viewContainer != null)
    			{
    				checkIndications = true;
    				viewContainer.setBackgroundResource(R.drawable.qualified_icon);

    				TextView extraTypeView = (TextView) viewContainer.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
    				extraTypeView.setText(R.string.match_details_extratime_indication);
    			}
    		}
    		else
    		{
    			ViewGroup viewContainer = (ViewGroup) convertView.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationSecondTeam);
                if (viewContainer != null)
                {
                    viewContainer.setBackground(null);
                    TextView extraTypeView = (TextView) viewContainer.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
                    extraTypeView.setText("");
                }
    		}

			// Clears team A's badge, mirroring the team A winner case above.
			ViewGroup viewContainer = (ViewGroup) convertView.findViewById(R.id.frameMatcheDetailsOverExtraPenaltiesIndicationFirstTeam);
			if (viewContainer != null)
			{
				viewContainer.setBackground(null);
				TextView extraTypeView = (TextView) viewContainer.findViewById(R.id.tvMatcheDetailsOverExtraPenaltiesIndication);
				extraTypeView.setText("");
			}
    	}
    	// The flag is set only where a badge was actually drawn, so a missing container also keeps
    	// the line hidden.
    	if(checkIndications)
    	{
    		convertView.findViewById(R.id.layoutMatchIndicatorExtraPenaltiesIndicatorLine).setVisibility(View.VISIBLE);
    		
            // Refreshed from the match here because updateMatch does not recompute the names;
            // completeLayout, which runs next in createLayout, displays them.
            this.mTeamNameAFirstLine = match.getTeamA().getTeamName();
            this.mTeamNameBFirstLine = match.getTeamB().getTeamName();
    	}
    	else
    	{
    		convertView.findViewById(R.id.layoutMatchIndicatorExtraPenaltiesIndicatorLine).setVisibility(View.GONE);
    	}
    }

    /**
     * The three outcomes of getTypeInformationState: BARLIVE routes a tap to the events bar and
     * the other two to the video row. The chosen value is also passed to each new
     * ListBarLiveOrVideoIndicator.
     */
    static enum BarLiveOrVideoTypeAction
    {
        BARLIVE, VIDEOS_EMPTY, VIDEO_REQUEST
    }

}
