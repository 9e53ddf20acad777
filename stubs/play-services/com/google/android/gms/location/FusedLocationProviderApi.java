/*
 * Stand-in for Google Play services (no machine here has the Play services app that the real
 * client talks to): only the members that BusDriverTripActivity uses.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Answers with the platform LocationManager's last known location: GPS, else network. Like the
 * real one, it throws when the client is not connected.
 */
public class FusedLocationProviderApi {

    public Location getLastLocation(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        LocationManager manager = (LocationManager) client.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
