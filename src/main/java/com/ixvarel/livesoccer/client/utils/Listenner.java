/*
 * A single callback, onRun, with no arguments and no return value.
 */
package com.ixvarel.livesoccer.client.utils;

public interface Listenner {
	
	public void onRun();

}
