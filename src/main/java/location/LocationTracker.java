/*
 * Tracks the device's position from the GPS provider and reports each fix to the gateway, starting
 * a notification fetch whenever the gateway accepts it. An instance registers itself as a
 * listener; each callback hands the coordinates to a background task that calls updatePosition,
 * which writes the shared static gpsLocation and lastLocation and saves the fix in
 * PushNotifications. Every entry point first checks both location permissions and does nothing if
 * either is missing. With singleUpdate set, the listener unregisters after its first fix.
 */
package location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.objects.RESTAnswer;

import gateway.GatewayClient;
import notification.NotificationFetchTask;

public class LocationTracker implements LocationListener {
    private static final String logTag = "PNSDK:" + LocationTracker.class.getName();

    private boolean updatesActive;
    private boolean singleUpdate;

    /**
     * Static and shared by every instance and by PushHandler; setLastLocation can replace
     * lastLocation with any object, while gpsLocation is written only by updatePosition.
     */
    private static Location lastLocation = null;
    private static Location gpsLocation = null;
    public static Location getLastLocation() {
        return lastLocation;
    }


    /**
     * Reuses one Location object, so gpsLocation and lastLocation become the same reference and
     * each call overwrites the earlier fix. It waits for the gateway's answer, which is why the
     * callers shown run it inside an AsyncTask.
     */
    public static void updatePosition(double lat, double lng) {
        if(!hasLocationPermission())
            return;

        if (gpsLocation == null) {
            gpsLocation = new Location("gps");
            gpsLocation.removeAltitude();
        }

        gpsLocation.setLatitude(lat);
        gpsLocation.setLongitude(lng);

        PushNotifications.INSTANCE.saveLocation(gpsLocation);
        lastLocation = gpsLocation;

        RESTAnswer gwRes = GatewayClient.instance.updateLocation(lat, lng);
        // A fetch starts only when both the connection and the gateway's reply succeed; any other
        // outcome is only logged and the position stays stored locally.
        if (gwRes.connectionSucceeded() && gwRes.isSuccess()) {
            NotificationFetchTask task = new NotificationFetchTask();
            task.execute();
        } else {
            Log.e(logTag, "Error updating position on the gateway");
        }
    }

    public static void setLastLocation(Location lastLocation) {
        LocationTracker.lastLocation = lastLocation;
    }

    public static Location getGpsLocation() {
        return gpsLocation;
    }

    /**
     * Both coarse and fine permissions must be granted; having only one still returns false.
     */
    public static boolean hasLocationPermission() {
        int perm1 = PushNotifications.INSTANCE.getCtx().checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
        int perm2 = PushNotifications.INSTANCE.getCtx().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
        if (perm1 != PackageManager.PERMISSION_GRANTED || perm2 != PackageManager.PERMISSION_GRANTED) {
            Log.e(logTag, "You must grant the ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION permissions");
            return false;
        } else
            return true;
    }

    public void startUpdates(long timeMillis, long metersChange, boolean singleUpdate) {
        if(!LocationTracker.hasLocationPermission())
            return;

        // Drops any earlier registration first, so the listener is never registered twice with
        // different intervals.
        stopUpdates();

        LocationManager lm = (LocationManager) PushNotifications.INSTANCE.getCtx().getSystemService(Context.LOCATION_SERVICE);
        try {
            lm.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    timeMillis,
                    metersChange,
                    this);
            // Set only when registration did not throw, which lets stopUpdates skip the removal
            // when nothing was registered.
            updatesActive = true;
        } catch (SecurityException se) {
            Log.e(logTag, "Check location permissions: " + se.getMessage());
        }

        // Stored even when registration failed; it only takes effect once a fix arrives.
        this.singleUpdate = singleUpdate;
    }

    public void stopUpdates() {
        if(!LocationTracker.hasLocationPermission())
            return;

        if (!updatesActive)
            return;

        LocationManager lm = (LocationManager) PushNotifications.INSTANCE.getCtx().getSystemService(Context.LOCATION_SERVICE);
        try {
            lm.removeUpdates(this);
        } catch (SecurityException se) {
            Log.e(logTag, "Check location permissions: " + se.getMessage());
        }

        updatesActive = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(logTag, "Location has changed to: " +
                String.valueOf(location.getLatitude()) + ", " +
                String.valueOf(location.getLongitude()));

        // Moves updatePosition off the main thread because it blocks on the gateway call.
        AsyncTask<Double, Void, Void> updPosTask = new AsyncTask<Double, Void, Void>() {
            @Override
            protected Void doInBackground(Double... params) {
                updatePosition(params[0], params[1]);
                return null;
            }
        };
        updPosTask.execute(location.getLatitude(), location.getLongitude());

        // Unregisters right after the first fix, while the position task may still be running.
        if(singleUpdate)
            stopUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}
}
