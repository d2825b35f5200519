/*
 * Builds a DeviceInfo snapshot for the push SDK. It draws on android.os.Build fields, the default
 * Locale, the current clock, display metrics and a root heuristic. The context comes from the
 * PushNotifications singleton, so getDeviceInfo needs that context to be set before it is called.
 * The private checks feed only isRooted, which getDeviceInfo calls once. Blank required strings
 * such as brand, device, system version and time zone become "unknown". Optional ones such as
 * radio firmware, serial and locale variant are set only when non-empty.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.objects.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DeviceInfoCollector {

    /**
     * True only when the build tags contain "test-keys". Null tags count as false.
     */
    private static boolean isTestKeys() {
        String str = Build.TAGS;
        return str != null && str.contains("test-keys");
    }

    /**
     * Any package that lookup reports as missing yields false, through NameNotFoundException.
     */
    private static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean hasSuBinary() {
        String[] paths = new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
        int i = 0;
        // The bound 9 equals the number of paths in the array, so adding a path means changing
        // both.
        while (i < 9) {
            if (new File(paths[i]).exists()) {
                return true;
            }
            i += 1;
        }
        return false;
    }

    /**
     * True when `which su` prints at least one line. Any failure to start or read the process
     * counts as false, and the process is destroyed on every path.
     */
    private static boolean hasSuCommand() {
        Process process = null;
        String line;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            line = reader.readLine();
        } catch (Throwable e) {
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        if (line != null) {
            process.destroy();
            return true;
        }
        process.destroy();
        return false;
    }

    private static boolean isSuperSuInstalled() {
        return isPackageInstalled("eu.chainfire.supersu", PushNotifications.INSTANCE.getCtx());
    }

    /**
     * The returned object is newly allocated on each call, so every call rereads all values.
     */
    public static DeviceInfo getDeviceInfo() {
        Context context = PushNotifications.INSTANCE.getCtx();
        DeviceInfo deviceInfo = new DeviceInfo();
        context.checkCallingOrSelfPermission("android.permission.INTERNET");
        deviceInfo.setAndroidId(PushNotifications.INSTANCE.getDeviceMAC());
        String value = Build.BOARD;
        deviceInfo.setBoard(value);
        value = Build.BRAND;
        if (TextUtils.isEmpty(value)) {
            value = "unknown";
        }
        deviceInfo.setBrand(value);
        value = Build.DEVICE;
        if (TextUtils.isEmpty(value)) {
            value = "unknown";
        }
        deviceInfo.setDeviceName(value);
        value = Build.DISPLAY;
        deviceInfo.setDisplayName(value);
        value = Build.HARDWARE;
        deviceInfo.setHardwareName(value);
        value = Build.ID;
        deviceInfo.setId(value);
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // For example "en" and "US" give "en_US". If either part is empty, the whole value becomes
        // "unknown".
        String locale = language + "_" + country;
        if ((TextUtils.isEmpty(language)) || (TextUtils.isEmpty(country))) {
            locale = "unknown";
        }
        deviceInfo.setLocale(locale);
        // Milliseconds since the epoch at the time of collection.
        deviceInfo.setLocalTime(Calendar.getInstance().getTime().getTime());
        value = Build.MODEL;
        deviceInfo.setModel(value);
        value = Build.getRadioVersion();
        if (!TextUtils.isEmpty(value)) {
            deviceInfo.setRadioFirmware(value);
        }
        deviceInfo.setRooted(isRooted());
        deviceInfo.setScreenDensity(String.valueOf(context.getResources().getDisplayMetrics().densityDpi));
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        (windowManager).getDefaultDisplay().getMetrics(metrics);
        // Larger dimension first, regardless of orientation
        String resolution;
        // A 1080-wide, 1920-high portrait screen gives "1920x1080", and the same screen in
        // landscape gives the same string.
        if (metrics.heightPixels > metrics.widthPixels) {
            resolution = metrics.heightPixels + "x" + metrics.widthPixels;
        } else {
            resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        }
        deviceInfo.setScreenResolution(resolution);
        value = Build.SERIAL;
        if (!TextUtils.isEmpty(value)) {
            deviceInfo.setSerialNumber(value);
        }
        deviceInfo.setSystemType("FCM");
        value = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(value)) {
            value = "unknown";
        }
        deviceInfo.setSystemVersion(value);
        // Pattern "z" in the US locale formats the current moment as a short time zone name.
        value = new SimpleDateFormat("z", Locale.US).format(Calendar.getInstance().getTime());
        if (TextUtils.isEmpty(value)) {
            value = "unknown";
        }
        deviceInfo.setTimeZone(value);
        value = Locale.getDefault().getVariant();
        if (!TextUtils.isEmpty(value)) {
            deviceInfo.setVariant(value);
        }
        return deviceInfo;
    }

    private static boolean isRooted() {
        // Evaluation stops at the first true check. The external process in hasSuCommand runs only
        // when the tag and file checks both find nothing.
        return (isTestKeys()) ||
                (hasSuBinary()) ||
                (hasSuCommand()) ||
                (isSuperSuInstalled());
    }
}
