/*
 * Drives IMA ads alongside the player. The constructor hooks up the IMA ads loader, and requestAds
 * sends an ad tag request and announces it to the JavaScript player. onAdsManagerLoaded keeps the
 * resulting manager and signals both adsSemaphore and adsLoadedLatch, and startAds waits on that
 * semaphore in a worker thread before initialising the manager on the main thread. onAdEvent turns
 * IMA events into JavaScript player events, ad mode switches and, outside VMAP mode,
 * ImaAdScheduler decisions about the next break, while reset and stopAds clear this state for a
 * new request.
 */
package com.longtailvideo.jwplayer.ads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlaybackHost;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.intent.ErrorCallback;
import com.longtailvideo.jwplayer.core.playback.ExoPlaybackController;
import com.longtailvideo.jwplayer.core.ticker.AdTimeTicker;
import com.longtailvideo.jwplayer.player.ContentPlayer;
import com.longtailvideo.jwplayer.player.MediaLoader;
import com.longtailvideo.jwplayer.core.playback.JsPlayerBridge;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImaController implements ViewGroup.OnHierarchyChangeListener, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {
   private Context context;
   private ViewGroup container;
   private ImaSdkFactory sdkFactory;
   private AdDisplayContainer adDisplayContainer;
   public AdsManager adsManager;
   AdsLoader adsLoader;
   String adTagUrl;
   public ExoPlaybackController adPlayer;
   public ImaAdPlayer bridge;
   public ImaAdScheduler adScheduler;
   /**
    * Volatile because startAds' worker thread sets it; it is true once init has been posted and
    * false again whenever the manager is destroyed.
    */
   public volatile boolean ready = false;
   /**
    * Released once per loaded ads manager; the thread from startAds waits on it.
    */
   private Semaphore adsSemaphore;
   public CountDownLatch adsLoadedLatch;
   private Thread thread;
   public boolean adRequested;
   public Handler mainHandler;
   private WebView webView;
   private boolean started;
   /**
    * Set when the loaded manager reports a -1 cue point; ALL_ADS_COMPLETED uses it to tell the
    * player that ads are finished.
    */
   public boolean hasPostrollCue;
   protected AdTimeTicker adEventTracker;
   private PlayerCore playerCore;

   public ImaController(Context context, ViewGroup adContainer, MediaLoader mediaLoader, ExoPlaybackController adPlayer, PlayerCore playerCore, ErrorCallback errorCallback, PlaybackHost playbackHost) {
      // Starts with no permits, so the first acquire waits until a manager loads.
      this.adsSemaphore = new Semaphore(0, true);
      this.adsLoadedLatch = new CountDownLatch(1);
      this.adRequested = false;
      this.started = false;
      this.hasPostrollCue = false;
      this.context = context;
      this.container = adContainer;
      this.bridge = new ImaAdPlayer(this, mediaLoader, playerCore, playbackHost);
      this.adPlayer = adPlayer;
      this.playerCore = playerCore;
      this.adScheduler = new ImaAdScheduler(this, this.bridge, adPlayer, errorCallback);
      this.mainHandler = new Handler(context.getMainLooper());
      // Watches the ad container so the WebView the IMA SDK adds there can be tracked and removed
      // on reset.
      this.container.setOnHierarchyChangeListener(this);
      this.sdkFactory = ImaSdkFactory.getInstance();
      this.adsLoader = this.sdkFactory.createAdsLoader(context);
      this.adsLoader.addAdErrorListener(this);
      this.adsLoader.addAdsLoadedListener(this);
   }

   /**
    * Rejects the playlist if any scheduled break's ad is not IMA-sourced, throwing before any
    * scheduler field changes; a null playlist or an item without a schedule passes.
    */
   public final void setAdvertising(AdvertisingBase imaAd, List<PlaylistItem> playlist) throws AdvertisingException {
      ImaAdScheduler scheduler = this.adScheduler;
      if(playlist != null) {
         for(PlaylistItem item : playlist) {
            if(item.getAdSchedule() != null) {
               for(AdBreak adBreak : item.getAdSchedule()) {
                  if(adBreak.getAd().getSource() != AdSource.IMA) {
                     throw new AdvertisingException("You are not allowed to mix regular VAST Ads and IMA VAST Ads!");
                  }
               }
            }
         }
      }

      // vmapMode is set only when the advertising is VMAP; this method never clears it.
      scheduler.advertising = imaAd;
      scheduler.playlist = playlist;
      scheduler.contentProgress = scheduler.bridge.contentProgress;
      scheduler.adIndex = 0;
      if(scheduler.advertising instanceof VMAPAdvertising) {
         scheduler.vmapMode = true;
      }

      scheduler.hasAdSchedule = true;
   }

   protected final void requestAds(String vastUrl, String adPosition, String offset) {
      this.adTagUrl = vastUrl;
      // Each request gets a fresh semaphore, and startAds captures the current one, so requestAds
      // has to come first for this request's load to release the worker.
      this.adsSemaphore = new Semaphore(0);
      this.adDisplayContainer = this.sdkFactory.createAdDisplayContainer();
      // Ads render through bridge.adPlayerImpl inside the container, and contentProgress gives the
      // SDK the content position.
      this.adDisplayContainer.setPlayer(this.bridge.adPlayerImpl);
      this.adDisplayContainer.setAdContainer(this.container);
      AdsRequest adsRequest = this.sdkFactory.createAdsRequest();
      adsRequest.setAdTagUrl(this.adTagUrl);
      adsRequest.setAdDisplayContainer(this.adDisplayContainer);
      adsRequest.setContentProgressProvider(this.bridge.contentProgress);
      this.adsLoader.requestAds(adsRequest);
      ImaAdPlayer imaAdPlayer = this.bridge;

      // Announces the request to the JavaScript player as an adRequest event carrying the bridge's
      // request data plus adposition and offset. A JSON failure only skips this event, because the
      // IMA request has already gone out.
      try {
         JSONObject requestJson = imaAdPlayer.buildRequestJson();
         requestJson.put("adposition", adPosition);
         requestJson.put("offset", offset);
         StringBuilder request = new StringBuilder();
         request.append("playerInstance.trigger('adRequest',");
         request.append(requestJson.toString());
         request.append(");");
         imaAdPlayer.playerBridge.executeJs(request.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   public final void onAdsManagerLoaded(AdsManagerLoadedEvent loaderEvent) {
      this.adsManager = loaderEvent.getAdsManager();
      // These registrations send this manager's errors and events back into onAdError and
      // onAdEvent.
      this.adsManager.addAdErrorListener(this);
      this.adsManager.addAdEventListener(this);
      Iterator<Float> cuePoints = this.adsManager.getAdCuePoints().iterator();

      // IMA reports a postroll as cue point -1; the loop stops at the first one.
      while(cuePoints.hasNext()) {
         if(cuePoints.next().floatValue() == -1.0F) {
            this.hasPostrollCue = true;
            break;
         }
      }

      // Releases the worker from startAds and unblocks CuePointsRunnable; the latch stays open
      // after this until reset replaces it.
      this.adsSemaphore.release();
      this.adsLoadedLatch.countDown();
   }

   public final void onAdEvent(AdEvent event) {
      // Events that arrive before startAds, or after reset, are ignored.
      if(this.started) {
         boolean shouldResume;
         switch(event.getType()) {
         case LOADED:
            this.adsManager.start();
            // The ticker is created once and reused for later breaks; STARTED and RESUMED rely on
            // it existing.
            if(this.adEventTracker == null) {
               this.adEventTracker = new AdTimeTicker(this.bridge);
            }
            break;
         case COMPLETED:
            ImaAdPlayer completedPlayer = this.bridge;

            try {
               JSONObject completeJson = completedPlayer.buildRequestJson();
               StringBuilder request = new StringBuilder();
               request.append("playerInstance.trigger(jwplayer.events.JWPLAYER_AD_COMPLETE,");
               request.append(completeJson.toString());
               request.append(");");
               completedPlayer.playerBridge.executeJs(request.toString());
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // notifyAdsUpdated stops the ad time ticker.
            this.notifyAdsUpdated();
            return;
         case CLICKED:
            this.bridge.sendAdMetadata("jwplayer.events.JWPLAYER_AD_CLICK", event.getAd());
            this.notifyAdsUpdated();
            return;
         case SKIPPED:
            this.bridge.sendAdMetadata("jwplayer.events.JWPLAYER_AD_SKIPPED", event.getAd());
            this.notifyAdsUpdated();
            return;
         case STARTED:
            this.bridge.sendAdMetadata("jwplayer.events.JWPLAYER_AD_IMPRESSION", event.getAd());
            this.adEventTracker.start();
            return;
         case RESUMED:
            this.bridge.adPlayerImpl.resumeAd();
            this.adEventTracker.start();
            return;
         case CONTENT_PAUSE_REQUESTED:
            this.adPlayer.onAdBreakStarted();
            ImaAdPlayer pausingPlayer = this.bridge;
            // With content loaded, the ad start position is recorded, and content can resume
            // unless the break began within the last second of a known duration. For example,
            // duration 60000 and position 59500 give 59500 >= 59000, so canResume is false. With
            // no content player canResume is false, and before content loads it is true.
            if(pausingPlayer.contentLoaded) {
               pausingPlayer.currentAdUrl = pausingPlayer.adsController.adTagUrl;
               ContentPlayer contentPlayer = pausingPlayer.adsController.contentPlayer;
               long contentDuration;
               if(contentPlayer != null) {
                  pausingPlayer.adStartMs = contentPlayer.getCurrentPosition();
                  contentDuration = contentPlayer.getDuration();
                  if(contentDuration >= 0L && pausingPlayer.adStartMs >= contentDuration - 1000L) {
                     shouldResume = false;
                  } else {
                     shouldResume = true;
                  }

                  pausingPlayer.canResume = shouldResume;
               } else {
                  pausingPlayer.canResume = false;
               }
            } else {
               pausingPlayer.canResume = true;
            }

            // Enters ad mode and hides the player controls if they are enabled.
            pausingPlayer.adsController.setAdMode(true);
            if(pausingPlayer.owner.controlsEnabled) {
               pausingPlayer.playerBridge.setControlsVisible(false);
            }

            this.notifyAdsUpdated();
            return;
         case CONTENT_RESUME_REQUESTED:
            ImaAdScheduler resumeScheduler = this.adScheduler;
            AdBreakTimer nextBreak;
            // Outside VMAP mode, content stays paused after a postroll break or when the next
            // pending break is a preroll; in VMAP mode it always resumes.
            if(!resumeScheduler.vmapMode) {
               label125: {
                  if(resumeScheduler.currentBreak != null) {
                     nextBreak = resumeScheduler.currentBreak;
                     if(nextBreak.offset == -2.0F) {
                        shouldResume = false;
                        break label125;
                     }
                  }

                  nextBreak = resumeScheduler.pendingBreaks.peek();
                  if(nextBreak != null) {
                     shouldResume = nextBreak.offset != -1.0F;
                  } else {
                     shouldResume = true;
                  }
               }
            } else {
               shouldResume = true;
            }

            if(shouldResume) {
               this.bridge.resumeContent();
            }

            this.bridge.adPlaying = false;
            this.bridge.currentAd = null;
            ImaAdScheduler pendingScheduler = this.adScheduler;
            // Another ad break is due right away, so content stays paused
            boolean nextBreakDue = false;
            if(!pendingScheduler.vmapMode) {
               nextBreak = pendingScheduler.pendingBreaks.peek();
               // Another break is due when a postroll follows a postroll, or when a non-postroll
               // offset lies within 250 ms ahead of the position. For example, position 29800 and
               // offset 30000 give 30050 >= 30000. A pending preroll offset of -1 always counts as
               // due.
               if(pendingScheduler.currentBreak != null && nextBreak != null && pendingScheduler.currentBreak.offset == -2.0F && nextBreak.offset == -2.0F || nextBreak != null && (float)(pendingScheduler.player.getPosition() + 250L) >= nextBreak.offset && nextBreak.offset != -2.0F) {
                  nextBreakDue = true;
               }
            }

            // Controls are shown again and the ticker stopped only when no break is due; otherwise
            // both stay as they were during the ad.
            if(!nextBreakDue) {
               ImaAdPlayer resumedPlayer = this.bridge;
               if(resumedPlayer.owner.controlsEnabled) {
                  resumedPlayer.playerBridge.setControlsVisible(true);
               }

               this.notifyAdsUpdated();
               return;
            }
            break;
         case ALL_ADS_COMPLETED:
            // The finished manager is destroyed and dropped, so ready stays false until the next
            // one is initialised.
            if(this.adsManager != null) {
               this.adsManager.destroy();
               this.adsManager = null;
               this.ready = false;
            }

            ImaAdScheduler completedScheduler = this.adScheduler;
            completedScheduler.adInProgress = false;
            if(!completedScheduler.vmapMode) {
               // The next break is peeked before playNextAd, so the checks below look at the break
               // that was next when all ads finished.
               AdBreakTimer upcomingBreak = completedScheduler.pendingBreaks.peek();
               if(upcomingBreak != null) {
                  try {
                     completedScheduler.playNextAd();
                     if(upcomingBreak.offset == -1.0F) {
                        // For a preroll, the player is prepared and the next break started only
                        // while the scheduler's adsManager is not ready. After a postroll, any
                        // further pending break starts at once.
                        if(!completedScheduler.adsManager.ready) {
                           completedScheduler.player.prepareForAds();
                           completedScheduler.startNextBreak();
                        }
                     } else if(completedScheduler.currentBreak != null && completedScheduler.currentBreak.offset == -2.0F && !completedScheduler.pendingBreaks.isEmpty()) {
                        completedScheduler.startNextBreak();
                     }
                  } catch (AdvertisingException e) {
                     e.printStackTrace();
                  }
               } else {
                  // With nothing pending, the scheduler drops its ad schedule.
                  completedScheduler.hasAdSchedule = false;
               }
            }

            // The player learns ads are finished when ads are disabled and no postroll remains, or
            // whenever the loaded manager had a postroll cue.
            if(this.adScheduler.adsDisabled && !this.adScheduler.hasPostRoll() || this.hasPostrollCue) {
               this.adPlayer.onAdsFinished();
            }

            this.notifyAdsUpdated();
            break;
         default:
         }
      }
   }

   public final void onAdError(AdErrorEvent event) {
      ImaAdPlayer imaAdPlayer = this.bridge;

      try {
         // Every IMA error reaches the JavaScript player as an ad error with code 1.
         JSONObject errorJson = imaAdPlayer.buildRequestJson();
         errorJson.put("code", 1);
         StringBuilder request = new StringBuilder();
         request.append("playerInstance.trigger(jwplayer.events.JWPLAYER_AD_ERROR, ");
         request.append(errorJson.toString());
         request.append(");");
         imaAdPlayer.playerBridge.executeJs(request.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      Log.e("ImaController", "Ad Error: " + event.getError().getMessage());
      // If startAds' thread is still waiting, the interrupt ends the wait, so that thread never
      // posts init or sets ready for this request.
      if(this.thread != null) {
         this.thread.interrupt();
      }

      // Content resumes after any ad error.
      this.bridge.resumeContent();
   }

   public final void startAds() {
      // Runs only once until reset clears started.
      if(!this.started) {
         this.started = true;
         this.adPlayer.prepareForAds();
         PlayerCore core = this.playerCore;
         // The buffering state change reaches the JavaScript player at most once, guarded by the
         // core's bufferingTriggered, with the current state reported as the old one.
         if(!core.bufferingTriggered) {
            JsPlayerBridge jsBridge = core.jsBridge;
            int stateIndex = core.jsBridge.stateIndex;
            StringBuilder script = new StringBuilder();
            script.append("var oldState = playerInstance.getState();");
            script.append("triggerEvent('stateChange', '");
            script.append(jsBridge.states[stateIndex].jsName);
            script.append("', 'states.BUFFERING');");
            core.executeJs(script.toString());
            core.bufferingTriggered = true;
         }

         // Captures the semaphore current at this moment; a later requestAds replaces the field
         // but not this reference.
         final Semaphore semaphore = this.adsSemaphore;
         // Waits until the ads manager has loaded, then initialises it on the main thread
         this.thread = new Thread(new Runnable() {
            public final void run() {
               try {
                  semaphore.acquire();
                  ImaController.this.mainHandler.post(new Runnable() {
                     public final void run() {
                        ImaController.this.adsManager.init();
                     }
                  });
                  // init is posted to the main thread, but ready is set right away on the worker,
                  // so ready can be true before init has run.
                  ImaController.this.ready = true;
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

            }
         });
         this.thread.start();
      }

   }

   public final void stopAds() {
      this.adScheduler.reset();
      this.reset();
   }

   /**
    * Returns the controller to its state before any request. It clears started and adRequested and
    * creates a new semaphore and latch so waiters block until the next load. The IMA loader and
    * manager are finished on the main thread.
    */
   public final void reset() {
      if(this.webView != null) {
         this.container.removeView(this.webView);
      }

      this.started = false;
      this.adTagUrl = null;
      this.adsSemaphore = new Semaphore(0);
      this.adsLoadedLatch = new CountDownLatch(1);
      this.adRequested = false;
      this.hasPostrollCue = false;
      // The posted work runs later on the main looper, so it can run after bridge.reset below.
      new Handler(this.context.getMainLooper()).post(new Runnable() {
         public final void run() {
            ImaController.this.adsLoader.contentComplete();
            if(ImaController.this.adsManager != null) {
               ImaController.this.adsManager.destroy();
               ImaController.this.adsManager = null;
               ImaController.this.ready = false;
            }

         }
      });
      this.bridge.reset();
   }

   /**
    * True when the global advertising client is IMA, or when a playlist item's schedule has an IMA
    * first break; only the first break of each schedule is checked.
    */
   public static boolean hasImaAds(PlayerConfig config) {
      List<PlaylistItem> playlist = config.getPlaylist();
      AdvertisingBase oAd = config.getAdvertising();
      if(oAd != null && oAd.getClient() == AdSource.IMA) {
         return true;
      }

      if(playlist != null) {
         Iterator<PlaylistItem> playlistItem = playlist.iterator();

         while(playlistItem.hasNext()) {
            List<AdBreak> adBreaks = playlistItem.next().getAdSchedule();
            if(adBreaks != null && adBreaks.get(0).getAd().getSource() == AdSource.IMA) {
               return true;
            }
         }
      }

      return false;
   }

   public final void onChildViewAdded(View parent, View child) {
      // Keeps the WebView that the IMA SDK adds; on API level 16 it is switched to a software
      // layer.
      if(child instanceof WebView) {
         if(Build.VERSION.SDK_INT == 16) {
            child.setLayerType(1, null);
         }

         this.webView = (WebView)child;
      }

   }

   public final void onChildViewRemoved(View parent, View child) {
      if(child == this.webView) {
         this.webView = null;
      }

   }

   /**
    * Unlike reset, this destroys the manager without nulling it and resets only the scheduler,
    * leaving the loader, semaphore, latch and started untouched.
    */
   public final void destroyAds() {
      if(this.adsManager != null) {
         this.adsManager.destroy();
      }

      this.adScheduler.reset();
   }

   /**
    * Stops the ad time ticker if LOADED has created one.
    */
   private void notifyAdsUpdated() {
      if(this.adEventTracker != null) {
         this.adEventTracker.stop();
      }

   }
}
