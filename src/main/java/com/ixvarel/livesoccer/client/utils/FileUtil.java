/*
 * Reads the asset file that maps keys to flag offsets, and measures directory trees on disk,
 * either as a byte total or as a readable string with decimal units.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FileUtil {
	

	public static BufferedWriter fout;
	
	public final static String FILE_NAME = "map_ids.txt";
	/**
	 * Splits each line on ":", keys the entry by the text before it and parses the second part
	 * through FlagMap; a repeated key keeps the last line. Returns null when the asset cannot be
	 * opened or read.
	 */
	public static Map<String, FlagMap> loadFlagsMap(Context context){
		try {
			Map<String, FlagMap> mapFlagsAreaId = new HashMap<String, FlagMap>();
			
			DataInputStream in = null;
			InputStream is = null;
			BufferedReader br = null;
			String strLine;
		
			is = context.getAssets().open(FILE_NAME);
			in = new DataInputStream(is);
			br = new BufferedReader(new InputStreamReader(in));
			while ((strLine = br.readLine()) != null)   {
				String[] splitStr = strLine.split(":");
				mapFlagsAreaId.put(splitStr[0], new FlagMap(splitStr[1]));
			}	
			br.close();
			return mapFlagsAreaId;
	    } catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	public static long dirSize(File dir) {

	    if (dir.exists()) {
	        long result = 0;
	        File[] fileList = dir.listFiles();
	        for(int i = 0; i < fileList.length; i++) {
	            // Recursive call if it's a directory
	            if(fileList[i].isDirectory()) {
	                result += dirSize(fileList[i]);
	            } else {
	                // Sum the file size in bytes
	            	result += fileList[i].length();
	            }
	        }
	        return result; 
	    }
	    // A path that does not exist counts as zero bytes.
	    return 0;
	}
	
	public static String dirSizeString(File dir) {
		return humanReadableByteCount(dirSize(dir),true);
	}
	
	public static String humanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    if (bytes < unit) return bytes + " B";
	    // exp is the largest power of unit not above bytes: with si true, 1500 gives
	    // log(1500)/log(1000) ≈ 1.06, so exp is 1, the prefix is "k" and the result is "1.5 kB";
	    // with si false, 2048 gives "2.0 KiB".
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
	    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
		
}
