/*
 * Stand-in for Google Play services (no machine here has the Play services app that the real
 * client talks to): only the members that BusDriverTripActivity uses.
 */
package com.google.android.gms.common.api;

public final class Api {
}
