package com.neo.neologistics.driver.employeTrip;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class Sitesupervisor_fuel_auto extends Activity {
}
