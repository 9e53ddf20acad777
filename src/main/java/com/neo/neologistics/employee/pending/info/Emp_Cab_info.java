/*
 * Shows the cab and driver assigned to the signed-in employee, fetched once in onCreate using the
 * employee id in "MyPref". It calls the same trip URL as the employee trip screen, but shows the
 * cab type and none of the trip time, type or status. A reply whose flag is "true" fills four
 * views. Any other flag shows the server's userMessage instead.
 */
package com.neo.neologistics.employee.pending.info;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cab employee's assigned cab (menu tile 79), from their trip: cab number and type, driver
 * and mobile, or the server's message ("No trip") when the employee has none.
 */
public class Emp_Cab_info extends Activity {
    private String TAG = Emp_Cab_info.class.getSimpleName();
    private SweetAlertDialog pDialog;
    /**
     * infoMessage is filled only when there is no trip; the other four views are filled only when
     * there is one.
     */
    private TextView infoMessage, cabNumber, cabType, driverName, driverMobile;
    /**
     * Null when the preference is absent; the value is appended to the URL as it stands.
     */
    private String empid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Emp_Cab_info.this));
        setContentView(R.layout.emp_cab_info);
        infoMessage = (TextView) findViewById(R.id.infoMessage);
        cabNumber = (TextView) findViewById(R.id.cabNumber);
        cabType = (TextView) findViewById(R.id.cabType);
        driverName = (TextView) findViewById(R.id.driverName);
        driverMobile = (TextView) findViewById(R.id.driverMobile);
        // The menu opens this screen with no extras: the employee is the signed-in one.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        empid = pref.getString("empID", null);
        makeCabInfoReq();
    }

    private void showProgressDialog() {
        // Builds a new dialog on each call, so the isShowing check is made on the fresh instance
        // before it is shown.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // Dismisses only when the current dialog is on screen.
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    /**
     * Sends a GET with the employee id appended to the trip URL. The reply is one JSON object
     * holding a flag and either the trip fields, including cabType, or userMessage.
     */
    private void makeCabInfoReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.GET, Const.URL_JSON_Emp_Trip + empid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // flag is compared as text; anything other than "true" takes the
                            // message branch.
                            if (json.getString("flag").equals("true")) {
                                // getString throws on a missing key. A "true" reply lacking, for
                                // example, cabType shows the cab number and then the parse toast.
                                cabNumber.setText("Cab number: " + json.getString("cabNumber"));
                                cabType.setText("Cab type: " + json.getString("cabType"));
                                driverName.setText("Driver: " + json.getString("driverName"));
                                driverMobile.setText("Driver mobile: " + json.getString("driverMobile"));
                            } else {
                                infoMessage.setText(json.getString("userMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AppController.toastError(getApplicationContext(), error);
                hideProgressDialog();
            }
        });
        // 60-second timeout and one retry. A backoff multiplier of 1.0 makes Volley double the
        // timeout to 120 seconds for that retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }
}
