/*
 * Shows an expandable list filled by the about adapter, with every group opened at start and kept
 * open, the menu-style navigation drawer, and no banner ad.
 */
package com.ixvarel.livesoccer.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.listscontrollers.ExpandableAdaperAbout;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;

public class AboutActivity extends BaseLiveSoccerActivity {
	
	private static final String TAG = AboutActivity.class.getSimpleName();
	
	private ExpandableListView expandableListView;
	private ExpandableAdaperAbout expandableAdaperAbout;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout must contain an ExpandableListView with the id android.R.id.list, because the
	    // lookup below uses that id.
	    setContentView(R.layout.layout_base_expandablelayout);
	    setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITH_MENU);
	    getSupportActionBar().setTitle(R.string.actionbar_submenu_more_about);
	    
    	expandableListView = (ExpandableListView) findViewById(android.R.id.list);
		expandableAdaperAbout = new ExpandableAdaperAbout(getBaseContext());
    	expandableListView.setAdapter(expandableAdaperAbout);
	    
	    if (expandableAdaperAbout != null && expandableListView != null) {
	    	// Opens each group from index 0 to getGroupCount() - 1, so all sections are visible
	    	// before the click listener is attached.
	    	for (int i = 0; i < expandableAdaperAbout.getGroupCount(); i++) {
	    		expandableListView.expandGroup(i);
	        }
	    	// Groups stay expanded: clicks on a group header are consumed
	    	expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
	
				@Override
				public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
						long id) {
					return true;
				}
			});
	    }
	    // The base onCreate sets the ads flag to true before this runs, so clearing it here stops
	    // onResume from loading a banner.
	    setAds(false);
	    
    }

}
