/*
 * Bundles what a Facebook share carries: the kind of share, the message text and the match it
 * concerns, each replaceable through its setter. EVENT_CATEGORY is a fixed label for this kind of
 * event.
 */
package com.ixvarel.livesoccer.client.entities;

import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.enums.ShareFacebookType;

public class ShareFacebookEventEntity {
	public static final String EVENT_CATEGORY = "SHARE_FACEBOOK";

	private ShareFacebookType shareFacebookType;
	
	private Match match;
	
	private String msg;
	
	/**
	 * Arguments are stored as given, with no checks, and the message comes before the match in the
	 * parameter order.
	 */
	public ShareFacebookEventEntity(ShareFacebookType shareFacebookType, String msg, Match match) {
		super();

		this.shareFacebookType = shareFacebookType;
		this.match = match;
		this.msg = msg;
	}

	public ShareFacebookType getShareFacebookType() {
		return shareFacebookType;
	}

	public void setShareFacebookType(ShareFacebookType shareFacebookType) {
		this.shareFacebookType = shareFacebookType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}
	
}
