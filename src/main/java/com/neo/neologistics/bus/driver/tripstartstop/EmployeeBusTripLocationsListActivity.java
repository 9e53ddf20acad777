/*
 * Loads the stops of one trip and shows them through an adapter that shares this activity's list,
 * then serves the adapter's callbacks for reaching a stop, ending the trip and opening a stop in a
 * map app. Every server call goes through post, which shows a progress dialog, sends a form with a
 * 60-second timeout and one retry, hides the dialog and forwards the raw reply. A stop accepted by
 * the server triggers a full reload, so the list is reordered by parseResult and the next
 * unreached stop comes to row 0.
 */
package com.neo.neologistics.bus.driver.tripstartstop;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.neo.neologistics.R;
import com.neo.neologistics.bus.driver.BusDriverTripActivity;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stops of a running bus trip, the next stop not yet reached first (the adapter lets only row
 * 0 be reached). A stop is recorded as reached when the device's last position is within the
 * trip's serviceCallDistance of it; reaching the destination (stopId "0") ends the trip.
 */
public class EmployeeBusTripLocationsListActivity extends Activity {

    /** Set by the adapter when the driver confirms a stop's Reached button. */
    public static boolean isReachButtonPressed = false;

    private SweetAlertDialog pDialog;
    private EmployeBusTripLocationsAdapter mListAdapter;
    private ArrayList<EmployeBusTripLocationsModelObject> mListData;
    private String TAG = EmployeeBusTripLocationsListActivity.class.getSimpleName();
    /**
     * All four come from the intent extras in onCreate: tripId goes with every request, the route
     * and timing ids only with the stop-list request, and serviceCallDistance is parsed as metres
     * on each Reached check.
     */
    private String tripIdString;
    private String busRouteIdString;
    private String busTimingIdString;
    private String serviceCallDistanceString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_bus_trip_locations);
        // getExtras is null for an intent without extras, so this screen must be started with the
        // bundle read below.
        Bundle bundle = getIntent().getExtras();
        tripIdString = bundle.getString("tripId");
        busRouteIdString = bundle.getString("busRouteId");
        busTimingIdString = bundle.getString("busTimingId");
        serviceCallDistanceString = bundle.getString("serviceCallDistance");
        ((TextView) findViewById(R.id.busTripLoginName)).setText(bundle.getString("loginName"));
        ((TextView) findViewById(R.id.busTripStatus)).setText("Trip Status : " + bundle.getString("tripStatus"));

        ListView listView = (ListView) findViewById(R.id.busTripLocationsListView);
        // The adapter keeps this list as its backing list, so a reload refills the same list.
        mListData = new ArrayList<EmployeBusTripLocationsModelObject>();
        mListAdapter = new EmployeBusTripLocationsAdapter(this, R.layout.activity_bus_trip_location_cell, mListData);
        listView.setAdapter(mListAdapter);
        // The request starts as soon as the screen is built; until the reply arrives, the adapter
        // shows the empty list.
        makeJsonBusTripLocationsReq();
    }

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

    // request the stops of this trip
    private void makeJsonBusTripLocationsReq() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tripId", tripIdString);
        params.put("busRouteId", busRouteIdString);
        params.put("busTimingId", busTimingIdString);
        // Refills mListData through parseResult and then hands that same list to the adapter's
        // setGridData.
        post(Const.URL_JSON_BUS_DRIVER_MYTRIP_DETAILS, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResult(response);
                mListAdapter.setGridData(mListData);
            }
        });
    }

    private void parseResult(String result) {
        // Cleared before parsing, so an invalid reply leaves the list empty rather than stale; a
        // parse error partway through leaves only the unreached stops read so far, because
        // reachedStops is appended only at the end.
        mListData.clear();
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("isValid").equals("true")) {
                JSONArray response = new JSONArray(json.getString("data"));
                // Stops already reached go after the others, so row 0 is the next stop to reach.
                ArrayList<EmployeBusTripLocationsModelObject> reachedStops = new ArrayList<EmployeBusTripLocationsModelObject>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject post = response.optJSONObject(i);
                    EmployeBusTripLocationsModelObject item = new EmployeBusTripLocationsModelObject();
                    // The opt getters give "" for a missing string and NaN for a missing
                    // coordinate, so an incomplete row still becomes an item.
                    item.setStopIdString(post.optString("stopId"));
                    item.setStageNumberString(post.optString("stageNumber"));
                    item.setLocationString(post.optString("location"));
                    item.setLandmarkString(post.optString("landmark"));
                    item.setEmployeeCountString(post.optString("employeeCount"));
                    item.setLatitudeString(post.optDouble("latitude"));
                    item.setLongitudeString(post.optDouble("longitude"));
                    item.setReachStatusString(post.optString("reachStatus"));
                    // Only the exact string "Yes" counts as reached, and any other status,
                    // including empty, keeps the stop among those still to reach. Example: a
                    // server order of A(Yes), B(No), C(No) becomes B, C, A, so B is row 0.
                    if (item.getReachStatusString().equals("Yes")) {
                        reachedStops.add(item);
                    } else {
                        mListData.add(item);
                    }
                }
                // Appended last, so reached stops keep their server order after the unreached
                // ones.
                mListData.addAll(reachedStops);
            } else {
                // isValid other than "true" shows the server's message and leaves the list empty.
                Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // called by the adapter when the driver confirms Reached on a stop other than the destination
    public void checkBusListReachStatus(Double latitude, Double longitude, final String stopId) {
        // The location client is the static field of BusDriverTripActivity; when it is null or
        // disconnected, no position is read.
        GoogleApiClient client = BusDriverTripActivity.mGoogleApiClient;
        // getLastLocation gives the provider's last fix, which can be null even while connected;
        // both cases end at the toast below and send nothing.
        Location location = client != null && client.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(client) : null;
        if (location == null) {
            Toast.makeText(this, "Location services are not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // distanceBetween writes the distance in metres into element 0 of this array.
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, distance);
        // Strictly greater is refused, so a stop exactly at the limit is accepted. Example: with a
        // limit of 200 and a measured 250.4 m, the popup reads "You are 250 m away from this stop"
        // and nothing is sent.
        if (distance[0] > Float.parseFloat(serviceCallDistanceString)) {
            mListAdapter.showDestinationNotInRangePopUp("You are " + Math.round(distance[0])
                    + " m away from this stop");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("tripId", tripIdString);
        params.put("stopId", stopId);
        // The list is reloaded only after the server accepts the stop; on a refusal, isValid shows
        // the message and the rows stay as they were.
        post(Const.URL_JSON_BUSDRIVER_REACH_BUTTON, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isValid(response)) {
                    makeJsonBusTripLocationsReq();
                }
            }
        });
    }

    // called by the adapter when the driver confirms Reached on the destination
    public void jsonReqEndBusListTrip() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tripId", tripIdString);
        // Ends the trip by its id alone; the stop ids are not sent.
        post(Const.URL_JSON_BUSDRIVER_TRIP_STOP, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isValid(response)) {
                    // back to the trips, which reload in their onStart
                    finish();
                }
            }
        });
    }

    // shows the stop in a map app
    public void dataToAdapterForBusMap(Double latitude, Double longitude, String location) {
        // Builds a geo URI centred on the stop, with a query of the same coordinates and the
        // encoded location as its label, e.g. geo:12.5,77.6?q=12.5,77.6(Main%20Gate).
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                + "(" + Uri.encode(location) + ")");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** True when the answer's isValid is "true"; otherwise its message is shown. */
    private boolean isValid(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("isValid").equals("true")) {
                return true;
            }
            Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // A malformed reply, or one without isValid, counts as not valid and shows nothing.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shared by all three server calls: the caller's listener runs only on a response, after the
     * dialog is hidden, and failures go to errorListener instead.
     */
    private void post(String url, final Map<String, String> params, final Response.Listener<String> listener) {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                listener.onResponse(response);
            }
        }, errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 60 s timeout, one retry and backoff multiplier 1, so Volley grows the timeout by itself
        // once and the retry waits up to 120 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * A new listener is built for each request; it hides the dialog after the shared error toast
     * and leaves the list untouched.
     */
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
}
