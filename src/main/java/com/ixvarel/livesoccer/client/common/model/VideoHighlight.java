/*
 * A Video under its own type, adding only a serialVersionUID.
 */
package com.ixvarel.livesoccer.client.common.model;

import com.ixvarel.livesoccer.client.common.model.data.Video;

public class VideoHighlight extends Video {

	private static final long serialVersionUID = 2033513733321858098L;
}
