/*
 * Parses a packed fence string into a center point without altitude and an integer radius, then
 * answers whether a location falls inside that circle.
 */
package location;

import android.location.Location;

import app.device.DeviceIdHelper;

import java.util.List;

public class GeoFence {
    Location location;
    private int radius;


    // Expects "latitude;longitude;radius"
    public GeoFence(String unpacked) {
        List<String> atts = DeviceIdHelper.split(';',unpacked);
        this.location = new Location("gps");
        this.location.setLatitude(Double.valueOf(atts.get(0)));
        this.location.setLongitude(Double.valueOf(atts.get(1)));
        this.location.removeAltitude();
        this.radius = Integer.valueOf(atts.get(2));
    }


    /**
     * Strips the altitude from the caller's own Location object, so the argument is changed in
     * place; the boundary is inclusive, with distance in meters.
     */
    public boolean isWithinRadius(Location location) {
        location.removeAltitude();
        return this.location.distanceTo(location) <= this.radius;
    }
}
