/*
 * Holds only the Type enum naming what a user comment belongs to.
 */
package com.ixvarel.livesoccer.client.common.model.comments;

public class UserComment {

	public enum Type {
		TEAM, MATCH, COMPETITION, NEWS, TRANSFER
	}
}
