/*
 * Keeps the core files in the cache directory current with a remote manifest, working on a
 * background thread. The manifest lists one file URL per line, and blank lines and lines starting
 * with # are ignored. At most once a day, or whenever the SDK version changes, it downloads the
 * manifest into a fresh jw_tmp_ directory beside the cache. It then copies over files whose URL is
 * unchanged, downloads the rest and moves the temp directory into place. Every result carries a
 * list of file names; on failure this is the previously cached list plus an error.
 */
package com.longtailvideo.jwplayer.core.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.util.FileDownloader;
import com.longtailvideo.jwplayer.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ManifestLoader extends AsyncTask {
    private Context context;
    private String manifestUrl;
    private SharedPreferences prefs;
    private String cacheDir;
    private String version;
    /**
     * How old, in milliseconds, the last successful fetch may be before a refresh is attempted.
     */
    private long maxAgeMs;
    private ManifestListener listener;
    /**
     * The result of the manifest update task.
     *
     */
    protected final class ManifestResult {
        /**
         * A list of downloaded files.
         */
        List<String> files;

        /**
         * An error message, in case of a failure.
         */
        String error;

        public ManifestResult(List<String> files, String error) {
            this.files = files;
            this.error = error;
        }
    }
    
    public ManifestLoader(Context c, String url, String dirPath, SharedPreferences prefs, String sdkVersion, ManifestListener listener) {
        context = c;
        this.prefs = prefs;
        manifestUrl = url;
        cacheDir = dirPath;
        version = sdkVersion;
        // 24 hours: 1000 × 60 × 60 × 24 = 86,400,000 ms.
        maxAgeMs = 1000 * 60 * 60 * 24;
        this.listener = listener;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        ManifestResult res = (ManifestResult) result;
        
        // Results built below never have null files, so an uncancelled task always calls
        // onFilesReady, preceded by onError when there is an error.
        if (!isCancelled()) {
            if (res.error != null) {
                listener.onError(res.error);
            }
            if (res.files != null) {
                listener.onFilesReady(res.files);
            }
        }
    }
    
    @Override
    protected final Object doInBackground(Object[] objects) {
        // -1 means no fetch has ever succeeded.
        long lastFetch = prefs.getLong("lastManifestFetch", -1);
        String storedVersion = prefs.getString("version", null);
        long now = System.currentTimeMillis();
        
        // The manifest is stored under the last segment of its URL.
        String fileName = toFileName(manifestUrl);
        
        // The cached manifest holds full URLs and is compared line by line with the new one below.
        List<String> cachedManifestFiles = stripComments(FileUtils.readLines(new File(cacheDir + "/" + fileName)));

        // Example: a fetch stored at time T with the same version is reused until now exceeds T +
        // 86,400,000.
        if (lastFetch == -1 || now - lastFetch  > maxAgeMs ||  // Never fetched, or the last fetch is too old
                                storedVersion == null || !version.equals(storedVersion)) {  // Or this is a different version of the player
            // Staged in the cache's parent directory, where FirstRunCopier's jw_tmp_ cleanup also
            // looks.
            final String tmpPath = new File(cacheDir).getParentFile().getAbsolutePath()
                    + "/jw_tmp_" + System.currentTimeMillis();
            final File tmpDir = new File(tmpPath);
            final File tmpSkinDir = new File(tmpPath + "/skins");
            
            if (!tmpDir.mkdirs() || !tmpSkinDir.mkdirs()) { // A file system failure
                // Each failure returns the cached file names with the error and leaves the
                // preferences unchanged, so the next run tries again.
                return new ManifestResult(toFileNames(cachedManifestFiles), context.getString(R.string.core_update_fs_error));
            }

            // Download the manifest.
            final String tmpFilePath = tmpPath + "/" + fileName;
            // The downloader yields null on success or an error message.
            String error = new FileDownloader(manifestUrl, tmpFilePath, context).download();
            
            if (error != null) { // Error downloading manifest
                FileUtils.deleteRecursively(tmpDir);
                return new ManifestResult(toFileNames(cachedManifestFiles), error);
            }

            // Download any new files
            List<String> filesToDownload = stripComments(FileUtils.readLines(new File(tmpFilePath)));

            List<String> filesToCopy = new ArrayList<String>();
            List<String> filesToDownloadCorrected = new ArrayList<String>();
            for (String f : filesToDownload) {
                // Matching uses the whole URL line, so a file whose URL changed is downloaded
                // again even if its name stayed the same.
                if (cachedManifestFiles.contains(f)) {
                    filesToCopy.add(f);
                } else {
                    filesToDownloadCorrected.add(f);
                }
            }

            // Check which files we need to download:
            // For each file we're downloading, check if there is a previous version in the global data directory.
            // If there is, copy it to the temp directory. Otherwise download.



            for (String f : filesToCopy) {
                String fileName2 = toFileName(f);
                // Stylesheets live in skins/ in both the cache and the temp directory.
                String src = cacheDir + "/" + (fileName2.endsWith(".css") ? "skins/" + fileName2 : fileName2); 
                String dest = tmpPath + "/" + (fileName2.endsWith(".css") ? "skins/" + fileName2 : fileName2);
                FileUtils.copyFile(src, dest);
            }
            
            for (String download : filesToDownloadCorrected) {
                String fileName2 = toFileName(download);
                // The target depends only on the URL's last segment; a URL ending in five.css is
                // saved as skins/five.css in the temp directory.
                String tmpSubDir = tmpPath + "/" + (fileName2.endsWith(".css") ? "skins/" + fileName2 : fileName2);

                error = new FileDownloader(download, tmpSubDir, context).download();
                
                if (error != null) { // We've failed to download a file, delete the temp directory.
                    FileUtils.deleteRecursively(tmpDir);
                    return new ManifestResult(toFileNames(cachedManifestFiles), error);
                }
            }
            
            // Names come from the new manifest, which is the set the cache holds once the move
            // succeeds.
            List<String> files = toFileNames(filesToDownload);
            
            // Fetch time and version are saved only after the move, so a failed update is retried
            // on the next run.
            if (FileUtils.moveDirectory(tmpPath, cacheDir)) {    // Successfully copied the new set of files, update the prefs
                SharedPreferences.Editor pe = prefs.edit();
                pe.putLong("lastManifestFetch", now);
                pe.putString("version", version);
                pe.apply();
                return new ManifestResult(files, null);
            }
            // File system error, prefs not changed
            FileUtils.deleteRecursively(tmpDir);
            return new ManifestResult(toFileNames(cachedManifestFiles), context.getString(R.string.core_update_fs_error));
        }

        // Inside the freshness window, no network work is done.
        return new ManifestResult(toFileNames(cachedManifestFiles), null);
    }

    private static List<String> toFileNames(List<String> files) {
        List<String> ret = new ArrayList<String>();

        for (String file : files) {
            ret.add(toFileName(file));
        }

        return ret;
    }

    private static String toFileName(String url) {
        // Returns the text after the last slash; a string without a slash comes back whole,
        // because lastIndexOf gives -1. Example: a/b/c.js gives c.js.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private static List<String> stripComments(List<String> manifestFiles) {
        List<String> ret = new ArrayList<String>();
        for (String f : manifestFiles) {
            // Skip empty lines and comment lines.
            if (!f.isEmpty() && !f.startsWith("#")) {
                ret.add(f);
            }
        }
        return ret;
    }

    /**
     * When both are called for one result, onError comes before onFilesReady.
     */
    public interface ManifestListener {
        public void onError(String message);
        public void onFilesReady(List<String> files);
    }
}
