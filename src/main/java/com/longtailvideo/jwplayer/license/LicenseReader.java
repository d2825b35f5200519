package com.longtailvideo.jwplayer.license;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.longtailvideo.jwplayer.Config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LicenseReader {
	
	/**
	 * Lookup order is manifest meta-data "JW_LICENSE_KEY", then the first line of the private file
	 * "jw_license.txt", then Config.DEFAULT_LICENSE_KEY. Returns null only if the package lookup
	 * itself fails.
	 */
	public static String getLicenseKey(Context context) {
		String key = null;
    	
    	try {
			//try to get the license programatically through meta data
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if(metaData != null){
				key = metaData.getString("JW_LICENSE_KEY");
			}
			//if the above fails, metaData key may not be in the manifest, so try and get the license from a text file
			if (key == null) {
				try {
					// A missing file throws FileNotFoundException, an IOException, so it falls
					// through to the default key below.
					FileInputStream fs = context.openFileInput("jw_license.txt");
					BufferedReader inBuffer = new BufferedReader(new InputStreamReader(fs, "UTF-8"));
					// Only the first line is read; an empty file gives "" rather than null, so the
					// default is not applied.
					key = inBuffer.readLine();

					inBuffer.close();
					fs.close();
				} catch (IOException e) {
          //key stays null, so the default key is used
          e.printStackTrace();
				}
			}
			if (key == null) {
				key = Config.DEFAULT_LICENSE_KEY;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		}
    	
		return key;
    }


}
