/*
 * Disk-backed bitmap cache that maps string keys to file paths in an access-ordered map and writes
 * each new bitmap as a compressed file named by the encoded key. A key either owns its file or is
 * an alias pointing at another key's file, and only owned files add to the byte count. Each owned
 * insert runs flushCache, which drops the least recently used entries and deletes their files
 * until the item and byte limits hold or four removals are done. Lookups fall back to the
 * directory when the map lacks a key.
 */
package com.ixvarel.livesoccer.client.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskLruCache {

    private static final String CACHE_FILENAME_PREFIX = "cache_";
    /**
     * Caps evictions per put, so one put can leave the cache above its limits until later puts.
     */
    private static final int MAX_REMOVALS = 4;
    private static final int INITIAL_CAPACITY = 32;
    private static final float LOAD_FACTOR = 0.75f;

    private final File mCacheDir;
    /**
     * Compared with cacheSize, which counts every map entry, aliases included.
     */
    private final int maxCacheItemSize = 64; // 64 item default
    private long maxCacheByteSize = 1024 * 1024 * 1; // 1MB default

    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    private int mCompressQuality = 70;
    private static final int IO_BUFFER_SIZE = 1024;

    private static final String TAG = "DiskLruCache";

    /**
     * The true flag gives access order, so get moves a key to the end and the iterator's first
     * entry is the least recently used one that flushCache evicts; put, get and clearCache lock on
     * this map, and flushCache iterates inside put's lock.
     */
    private final Map<String, String> mLinkedHashMap = Collections.synchronizedMap(
                    new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));

    // Current number of cached files and their size in bytes
    private int cacheSize = 0;
    private int cacheByteSize  = 0;

    private DiskLruCache(File cacheDir, long cacheByteSize) {

        this.mCacheDir = cacheDir;
        this.maxCacheByteSize = cacheByteSize;
    }

    /**
     * mkdir creates only the last path segment; null comes back when the path is not a writable
     * directory, so callers must check it.
     */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {

        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        if (cacheDir.isDirectory() && cacheDir.canWrite()) {
            return new DiskLruCache(cacheDir, maxByteSize);
        }

        return null;
    }

    public void put(String key, Bitmap data, String fileKey) {

        synchronized (mLinkedHashMap) { 
        	
        	// A key already in the map is left as it is; its file is never rewritten.
        	if (mLinkedHashMap.get(key) == null) {
                String filePath;
                try {
                	filePath = createFilePath(mCacheDir, key);
                    if (data != null && writeBitmapToFile(data, filePath)) { 
                    	
                    	printLogDebug("Bitmap adicionado ao ficheiro com sucesso key: " + key + " fileKey: " + fileKey);
                    	
                        put(key, filePath, true);

                        flushCache();
                    } else {                    	
                    	printLogDebug("Bitmap não foi adicionado ao ficheiro! key: " + key + " fileKey: " + fileKey);
                    	
                        // On a null bitmap or a failed write, key becomes an alias of fileKey's
                        // file (of the file it stands for when fileKey is an alias itself), which
                        // may not exist; no eviction runs.
                        String aliasedFile = mLinkedHashMap.get(fileKey);
                        put(key, aliasedFile != null ? aliasedFile : createFilePath(mCacheDir, fileKey), false);
                    }
                } catch (final Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Only owned files raise the counters; cacheSize is reset to the whole map size, so aliases
     * added earlier are counted from this point on.
     */
    private void put(String key, String filePath, boolean ownFile) {
    	
    	printLogDebug("Add on hashmap - key: " + key + " fileKey: " + filePath + " newFile: " + ownFile);
    	
        mLinkedHashMap.put(key, filePath);

        if (ownFile) {
            cacheSize = mLinkedHashMap.size();
            cacheByteSize += new File(filePath).length();
        }
    }

    private void flushCache() {
        Map.Entry<String, String> eldestEntry;
        File eldestFile;
        long eldestFileSize;
        int count = 0;

        // Example with the 1MB default: if an owned put lifts the total to 1.2MB, the eldest files
        // are removed one by one while the total stays above 1MB, at most four per call.
        while (count < MAX_REMOVALS && (cacheSize > maxCacheItemSize || cacheByteSize > maxCacheByteSize)) {
            eldestEntry = mLinkedHashMap.entrySet().iterator().next();
            eldestFile = new File(eldestEntry.getValue());
            eldestFileSize = eldestFile.length();
            
            mLinkedHashMap.remove(eldestEntry.getKey());
            
            // If another key still maps to the same file, whether an alias or its owner, the whole
            // map is cleared, so no key is left pointing at the file deleted below; an empty map
            // also zeroes both counters and ends the loop.
            if (mLinkedHashMap.containsValue(eldestEntry.getValue())) {
            	mLinkedHashMap.clear();
            } 

            eldestFile.delete();

            cacheSize = mLinkedHashMap.size();
            cacheByteSize = mLinkedHashMap.isEmpty() ? 0 : cacheByteSize - (int) eldestFileSize;
            count++;
        }
    }

    public Bitmap get(String key) {

        synchronized (mLinkedHashMap) {
            // A map get also moves the key to the most recently used end.
            String file = mLinkedHashMap.get(key);
            printLogDebug("Getting file: " + key);
            if (file != null) {
                // If the mapped file is missing or cannot be decoded, BitmapFactory returns null.
                return BitmapFactory.decodeFile(file);
            } else {
                return null;
            }
        }

    }

    public boolean containsKey(String key) {

        if (mLinkedHashMap.containsKey(key)) {
            printLogDebug("Key: " + key + " exists on mLinkedHashMap");
        	
            return true;
        }
        
        printLogDebug("Key: " + key + " don't exists on mLinkedHashMap");
        return containsKeyDirCache(key);
    }

    private boolean containsKeyDirCache(String key) {
        // A file found on disk without a map entry, for example after clearMapCache, is registered
        // again as an alias, so its size does not count toward maxCacheByteSize.
        String filename = createFilePath(mCacheDir, key);
        if (new File(filename).exists()) {
        	
	        printLogDebug("Key: " + key + " exists on mCacheDir");
	    	
            put(key, filename, false);
            
            return true;
        } else {
        	
	        printLogDebug("Key: " + key + " don't exists on mCacheDir");
        	
            return false;
        }
    }

    public void clearCache() {
        synchronized (mLinkedHashMap) {
            clearCache(mCacheDir);
            mLinkedHashMap.clear();
            cacheSize = 0;
            cacheByteSize = 0;
        }
    }

    public static void clearCache(Context context, String uniqueName) {
        File cacheDir = getDiskCacheDir(context, uniqueName);
        clearCache(cacheDir);
    }

    private static void clearCache(File cacheDir) {
        // Deletes only prefixed files; the instance clearCache() also empties the map.
        final File[] files = cacheDir.listFiles(cacheFileFilter);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }
    
    /**
     * Leaves the files and both counters unchanged; the files are found again through
     * containsKeyDirCache.
     */
    public void clearMapCache() {    	
    	if (mLinkedHashMap != null) {
    		mLinkedHashMap.clear();	
    	}        
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {

        // Uses the external cache directory when external storage is mounted, otherwise the
        // internal one.
        final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) ? context.getExternalCacheDir().getPath() : context
                .getCacheDir().getPath();

        return new File(cachePath + File.separator + uniqueName);
    }

    public static String createFilePath(File cacheDir, String imageUrl) {
        try {
            // Asterisks are dropped before encoding, so keys that differ only by '*' share a file;
            // a key "a/b" becomes cache_a%2Fb, which keeps the name inside the directory and lets
            // cacheFileFilter match it.
            return cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX
                            + URLEncoder.encode(imageUrl.replace("*", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public String createFilePath(String imageUrl) {
        return createFilePath(mCacheDir, imageUrl);
    }

    public void setCompressParams(Bitmap.CompressFormat compressFormat, int quality) {
        mCompressFormat = compressFormat;
        mCompressQuality = quality;
    }

    private boolean writeBitmapToFile(Bitmap bitmap, String filePath) throws IOException,
                      FileNotFoundException {

        OutputStream out = null; 
        
        try {
        	File f = new File(filePath);
        	if(!f.exists()) {
        		f.createNewFile();
        	}
        	
            out = new BufferedOutputStream(new FileOutputStream(filePath), IO_BUFFER_SIZE);
            
            // The write counts as done only if compress returns true; an IOException from writing
            // or closing propagates to put, which logs it.
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
            
        } finally {
            if (out != null) {
                out.close();
            }
        }

     }

    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(CACHE_FILENAME_PREFIX);
        }
    };
    
    public static void printLogDebug(String msg) {
	}

}
