/*
 * Gets the location service from the SDK's application context and asks the first enabled
 * provider, network before GPS, for one fix delivered on the main looper. Only that first enabled
 * provider is tried: a missing permission is logged and the method returns without trying GPS. The
 * listener only logs latitude and longitude, and nothing is stored or returned.
 */
package com.ixneria.task.sdk.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.L;

/**
 * Asks once for the device's position, from the network provider or else GPS, once the location
 * permissions are granted.
 */
public class LocationUtils {
    private static final String TAG = "LocationUtils";

    public void initLocation() {
        LocationManager manager = (LocationManager) HzztSdkHelper.getInstance().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // GPS is asked only when the network provider is disabled.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                try {
                    // Throws SecurityException unless a location permission has been granted; a
                    // single update fires the listener at most once.
                    manager.requestSingleUpdate(provider, mListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    L.e(TAG, "no location permission");
                }
                return;
            }
        }
        L.e(TAG, "no location provider enabled");
    }

    /**
     * One listener instance is shared by every call; the status and provider callbacks are left
     * empty.
     */
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            L.i(TAG, "location " + location.getLatitude() + "," + location.getLongitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
