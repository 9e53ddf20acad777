package com.neo.neologistics.employee.pending.Emp_Changelocation;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class MapsActivity extends Activity {
}
