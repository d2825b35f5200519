/*
 * Serializable pairing of a user with an integer review value for a comment, filled either by the
 * two-argument constructor or by the empty constructor followed by the setters.
 */
package com.ixvarel.livesoccer.client.common.model.comments;

import com.ixvarel.livesoccer.client.common.model.user.User;

import java.io.Serializable;

public class UserCommentReview implements Serializable {

	private static final long serialVersionUID = 8591722911786872099L;

	private User author; // Although called 'author', it is responsible of the review action

	/**
	 * Boxed, so it stays null until set; nothing here limits its range.
	 */
	private Integer reviewValue;

	public UserCommentReview() {
	}

	public UserCommentReview(User author, Integer reviewValue) {
		super();
		this.author = author;
		this.reviewValue = reviewValue;
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public Integer getReviewValue() {
		return reviewValue;
	}

	public void setReviewValue(Integer reviewValue) {
		this.reviewValue = reviewValue;
	}

}
