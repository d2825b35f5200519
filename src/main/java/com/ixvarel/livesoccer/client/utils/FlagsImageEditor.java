/*
 * Finds a flag bitmap for a competition or area in drawable resources named by a prefix plus the
 * lowercased id, keeping decoded bitmaps in a shared static map until clearFlags empties it.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public class FlagsImageEditor {

	public final static String TAG = FlagsImageEditor.class.getSimpleName();

	private static final  Map<String, Bitmap> mapFlags = new HashMap<String, Bitmap>();
	
	private static final String PREFIX_COMPETITION_ID = "c";
	private static final String PREFIX_AREA_ID = "a";
	
	private static Bitmap getFlagCompetitionFromCache(String competitionId){
		if(mapFlags != null){
			return mapFlags.get(PREFIX_COMPETITION_ID + competitionId);
		}
		return null;
	}
	
	private static Bitmap getFlagAreaFromCache(String areaId){
		if(mapFlags != null){
			return mapFlags.get(PREFIX_AREA_ID + areaId);
		}
		return null;
	}
	
	/**
	 * Tries the competition first when competitionId is non-null, then the area, each from the
	 * cache before decoding; errors in either step are swallowed. If both fail, it retries once
	 * with area "1" and no competition, and that call returns whatever it finds.
	 */
	public static Bitmap getFlagByAreaId(Context context, String areaId, String competitionId){
		Bitmap mBitmap  = null;
		try {
			if(competitionId != null){
				mBitmap = getFlagCompetitionFromCache(competitionId);
				if(mBitmap != null){
					return mBitmap; 
				}
				mBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(PREFIX_COMPETITION_ID + competitionId.toLowerCase(),"drawable", context.getPackageName()));
				if(mBitmap!= null){
					// The cache key keeps the id's own case while the resource name is lowercased,
					// so "ABC" loads drawable "cabc" but is cached as "cABC".
					mapFlags.put(PREFIX_COMPETITION_ID + competitionId, mBitmap);
				}
			}
		} catch (Exception e) {
		}
		if(mBitmap == null){
			try {
				mBitmap = getFlagAreaFromCache(areaId);
				if(mBitmap != null){
					return mBitmap; 
				}
				mBitmap = BitmapFactory.decodeResource(context.getResources(),context.getResources().getIdentifier(PREFIX_AREA_ID + areaId.toLowerCase(), "drawable", context.getPackageName()));
				if(mBitmap != null){
					mapFlags.put(PREFIX_AREA_ID + areaId, mBitmap);
				}
			} catch (Exception e) {
			}
		}

		//In case the flag is not found, fall back to the flag of area "1"
		if(mBitmap == null && !areaId.equalsIgnoreCase("1")){ 
			return getFlagByAreaId(context, "1", null);
		}else{
			return mBitmap;
		}
	}
	
	public static void clearFlags(){
		if(mapFlags != null){
			mapFlags.clear();
		}
	}
	
}
