/*
 * Binds one RSS news item to a list row, in one of two layouts chosen by whether the item has an
 * image URL. The constructor fixes that choice, createLayout inflates and fills the matching
 * layout, and getType reports it as 0 with an image or 1 without. A click first tells the optional
 * listener the item's position, then opens RssInsideNewsActivity with the item as an extra.
 * Binding errors are caught and logged rather than thrown.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.RssInsideNewsActivity;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.rssfeed.RssItem;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

import java.text.SimpleDateFormat;

public class ListRssItemIndicator implements ListIndicator {

    private static final String TAG = ListRssItemIndicator.class.getSimpleName();

    /**
     * Set once in the constructor from the item's image URL; it decides both the layout that is
     * inflated and the value getType returns.
     */
    private ListRssItemIndicatorType rssItemIndicatorType;

    private RssItem rssItem;
    /**
     * One formatter per item, built once and reused on every bind. Its pattern gives the full
     * weekday, a two-digit day, the full month name and a four-digit year, in the default locale.
     */
    private SimpleDateFormat simpleDateFormat;
    private ListRssItemIndicatorOnClick listener;

    /**
     * Callback told the position of a clicked item before the news screen opens; the indicator
     * accepts a null listener.
     */
    public interface ListRssItemIndicatorOnClick {
        public void onRssItemSelected(int rssItemPosition);
    }

    public enum ListRssItemIndicatorType {
        RSS_ITEM_WITH_IMAGE, RSS_ITEM_WITHOUT_IMAGE
    }

    public ListRssItemIndicator(RssItem rssItem, ListRssItemIndicatorOnClick listener) {
        this.rssItem = rssItem;
        this.listener = listener;
        // Both a null image URL and an empty one count as having no image.
        if (rssItem.getImgURL() != null && rssItem.getImgURL().length() > 0) {
            rssItemIndicatorType = ListRssItemIndicatorType.RSS_ITEM_WITH_IMAGE;
        } else {
            rssItemIndicatorType = ListRssItemIndicatorType.RSS_ITEM_WITHOUT_IMAGE;
        }
        simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public ViewGroup createLayout(final Context context, View existingView,
            int groupPosition, final int childPosition) {
        try {
            if (existingView == null) {
                if (rssItemIndicatorType == ListRssItemIndicatorType.RSS_ITEM_WITH_IMAGE) {
                    existingView = LayoutInflaterUtil.layoutInflater(context,
                            R.layout.rss_news_list_image_item);
                } else {
                    existingView = LayoutInflaterUtil.layoutInflater(context,
                            R.layout.rss_news_list_without_image_item);
                }
            }
            // The two layouts use different view ids, so a recycled view must have been inflated
            // for the same indicator type.
            if (rssItemIndicatorType == ListRssItemIndicatorType.RSS_ITEM_WITH_IMAGE) {
                TextView txtTitle = (TextView) existingView
                        .findViewById(R.id.tvWorldCupNewsHeaderItemTitle);
                txtTitle.setText(rssItem.getTitle());
                txtTitle = (TextView) existingView.findViewById(R.id.tvWorldCupNewsHeaderItemDate);
                txtTitle.setText(simpleDateFormat.format(rssItem.getPubDate()));
                ImageView iv = (ImageView) existingView
                        .findViewById(R.id.ivWorldCupNewsHeaderItemImage);
                // The default drawable is set first, so a recycled view shows the placeholder
                // rather than the previous item's image until the new load finishes.
                iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.rssitem_image_default));
                LoadImagesThreadUtil.loadImageLoader(rssItem.getImgURL("large", "-lnd"), (ImageView) existingView
                        .findViewById(R.id.ivWorldCupNewsHeaderItemImage));
            } else {
                TextView txtTitle = (TextView) existingView
                        .findViewById(R.id.tvWorldCupNewsItemTitle);
                txtTitle.setText(rssItem.getTitle());
                txtTitle = (TextView) existingView.findViewById(R.id.tvWorldCupNewsItemDate);
                txtTitle.setText(simpleDateFormat.format(rssItem.getPubDate()));
                txtTitle = (TextView) existingView.findViewById(R.id.tvWorldCupNewsItemDescription);
                // The description is parsed as HTML, so its markup is rendered instead of being
                // shown as raw text.
                txtTitle.setText(Html.fromHtml(rssItem.getDescription()));
            }
            existingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position passed is the childPosition captured when this row was
                        // bound.
                        listener.onRssItemSelected(childPosition);
                    }
                    Intent intent = new Intent(context, RssInsideNewsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("RSS_ITEM_EXTRA", rssItem);
                    context.startActivity(intent);
                }
            });
        } catch (Exception ex) {
            // Any failure while binding is logged, and the view is returned with whatever was
            // filled so far; it is null if inflation itself failed.
            Log.e(TAG, ex.getMessage(), ex);
        }
        return (ViewGroup) existingView;
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public int getType() {
        // RSS_ITEM_WITH_IMAGE gives 0 and RSS_ITEM_WITHOUT_IMAGE gives 1, matching the two layouts
        // createLayout can inflate.
        int type = 0;
        switch (rssItemIndicatorType) {
        case RSS_ITEM_WITHOUT_IMAGE:
            type = 1;
            break;
        default:
            break;
        }
        return type;
    }

}
