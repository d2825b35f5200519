/*
 * Fills a new or recycled statistics row with one statistic for two teams: a label, both values as
 * text, and two bars that split 100 between them. createLayout picks the label string from the
 * statistic type and calls completeLayout, which parses the team values, writes the texts and
 * keeps references to the two bars. clearMemory later unbinds those references, so it has bars to
 * release only after createLayout has run.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarStatsController;
import com.ixvarel.livesoccer.client.common.model.data.MatchStatisticsElement;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.MemoryController;

/**
 * A list item indicator for a match statistics
 */
public class ListMatchStatisticsIndicator implements ListIndicator {
	
	//LogCat tag
	public static final String TAG 				  				= ListMatchStatisticsIndicator.class.getSimpleName();

	/**
	 * Both bars are looked up in completeLayout and stay null until createLayout has run at least
	 * once.
	 */
	private BarStatsController   	  barStatsControllerLeft;
	private BarStatsController    	  barStatsControllerRight; 
	private MatchStatisticsElement 	  matchStatistics;
	
	/**
	 * Instantiates a new list match statistics indicator.
	 */
	public ListMatchStatisticsIndicator( final MatchStatisticsElement  matchStatistics ) {
		this.matchStatistics   			= matchStatistics;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#createLayout(android.content.Context, android.view.View, int, int)
	 */
	@Override
	public ViewGroup createLayout(Context context, View view, int typeView, int listSize) {
		
		if ( view == null ) {
			view = LayoutInflaterUtil.layoutInflater(context, R.layout.list_match_statistics_indicator);
		}
		
		// Each statistic type maps to its own label resource. Types not listed here leave the
		// view's texts and bars as they were inflated, or as they were last bound if the view is
		// recycled.
		switch ( matchStatistics.getMatchType() ) {
			case CORNERS:
				completeLayout(view, context.getResources().getString(R.string.match_statistics_corners), false); 
				break;
			case FOULS:
				completeLayout(view, context.getResources().getString(R.string.match_statistics_fouls), false);
				break;
			case OFFSIDES:
				completeLayout(view, context.getResources().getString(R.string.match_statistics_offsides), false);
				break;
			case POSSESSION:
				// Possession is the only type shown with a percent sign.
				completeLayout(view, context.getResources().getString(R.string.match_statistics_possession), true);
				break;
			case SHOTS_TARGET:
				completeLayout(view, context.getResources().getString(R.string.match_statistics_shots_target), false);
				break;
			case SHOTS_WIDE: 
				completeLayout(view, context.getResources().getString(R.string.match_statistics_shots_wide), false);
				break;
			case SHOTS_INSIDE_AREA:
				completeLayout(view, context.getResources().getString(R.string.match_statistics_shots_inside_area), false);
				break;
			case SAVES: 
				completeLayout(view, context.getResources().getString(R.string.match_statistics_saves), false);
				break;
		}
		
		return (ViewGroup)view;
	}

	
	private void completeLayout( final View    	 view, 
								 final String 	 anametype,
								 final boolean   isPercentage ) {
		
		// Both values start at 0 and stay 0 when the team string is null, empty or not a whole
		// number; for example "12a" is logged and shown as 0.
		int firstValue  = 0;
		int secondValue = 0;
		
		if ( matchStatistics.getTeamA() != null && matchStatistics.getTeamA().length() > 0 ) {
			try {
				firstValue = Integer.parseInt(matchStatistics.getTeamA());
			} catch (NumberFormatException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		
		if ( matchStatistics.getTeamB() != null && matchStatistics.getTeamB().length() > 0 ) {
			try {
				secondValue = Integer.parseInt(matchStatistics.getTeamB());
			} catch (NumberFormatException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		
		// With a value of 55, a percentage statistic shows "55%" while the others show "55".
		if ( isPercentage ) {
			((TextView)view.findViewById(R.id.tvListMatchStatisticsFirstValue)).setText(firstValue+"%");
			((TextView)view.findViewById(R.id.tvListMatchStatisticsSecondValue)).setText(secondValue+"%");
		} else {
			((TextView)view.findViewById(R.id.tvListMatchStatisticsFirstValue)).setText(""+firstValue);
			((TextView)view.findViewById(R.id.tvListMatchStatisticsSecondValue)).setText(""+secondValue);
		}
		
		((TextView)view.findViewById(R.id.tvListMatchStatisticsDescription)).setText(anametype);	
		
		barStatsControllerLeft  = (BarStatsController)view.findViewById(R.id.barListMatchStatisticsIndicatorLeft);
		barStatsControllerRight = (BarStatsController)view.findViewById(R.id.barListMatchStatisticsIndicatorRight);
		
		// The left bar gets team A's share and the right bar the rest: values 6 and 4 give 60.0,
		// so the bars are 60 and 40. The int cast truncates, so values 1 and 2 give 33 and 66.
		// When both values are 0 the division is 0.0/0, which is NaN in double arithmetic and
		// casts to 0 for both bars.
		double percentageCalc = (firstValue*100.0) / (firstValue+secondValue);
		
		barStatsControllerLeft.setPercentFirstElement((int) percentageCalc);
		barStatsControllerRight.setPercentFirstElement((int) (100.0-percentageCalc));
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#clearMemory()
	 */
	@Override
	public void clearMemory() {
		// Releases the bars kept by the last completeLayout call.
		MemoryController.unbindDrawables(barStatsControllerLeft);
		MemoryController.unbindDrawables(barStatsControllerRight);
	}


	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#getTag()
	 */
	@Override
	public String getTag() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#setTag(java.lang.String)
	 */
	@Override
	public void setTag(String tag) {
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#getType()
	 */
	@Override
	public int getType() {
		// Returns 0 for every statistic; the typeView argument passed to createLayout is not
		// stored.
		return 0;
	}
	
}
