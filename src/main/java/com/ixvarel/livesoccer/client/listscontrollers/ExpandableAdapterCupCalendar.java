/*
 * Backs an expandable list of cup rounds, with one group per round. Each group's children are
 * match, aggregate, separator, no-data or live-bar indicators. setListRounds rebuilds the groups
 * and tags each round as played, current or fixture by its place relative to the season's current
 * round. Children load lazily: expanding an empty group starts a background fetch for that round,
 * and the result fills the group on the main thread. The match and aggregate maps are handed to
 * the group indicators, and a single tracked live bar is moved between groups through
 * BarLiveListsController.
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
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.RoundGroup;
import com.ixvarel.livesoccer.client.core.services.RoundService;
import com.ixvarel.livesoccer.client.enums.CalendarCurrentType;
import com.ixvarel.livesoccer.client.enums.MatchIndicatorType;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.MemoryController;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/* Adapter class that will be used for matches calendar on the cup competition type */
public class ExpandableAdapterCupCalendar extends BaseExpandableListAdapter implements BaseAdapterMatchChildsBarLiveFixed{
        private static final String TAG = ExpandableAdapterCupCalendar.class.getSimpleName();
	/**
	 * The context is held weakly, so each view request first checks whether it is still available.
	 */
	private WeakReference<Context> context;
	private List<ExpandableCupCalendarGroupIndicator> listGroups;
	private Map<String, ListMatchIndicatorBarLiveFixed> mapMatches;
	private Map<String, ListAggregateMatchIndicator> mapAggregates;
	private CompetitionSeason competitionSeason;
	private ExpandableListView expandableListView;
	/**
	 * This is -1 until a group is expanded, then the last expanded position; collapsing a group
	 * does not reset it.
	 */
	private int groupPositionOpen;
    /**
     * This is the live bar currently placed in the list, or null; its own group position says
     * which group to remove it from.
     */
    private ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator;
	
	/**
	 * Constructor of the ExpandableAdapterCupCalendar
	 * @param context
	 * @param roundGroups
	 * @param mapMatches
	 * @param mapAggregateMatches
	 * @param competitionSeason
	 * @param expandableListView
	 */
	public ExpandableAdapterCupCalendar(Context context, 
										List<RoundGroup> roundGroups, 
										Map<String, ListMatchIndicatorBarLiveFixed> mapMatches, 
										Map<String, ListAggregateMatchIndicator> mapAggregateMatches, 
										CompetitionSeason competitionSeason,
										ExpandableListView expandableListView) {
		super();
		this.context = new WeakReference<Context>(context);
		listGroups = new ArrayList<ExpandableCupCalendarGroupIndicator>();
		this.mapMatches = mapMatches;
		this.mapAggregates = mapAggregateMatches;
		this.competitionSeason = competitionSeason;
		this.expandableListView = expandableListView;
		groupPositionOpen = -1;
		// The constructor runs the same rebuild as a later refresh, so the initial groups follow
		// the same played/current/fixture rules.
		setListRounds(competitionSeason, roundGroups, mapMatches, mapAggregateMatches);
	}
	
	public void setListRounds(final CompetitionSeason competitionSeason,
							  List<RoundGroup> roundGroups, 
							  Map<String, ListMatchIndicatorBarLiveFixed> mapMatches, 
							  Map<String, ListAggregateMatchIndicator> mapAggregateMatches) {
		// A null round list leaves the existing groups untouched; an empty list clears them.
		if(roundGroups != null) {
			listGroups.clear();
			
			notifyDataSetChanged();
			
			// The type follows list order. Rounds before the current one stay PLAYED, the current
			// one is CURRENT_PLAYING, and all later ones are FIXTURE. For rounds A, B, C with
			// current round B, the result is A played, B current, C fixture. If no id matches,
			// every round stays PLAYED.
			CalendarCurrentType calendarCurrentType = CalendarCurrentType.PLAYED;
			
			for(RoundGroup roundGroup : roundGroups) {
				// Round ids are compared without regard to case.
				if(roundGroup.getRoundId().equalsIgnoreCase(competitionSeason.getCurrentRoundId())) {
					calendarCurrentType = CalendarCurrentType.CURRENT_PLAYING;
				} else if(calendarCurrentType == CalendarCurrentType.CURRENT_PLAYING) {
					calendarCurrentType = CalendarCurrentType.FIXTURE;
				}
				
				listGroups.add(new ExpandableCupCalendarGroupIndicator(competitionSeason, roundGroup, mapMatches, mapAggregateMatches, this, calendarCurrentType));
			}
			
			notifyDataSetChanged();
		}
	}
	
