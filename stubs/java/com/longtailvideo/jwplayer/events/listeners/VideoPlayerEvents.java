// Stand-in for the video player SDK's VideoPlayerEvents, which is not served here.
package com.longtailvideo.jwplayer.events.listeners;

/**
 * The listener types the app registers on JWPlayerView.
 */
public interface VideoPlayerEvents {

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnErrorListener {
        void onError(String message);
    }

    interface OnPlayListener {
        void onPlay();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnCompleteListener {
        void onComplete();
    }

    interface OnIdleListener {
        void onIdle();
    }
}
