/*
 * Stand-in for Google Play services (no machine here has the Play services app that the real
 * client talks to): only the members that BusDriverTripActivity uses.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    /** The stand-in's services are always there. */
    public static int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored here, while the real check inspects the device.
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + errorCode + ")")
                .create();
    }
}
