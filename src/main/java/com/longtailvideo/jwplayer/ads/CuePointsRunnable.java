/*
 * Blocks until the controller's ads manager has loaded, which onAdsManagerLoaded signals by
 * counting down the latch. It then hands the ad cue points to the ad player bridge after rewriting
 * the postroll marker.
 */
package com.longtailvideo.jwplayer.ads;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class CuePointsRunnable implements Runnable {
   final CountDownLatch latch;
   final ImaController imaController;

   public CuePointsRunnable(ImaController imaController, CountDownLatch latch) {
      this.imaController = imaController;
      this.latch = latch;
   }

   public final void run() {
      try {
         // If interrupted while waiting, only the stack trace is printed and no cue points are
         // sent.
         this.latch.await();
         List<Float> cuePoints = this.imaController.adsManager.getAdCuePoints();

         // The postroll cue (-1) is replaced by the content duration in seconds
         for(int i = 0; i < cuePoints.size(); ++i) {
            if(cuePoints.get(i).floatValue() == -1.0F) {
               // Ad player duration is in milliseconds, so 90000 becomes a cue at 90.0 seconds.
               cuePoints.set(i, this.imaController.adPlayer.getDuration() / 1000.0F);
            }
         }

         this.imaController.bridge.setCuePoints(this.imaController.adsManager.getAdCuePoints());
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }
}
