/*
 * Holds one feed item's text fields, date and image URL, and moves them through an Android Parcel.
 * writeToParcel and the Parcel constructor must read and write the fields in the same order, with
 * a missing date encoded as -1. getImgURL(size, suffix) builds other image renditions from the
 * stored URL.
 */
package com.ixvarel.livesoccer.client.rssfeed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One item of an RSS feed; Parcelable so it can travel to RssInsideNewsActivity.
 */
public class RssItem implements Parcelable {

	private String title;
	private String link;
	private String description;
	private Date pubDate;
	private String imgURL;

	protected RssItem(Parcel in) {
		title = in.readString();
		link = in.readString();
		description = in.readString();
		// -1 is the marker written for a null date, so a real date of exactly -1 ms would also
		// come back as null.
		long date = in.readLong();
		pubDate = date == -1 ? null : new Date(date);
		imgURL = in.readString();
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public String getImgURL() {
		return imgURL;
	}

	/**
	 * The image in another rendition: the folder holding the file becomes size and suffix goes
	 * before the extension, e.g. ".../small/a.jpg" with ("large", "-lnd") gives ".../large/a-lnd.jpg".
	 */
	public String getImgURL(String size, String suffix) {
		if (imgURL == null) {
			return null;
		}
		// file is the last slash, folder the slash before it; lastIndexOf with a negative start
		// returns -1.
		int file = imgURL.lastIndexOf('/');
		int folder = imgURL.lastIndexOf('/', file - 1);
		int dot = imgURL.lastIndexOf('.');
		// No parent folder, or no dot after the last slash: the URL comes back unchanged, e.g.
		// "a.jpg" (folder -1) or "img/small/photo" (dot -1, below file 9).
		if (folder < 0 || dot < file) {
			return imgURL;
		}
		return imgURL.substring(0, folder + 1) + size + imgURL.substring(file, dot) + suffix + imgURL.substring(dot);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(description);
		dest.writeLong(pubDate != null ? pubDate.getTime() : -1);
		dest.writeString(imgURL);
	}

	public static final Creator<RssItem> CREATOR = new Creator<RssItem>() {
		@Override
		public RssItem createFromParcel(Parcel in) {
			return new RssItem(in);
		}

		@Override
		public RssItem[] newArray(int size) {
			return new RssItem[size];
		}
	};
}