	@Override
	public ListIndicator getChild(int groupPosition, int childPosition) {
		// Positions must be valid: getGroup returns null past the end, and the child index is not
		// range-checked before the list lookup.
		ListIndicator listIndicator =  getGroup(groupPosition).getListIndicatores().get(childPosition);
		return listIndicator;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// If the context has been collected or cleared, the recycled view is returned unchanged,
		// and it may be null.
		Context contextC = MemoryController.getContextFromWeakReference(context);
		if(contextC != null) {
			ListIndicator indicator =  getChild(groupPosition, childPosition);
            return indicator.createLayout(contextC, convertView, groupPosition, childPosition);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ExpandableCupCalendarGroupIndicator group = getGroup(groupPosition);
		// An unloaded group reports zero children, which is the case that triggers the lazy load
		// in onGroupExpanded.
		return group.getListIndicatores().size();
	}

	@Override
	public ExpandableCupCalendarGroupIndicator getGroup(int groupPosition) {
		// A position at or past the group count yields null instead of an exception.
		if(listGroups != null && listGroups.size() > groupPosition) {
			return listGroups.get(groupPosition);
		}
		
		return null;
	}

	@Override
	public int getGroupCount() {
		return listGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Context contextC = MemoryController.getContextFromWeakReference(context);
		if(contextC != null) {
			ExpandableCupCalendarGroupIndicator group = getGroup(groupPosition);
			// -1 as the child position tells the indicator it is building a group header row.
			return group.createLayout(contextC, convertView, groupPosition, -1);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getType();
	}
	
	@Override
	public int getChildTypeCount() {
		// Every child type used here must be below this value, 9, because the list sizes its
		// recycle pools from it.
		return ExpandableCupCalendarType.COUNT.getType();
	}

	public enum ExpandableCupCalendarType {
		FIXTURE(MatchIndicatorType.FIXTURE.getType()), 
		PLAYING(MatchIndicatorType.PLAYING.getType()),
		PLAYED(MatchIndicatorType.PLAYED.getType()),
		OTHER(MatchIndicatorType.OTHER.getType()),
        /**
         * The values from 5 to 8 come after the ones taken from MatchIndicatorType, so rows of
         * different kinds never share a recycled view type.
         */
        Bar_LIVE(5),
		DATE_SEPARATOR(6),
		AGGREGATE_SEPARATOR(7),
		NO_DATA_AVAILABLE(8),
		COUNT(9);
		
		private ExpandableCupCalendarType(int type) {
			this.type = type;
		}
		
		private int type; 
		
		public int getType() {
			return type;
		}
		
		public void setType(int type) {
			this.type = type;
		}
	}
	
	/**
	 * Look for a group position based in the round id
	 * @param roundId
	 * @return
	 */
	public int getGroupPositionByRoundId(String roundId) {
		// This is a linear scan that returns the first round whose id matches without regard to
		// case. For ids [R1, R2, R3], the search "r2" gives 1, and an unknown id gives -1.
		int position = 0;
		for(ExpandableCupCalendarGroupIndicator expandableCupCalendarGroupIndicator : listGroups) {
			if(expandableCupCalendarGroupIndicator.getRoundGroup().getRoundId().equalsIgnoreCase(roundId)) {
				return position;
			}
			
			position++;
		}
		
		return -1;
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		ExpandableCupCalendarGroupIndicator group = getGroup(groupPosition);
		group.expandedGroup(false);
		
		super.onGroupCollapsed(groupPosition);
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		// The round is fetched only when the group has no children yet, so a group that is already
		// loaded, including one holding the no-data placeholder, is not fetched again.
		if(getGroup(groupPosition).getListIndicatores() == null || getGroup(groupPosition).getListIndicatores().isEmpty()) {
			loadRoundCalendar(getGroup(groupPosition).getRoundGroup().getRoundId(), competitionSeason.getSeasonId(), getGroup(groupPosition));
		}
		
		// The load is asynchronous, so these steps run before the fetched children arrive. The
		// group is marked open, the list is scrolled to it, and a refresh is requested;
		// onPostExecute refreshes again when the data lands.
		groupPositionOpen = groupPosition;
		ExpandableCupCalendarGroupIndicator group = getGroup(groupPosition);
		group.expandedGroup(true);
		expandableListView.setSelectedGroup(groupPosition);
		notifyDataSetChanged();
		
		super.onGroupExpanded(groupPosition);
	}
	
        public void loadRoundCalendar(final String roundId, final String seasonId, final ExpandableCupCalendarGroupIndicator expandableCupCalendarGroupIndicator) {
            try {
                // onPreExecute and onPostExecute run on the main thread around the background
                // fetch. A progress dialog covers the wait and is stopped once the results have
                // been applied.
                new AsyncTask<Void, Void, Void>() {
                    private RoundGroup roundGroup;

                    @Override
                    protected void onPreExecute() {
                        ProgressController.startDialog(MemoryController.getContextFromWeakReference(context));
                    }

                    @Override
                    protected Void doInBackground(Void... arg0) {
                        try {
                            // A failed fetch is only logged; roundGroup then stays null, and
                            // post-execute treats that the same as a round with no matches.
                            roundGroup = RoundService.getRoundCalendar(roundId, seasonId);

                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if(roundGroup != null) {
                            // Aggregate matches take precedence: if a round has both aggregates
                            // and plain matches, only the aggregates are shown.
                            if(roundGroup.getAggregateMatches() != null && !roundGroup.getAggregateMatches().isEmpty()) {
                                expandableCupCalendarGroupIndicator.setListAggregateMatches(competitionSeason, roundGroup.getAggregateMatches(), mapMatches, mapAggregates, ExpandableAdapterCupCalendar.this);
                            } else if(roundGroup.getMatches() != null && !roundGroup.getMatches().isEmpty()) {
                                List<Match> matches = roundGroup.getMatches();
                                expandableCupCalendarGroupIndicator.setListMatchesNoAggregate(competitionSeason, matches, ExpandableAdapterCupCalendar.this, mapMatches);
                            } else {
                                // The placeholder is added only to an empty group, so repeated
                                // loads do not stack more than one no-data row.
                                if(expandableCupCalendarGroupIndicator.getListIndicatores().isEmpty()) {
                                    expandableCupCalendarGroupIndicator.getListIndicatores().add(new ListNoDataIndicator(NoDataAvailableType.NO_MATCHES, R.string.no_data_avai_matches, ExpandableCupCalendarType.NO_DATA_AVAILABLE.getType()));
                                }
                            }
                        } else {
                            if(expandableCupCalendarGroupIndicator.getListIndicatores().isEmpty()) {
                                expandableCupCalendarGroupIndicator.getListIndicatores().add(new ListNoDataIndicator(NoDataAvailableType.NO_MATCHES, R.string.no_data_avai_matches, ExpandableCupCalendarType.NO_DATA_AVAILABLE.getType()));
                            }
                        }
                        
                        // The refresh and the dialog stop run on every outcome, including no data
                        // and a failed fetch.
                        notifyDataSetChanged();
                        ProgressController.stopDialog();
                    }
                }.execute();
            } catch (Exception e) {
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
	
	public void setGroupPositionOpen(int groupPositionOpen) {
		this.groupPositionOpen = groupPositionOpen;
	}

    @Override
    public void refreshView() {
        notifyDataSetChanged();
    }

    @Override
    public void addBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator, final int groupPosition, final int childPosition) {
        // For a target group in range, the list of the group holding the previous bar is
        // collected, if that group still exists, so the controller can take the old bar out while
        // inserting the new one. On success the new bar becomes the tracked one; on failure
        // nothing is tracked.
        if(groupPosition < getGroupCount()) {
            List<ListIndicator> previousBarLiveGroupIndicators  = null;
            if(this.listBarLiveOrVideoIndicator != null) {
            	// If the previous bar's group is now past the end, null is passed for its list.
            	if(this.listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()) {
            	    previousBarLiveGroupIndicators = getGroup(this.listBarLiveOrVideoIndicator.getGroupPosition()).getListIndicatores();
            	}
            }
            
           if(BarLiveListsController.addBarLive(          
                     listBarLiveOrVideoIndicator, 
                     childPosition, 
                     getGroup(groupPosition).getListIndicatores(), 
                     this.listBarLiveOrVideoIndicator, 
                     previousBarLiveGroupIndicators)) {
                this.listBarLiveOrVideoIndicator = listBarLiveOrVideoIndicator;
                notifyDataSetChanged();
            } else {
                this.listBarLiveOrVideoIndicator = null;
            }
        } else {
        	// A target group past the end removes the currently tracked bar, not the one passed
        	// in.
        	removeBarLive(this.listBarLiveOrVideoIndicator, groupPosition, childPosition);
        }
    }

    @Override
    public void removeBarLive(ListBarLiveOrVideoIndicator listBarLiveOrVideoIndicator, final int groupPosition, final int childPosition) {
        // Removal uses the group position stored in the bar itself; the given positions are not
        // used.
        if(listBarLiveOrVideoIndicator != null) {
            if(listBarLiveOrVideoIndicator.getGroupPosition() < getGroupCount()) {
            	if(BarLiveListsController.removeBarLive(listBarLiveOrVideoIndicator, getGroup(listBarLiveOrVideoIndicator.getGroupPosition()).getListIndicatores())) {
                    notifyDataSetChanged();
            	}
            } 
        } 
        // The tracked bar is cleared in every case, even when the argument is null or the removal
        // did not succeed.
        this.listBarLiveOrVideoIndicator =  null;
    }
    
    
    /**
     * It sets null all the context
     * @param clearContext
     */
	public void clearMemory(boolean clearContext) {

        // With false nothing changes; groups, maps and the list view are not released here.
        if(clearContext) {
            context = null;
        }
	}

	/**
	 * This wraps the context in a new weak reference, which restores view building after
	 * clearMemory(true).
	 */
	public void setContext(Context context) {
		this.context = new WeakReference<Context>(context);
	}
    
}
