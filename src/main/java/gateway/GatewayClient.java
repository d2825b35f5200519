/*
 * Sends the push SDK's gateway calls over HTTPS: registration, location, logged-in users, the
 * notification list and read marks. Each call builds a URL from the gateway address and usually
 * the stored device UUID, fills a RestRequest and passes it to executeRequest. executeRequest runs
 * the request synchronously on the calling thread and turns the outcome into a RESTAnswer. All
 * callers share one instance and the PushNotifications singleton state.
 */
package gateway;

import android.os.StrictMode;
import android.util.Log;

import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.enums.RESTAnswerCodeType;
import com.ixvarel.push.sdk.api.objects.DeviceInfo;
import com.ixvarel.push.sdk.api.objects.RESTAnswer;

import app.device.DeviceIdHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class GatewayClient {

    public static GatewayClient instance = Holder.instance;

    private static final String TAG = "PNSDK:"+GatewayClient.class.getName();

    /**
     * Reads the version figures that RegistrationHandler stores from the registration answer and
     * only logs. It logs an error when the supported figure exceeds the fixed threshold, and
     * otherwise a warning when the most recent one does.
     */
    private static void checkSdkVersion(){
        if(PushNotifications.SUPPORTED_SDK_VERSION > 200){
            Log.e(TAG, "This SDK version is no longer supported and will stop working! Please get a more recent version.");
        } else if(PushNotifications.MOST_RECENT_SDK_VERSION > 200){
            Log.w(TAG, "A more recent version of this SDK is available for download!");
        }
    }

    public RESTAnswer updateLocation(double latitude, double longitude){
        Log.d(TAG, "on Update Location gateway request lat/lon: " + latitude + "/" +longitude);

        StringBuilder url = new StringBuilder(PushNotifications.INSTANCE.getGatewayAddress()).append("/").append(PushNotifications.INSTANCE.getDeviceUUID(0L)).append("/location");

        RestRequest request = new RestRequest(url.toString());
        request.addQueryParam("appUUID", PushNotifications.INSTANCE.getAppUUID());
        // Coordinates go out as headers, not in the body, so 52.52 is sent as the header value
        // "52.52".
        request.addHeader("latitude", String.valueOf(latitude));
        request.addHeader("longitude", String.valueOf(longitude));
        return executeRequest(request);
    }

    /**
     * HTTP 200 is parsed as the answer. Any other code becomes CONNECTION_FAILED with the address
     * and code in its extras. Any exception becomes IO_ERROR with the message and the address,
     * which is still null if no connection was opened.
     */
    RESTAnswer executeRequest(RestRequest request){
        RESTAnswer answer;
        HttpsURLConnection conn = null;
        String address = null;

        // Permits all thread policy actions, so the blocking network call is not rejected when it
        // runs on the main thread.
        if (android.os.Build.VERSION.SDK_INT > 8)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try{
            // Any JSON body is already written while opening, since getOutputStream connects;
            // connect() then has nothing left to do.
            conn = request.openConnection2();
            conn.connect();
            address = conn.getURL().toExternalForm();
            int responseCode = conn.getResponseCode();

            if(responseCode != 200){
                Log.d(TAG, "failed to connect to: " + address);
                Log.d(TAG, "response code was: " + conn.getResponseCode());
                answer = new RESTAnswer(RESTAnswerCodeType.CONNECTION_FAILED, null);
                answer.addExtra("address", address);
                answer.addExtra("HttpCode", Integer.valueOf(conn.getResponseCode()).toString());
            } else{
                Log.d(TAG, "Connection successful: " + address);
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Only the first line is read, so the gateway's JSON must fit on one line.
                String output = br.readLine();
                br.close();
                answer = DeviceIdHelper.getGson().fromJson(output, RESTAnswer.class);
            }
        } catch(Exception e){
            Log.e(TAG, "Error contacting the gateway: " + e, e);
            answer = new RESTAnswer(RESTAnswerCodeType.IO_ERROR, null);
            answer.addExtra("msg", e.getMessage());
            answer.addExtra("address", address);
        } finally{
            if(conn != null){
                conn.disconnect();
            }
        }
        // With no handler the answer is returned at once, which skips both the failure callback
        // and the version check.
        if(PushNotifications.INSTANCE.getHandler() == null) {
            Log.e(TAG, "Handler for pushnotification is null.");
            return answer;
        }

        if(!answer.connectionSucceeded()) {
            PushNotifications.INSTANCE.getHandler().onConnectionFailed(answer);
        }


        // Runs only once a positive version figure is stored, which RegistrationHandler does after
        // a successful registration.
        if(PushNotifications.MOST_RECENT_SDK_VERSION > 0){
            checkSdkVersion();
        }
        return answer;
    }

    /**
     * Sends push registration request to the gateway.
     * @param platformToken FCM platform token
     * @return Answer object containing detailed results of operation.
     */
    RESTAnswer register(String platformToken, DeviceInfo deviceInfo){
        if(platformToken == null || deviceInfo == null){
            throw new InvalidParameterException("One of the parameters is null");
        }
        StringBuilder urlBuilder = new StringBuilder(PushNotifications.INSTANCE.getGatewayAddress());
        // The request starts from the bare gateway address. The path built below reaches it only
        // through setUrl, which must stay after the branch.
        RestRequest request = new RestRequest(urlBuilder.toString());

        request.addQueryParam("appUUID", PushNotifications.INSTANCE.getAppUUID());

        // First run or no stored UUID goes to "<gateway>/registration/simple"; otherwise the known
        // device's token is updated at "<gateway>/<uuid>/token".
        if(PushNotifications.INSTANCE.isFirstRun() || PushNotifications.INSTANCE.getDeviceUUID(0L) == null){
            urlBuilder.append("/registration/simple");
            request.addQueryParam("platformType", "FCM");
            // The flag is cleared before sending, so it stays cleared even if this request fails;
            // a retry takes the simple path again only when no UUID is stored.
            PushNotifications.INSTANCE.setFirstRun(false);
        } else{
            urlBuilder.append('/').append(PushNotifications.INSTANCE.getDeviceUUID(0L)).append("/token");
        }

        request.addHeader("deviceMAC", PushNotifications.INSTANCE.getDeviceMAC());
        request.addHeader("platformToken", platformToken);
        request.setBody(deviceInfo);

        request.setUrl(urlBuilder.toString());

        return executeRequest(request);
    }

    public RESTAnswer updateLoggedUsers(List<String> users){
        StringBuilder url = new StringBuilder(PushNotifications.INSTANCE.getGatewayAddress())
                .append("/")
                .append(PushNotifications.INSTANCE.getDeviceUUID(0L))
                .append("/users");
        RestRequest request = new RestRequest(url.toString());
        request.addQueryParam("appUUID", PushNotifications.INSTANCE.getAppUUID());
        // An empty list keeps a body on the request, so the gateway receives "[]" rather than a
        // POST with no body.
        if(users == null) {
            users = Collections.emptyList();
        }
        request.setBody(users);

        return executeRequest(request);
    }

    public boolean markNotificationRead(Long notificationId){

        StringBuilder url = new StringBuilder(PushNotifications.INSTANCE.getGatewayAddress())
                .append("/")
                .append(PushNotifications.INSTANCE.getDeviceUUID(0L))
                .append("/notifications/")
                .append(notificationId)
                .append("/readed");
        // Sent as a POST with no query parameters and no body; only the success flag of the answer
        // is returned.
        RestRequest request = new RestRequest(url.toString());

        RESTAnswer answer = executeRequest(request);
        return answer.isSuccess();
    }


    public RESTAnswer getNotifications(){

        StringBuilder url = new StringBuilder(PushNotifications.INSTANCE.getGatewayAddress())
                .append("/")
                .append(PushNotifications.INSTANCE.getDeviceUUID(0L))
                .append("/notifications");
        RestRequest request = new RestRequest(url.toString());

        request.addQueryParam("appUUID", PushNotifications.INSTANCE.getAppUUID());
        request.setMethod("GET");

        RESTAnswer answer = executeRequest(request);
        return answer;
    }


    private static class Holder{
        public static final GatewayClient instance = new GatewayClient();
    }
    public void close(){

    }
}
