package com.draterio.smart_crms.activities.tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * The device's position from the platform LocationManager. Built on a thread with a Looper (the
 * main thread), it starts from the last known fix of GPS or, failing that, the network provider,
 * and keeps latitude and longitude updated until stopUsingGPS. Tracking is enabled once a
 * position is known.
 */
public class GPSTracker implements LocationListener {

    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    public double latitude;
    public double longitude;

    private boolean isGPSTrackingEnabled;
    private LocationManager locationManager;

    public GPSTracker(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            return;
        }
        locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
        Location last = locationManager.getLastKnownLocation(provider);
        if (last == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            onLocationChanged(last);
        }
    }

    /** Ends the updates, so the platform lets go of this tracker and the screen that made it. */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        isGPSTrackingEnabled = true;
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
}
