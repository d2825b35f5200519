/*
 * Builds the single child row of the about list. It picks one of two layouts from the type given
 * at construction. For the app type it also fills in the installed version name and a fixed update
 * text. The adapter calls createLayout for each child and uses getType to keep recycled rows of
 * the two layouts apart.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class ExpandableAboutChildIndicator implements ListIndicator {
	private static final String TAG = ExpandableAboutChildIndicator.class.getSimpleName();
	private int typeView;
	
	public ExpandableAboutChildIndicator(int typeView) {
		this.typeView = typeView;
	}
	
	@Override
	public ViewGroup createLayout(Context context, View convertView,
			int groupPosition, int childPosition) {
		// A new view is inflated only when no recycled one is passed in; the adapter reports this
		// indicator's type as the child type, so a recycled view already has the matching layout.
		if(convertView == null) {
			// Every type other than the app type, including the disclaimer type, gets the
			// disclaimer layout.
			if(typeView == ExpandableAdaperAbout.ExpandableAboutType.ABOUT_APP.getType()) {
				convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.about_app_layout, true);
			} else {
				convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.about_disclaimer_layout, true);
			}
		}
		
		// The version and update text are written on every call, for new and recycled views alike,
		// so a reused row always shows current values.
		if(convertView != null && typeView == ExpandableAdaperAbout.ExpandableAboutType.ABOUT_APP.getType()) {
			try {
				// A failed package lookup is only logged, and the version field keeps whatever
				// text it had.
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String version = pInfo.versionName;
				
				((TextView)convertView.findViewById(R.id.tvAboutDescriptionInfoVersionName)).setText(version);
			} catch(Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			
			// The nested update section may be absent from the layout; without this check the
			// chained findViewById would throw on null.
			if(convertView.findViewById(R.id.layoutAboutAppUpdatedContent) != null) {
				((TextView)convertView.findViewById(R.id.layoutAboutAppUpdatedContent).findViewById(R.id.tvAboutDescriptionInfo)).setText("06/07/2023");
			}
		}
		
		// Both layouts are expected to have a ViewGroup root; a null view passes through the cast
		// as null.
		return (ViewGroup)convertView;
	}
	
	@Override
	public int getType() {
		return typeView;
	}
	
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
	
	public View createLayoutAboutApp(View convertView) {
		return null;
	}
	
}
