/*
 * Manages match reminders. Each MatchReminder is stored through CalendarReminderDBHelper, mirrored
 * in an in-memory map keyed by match id, and backed by an AlarmManager broadcast to
 * NotificationReceiver ten minutes before the match date. addReminder sets the alarm, stores the
 * row and reloads the map; removal goes through a confirmation popup or through
 * removeMatchOnContentProvider. The lookup methods load the map on first use, and the database
 * writes that pass through reloadMatchesAgended keep lookups in step with the database.
 * rescheduleMatches walks the stored reminders, re-arming those still in the future and deleting
 * the rest.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.db.CalendarReminderDBHelper;
import com.ixvarel.livesoccer.client.db.MatchReminder;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarController {

	/**
	 * Lead time in minutes; the alarm fires this long before the reminder's date.
	 */
	private static final int MINUTES_REMINDER = 10 ;

	private static final long MINUTE_IN_MILLI = 60 * 1000 ;

	private static final long LENGTH_MATCH = 105 ; //In minutes


	/**
	 * Cache of stored reminders keyed by match id; it stays null until the first
	 * loadMatchesAgended call.
	 */
	private static Map<String, MatchReminder> mapMatchesAgended = null ;


	/**
	 * Set while the remove-confirmation popup is open so a second request is ignored; the popup's
	 * dismiss and cancel callbacks clear it.
	 */
	private static boolean showingPopup = false;


	/**
	 * The steps run in order inside one try, so a failure stops the rest. For example, if the
	 * alarm cannot be set, no toast is shown and no row is stored, and the exception is only
	 * logged.
	 */
	public static void addReminder (Context context, final Match match, final BaseAdapterMatchChildsBarLiveFixed baseAdapterMatchChilds) {
		try {
			// Each match gets its own event id (the id is unique in the database and keys the alarm).
			MatchReminder matchReminder = createMatchReminder(match, String.valueOf(match.getMatchId().hashCode())) ;
			notificationRegister(context, matchReminder);
			Toast.makeText(context, context.getResources().getString(R.string.calendar_scheduled_toast_info), Toast.LENGTH_SHORT).show() ;
			addMatchAgendedContentProvider(context, matchReminder);
			baseAdapterMatchChilds.refreshView();
		} catch (Exception e) {
			Log.e(CalendarController.class.getSimpleName(), e.getMessage(), e);
		}
	}

	/**
	 * Queries every calendar with no filter and returns only the id and account name; the caller
	 * owns the Cursor and must close it.
	 */
	public static Cursor getCalendarCursorApi14 (ContentResolver cr){
		String[] mProjection =
			new String[] {
				CalendarContract.Calendars._ID,
				CalendarContract.Calendars.ACCOUNT_NAME
			};
		Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, mProjection, null, null, null);
		return cursor ;
	}

	/**
	 * Same as above for all calendar events, returning the id and title.
	 */
	public static Cursor getCalendarCursorEventsApi14 (ContentResolver cr){
		String[] mProjection =
			new String[] {
				CalendarContract.Events._ID,
				CalendarContract.Events.TITLE
			};
		Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, mProjection, null, null, null);
		return cursor ;
	}

	public static Uri getCalendarUriApi14 (){
		return CalendarContract.Calendars.CONTENT_URI ;
	}

	public static Uri getCalendarEventsUriApi14 (){
		return CalendarContract.Events.CONTENT_URI ;
	}

	/**
	 * Joins the resource prefix with both team names; a prefix P gives "P Home - Away".
	 */
	public static String createTitle(Context context, Match match) {
		String eventTitle = context.getResources().getString(R.string.calendar_description) + " " ;
		eventTitle += match.getTeamA().getTeamName() + " - " ;
		eventTitle += match.getTeamB().getTeamName() ;
		return eventTitle ;
	}

	public static String createDescription(Context context, Match match) {
		String eventDescription = context.getResources().getString(R.string.calendar_description) + " " ;
		eventDescription += match.getTeamA().getTeamName() + " - " ;
		eventDescription += match.getTeamB().getTeamName() ;
		return eventDescription ;
	}

	public static String createNotificationTitle(Context context, MatchReminder matchReminder) {
		return matchReminder.getTeamA() + " - " + matchReminder.getTeamB() ;
	}

	/**
	 * Appends the lead time with a minute mark, so 10 gives the resource text followed by " 10'".
	 */
	public static String createNotificationDescription(Context context, MatchReminder matchReminder, int minutesReminder) {
		return context.getResources().getString(R.string.calendar_notification_description) + " " + minutesReminder + "'";
	}

	/**
	 * Always returns true; the whole cache is reloaded after the insert, so verifyMatchIsAgended
	 * sees the new row at once.
	 */
	public static boolean addMatchAgendedContentProvider(Context context, MatchReminder matchReminder) {
		CalendarReminderDBHelper.getInstance(context).insertMatchReminder(matchReminder) ;
		loadMatchesAgended(context) ;
		return true ;
	}

	/**
	 * Create a new MatchReminder object
	 * @param match Match
	 * @param calendarEventId Calendar Event ID
	 * @return MatchReminder object
	 */
	public static MatchReminder createMatchReminder(Match match, String calendarEventId) {
		// The match date is used as wall-clock milliseconds, which notificationRegister subtracts
		// the lead time from and rescheduleMatches compares with the current time.
		return new MatchReminder(match.getMatchId(), calendarEventId, match.getTeamA().getTeamName(), match.getTeamB().getTeamName(), match.getDate());
	}

	public static void removeMatchAgended(final Context context, final String matchId, final BaseAdapterMatchChildsBarLiveFixed baseAdapterMatchChilds) {
		try {
			if (showingPopup) {
				return ;
			}
			// The flag is set before the popup opens so a double tap cannot open two; only the
			// confirm button deletes anything.
			showingPopup = true ;
			GenericPopupController.GenericPopupDescriptor descriptor = new GenericPopupController.GenericPopupDescriptor() ;
			descriptor.setTitleRes(context.getString(R.string.calendar_alert_remove_schedule_title)) ;
			descriptor.setDescriptionRes(context.getString(R.string.calendar_alert_remove_schedule)) ;
			descriptor.setBtnConfirmationResLabel(context.getString(R.string.calendar_btn_remove)) ;
			descriptor.setBtnCancelResLabel(context.getString(R.string.calendar_btn_cancel)) ;

			GenericPopupController.showGenericPopup(context, descriptor, new GenericPopupController.GenericPopupListener() {
				@Override
				public void onDismissDialog(Dialog dialog) {showingPopup = false;}

				@Override
				public void onCancelDialog(Dialog dialog) {showingPopup = false;}

				@Override
				public void onConfirmationClick(Dialog dialog) {
					try {
						// Deletes the row, reloads the cache, then refreshes the adapter so it
						// reads the updated cache.
						CalendarReminderDBHelper.getInstance(context).deleteMatchReminderMatchId(matchId) ;
						loadMatchesAgended(context) ;
						if (baseAdapterMatchChilds != null) {
							baseAdapterMatchChilds.refreshView() ;
						}
						Toast.makeText(context, context.getResources().getString(R.string.calendar_alert_remove_schedule_toast), Toast.LENGTH_SHORT).show() ;
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss() ;
						}
					} catch (Exception e) {}
				}

				@Override
				public void onCancelClick(Dialog dialog) {
					try {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss() ;
						}
					} catch (Exception e) {}
				}
			});
		} catch (Exception e) {
			Log.e(CalendarController.class.getSimpleName(), e.getMessage(), e);
		}
	}

	public static void removeMatchOnContentProvider (Context context, final String matchId, boolean forceRefresh) {
		CalendarReminderDBHelper.getInstance(context).deleteMatchReminderMatchId(matchId) ;
		// With forceRefresh false, the cache keeps the deleted entry until the next
		// loadMatchesAgended.
		if (forceRefresh) {
			loadMatchesAgended(context) ;
		}
	}

	public static void notificationRegister(Context context, MatchReminder matchReminder) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, NotificationReceiver.class);
		// NotificationReceiver gets the whole reminder under this extra key.
		intent.putExtra("NOTIFICATION_MATCH_REMINDER_OBJ", matchReminder);
		// The request code comes from the event id's hashCode, so each match has its own alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, matchReminder.getCalendarEventId().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
		// The trigger time is the date minus 10 × 60,000 = 600,000 ms, so a match at 20:00 fires
		// at 19:50. RTC_WAKEUP wakes the device, and a time already in the past fires at once.
		am.set(AlarmManager.RTC_WAKEUP, (matchReminder.getDate() - (MINUTES_REMINDER * MINUTE_IN_MILLI)), pendingIntent);
	}

	public static boolean verifyMatchIsAgended (Context context, String matchId) {
		if (mapMatchesAgended == null) {
		loadMatchesAgended(context) ;			
		}
		// After loading, the map is never null, since loadMatchesAgended creates it before
		// anything that can throw.
		return mapMatchesAgended.containsKey(matchId) ;		
	}

	public static MatchReminder getCalendarEventIdByMatchId (Context context, String matchId) {
		if (mapMatchesAgended == null) {
		loadMatchesAgended(context) ;			
		}
		// Returns the stored reminder itself, or null when the match has none.
		return mapMatchesAgended.get(matchId) ;	

	}

	public static void loadMatchesAgended(Context context) {
		try {
			if (mapMatchesAgended == null) {
				mapMatchesAgended = new HashMap<String, MatchReminder>();
			}
			// Cleared before refilling so deleted rows drop out; if the database read throws, the
			// cache is left empty.
			mapMatchesAgended.clear();
			mapMatchesAgended.putAll(CalendarReminderDBHelper.getInstance(context).getMapMatchReminders()) ;
		} catch (Exception e) {
			Log.e(CalendarController.class.getSimpleName(), e.getMessage(), e);
		}
	}

	/**
	 * @return the mapMatchesAgended
	 */
	public static Map<String, MatchReminder> getMapMatchesAgended() {
		return mapMatchesAgended;
	}

	/**
	 * @param mapMatchesAgended the mapMatchesAgended to set
	 */
	public static void setMapMatchesAgended(Map<String, MatchReminder> mapMatchesAgended) {
		// Replaces the cache wholesale; null makes the next lookup reload from the database.
		CalendarController.mapMatchesAgended = mapMatchesAgended;
	}

	public static void rescheduleMatches (Context context) {
		loadMatchesAgended(context) ;
		// Copied into a list because removeMatchOnContentProvider reloads the map during the loop,
		// which would break iteration over its live values.
		List<MatchReminder> listMatchReminder = new ArrayList<MatchReminder>(CalendarController.getMapMatchesAgended().values()) ;
		for (MatchReminder matchReminder : listMatchReminder) {
			// The test is strictly greater, so a reminder dated exactly now is deleted. A match
			// less than ten minutes away is re-armed, and its alarm fires immediately.
			if (matchReminder.getDate() > Calendar.getInstance().getTimeInMillis()) {
				notificationRegister(context, matchReminder) ;
			} else {
				removeMatchOnContentProvider(context, matchReminder.getMatchId(), true) ;
			}
		}
	}

}
