/*
 * Shows the bus route the signed-in employee chose, fetched once in onCreate using the employee id
 * in "MyPref". A reply whose flag is "true" fills the route, timing and stage views. Any other
 * flag shows the server's userMessage instead.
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
 * The bus employee's chosen route (menu tile 80): route, bus timing and stage, or the server's
 * message when no route has been chosen yet.
 */
public class Emp_Bus_info extends Activity {
    private String TAG = Emp_Bus_info.class.getSimpleName();
    private SweetAlertDialog pDialog;
    /**
     * infoMessage is filled only when no route exists; the other three views are filled only when
     * a route does exist.
     */
    private TextView infoMessage, routeName, busTime, stageName;
    /**
     * Null when the preference is absent; the value is appended to the URL as it stands.
     */
    private String empid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Emp_Bus_info.this));
        setContentView(R.layout.emp_bus_info);
        infoMessage = (TextView) findViewById(R.id.infoMessage);
        routeName = (TextView) findViewById(R.id.routeName);
        busTime = (TextView) findViewById(R.id.busTime);
        stageName = (TextView) findViewById(R.id.stageName);
        // The menu opens this screen with no extras: the employee is the signed-in one.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        empid = pref.getString("empID", null);
        makeBusInfoReq();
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
     * Sends a GET with the employee id appended to the URL. The reply is one JSON object holding a
     * flag and either the route fields or userMessage.
     */
    private void makeBusInfoReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.GET, Const.URL_JSON_SELECTED_ROUTE_DETAILS + empid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // flag is compared as text; any other value takes the message branch.
                            if (json.getString("flag").equals("true")) {
                                routeName.setText("Route: " + json.getString("routeName"));
                                busTime.setText("Bus timing: " + json.getString("busTime"));
                                // Stage number and name are joined on one line. For example,
                                // stageNumber "3" and stageName "Main Gate" give "Stage 3: Main
                                // Gate". A missing key throws and shows the parse toast.
                                stageName.setText("Stage " + json.getString("stageNumber") + ": " + json.getString("stageName"));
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
