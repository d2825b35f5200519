/*
 * Turns an ad break's offset text into a position and orders breaks by it, so prerolls sort first
 * and postrolls last. calculateOffset must run on both timers before compareTo, because compareTo
 * rejects the unset marker -3. A preroll is marked -1 and a postroll -2, and every other offset is
 * a plain position.
 */
package com.longtailvideo.jwplayer.ads;

import android.util.Log;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

public final class AdBreakTimer implements Comparable {
   AdBreak adBreak;
   /**
    * Stays -3 until calculateOffset succeeds; every parse failure only logs, so unparsable text
    * leaves the earlier value in place.
    */
   public long offset = -3L;

   public final int compareTo(Object other) {
      AdBreakTimer otherTimer = (AdBreakTimer)other;
      // Equal offsets tie, including two prerolls or two postrolls. Otherwise a preroll sorts
      // before anything, a postroll sorts after anything, and plain offsets are compared by value.
      if(this.offset != -3L && otherTimer.offset != -3.0F) {
         if((float)this.offset == otherTimer.offset) {
            return 0;
         } else if(this.offset == -1L) {
            return -1;
         } else if(this.offset == -2L) {
            return 1;
         } else if(otherTimer.offset == -1.0F) {
            return 1;
         } else {
            return otherTimer.offset == -2.0F?-1:Float.compare((float)this.offset, otherTimer.offset);
         }
      } else {
         throw new UnsupportedOperationException("Cannot compare ImaAdBreaks when offset is unknown. Call ImaAdBreak.calculateOffset() first before comparing ImaAdBreaks");
      }
   }

   public AdBreakTimer(AdBreak adBreak) {
      this.adBreak = adBreak;
   }

   /**
    * Checks for pre, post, a percentage, a timecode, seconds with a fraction and whole seconds, in
    * that order, so text with both a colon and a dot takes the timecode path. A percentage takes
    * the unit of duration, and the other forms yield milliseconds.
    */
   public final long calculateOffset(long duration) {
      String offsetText = this.adBreak.getOffset();
      if(offsetText.equalsIgnoreCase("pre")) {
         this.offset = -1L;
      } else if(offsetText.equalsIgnoreCase("post")) {
         this.offset = -2L;
      } else if(offsetText.contains("%")) {
         String percentText = offsetText.substring(0, offsetText.indexOf("%"));

         try {
            long percent = Long.parseLong(percentText);
            // Division comes before multiplication, so a duration of 150000 at 25% gives 1500 * 25
            // = 37500, and any remainder under 100 is dropped.
            this.offset = duration / 100L * percent;
         } catch (NumberFormatException e) {
            Log.e("VideoSDK", "Invalid AdBreak offset: " + offsetText);
         }
      } else if(offsetText.contains(":")) {
         // For "01:02:03.5" the last colon is at 5 and the dot at 8, giving fraction "5" and
         // seconds "03"; the first colon is at 2, giving minutes "02" and hours "01". With one
         // colon, as in "02:03", firstColon is -1, so minutes start at index 0 and hours default
         // to "0".
         int lastColon = offsetText.lastIndexOf(":");
         int millisDot = offsetText.indexOf(".", lastColon);
         String millisText = millisDot < 0 ? "" : offsetText.substring(millisDot + 1);
         String secondsText = offsetText.substring(lastColon + 1, millisDot < 0 ? offsetText.length() : millisDot);
         int firstColon = offsetText.lastIndexOf(":", lastColon - 1);
         String minutesText = offsetText.substring(firstColon + 1, lastColon);
         String hoursText = firstColon < 0 ? "0" : offsetText.substring(0, firstColon);

         try {
            // The example above sums to 500 + 3000 + 120000 + 3600000 = 3723500 ms; with no
            // fraction the text is empty and fractionToMillis turns it into 0.
            this.offset = fractionToMillis(millisText) + Long.parseLong(secondsText) * 1000L + Long.parseLong(minutesText) * 60L * 1000L + Long.parseLong(hoursText) * 60L * 60L * 1000L;
         } catch (NumberFormatException e) {
            Log.e("VideoSDK", "Invalid AdBreak offset timecode: " + offsetText);
         }
      } else if(offsetText.contains(".")) {
         int dotIndex = offsetText.indexOf(".");
         String wholeText = offsetText.substring(0, dotIndex);
         String fractionText = offsetText.substring(dotIndex + 1, offsetText.length());

         try {
            // "12.25" gives 12 * 1000 + 250 = 12250 ms.
            this.offset = Long.parseLong(wholeText) * 1000L + fractionToMillis(fractionText);
         } catch (NumberFormatException e) {
            Log.e("VideoSDK", "Invalid AdBreak fractional offset: " + offsetText);
         }
      } else {
         try {
            // Whole seconds, so "30" becomes 30000 ms.
            this.offset = Long.parseLong(offsetText) * 1000L;
         } catch (NumberFormatException e) {
            Log.e("VideoSDK", "Invalid AdBreak offset: " + offsetText);
         }
      }

      return this.offset;
   }

   private static long fractionToMillis(String fractionText) {
      // Reads the text as a fraction of a second by padding with zeros and keeping three digits,
      // so "5" gives 500, "25" gives 250 and "1234" gives 123.
      return Long.parseLong((fractionText + "000").substring(0, 3));
   }
}
