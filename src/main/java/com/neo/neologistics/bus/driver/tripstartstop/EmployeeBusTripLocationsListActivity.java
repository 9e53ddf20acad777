package com.neo.neologistics.bus.driver.tripstartstop;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class EmployeeBusTripLocationsListActivity extends Activity {
}
