/*
 * Shows a static screen inflated from the completedtask layout, with no data loading or input
 * handling of its own.
 */
package com.neo.neologistics.employee.pending;

import android.app.Activity;
import android.os.Bundle;

import com.neo.neologistics.R;

public class Activity_CompletedTask extends Activity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completedtask);
	}
	
	
}
