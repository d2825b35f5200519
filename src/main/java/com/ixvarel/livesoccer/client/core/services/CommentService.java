/*
 * Static wrappers for user-comment endpoints: posting a comment, reading a page of comments or a
 * single one, and posting a review. Each builds its URL with URLCreator and passes it to
 * ConnectionHelper, which parses responses into UserComment.
 */
package com.ixvarel.livesoccer.client.core.services;

import com.ixvarel.livesoccer.client.common.model.comments.UserComment;
import com.ixvarel.livesoccer.client.core.exceptions.RequestException;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class CommentService {

	/**
	 * The comment text is sent as the raw POST body with no headers, and the server's reply is
	 * parsed as the created comment.
	 */
	public static UserComment postUserComment(UserComment.Type entityType, String entityId, String comment)
			throws IOException {

		return (UserComment) ConnectionHelper.getObject(
				URLCreator.getPostUserCommentUrl(entityType, entityId),
				UserComment.class, "POST", null, comment);

	}

	/**
	 * The paging and filter values go straight into the URL; the helper's result is returned as it
	 * comes.
	 */
	public static List<UserComment> getUserComments(UserComment.Type entityType, String entityId, int page,
			int commentsPerPage, int commentFilter) throws MalformedURLException, IOException {

		return ConnectionHelper.getListObject(
				URLCreator.getUserCommentsUrl(entityType, entityId, page, commentsPerPage, commentFilter),
				UserComment.class, "GET", null, null);
	}

	public static UserComment getUserComment(int commentId) throws IOException {

		return (UserComment) ConnectionHelper.getObject(URLCreator.getUserCommentUrl(commentId), UserComment.class, "GET",
				null, null);
	}
	
	
	public static boolean postUserCommentReview(String deviceId, int userCommentId) throws MalformedURLException, IOException, RequestException
	
	{
		// 201 is HTTP Created; any other status, including 200, makes this return false.
		final int postUserCommentReviewCreated = 201;
		
		return ConnectionHelper.doRequest(URLCreator.getPostUserCommentReviewUrl(deviceId, userCommentId), "POST", 
				null, null) == postUserCommentReviewCreated;
		
			
	}

}
