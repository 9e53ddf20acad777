/*
 * Stand-in for Google Play services (no machine here has the Play services app that the real
 * client talks to): only the members that BusDriverTripActivity uses.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
