/*
 * Keeps one shared DiskLruCache for team logos and person photos and builds each key from a
 * prefix, an id and the size's value. Adding a picture writes it when a bitmap is given, or
 * aliases the key to the generic picture of the same size when the bitmap is null. A large picture
 * is then also registered as the source for any missing smaller sizes of the same id. Reads decode
 * the file a key maps to. newInstance must have opened the cache before the contains and update
 * methods are called, since they use it without a null check.
 */
package com.ixvarel.livesoccer.client.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.enums.TeamPhotoSize;

public class DiskLruImageCache {
	private static final String TAG = "DiskLruImageCache";
	public static final String TAG_DEBUG = "ImageCache";
	private static final String DISK_CACHE_SUBDIR = "soccerway";
	private static final String PREFIX_ID_PHOTO_TEAM = "team_";
	private static final String PREFIX_ID_PHOTO_PLAYER = "player_";
	public static final String GENERIC_PHOTO_PLAYER = "generic_player";
	public static final String GENERIC_PHOTO_TEAM = "generic_team";
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB

	public static DiskLruCache mDiskLruCache;

	public static void newInstance(Context context) {

		// Only the first successful open is kept; if openCache returns null, a later call tries
		// again.
		if (mDiskLruCache == null) {
			mDiskLruCache = 
				DiskLruCache.openCache(context,
								DiskLruCache.getDiskCacheDir(context,
														     DISK_CACHE_SUBDIR),
						        DISK_CACHE_SIZE);
		}
	}

	public static void addPersonPhotoToCache(String idPerson,
			PersonPhotoSize photoSize, Bitmap bitmap) {
		String key = createPersonKey(idPerson, photoSize);

		if (mDiskLruCache != null && !mDiskLruCache.containsKey(key) && bitmap == null) {
			
				DiskLruCache.printLogDebug("Created person photo generic: " + key);
							
				// A null bitmap never writes a file; the key shares the file of the generic photo
				// of the same size.
				mDiskLruCache.put(key, bitmap, 
						createPersonKey(GENERIC_PHOTO_PLAYER, photoSize));
				
		} else if (mDiskLruCache != null && !mDiskLruCache.containsKey(key)) {
			DiskLruCache.printLogDebug("Created person: " + key);
  	
			// Passing the key itself as fileKey means a failed write leaves the key aliased to its
			// own expected path.
			mDiskLruCache.put(key, bitmap, key);
		}

		// A 150x150 photo also serves as the 50x50 photo when no 50x50 entry exists yet.
		if (mDiskLruCache != null && PersonPhotoSize.Photo150x150.equals(photoSize) && !containsPersonPhoto(idPerson, PersonPhotoSize.Photo50x50)) {
			mDiskLruCache.put(createPersonKey(idPerson, PersonPhotoSize.Photo50x50), null, key);
		}
	}

	public static void addTeamLogoToCache(String idTeam,
			TeamPhotoSize photoSize, Bitmap bitmap) {
		String key = createTeamKey(idTeam, photoSize);

		if (mDiskLruCache != null && !mDiskLruCache.containsKey(key) && bitmap == null) {
	
				DiskLruCache.printLogDebug("Created team logo: " + key);
								
				mDiskLruCache.put(key, bitmap, 
						createTeamKey(GENERIC_PHOTO_TEAM, photoSize));
			 	
		} else if (mDiskLruCache != null && !mDiskLruCache.containsKey(key)) {
			DiskLruCache.printLogDebug("Created team logo: " + key);
  	
			mDiskLruCache.put(key, bitmap, key);
		}

		// A 150x150 logo fills missing 30x30 and 75x75 entries, and a 75x75 logo fills only a
		// missing 30x30; an existing smaller entry is never replaced.
		if (mDiskLruCache != null && TeamPhotoSize.Photo150x150.equals(photoSize)) {
			
			if(!containsTeamPhoto(idTeam, TeamPhotoSize.Photo30x30)) {
				mDiskLruCache.put(createTeamKey(idTeam, TeamPhotoSize.Photo30x30), null, key);
			}
			
			if(!containsTeamPhoto(idTeam, TeamPhotoSize.Photo75x75)) {
				mDiskLruCache.put(createTeamKey(idTeam, TeamPhotoSize.Photo75x75), null, key);
			}
		} else if (mDiskLruCache != null && TeamPhotoSize.Photo75x75.equals(photoSize) && !containsTeamPhoto(idTeam, TeamPhotoSize.Photo30x30)) { 
			mDiskLruCache.put(createTeamKey(idTeam, TeamPhotoSize.Photo30x30), null, key);
		}
	}

