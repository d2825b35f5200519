/*
 * Displays one RSS news item passed as a parcelable extra: its title, formatted publication date,
 * HTML description and header image, plus a button that opens the item's link in an external
 * viewer. Without the extra the screen closes at once.
 */
package com.ixvarel.livesoccer.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.rssfeed.RssItem;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class encapsulate the more details of a rss news item
 */
public class RssInsideNewsActivity extends BaseLiveSoccerActivity {

	private static final String TAG = RssInsideNewsActivity.class.getSimpleName();

	public static final String RSS_ITEM_EXTRA = "RSS_ITEM_EXTRA";

	private RssItem rssItem;

	private static final int MENU_SHARE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);
		getSupportActionBar().setTitle(R.string.worldcup_inside_news_title);
		// Set the layout
		setContentView(R.layout.rss_inside_news_layout);

		// createView reads this item throughout, so a missing extra finishes the activity instead
		// of building the view.
		rssItem = (RssItem) getIntent().getParcelableExtra(RSS_ITEM_EXTRA);

		// Check if exist RssItem and create the view
		if (rssItem != null) {
			createView();
		} else {
			finish();
		}
	}

	private void createView() {

		// Set header title
		TextView headerTitle = (TextView) findViewById(R.id.tvWorldCupNewsHeaderItemTitle);
		headerTitle.setText(rssItem.getTitle());

		// Set header date
		TextView headerDate = (TextView) findViewById(R.id.tvWorldCupNewsHeaderItemDate);
		// Shows the full weekday name, two-digit day, full month name and year. No locale is
		// passed, so the names follow the device default.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
		headerDate.setText(dateFormat.format(rssItem.getPubDate()));

		// Set News description
		TextView description = (TextView) findViewById(R.id.tvWorldCupNewsDescription);
		// Parsed as HTML so that its markup is rendered rather than shown as raw tags.
		description.setText(Html.fromHtml(rssItem.getDescription()));

		// header image
		ImageView imgHeader = (ImageView) findViewById(R.id.ivWorldCupNewsHeaderItemImage);

		String imgUrl = rssItem.getImgURL("full", "-lnd");
		LoadImagesThreadUtil.loadImageLoader(imgUrl, imgHeader, -1);
		
		// Items whose link is only the site root have no page to open
		if(rssItem.getLink().equalsIgnoreCase("http://www.fifa.com?cid=rssfeed&att=")||rssItem.getLink().equalsIgnoreCase("http://pt.fifa.com?cid=rssfeed&att=")||rssItem.getLink().equalsIgnoreCase("http://es.fifa.com?cid=rssfeed&att="))
		{
			// GONE removes the button from the layout, so it leaves no empty space.
			findViewById(R.id.btnWorldCupNewsViewMore).setVisibility(View.GONE);
		}
		else
		{
			// view more
			Button viewMore = (Button) findViewById(R.id.btnWorldCupNewsViewMore);
	
			viewMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String link = rssItem.getLink();
					StringBuilder refactorLink = new StringBuilder();
					
					if (link.startsWith("http://")||link.startsWith("https://")) {
						refactorLink.append(link);
					} else {	
						refactorLink.append(Locale.getDefault().getLanguage().equalsIgnoreCase("es")||Locale.getDefault().getLanguage().equalsIgnoreCase("pt")?"http://"+Locale.getDefault().getLanguage()+".":"http://").append("fifa.com").append(link);
					}
	
					// Starting the viewer can fail, for example when no app handles the URL; the
					// error is only logged and the tap has no visible effect.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(refactorLink.toString()));
						startActivity(intent);
	
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
						
					}
				}
			});
		}

	}

}
