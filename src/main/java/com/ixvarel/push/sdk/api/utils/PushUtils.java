/*
 * Exposes the singleton's stored device identifier as a static call.
 */
package com.ixvarel.push.sdk.api.utils;

import com.ixvarel.push.sdk.api.PushNotifications;

public class PushUtils {

    public static String getAndroidId(){
        return PushNotifications.INSTANCE.getDeviceMAC();
    }
}
