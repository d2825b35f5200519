/*
 * Carries one news article with its title, lead, images, links, author and date, and reads its
 * comment count from coverage data held by BaseDataDetails. getNumCommentsCoverage asks the parent
 * for the String stored under the "comments" key and falls back to "0".
 */
package com.ixvarel.livesoccer.client.common.model.data;

import android.util.Log;

import java.io.IOException;
import java.io.Serializable;

public class NewsItem extends BaseDataDetails implements Serializable {

	private static final String TAG = NewsItem.class.getSimpleName();

	/**
	 * number of comments for the Coverage info
	 */
	private static final String NEWS_COVERAGE_NUM_COMMENTS = "comments";

	private int id;

	private String title;

	private String lead;

	private String imageURL;

	private String detailsURL;

	private String author;

	/**
	 * Kept as a primitive long, so an unset date reads as 0.
	 */
	private long articleDate;

	private String shareURL;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLead() {
		return lead;
	}

	public void setLead(String lead) {
		this.lead = lead;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getDetailsURL() {
		return detailsURL;
	}

	public void setDetailsURL(String detailsURL) {
		this.detailsURL = detailsURL;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getArticleDate() {
		return articleDate;
	}

	public void setArticleDate(long articleDate) {
		this.articleDate = articleDate;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	/**
	 * Returns the coverage value when present. An IOException from getCoverageObject is logged
	 * under this class's tag; in that case, or when the value is null, the method returns "0", so
	 * callers never get null.
	 */
	public String getNumCommentsCoverage() {
		try {
			String numCommStr = getCoverageObject(String.class, NEWS_COVERAGE_NUM_COMMENTS);
			if (numCommStr != null) {
				return numCommStr;
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return "0";

	}

}
