/*
 * Fetches the bus employee's trip with a GET that appends the employee id to the URL, and fills
 * labelled text views from the JSON reply. The ids come from the intent, with MyPref as the
 * fallback, and the request starts right after the views are bound. A flag of "true" fills the six
 * trip fields; any other flag puts the server's userMessage in tripMessage and leaves the trip
 * fields as the layout has them.
 */
package com.neo.neologistics.bus.employee;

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
 * The bus employee's trip (menu tile 66): route, bus number, the employee's stage and the trip's
 * time, and the driver, or the server's message ("No trip") when the employee has none.
 */
public class Employee_MyTrip_Bus extends Activity {
    private String TAG = Employee_MyTrip_Bus.class.getSimpleName();
    private SweetAlertDialog pDialog;
    /**
     * tripMessage and the six trip fields are written on opposite branches of the reply, never
     * both from one response.
     */
    private TextView comp_name, tripMessage, routeName, busNumber, stageName, tripTime, driverName, driverMobile;
    private String empid, company_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Employee_MyTrip_Bus.this));
        setContentView(R.layout.employee_mytrip_bus);
        comp_name = (TextView) findViewById(R.id.comp_name);
        tripMessage = (TextView) findViewById(R.id.tripMessage);
        routeName = (TextView) findViewById(R.id.routeName);
        busNumber = (TextView) findViewById(R.id.busNumber);
        stageName = (TextView) findViewById(R.id.stageName);
        tripTime = (TextView) findViewById(R.id.tripTime);
        driverName = (TextView) findViewById(R.id.driverName);
        driverMobile = (TextView) findViewById(R.id.driverMobile);
        // Extras from the menu; a screen opened without them reads the session values instead.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        empid = getIntent().getStringExtra("empID");
        company_name = getIntent().getStringExtra("company_name");
        // Each value falls back on its own, so an intent carrying only company_name still takes
        // empID from MyPref; with neither source, the value stays null.
        if (empid == null) empid = pref.getString("empID", null);
        if (company_name == null) company_name = pref.getString("companyName", null);
        comp_name.setText(company_name);
        makeBusTripReq();
    }

    private void showProgressDialog() {
        // A fresh dialog is shown for the single request this screen makes.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    private void makeBusTripReq() {
        showProgressDialog();
        // The employee id is joined onto the base URL as its last part; no body or headers are
        // sent.
        StringRequest sr = new StringRequest(Request.Method.GET, Const.URL_BUS_MYTRIP + empid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // flag is read as text, so a JSON boolean true also matches through
                            // getString.
                            if (json.getString("flag").equals("true")) {
                                routeName.setText("Route: " + json.getString("routeName"));
                                busNumber.setText("Bus number: " + json.getString("busNumber"));
                                // Joins two keys, e.g. stageNumber 3 and stageName Market give
                                // "Stage 3: Market".
                                stageName.setText("Stage " + json.getString("stageNumber") + ": " + json.getString("stageName"));
                                tripTime.setText("Time: " + json.getString("tripTime"));
                                driverName.setText("Driver: " + json.getString("driverName"));
                                driverMobile.setText("Driver mobile: " + json.getString("driverMobile"));
                            } else {
                                // The "No trip" case comes through here, with the server's own
                                // wording.
                                tripMessage.setText(json.getString("userMessage"));
                            }
                        } catch (JSONException e) {
                            // A missing key throws after the fields before it were already set, so
                            // the screen keeps those and shows the toast.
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
        // 60 s timeout with one retry; the 1.0 backoff doubles the timeout to 120 s for that
        // retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }
}
