/*
 * Wraps a call that tells the controller's IMA ads loader that content playback has finished, so
 * the call can run as a Runnable.
 */
package com.longtailvideo.jwplayer.ads;

public final class ContentCompleteRunnable implements Runnable {
   final ImaController imaController;

   public ContentCompleteRunnable(ImaController imaController) {
      this.imaController = imaController;
   }

   public final void run() {
      this.imaController.adsLoader.contentComplete();
   }
}
