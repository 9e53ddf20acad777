package com.neo.neologistics.employee.pending.mobilenumber;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class Emp_alternativeNumber extends Activity {
}
