/*
 * Copies the player's bundled raw resources into the jw_core directory on a background thread, on
 * first run or when Config.forceCoreCopy is set. Files are written into a fresh jw_tmp_ directory
 * and moved into place only after every copy succeeds, so an interrupted run leaves a temp
 * directory rather than a partial core. doInBackground returns null on success or an error message
 * on failure. onPostExecute turns that result into onSuccess or onFailure on the listener, unless
 * the task was cancelled.
 */
package com.longtailvideo.jwplayer.core.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.longtailvideo.jwplayer.Config;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.util.FileUtils;

import java.io.File;
import java.util.HashMap;

public final class FirstRunCopier extends AsyncTask {
    private Context context;
    private CopyListener listener;
    private String baseDir;

    public interface CopyListener {
        public void onSuccess();
        public void onFailure(String error);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String error = (String) result;

        // A cancelled task reports nothing to the listener.
        if (!isCancelled()) {
            if (error == null) {
                listener.onSuccess();
            } else {
                listener.onFailure(error);
            }
        }
    }

    public FirstRunCopier(Context c, String dir, CopyListener listener) {
        context = c;
        baseDir = dir;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        File base = new File(baseDir);

        // If a copy process failed to clean up, delete any left over temp directories.
        if (base.exists()) {
            // When dir is the parent of the manifest cache, this also removes jw_tmp_ directories
            // that the manifest loader stages there.
            File[] files = base.listFiles();
            for (File f : files) {
                if (f.isDirectory() && f.getName().startsWith("jw_tmp_")) {
                    FileUtils.deleteRecursively(f);
                }
            }
        }

        String corePath = baseDir + "/jw_core";
        File coreDir = new File(corePath);

        // An existing jw_core is left alone unless the force flag is set, so later manifest
        // updates are not overwritten on each start.
        if (Config.forceCoreCopy || !coreDir.exists()) {

            // Create a temp directory in what will eventually be the download directory's parent
            final String tmpPath = baseDir + "/jw_tmp_" + System.currentTimeMillis();
            // The timestamp suffix keeps each attempt's temp directory distinct.
            final File tmpDir = new File(tmpPath);
            final File tmpSkinDir = new File(tmpPath + "/skins");
            // skins is created up front because the stylesheet targets below are written into it.
            if (!tmpDir.mkdirs() || !tmpSkinDir.mkdirs()) {
                return context.getString(R.string.first_run_file_copy_error);
            }

            HashMap<Integer, String> files = new HashMap<Integer, String>();

            // Saved as manifest, the same name the loader derives from its manifest URL, so it
            // acts as the initial cached manifest.
            files.put(R.raw.manifest, "manifest");
            files.put(R.raw.jwplayer_container, "jwplayer_container.html");
            files.put(R.raw.mobile_workarounds, "mobile_workarounds.js");
            files.put(R.raw.jwplayer, "jwplayer.js");
            files.put(R.raw.html5_provider_mobile, "html5_provider_mobile.js");
            files.put(R.raw.polyfills_promise, "polyfills.promise.js");
            files.put(R.raw.vast, "vast.js");
            files.put(R.raw.jw_icons, "jw-icons.woff");
            files.put(R.raw.beelden, "skins/beelden.css");
            files.put(R.raw.bekle, "skins/bekle.css");
            files.put(R.raw.five, "skins/five.css");
            files.put(R.raw.glow, "skins/glow.css");
            files.put(R.raw.roundster, "skins/roundster.css");
            files.put(R.raw.seven, "skins/seven.css");
            files.put(R.raw.six, "skins/six.css");
            files.put(R.raw.stormtrooper, "skins/stormtrooper.css");
            files.put(R.raw.vapor, "skins/vapor.css");

            // HashMap iteration order is unspecified, and any single failed copy discards the
            // whole temp directory and aborts.
            for (Integer file : files.keySet()) {
                boolean copied = FileUtils.copyRawResource(context, file, tmpPath + "/" + files.get(file));
                if (!copied) {
                    FileUtils.deleteRecursively(tmpDir);
                    return context.getString(R.string.first_run_file_copy_error);
                }
            }

            // Only a complete set of files replaces the core directory.
            if (!FileUtils.moveDirectory(tmpPath, corePath)) {
                FileUtils.deleteRecursively(tmpDir);
                return context.getString(R.string.first_run_file_copy_error);
            }
        }

        return null;
    }
}
