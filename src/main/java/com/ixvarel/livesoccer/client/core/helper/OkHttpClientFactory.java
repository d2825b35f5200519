/*
 * Hands out OkHttp clients built from one lazily created shared builder, with a 5 second connect
 * timeout. When an app context is available, the builder also gets a 3 MB response cache in the
 * app cache directory. Each call swaps the builder's interceptors for one that adds the given
 * headers and then builds a new client, so the headers belong to that client only. The method is
 * synchronized because the builder is shared, mutable state.
 */
package com.ixvarel.livesoccer.client.core.helper;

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

// ClientFactory for OkHttp client
public class OkHttpClientFactory
{
	final private static String TAG = OkHttpClientFactory.class.getSimpleName();

	private static final int CONNECTION_TIMEOUT = 5000;
	// size in megabytes
	private static final long HTTP_RESPONSE_CACHE_SIZE = 3L;
	private static OkHttpClient.Builder okHttpBuilder = null;

	public static synchronized OkHttpClient getClient(final Map<String, String> headers)
	{

		if (okHttpBuilder == null)
		{
			okHttpBuilder = new OkHttpClient.Builder();
			okHttpBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
			final Context ctx = ConfigManifestHelper.getAppContext();
			if (ctx != null)
			{
				final Cache cache = new Cache(ctx.getCacheDir(), HTTP_RESPONSE_CACHE_SIZE * 1024 * 1024);
				okHttpBuilder.cache(cache);
			}
		}

		// Clearing first keeps headers from earlier calls off this client.
		okHttpBuilder.interceptors().clear();
		okHttpBuilder.addInterceptor(new AddHeaderInterceptor(headers));
		return okHttpBuilder.build();
	}

	public static class AddHeaderInterceptor implements Interceptor
	{

		private final Map<String, String> headers;

		public AddHeaderInterceptor(final Map<String, String> headers)
		{
			this.headers = headers;
		}

		@Override
		public Response intercept(final Chain chain) throws IOException
		{
			final Request original = chain.request();
			final Request.Builder requestBuilder = original.newBuilder();
			// addHeader appends rather than replaces, and entries with a null key or value are
			// skipped.
			for (final Map.Entry<String, String> entry : headers.entrySet())
			{
				if (entry != null && entry.getKey() != null && entry.getValue() != null)
				{
					requestBuilder.addHeader(entry.getKey().toString(), entry.getValue().toString());
				}
			}

			Request request;
			request = requestBuilder.build();

			Calendar.getInstance().getTimeInMillis();
			final Response response = chain.proceed(request);
			Calendar.getInstance().getTimeInMillis();
			return response;
		}

	}
}
