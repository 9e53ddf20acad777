package com.neo.neologistics.employee.pending.EmployeeTrip;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class Employee_mytrip extends Activity {
}
