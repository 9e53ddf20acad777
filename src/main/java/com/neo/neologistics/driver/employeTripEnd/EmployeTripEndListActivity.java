/*
 * Fetches the completed trips for the cab id stored in shared preferences and shows them in a
 * list. onCreate connects the adapter to mGridData, shows a progress dialog and starts a POST
 * request with a 60 second timeout. On success the JSON array is parsed into model objects that
 * are appended to mGridData, and that same list is then handed to the adapter so it redraws. Both
 * callbacks hide the dialog, so showProgressDialog must run before the request, because
 * hideProgressDialog expects pDialog to exist.
 */
package com.neo.neologistics.driver.employeTripEnd;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeTripEndListActivity extends Activity {

    /**
     * Read from "MyPref" in onCreate; if the key is not set it is null, and string concatenation
     * then adds the text "null" to the URL.
     */
    private static String cabIdString;
    /**
     * Created by showProgressDialog; hideProgressDialog dereferences it, so it must be shown
     * first.
     */
    public SweetAlertDialog pDialog;
    private EmployeTripEndListAdapter mListAdapter1;
    private ListView listView1;
    /**
     * The same list object is given to the adapter's constructor and later to setGridData, so
     * items added by parseResult become the adapter's rows.
     */
    private ArrayList<EmployeTripEndModelObject> mGridData;
    private String TAG = EmployeTripEndListActivity.class.getSimpleName();

    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler as the default for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_emp_trip_endlist);
        SharedPreferences driverDetails = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        cabIdString = driverDetails.getString("cabId", null);
        listView1 = findViewById(R.id.emptripendlistView);
        mGridData = new ArrayList<>();
        mListAdapter1 = new EmployeTripEndListAdapter(this, R.layout.activity_emp_trip_custom_cell, mGridData);
        listView1.setAdapter(mListAdapter1);
        // The dialog is shown before the request so that either callback can dismiss it.
        showProgressDialog();
        makeJsonRequestForCompletedTrips();
    }

    private void makeJsonRequestForCompletedTrips() {
        String url = Const.URL_JSON_COMPLETEDTRIPS + cabIdString;
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        if (response != null) {
                            // parseResult appends to mGridData; setGridData then passes the same
                            // list back and triggers notifyDataSetChanged.
                            parseResult(response);
                            mListAdapter1.setGridData(mGridData);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.d(TAG, error.getMessage() + "," + error.toString());
                // Every error shows the time-out message, whatever its actual cause.
                Toast.makeText(getApplicationContext(), "Time out error please try again",
                        Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        int socketTimeout = 60000;//60 seconds
        // Allows one retry with a backoff multiplier of 1.0: the first attempt waits 60000 ms,
        // then the timeout grows by 60000 × 1.0 to 120000 ms for the retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Expects a top-level JSON array and builds one model object per element.
     */
    private void parseResult(String result) {
        try {
            JSONArray response = new JSONArray(result);
            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                Log.d("RES TAG", "RES :" + post);
                String companyNameString, tripTimeString, tripTypeNameString, totalKMString, noOfEmployeeString, messageString, tripIdString;
                // optString returns an empty string, not null, when a key is missing, so a missing
                // field becomes an empty value.
                if (post.optString("compnayName") != null) {
                    companyNameString = post.optString("compnayName");
                } else {
                    companyNameString = "Not available";
                }
                if (post.optString("tripTime") != null) {
                    tripTimeString = post.optString("tripTime");
                } else {
                    tripTimeString = "Not available";
                }
                if (post.optString("tripTypeName") != null) {
                    tripTypeNameString = post.optString("tripTypeName");
                } else {
                    tripTypeNameString = "Not available";
                }
                if (post.optString("totalKM") != null) {
                    totalKMString = post.optString("totalKM");
                } else {
                    totalKMString = "Not available";
                }
                if (post.optString("noOfEmployee") != null) {
                    noOfEmployeeString = post.optString("noOfEmployee");
                } else {
                    noOfEmployeeString = "Not available";
                }
                if (post.optString("message") != null) {
                    messageString = post.optString("message");
                } else {
                    messageString = "Not available";
                }
                if (post.optString("tripId") != null) {
                    tripIdString = post.optString("tripId");
                } else {
                    tripIdString = "Not available";
                }
                EmployeTripEndModelObject item = new EmployeTripEndModelObject();
                // The first four fields get display labels; for example, totalKM "12" is stored as
                // "Total KM : 12". The other three are stored raw.
                item.setCompnayNameString("Compnay Name : " + companyNameString);
                item.setTripTimeString("Trip Time : " + tripTimeString);
                item.setTripTypeNameString("Trip Type : " + tripTypeNameString);
                item.setTotalKMString("Total KM : " + totalKMString);
                item.setNoOfEmployeeString(noOfEmployeeString);
                item.setMessageString(messageString);
                item.setTripIdString(tripIdString);
                mGridData.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_LONG).show();
        }
    }
}
