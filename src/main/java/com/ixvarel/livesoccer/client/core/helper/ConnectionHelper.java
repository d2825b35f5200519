/*
 * Runs synchronous HTTP requests through OkHttp and turns each response into a status code, a raw
 * string, a byte stream, a Gson-mapped object or a list of objects. Each request goes through
 * prepareConnection, which adds shared headers (charset, accept, a cached user agent and, when
 * known, a device id) and executes the call on a client from OkHttpClientFactory. In the
 * object-returning methods, the status code is sorted by HTTPCodeFamily and then by
 * checkResponseCodeOk into success, no content or failure. For no content and failure, the body is
 * already drained and closed inside checkResponseCodeOk, so callers read and close the body only
 * on success. A failed connection yields code -1, which is treated as failure.
 */
package com.ixvarel.livesoccer.client.core.helper;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvarel.livesoccer.client.core.exceptions.RequestException;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.core.utils.ObjectMapperInstance;
import com.ixvarel.livesoccer.client.core.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class ConnectionHelper
{
	public final static String HEADER_USER_AGENT = "User-Agent";
	public final static String HEADER_ACCEPT = "Accept";
	public final static String HEADER_ACCEPT_CHARSET = "Accept-Charset";
	public final static String HEADER_DEVICE_ID = "deviceId";

	private final static String TAG = ConnectionHelper.class.getSimpleName();
	/**
	 * JSON media type for any request body built in prepareConnection, including the empty body
	 * used when a method requires one.
	 */
	private final static MediaType mediaType = MediaType.parse("application/json; charset=utf8");

	/**
	 * Outcome used by the request methods; only REQUEST_SUCCESS leaves the response body unread
	 * and open for the caller.
	 */
	enum ResponseState
	{
		REQUEST_SUCCESS, REQUEST_NO_CONTENT, REQUEST_FAIL
	}

	private enum HTTPCodeFamily
	{
		/** For success 200-299 */
		SUCCESS,
		/** For No Content 204 */
		SUCCESS_NO_CONTENT,

		CLIENT_ERROR,
		SERVER_ERROR,
		UNKNOWN;

		/**
		 * Checks 204 first so that it is not taken by the 2xx range. 3xx codes land in
		 * CLIENT_ERROR and everything from 400 up in SERVER_ERROR. Anything below 200, such as the
		 * -1 reported for a missing response, is UNKNOWN. For example, 201 gives SUCCESS, 304
		 * gives CLIENT_ERROR and 503 gives SERVER_ERROR.
		 */
		public static HTTPCodeFamily fromCode(final int code)
		{
			if (code == 204)
			{
				return SUCCESS_NO_CONTENT;
			}
			else if (code >= 200 && code < 300)
			{
				return SUCCESS;
			}
			else if (code >= 300 && code < 400)
			{
				return CLIENT_ERROR;
			}
			else if (code >= 400)
			{
				return SERVER_ERROR;
			}
			return UNKNOWN;
		}
	}

	/** Utilizado no método getUserAgent neste mesmo helper */
	private static String userAgent = null; // apenas será processado uma vez

	/**
	 * Maps the body to classToImplement with the shared Gson instance, or returns the raw body
	 * when the class is String. A connection error leaves response null, which becomes code -1 and
	 * then REQUEST_FAIL, so the method returns null instead of throwing. On 204, or on a body of
	 * two characters or fewer such as "{}", a fresh no-argument instance is returned; null comes
	 * back if that constructor cannot be used.
	 */
	public static <T> T getObject(final URL url, final Class<T> classToImplement, final String type, final Map<String, String> inputHeaders, final String requestBody)
	{
		Calendar.getInstance().getTimeInMillis();
		T retorno = null;
		Response response = null;
		try
		{
			response = prepareConnection(url, type, inputHeaders, requestBody);
		}
		catch (IOException e)
		{
			LogUtils.d(TAG, "Error prepareConnection. Error: " + e.toString());
		}
		final int statusCode = getCodeForResponse(response);
		final ResponseState status = checkResponseCodeOk(statusCode, response);
		switch (status)
		{
			case REQUEST_SUCCESS:
				break;
			case REQUEST_NO_CONTENT:
				try
				{
					retorno = classToImplement.newInstance();
				}
				catch (InstantiationException e)
				{
					Log.e(TAG, e.toString());
				}
				catch (IllegalAccessException e)
				{
					Log.e(TAG, e.toString());
				}
				return retorno;
			case REQUEST_FAIL:
				return null;
		}

		// Reached only for a 2xx other than 204; the body is read in full before the response is
		// closed.
		final String jsonResult = getBodyForResponse(response);
		closeResponse(response);
		if (classToImplement.equals(String.class))// se for uma string retornada
		// nao precisamos
		// processar
		{
			return (T) jsonResult;
		}

		final Gson mapper = ObjectMapperInstance.getObjectMapperInstance();
		if (jsonResult != null && jsonResult.length() > 2)// obrigatório o
		// length 2 pois no
		// mínimo as chaves
		// {} tem que estar
		// presentes
		{
			if ((statusCode >= 200 && statusCode < 300))
				retorno = (T) mapper.fromJson(jsonResult, classToImplement);
			else
				Log.e(TAG, "Error " + statusCode + ":" + jsonResult);
		}
		else
		{
			try
			{
				retorno = classToImplement.newInstance();// inicia a instancia do
				// objeto que deve
				// conter ao menos
				// objetos com null
				// pointers
			}
			catch (InstantiationException e)
			{
				Log.e(TAG, e.toString());
			}
			catch (IllegalAccessException e)
			{
				Log.e(TAG, e.toString());
			}

		}

		return retorno;

	}

	/**
	 * Copies the whole body into memory and returns a new stream over those bytes, so the caller
	 * never holds the network connection. A connection error returns null at once. Any status
	 * other than a non-204 2xx returns null after logging the milliseconds elapsed since the call
	 * began.
	 */
	public static InputStream getObject(final URL url, final String type, final Map<String, String> inputHeaders, final String requestBody)
	{
		final long d1 = Calendar.getInstance().getTimeInMillis();
		Response response = null;
		try
		{
			response = prepareConnection(url, type, inputHeaders, requestBody);
		}
		catch (final IOException e)
		{
			LogUtils.d(TAG, "Error prepareConnection. Error: " + e.toString());
			return null;
		}

		final int statusCode = getCodeForResponse(response);
		final ResponseState status = checkResponseCodeOk(statusCode, response);
		switch (status)
		{
			case REQUEST_SUCCESS:
				break;
			case REQUEST_NO_CONTENT:
			case REQUEST_FAIL:
				final long d2 = Calendar.getInstance().getTimeInMillis();
				final long diff = d2 - d1;
				LogUtils.d(TAG, "Pedido image - " + type + ": " + url.toString() + " demorou: " + diff + " milisegundos. Response code: " + statusCode);
				return null;
		}

		InputStream in = getByteStreamForResponse(response);

		try
		{
			final byte[] btRetorno = Utils.convertInputStreamToByte(in);
			InputStream inputStreamRetorno = Utils.convertByteToInputStream(btRetorno);
			return inputStreamRetorno;
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The network stream is closed here after its bytes have been copied.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return in;
	}

	/**
	 * Wraps the outcome in a ResponseObject whose response code is always set, and is -1 when the
	 * connection failed. A payload is set only on success or on 204, where it is a new no-argument
	 * instance. On failure the object carries just the code.
	 */
	public static <T> ResponseObject getResponseObject(final URL url, final Class<T> classToImplement, final String type, final Map<String, String> inputHeaders, final String requestBody)
	{
		Calendar.getInstance().getTimeInMillis();
		final ResponseObject responseObject = new ResponseObject();
		Response response = null;
		try
		{
			response = prepareConnection(url, type, inputHeaders, requestBody);
		}
		catch (IOException e)
		{
			LogUtils.d(TAG, "Error prepareConnection. Error: " + e.toString());
		}

		final int httpResponse = getCodeForResponse(response);
		responseObject.setResponseCode(httpResponse);
		final ResponseState status = checkResponseCodeOk(httpResponse, response);
		String jsonResult;
		switch (status)
		{
			case REQUEST_SUCCESS:
				jsonResult = getBodyForResponse(response);
				if (classToImplement.equals(String.class))
				{
					responseObject.setResponseObject(jsonResult);
					closeResponse(response);
					break;
				}
				final Gson mapper = ObjectMapperInstance.getObjectMapperInstance();
				T retorno = mapper.fromJson(jsonResult, classToImplement);
				closeResponse(response);
				responseObject.setResponseObject(retorno);
				break;
			case REQUEST_NO_CONTENT:
				T retornoT = null;
				try
				{
					retornoT = classToImplement.newInstance();
					responseObject.setResponseObject(retornoT);
				}
				catch (InstantiationException e)
				{
					Log.e(TAG, e.toString());
				}
				catch (IllegalAccessException e)
				{
					Log.e(TAG, e.toString());
				}

				return responseObject;
			case REQUEST_FAIL:
				return responseObject;
		}

		Calendar.getInstance().getTimeInMillis();

		return responseObject;

	}

	/**
	 * Reads the whole body as a string, which consumes it; a read error is logged and gives null.
	 */
	private static String getBodyForResponse(final Response response) {
		try
		{
			return response.body().string();
		}
		catch (IOException e1)
		{
			Log.e(TAG, e1.toString());
			return null;
		}
	}

	private static String getHeaders(final Response response) {
		try
		{
			return response.headers().toString();

		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		return "";
	}

	private static InputStream getByteStreamForResponse(final Response response) {
		try
		{
			return response.body().byteStream();

		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
			return null;
		}
	}

	/**
	 * Returns -1 when there is no response or its code cannot be read; HTTPCodeFamily classes -1
	 * as UNKNOWN, so it counts as failure.
	 */
	private static int getCodeForResponse(final Response response) {
		int returnCode = -1;
		if (response != null)
		{
			try
			{
				returnCode = response.code();
			}
			catch (Exception e1)
			{
				Log.e(TAG, e1.toString());
			}
		}
		return returnCode;
	}

	/**
	 * Reliese the http connection, should be called always....
	 */
	private static int closeResponse(final Response response) {
		// Returns 1 when the body closed and -1 when closing threw, which includes a null
		// response.
		try
		{
			response.body().close();
			return 1;
		}
		catch (Exception e1)
		{
			Log.e(TAG, e1.toString());
			return -1;
		}
	}

	/**
	 * Returns only the status code and closes the body unread; connection errors propagate as
	 * IOException rather than becoming -1.
	 */
	public static int getResponseCode(final URL url, final String type, final Map<String, String> headers, final String body) throws IOException {
		final Response response = prepareConnection(url, type, headers, body);
		int returnCode = getCodeForResponse(response);
		closeResponse(response);
		return returnCode;
	}

	/**
	 * Utilizado para receber o ping, mais fácil tratar, sem infleção de obj ou
	 * string, etc.
	 * 
	 * @throws IOException
	 */
	public static int getResponsePing(final URL url) throws IOException
	{
		// The body is expected to be a bare integer. It is trimmed and parsed, so a body of " 3\n"
		// returns 3. A null or non-numeric body leaves the default 404, and the HTTP status code
		// is not consulted.
		final Response response = prepareConnection(url, "GET", new HashMap<String, String>(), null);
		String version = getBodyForResponse(response);
		if (!TextUtils.isEmpty(version))
			version = version.trim();
		LogUtils.d(TAG, version);
		int retorno = 404;
		try
		{
			closeResponse(response);
			if (version != null)
				retorno = Integer.parseInt(version);
		}
		catch (final NumberFormatException e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
		return retorno;
	}

	/**
	 * Parses the body as a JSON array and maps each element separately with Gson, so
	 * classToImplement describes one element. A 204 returns an empty list and any failure code
	 * returns null. A body of two characters or fewer, such as "[]", or text that is not a JSON
	 * array, gives an empty list.
	 */
	public static <T> ArrayList<T> getListObject(final URL url, final Class<T> classToImplement, final String type, final Map<String, String> inputHeaders, final String requestBody)
			throws IOException
	{
		Calendar.getInstance().getTimeInMillis();
		final Response response = prepareConnection(url, type, inputHeaders, requestBody);
		ArrayList<T> retorno = null;
		final Gson mapper = ObjectMapperInstance.getObjectMapperInstance();
		String jsonResult;

		final int statusCode = getCodeForResponse(response);
		final ResponseState status = checkResponseCodeOk(statusCode, response);
		switch (status)
		{
			case REQUEST_NO_CONTENT:
				return new ArrayList<T>();
			case REQUEST_FAIL:
				return null;
		}

		jsonResult = getBodyForResponse(response);

		closeResponse(response);

		retorno = new ArrayList<T>();
		if (jsonResult != null && jsonResult.length() > 2)// obrigatório o length 2 pois no mínimo as
		// chaves [] tem que estar presentes
		{
			try
			{
				final JSONArray a = new JSONArray(jsonResult);
				for (int i = 0; i < a.length(); i++)
				{
					retorno.add((T) mapper.fromJson(a.get(i).toString(), classToImplement));
				}
			}
			catch (final JSONException e)
			{
				Log.e(TAG, e.toString());
			}
		}
		else
		{
			retorno = new ArrayList<T>();
		}

		return retorno;

	}

	/**
	 * Classifies the code. For 204 and every failure family, it drains and closes the body here so
	 * the connection is released, and callers must not read the response again in those cases.
	 * Exceptions from reading a null response are caught, so a failed connection simply yields
	 * REQUEST_FAIL.
	 */
	private static ResponseState checkResponseCodeOk(final int httpResponse, final Response response) {
		ResponseState retorno;
		final HTTPCodeFamily codeStatus = HTTPCodeFamily.fromCode(httpResponse);
		switch (codeStatus)
		{
			case SUCCESS:
				retorno = ResponseState.REQUEST_SUCCESS;
				break;
			case SUCCESS_NO_CONTENT:
				try
				{
					getBodyForResponse(response);
				}
				catch (Exception e)
				{
					LogUtils.d(TAG, e.toString());
				}
				closeResponse(response);

				retorno = ResponseState.REQUEST_NO_CONTENT;
				return retorno;
			default:
				try
				{
					getBodyForResponse(response);
				}
				catch (Exception e)
				{
					LogUtils.d(TAG, e.toString());
				}
				closeResponse(response);
				retorno = ResponseState.REQUEST_FAIL;
				return retorno;
		}

		return retorno;
	}

	/**
	 * Executes the request only for its status code; the body is read and discarded before closing
	 * so the connection is released.
	 */
	public static int doRequest(final URL url, final String httpMethod, final Map<String, String> inputHeaders, final String requestBody) throws IOException, RequestException
	{
		Calendar.getInstance().getTimeInMillis();
		final Response response = prepareConnection(url, httpMethod, inputHeaders, requestBody);
		final int statusCode = getCodeForResponse(response);
		getBodyForResponse(response);
		closeResponse(response);

		return statusCode;
	}

	/**
	 * The caller's header map is modified in place, and the shared headers replace any values the
	 * caller set under the same keys. A null map is replaced by a new one.
	 */
	private static Response prepareConnection(final URL url, final String httpMethod, final Map<String, String> inputHeaders, final String requestBody) throws IOException {
		Map<String, String> headers = inputHeaders;
		RequestBody rbody = null;
		if (headers == null)
			headers = new HashMap<String, String>();
		headers.put(HEADER_ACCEPT_CHARSET, "UTF-8");
		headers.put(HEADER_USER_AGENT, getUserAgent());
		headers.put(HEADER_ACCEPT, "application/json, image/png");

		final String deviceId = AsyncConfigService.getStaticDeviceUUID();
		if (deviceId != null)
			headers.put(HEADER_DEVICE_ID, deviceId);

		// A body is attached only when one is given and the method allows it, so a body passed
		// with GET is dropped. Methods that require a body, such as POST or PUT, get an empty JSON
		// body when none is given.
		if ((requestBody != null) && HttpMethod.permitsRequestBody(httpMethod))
		{
			rbody = RequestBody.create(mediaType, requestBody);
		}
		else if (HttpMethod.requiresRequestBody(httpMethod))
		{
			rbody = RequestBody.create(mediaType, "");
		}
		final Request request = new Request.Builder().url(url).method(httpMethod, rbody).build();
		// Each call builds a client carrying this request's headers; the request runs
		// synchronously on the calling thread.
		final Response response = OkHttpClientFactory.getClient(headers).newCall(request).execute();
		return response;
	}

	/**
	 * Builds the user agent once and caches it in userAgent, rebuilding only while the cached
	 * value is null or empty. The result has the form app@store/version (Linux; U; Android
	 * release; language; model Build/id) core/coreVersion, with the manifest values appended
	 * exactly as returned.
	 */
	public static String getUserAgent()
	{
		if (null == userAgent || userAgent.length() <= 0)
		{
			final StringBuilder stb = new StringBuilder(256);
			String appNameVersion = ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.APPLICATION_NAME_KEY");
			String storeName = ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.STORE_SOURCE_KEY");
			String versionName = ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.APPLICATION_VERSION_KEY");
			String clientCoreName = ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.CLIENT_CORE_NAME_KEY");
			String clientCoreVersion = ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.CLIENT_CORE_VERSION_KEY");
			@SuppressWarnings("deprecation")
			String info = Build.VERSION.RELEASE;
			// The default locale is lower-cased and its underscores become hyphens, so pt_BR gives
			// pt-br.
			String language = Locale.getDefault().toString().toLowerCase(Locale.ENGLISH);
			language = language.replace("_", "-");
			String aditional = "; ";
			aditional += Build.MODEL;
			aditional += " Build/";
			aditional += Build.ID;

			stb.append(appNameVersion);
			stb.append("@");

			stb.append(storeName);
			stb.append("/");

			stb.append(versionName);

			stb.append(" (Linux; U; Android ");

			stb.append(info);

			stb.append("; ");

			stb.append(language);

			stb.append(aditional);

			stb.append(") ");

			stb.append(clientCoreName);

			stb.append("/");

			stb.append(clientCoreVersion);

			ConnectionHelper.userAgent = stb.toString();
		}

		return ConnectionHelper.userAgent;
	}
}
