/*
 * Two-column row in the share chooser popup, each column showing one share target or left blank.
 * createLayout fills each slot from its entity if one is set. Facebook uses a bundled icon; any
 * other target uses the icon that getIconApp loads for the given Context. A tap on a slot first
 * reports a SHARE_CONTENT analytics event with the content type and target name, then forwards the
 * entity to the registered listener. The content type defaults to MATCH_DETAILS when none was set.
 * clearMemory drops the entities and the listener but keeps the content type.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.entities.ShareChoiceItemEntity;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class ListShareChoiceItemIndicator implements ListIndicator{

	/**
	 * Log tag used when an app icon cannot be loaded.
	 */
	public static final String TAG = ListShareChoiceItemIndicator.class.getSimpleName();
	
	/**
	 * Receives the entity of the tapped slot after the analytics event has been sent.
	 */
	public interface OnListShareItemListener {
		public void onClick(ShareChoiceItemEntity shareChoiceItemEntity);
	}
	
	private ShareChoiceItemEntity shareChoiceItemEntityFirst;
	private ShareChoiceItemEntity shareChoiceItemEntitySecond;
	private OnListShareItemListener onListShareItemListener;
	/**
	 * Null means unset; read through getShareContentType, which supplies the default.
	 */
	private ShareContentType shareContentType;
	
	public ListShareChoiceItemIndicator() {	}
	
	@Override
	public ViewGroup createLayout(final Context context, View view, int position, int type) {
		if (view == null) {
			view = LayoutInflaterUtil.layoutInflater(context, R.layout.share_choice_list_indicator_popup);
		}

		// Both slots are laid out the same way, so the row always keeps two columns, even when
		// only one target is left for the last row.
		ViewGroup layoutFirst = ((ViewGroup) view.findViewById(R.id.layoutShareChoiceItemFirst));
		if (shareChoiceItemEntityFirst != null) {
			layoutFirst.setVisibility(View.VISIBLE);
			((TextView) layoutFirst.findViewById(R.id.tvShareChoiceItemName)).setText(shareChoiceItemEntityFirst.getName());
			// equals is called on the type, so each entity set here must have a non-null type.
			if(shareChoiceItemEntityFirst.getShareChoiceItemType().equals(ShareChoiceItemEntity.ShareChoiceItemType.FACEBOOK)){
				((ImageView) layoutFirst.findViewById(R.id.ivShareChoiceItemIcon)).setImageResource(R.drawable.facebook_icon);
			}else{
				try {
					((ImageView) layoutFirst.findViewById(R.id.ivShareChoiceItemIcon)).setImageDrawable(shareChoiceItemEntityFirst.getIconApp(context));
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			
			// The listener reads the field when tapped, not when bound, so it uses whatever entity
			// is set at that moment.
			layoutFirst.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					trackingOnAnalytics(shareChoiceItemEntityFirst);
					if (onListShareItemListener != null) {
						onListShareItemListener.onClick(shareChoiceItemEntityFirst);
					}
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's width, so a lone item stays in the
			// first column.
			layoutFirst.setVisibility(View.INVISIBLE);
		}
		
		ViewGroup layoutSecond = ((ViewGroup) view.findViewById(R.id.layoutShareChoiceItemSecond));
		if (shareChoiceItemEntitySecond != null) {
			layoutSecond.setVisibility(View.VISIBLE);
			((TextView) layoutSecond.findViewById(R.id.tvShareChoiceItemName)).setText(shareChoiceItemEntitySecond.getName());
			if(shareChoiceItemEntitySecond.getShareChoiceItemType().equals(ShareChoiceItemEntity.ShareChoiceItemType.FACEBOOK)){
				((ImageView) layoutSecond.findViewById(R.id.ivShareChoiceItemIcon)).setImageResource(R.drawable.facebook_icon);
			}else{
				try {
					((ImageView) layoutSecond.findViewById(R.id.ivShareChoiceItemIcon)).setImageDrawable(shareChoiceItemEntitySecond.getIconApp(context));
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			layoutSecond.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					trackingOnAnalytics(shareChoiceItemEntitySecond);
					if (onListShareItemListener != null) {
						onListShareItemListener.onClick(shareChoiceItemEntitySecond);
					}
				}
			});
		} else {
			layoutSecond.setVisibility(View.INVISIBLE);
		}
		
		return (ViewGroup) view;
	}
	
	private void trackingOnAnalytics(ShareChoiceItemEntity shareChoiceItemEntity) {
		// Needs a non-null entity. The content type's name(), for example MATCH_DETAILS by
		// default, is sent together with the target name.
		AnalyticsUtils.reportEventAnalytics("SHARE_CONTENT", getShareContentType().name(), shareChoiceItemEntity.getName());
	}

	@Override
	public int getType() {
		// Every share row is the same single row kind.
		return 0;
	}

	
	public ShareChoiceItemEntity getShareChoiceItemEntityFirst() {
		return shareChoiceItemEntityFirst;
	}

	public void setShareChoiceItemEntityFirst(ShareChoiceItemEntity shareChoiceItemEntityFirst) {
		this.shareChoiceItemEntityFirst = shareChoiceItemEntityFirst;
	}

	
	public ShareChoiceItemEntity getShareChoiceItemEntitySecond() {
		return shareChoiceItemEntitySecond;
	}

	public void setShareChoiceItemEntitySecond(ShareChoiceItemEntity shareChoiceItemEntitySecond) {
		this.shareChoiceItemEntitySecond = shareChoiceItemEntitySecond;
	}

	public void setOnListShareItemListener(OnListShareItemListener onListShareItemListener) {
		this.onListShareItemListener = onListShareItemListener;
	}
	
	public ShareContentType getShareContentType() {
		// Falls back to MATCH_DETAILS, so analytics always gets a content type even if the caller
		// never set one.
		if (shareContentType != null) {
			return shareContentType;
		} else {
			return ShareContentType.MATCH_DETAILS;
		}
	}

	public void setShareContentType(ShareContentType shareContentType) {
		this.shareContentType = shareContentType;
	}

	@Override 
	public void clearMemory() {
		this.shareChoiceItemEntityFirst = null;
		this.shareChoiceItemEntitySecond = null;
		this.onListShareItemListener = null;
	}
	
	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String tag) {
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Kind of content being shared, reported to analytics
	//////////////////////////////////////////////////////////////////////////
	public enum ShareContentType {
		/**
		 * Each constant's name() is the value sent to analytics, so renaming one changes the
		 * reported event data.
		 */
		MATCH_LIST, MATCH_DETAILS, MATCH_EVENT_NOTIFICATION, MATCH_EVENT_COMMENTARY, MATCH_STATS, 
		MATCH_INVITE_FRIENDS, VIDEO, NEWS
	}
}
