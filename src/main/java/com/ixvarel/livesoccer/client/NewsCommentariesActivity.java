/*
 * Shows the header of one news article: its image, date, title and author. The article arrives
 * either as a serialized extra, or as an id that loadData fetches in the background. If there is
 * neither, or the fetch returns nothing, onErrorOccured shows a toast and closes the screen.
 */
package com.ixvarel.livesoccer.client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.common.model.data.NewsItem;
import com.ixvarel.livesoccer.client.core.services.NewsService;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class NewsCommentariesActivity extends BaseLiveSoccerActivity {

	private static final String TAG = NewsCommentariesActivity.class.getSimpleName();

	/**
	 * Both keys are prefixed with the full class name.
	 */
	public static final String EXTRA_NEWSITEM_OBJ = NewsCommentariesActivity.class.getName() + "EXTRA_NEWSITEM_OBJ";
	public static final String EXTRA_NEWSITEM_ID = NewsCommentariesActivity.class.getName() + "EXTRA_NEWSITEM_ID";

	private NewsItem mNewsItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle(getResources().getString(R.string.news_general_activity_actionbar_title));

		setContentView(R.layout.news_commentaries_layout);

		mNewsItem = (NewsItem) getIntent().getSerializableExtra(EXTRA_NEWSITEM_OBJ);

		if (mNewsItem != null) {
			createLayout(mNewsItem);
		} else {

			// The id extra is only read when no article object was passed.
			if (getIntent().getStringExtra(EXTRA_NEWSITEM_ID) != null) {
				loadData(getIntent().getStringExtra(EXTRA_NEWSITEM_ID));
			} else {
				onErrorOccured();
			}

		}

	}

	private void loadData(final String id) {
		if (id != null) {
			new AsyncTask<Void, Void, NewsItem>() {
				@Override
				protected void onPreExecute() {
					ProgressController.startDialog(NewsCommentariesActivity.this);
					super.onPreExecute();
				}

				@Override
				protected NewsItem doInBackground(Void... params) {
					try {
						return NewsService.getNewsItemDetails(id);
					} catch (IOException e) {
						Log.e(TAG, e.getMessage(), e);
					}
					return null;
				}

				@Override
				protected void onPostExecute(NewsItem mNewsItem) {
					if (mNewsItem != null) {
						NewsCommentariesActivity.this.mNewsItem = mNewsItem;
						createLayout(mNewsItem);
					} else {
						onErrorOccured();
					}
					// The progress dialog is stopped after either branch.
					ProgressController.stopDialog();
					super.onPostExecute(mNewsItem);
				}
			}.execute();
		} else {
			onErrorOccured();
		}
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden header takes up no space in the layout.
	 */
	private void changeHeaderVisibility(boolean set) {
		if (set) {
			findViewById(R.id.layoutNewsCommentariesHeaderContainer).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.layoutNewsCommentariesHeaderContainer).setVisibility(View.GONE);
		}
	}

	private void createLayout(NewsItem newsItem) {
		if (newsItem != null) {
			ImageView newsPhoto = (ImageView) findViewById(R.id.ivNewsImage);
			LoadImagesThreadUtil.loadImageLoader(newsItem.getImageURL(), newsPhoto, R.drawable.match_photo_load_default, -1);

			// The month abbreviation follows the device's default locale.
			final SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");

			TextView newsDate = (TextView) findViewById(R.id.tvNewDate);
			newsDate.setText(df.format(newsItem.getArticleDate()));

			TextView tvNewsTitle = (TextView) findViewById(R.id.tvNewsTitle);
			tvNewsTitle.setText(newsItem.getTitle());

			TextView newsAction = (TextView) findViewById(R.id.tvListNewsAuthor);
			newsAction.setText(newsItem.getAuthor());

			// The container holding the top news list is hidden on this screen.
			findViewById(R.id.layoutNewsListTopContainer).setVisibility(View.GONE);

		}
	}

	/**
	 * The toast is shown before finish so the user sees why the screen closed.
	 */
	private void onErrorOccured() {
		Toast.makeText(this, R.string.news_details_news_open_error, Toast.LENGTH_LONG).show();
		finish();
	}

}
