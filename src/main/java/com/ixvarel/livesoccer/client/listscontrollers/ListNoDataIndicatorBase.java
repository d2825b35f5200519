/*
 * Builds a "no data available" row for list controllers: a message and an icon, placed on a reused
 * view or on a freshly inflated layout. Each constructor decides how the message is given: as
 * literal text, as a string resource, or not at all. createLayout then applies that message
 * together with the icon from getImageResourceNoData, which subclasses override to change the
 * pictures.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class ListNoDataIndicatorBase implements ListIndicator {

	private String message = null;
	/**
	 * -1 means "no resource given". It is only consulted when message is null.
	 */
	private int resString = -1;
	private int typeView;
	private NoDataAvailableType noDataAvailableType;
	
	public ListNoDataIndicatorBase(NoDataAvailableType noDataAvailableType, final String message, final int typeView){
		this.message = message;
		this.resString = -1;
		this.typeView = typeView;
		this.noDataAvailableType = noDataAvailableType;
	}

	public ListNoDataIndicatorBase(NoDataAvailableType noDataAvailableType, final int resString, final int typeView){
		this.resString = resString;
		this.message = null;
		this.typeView = typeView;
		this.noDataAvailableType = noDataAvailableType;
	}
	
	public ListNoDataIndicatorBase(NoDataAvailableType noDataAvailableType, final int typeView){
		this.message = null;
		this.resString = -1;
		this.typeView = typeView;
		this.noDataAvailableType = noDataAvailableType;
	}

	@Override
	public ViewGroup createLayout(final Context context, final View view, final int columns, final int width) {
			
		final ViewGroup layout;
		
		if(view==null){
			layout = (ViewGroup)LayoutInflaterUtil.layoutInflater(context, R.layout.layout_no_data_available);
		}
		else{
			layout = (ViewGroup)view;
		}
		
		// Literal text wins over a resource id. With neither set, the text view keeps whatever the
		// layout, or the reused view, already shows.
		if(message!=null){
			((TextView)layout.findViewById(R.id.tvLayoutNoDataMessage)).setText(message);
		}
		else if(resString!=-1){
			((TextView)layout.findViewById(R.id.tvLayoutNoDataMessage)).setText(resString);
		}
		
		final ImageView ivLayoutNoDataIcon = (ImageView)layout.findViewById(R.id.ivLayoutNoDataIcon);
		
	
		// The icon view may be absent from the layout and is checked for null. The message view,
		// by contrast, is used directly when a message is set.
		if(ivLayoutNoDataIcon != null){
			ivLayoutNoDataIcon.setImageResource(getImageResourceNoData(noDataAvailableType));
		}
		
		return layout;
	}	
	
	/**
	 * NO_STATS and NO_TABLE share the graph icon, and NO_LIVE_MATCHES uses the large ball while
	 * NO_EVENTS uses the small one. A null type or any unlisted type falls through to the folder
	 * icon.
	 */
	protected int getImageResourceNoData(final NoDataAvailableType noDataAvailableType){
		if(noDataAvailableType!=null){
			switch (noDataAvailableType) {
				case NO_STATS:
					return R.drawable.no_data_graph_peq;

				case NO_EVENTS:
					return R.drawable.no_data_ball_peq;
					
				case NO_MATCHES:
					return R.drawable.no_data_player_peq;
					
				case NO_LIVE_MATCHES:
					return R.drawable.no_data_ball;
					
				case NO_TABLE:
					return R.drawable.no_data_graph_peq;

				default:
					break;
			}
		}
		
		return R.drawable.no_data_folder_peq;
	}
	
	@Override
	public void clearMemory() {
		
	}

	@Override
	public int getType() {
		return typeView;
	}

	@Override
	public void setTag(String tag) {
	}

	@Override
	public String getTag() {
		return null;
	}
}
