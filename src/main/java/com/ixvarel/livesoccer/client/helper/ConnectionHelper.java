/*
 * Sends blocking HTTP requests through OkHttp and turns each response into a typed object, a list,
 * a byte stream, a status code or a ResponseObject wrapper. Every public entry point goes through
 * the same steps: prepareConnection adds the standard headers and runs the call,
 * getCodeForResponse reads the status, and checkResponseCodeOk sorts that status into a
 * ResponseState. For 204 and for failures, checkResponseCodeOk has already drained and closed the
 * body, so callers read the body only on the success path and close it afterwards. JSON is mapped
 * with the shared Gson from ObjectMapperInstance, and the User-Agent is built once and kept in a
 * static field.
 */
package com.ixvarel.livesoccer.client.helper;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.core.utils.ObjectMapperInstance;
import com.ixvarel.livesoccer.client.core.utils.Utils;
import com.ixvarel.livesoccer.client.exceptions.RequestException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All members are static; the only mutable state is the cached User-Agent string.
 */
public class ConnectionHelper {

    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_ACCEPT_CHARSET = "Accept-Charset";
    /**
     * Sent only when AsyncConfigService returns a non-null device UUID.
     */
    public static final String HEADER_DEVICE_ID = "deviceId";
    private static final String TAG = ConnectionHelper.class.getSimpleName();
    /**
     * Content type of every request body built in prepareConnection, including the empty body for
     * methods that require one.
     */
    private static final MediaType mediaType = MediaType.parse("application/json; charset=utf8");
    /**
     * Filled on the first getUserAgent call and reused by every request after that.
     */
    private static String userAgent = null;

    /**
     * Result of checkResponseCodeOk: REQUEST_SUCCESS leaves the body unread for the caller, while
     * the other two mean the body was already drained and closed.
     */
    enum ResponseState {
        REQUEST_SUCCESS, REQUEST_NO_CONTENT, REQUEST_FAIL
    }

    /**
     * Returns the Gson-mapped object for a 2xx response whose body is longer than two characters.
     * A 204, or a shorter body such as "{}", gives a default-constructed instance. Any other
     * status gives null, as does a request that could not be sent: the connection stays null, the
     * code becomes -1, and the call fails. For String.class the raw body text is returned without
     * parsing. The empty cases need an accessible no-arg constructor.
     */
    public static <T> T getObject(URL url, Class<T> type, String method, Map<String, String> headers,
                                  String body) {
        Calendar.getInstance().getTimeInMillis();
        Response connection = null;
        try {
            connection = prepareConnection(url, method, headers, body);
        } catch (IOException e) {
            LogUtils.d(TAG, "Error prepareConnection. Error: " + e.toString());
        }
        int responseCode = getCodeForResponse(connection);
        // validate responseCode
        switch (checkResponseCodeOk(responseCode, connection)) {
            case REQUEST_NO_CONTENT:
                // If newInstance throws, nothing is returned here and control falls into the
                // REQUEST_FAIL case, so null is returned.
                try {
                    return type.newInstance();
                } catch (InstantiationException e1) {
                    Log.e(TAG, e1.toString());
                } catch (IllegalAccessException e1) {
                    Log.e(TAG, e1.toString());
                }
            case REQUEST_FAIL:
                return null;
            default:
                break;
        }
        // get body
        final String strResponse = getBodyForResponse(connection);
        // The body is already fully read into strResponse, so the response can be closed before
        // mapping.
        closeResponse(connection);
        // return the object
        if (type.equals(String.class)) {
            return (T) strResponse;
        }
        T objeto = null;
        final Gson mapper = ObjectMapperInstance.getObjectMapperInstance();
        // Two characters or fewer covers an empty body and empty JSON like "{}" or "[]"; these
        // give a new instance instead of Gson output.
        if ((strResponse != null) && (strResponse.length() > 2)) {
            if (responseCode >= 200 && responseCode < 300) {
                objeto = mapper.fromJson(strResponse, type);
            } else {
                Log.e(TAG, "Error " + responseCode + ":" + strResponse);
            }
        } else {
            try {
                objeto = type.newInstance();
            } catch (final InstantiationException e1) {
                Log.e(TAG, e1.toString());
            } catch (final IllegalAccessException e1) {
                Log.e(TAG, e1.toString());
            }
        }
        return objeto;
    }

