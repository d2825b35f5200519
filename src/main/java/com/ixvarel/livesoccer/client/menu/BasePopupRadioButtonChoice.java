/*
 * Shows a dialog whose content is a list of radio-button rows, one per PopupRadioChoiceItemEntity,
 * and reports the chosen entity to an IBasePopupRadioButtonCallback together with an action id.
 * Callers set the entities, an optional default choice id, the empty-selection flag and the
 * callback before the dialog is created, because onCreate builds the adapter from them in
 * completeLayout. The private adapter wraps each entity in a ListRadioButtonChoiceItem, remembers
 * which position is checked, and receives row clicks through IListIndicatorClickCallback. A row
 * click moves the check mark, dismisses the dialog and then forwards the entity to the outer
 * callback.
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

/**
 * Base class for different popup's containing a single choice using a radio
 * button within a list
 * 
 */
public class BasePopupRadioButtonChoice extends PopupBaseDialog {
	
	private ListView mListView;
	private ListRadioButtonPopupAdapter mListAdapter;
	/**
	 * Listener told of the chosen entity. The adapter reads this field at click time, so it may be
	 * set or replaced after the list is built.
	 */
	private IBasePopupRadioButtonCallback mCallback;
	private boolean hasEmptySelection;
	/**
	 * Choice id, not list position, to pre-check. Left at -1 with hasEmptySelection false, it
	 * makes completeLayout use the adapter that checks the first row.
	 */
	private int defaultIdSelected;
	/**
	 * Passed back unchanged with each selection, so one callback can serve several popups; it
	 * stays 0 unless set through the two-argument setCallback.
	 */
	private int actionId;
	private List<PopupRadioChoiceItemEntity> listItemEntities;
	
	public BasePopupRadioButtonChoice(Context context) {
		super(context);
		defaultIdSelected = -1;
		hasEmptySelection = false;
	}

	public List<PopupRadioChoiceItemEntity> getListItemEntities() {
		return listItemEntities;
	}

