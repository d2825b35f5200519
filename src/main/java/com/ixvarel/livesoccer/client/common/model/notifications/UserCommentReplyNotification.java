/*
 * Notice of a reply to a user comment: the topic and a UserComment.Type telling what the comment
 * was attached to, both read-only.
 */
package com.ixvarel.livesoccer.client.common.model.notifications;

import com.ixvarel.livesoccer.client.common.model.comments.UserComment;

import java.io.Serializable;

public class UserCommentReplyNotification implements Serializable {

	private static final long serialVersionUID = -6125027324426367732L;

	private String topic;
	private UserComment.Type type;

	public String getTopic() {
		return topic;
	}

	public UserComment.Type getType() {
		return type;
	}
}
