/*
 * Builds and posts a match video notification. Each incoming video description is saved in a
 * per-match stack through VideoNotificationStackDBHelper. When that stack holds more than one
 * entry, the entries are folded into one inbox-style notification. The notification and its
 * PendingIntent share an id derived from the match id plus "video", so each new video for a match
 * replaces that match's previous notification. Tapping it opens SplashActivity with extras, built
 * by generateVideoNotificationIntent, that name the final destination.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixvarel.livesoccer.client.MainActivity;
import com.ixvarel.livesoccer.client.MatchNotificationActivity;
import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.SplashActivity;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.common.model.notifications.VideoNotification;
import com.ixvarel.livesoccer.client.db.NotificationStackEntity;
import com.ixvarel.livesoccer.client.db.VideoNotificationStackDBHelper;
import com.ixvarel.livesoccer.client.db.VideoNotificationStackEntity;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchVideosFragment;

import java.util.Collections;
import java.util.List;

public class PushNotificationsVariantHelper {

	
	/**
	 * Shows a video notification for the match, stacking the earlier
	 * video notifications of the same match in an inbox style.
	 * @param context
	 * @param videoNotification
	 * @param match
	 */
	public static void notifyVideoMatch(Context context,
			VideoNotification videoNotification, Match match) {
		
		// Runs before the null checks, so it happens even when the input is dropped and nothing is
		// shown.
		PushNotificationReceiver.init(context);
		
		// Nothing is reported, stored or shown unless the notification, its video and the match
		// are all present.
		if (videoNotification != null && videoNotification.getVideo() != null && match != null) {
			
			AnalyticsUtils.reportEventAnalytics("MATCH_NOTIFICATIONS_RECEIVED", videoNotification.getType().name(),
					"MatchId: " + match.getMatchId());
			
			NotificationManager notificationManager = PushNotificationReceiver.getNotificationManager(context);
			
			NotificationCompat.Builder mBuilder = PushNotificationReceiver.generateNotificationBuilder(context, null, null, true);
			
			String title = NotificationGeneratorVariantUtil.getVideoNotificationTitle(context, match);
			String description = NotificationGeneratorVariantUtil.getVideoNotificationDescription(context, videoNotification, match);
			
			/**
			 * Stack the match's video notifications on API 16 and above
			 */
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
	
				
				// The stack is keyed by the int hashCode of the match id, so the lookup below must
				// hash the same way to find this entry.
				VideoNotificationStackEntity entity = new VideoNotificationStackEntity(match.getMatchId().hashCode(), videoNotification.getVideo().getId().hashCode(), description);
				VideoNotificationStackDBHelper.getInstance(context).insertVideoNotificationEntity(entity);
				
				List<VideoNotificationStackEntity> entityList = VideoNotificationStackDBHelper.getInstance(context).getMatchVideoNotificationsStack(match.getMatchId().hashCode());
				
				// A list of one entry holds only the description just inserted, so it is shown as
				// a plain notification.
				if (entityList != null && entityList.size() > 1) {
					// After reversing, the entry the helper returned last supplies the collapsed
					// content text and ticker, and it also heads the inbox lines.
					Collections.reverse(entityList);
					boolean first = true;
					NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
					for (VideoNotificationStackEntity temp : entityList) {
						if (first ) {
							first = false;
							mBuilder.setContentTitle(title)
							.setContentText(temp.getDescription())
							.setTicker(temp.getDescription());
							inboxStyle.setBigContentTitle(title);
							inboxStyle.addLine(temp.getDescription());
						} else {
							inboxStyle.addLine(temp.getDescription());
						}
					}
					// The badge counts the entries beyond the headline, for example three stored
					// videos give 3 - 1 = 2.
					mBuilder.setNumber(entityList.size() - 1);
					mBuilder.setStyle(inboxStyle);					
				} else {
					mBuilder.setContentTitle(title)
					.setContentText(description)
					.setTicker(description);
				}
			} else {
				// Below API 16 no stack is stored or read, so only the current description
				// appears.
				mBuilder.setContentTitle(title)
				.setContentText(description)
				.setTicker(description);
			}
			
			Intent intent = generateVideoNotificationIntent(context, videoNotification.getVideo(), videoNotification.getVideo().getId(), match.getMatchId(), null , false);
			
			// The request code equals the notification id, and FLAG_UPDATE_CURRENT overwrites the
			// extras of an existing PendingIntent with that code, so tapping opens the latest
			// video.
			PendingIntent contentIntent = PendingIntent.getActivity(context, String.valueOf(match.getMatchId() + "video").hashCode(), intent,
				            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	        mBuilder.setContentIntent(contentIntent);
	        notificationManager.notify(String.valueOf(match.getMatchId() + "video").hashCode(), mBuilder.build());
		}
	}
	
	/**
	 * The match id wins over the person id when picking the destination. An id starting with "BM_"
	 * goes to MatchNotificationActivity and any other match id to MainActivity. With no match id
	 * but a person id, the destination is PersonDetailsActivity, and with neither no destination
	 * extra is set. All the other extras are always added, even when null.
	 */
	public static Intent generateVideoNotificationIntent(Context context, Video video, String videoId, String matchId, String personId, boolean autoPlay) {
		
		Intent ret = new Intent(context, SplashActivity.class);
		if (matchId != null) {
			if (matchId.startsWith("BM_")) {
				ret.putExtra("EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS", MatchNotificationActivity.class);
			} else {
				ret.putExtra("EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS", MainActivity.class);
			}
		} else if (personId != null) {
			ret.putExtra("EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS", PersonDetailsActivity.class);
		}
		
		ret.putExtra("NOTIFICATION_TYPE_ACTION", "com.pushnotifications.PushNotificationsHandler.NEW_VIDEO_MATCH_NOTIFICATION_ACTION");
        ret.putExtra("MATCH_EXTRA_ID", matchId);
        ret.putExtra("PERSON_ID_EXTRA", personId);
        ret.putExtra("is_from_notification", true);
        ret.putExtra("EXTRA_VIDEO_OBJ", video); 
        ret.putExtra("EXTRA_VIDEO_ID", videoId);
        ret.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MatchVideosFragment.class);
        ret.putExtra("EXTRA_AUTOPLAY_VIDEO", autoPlay);
        // If SplashActivity is already in the task, the activities above it are closed instead of
        // stacking another copy.
        ret.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return ret;
	}
	
	public static void notifySamsungRichNotification(Context context, NotificationStackEntity note, Match match, MatchEventGroup group, boolean big) {
				
	}
}
