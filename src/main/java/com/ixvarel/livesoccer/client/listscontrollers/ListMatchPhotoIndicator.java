package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.MatchPhoto;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

/**
 * A list item indicator for a match photo
 */
public class ListMatchPhotoIndicator implements ListIndicator, View.OnClickListener {
	
	//LogCat tag
	private static final String TAG 				  = ListMatchPhotoIndicator.class.getSimpleName();

	/**
	 * Position of this photo in its list, passed back to the listener on click.
	 */
	private MatchPhoto 				 matchPhoto;
	private int 					 listPosition;
	private int 					 typeView;
	private OnMatchPhotoClickListener onMatchPhotoClickListener;
	
	/**
	 * Instantiates a new list match photo indicator.
	 *
	 * @param typeView the type view
	 * @param listPosition the list position
	 * @param matchPhoto the match photo
	 * @param onMatchPhotoClickListener the on match photo click listener
	 */
	public ListMatchPhotoIndicator( final int 							   				typeView, 
									final int							   				listPosition,
									final MatchPhoto   									matchPhoto,
									final OnMatchPhotoClickListener     			    onMatchPhotoClickListener ) {
		this.typeView 			 		= typeView;
		this.matchPhoto 		 		= matchPhoto;
		this.onMatchPhotoClickListener  = onMatchPhotoClickListener;
		this.listPosition			    = listPosition;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#createLayout(android.content.Context, android.view.View, int, int)
	 */
	@Override
	public View createLayout(Context context, View view, int typeView, int listSize) {
		
		// A recycled view is reused; only a null view is inflated.
		if ( view == null ) {
			view = LayoutInflaterUtil.layoutInflater(context, R.layout.list_match_photo_indicator);
		}

		// Shows the medium picture, with the default drawable while it loads or if it fails.
		LoadImagesThreadUtil.loadImageLoaderDefaultImage(matchPhoto.getMedPic(), 
												         ((ImageView)view.findViewById(R.id.ivMatchPhotoIndicatorImage)),
												         R.drawable.match_photo_load_default);
		
		// The click only reaches the listener if this view's id matches the container id checked
		// in onClick.
		view.setOnClickListener(this);
		return view;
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
	
	/**
	 * On match photo click listener.
	 */
	public interface OnMatchPhotoClickListener {
		/**
		 * Receives the list position the indicator was built with, not the clicked view's
		 * position.
		 */
		void onMatchPhotoClick( int matchPhotoPosition ); 
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		
		if ( view != null ) {
			switch( view.getId() ) {
				case R.id.frameListMatchPhotoIndicatorContainer: {
					// A click is ignored when there is no non-empty big picture to show.
					if ( matchPhoto != null && matchPhoto.getBigPic() != null && !matchPhoto.getBigPic().isEmpty() ) {
						if ( onMatchPhotoClickListener != null ) {
							onMatchPhotoClickListener.onMatchPhotoClick(listPosition);
						}
					}
				} break;
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#getType()
	 */
	@Override
	public int getType() {
		return typeView;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#clearMemory()
	 */
	@Override
	public void clearMemory() {
		// Drops the listener reference; later clicks then do nothing.
		onMatchPhotoClickListener = null;
	}


	/**
	 * Gets the list position.
	 *
	 * @return the list position
	 */
	public int getListPosition() {
		return listPosition;
	}


	/**
	 * Gets the match photo.
	 *
	 * @return the matchPhoto
	 */
	public MatchPhoto getMatchPhoto() {
		return matchPhoto;
	}
	
}
