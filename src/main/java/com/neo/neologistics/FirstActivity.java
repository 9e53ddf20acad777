/*
 * Installs a process-wide uncaught-exception handler, binds three buttons and sends every tap
 * through one onClick, which picks the next screen by view id. Only the employee path finishes
 * this screen, so Back from staff sign-in or help returns here, while Back from employee sign-in
 * does not.
 */
package com.neo.neologistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.JsonRequestActivity;
import com.neo.neologistics.employee.pending.Help_at_Login.Activity_Help_Spinner;
import com.neo.neologistics.employee.pending.LoginActivity;

/**
 * The launcher screen: employees sign in through LoginActivity, staff through
 * JsonRequestActivity, and anyone can raise a help request before signing in.
 */
public class FirstActivity extends Activity implements View.OnClickListener {

    private Button employeeButton, staffButton, helpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default handler that every thread without its own handler uses, not only this
        // screen's; each activity in this document installs a new one in its onCreate.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(FirstActivity.this));
        setContentView(R.layout.activity_first);
        employeeButton = (Button) findViewById(R.id.employeeLoginButton);
        staffButton = (Button) findViewById(R.id.staffLoginButton);
        helpButton = (Button) findViewById(R.id.helpButton);
        employeeButton.setOnClickListener(this);
        staffButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these three ids are registered with this listener; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.employeeLoginButton:
                startActivity(new Intent(FirstActivity.this, LoginActivity.class));
                // Finishing here removes the launcher from the back stack on the employee path
                // only.
                finish();
                break;
            case R.id.staffLoginButton:
                startActivity(new Intent(FirstActivity.this, JsonRequestActivity.class));
                break;
            case R.id.helpButton:
                startActivity(new Intent(FirstActivity.this, Activity_Help_Spinner.class));
                break;
        }
    }
}
