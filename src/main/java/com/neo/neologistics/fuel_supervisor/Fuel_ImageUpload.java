package com.neo.neologistics.fuel_supervisor;

import android.app.Activity;

/** Declared so that the screens that open it compile; its own issue writes it. */
public class Fuel_ImageUpload extends Activity {
}