	private static String createTeamKey(String idTeam,
			TeamPhotoSize photoSize) {
		String key = PREFIX_ID_PHOTO_TEAM + idTeam + photoSize.getValue();

		return key;
	}

	private static String createPersonKey(String idPerson,
			PersonPhotoSize photoSize) {
		String key = PREFIX_ID_PHOTO_PLAYER + idPerson + photoSize.getValue();

		return key;
	}

	public static Bitmap getBitmapFromMemCache(String key) {

		// containsKey first registers a file that exists on disk but not in the map, so get can
		// find it.
		if (mDiskLruCache != null && mDiskLruCache.containsKey(key)) {

			return mDiskLruCache.get(key);

		} else {

			return null;
		}
	}
	
	public static Bitmap getTeamLogo(String idTeam, TeamPhotoSize photoSize) {
		// Builds the same key as createTeamKey, so a logo added there is found here.
		String key = PREFIX_ID_PHOTO_TEAM + idTeam + photoSize.getValue();		
		
		Bitmap bm = DiskLruImageCache.getBitmapFromMemCache(key);
		
		DiskLruCache.printLogDebug("Get team logo " + key + " isNull " + (bm == null));
			
		return bm;
	}

	public static Bitmap getPersonPhoto(String idPerson,
			PersonPhotoSize photoSize) {
		String key = PREFIX_ID_PHOTO_PLAYER + idPerson + photoSize.getValue();
		
		return DiskLruImageCache.getBitmapFromMemCache(key);
	}

	public static boolean containsPersonPhoto(String idPerson,
			PersonPhotoSize photoSize) {
		String key = PREFIX_ID_PHOTO_PLAYER + idPerson + photoSize.getValue();

		return mDiskLruCache.containsKey(key);
	}

	public static boolean containsTeamPhoto(String idTeam,
			TeamPhotoSize photoSize) {
		String key = PREFIX_ID_PHOTO_TEAM + idTeam + photoSize.getValue();

		return mDiskLruCache.containsKey(key);
	}

	public static void clearMemCache() {
		if (mDiskLruCache != null) {
			mDiskLruCache.clearCache();
		}
	}
	
	public static void clearMapCache() {
		if (mDiskLruCache != null) {
			mDiskLruCache.clearMapCache();
		}
	}
	
	public static void updatePersonFile(String idPerson, PersonPhotoSize photoSize, PersonPhotoSize targetPhotoSize) {
		
		// Example: updatePersonFile(id, Photo50x50, Photo150x150) makes the 50x50 key share the
		// 150x150 key's file, and does nothing when a 50x50 entry already exists.
		if(!containsPersonPhoto(idPerson, photoSize)){
			final String key =  createPersonKey(idPerson, photoSize);
			final String targetKey =  createPersonKey(idPerson, targetPhotoSize);			
			
			mDiskLruCache.put(key, null, targetKey);
		}
			
	}
	
	public static void updateTeamFile(String idTeam, TeamPhotoSize photoSize, TeamPhotoSize targetPhotoSize) {
		
		if(!containsTeamPhoto(idTeam, photoSize)){
			final String key =  createTeamKey(idTeam, photoSize);			
			final String targetKey = createTeamKey(idTeam, targetPhotoSize);
			
			mDiskLruCache.put(key, null, targetKey);			
		}	
	}
}
