/*
 * Lists the employees of the trip whose id arrives in the "tripId" extra, and reloads them from
 * the server each time the screen starts. Calling an employee, the heading SMS, a pick-up, a
 * no-show and a drop each post a form carrying the trip id, toast the server's message and reload
 * the list. When a reload finds every employee dropped ("3") or a no-show ("5"), the screen asks
 * the server to end the trip and, on success, hands over to the completed-trips screen. All
 * requests share one static progress dialog and one error-listener factory.
 */
package com.neo.neologistics.driver.employeTrip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.driver.employeTripEnd.EmployeTripEndListActivity;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The employees of one running trip. CustomListAdapter calls most of the public methods on
 * `new EmployeTripListActivity()`, an instance the framework never started, so they work only
 * through the static state below: the trip id, the running screen, its list and its adapter.
 */
public class EmployeTripListActivity extends Activity {
    private static final String TAG = EmployeTripListActivity.class.getSimpleName();

    /**
     * Set on each onCreate from the starting intent; every posted form and the NeoCode intent copy
     * it.
     */
    public static String tripId;
    /** The screen that the framework started; its context shows the dialogs and toasts. */
    private static EmployeTripListActivity screen;
    /** The list the adapter was built with: it is refilled, never replaced. */
    private static ArrayList<EmployeTripGetItems> mListData;
    private static CustomListAdapter mListAdapter;
    private static SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_emp_trip_list);
        // The starting intent must carry extras with "tripId"; without any extras, getExtras
        // returns null and this line throws.
        tripId = getIntent().getExtras().getString("tripId");
        // Set before any request can run, because the static helpers show their dialogs and toasts
        // through it; a newer instance of this screen replaces it along with the list and adapter.
        screen = this;
        mListData = new ArrayList<EmployeTripGetItems>();
        // The adapter is given this very list object, which reloadEmployees later clears and
        // refills.
        mListAdapter = new CustomListAdapter(this, R.layout.activity_emp_trip_list_cell, mListData);
        ((ListView) findViewById(R.id.emptriplistView)).setAdapter(mListAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also reloads on the way back from NeoCodeVerificationActivity.
        reloadEmployees();
    }

    private static void showProgressDialog() {
        // Built on the started screen, not on the instance the call came through, so it can be
        // shown even when the caller is an instance that was never started.
        pDialog = new SweetAlertDialog(screen, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private static void hideProgressDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismissWithAnimation();
        }
    }

    private static void toast(String message) {
        // Uses the started screen's application context, for the same reason as the dialog.
        Toast.makeText(screen.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private static Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Same mapping and order as AppController.toastError, with the shared dialog
                // hidden afterwards in every case.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    toast("Connection timeout");
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                    toast("Server side error");
                } else if (error instanceof NetworkError) {
                    toast("Network problem");
                } else if (error instanceof ParseError) {
                    toast("Data parsing problem");
                }
                hideProgressDialog();
            }
        };
    }

    private static void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        // getParams returns the given map as it is, so the map must be fully filled before this
        // call; callers use withTrip to add the trip id first.
        StringRequest sr = new StringRequest(Request.Method.POST, url, listener, errorListener()) {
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
        // One retry, with its timeout growing from 60000 to 120000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /** Reloads the trip's employees; when every one is dropped or a no-show, ends the trip. */
    public void reloadEmployees() {
        showProgressDialog();
        // The trip id is appended to the URL, and the form itself is empty.
        post(Const.URL_JSON_MYTRIPSLIST + tripId, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                // Cleared before parsing, so a reload replaces the rows rather than appending to
                // them; on a parse error, the rows read before the failing one remain.
                mListData.clear();
                // Starts true and is ANDed per employee: statuses "3","5","3" keep it true, while
                // "3","2" turn it false at the second row.
                boolean allDone = true;
                try {
                    JSONArray employees = new JSONArray(response);
                    for (int i = 0; i < employees.length(); i++) {
                        JSONObject post = employees.getJSONObject(i);
                        EmployeTripGetItems item = new EmployeTripGetItems();
                        item.setEmployeIdString(post.getString("empID"));
                        item.setEmployeNameString(post.getString("empName"));
                        item.setGenderString(post.getString("gender"));
                        item.setTripStatusIdString(post.getString("status"));
                        // The same location text fills both the short and the full field.
                        item.setShortLocationString(post.getString("location"));
                        item.setLocationString(post.getString("location"));
                        item.setLatitudeString(post.getDouble("latitude"));
                        item.setLongitudeString(post.getDouble("longitude"));
                        item.setIvrDetailsString(post.getString("ivrDetails"));
                        allDone = allDone && (item.getTripStatusIdString().equals("3")
                                || item.getTripStatusIdString().equals("5"));
                        mListData.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("Data parsing problem");
                    // Keeps a partly read list from ending the trip.
                    allDone = false;
                }
                mListAdapter.setGridData(mListData);
                // An empty array leaves allDone true, so the emptiness check keeps a trip with no
                // employees from being ended.
                if (allDone && !mListData.isEmpty()) {
                    makeJsonTripEndReq();
                }
            }
        });
    }

    /**
     * Sends one change of the trip to the server, shows its message and reloads the list. A row
     * that showed the adapter's progress dialog first passes that adapter, to hide it again.
     */
    private void sendTripUpdate(String url, Map<String, String> params, final CustomListAdapter progressShownBy) {
        // withTrip writes "tripId" into the caller's map, so that map is changed as well.
        post(url, withTrip(params), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                // Only the employee call passes the adapter, whose dialog its row showed; the
                // others pass null, and this class's own dialog is not touched here.
                if (progressShownBy != null) {
                    progressShownBy.hideProgressDialog();
                }
                try {
                    toast(new JSONObject(response).getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("Data parsing problem");
                }
                // Reloads whether or not the server accepted the change, so the rows show the
                // server's current statuses; that reload may in turn end the trip.
                reloadEmployees();
            }
        });
    }

    private static Map<String, String> withTrip(Map<String, String> params) {
        // Overwrites any "tripId" already in the map.
        params.put("tripId", tripId);
        return params;
    }

    /** Asks the server to call the employee; the row's call button showed the adapter's dialog. */
    public void empCallService(String empId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("empId", empId);
        sendTripUpdate(Const.URL_JSON_CALLTOEMP, params, mListAdapter);
    }

    public void sendCabHeadingSMStoEmployee(String empId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("empId", empId);
        // No progress dialog is shown for this request, so there is none to hide.
        sendTripUpdate(Const.URL_JSON_CAB_HEADING_SMS_PICK, params, null);
    }

    /** Status "2" records a pick-up, "5" a no-show. */
    public void callEmpTripStartService(String status, String empId, Double latitude, Double longitude,
                                        String gcmDeviceId) {
        // Posts directly, without the NeoCode check that moveToNeoCodeVerifyMethod goes through.
        sendTripUpdate(Const.URL_JSON_EMPTRIPSTART, employeeParams(status, empId, latitude, longitude, gcmDeviceId), null);
    }

    /** Status "3" records a drop. */
    public void callEmpTripEndService(String status, String empId, Double latitude, Double longitude,
                                      String gcmDeviceId) {
        sendTripUpdate(Const.URL_JSON_EMPTRIPEND, employeeParams(status, empId, latitude, longitude, gcmDeviceId), null);
    }

    private static HashMap<String, String> employeeParams(String status, String empId, Double latitude,
                                                          Double longitude, String gcmDeviceId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", status);
        params.put("empId", empId);
        // String.valueOf on a null Double or String gives the text "null", and that text is what
        // the server then receives.
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("gcmDeviceId", String.valueOf(gcmDeviceId));
        return params;
    }

    /** Shows the employee's pick-up place in a map app. */
    public void dataToAdapterForMap(Double latitude, Double longitude, String name) {
        // For latitude 12.5, longitude 77.25 and name "A B", the URI is
        // geo:12.5,77.25?q=12.5,77.25(A%20B); encoding keeps a space or bracket in the name from
        // breaking the label.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude
                + "?q=" + latitude + "," + longitude + "(" + Uri.encode(name) + ")")));
    }

    /** Opens the NeoCode check for a pick-up of this employee. */
    public void moveToNeoCodeVerifyMethod(String status, String empId, Double latitude, Double longitude,
                                          String gcmDeviceId) {
        Intent intent = new Intent(this, NeoCodeVerificationActivity.class);
        intent.putExtra("empId", empId);
        intent.putExtra("tripId", tripId);
        // "NO" sends NeoCodeVerificationActivity down its pick-up branch rather than the branch
        // that captures the location.
        intent.putExtra("isLocService", "NO");
        intent.putExtra("status", status);
        // Passed as text because the verification screen reads every extra with getString.
        intent.putExtra("latitude", String.valueOf(latitude));
        intent.putExtra("longitude", String.valueOf(longitude));
        intent.putExtra("gcmDeviceId", String.valueOf(gcmDeviceId));
        startActivity(intent);
    }

    // every employee is dropped or a no-show: end the trip and show the completed trips
    private static void makeJsonTripEndReq() {
        // Runs from inside a reload's response, whose dialog was just hidden, so a new dialog
        // covers the end request.
        showProgressDialog();
        post(Const.URL_JSON_TRIPEND, withTrip(new HashMap<String, String>()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    toast(json.getString("message"));
                    // Only on "true" does the screen move on; finish keeps Back from returning to
                    // the ended trip's list. Otherwise the list stays, with the server's message
                    // toasted above.
                    if (json.getString("status").equals("true")) {
                        screen.startActivity(new Intent(screen, EmployeTripEndListActivity.class));
                        screen.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("Data parsing problem");
                }
            }
        });
    }
}
