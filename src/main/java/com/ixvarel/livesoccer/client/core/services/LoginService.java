package com.ixvarel.livesoccer.client.core.services;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.user.User;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginService {
	
	private static String TAG = "LoginService";

    /**
     * Logs in under the fixed platform "ANDROID". The device id is passed as a request parameter,
     * with no body.
     */
    public static User login(String deviceId) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "ANDROID");
        params.put("deviceId", deviceId);
        return ConnectionHelper.getObject(URLCreator.getLoginUrl(), User.class, "POST", params, null);
    }

    /**
     * Update the device id. The first id goes as the "deviceId" param, the second one as the request body.
     * @param oldDeviceId
     * @param newDeviceId
     * @return true if the server answered with HTTP 200
     */
	public static boolean updateDeviceId(String oldDeviceId, String newDeviceId) {
		// Any exception, including network failures, is logged and turned into false, so callers
		// can't tell a failed request from a rejection.
		try {		
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceId", oldDeviceId);
			
	    	int requestResponseCode = ConnectionHelper.doRequest(URLCreator.getUpdateDeviceIdUrl(), "POST", params, newDeviceId);
	    	// Only status 200 counts as success; any other 2xx code returns false.
	    	return requestResponseCode == 200 ? true : false;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
		
	}	
}
