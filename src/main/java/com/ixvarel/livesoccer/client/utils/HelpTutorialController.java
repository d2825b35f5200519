/*
 * Declares a dismiss callback and the screen types that tutorial help covers.
 */
package com.ixvarel.livesoccer.client.utils;

public class HelpTutorialController {
	
	public interface HelpTutorialCallback{
		public void onDismiss();
	}
	
	public enum HelpTutorialScreenType{
		SPLASH_SCREEN,
		LIVE_MATCHES,
		COMPETITION,
		TEAM,
	}

}