	public void setListItemEntities(List<PopupRadioChoiceItemEntity> listItemEntities) {
		this.listItemEntities = listItemEntities;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.element_list_view);
		completeLayout();
	}

	@Override
	protected void completeLayout() {
		super.completeLayout();
		
		// The layout is expected to hold a ListView with the platform list id; if it is absent,
		// nothing is bound and no adapter is made.
		mListView = (ListView) findViewById(android.R.id.list);
		if (mListView != null) {
			// An adapter built earlier is reused, so later changes to the entities, default id or
			// empty-selection flag are not shown unless clearMemory has dropped it first.
			if (mListAdapter == null) {
				// With no default id and no empty selection, the one-argument adapter checks row
				// 0; otherwise the adapter searches the entities for the default id.
				if (getDefaultIdSelected() == -1 &&
						!isHasEmptySelection()) {
					mListAdapter = new ListRadioButtonPopupAdapter(getListItemEntities());
				} else {
					mListAdapter = new ListRadioButtonPopupAdapter(getListItemEntities(), getDefaultIdSelected(), isHasEmptySelection());
				}
			}
			
			mListView.setAdapter(mListAdapter);
		}
	}
	
	
	
	public IBasePopupRadioButtonCallback getCallback() {
		return mCallback;
	}

	public void setCallback(IBasePopupRadioButtonCallback mCallback) {
		this.mCallback = mCallback;
	}

	public void setCallback(int actionId, IBasePopupRadioButtonCallback mCallback) {
		this.mCallback = mCallback;
		this.actionId = actionId;
	}

	public int getDefaultIdSelected() {
		return defaultIdSelected;
	}

	public void setDefaultIdSelected(int defaultIdSelected) {
		this.defaultIdSelected = defaultIdSelected;
	}

	public int getActionId() {
		return actionId;
	}
	
	public boolean isHasEmptySelection() {
		return hasEmptySelection;
	}

	public void setHasEmptySelection(boolean hasEmptySelection) {
		this.hasEmptySelection = hasEmptySelection;
	}

	/**
	 * Drops the view and adapter references, so the next completeLayout builds a fresh adapter
	 * from the current entity list and settings.
	 */
	public void clearMemory() {
		mListView = null;
		mListAdapter = null;
	}
	
	/**
	 * Plain data for one row: title text, a drawable resource (-1 hides the icon), a choiceId used
	 * for default matching and as the row tag, and an untyped extra value that reaches the
	 * callback with the entity. As a non-static inner class, it can only be created through a
	 * popup instance.
	 */
	public class PopupRadioChoiceItemEntity {
		
		private String title;
		private int resDrawable;
		private int choiceId;
		private Object extraType;
		
		public PopupRadioChoiceItemEntity(String title, int resDrawable, int choiceId, Object extraType) {
			this.title = title;
			this.resDrawable = resDrawable;
			this.choiceId = choiceId;
			this.extraType = extraType;
		}
		
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getResDrawable() {
			return resDrawable;
		}
		public void setResDrawable(int resDrawable) {
			this.resDrawable = resDrawable;
		}
		public int getChoiceId() {
			return choiceId;
		}
		public void setChoiceId(int choiceId) {
			this.choiceId = choiceId;
		}
		public Object getExtraType() {
			return extraType;
		}
		public void setExtraType(Object extraType) {
			this.extraType = extraType;
		}
	}
	
	/**
	 * Interface for callbacks from {@link ListRadioButtonChoiceItem}
	 * 
	 */
	public interface IListIndicatorClickCallback {
		void onClickItem(int position, PopupRadioChoiceItemEntity entity);
	}
	
	/**
	 * ListIndicator implementation to get a radio button choice list item.
	 * 
	 */
	public class ListRadioButtonChoiceItem implements ListIndicator, View.OnClickListener {
		
		/**
		 * Row wrapper that binds one entity to a possibly recycled row view and forwards clicks to
		 * the adapter. Its own isChecked flag, not the RadioButton, holds the selection and is
		 * reapplied on every bind.
		 */
		private PopupRadioChoiceItemEntity itemEntity;
		/**
		 * Index last passed to createLayout and reported on click; it stays -1 until the row has
		 * been drawn once.
		 */
		private int mItemPosition;
		private boolean isChecked;
		private IListIndicatorClickCallback mCallback;

		/**
		 * Constructor
		 */
		public ListRadioButtonChoiceItem(PopupRadioChoiceItemEntity itemEntity, IListIndicatorClickCallback callback) {
			super();
			this.itemEntity = itemEntity;
			this.mCallback = callback;
			
			this.mItemPosition = -1;
			this.isChecked = false;
		}

		@Override
		public View createLayout(Context context, View v, int type, int position) {
			if (v == null) {
				v = LayoutInflaterUtil.layoutInflater(context, R.layout.base_popup_radiobtn_item_indicator);
			}

			mItemPosition = position;
			
			((TextView) v.findViewById(R.id.tvBasePopupRadiobtnItemText)).setText(this.itemEntity.getTitle());
			
			// A resource of -1 hides the icon. The VISIBLE branch is needed because a recycled
			// view may come from a row whose icon was hidden.
			if (this.itemEntity.getResDrawable() == -1) {
				((ImageView) v.findViewById(R.id.ivBasePopupRadiobtnItemIcon)).setVisibility(View.GONE);
			} else {
				((ImageView) v.findViewById(R.id.ivBasePopupRadiobtnItemIcon)).setVisibility(View.VISIBLE);
				((ImageView) v.findViewById(R.id.ivBasePopupRadiobtnItemIcon)).setImageResource(this.itemEntity.getResDrawable());
			}
			
			// The listener is reattached on every bind, so a recycled view reports clicks for the
			// entity it now shows.
			v.setOnClickListener(this);
			
			((RadioButton) v.findViewById(R.id.rbBasePopupRadiobtnItemButton)).setChecked(isChecked);
			
			return v;
		}

		@Override
		public int getType() {
			return 0;
		}

		@Override
		public String getTag() {
			// The tag is the choice id as text; for example, choiceId 7 gives "7". setTag ignores
			// its argument, so the tag never changes.
			return String.valueOf(this.itemEntity.getChoiceId());
		}

		/**
		 * @return the isChecked
		 */
		public boolean isChecked() {
			return isChecked;
		}

		/**
		 * @param isChecked the isChecked to set
		 */
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		@Override
		public void clearMemory() {
						
		}

		@Override
		public void setTag(String tag) {
			
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// Only clicks on a view carrying the container id count, so the callback fires only if
			// the inflated row root has that id.
			if (v != null && v.getId() == R.id.layoutBasePopupRadiobtnItemContainer) {
				if (mCallback != null) {
					mCallback.onClickItem(mItemPosition, itemEntity);
				}
			}
		}
	}
	
	/**
	 * Adapter to manage data and its view on presenting the list of choices
	 * 
	 */
	private class ListRadioButtonPopupAdapter extends BaseAdapter implements IListIndicatorClickCallback {

		/** The list indicatores. */
		private List<ListRadioButtonChoiceItem> mListIndicatores = new ArrayList<BasePopupRadioButtonChoice.ListRadioButtonChoiceItem>();
		
		/** The item selected. */
		private int mItemSelected;

		
		/**
		 * Instantiates a new radio button popup adapter selecting the first item.
		 *
		 * @param listEntities the choices to show
		 */
		public ListRadioButtonPopupAdapter(List<PopupRadioChoiceItemEntity> listEntities) {
			super();
			
			// Wrappers are created in entity order, so a list position is both the entity index
			// and the row index.
			setupListIndicatores(listEntities);
			
			// An old position of -1 means nothing to uncheck; a new position of 0 checks the first
			// row.
			selectItem(-1, 0);
		}

		/**
		 * Instantiates a new radio button popup adapter selecting the item with the given choice id.
		 *
		 * @param listEntities the choices to show
		 */
		public ListRadioButtonPopupAdapter(List<PopupRadioChoiceItemEntity> listEntities, int defaultIdSelected, boolean hasEmptySelection) {
			super();

			setupListIndicatores(listEntities);
			
			// Finds the first index whose non-null entity has the default choice id. For example,
			// ids [3, 5, 9] with default 5 give position 1, and any later duplicate of 5 is
			// ignored.
			int defaultPositionToSelect = -1;
			for (int i=0; i<listEntities.size(); i++) {
				PopupRadioChoiceItemEntity entity = listEntities.get(i);
				if (entity != null && entity.getChoiceId() == defaultIdSelected) {
					defaultPositionToSelect = i;
					break;
				}
			}
			
			// A matching id wins first; failing that, hasEmptySelection passes -1 as the new
			// position; otherwise the first row is checked.
			if (defaultPositionToSelect != -1) {
				selectItem(-1, defaultPositionToSelect);
			} else if (hasEmptySelection) {
				selectItem(-1, -1);
			} else {
				selectItem(-1, 0);
			}
		}
		
		/**
		 * Setup listIndicatores
		 * @param listEntities
		 */
		private void setupListIndicatores(List<PopupRadioChoiceItemEntity> listEntities) {
			// The field initializer has already created the list, so this only recreates it if it
			// was nulled. A null entity list leaves it empty.
			if (mListIndicatores == null) {
				mListIndicatores = new ArrayList<BasePopupRadioButtonChoice.ListRadioButtonChoiceItem>();
			}
			
			if (listEntities != null) {
				for (PopupRadioChoiceItemEntity entity : listEntities) {
					mListIndicatores.add(new ListRadioButtonChoiceItem(entity, this));
				}
			}
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			if (mListIndicatores != null) {
				return mListIndicatores.size();
			}
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public ListRadioButtonChoiceItem getItem(int position) {
			// Positions at or past the end return null, which getView turns into a null view.
			if (mListIndicatores != null && position < mListIndicatores.size()) {
				return mListIndicatores.get(position);
			}
			return null;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row wrapper receives the recycled view and its position and does all the binding
			// itself.
			ListIndicator indicator = getItem(position);
			if (indicator != null) {
				return indicator.createLayout(getContext(), convertView, 
						-1, position);
			}
			return null;
		}

		@Override
		public void onClickItem(int position, PopupRadioChoiceItemEntity entity) {
			// mItemSelected is the previously checked position, so that row is unchecked before
			// the clicked one is checked. selectItem also dismisses the dialog before the outer
			// popup's callback and action id are read and used here.
			selectItem(mItemSelected, position);
			
			if (mCallback != null) {
				mCallback.onRadioButtonSelected(getActionId(), entity);
			}
		}
		
		/**
		 * Select item.
		 *
		 * @param newPosition the new position
		 */
		private void selectItem(int oldPosition, int newPosition) {
			// Reselecting the current position skips the state change and the redraw, but the
			// dialog is still dismissed below.
			if (oldPosition != newPosition) {
				//Unselect current selected item
				if (oldPosition != -1) {
					getItem(oldPosition).setChecked(false);
				}
				
				//Select clicked item
				if (newPosition < getCount()) {
					getItem(newPosition).setChecked(true);
				}
				
				mItemSelected = newPosition;
				
				// Redraws the rows so each bind reapplies the new isChecked flags to the radio
				// buttons.
				notifyDataSetChanged();
			}
			
			// Every call closes the dialog, whether or not the selection changed.
			dismiss();
		}
	}
	
	/**
	 * Receives the action id given to setCallback and the chosen entity, including its extra
	 * value.
	 */
	public interface IBasePopupRadioButtonCallback {
		/**
		 * Callback when a radio button option is selected
		 */
		void onRadioButtonSelected(int actionId, PopupRadioChoiceItemEntity entity);
	}
}
