package com.neo.neologistics.employee.pending.process_ids.check_list;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class Activity_Two_CheckList extends Activity {
}
