/*
 * Drives the live-matches list. Competitions are wrapped as ListCompetitionSeparator objects, and
 * filterListMatches asks each one to filter its matches on a background task. It then rebuilds the
 * shown row list on the UI thread, with an optional highlight carousel first. getView reads rows
 * only from listIndicator, which that filter pass rebuilds and which addIndicator and the bar-live
 * methods change. mapMatches, keyed by PREFIX_ID_MATCH plus the match id, is handed to each
 * competition and read by the update methods to push match changes and minutes into existing rows
 * without a rebuild.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveListsController;
import com.ixvarel.livesoccer.client.common.model.VideoHighlight;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.menu.LiveMatchesFilterController;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAdapterLiveMatches extends BaseAdapter implements BaseAdapterMatchChildsBarLiveFixed
{

	/**
	 * Competition ids are PREFIX_ID_COMPETITION plus the competition id, and mapMatches keys are
	 * PREFIX_ID_MATCH plus the match id; for example, match 42 is looked up as match_42.
	 */
	public static final String PREFIX_ID_COMPETITION = "competition_";
	public static final String PREFIX_ID_MATCH = "match_";
	private static final String TAG = ListAdapterLiveMatches.class.getSimpleName();
	
	private FragmentActivity activity;
	private List<ListCompetitionSeparator> listCompetitionsSeparator;
	private List<ListIndicator> listIndicator;	
	private ListHighlighCarouselIndicator mHighlightListIndicator;
	/**
	 * Tracks each open bar by the group and child position it was opened for, so addBarLive can
	 * find a bar already at that spot and removeBarLive can forget it.
	 */
	private HashMap<WrapperPosition, ListBarLiveOrVideoIndicator> listBarLiveIndicator=new HashMap<WrapperPosition, ListBarLiveOrVideoIndicator>();
	/**
	 * The same map instance is passed to each ListCompetitionSeparator and is emptied by
	 * clearContent.
	 */
	private Map<String,ListMatchIndicatorBarLiveFixed> mapMatches;
   private OnCompleteLiveMatchesListCallback onCompleteLiveMatchesListCallback;
	
	public ListAdapterLiveMatches(FragmentActivity activity, OnCompleteLiveMatchesListCallback aCompleteLiveMatchesListCallback)
	{
		this.onCompleteLiveMatchesListCallback = aCompleteLiveMatchesListCallback;
		this.activity = activity;
		mapMatches = new HashMap<String,ListMatchIndicatorBarLiveFixed>();
		listIndicator = new ArrayList<ListIndicator>();
		listCompetitionsSeparator = new ArrayList<ListCompetitionSeparator>();
	}
	
	/**
	 * synchronized covers only creating and starting the task; the filtering and rebuild run
	 * later. Each pass clears and refills listIndicator in onPostExecute, so with two quick calls
	 * the pass that finishes last decides the rows.
	 */
	public synchronized void filterListMatches(final LiveMatchesFilterController.FilterFavoritesType filterFavoritesType, final LiveMatchesFilterController.FilterMatchStatusType filterMatchStatusType)
	{
		new AsyncTask<Void, Void, Void>()
		{
			// Filled on the worker thread and read only in onPostExecute, which AsyncTask runs
			// after doInBackground on the UI thread.
			List<ListIndicator> filterListIndicatores = new ArrayList<ListIndicator>();
			List<ListCompetitionSeparator> competitionsToFilter = new ArrayList<ListCompetitionSeparator>(listCompetitionsSeparator);
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// The progress dialog shown here is closed at the end of onPostExecute.
				ProgressController.startDialog(activity);
			}
			
			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					// This runs on a worker thread over a copy of listCompetitionsSeparator taken when
					// the task is created, since addListCompetitions and clearContent change it on the caller's thread.
					// Filtering also goes through each competition's own filterList.
					for (ListCompetitionSeparator competition : competitionsToFilter)
					{
						// A competition contributes rows only when filterList returns true.
						if(competition.filterList(activity, filterFavoritesType, filterMatchStatusType))
						{
							List<ListIndicator> matchList = competition.getList(true);
							filterListIndicatores.addAll(matchList);
						}
					}
				} 
				catch (Exception e)
				{
					// Filtering errors are ignored; whatever was collected is shown.
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
				// The shown list is rebuilt from scratch, so rows added earlier through
				// addIndicator are dropped here.
				if(listIndicator==null) listIndicator = new ArrayList<ListIndicator>();
				else listIndicator.clear();
				
				try 
				{
					if (mHighlightListIndicator != null && !listIndicator.contains(mHighlightListIndicator))
					{
						listIndicator.add(0, mHighlightListIndicator);
						
						// The no-data row is added only together with the carousel; with no
						// carousel and no matches the list stays empty.
						if(filterListIndicatores.isEmpty())
						{
							listIndicator.add(new ListNoDataIndicator(NoDataAvailableType.NO_LIVE_MATCHES, R.string.actionbar_submenu_filter_allmatches_notAvailable,ListAdapterLiveMatches.ListLiveTypes.TYPE_NO_DATA_AVAILABLE.getValue()));
						}
					}
				}
				catch (Exception e)
				{
					Log.e(TAG, e.getMessage(), e);
				}

				
				// Filtered rows follow the carousel and any no-data row; for example, the carousel
				// plus two competitions giving 3 rows each makes 7 rows.
				listIndicator.addAll(filterListIndicatores);
				
        // The callback runs after the rows are rebuilt but before the ListView is notified.
        if (onCompleteLiveMatchesListCallback != null) {
          onCompleteLiveMatchesListCallback.onCompleteListFilled();
        }
				
        notifyDataSetChanged();
				ProgressController.stopDialog();
				super.onPostExecute(result);
			}
		
		}.execute();
	}
	
	/**
	 * Replaces the competitions but leaves listIndicator alone, so the new ones show up only after
	 * the next filterListMatches.
	 */
	public void addListCompetitions(List<CompetitionSeason> listCompetitions)
	{
		if(listCompetitionsSeparator==null)listCompetitionsSeparator = new ArrayList<ListCompetitionSeparator>();
		else 	listCompetitionsSeparator.clear();
		
		for (CompetitionSeason competition : listCompetitions)
		{
			addCompetition( competition);
		}
	}
	
	public void addCompetition(CompetitionSeason competiton)
	{
		ListCompetitionSeparator compentionSeparator = new ListCompetitionSeparator(activity, PREFIX_ID_COMPETITION+competiton.getCompetitionId(), competiton, this,mapMatches,this);
		listCompetitionsSeparator.add(compentionSeparator);
	}
	
	/**
	 * Null is ignored; otherwise the row goes at the end and the list refreshes at once. A later
	 * filterListMatches pass drops it.
	 */
	public void addIndicator(ListIndicator anIndicator)
	{
		if(anIndicator!=null)
		{
			listIndicator.add(anIndicator);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * pos must lie between 0 and the current row count, as List.add requires.
	 */
	public void addIndicator(int pos,ListIndicator anIndicator)
	{
		if(anIndicator!=null)
		{
			listIndicator.add(pos,anIndicator);
			this.notifyDataSetChanged();
		}
	}



	/**
	 * Null or fewer than 3 videos drops the carousel; for example, 2 videos set
	 * mHighlightListIndicator to null. An existing carousel is reused with only its videos
	 * replaced, so fm and swipeRefreshLayout count only on first creation. Nothing is redrawn
	 * here; the change shows at the next filterListMatches.
	 */
	public void setHighlightVideos(FragmentManager fm, List<VideoHighlight> listVideos, SwipeRefreshLayout swipeRefreshLayout)
	{		
		if (listVideos != null && listVideos.size() >= 3)
		{			
			if (mHighlightListIndicator == null)
			{
				mHighlightListIndicator = new ListHighlighCarouselIndicator (ListLiveTypes.TYPE_HIGHLIGHT_CAROUSEL.getValue(), fm, swipeRefreshLayout);
			}
			
			mHighlightListIndicator.setListVideos(listVideos);
		}
		else
		{
			mHighlightListIndicator = null;
		}		
	}
	
	@Override
	public int getCount()
	{
		return listIndicator.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public ListIndicator getItem(int position)
	{
		
		// Out-of-range positions return the first row; for example, with 4 rows position 9 returns
		// row 0. An empty list returns null.
		if(listIndicator!=null && position < listIndicator.size())
		{
			return listIndicator.get(position);
		}
		else if(listIndicator!=null && listIndicator.size() > 0)
		{
			return listIndicator.get(0);
		}
		else
		{
			return null;
		}
	}

    @Override
	public int getItemViewType(int position)
    {
        // Each row's type must be a ListLiveTypes value below TYPES_COUNT, which is 10.
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount()
    {
        return ListLiveTypes.TYPES_COUNT.getValue();
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(getItem(position)!=null)
		{
			// Rows here build their layout from the activity itself.
			convertView=getItem(position).createLayout(activity, convertView, -1, position);
		}
		else
		{
			if(convertView!=null)return convertView;
			else
			{
				// An empty placeholder view keeps ListView supplied when there is no row.
				convertView= new View(activity);
			}
		}
		return convertView;
	}
	
	public void updateListMatchIndicator(Match aMatch)
	{
		// The loop asks every competition, so each indicator returned for this id gets the new
		// match.
		for (ListCompetitionSeparator listCompetition : listCompetitionsSeparator)
		{
			ListMatchIndicatorBarLiveFixed match = listCompetition.getMatchIndicator(aMatch.getMatchId());
			if(match!=null)match.setMatch(aMatch);
		}
	}
	
	public void updateList(Update anUpdate)
	{
		// Only matches already in mapMatches are updated; unknown ids are skipped and no row is
		// added. The change goes through the row itself, with no notifyDataSetChanged here.
		if(anUpdate.getMatches()!=null)
		{
			for (Match match : anUpdate.getMatches())
			{
				if(mapMatches.containsKey(PREFIX_ID_MATCH+match.getMatchId()))
				{
					mapMatches.get(PREFIX_ID_MATCH+match.getMatchId()).updateMatch(match);
				}
			}
		}
	}

    /**
     * Same lookup as updateList, but only updateMatchMinute is called; a null or empty list does
     * nothing.
     */
    public void updateMinutesMatches(List<Match> aMatchList)
    {
        if(aMatchList != null && !aMatchList.isEmpty())
        {
            for (Match match : aMatchList)
            {
                if(mapMatches.containsKey(PREFIX_ID_MATCH+match.getMatchId()))
                {
                    mapMatches.get(PREFIX_ID_MATCH+match.getMatchId()).updateMatchMinute(match);
                }
            }
        }
    }
	
	
	/**
	 * Values are ListView view-type ids, and TYPES_COUNT is the count returned by
	 * getViewTypeCount, not a row type. setValue changes the shared constant for every user.
	 */
	public enum ListLiveTypes{
		TYPE_MATCH_ABOUT_START					(0),
		TYPE_MATCH_CURRENTLY_PLAYING			(1),
		TYPE_MATCH_OVER							(2),
		TYPE_MATCH_OTHER						(3),
		TYPE_MATCH_BAR_LIVE						(4),
		TYPE_LEAGUE_SEPARATOR					(5),
		TYPE_NO_DATA_AVAILABLE					(6),
		TYPE_LIVE_MATCHES_BANNER				(7),
        TYPE_CALENDAR_SEPARATOR                 (8),
		TYPE_HIGHLIGHT_CAROUSEL					(9),
		TYPES_COUNT								(10);

		private int value;
		
		ListLiveTypes (int avalue)
		{
			value = avalue;
		}
		
		public int getValue()
		{
			return value;
		}

		public void setValue(int value) 
		{
			this.value = value;
		}
    }

	/**
	 * Interface hook that only redraws the whole list.
	 */
	@Override
	public void refreshView() 
	{
		notifyDataSetChanged();
	}
	
	@Override
	public void addBarLive(ListBarLiveOrVideoIndicator barLive, int groupPosition, int childPosition)
	{
		// A new key is built on each call, so the lookup finds an earlier bar only if
		// WrapperPosition compares by its two positions.
		WrapperPosition position= new WrapperPosition(groupPosition, childPosition);
		ListBarLiveOrVideoIndicator indicator = listBarLiveIndicator.get(position);
		
		// When the bar cannot be added at this spot, any bar already tracked there is removed
		// instead of being left behind.
		// childPosition was taken when the row was laid out; a bar opened above it since then moves
		// the row down, so the bar goes under the row where it is now.
		int rowPosition = listIndicator.indexOf(barLive.getListMatchIndicatorBarLiveFixed());
		// For example, if the row sits at index 4 the bar goes to index 5; if the row is not
		// found, childPosition is used as it is.
		if(BarLiveListsController.addBarLive(barLive, rowPosition < 0 ? childPosition : rowPosition + 1, listIndicator, indicator, listIndicator))
		{
			listBarLiveIndicator.put(position, barLive);
			notifyDataSetChanged();
		}
		else if(indicator!=null)
		{
			removeBarLive(indicator, groupPosition, childPosition);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void removeBarLive(ListBarLiveOrVideoIndicator barLive, int groupPosition, int childPosition)
	{
		// BarLiveListsController takes the bar out of the shown rows before its entry is dropped
		// from the map, and the list is notified after both.
		WrapperPosition position= new WrapperPosition(groupPosition, childPosition);
		BarLiveListsController.removeBarLive(barLive, listIndicator);
		
		if(listBarLiveIndicator!=null)
		{
			listBarLiveIndicator.remove(position);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify the ListView and leaves listBarLiveIndicator and the carousel as they are;
	 * getCount returns 0 straight away.
	 */
	public void clearContent()
	{
		if(listIndicator!=null)listIndicator.clear();
		if(mapMatches!=null)mapMatches.clear();
		if(listCompetitionsSeparator!=null)listCompetitionsSeparator.clear();
	}
	
	/**
	 * Adds nothing to BaseAdapter's refresh; refreshView, addIndicator, the bar methods and the
	 * filter pass all reach it.
	 */
	@Override
   public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
  }
	
	
	/**
	 * Told once per filterListMatches pass, after the rows are in place.
	 */
	public interface OnCompleteLiveMatchesListCallback
	{
  		void onCompleteListFilled();
	}
	
}
