package com.neo.neologistics.employee.pending.info;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class Emp_Bus_info extends Activity {
}
