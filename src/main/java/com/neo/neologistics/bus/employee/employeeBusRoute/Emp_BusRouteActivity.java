package com.neo.neologistics.bus.employee.employeeBusRoute;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class Emp_BusRouteActivity extends Activity {
}
