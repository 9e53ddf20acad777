/*
 * Shows the stored home location of an employee and saves a new one. The employee id comes from
 * the intent, or from preferences when the intent lacks it. On create, a GET loads the stored
 * location into the text view. Save checks for a non-blank address and a location permission, then
 * reads a last known position into a field. The POST reads that field when its body is built. A
 * successful save either ends sign-in, by marking it a success and opening the employee menu, or
 * closes the screen.
 */
package com.neo.neologistics.employee.pending.Emp_Changelocation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.neo.neologistics.employee.pending.Menus.Employee_newMenu;
import com.neo.neologistics.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cab employee's home location, from which cabs pick them up (menu tile 54, and sign-in while
 * the location is not verified). It shows the stored one and saves the typed address and landmark
 * with the device's last known position. No map is drawn.
 */
public class MapsActivity extends Activity {
    private String TAG = MapsActivity.class.getSimpleName();
    private SweetAlertDialog pDialog;
    private TextView storedLocation;
    private EditText homeAddress, homeLandmark;
    private Button saveLocation;
    /**
     * className is null when the intent does not carry it, which the save reply treats like any
     * caller other than sign-in.
     */
    private String empid, className;
    /**
     * Set by the Save click just before the request. getParams reads it later, when the body is
     * built.
     */
    private Location position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MapsActivity.this));
        setContentView(R.layout.activity_maps);
        storedLocation = (TextView) findViewById(R.id.storedLocation);
        homeAddress = (EditText) findViewById(R.id.homeAddress);
        homeLandmark = (EditText) findViewById(R.id.homeLandmark);
        saveLocation = (Button) findViewById(R.id.saveLocation);
        // className is "LoginClass" when sign-in sends the employee here.
        empid = getIntent().getStringExtra("empID");
        className = getIntent().getStringExtra("className");
        // The intent extra wins, and preferences are the fallback. If both are missing, empid
        // stays null and the GET URL ends in "null".
        if (empid == null) empid = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("empID", null);
        saveLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty. The landmark may be left blank.
                if (homeAddress.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter your address", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Either permission is enough to continue. With neither, it asks for both under
                // request code 1 and returns without saving, so saving takes another tap.
                if (ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MapsActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return;
                }
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // GPS first, with the network provider as fallback. Both give a cached last
                // position rather than a fresh reading, so either can be null.
                position = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (position == null) position = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (position == null) {
                    Toast.makeText(getApplicationContext(), "Unable to get your current location", Toast.LENGTH_SHORT).show();
                    return;
                }
                makeChangeLocationReq();
            }
        });
        // Loads the stored location on every creation. The text view fills only when the reply
        // arrives.
        makeLocationDetailsReq();
    }

    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * There is no null check, because both requests call showProgressDialog before the error
     * listener or a reply can call this.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AppController.toastError(getApplicationContext(), error);
                hideProgressDialog();
            }
        };
    }

    private void makeLocationDetailsReq() {
        showProgressDialog();
        // empid is appended to the URL of a GET request, so no body is sent.
        StringRequest sr = new StringRequest(Request.Method.GET, Const.URL_JSON_Emp_LocationDetails + empid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a "flag" that reads as "true" shows location and landmark.
                            // Otherwise the server's "userMessage" replaces the text. A missing
                            // key throws and shows the parse toast.
                            if (json.getString("flag").equals("true")) {
                                storedLocation.setText("Home location: " + json.getString("location")
                                        + "\nLandmark: " + json.getString("landmark"));
                            } else {
                                storedLocation.setText(json.getString("userMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, errorListener());
        // 60-second timeout, one retry, and a backoff multiplier of 1.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    private void makeChangeLocationReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_Emp_CHANGELocation,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Three outcomes. A refusal shows "userMessage" and keeps the screen.
                            // A save from sign-in completes the sign-in. A save from elsewhere
                            // shows the message and closes.
                            if (!json.getString("flag").equals("true")) {
                                Toast.makeText(getApplicationContext(), json.getString("userMessage"), Toast.LENGTH_LONG).show();
                            } else if ("LoginClass".equals(className)) {
                                // commit writes "loginStatus" before the menu opens. finish
                                // removes this screen, so Back does not return to it.
                                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                editor.putString("loginStatus", "Success");
                                editor.commit();
                                startActivity(new Intent(MapsActivity.this, Employee_newMenu.class));
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), json.getString("userMessage"), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The fields are read when the body is built, using the trimmed text. Coordinates
                // go through String.valueOf, so a latitude of 12.5 is sent as "12.5".
                params.put("empID", empid);
                params.put("location", homeAddress.getText().toString().trim());
                params.put("landmark", homeLandmark.getText().toString().trim());
                params.put("latitude", String.valueOf(position.getLatitude()));
                params.put("longitude", String.valueOf(position.getLongitude()));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }
}
