/*
 * Collects the parts of one gateway request and turns them into an open HttpsURLConnection.
 * Callers set the URL, query parameters, headers, method and body in any order. openConnection2
 * then appends the query string, configures TLS for non-production gateways, sets the headers and
 * writes the body as JSON.
 */
package gateway;

import android.util.Log;

import com.ixvarel.push.sdk.api.PushNotifications;

import app.device.DeviceIdHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class RestRequest {

    private StringBuilder url;
    private Map<String, String> queryParams;
    private Map<String, String> headers;
    /**
     * Default POST; GatewayClient switches to GET only for getNotifications.
     */
    private String method = "POST";
    private Object body;
    private static final String TAG = "PNSDK:"+ "b";

    public RestRequest(String url){
        this.url = new StringBuilder(url);
    }
    
    public void addHeader(String key, String value){
        if(headers == null){
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }
    
    public void addQueryParam(String key, String value){
        if(queryParams == null){
            queryParams = new HashMap<>();
        }
        queryParams.put(key, value);
    }

    public void setMethod(String method){
        this.method = method;
    }

    public HttpsURLConnection openConnection2() throws IOException{
        // The query string is appended to the stored URL itself, with values as given and order
        // set by the HashMap, e.g. base + "?appUUID=A&platformType=FCM". The URL must therefore be
        // final before this call.
        if(queryParams != null && !queryParams.isEmpty()){
            boolean first = true;
            for(Map.Entry<String, String> en : queryParams.entrySet()){
                if(first){
                    url.append('?');
                    first = false;
                } else{
                    url.append('&');
                }
                url.append(en.getKey()).append("=").append(en.getValue());
            }
        }
        URL connUrl = new URL(url.toString());
        HttpsURLConnection conn = (HttpsURLConnection)connUrl.openConnection();
        conn.setRequestMethod(method);
        // 60000 ms, i.e. 60 seconds of waiting for response data.
        conn.setReadTimeout(60000);
        // Non-production gateways use the bundled certificate and skip hostname checks
        if(!PushNotifications.INSTANCE.isProdGateway()) {
            conn.setSSLSocketFactory(SslSocketFactoryProvider.getSocketFactory());
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
        // Headers are set before the body is written because getOutputStream connects, after which
        // request properties can no longer be changed.
        if(headers != null && !headers.isEmpty()){
            for(Map.Entry<String, String> en : headers.entrySet()){
                conn.setRequestProperty(en.getKey(), en.getValue());
            }
        }
        if(body != null){
            // The body is serialized with the shared Gson from DeviceIdHelper, so a list of user
            // names goes out as a JSON array.
            String json = DeviceIdHelper.getGson().toJson(body);
            Log.d(TAG, "JSON body: " + json);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream os = conn.getOutputStream();
            os.write(json.getBytes());
            os.flush();
        }

        return conn;

    }

    public void setBody(Object body) {
        this.body = body;
    }

    public void setUrl(String url) {
        this.url = new StringBuilder(url);
    }
}
