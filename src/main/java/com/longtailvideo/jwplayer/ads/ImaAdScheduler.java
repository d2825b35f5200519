/*
 * Schedules ad breaks for each playlist item and decides when to request and start them.
 * onPlaylistItem turns the item's schedule, or the advertising config's, into AdBreakTimers queued
 * in pendingBreaks by offset in milliseconds, where -1 is a pre-roll and -2 a post-roll.
 * Percentage offsets wait in postponedBreaks until resortBreaks resolves them against the
 * duration. playNextAd asks the controller for the head break's ads, and startNextBreak starts
 * them and takes the break off the queue. ProgressThread polls content progress to trigger both,
 * and the ad complete, skipped and error events clear adPlaying and adInProgress so the next break
 * can proceed.
 */
package com.longtailvideo.jwplayer.ads;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.intent.ErrorCallback;
import com.longtailvideo.jwplayer.core.playback.ExoPlaybackController;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ImaAdScheduler implements AdvertisingEvents.OnAdCompleteListener, AdvertisingEvents.OnAdErrorListener, AdvertisingEvents.OnAdSkippedListener, VideoPlayerEvents.OnPlaylistItemListener {
   /**
    * Breaks still to play, head first. It is a concurrent queue because ProgressThread reads it
    * while event callbacks change it; resortBreaks replaces it.
    */
   public ConcurrentLinkedQueue<AdBreakTimer> pendingBreaks;
   /**
    * The break last taken off the queue by startNextBreak, compared with the new head to detect
    * back-to-back ads at one offset.
    */
   AdBreakTimer currentBreak;
   public ProgressThread progressThread;
   /**
    * True from startNextBreak until the ad completes, is skipped or fails. It is volatile because
    * ProgressThread reads it.
    */
   volatile boolean adInProgress;
   /**
    * Breaks with percentage offsets, held until resortBreaks converts them and merges them into
    * pendingBreaks.
    */
   public ArrayList<AdBreakTimer> postponedBreaks;
   public ImaController adsManager;
   ImaAdPlayer adPlayer;
   ExoPlaybackController player;
   AdvertisingBase advertising;
   ContentProgressProvider progressProvider;
   List<PlaylistItem> playlist;
   int playlistIndex;
   /**
    * When true, the whole schedule comes from one VMAP tag requested at once instead of a tag per
    * break.
    */
   public boolean vmapMode;
   /**
    * True while an ad request is outstanding or playing; it makes repeated playNextAd calls no-ops
    * until the ad completes, is skipped or fails.
    */
   public boolean adPlaying;
   public boolean hasAdSchedule;
   public boolean cuesSent;
   private boolean adErrored;
   /**
    * Whether startNextBreak already polled the current break, so onAdError does not drop a second
    * one.
    */
   private boolean breakStarted;
   public boolean adsDisabled;

   /**
    * Registers for playlist-item and ad complete, error and skipped events. Progress is read from
    * adPlayer's content provider, which reports not-ready during ads.
    */
   public ImaAdScheduler(ImaController controller, ImaAdPlayer adPlayer, ExoPlaybackController player, ErrorCallback app) {
      this.playlistIndex = -1;
      this.pendingBreaks = new ConcurrentLinkedQueue();
      this.vmapMode = false;
      this.adPlaying = false;
      this.hasAdSchedule = false;
      this.adInProgress = false;
      this.cuesSent = false;
      this.postponedBreaks = new ArrayList();
      this.adErrored = false;
      this.adsDisabled = false;
      this.adsManager = controller;
      this.adPlayer = adPlayer;
      this.player = player;
      this.progressProvider = adPlayer.contentProgress;
      app.addListener((VideoPlayerEvents.OnPlaylistItemListener)this);
      app.addListener((AdvertisingEvents.OnAdCompleteListener)this);
      app.addListener((AdvertisingEvents.OnAdErrorListener)this);
      app.addListener((AdvertisingEvents.OnAdSkippedListener)this);
   }

   /**
    * Requests ads for the head of pendingBreaks without removing it; startNextBreak removes it
    * once the break starts. Each request clears adErrored and breakStarted and resets the
    * controller.
    */
   final synchronized void playNextAd() {
      if (!this.adPlaying) {
         this.adErrored = false;
         this.breakStarted = false;
         this.adsManager.reset();
         if (!this.vmapMode) {
            AdBreakTimer peek = this.pendingBreaks.peek();
            if (peek != null) {
               String pos = "mid";
               String offset = "mid";
               // an offset of -1 marks a pre-roll, -2 a post-roll
               if (peek.offset == -1.0F) {
                  pos = "pre";
                  offset = "pre";
               } else if (peek.offset == -2.0F) {
                  pos = "post";
                  offset = "post";
               } else {
                  // The offset is sent in whole seconds: the milliseconds are cast to int and then
                  // divided, so 45500 becomes 45.
                  offset = Integer.toString((int)peek.offset / 1000);
               }

               // Only the first tag of the break's ad is requested.
               this.adsManager.requestAds(peek.adBreak.getAd().getTag().get(0), pos, offset);
               this.adPlaying = true;
            }

         } else {
            // In VMAP mode a VAST Advertising config is rejected with an AdvertisingException,
            // which onPlaylistItem catches; otherwise the VMAP tag is requested with empty
            // position and offset.
            if (this.advertising instanceof Advertising) {
               throw new AdvertisingException("You are not supposed to mix VAST & VMAP advertisements!");
            } else {
               if (this.advertising != null && this.advertising instanceof VMAPAdvertising) {
                  this.adsManager.requestAds(((VMAPAdvertising)this.advertising).getTag(), "", "");
                  this.adPlaying = true;
               }

            }
         }
      }
   }

   /**
    * Converts each queued break to a cue time in seconds: 0 for a pre-roll, the content duration
    * for a post-roll, and offset / 1000 otherwise, so 90000 gives 90.0. sendCuePoints then rounds
    * the times and sends them.
    */
   public final void sendCues() {
      List<Float> breaks = new ArrayList();
      Iterator<AdBreakTimer> iterator = this.pendingBreaks.iterator();

      while(iterator.hasNext()) {
         AdBreakTimer breakTimer = iterator.next();
         if (breakTimer.offset == -1.0F) {
            breaks.add(Float.valueOf(0.0F));
         } else if (breakTimer.offset == -2.0F) {
            breaks.add(Float.valueOf((float)this.player.getDuration() / 1000.0F));
         } else {
            breaks.add(Float.valueOf((float)breakTimer.offset / 1000.0F));
         }
      }

      this.adPlayer.sendCuePoints(breaks);
      this.cuesSent = true;
   }

   /**
    * Resolves percentage breaks once the content duration is known, then rebuilds pendingBreaks as
    * a sorted merge of the queued and postponed breaks and empties postponedBreaks.
    */
   public final void resortBreaks() {
      Iterator<AdBreakTimer> iterator = this.postponedBreaks.iterator();

      while(iterator.hasNext()) {
         AdBreakTimer breakTimer = iterator.next();
         breakTimer.calculateOffset(this.player.getDuration());
      }

      List breaks = new ArrayList(this.pendingBreaks);
      breaks = sortBreaks(breaks);
      this.postponedBreaks = sortBreaks(this.postponedBreaks);
      this.pendingBreaks = mergeBreaks(breaks, this.postponedBreaks);
      this.postponedBreaks.clear();
   }

   /**
    * Insertion sort: each break goes before the first post-roll or the first break whose offset is
    * not smaller, so pre-rolls (-1) lead and post-rolls trail. For [30000, -2, -1, 10000] it
    * yields [-1, 10000, 30000, -2].
    */
   private static ArrayList<AdBreakTimer> sortBreaks(List<AdBreakTimer> breaks) {
      ArrayList<AdBreakTimer> sorted = new ArrayList();
      Iterator<AdBreakTimer> iterator = breaks.iterator();

      // Each pass of the outer loop places one break; the inner do/while exits through break once
      // the break is placed.
      while(true) {
         do {
            if (!iterator.hasNext()) {
               return sorted;
            }

            AdBreakTimer breakTimer = iterator.next();
            // A post-roll is appended without a position search. Any break that arrives after it
            // is placed ahead of it by the search below.
            if (sorted.isEmpty() || breakTimer.offset == -2.0F) {
               sorted.add(breakTimer);
               break;
            }

            boolean added = false;

            for(int i = 0; i < sorted.size(); ++i) {
               AdBreakTimer adBreakTimer = sorted.get(i);
               if (adBreakTimer.offset == -2.0F || breakTimer.offset <= adBreakTimer.offset) {
                  sorted.add(i, breakTimer);
                  added = true;
                  break;
               }
            }

            if (!added) {
               sorted.add(breakTimer);
            }
            break;
         }while(true);
      }
   }

   /**
    * Merges two lists already sorted by sortBreaks, taking one break per step for the combined
    * size. Primary wins ties and its pre-rolls come first, while a secondary post-roll lets
    * primary go ahead. Primary [-1, 20000, -2] with secondary [15000] gives [-1, 15000, 20000,
    * -2].
    */
   private static ConcurrentLinkedQueue<AdBreakTimer> mergeBreaks(List<AdBreakTimer> primary, List<AdBreakTimer> secondary) {
      ConcurrentLinkedQueue<AdBreakTimer> merged = new ConcurrentLinkedQueue();
      int j = 0;
      int i = 0;

      for(int step = 0; step < primary.size() + secondary.size(); ++step) {
         if (j < primary.size() && i < secondary.size()) {
            AdBreakTimer target1 = primary.get(j);
            AdBreakTimer target2 = secondary.get(i);
            if (target1.offset == -1.0F || target2.offset == -2.0F || target1.offset >= 0.0F && target1.offset <= target2.offset) {
               merged.add(target1);
               ++j;
            } else if (target2.offset == -1.0F || target1.offset == -2.0F || target2.offset >= 0.0F && target1.offset > target2.offset) {
               merged.add(target2);
               ++i;
            }
         } else if (j < primary.size()) {
            // Once one list is used up, the rest of the other is copied in order.
            merged.add(primary.get(j));
            ++j;
         } else if (i < secondary.size()) {
            merged.add(secondary.get(i));
            ++i;
         }
      }

      return merged;
   }

   /**
    * Starts the head break only when no ad is running and the last request did not fail.
    */
   public final synchronized void startNextBreak() {
      if (!this.adInProgress && !this.adErrored) {
         AdBreakTimer nextBreak = this.pendingBreaks.peek();
         // idle is false only when the break just played and the next one share an offset, which
         // marks back-to-back ads at one position.
         if (this.currentBreak != null && nextBreak != null && this.currentBreak.offset == nextBreak.offset) {
            this.adPlayer.idle = false;
         } else {
            this.adPlayer.idle = true;
         }

         this.adInProgress = true;
         // The break is polled and marked started only when the controller is not yet ready;
         // otherwise adInProgress is still set and the queue is left unchanged.
         if (!this.adsManager.ready) {
            this.adsManager.startAds();
            this.currentBreak = this.pendingBreaks.poll();
            this.breakStarted = true;
         }
      }
   }

   /**
    * Rebuilds the schedule for the new item. The queue is always cleared, but the rest of the ad
    * state is reset only when the item has a non-empty schedule or the advertising client is IMA;
    * otherwise hasAdSchedule keeps its old value.
    */
   @Override
   public final void onPlaylistItem(int index, PlaylistItem item) {
      this.playlistIndex = index;
      this.pendingBreaks.clear();
      if (this.playlist != null && this.playlist.get(this.playlistIndex).getAdSchedule() != null && this.playlist.get(this.playlistIndex).getAdSchedule().size() > 0 || this.advertising != null && this.advertising.getClient() == AdSource.IMA) {
         this.hasAdSchedule = true;
         this.cuesSent = false;
         this.currentBreak = null;
         this.adPlayer.reset();
         // The previous item's progress thread is stopped; no new one is started here.
         if (this.progressThread != null) {
            this.progressThread.interrupt();
            this.progressThread = null;
         }
      }

      try {
         if (this.hasAdSchedule && this.pendingBreaks.isEmpty()) {
            if (!this.vmapMode) {
               List<AdBreakTimer> breaks = new ArrayList();
               if (this.playlist != null) {
                  List<AdBreak> schedule = this.playlist.get(this.playlistIndex).getAdSchedule();
                  // A missing or empty item schedule falls back to the schedule in a VAST
                  // Advertising config.
                  if (schedule == null && this.advertising instanceof Advertising || schedule != null && schedule.size() == 0 && this.advertising instanceof Advertising) {
                     schedule = ((Advertising)this.advertising).getSchedule();
                  }

                  if (schedule != null) {
                     Iterator<AdBreak> iterator = schedule.iterator();

                     while(iterator.hasNext()) {
                        AdBreak adBreak = iterator.next();
                        AdBreakTimer timer = new AdBreakTimer(adBreak);
                        // percentage offsets need the duration, so they are resolved later
                        if (timer.adBreak.getOffset().contains("%")) {
                           this.postponedBreaks.add(timer);
                        } else {
                           // Offsets without a percentage are resolved now against the current
                           // duration.
                           timer.calculateOffset(this.player.getDuration());
                           breaks.add(timer);
                        }
                     }
                  }
               }

               // Collections.sort orders the breaks by AdBreakTimer's own ordering.
               Collections.sort(breaks);
               this.pendingBreaks = new ConcurrentLinkedQueue(breaks);
               // A pre-roll at the head is requested at once instead of waiting for the progress
               // thread. In VMAP mode the single tag is requested at once.
               if (this.pendingBreaks.peek() != null && this.pendingBreaks.peek().offset == -1.0F) {
                  this.playNextAd();
               }
            } else {
               this.playNextAd();
            }
         }
      } catch (AdvertisingException e) {
         e.printStackTrace();
      }

   }

   /**
    * True when any queued break has offset -2; false without a schedule or with an empty queue.
    */
   public final boolean hasPostRoll() {
      if (this.hasAdSchedule && !this.pendingBreaks.isEmpty()) {
         Iterator<AdBreakTimer> iterator = this.pendingBreaks.iterator();

         while(iterator.hasNext()) {
            AdBreakTimer breakTimer = iterator.next();
            if (breakTimer.offset == -2.0F) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Drops the config and playlist, stops the progress thread and clears the flags and the queue.
    * postponedBreaks, adErrored and currentBreak are left as they are.
    */
   protected final void reset() {
      this.advertising = null;
      this.playlist = null;
      if (this.progressThread != null) {
         this.progressThread.interrupt();
      }

      this.progressThread = null;
      this.hasAdSchedule = false;
      this.cuesSent = false;
      this.adPlaying = false;
      this.adInProgress = false;
      this.adsDisabled = false;
      this.pendingBreaks.clear();
   }

   @Override
   public final void onAdComplete(String msg) {
      // Clearing both flags lets ProgressThread request and start the next break.
      this.adInProgress = false;
      this.adPlaying = false;
   }

   @Override
   public final void onAdSkipped(String args) {
      // A skipped ad is handled the same way as a completed one.
      this.onAdComplete(args);
   }

   @Override
   public final void onAdError(String message, String url) {
      this.adInProgress = false;
      this.adPlaying = false;
      // adErrored blocks startNextBreak. The failed break is dropped unless startNextBreak already
      // took it off the queue, and the next one is requested straight away; playNextAd then clears
      // adErrored.
      this.adErrored = true;
      if (!this.breakStarted) {
         this.pendingBreaks.poll();
      }
      this.playNextAd();
   }

   /**
    * Polls content progress every 500 ms while breaks remain queued and no ad is in progress.
    * Content progress stays not-ready while adPlayer plays an ad, so the loop only waits then. The
    * thread ends when the queue empties or when it is interrupted.
    */
   public final class ProgressThread extends Thread {
      private ProgressThread() {
      }

      @Override
      public final void run() {
         try {
            while(!ImaAdScheduler.this.pendingBreaks.isEmpty()) {
               if (!ImaAdScheduler.this.adInProgress) {
                  VideoProgressUpdate progressUpdate = ImaAdScheduler.this.progressProvider.getContentProgress();
                  if (progressUpdate != VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
                     AdBreakTimer adBreakTimer = ImaAdScheduler.this.pendingBreaks.peek();
                     if (adBreakTimer != null) {
                        // ads are requested 10 seconds ahead of the break
                        if (adBreakTimer.offset != -2.0F) {
                           // For a break at 60000 ms the request fires once content reaches 50 s;
                           // repeated calls are no-ops while adPlaying is set.
                           if (progressUpdate.getCurrentTime() * 1000.0F + 10000.0F >= (float)adBreakTimer.offset) {
                              ImaAdScheduler.this.playNextAd();
                           }
                        } else if (progressUpdate.getCurrentTime() * 1000.0F + 10000.0F >= progressUpdate.getDuration() * 1000.0F) {
                           // A post-roll is requested within 10 s of the content's end but is
                           // never started by this thread.
                           ImaAdScheduler.this.playNextAd();
                        }

                        // Once content reaches the offset, the break starts, so a break at 60000
                        // ms starts at 60 s.
                        if (adBreakTimer.offset != -2.0F && progressUpdate.getCurrentTime() * 1000.0F >= (float)adBreakTimer.offset) {
                           ImaAdScheduler.this.startNextBreak();
                        }
                     }
                  }
               }

               Thread.sleep(500L);
            }
         } catch (InterruptedException e) {
            Log.e("ImaScheduler", "AdScheduler interrupted!");
         }

      }

      /**
       * Public way to create the thread; the byte argument is ignored.
       */
      public ProgressThread(byte empty) {
         this();
      }
   }
}
