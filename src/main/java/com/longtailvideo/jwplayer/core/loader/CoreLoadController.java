/*
 * Drives the last two loading stages: once the bundled core files are on disk, it starts a
 * manifest update. It then builds the container page from the resulting file list and loads that
 * page into the core's web view. The constructor registers the controller as the core's load
 * callback, so the core's readiness and both background tasks report back here. A successful
 * first-run copy starts the manifest task, and the manifest's file list drives page assembly.
 * Errors from either task go to the error callback, and a manifest error also signals readiness.
 */
package com.longtailvideo.jwplayer.core.loader;

import android.content.Context;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.intent.ErrorCallback;
import com.longtailvideo.jwplayer.util.FileUtils;
import com.longtailvideo.jwplayer.license.LicenseReader;

import java.io.File;
import java.util.List;

/**
 * The Core Load Controller controls whatever is necessary to load the player Core.
 *
 * There are three steps to loading the player core:
 *      1) Make sure we have all the HTML, JS and CSS files our player needs on disk.
 *      2) Make sure our Core files are up to date.
 *      3) Verify the license and load the Core.
 *
 *  The Core Load Controller makes sure all steps have a fail case, with the exception of the final one.
 */

public final class CoreLoadController implements PlayerCore.CoreLoadCallback, ManifestLoader.ManifestListener,
        FirstRunCopier.CopyListener {
    public Context context;
    private ErrorCallback errorCallback;
    private PlayerCore core;
    private String sdkVersion;
    public String baseDir;
    private ReadyListener readyListener;

    public FirstRunCopier copier;
    public ManifestLoader loader;

    public interface ReadyListener {
        void onReady();
    }

    public CoreLoadController(Context context, PlayerCore core, ErrorCallback errorCallback, String version, ReadyListener readyListener) {
        this.context = context;
        this.readyListener = readyListener;
        this.core = core;
        this.errorCallback = errorCallback;
        // Root directory shared with the copier and the manifest loader; the core files live in
        // its jw_core subdirectory.
        this.baseDir = context.getFilesDir() + "/jwplayer";
        this.sdkVersion = version;
        // Registering here is what routes the core's readiness call to onReady below.
        core.coreLoadCallback = this;
    }

    @Override
    public final void onReady() {
        readyListener.onReady();
    }

    @Override
    public final void onSuccess() {
        // The SDK version is substituted into the manifest URL, so each SDK version reads its own
        // manifest.
        String url = ("https://ssl.p.jwpcdn.com/android/#SDK_VERSION#/manifest".replace("#SDK_VERSION#", sdkVersion));
        // The cache directory matches the copier's jw_core directory, so the bundled manifest
        // serves as the loader's cached copy; fetch time and version are kept in the JW_CORE
        // preferences.
        loader = new ManifestLoader(context, url, baseDir + "/jw_core", context.getSharedPreferences("JW_CORE", Context.MODE_PRIVATE), sdkVersion, this);
        loader.execute();
    }

    @Override
    public final void onFilesReady(List<String> files) {
        String filesPath = core.context.getFilesDir().getAbsolutePath();
        // Rebuilt from the core's context rather than from baseDir; it has to resolve to the same
        // jw_core directory the loader filled.
        String coreDir = filesPath + "/jwplayer/jw_core";
        // Used as the page's base URL, so relative script and stylesheet references resolve to the
        // core directory paths recorded in interceptedFiles.
        String hostname = "http://intercept.jw/" + coreDir + "/";

        // Load the container HTML
        String containerFile = null;
        // The first name ending in .html is taken as the container page.
        for (String f : files) {
            if (f.endsWith(".html")) {
                containerFile = f;
                break;
            }
        }
        String html = FileUtils.readFile(new File(coreDir + "/" + containerFile));

        // Update the paths in that HTML
        for (String file : files) {
            if (file.equals("html5_provider_mobile.js") || file.equals("mobile_workarounds.js")
                    || file.equals("jwplayer.js")) {
                String scriptTag = "<script type=\"text/javascript\" src=\"" + file + "\"></script></head>";
                // Each replacement puts the new tag just before the closing head tag, so tags
                // follow list order; for [jwplayer.js, five.css] the head ends with the
                // jwplayer.js script and then the five.css link.
                html = html.replace("</head>", scriptTag);
            } else if (file.endsWith(".css")) {
                String cssTag = "<link rel=\"stylesheet\" type=\"text/css\" href=\"skins/" + file + "\" /></head>";
                html = html.replace("</head>", cssTag);
            }

            // Stylesheets are stored under skins/, so their intercepted path must include it;
            // every listed file is recorded, even ones not injected as tags.
            file = file.endsWith(".css") ? "skins/" + file : file;

            core.interceptedFiles.add(coreDir + "/" + file);
        }

        // Set license
        String tag = "<script>jwplayer.key=mk.mtp(\"" + LicenseReader.getLicenseKey(core.context) + "\");</script>";
        // Added last, so the key script comes after the player scripts inserted above.
        html = html.replace("</head>", tag + "</head>");

        core.webView.loadDataWithBaseURL(hostname, html, "text/html", "UTF-8", "about:blank");
    }

    @Override
    public final void onError(String error) {
        // A manifest error still reports readiness; the loader then also calls onFilesReady with
        // the cached file names.
        readyListener.onReady();
        errorCallback.onError(error);
    }

    @Override
    public final void onFailure(String error) {
        // A failed first-run copy only reports the error, and no manifest update is started.
        errorCallback.onError(error);
    }
}
