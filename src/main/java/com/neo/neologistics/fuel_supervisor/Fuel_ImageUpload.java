/*
 * Serves only as a menu: each of its three buttons starts another screen. Only the reports button
 * passes data, a className extra naming this screen. Nothing is read back from the started
 * screens, and this screen is not finished, so back returns to it.
 */
package com.neo.neologistics.fuel_supervisor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.employeTrip.Fuel_supervisor_data;

/**
 * The fuel supervisor's screen (tile 48): opens the requests waiting for approval, the
 * supervisor's fuel report and the trip-by-trip fuelling of a cab.
 */
public class Fuel_ImageUpload extends Activity {
    private Button approvalsButton, reportsButton, tripsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout, so uncaught exceptions go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_fuel_imageupload);
        approvalsButton = (Button) findViewById(R.id.fuelApprovalsButton);
        reportsButton = (Button) findViewById(R.id.fuelReportsButton);
        tripsButton = (Button) findViewById(R.id.fuelTripsButton);
        approvalsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Fuel_ImageUpload.this, Fuel_supervisor_newActivity.class));
            }
        });
        reportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fuel_ImageUpload.this, Fuelsupervisor_ReportsActivity.class);
                // Tells the report screen which screen opened it, using the literal class name
                // "Fuel_ImageUpload".
                intent.putExtra("className", "Fuel_ImageUpload");
                startActivity(intent);
            }
        });
        tripsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with no extras. The trip-by-trip screen gets nothing from here.
                startActivity(new Intent(Fuel_ImageUpload.this, Fuel_supervisor_data.class));
            }
        });
    }
}
