/*
 * Lists the pending fuel requests of the cab stored in shared preferences, and reloads them each
 * time the screen resumes. onCreate reads the login name from the intent and the cab id from
 * "MyPref", and binds an adapter over mListData. It also wires two buttons: one opens the
 * new-request screen with the login name, the other opens the reports screen tagged with this
 * class's name. makePendingReq fetches a JSON array for the cab, rebuilds mListData from it and
 * hands the list to the adapter.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.fuel_supervisor.Fuelsupervisor_ReportsActivity;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's fuel screen (tile 37): the cab's pending fuel requests, each with the OTP the
 * driver gives the fuel supervisor, and the ways to a new request and to the driver's report.
 */
public class Activity_DriverFuelRequest extends Activity {
    private String TAG = Activity_DriverFuelRequest.class.getSimpleName();
    private SweetAlertDialog pDialog;
    /**
     * loginNameString is only passed on to the new-request screen. cabIdString is appended to the
     * pending-requests URL and stays null when the preference is absent.
     */
    private String loginNameString, cabIdString;
    private Button requestButton, reportsButton;
    private ListView pendingListView;
    /**
     * Rows for the list view. The same list object is cleared and refilled on every reply instead
     * of being replaced.
     */
    private ArrayList<Driver_Pending_SetterGetter> mListData;
    private Driver_Pending_Adapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so failures in setup also reach the handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_driver_fuel_request);
        loginNameString = getIntent().getStringExtra("loginName");
        cabIdString = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("cabId", null);
        requestButton = (Button) findViewById(R.id.fuelRequestButton);
        reportsButton = (Button) findViewById(R.id.fuelReportsButton);
        pendingListView = (ListView) findViewById(R.id.list_pending_fuel);
        mListData = new ArrayList<Driver_Pending_SetterGetter>();
        mListAdapter = new Driver_Pending_Adapter(this, R.layout.driver_pending_listitem, mListData);
        pendingListView.setAdapter(mListAdapter);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_DriverFuelRequest.this, Driver_FuelNewModule.class);
                // The new-request screen receives the same login name this screen was opened with.
                intent.putExtra("loginName", loginNameString);
                startActivity(intent);
            }
        });
        reportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_DriverFuelRequest.this, Fuelsupervisor_ReportsActivity.class);
                // The reports screen gets this screen's simple class name under the key
                // "className".
                intent.putExtra("className", "Activity_DriverFuelRequest");
                startActivity(intent);
            }
        });
    }

    /** Reloads the pending requests each time the screen shows, so a new request appears on return. */
    @Override
    protected void onResume() {
        super.onResume();
        makePendingReq();
    }

    private void showProgressDialog() {
        // Builds a new dialog on each call, so the isShowing check is made on the fresh instance
        // before it is shown.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // Dismisses only when the current dialog is on screen, so a second hide call does nothing.
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    /**
     * Sends a GET with the cab id appended to the URL. The reply is a JSON array with one object
     * per pending request.
     */
    private void makePendingReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.GET, Const.URL_JSON_FUEL_PENDING_REQ + cabIdString,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                // Cleared before parsing, so an empty array or a reply that fails at its start
                // shows an empty list rather than the rows from the previous load.
                mListData.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject post = array.getJSONObject(i);
                        Driver_Pending_SetterGetter item = new Driver_Pending_SetterGetter();
                        // optString returns "" for a missing key, so an object lacking, for
                        // example, fuelStationName still yields a row, with that field blank.
                        item.setQuantityString(post.optString("quantity"));
                        item.setOtpStatusString(post.optString("otpStatus"));
                        item.setRequestDateString(post.optString("requestDate"));
                        item.setRequestTimeString(post.optString("requestTime"));
                        item.setFuelStationNameString(post.optString("fuelStationName"));
                        mListData.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
                // Runs after the try block, so the adapter is updated even when parsing stopped
                // part-way; rows parsed before the failure are kept.
                mListAdapter.setGridData(mListData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AppController.toastError(getApplicationContext(), error);
                hideProgressDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 60-second timeout with Volley's default single retry. A backoff multiplier of 1.0
        // doubles the timeout for that retry, so the retry waits 120 seconds.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }
}
