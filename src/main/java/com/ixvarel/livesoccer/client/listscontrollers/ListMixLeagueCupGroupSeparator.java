/*
 * Renders a group heading row that shows the group name in upper case, reusing the recycled view
 * when one is passed in.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

/**
 * A list item indicator for group match separator
 */
public class ListMixLeagueCupGroupSeparator implements ListIndicator {
	

	private int 		typeView;
	private String 		groupName;
	
	/**
	 * Instantiates a new list group separator.
	 */
	public ListMixLeagueCupGroupSeparator( final String 				   				groupName,
										   final int 							    typeView
									     ) {
		this.groupName 	= groupName;
		this.typeView   = typeView;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#createLayout(android.content.Context, android.view.View, int, int)
	 */
	@Override
	public ViewGroup createLayout(Context context, View view, int typeView, int listSize) {
		
		// A passed-in view is reused as is, so it must come from the same separator layout for the
		// name text view to be found.
		if ( view == null ) {
			view = LayoutInflaterUtil.layoutInflater( context, R.layout.mix_leaguecup_group_separator);
		}
		
		((TextView)view.findViewById(R.id.tvMixLeagueCupGroupSeparatorName)).setText(groupName.toUpperCase());
		
		// The cast relies on the layout's root being a ViewGroup.
		return (ViewGroup)view;
	}

	
	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#getType()
	 */
	@Override
	public int getType() {
		// Returns the type given at construction, not the typeView argument of createLayout.
		return typeView;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#clearMemory()
	 */
	@Override
	public void clearMemory() {
	}

	@Override
	public String getTag() {
		return null;
	}


	@Override
	public void setTag(String tag) {
	}

}
