/*
 * Asks a remote entitlements endpoint, keyed by a token, whether ads may play, and hands the
 * answer to a callback. The request runs in doInBackground, and the parsed flag comes back through
 * onPostExecute on the UI thread. The callback fires only if the task wasn't cancelled.
 */
package com.longtailvideo.jwplayer.ads;

import android.os.AsyncTask;

import com.longtailvideo.jwplayer.utils.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntitlementsTask extends AsyncTask {
   private String token;
   private Callback fetchCanPlayAds;

   protected final Object doInBackground(Object[] params) {
      return this.check();
   }

   protected final void onPostExecute(Object result) {
      if(!this.isCancelled()) {
         this.fetchCanPlayAds.onResult(((Boolean)result).booleanValue());
      }

   }

   public EntitlementsTask(Callback callback, String token) {
      this.fetchCanPlayAds = callback;
      this.token = token;
   }

   private Boolean check() {
      // The token replaces the #TOKEN# placeholder in the address template.
      String url = "https://entitlements.vendor.example/#TOKEN#.json".replace("#TOKEN#", this.token);
      BufferedReader reader = null;

      try {
         URLConnection connection = (new URL(url)).openConnection();
         // Connecting and reading may each take at most one second before an IOException ends the
         // check.
         connection.setConnectTimeout(1000);
         connection.setReadTimeout(1000);
         reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
         StringBuilder builder = new StringBuilder();
         String line;

         // Lines are joined with no separators, which JSON parsing doesn't need.
         while((line = reader.readLine()) != null) {
            builder.append(line);
         }

         // The body must be a JSON object with a boolean canPlayAds; a missing key throws
         // JSONException and falls to the catch below.
         return Boolean.valueOf((new JSONObject(builder.toString())).getBoolean("canPlayAds"));
      } catch (JSONException | IOException e) {
         e.printStackTrace();
         // Ads stay allowed when the entitlement check fails
         return Boolean.valueOf(true);
      } finally {
         // Runs on every path, including the error return.
         FileUtils.closeQuietly(reader);
      }
   }

   public interface Callback {
      void onResult(boolean canPlayAds);
   }
}