    /**
     * Fetches binary content such as an image. Returns null when the request throws, or when the
     * status is 204 or outside 2xx.
     */
    public static InputStream getObject(URL url, String method, Map<String, String> headers,
                                        String body) {
        // debug
        final long debugCurrentTimeStart = Calendar.getInstance().getTimeInMillis();
        Response connection = null;
        try {
            connection = prepareConnection(url, method, headers, body);
        } catch (IOException e1) {
            LogUtils.d(TAG, "Error prepareConnection. Error: " + e1.toString());
            return null;
        }
        int responseCode = getCodeForResponse(connection);
        InputStream result = null;
        switch (checkResponseCodeOk(responseCode, connection)) {
            case REQUEST_NO_CONTENT:
            case REQUEST_FAIL:
                // Elapsed time since the start of this call, logged with the status; for example,
                // a 404 arriving after 120 ms logs 120.
                long debugTotalTime =
                        Calendar.getInstance().getTimeInMillis() - debugCurrentTimeStart;
                LogUtils.d(TAG, "Pedido image - " + method + ": " + url.toString() + " demorou: "
                        + debugTotalTime + " milisegundos. Response code: " + responseCode);
                return null;
            default:
                break;
        }
        // get body
        InputStream responseBodyStream = getByteStreamForResponse(connection);
        try {
            // The body is passed through Utils.convertInputStreamToByte and then
            // convertByteToInputStream, and that result is returned, while the original body
            // stream is closed in the finally block.
            result = Utils.convertByteToInputStream(
                    Utils.convertInputStreamToByte(responseBodyStream));
        } catch (IOException e) {
            e.printStackTrace();
            result = responseBodyStream;
        } finally {
            if (responseBodyStream != null) {
                try {
                    responseBodyStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // return the object
        return result;
    }

    /**
     * Returns a ResponseObject carrying the status code (-1 if the request could not be sent), so
     * callers can tell a failure from empty content; the payload stays unset on failure. On
     * success Gson maps the body with no length check, unlike getObject.
     */
    public static <T> ResponseObject getResponseObject(URL url, Class<T> type, String method,
                                                       Map<String, String> headers, String body) {
        Calendar.getInstance().getTimeInMillis();
        final ResponseObject responseObject = new ResponseObject<>();
        Response connection = null;
        try {
            connection = prepareConnection(url, method, headers, body);
        } catch (IOException e1) {
            LogUtils.d(TAG, "Error prepareConnection. Error: " + e1.toString());
        }
        int responseCode = getCodeForResponse(connection);
        // Set before classification, so failed calls report their code too.
        responseObject.setResponseCode(responseCode);
        // validate responseCode
        switch (checkResponseCodeOk(responseCode, connection)) {
            case REQUEST_NO_CONTENT:
                try {
                    responseObject.setResponseObject(type.newInstance());
                } catch (InstantiationException e1) {
                    Log.e(TAG, e1.toString());
                } catch (IllegalAccessException e1) {
                    Log.e(TAG, e1.toString());
                }
                return responseObject;
            case REQUEST_FAIL:
                return responseObject;
            case REQUEST_SUCCESS:
                final String strResponse = getBodyForResponse(connection);
                // return the object
                if (type.equals(String.class)) {
                    responseObject.setResponseObject(strResponse);
                    closeResponse(connection);
                    break;
                }
                T objeto = null;
                final Gson mapper = ObjectMapperInstance.getObjectMapperInstance();
                objeto = mapper.fromJson(strResponse, type);
                closeResponse(connection);
                responseObject.setResponseObject(objeto);
                break;
        }
        Calendar.getInstance().getTimeInMillis();
        return responseObject;
    }

    /**
     * Reads the whole body as text. An OkHttp body can be consumed only once, so each response
     * gets a single read. Returns null on IOException; a null connection throws
     * NullPointerException, which is not caught here.
     */
    private static String getBodyForResponse(Response connection) {
        try {
            return connection.body().string();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Returns the headers as text, or an empty string if reading them throws, for example on a
     * null connection.
     */
    private static String getHeaders(Response connection) {
        try {
            return connection.headers().toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * Hands back the body's stream unread, or null if there is no connection or body.
     */
    private static InputStream getByteStreamForResponse(Response connection) {
        try {
            return connection.body().byteStream();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * -1 stands for no response; fromCode maps it to UNKNOWN, so checkResponseCodeOk reports
     * REQUEST_FAIL.
     */
    private static int getCodeForResponse(Response connection) {
        try {
            if (connection != null) {
                return connection.code();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return -1;
    }

    /**
     * Returns 1 when closed and -1 on any exception, including a null connection.
     */
    private static int closeResponse(Response connection) {
        try {
            connection.body().close();
            return 1;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return -1;
    }

    /**
     * Unlike the getObject variants, a send failure propagates as IOException instead of becoming
     * null or -1.
     */
    public static int getResponseCode(URL url, String method, Map<String, String> headers,
                                      String body) throws IOException {
        Response connection = prepareConnection(url, method, headers, body);
        int responseCode = getCodeForResponse(connection);
        closeResponse(connection);
        return responseCode;
    }

    /**
     * Expects the body to be a bare number: " 200\n" is trimmed and parsed to 200. An empty or
     * non-numeric body gives 404 (HTTP_NOT_FOUND). The HTTP status itself is never checked.
     */
    public static int getResponsePing(URL url) throws IOException {
        Response connection = prepareConnection(url, "GET", new HashMap<String, String>(), null);
        String strResponse = getBodyForResponse(connection);
        if (!TextUtils.isEmpty(strResponse)) {
            strResponse = strResponse.trim();
        }
        LogUtils.d(TAG, strResponse);
        closeResponse(connection);
        try {
            if (strResponse != null) {
                return Integer.parseInt(strResponse);
            }
        } catch (final NumberFormatException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return HttpURLConnection.HTTP_NOT_FOUND;
    }

    /**
     * Returns an empty list on 204, null on any other non-2xx status, and otherwise the JSON array
     * mapped element by element. Each element is turned back into text with org.json's toString
     * and handed to Gson, so "[{\"id\":1},{\"id\":2}]" yields two objects. A body of two
     * characters or fewer, such as "[]", or one that is not a JSON array, gives an empty list.
     * Send errors propagate as IOException.
     */
    public static <T> ArrayList<T> getListObject(URL url, Class<T> type, String method,
                                                 Map<String, String> headers, String body) throws IOException {
        Calendar.getInstance().getTimeInMillis();
        Response connection = prepareConnection(url, method, headers, body);
        Gson mapper = ObjectMapperInstance.getObjectMapperInstance();
        int responseCode = getCodeForResponse(connection);
        switch (checkResponseCodeOk(responseCode, connection)) {
            case REQUEST_NO_CONTENT:
                return new ArrayList<>();
            case REQUEST_FAIL:
                return null;
            default:
                break;
        }
        String strResponse = getBodyForResponse(connection);
        closeResponse(connection);
        ArrayList<T> objeto = new ArrayList<>();
        if (strResponse != null && strResponse.length() > 2) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(strResponse);
                for (int i = 0; i < jsonArray.length(); i++) {
                    objeto.add(mapper.fromJson(jsonArray.get(i).toString(), type));
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        } else {
            objeto = new ArrayList<>();
        }
        return objeto;
    }

    /**
     * For 204 and for failures this method reads and closes the body itself so OkHttp can release
     * the connection, and callers must not read the body again. On success the body is left open
     * for the caller. Every code outside 200–299 ends as REQUEST_FAIL.
     */
    private static ResponseState checkResponseCodeOk(int responseCode, Response connection) {

        switch (HTTPCodeFamily.fromCode(responseCode)) {
            case SUCCESS:
                return ResponseState.REQUEST_SUCCESS;
            case SUCCESS_NO_CONTENT:
                try {
                    getBodyForResponse(connection);
                } catch (Exception e) {
                    LogUtils.d(TAG, e.toString());
                }
                closeResponse(connection);
                return ResponseState.REQUEST_NO_CONTENT;
            case CLIENT_ERROR:
            case SERVER_ERROR:
            case UNKNOWN:
            default:
                try {
                    // With a null connection the resulting NullPointerException is caught here and
                    // again in closeResponse, which is how a request that could not be sent ends
                    // as REQUEST_FAIL.
                    getBodyForResponse(connection);
                } catch (Exception e) {
                    LogUtils.d(TAG, e.toString());
                }
                closeResponse(connection);
                return ResponseState.REQUEST_FAIL;
        }

    }

    /**
     * Reads the body to the end before closing, then returns only the status; send errors
     * propagate as IOException.
     */
    public static int doRequest(URL url, String method, Map<String, String> headers, String body)
            throws IOException, RequestException {
        Calendar.getInstance().getTimeInMillis();
        Response connection = prepareConnection(url, method, headers, body);
        int responseCode = getCodeForResponse(connection);
        getBodyForResponse(connection);
        closeResponse(connection);
        return responseCode;
    }

    /**
     * Writes the standard headers into the caller's map, or into a new one if null, overwriting
     * entries with the same keys, so the caller's map still holds them after the call.
     */
    private static Response prepareConnection(URL url, String method, Map<String, String> headers,
                                              String body) throws IOException {

        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(HEADER_ACCEPT_CHARSET, "UTF-8");
        headers.put("User-Agent", getUserAgent());
        headers.put(HEADER_ACCEPT, "application/json, image/png");
        final String deviceId = AsyncConfigService.getStaticDeviceUUID();
        if (deviceId != null) {
            headers.put(HEADER_DEVICE_ID, deviceId);
        }
        // Create the RequestBody instance
        RequestBody newBody = null;

        // A body is attached only when the method allows one, so a GET given a body sends none.
        // Methods that require a body, such as POST or PUT, get an empty one when none is given,
        // because OkHttp's Request.Builder rejects a null body for them.
        if (body != null && HttpMethod.permitsRequestBody(method)) {
            newBody = RequestBody.create(mediaType, body);
        } else if (HttpMethod.requiresRequestBody(method)) {
            newBody = RequestBody.create(mediaType, "");
        }

        // Create the request
        final Request request = new Request.Builder()
                .url(url)
                .method(method, newBody != null ? newBody : null)
                .build();

        // Headers are applied by the client's interceptor rather than set on the request.
        // execute() below blocks the calling thread until the response arrives.
        final OkHttpClient client = OkHttpClientFactory.getClient(headers);
        // Fetch the response to the request.
        return client.newCall(request).execute();
    }

    /**
     * Built on first use and cached; a cached empty string is rebuilt. The shape is
     * name@store/version (Linux; U; Android release; locale; model Build/id) core/coreVersion,
     * with each name and version read through ConfigManifestHelper.getManifestData. The locale is
     * lowercased with '-' in place of '_', so en_US becomes en-us.
     */
    public static String getUserAgent() {
        if ((userAgent == null) || (userAgent.length() <= 0)) {
            userAgent =
                    ConfigManifestHelper
                            .getManifestData("com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.APPLICATION_NAME_KEY")
                            + "@"
                            + ConfigManifestHelper.getManifestData(
                            "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.STORE_SOURCE_KEY")
                            + "/"
                            + ConfigManifestHelper.getManifestData(
                            "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.APPLICATION_VERSION_KEY")
                            + " (Linux; U; Android "
                            + android.os.Build.VERSION.RELEASE
                            + "; "
                            + Locale.getDefault().toString().toLowerCase(Locale.ENGLISH).replace("_",
                            "-")
                            + "; "
                            + android.os.Build.MODEL
                            + " Build/"
                            + android.os.Build.ID
                            + ") "
                            + ConfigManifestHelper.getManifestData(
                            "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.CLIENT_CORE_NAME_KEY")
                            + "/"
                            + ConfigManifestHelper.getManifestData(
                            "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.CLIENT_CORE_VERSION_KEY");
        }
        return userAgent;
    }

    /**
     * Enum que contiene los códigos de respuesta HTTP clasificados en los siguientes grupos:
     * <ul>
     * <li>success</li>
     * <li>success_no_content</li>
     * <li>client_error</li>
     * <li>server_error</li>
     * <li>unknown</li>
     * </ul>
     */
    private enum HTTPCodeFamily {

        SUCCESS, SUCCESS_NO_CONTENT, CLIENT_ERROR, SERVER_ERROR, UNKNOWN;

        /**
         * 204 is tested first because it also lies in 200–299. For example, 204 gives
         * SUCCESS_NO_CONTENT, 201 gives SUCCESS, and -1 or any other code below 200 gives UNKNOWN.
         */
        public static HTTPCodeFamily fromCode(final int code) {
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return SUCCESS_NO_CONTENT;
            }
            if (code >= HttpURLConnection.HTTP_OK && code < 300) {
                return SUCCESS;
            }
            if (code >= 300 && code < 400) {
                return CLIENT_ERROR;
            }
            if (code >= 400) {
                return SERVER_ERROR;
            }
            return UNKNOWN;

        }

    }

}
