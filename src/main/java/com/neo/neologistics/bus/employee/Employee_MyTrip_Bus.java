package com.neo.neologistics.bus.employee;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class Employee_MyTrip_Bus extends Activity {
}
