/*
 * Builds the rows of a lineups list for one team: either one graphic formation view or one row per
 * starting player, then a substitutes separator and one row per bench player.
 * setListLineupElements and updateEvent fill a staging list. The overridden notifyDataSetChanged
 * releases the rows currently shown, empties the shown list and copies the staging list into it,
 * so getCount, getItem and getView see only the last completed build. The graphic view is created
 * once and kept across builds, and its team is switched only on a non-update build. matchFormation
 * must be non-null before building, since the list and bench lookups read it directly.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.LineupElement;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation.MatchFormationTeamType;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormationPosition;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.views.MatchFormationView;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterLineups extends BaseAdapter
{
	
	private static final String TAG = ListAdapterLineups.class.getSimpleName();
	
	private Activity activity;
	/**
	 * The first list is what the adapter shows; the second is the staging list that builders fill
	 * and notifyDataSetChanged copies into the first.
	 */
	private List<ListIndicator> listLineupIndicatores,listLineupIndicatoresToUpdate;
	
	private MatchFormation matchFormation;
	/**
	 * Created lazily on the first graphic build and reused afterwards, so updates refresh it
	 * instead of making a new one.
	 */
	private MatchFormationView matchFormationView;
	
	public ListAdapterLineups(Activity activity, MatchFormation matchFormation)
	{
		this.activity = activity;
		this.matchFormation = matchFormation;
		listLineupIndicatores = new ArrayList<ListIndicator>();
		listLineupIndicatoresToUpdate = new ArrayList<ListIndicator>();
	}
	
	/**
	 * isUpdate true keeps the graphic view on its current team; false switches it to type. The
	 * staging list is reset first so rows from a previous build never carry over. Bench rows are
	 * added in either branch, and a null or empty bench adds neither the separator nor any rows.
	 */
	public void setListLineupElements(MatchFormationTeamType type,boolean isUpdate)
	{
		if(listLineupIndicatoresToUpdate==null)
		{
			listLineupIndicatoresToUpdate = new ArrayList<ListIndicator>();
		}
		else 
		{
			listLineupIndicatoresToUpdate.clear();
		}
		
		if(this.matchFormation!=null && matchFormation.hasGraphicFormation(type))
		{
			if(matchFormationView==null)matchFormationView = new MatchFormationView(this.activity, this.matchFormation, ListAdapterTypes.TYPE_GRAPHIC_LINEUP.getType());
			if(!isUpdate)matchFormationView.switchTeam(type);
			listLineupIndicatoresToUpdate.add(matchFormationView);
		}
		// Si es necesario, se pinta en formato lista.
		else 
		{
			List<LineupElement> listElements = getLineupElementsList(type);
			for (LineupElement lineupElement : listElements) 
			{
				listLineupIndicatoresToUpdate.add(new ListLineupIndicator(lineupElement, ListAdapterTypes.TYPE_LINEUP.getType(),this));
			}
		}
		
		List<LineupElement> listElements = getLisLineupElementsBench(type);
		if(listElements!=null && !listElements.isEmpty())
		{
			listLineupIndicatoresToUpdate.add(new ListGreyBarSeparator(R.string.match_lineups_substitutes, ListAdapterTypes.TYPE_SEPARATOR.getType()));
			for (LineupElement lineupElement : listElements) 
			{
				listLineupIndicatoresToUpdate.add(new ListLineupIndicator(lineupElement, ListAdapterTypes.TYPE_LINEUP.getType(),this));
			}	
		}
		
		// Goes through the override below, which moves the staging rows into the shown list.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Calls clearMemory on every shown row before dropping them. Passing true also drops the
	 * activity reference, after which getView, which reads activity, must not run.
	 */
	public void clearMemory(boolean isToReleaseActivity)
	{
		if(listLineupIndicatores!=null)
		{
			for (ListIndicator listIndicator : listLineupIndicatores)
			{
				listIndicator.clearMemory();
			}
			listLineupIndicatores.clear();
		}
		
		if(isToReleaseActivity)
		{
			activity = null;
		}
		
	}
	
	
	/**
	 * isUpdate is whether the graphic view already exists, so an existing view keeps its team and
	 * a first build switches the new view to type.
	 */
	public void updateEvent(MatchFormation matchFormation,MatchFormationTeamType type)
	{
		this.matchFormation = matchFormation;
		if(this.matchFormation.hasGraphicFormation(type) && matchFormationView!=null)
		{
			// The graphic view is refreshed only if it exists; otherwise setListLineupElements
			// builds it for this team.
			matchFormationView.updateEvents(matchFormation,type);	
		}
		setListLineupElements(type,matchFormationView!=null);
	}
	
	public List<LineupElement> getLineupElementsList(MatchFormationTeamType type)
	{
		// Any type other than TEAM_A, including null, returns team B's list.
		if(type==MatchFormationTeamType.TEAM_A) return matchFormation.getLineups().getTeamA();
		else return matchFormation.getLineups().getTeamB();
	}


	
	public List<MatchFormationPosition> getMaformationPositionList(MatchFormationTeamType type)
	{
		if(type==MatchFormationTeamType.TEAM_A) return matchFormation.getPositionsTeamA();
		else return matchFormation.getPositionsTeamB();
	}
	
	private List<LineupElement> getLisLineupElementsBench(MatchFormationTeamType type)
	{
		if(type==MatchFormationTeamType.TEAM_A) return matchFormation.getLineups().getTeamABench();
		else return matchFormation.getLineups().getTeamBBench();
		
		
	}
	
	@Override
	public int getCount()
	{
		return listLineupIndicatores.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public ListIndicator getItem(int position)
	{
		
		// Positions past the end return the last row instead of failing; for example, with 3 rows
		// position 5 returns the row at index 2. An empty list returns null.
		if(listLineupIndicatores!=null && listLineupIndicatores.size() > position)
		{
			return listLineupIndicatores.get(position);
		}
		else if(listLineupIndicatores!=null && listLineupIndicatores.size() > 0)
		{
			return listLineupIndicatores.get(listLineupIndicatores.size() -1);
		}
		else
		{
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(getItem(position)!=null)
		{
			// Rows build their layout from the application context, not the activity. With no row
			// at all, a recycled view is returned as it is or the lineup row layout is inflated,
			// so ListView gets a view either way.
			convertView=getItem(position).createLayout(activity
					.getApplicationContext(), convertView, -1, position);
		}
		else
		{
			if(convertView!=null)return convertView;
			else
			{
				convertView= LayoutInflaterUtil.layoutInflater(activity,R.layout.list_lineup_indicator);
			}
		}
        return convertView;
			
	}	
	
	@Override
	public int getItemViewType(int position)
	{
		// Any failure, such as a null row from an empty list, falls back to 0, the TYPE_LINEUP id.
		try
		{
			return getItem(position).getType();
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Every type handed to rows must stay below this count of 3, because ListView uses view
		// types as indexes into its recycler.
		return ListAdapterTypes.TYPE_COUNT.getType();
	}
	
    @Override
    public void notifyDataSetChanged()
    {
    	try
    	{
    		// false keeps the activity and releases only the rows. The staging list is copied, not
    		// moved, so a repeated call clears the shown rows and re-adds the same objects.
    		clearMemory(false);
    		listLineupIndicatores.addAll(listLineupIndicatoresToUpdate);
    	}
    	catch (Exception e)
    	{
    		// On failure the shown list stays as far as it got, and the ListView is still notified
    		// below.
    		Log.e(TAG,e.getMessage(),e);
    	}
    	
        super.notifyDataSetChanged();
    }
    
    public void setMatchFormation(MatchFormation aMatchFormation)
    {
    	this.matchFormation = aMatchFormation;
    }
	
	/**
	 * The values are ListView view-type ids; TYPE_COUNT is the count, not a row type. Enum
	 * constants are shared, so setType changes the id for every user.
	 */
	public enum ListAdapterTypes
	{
				TYPE_LINEUP					(0),
				TYPE_SEPARATOR				(1),
				TYPE_GRAPHIC_LINEUP			(2),
				TYPE_COUNT					(3);
				
				private int type;
				
				ListAdapterTypes(int aType)
				{
					type =aType;
				}
				
				public int getType()
				{
					return type;
				}
				
				public void setType(int type)
				{
					this.type = type;
				}
	}
		
	
}
