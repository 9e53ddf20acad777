/*
 * Looks up cabs as the supervisor types, then lists the trips of the cab chosen from the
 * suggestions. Each non-blank edit posts the typed text to the search endpoint. The reply refills
 * two index-paired lists of cab numbers and ids, and the dropdown is rebuilt from the numbers.
 * Choosing a suggestion maps its number back to an id and posts that id to the cab-fuel endpoint.
 * The reply is parsed into trip rows inside the list the trip adapter already holds. Both requests
 * share one error listener, which shows a toast and closes any progress dialog.
 */
package com.neo.neologistics.driver.employeTrip;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The site supervisor's fuel screen (tile 49): finds a cab by number, lists its trips with their
 * fuel eligibility, and lets each row's eligibility be corrected (Sitesupervsr_fuel_Adapter sends
 * the correction).
 */
public class Sitesupervisor_fuel_auto extends Activity {
    private String TAG = Sitesupervisor_fuel_auto.class.getSimpleName();
    /**
     * Replaced by every showProgressDialog call, so hideProgressDialog only ever closes the latest
     * dialog.
     */
    private SweetAlertDialog pDialog;
    private AutoCompleteTextView autocomplete;
    private ListView list_sit_fuel;
    /**
     * Built over its own empty list, not over autolist, so each search reply must clear and refill
     * it by hand.
     */
    private ArrayAdapter<String> adapter;
    /** Cab numbers and their ids, in the same order. */
    private ArrayList<String> autolist = new ArrayList<String>();
    /**
     * cid.get(i) is the id of autolist.get(i). Both lists are cleared together and appended in the
     * same loop, which keeps their indexes paired.
     */
    private ArrayList<String> cid = new ArrayList<String>();
    /** The trip adapter keeps this same list, so it is cleared and refilled in place. */
    private ArrayList<Sitesupervisor_fuel_GetItem> mSuperListData;
    private Sitesupervsr_fuel_Adapter mSuperListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.sitesupervisor_fuel_list);
        autocomplete = (AutoCompleteTextView) findViewById(R.id.autocomplete);
        list_sit_fuel = (ListView) findViewById(R.id.list_fuel_sitesup);
        // Starts empty, so the dropdown has no entries until the first search reply arrives.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        autocomplete.setAdapter(adapter);
        mSuperListData = new ArrayList<Sitesupervisor_fuel_GetItem>();
        mSuperListAdapter = new Sitesupervsr_fuel_Adapter(this, R.layout.sitesupervisor_fuel_item, mSuperListData);
        list_sit_fuel.setAdapter(mSuperListAdapter);
        autocomplete.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Whitespace-only text sends nothing, so clearing the field leaves the last
                // suggestions in place. Every other edit sends its own request, and each reply
                // that arrives replaces both lists.
                if (s.toString().trim().length() > 0) {
                    makeCabSearchReq(s.toString().trim());
                }
            }
        });
        autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestions may be filtered, so the cab is found by its number, not by position.
                String cabNumber = (String) parent.getItemAtPosition(position);
                // indexOf returns the first match, so if two results share a cab number, the first
                // result's id is used.
                makeCabFuelReq(cid.get(autolist.indexOf(cabNumber)));
            }
        });
    }

    /**
     * A new dialog is built and shown on every call. The field then points at it for
     * hideProgressDialog.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * pDialog is still null if a cab search fails before any fuel request, because the search
     * never shows a dialog but its error listener calls this.
     */
    private void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    /**
     * The text is URL-encoded into the path, so "KA 01" is sent as "KA%2001". No body parameters
     * are set, so the search text travels only in the URL.
     */
    private void makeCabSearchReq(String text) {
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_Autocomplete + Uri.encode(text),
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONArray array = new JSONArray(response);
                    autolist.clear();
                    cid.clear();
                    // Each element adds its "CabNumber" and "CabId" at the same index. A missing
                    // key adds "" instead of skipping, so the two lists stay paired.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject post = array.getJSONObject(i);
                        autolist.add(post.optString("CabNumber"));
                        cid.add(post.optString("CabId"));
                    }
                    adapter.clear();
                    adapter.addAll(autolist);
                    // Filtering against the current text with the view as listener lets the view
                    // refresh its popup once filtering finishes.
                    adapter.getFilter().filter(autocomplete.getText().toString().trim(), autocomplete);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
            }
        }, errorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 60-second timeout, Volley's default retry count, and a backoff multiplier of 1, so each
        // retry also waits 60 seconds.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    private void makeCabFuelReq(String cabId) {
        showProgressDialog();
        // The cab id from cid is appended to the endpoint as is. A progress dialog stays up until
        // the reply or the error listener closes it.
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_Cabfuel + cabId,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                // The dialog is closed before parsing, so it also closes when the JSON is
                // malformed.
                hideProgressDialog();
                // Cleared in place rather than replaced, because the adapter was built with this
                // same list object.
                mSuperListData.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    // Each array element becomes one row. A parse error midway keeps the rows
                    // already added.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject post = array.getJSONObject(i);
                        Sitesupervisor_fuel_GetItem item = new Sitesupervisor_fuel_GetItem();
                        item.setTripSheetNoString(post.optString("tripSheetno"));
                        item.setNoOfEmployeesString(post.optString("noOfEmployees"));
                        item.setTripTimeString(post.optString("tripTime"));
                        item.setTotalKMString(post.optString("totalKM"));
                        item.setCompanyNameString(post.optString("companyName"));
                        item.setFuelEligibilityString(post.optString("fuelEligibility"));
                        item.setTripIdString(post.optString("tripID"));
                        mSuperListData.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
                // This runs after the catch too, so the adapter gets the refilled list whether
                // parsing succeeded or failed. For an empty reply the list is empty.
                mSuperListAdapter.setGridData(mSuperListData);
            }
        }, errorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Shared by the search and fuel requests. It closes the dialog only if one is showing.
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
