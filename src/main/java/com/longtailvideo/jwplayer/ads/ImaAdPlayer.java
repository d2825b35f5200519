/*
 * Adapts the player's media loader to the IMA SDK's VideoAdPlayer and ContentProgressProvider
 * interfaces, so the SDK can drive ad playback on the same loader that plays content. The SDK
 * calls loadAd, playAd, pauseAd, resumeAd and stopAd on adPlayerImpl. Each ad is loaded as its own
 * ContentPlayer with this object as its listener, so its state changes and errors reach the SDK's
 * registered callbacks. adPlaying, positionMs and durationMs are shared state: the ad provider
 * records ad progress, and the content provider reports not-ready while an ad plays. resumeContent
 * hands the loader back to content, and sendAdMetadata and sendCuePoints push ad events and cue
 * markers to the page through evaluateJavascript.
 */
package com.longtailvideo.jwplayer.ads;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer.util.PlayerControl;
import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.player.ContentPlayer;
import com.longtailvideo.jwplayer.player.MediaLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImaAdPlayer implements ContentPlayer.ContentListener {
   /**
    * The player running the current ad. loadAd sets it and stopAd clears it, and resumeContent
    * compares it with the loader's current player to tell whether the loader still holds the ad.
    */
   public ContentPlayer contentPlayer;
   VideoAdPlayer adPlayerImpl;
   ContentProgressProvider contentProgress;
   /**
    * Set by loadAd and playAd and cleared only by reset, not by stopAd. It gates the error, play
    * and ended callbacks and decides which progress provider returns real values.
    */
   public boolean adPlaying;
   /**
    * Set by the scheduler before each break: false when the next queued break shares the offset of
    * the break just played.
    */
   boolean idle;
   public final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks;
   String tag;
   boolean canResume;
   /**
    * -1 means unknown. Holds the ad position from the latest getAdProgress or pauseAd; loadAd
    * starts from it and sendAdMetadata reports it.
    */
   private long positionMs;
   private long durationMs;
   private ImaController owner;
   private PlayerControl playerControl;
   public PlayerCore playerBridge;
   PlaybackHost contentHost;
   MediaLoader adsController;
   /**
    * Start position used when resumeContent reloads tag; begins at -1.
    */
   long adStartMs;
   private String currentAdUrl;

   public ImaAdPlayer(ImaController imaController, MediaLoader mediaLoader, PlayerCore app, PlaybackHost host) {
      this.adPlaying = false;
      this.idle = true;
      this.callbacks = new ArrayList(1);
      this.canResume = true;
      this.positionMs = -1L;
      this.durationMs = -1L;
      this.owner = imaController;
      this.playerBridge = app;
      this.contentHost = host;
      this.adsController = mediaLoader;
      this.adPlaying = false;
      this.adStartMs = -1L;
      this.adPlayerImpl = new VideoAdPlayer() {
         @Override
         public final void loadAd(String url) {
            ImaAdPlayer.this.adPlaying = true;
            ImaAdPlayer.this.currentAdUrl = url;
            // Releases whatever the loader is currently playing, content or an earlier ad, before
            // the ad is loaded in its place.
            if (ImaAdPlayer.this.adsController.currentPlayer != null) {
               ImaAdPlayer.this.adsController.release(true);
            }

            // positionMs is -1 for a fresh ad but holds the pause point when resumeAd reloads, so
            // a resumed ad continues where it stopped.
            ImaAdPlayer.this.contentPlayer = ImaAdPlayer.this.adsController.load(ImaAdPlayer.this.currentAdUrl, false, ImaAdPlayer.this.positionMs, false);
            // Registering this object routes the ad player's state changes and errors to
            // onStateChanged and onError, which relay them to the SDK callbacks.
            ImaAdPlayer.this.contentPlayer.addListener(ImaAdPlayer.this);
            ImaAdPlayer.this.playerControl = ImaAdPlayer.this.contentPlayer.playerControl;
         }

         @Override
         public final void playAd() {
            ImaAdPlayer.this.adPlaying = true;
            // Controls stay disabled while the ad plays; stopAd and resumeContent turn them back
            // on.
            ImaAdPlayer.this.playerBridge.setControlsEnabled(false);
            ImaAdPlayer.this.playerControl.start();
         }

         @Override
         public final void stopAd() {
            ImaAdPlayer.this.playerBridge.setControlsEnabled(true);
            ImaAdPlayer.this.adsController.release(true);
            ImaAdPlayer.this.contentPlayer = null;
            // Clearing the cached progress makes the next loadAd start from the beginning and
            // keeps old values out of sendAdMetadata.
            ImaAdPlayer.this.positionMs = -1L;
            ImaAdPlayer.this.durationMs = -1L;
         }

         @Override
         public final void pauseAd() {
            // Pausing releases the player rather than pausing it, keeping the position so resumeAd
            // can rebuild from it; nothing happens unless the controller reports ready.
            if (ImaAdPlayer.this.contentPlayer != null && ImaAdPlayer.this.owner.ready) {
               ImaAdPlayer.this.positionMs = ImaAdPlayer.this.contentPlayer.getCurrentPosition();
               ImaAdPlayer.this.adsController.release(false);
            }

         }

         @Override
         public final void resumeAd() {
            // Rebuilds the ad player from currentAdUrl at positionMs, then starts it.
            this.loadAd(ImaAdPlayer.this.currentAdUrl);
            this.playAd();
         }

         @Override
         public final void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            ImaAdPlayer.this.callbacks.add(videoAdPlayerCallback);
         }

         @Override
         public final void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            ImaAdPlayer.this.callbacks.remove(videoAdPlayerCallback);
         }

         @Override
         public final VideoProgressUpdate getAdProgress() {
            // A duration of -1 counts as not yet known, and the SDK gets VIDEO_TIME_NOT_READY
            // until then. The values cached here feed sendAdMetadata.
            if (ImaAdPlayer.this.adPlaying && ImaAdPlayer.this.contentPlayer != null && ImaAdPlayer.this.contentPlayer.getDuration() != -1L) {
               ImaAdPlayer.this.positionMs = ImaAdPlayer.this.contentPlayer.getCurrentPosition();
               ImaAdPlayer.this.durationMs = ImaAdPlayer.this.contentPlayer.getDuration();
               return new VideoProgressUpdate(ImaAdPlayer.this.contentPlayer.getCurrentPosition(), ImaAdPlayer.this.contentPlayer.getDuration());
            } else {
               return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
         }
      };
      this.contentProgress = new ContentProgressProvider() {
         @Override
         public final VideoProgressUpdate getContentProgress() {
            ContentPlayer player = ImaAdPlayer.this.adsController.currentPlayer;
            // Content progress is real only while no ad is playing and the loader's player has a
            // known duration; the not-ready result during ads also keeps the scheduler's progress
            // thread waiting.
            return !ImaAdPlayer.this.adPlaying && player != null && player.getDuration() != -1L ? new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration()) : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
         }
      };
   }

   /**
    * Hands playback back to content: re-enables controls and drops the ad player if the loader
    * still holds it. It then reloads tag at adStartMs when tag is set and canResume is true, or
    * otherwise restarts the player the loader still holds.
    */
   public final void resumeContent() {
      this.playerBridge.setControlsEnabled(true);
      if (this.contentPlayer != null && this.adsController.currentPlayer == this.contentPlayer) {
         this.adsController.release(true);
      }

      this.playerBridge.updateControls();
      // reset clears canResume, so after it this branch is skipped until canResume is set true
      // again.
      if (this.tag != null && this.canResume) {
         if (this.adsController.currentPlayer != null) {
            this.adsController.release(true);
         }

         this.adsController.load(this.tag, true, this.adStartMs, true);
      } else if (this.adsController.currentPlayer != null) {
         this.adsController.currentPlayer.playerControl.start();
      }

   }

   @Override
   public final void onError(Exception e) {
      e.printStackTrace();
      // Forwarded to the SDK only while adPlaying is true; otherwise the exception is just
      // printed.
      if (this.adPlaying) {
         Iterator<VideoAdPlayer.VideoAdPlayerCallback> iterator = this.callbacks.iterator();

         while(iterator.hasNext()) {
            VideoAdPlayer.VideoAdPlayerCallback callback = iterator.next();
            callback.onError();
         }
      }

   }

   @Override
   public final void onVideoSizeChanged(int heightPx, int widthPx) {
   }

   /**
    * Base payload for ad events: the client name plus the controller's ad tag URL.
    */
   public final JSONObject buildRequestJson() throws JSONException {
      JSONObject request = new JSONObject();
      request.put("client", "googima");
      request.put("tag", this.owner.adTagUrl);
      return request;
   }

   /**
    * Publishes an ad event to the page by calling playerInstance.trigger with the event and a JSON
    * payload. event is inserted unquoted, so the caller must pass it as valid JavaScript.
    */
   protected final void sendAdMetadata(String event, Ad currentAd) {
      assert currentAd != null : " currentAd is null!";

      try {
         JSONObject item = this.buildRequestJson();
         String position = "mid";
         item.put("creativetype", "video");
         item.put("linear", currentAd.isLinear() ? "linear" : "non-linear");
         // Pod index 0 marks a pre-roll and -1 a post-roll; any other index, such as 2, is
         // reported as mid.
         int adPositionInt = currentAd.getAdPodInfo().getPodIndex();
         if (adPositionInt == -1) {
            position = "post";
         } else if (adPositionInt == 0) {
            position = "pre";
         }

         item.put("adposition", position);
         // Position and duration come from the last getAdProgress or pauseAd, or are -1 if neither
         // has run since the last reset or stopAd.
         item.put("position", this.positionMs);
         item.put("duration", this.durationMs);
         item.put("sequence", currentAd.getAdPodInfo().getAdPosition());
         item.put("podCount", currentAd.getAdPodInfo().getTotalAds());
         item.put("adsystem", "");
         String jsCommand = "playerInstance.trigger(" + event + ", " + item.toString() + ");";
         this.playerBridge.evaluateJavascript(jsCommand);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   protected final void sendCuePoints(List<Float> cues) {
      PlayerCore app = this.playerBridge;
      // An empty list sends nothing. Cues arrive in seconds and are rounded to the nearest whole
      // second, so 12.6 becomes 13.
      if (cues.size() != 0) {
         try {
            JSONArray items = new JSONArray();

            for(int i = 0; i < cues.size(); ++i) {
               JSONObject cuepoint = new JSONObject();
               cuepoint.put("begin", Math.round(cues.get(i).floatValue()));
               cuepoint.put("text", "Advertisement");
               items.put(cuepoint);
            }

            String jsCommand = "playerInstance.setCues(" + items.toString() + ");";
            app.evaluateJavascript(jsCommand);
         } catch (JSONException e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Clears per-item ad state; the scheduler calls it when a new playlist item has ads. Callbacks
    * and the current player are kept.
    */
   public final void reset() {
      this.adPlaying = false;
      this.canResume = false;
      this.idle = true;
      this.currentAdUrl = null;
      this.positionMs = -1L;
      this.durationMs = -1L;
   }

   @Override
   public final void onStateChanged(boolean end, int playbackState) {
      // State 4 reports onPlay to every callback and refreshes the controls, and state 5 reports
      // onEnded. Both act only while adPlaying is true, and other states are ignored.
      switch(playbackState) {
      case 4:
         if (this.adPlaying) {
            Iterator<VideoAdPlayer.VideoAdPlayerCallback> iterator = this.callbacks.iterator();

            while(iterator.hasNext()) {
               VideoAdPlayer.VideoAdPlayerCallback callback = iterator.next();
               callback.onPlay();
            }

            this.playerBridge.updateControls();
         }
         break;
      case 5:
         if (this.adPlaying) {
            Iterator<VideoAdPlayer.VideoAdPlayerCallback> iterator = this.callbacks.iterator();

            while(iterator.hasNext()) {
               VideoAdPlayer.VideoAdPlayerCallback callback = iterator.next();
               callback.onEnded();
            }
         }
      }

   }
}
