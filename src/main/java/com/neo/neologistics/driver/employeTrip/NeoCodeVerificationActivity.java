/*
 * Reads the code and builds a form with the trip and employee ids from the intent extras, then
 * picks one of two endpoints by the "isLocService" extra. The location branch may first ask for
 * location permission, and it needs a cached fix from GPS or, failing that, from the network
 * provider. The other branch copies its values straight from the extras. Both branches post
 * through the shared Volley queue under a progress dialog, and the response closes this screen
 * only when the server's status is "true".
 */
package com.neo.neologistics.driver.employeTrip;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.neo.neologistics.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver types the employee's NeoCode. With isLocService "YES" (the row's location button)
 * the device's last known position becomes the employee's pick-up place; otherwise the code
 * confirms a pick-up with the status, position and device id that EmployeTripListActivity passed.
 */
public class NeoCodeVerificationActivity extends Activity implements View.OnClickListener {
    private String TAG = NeoCodeVerificationActivity.class.getSimpleName();
    private EditText neoCodeEditText;
    private SweetAlertDialog pDialog;
    /**
     * Held from onCreate; onClick reads the ids and the branch choice from it on every tap.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_neocode_verification);
        bundle = getIntent().getExtras();
        neoCodeEditText = (EditText) findViewById(R.id.neoCodeEditText);
        Button verifyButton = (Button) findViewById(R.id.neoCodeVerifyButton);
        verifyButton.setOnClickListener(this);
    }

    private void showProgressDialog() {
        // A new dialog is built for each request, and hideProgressDialog dismisses the latest one.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a code made only of spaces is treated as empty.
        String neoCode = neoCodeEditText.getText().toString().trim();
        if (neoCode.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter the NeoCode", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Both endpoints receive the trip id, employee id and code, so they are put in before the
        // branch.
        params.put("tripId", bundle.getString("tripId"));
        params.put("empId", bundle.getString("empId"));
        params.put("neoCode", neoCode);
        // A missing "isLocService" extra makes getString return null and this comparison throw, so
        // the starting intent must always set it.
        if (bundle.getString("isLocService").equals("YES")) {
            // Below Android 6, location permission is granted at install, so only newer devices
            // are checked; having either fine or coarse access is enough to go on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // After asking, the driver taps the button again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return;
            }
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // getLastKnownLocation returns a cached fix without waiting for a new one, so the
            // position can be old; GPS is tried before the network provider.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                Toast.makeText(this, "Location services are not available", Toast.LENGTH_SHORT).show();
                // No request is sent without a position, so the button has to be tapped again once
                // a fix exists.
                return;
            }
            // Sent as the decimal text of the doubles, for example "12.5".
            params.put("latitude", String.valueOf(location.getLatitude()));
            params.put("longitude", String.valueOf(location.getLongitude()));
            makeJsonNeoCodeReq(Const.URL_JSON_EMPTRIPLOC, params);
        } else {
            // Copied unchanged from the list screen, which already turned the numbers and device
            // id into text, the text "null" included.
            params.put("status", bundle.getString("status"));
            params.put("latitude", bundle.getString("latitude"));
            params.put("longitude", bundle.getString("longitude"));
            params.put("gcmDeviceId", bundle.getString("gcmDeviceId"));
            makeJsonNeoCodeReq(Const.URL_JSON_EMPTRIPSTART, params);
        }
    }

    // the server checks the NeoCode; on success the screen returns to the trip's employees
    private void makeJsonNeoCodeReq(String url, final Map<String, String> params) {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                    // On any other status, the message is still shown and the screen stays open so
                    // the code can be typed again.
                    if (json.getString("status").equals("true")) {
                        finish();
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
                // Closing the dialog after the toast leaves the Verify button usable for another
                // attempt.
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the same map that onClick built, including the code and the chosen
                // branch's extra fields.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // One retry, with its timeout growing from 60000 to 120000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        AppController.getInstance().addToRequestQueue(sr);
    }
}
