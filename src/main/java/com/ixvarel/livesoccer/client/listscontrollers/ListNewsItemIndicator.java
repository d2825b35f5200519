package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.NewsItem;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

import java.text.SimpleDateFormat;

/**
 * A list item indicator for a NewsItem
 */
public class ListNewsItemIndicator implements ListIndicator, View.OnClickListener {
	
	private NewsItem newsItem;
	private int 	 typeView;
	
	//This format is shared between all the indicators to avoid recreating
	private static SimpleDateFormat dateFormat;
	
	/**
	 * Instantiates a new list news item indicator.
	 *
	 * @param typeView the type view
	 * @param newsItem the news item
	 */
	public ListNewsItemIndicator(final int typeView, final NewsItem newsItem) {
		this.typeView  			 = typeView;
		this.newsItem   		 = newsItem;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#createLayout(android.content.Context, android.view.View, int, int)
	 */
	@Override
	public View createLayout(Context context, View view, int typeView, int listSize) {
		
		ListNewsItemViewPlaceHolder viewPlaceHolder;
		
		// The holder is created only with a new view; a recycled view must have come from this
		// method so its tag holds the holder.
		if ( view == null ) {
			view = LayoutInflater.from(context).inflate(R.layout.news_item_list_indicator, null);
			
			viewPlaceHolder = new ListNewsItemViewPlaceHolder();
			viewPlaceHolder.setIvListNewsItemImage((ImageView)view.findViewById(R.id.ivNewsItemListIndicatorImage));
			viewPlaceHolder.setTvListNewsItemDate((TextView)view.findViewById(R.id.tvNewsItemListDate));
			viewPlaceHolder.setTvListNewsItemTitle((TextView)view.findViewById(R.id.tvNewsItemListTitle));
			viewPlaceHolder.setTvListNewsItemProvider((TextView)view.findViewById(R.id.tvNewsItemListProvider));
			viewPlaceHolder.setTvListNewsItemDescription((TextView)view.findViewById(R.id.tvNewsItemListDescription));
			
			view.setTag(viewPlaceHolder);
		} else {
			viewPlaceHolder = (ListNewsItemViewPlaceHolder)view.getTag();
		}
		
		LoadImagesThreadUtil.loadImageLoader(newsItem.getImageURL(), 
											 viewPlaceHolder.getIvListNewsItemImage());
		
		// Created on first use and again after clearMemory sets it to null.
		if ( dateFormat == null ) {
			// Uses the device default locale and time zone.
			dateFormat  = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		}
		
		// A null article date makes format throw.
		String dateStr = dateFormat.format(newsItem.getArticleDate());
		viewPlaceHolder.getTvListNewsItemDate().setText(dateStr);
		viewPlaceHolder.getTvListNewsItemTitle().setText(newsItem.getTitle());
		viewPlaceHolder.getTvListNewsItemProvider().setText(newsItem.getAuthor());
		viewPlaceHolder.getTvListNewsItemDescription().setText(newsItem.getLead());
		
		view.setOnClickListener(this);
		return view;
	}


	@Override
	public void onClick(View view) {
		
		if ( view != null ) {
			switch( view.getId() ) {
				case R.id.layoutNewsItemListIndicatorContainer: {
					// Tapping without a details URL does nothing.
					if ( newsItem.getDetailsURL() != null ) {
						Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( newsItem.getDetailsURL() ) );
						// The new task flag lets the view's context start the browser even when
						// that context is not an activity.
						browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						view.getContext().startActivity( browse );
					}
				}
			}
		}
		
	}

	@Override
	public int getType() {
		return typeView;
	}


	@Override
	public void clearMemory() {
		// Clears the shared format for every instance, not only this one; it is rebuilt on the
		// next layout.
		dateFormat = null;
	}

	/**
	 * Holds the child views of one inflated row so they are not looked up again when the row is
	 * reused.
	 */
	public class ListNewsItemViewPlaceHolder {
		
		private ImageView ivListNewsItemImage;
		private TextView tvListNewsItemDate;
		private TextView tvListNewsItemTitle;
		private TextView tvListNewsItemProvider;
		private TextView tvListNewsItemDescription;
		
		/**
		 * Gets the iv list news item image.
		 *
		 * @return the iv list news item image
		 */
		public ImageView getIvListNewsItemImage() {
			return ivListNewsItemImage;
		}

		/**
		 * Sets the iv list news item image.
		 *
		 * @param ivListNewsItemImage the new iv list news item image
		 */
		public void setIvListNewsItemImage(ImageView ivListNewsItemImage) {
			this.ivListNewsItemImage = ivListNewsItemImage;
		}

		/**
		 * Gets the tv list news item date.
		 *
		 * @return the tv list news item date
		 */
		public TextView getTvListNewsItemDate() {
			return tvListNewsItemDate;
		}
		
		/**
		 * Sets the tv list news item date.
		 *
		 * @param tvListNewsItemDate the new tv list news item date
		 */
		public void setTvListNewsItemDate(TextView tvListNewsItemDate) {
			this.tvListNewsItemDate = tvListNewsItemDate;
		}

		/**
		 * Gets the tv list news item title.
		 *
		 * @return the tv list news item title
		 */
		public TextView getTvListNewsItemTitle() {
			return tvListNewsItemTitle;
		}
		
		/**
		 * Sets the tv list news item title.
		 *
		 * @param tvListNewsItemTitle the new tv list news item title
		 */
		public void setTvListNewsItemTitle(TextView tvListNewsItemTitle) {
			this.tvListNewsItemTitle = tvListNewsItemTitle;
		}

		/**
		 * Gets the tv list news item provider.
		 *
		 * @return the tv list news item provider
		 */
		public TextView getTvListNewsItemProvider() {
			return tvListNewsItemProvider;
		}
		
		/**
		 * Sets the tv list news item provider.
		 *
		 * @param tvListNewsItemProvider the new tv list news item provider
		 */
		public void setTvListNewsItemProvider(TextView tvListNewsItemProvider) {
			this.tvListNewsItemProvider = tvListNewsItemProvider;
		}

		/**
		 * Gets the tv list news item description.
		 *
		 * @return the tv list news item description
		 */
		public TextView getTvListNewsItemDescription() {
			return tvListNewsItemDescription;
		}

		/**
		 * Sets the tv list news item description.
		 *
		 * @param tvListNewsItemDescription the new tv list news item description
		 */
		public void setTvListNewsItemDescription(TextView tvListNewsItemDescription) {
			this.tvListNewsItemDescription = tvListNewsItemDescription;
		}

		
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

	
}
