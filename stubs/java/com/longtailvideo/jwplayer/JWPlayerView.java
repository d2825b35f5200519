// Stand-in for the video player SDK's JWPlayerView, which is not served here.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.license.LicenseReader;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An empty view that plays nothing. load() reads the licence key; without one it reports "missing
 * licence key" to the error listeners, and with one "no player engine in this build".
 */
public class JWPlayerView extends FrameLayout {

    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnErrorListener> errorListeners = new ArrayList<>();
    private boolean fullscreen;

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListener listener) {
        errorListeners.add(listener);
    }

    // the play, pause, complete and idle listeners are never called back: nothing plays
    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
    }

    public void addOnIdleListener(VideoPlayerEvents.OnIdleListener listener) {
    }

    /**
     * Never plays the item, unlike the SDK; each call posts one error to the listeners, "missing
     * licence key" for a null or empty key.
     */
    public void load(PlaylistItem item) {
        String key = LicenseReader.getLicenseKey(getContext());
        final String error = key == null || key.isEmpty() ? "missing licence key" : "no player engine in this build";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (VideoPlayerEvents.OnErrorListener listener : new ArrayList<>(errorListeners)) {
                    listener.onError(error);
                }
            }
        });
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        for (VideoPlayerEvents.OnFullscreenListener listener : new ArrayList<>(fullscreenListeners)) {
            listener.onFullscreen(fullscreen);
        }
    }

    /**
     * Both are empty here, where the SDK resumes and pauses playback along with the activity.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        fullscreenListeners.clear();
        errorListeners.clear();
    }
}
