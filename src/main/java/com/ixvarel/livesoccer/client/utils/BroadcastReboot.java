/*
 * For any broadcast it receives, rebuilds the reminder alarms from the stored match reminders
 * through CalendarController.rescheduleMatches.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReboot extends BroadcastReceiver {

	private static final String TAG = BroadcastReboot.class.getSimpleName() ;

	@Override
	public void onReceive(Context context, Intent intent) {
		CalendarController.rescheduleMatches(context) ;
	}
}
