/*
 * Each getter looks up the address afresh and takes one field of it: the admin area for the
 * province, the locality for the city, the sub-locality for the district. getCurrentAddress
 * prefers the GPS fix and falls back to the network one. It reverse-geocodes the fix with a
 * Chinese locale and keeps only the first match.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Names the place of the device's last known location through the platform Geocoder. Each
 * getter returns "" when there is no location, no permission or no address.
 */
public class LocationUtils {

    public static String getCurrentProvince(Context context) {
        Address address = getCurrentAddress(context);
        // A null field also maps to "", so callers never receive null.
        return address == null || address.getAdminArea() == null ? "" : address.getAdminArea();
    }

    public static String getCurrentCity(Context context) {
        Address address = getCurrentAddress(context);
        return address == null || address.getLocality() == null ? "" : address.getLocality();
    }

    public static String getCurrentDistrict(Context context) {
        Address address = getCurrentAddress(context);
        return address == null || address.getSubLocality() == null ? "" : address.getSubLocality();
    }

    private static Address getCurrentAddress(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Uses the last stored fix, which may be old; no new location is requested.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) return null;
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only one result is requested, so index 0 is the only candidate.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (SecurityException | IOException e) {
            Logger.i("getCurrentAddress failed: " + e.getMessage());
            return null;
        }
    }
}
