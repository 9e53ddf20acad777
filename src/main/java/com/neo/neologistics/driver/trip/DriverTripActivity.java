package com.neo.neologistics.driver.trip;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class DriverTripActivity extends Activity {
}
