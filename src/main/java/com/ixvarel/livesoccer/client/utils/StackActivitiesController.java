/*
 * Holds process-wide navigation state in static fields and builds the intent that opens the screen
 * for a competition's type. Every caller in the process shares these fields. They keep their
 * values until a setter changes them or the process restarts, and no synchronization guards them.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.content.Intent;

import com.ixvarel.livesoccer.client.CupActivity;
import com.ixvarel.livesoccer.client.LeagueCompActivity;
import com.ixvarel.livesoccer.client.MixLeagueCupActivity;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;

public class StackActivitiesController {
	private static Class<?> className;
	private static boolean appStarted;
	private static boolean mainActivityOpened;
	

	

	/**
	 * @return the className
	 */
	public static Class<?> getClassName() {
		return className;
	}




	/**
	 * @param className the className to set
	 */
	public static void setClassName(Class<?> className) {
		StackActivitiesController.className = className;
	}




	/**
	 * @return the appStarted
	 */
	public static boolean isAppStarted() {
		return appStarted;
	}




	/**
	 * @param appStarted the appStarted to set
	 */
	public static void setAppStarted(boolean appStarted) {
		StackActivitiesController.appStarted = appStarted;
	}




	/**
	 * @return the mainActivityOpened
	 */
	public static boolean isMainActivityOpened() {
		return mainActivityOpened;
	}




	/**
	 * @param mainActivityOpened the mainActivityOpened to set
	 */
	public static void setMainActivityOpened(boolean mainActivityOpened) {
		StackActivitiesController.mainActivityOpened = mainActivityOpened;
	}




	/**
	 * Returns null when the competition or its type is null, or when the type is not league, cup
	 * or mixed. Callers must check for null before starting the intent.
	 */
	public static Intent generateCompetitionIntent(Context context, CompetitionSeason competition){
		Intent intent = null;
		if(competition!=null && competition.getType()!=null){
			switch (competition.getType()) {
			case LEAGUE:
				intent = new Intent(context,LeagueCompActivity.class);
				// Every target gets NEW_TASK so the intent can start from a non-Activity context.
				// Each also carries the competition under the same extra key.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("EXTRA_COMPETITION_OBJ", competition);
				break;
			case CUP:
				intent = new Intent(context,CupActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("EXTRA_COMPETITION_OBJ", competition);
				break;
			case MIXED_LEAGUE_CUP:
				intent = new Intent(context,MixLeagueCupActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("EXTRA_COMPETITION_OBJ", competition);
				break;
			default:
				break;
			}
		}
		return intent;
		
	}
}
