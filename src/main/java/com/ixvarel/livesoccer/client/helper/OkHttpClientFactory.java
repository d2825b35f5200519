/*
 * Builds the OkHttp clients that ConnectionHelper uses, all from one static builder. That builder
 * is set up on the first call with a 5-second connect timeout and, when an app context exists, a 3
 * MB disk cache in the app's cache directory. Each call swaps in a single interceptor carrying
 * that request's headers and builds a fresh client.
 */
package com.ixvarel.livesoccer.client.helper;

import android.content.Context;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientFactory {

  private static final int CONNECTION_TIMEOUT = 5000;
  private static final long HTTP_RESPONSE_CACHE_SIZE = 3;//MB
  private static final String TAG = "OkHttpClientFactory";
  private static OkHttpClient.Builder okHttpBuilder = null;

  /**
   * Synchronized so that clearing, adding and building cannot interleave between threads. build()
   * copies the interceptor list, so later calls leave clients already returned unchanged. If the
   * context was null on the first call, no cache is ever added.
   */
  public synchronized static OkHttpClient getClient(final Map<String, String> headers) {

    if (okHttpBuilder == null) {
      okHttpBuilder = new OkHttpClient.Builder();
      okHttpBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
      final Context context = ConfigManifestHelper.getAppContext();
      if (context != null) {
        // Create cache
        final Cache cache =
            new Cache(context.getCacheDir(), HTTP_RESPONSE_CACHE_SIZE * 1024 * 1024);
        okHttpBuilder.cache(cache);
      }
    }
    okHttpBuilder.interceptors().clear();
    okHttpBuilder.addInterceptor(new AddHeaderInterceptor(headers));
    return okHttpBuilder.build();
  }

  public static class AddHeaderInterceptor implements Interceptor {

    private final Map<String, String> headers;

    public AddHeaderInterceptor(Map<String, String> headers) {
      this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request.Builder builder = chain.request().newBuilder();
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        if (entry != null && entry.getKey() != null && entry.getValue() != null) {
          // addHeader appends, so a header already on the request is kept alongside the new one.
          builder.addHeader(entry.getKey().toString(), entry.getValue().toString());
        }
      }

      chain.request();
      Calendar.getInstance().getTimeInMillis();
      Response proceed = chain.proceed(builder.build());
      Calendar.getInstance().getTimeInMillis();

      return proceed;
    }
  }
}
