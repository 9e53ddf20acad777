package com.neo.neologistics;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class OtpActivity extends Activity {
}
