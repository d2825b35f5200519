/*
 * Seven kinds of Facebook share; six of them are match-related.
 */
package com.ixvarel.livesoccer.client.enums;

public enum ShareFacebookType {
	MATCH_DETAILS, 
	MATCH_LIST_INDICATOR, 
	MATCH_COMMENTARY, 
	MATCH_STATISTICS, 
    MATCH_EVENT_POPUP, 
    WORLDCUP_NEWS, 
    MATCH_INVITE_FRIENDS
}
