package com.ixvarel.livesoccer.client.interfaces;

/**
 * Implemented by views that show a competition indicator and must redraw when data arrives.
 */
public interface CompetitionIndicatorInterface {
	/**
	 * Refresh views of competition indicator
	 * @param asyncTaskNotLoaded
	 */
	void refreshView(boolean asyncTaskNotLoaded);
}
