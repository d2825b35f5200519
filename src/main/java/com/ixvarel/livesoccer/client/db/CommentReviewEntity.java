/*
 * Record of one review of a comment: a type id, the comment id and an int value, all set once in
 * the constructor and never changed.
 */
package com.ixvarel.livesoccer.client.db;

public class CommentReviewEntity {

	private String typeId;
	private String commentId;
	private int value;

	public CommentReviewEntity(String typeId, String commentId, int value) {
		this.typeId = typeId;
		this.commentId = commentId;
		this.value = value;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getCommentId() {
		return commentId;
	}

	public int getValue() {
		return value;
	}
}
