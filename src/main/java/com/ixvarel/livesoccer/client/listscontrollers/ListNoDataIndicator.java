/*
 * Supplies the icon for a "no data" list row and fills an existing empty-list view with an icon
 * and a message picked by the kind of missing data. The subclass keeps the constructors and
 * message handling of ListNoDataIndicatorBase and swaps only the icon mapping. generateNoData is a
 * separate static helper that works on any view group holding the expected icon and text views.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;

public class ListNoDataIndicator extends ListNoDataIndicatorBase {
	
	public ListNoDataIndicator(final NoDataAvailableType noDataAvailableType, final String message, final int typeView){
		super(noDataAvailableType, message, typeView);
	}

	public ListNoDataIndicator(final NoDataAvailableType noDataAvailableType, final int resId, final int typeView){
		super(noDataAvailableType, resId, typeView);
	}
	
	public ListNoDataIndicator(final NoDataAvailableType noDataAvailableType, final int typeView){
		super(noDataAvailableType, typeView);
	}
	
	/**
	 * Replaces the parent mapping rather than adding to it. Only NO_STATS keeps the graph icon,
	 * and a null type gets the live-matches logo. Every other type, including NO_EVENTS and
	 * NO_MATCHES, breaks out of the switch and gets the generic logo.
	 */
	@Override
	protected int getImageResourceNoData(final NoDataAvailableType noDataAvailableType) {
		
		if(noDataAvailableType != null){
			switch (noDataAvailableType) {
			case NO_STATS:
				return R.drawable.no_data_graph_peq;
			default:
				break;
			}
		}
		else{
			return R.drawable.logo_vs_livematches_no_data;
		}
		
		return R.drawable.no_data_vsports_logo;
	}
	
	/**
	 * Finds the children by id, so the view must hold both ivListViewEmptyIcon and
	 * tvListViewEmptyText; if either is missing, nothing changes. The icon is the same for every
	 * type and only the text varies. Unlisted types such as NO_TABLE get the generic message. A
	 * null type makes the switch throw after the icon is set; the catch logs it and leaves the
	 * text unchanged.
	 */
	public static void generateNoData(final ViewGroup view, final NoDataAvailableType noDataAvailableType){
		
		if(view!=null){
			try{
				final ImageView ivListViewEmptyIcon 	= (ImageView)view.findViewById(R.id.ivListViewEmptyIcon);
				final TextView tvListViewEmptyText 		= (TextView)view.findViewById(R.id.tvListViewEmptyText);
						
				if(ivListViewEmptyIcon!=null && tvListViewEmptyText!=null){
					ivListViewEmptyIcon.setImageResource(R.drawable.logo_vs_livematches_no_data);
					switch (noDataAvailableType) {
					case NO_STATS:
						tvListViewEmptyText.setText(R.string.no_data_avai_statistics);
						break;
	
					case NO_EVENTS:
						tvListViewEmptyText.setText(R.string.no_data_avai_events);
						break;
						
					case NO_MATCHES:
						tvListViewEmptyText.setText(R.string.no_data_avai_matches);
						break;
						
					case NO_LIVE_MATCHES:
						tvListViewEmptyText.setText(R.string.actionbar_submenu_filter_allmatches_notAvailable);
						break;
						
					case NO_COMPETITIONS:
						tvListViewEmptyText.setText(R.string.no_data_avai_competitions);
						break;
						
					case NO_VIDEOS:
						tvListViewEmptyText.setText(R.string.no_data_avai_videos);
						break;
						
					case NO_VIDEOS_PLAYER:
						tvListViewEmptyText.setText(R.string.no_data_avai_videos_player);
						break;
						
					case NO_VIDEOS_FILTER_GOALS:
						tvListViewEmptyText.setText(R.string.no_data_avai_videos_filter_goals);
						break;
						
					case NO_VIDEOS_FILTER_MOMENTS:
						tvListViewEmptyText.setText(R.string.no_data_avai_videos_filter_moments);
						break;
						
					case NO_PHOTOS_AVAILABLE:
						tvListViewEmptyText.setText(R.string.no_data_avai_photos);
						break;
						
					case NO_NEWS:
						tvListViewEmptyText.setText(R.string.no_data_avai_news_empty);
						break;

					default:
						tvListViewEmptyText.setText(R.string.no_data_avai_generic);
						break;
					}
				}
			}catch(Exception e){
				Log.e(ListNoDataIndicator.class.getSimpleName(), e.getMessage(), e);
			}
		}
	}
}
