package com.ixvarel.livesoccer.client.utils;

import android.util.Log;
import android.webkit.CookieManager;

public class CookiesUtil {

    private static final String TAG = CookiesUtil.class.getSimpleName();

    /**
     * Returns the value of the last cookie whose "name=value" pair contains CookieName, or null if
     * there is none. Matching uses contains, so a name that is a substring of another cookie's
     * name also matches.
     */
    public static String getCookie(String siteName, String CookieName) {
        String CookieValue = null;

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookies = cookieManager.getCookie(siteName);
            if (cookies != null && cookies.length() > 0) {
                String[] temp = cookies.split("[;]");
                for (String ar1 : temp) {
                    if (ar1.contains(CookieName)) {
                        String[] temp1 = ar1.split("[=]", 2);
                        // Takes all the text after the first '='. A pair with no '='
                        // throws here, and the exception is logged, with the value found so far
                        // returned.
                        CookieValue = temp1[1];
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return CookieValue;
    }

}
