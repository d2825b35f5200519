/*
 * Shows a dialog that lists three video filters (all, goals and moments) as radio rows and reports
 * the chosen filter to a registered callback. The inner adapter builds the three items, and each
 * item reports taps back to the adapter through IListIndicatorClickCallback. The adapter then
 * moves the check mark, dismisses the dialog and forwards the filter type to the
 * IMatchVideoFilterPopupCallback set on the popup. The selected index lives in the adapter, while
 * each item keeps its own checked flag and the position it was last bound to.
 */
package com.ixvarel.livesoccer.client.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.popup.PopupBaseDialog;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchVideoFilterPopup extends PopupBaseDialog {

	private ListView mListView;
	private ListMatchVideoFilterPopupAdapter mListAdapter;
	private IMatchVideoFilterPopupCallback mCallback;	
	
	public MatchVideoFilterPopup(Context activity) {
		super(activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(getContext().getString(R.string.popup_match_video_filter_title));
		
		setContentView(R.layout.element_list_view);
		
		completeLayout();
	}

	@Override
	protected void completeLayout() {
		super.completeLayout();
		
		mListView = (ListView)findViewById(android.R.id.list);
		
		if (mListView!=null) {
			if (mListAdapter==null) {
				mListAdapter = new ListMatchVideoFilterPopupAdapter();
			}
			mListView.setAdapter(mListAdapter);
		}
	}
	
	public IMatchVideoFilterPopupCallback getCallback() {
		return mCallback;
	}

	public void setCallback(IMatchVideoFilterPopupCallback mCallback) {
		this.mCallback = mCallback;
	}
	

	/**
	 * Drops the list and adapter but keeps the callback, so the next completeLayout builds a new
	 * adapter with the first row checked.
	 */
	public void clearMemory() {
		mListView = null;
		mListAdapter = null;
	}

	/** 
	 * ListAdapter of MatchVideoFilterPopup
	 */
	public class ListMatchVideoFilterPopupAdapter extends BaseAdapter implements IListIndicatorClickCallback {
		
		private List<ListMatchVideoFilterItem> mListIndicatores;
		private int mItemSelected;
		
		/**
		 * Items are added in enum order, so positions 0, 1 and 2 match ALL, GOALS and MOMENTS.
		 * Passing -1 as the old index checks row 0 with nothing to uncheck.
		 */
		public ListMatchVideoFilterPopupAdapter() {
			mListIndicatores = new ArrayList<ListMatchVideoFilterItem>();
			setupListIndicatores();
			selectItem(-1,0);
		}
		
		private void setupListIndicatores() {
			if (mListIndicatores==null) {
				mListIndicatores = new ArrayList<ListMatchVideoFilterItem>();
			}
			
			mListIndicatores.add(new ListMatchVideoFilterItem(ListMatchVideoFilterItemType.ALL,this));
			mListIndicatores.add(new ListMatchVideoFilterItem(ListMatchVideoFilterItemType.GOALS,this));
			mListIndicatores.add(new ListMatchVideoFilterItem(ListMatchVideoFilterItemType.MOMENTS,this));
		}
		
		@Override
		public int getCount() {
			if (mListIndicatores!=null) {
				return mListIndicatores.size();
			}
			return 0;
		}

		@Override
		public ListMatchVideoFilterItem getItem(int position) {
			if (mListIndicatores!=null && position<mListIndicatores.size()) {
				return mListIndicatores.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListIndicator indicator = getItem(position);
			if (indicator!=null) {
				// The row position goes in as colorPosition, which the item stores as the index it
				// reports when tapped.
				return indicator.createLayout(getContext(), convertView, -1, position);
			}
			return null;
		}

		@Override
		public void onClickItem(int itemPosition, ListMatchVideoFilterItemType itemFilterVideoType) {
			// The check mark moves first, and selectItem also dismisses the popup, before the
			// owner hears of the filter. The callback fires even when the tapped row was already
			// selected.
			selectItem(mItemSelected,itemPosition);
			
			if (mCallback!=null) {
				mCallback.onFilterSelected(itemFilterVideoType);
			}
		}
		
		/**
		 * Example: with row 0 selected, a tap on row 2 unchecks row 0, checks row 2, stores 2 and
		 * redraws the list. With equal indexes nothing changes, and a new index at or past
		 * getCount is stored without checking any row.
		 */
		private void selectItem(int oldSelectedIndex,int newSelectedIndex) {
			if (oldSelectedIndex!=newSelectedIndex) {
				if (oldSelectedIndex!=-1) {
					getItem(oldSelectedIndex).setChecked(false);
				}
				
				if (newSelectedIndex<getCount()) {
					getItem(newSelectedIndex).setChecked(true);
				}
				
				mItemSelected = newSelectedIndex;
				notifyDataSetChanged();
			}
			
			// Runs whether or not the selection changed, so a tap on the selected row still closes
			// the popup.
			MatchVideoFilterPopup.this.dismiss();
		}
	}
	
	/**
	 * ListItem of ListAdapter of MatchVideoFilterPopup
	 */
	public class ListMatchVideoFilterItem implements ListIndicator, View.OnClickListener {
		
		private boolean isChecked;
		private IListIndicatorClickCallback mCallback;
		private ListMatchVideoFilterItemType mFilterVideoType;
		private int mItemPosition;
		
		public ListMatchVideoFilterItem(ListMatchVideoFilterItemType filterVideoType,
				IListIndicatorClickCallback callback) {
			mFilterVideoType = filterVideoType;
			mCallback = callback;
			// Stays -1 until the row is first bound in createLayout.
			mItemPosition = -1;
			isChecked = false;
		}
		
		@Override
		public View createLayout(Context context, View convertView, int index_layout, int colorPosition) {
			
			if (convertView==null) {
				convertView = LayoutInflaterUtil.layoutInflater(context, R.layout.match_video_filter_item_indicator);
			}
			mItemPosition = colorPosition;
			
			// A recycled view keeps its old text and icon, so each bind rewrites them for this
			// item's type.
			switch (mFilterVideoType) {
			case ALL:
				((TextView)convertView.findViewById(R.id.tvMatchVideoFilterItemText)).setText(R.string.popup_match_video_filter_item_all_videos);
				((ImageView)convertView.findViewById(R.id.ivMatchVideoFilterItemIcon)).setImageResource(R.drawable.ic_onboarding_video);
				break;
			case GOALS:
				((TextView)convertView.findViewById(R.id.tvMatchVideoFilterItemText)).setText(R.string.popup_match_video_filter_item_goals);
				((ImageView)convertView.findViewById(R.id.ivMatchVideoFilterItemIcon)).setImageResource(R.drawable.ic_onboarding_goals);
				break;
			case MOMENTS:
				((TextView)convertView.findViewById(R.id.tvMatchVideoFilterItemText)).setText(R.string.popup_match_video_filter_item_moments);
				((ImageView)convertView.findViewById(R.id.ivMatchVideoFilterItemIcon)).setImageResource(R.drawable.ic_onboarding_player);
				break;
			default:
				break;
			}
			
			// The item handles the tap itself, and onClick only reacts when the clicked view has
			// the container id, so the inflated root view must carry that id.
			convertView.setOnClickListener(this);
			
			((RadioButton)convertView.findViewById(R.id.rbMatchVideoFilterItemRadioButton)).setChecked(isChecked);
			
			return convertView;
		}
		@Override
		public int getType() {
			return 0;
		}
		@Override
		public String getTag() {
			return mFilterVideoType.name();
		}
		@Override
		public void setTag(String tag) {
			// DONOTHING
		}
		
		@Override
		public void clearMemory() {
			// DO NOTHING
		}
		
		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		@Override
		public void onClick(View v) {
			
			if (v!=null) {
				switch (v.getId()) {
				case R.id.layoutMatchVideoFilterItemContainer:
					if (mCallback!=null) {
						mCallback.onClickItem(mItemPosition, mFilterVideoType);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Links each item to the adapter, passing the item's bound position and its filter type.
	 */
	public interface IListIndicatorClickCallback{
		public void onClickItem(int itemPosition,ListMatchVideoFilterItemType itemFilterVideoType);
	}
	
	/**
	 * Implemented by the popup's owner to learn which filter was picked.
	 */
	public interface IMatchVideoFilterPopupCallback{
		public void onFilterSelected(ListMatchVideoFilterItemType itemFilterVideoType);
	}
	
	public enum ListMatchVideoFilterItemType {
		
		ALL(),
		GOALS(),
		MOMENTS();
	}
}
