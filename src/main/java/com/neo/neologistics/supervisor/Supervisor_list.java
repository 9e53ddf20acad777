/*
 * Shows the cabs available to a company for one trip time. onCreate copies the intent extras into
 * static fields and binds the adapter to mSuperListData. It then calls makeJsonCabsListReq, which
 * checks connectivity and queues a Volley POST. On success, parseCabResult turns the JSON array
 * into SupervisorGetItem objects and appends them to that shared list, and the adapter is handed
 * the list again. The progress dialog is shown before the request is queued and hidden in both the
 * success and the error listener.
 */
package com.neo.neologistics.supervisor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Supervisor_list extends Activity {


    /**
     * Set non-cancelable, so the user cannot dismiss it while a request is in flight; only
     * hideProgressDialog clears it.
     */
    private ProgressDialog pDialog;
    TextView sup_name,cabsel;
    private TextView userNameTextView,designationTextView;
    /**
     * The adapter is built over the same list instance as mSuperListData, so anything
     * parseCabResult appends is what the adapter renders.
     */
    public SupervisorCustomAdapter mSuperListAdapter;
    public ListView superListView;
    private ArrayList<SupervisorGetItem> mSuperListData;
    SupervisorGetItem item;
    public static String set_time,comp_id,companayLatitude,companyLongitude;
	/**
	 * Static, so the value set in onBackPressed stays readable from other classes after this
	 * activity is gone.
	 */
	public static String back="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newemp_suplist);
        
        Intent intent = getIntent();
	    
        // getStringExtra returns null for a missing key, and string concatenation in
        // makeJsonCabsListReq would then put the text "null" into the URL.
        set_time = intent.getStringExtra("set_time");
        comp_id = intent.getStringExtra("companyid");

        superListView = (ListView)findViewById(R.id.list_emp);

        userNameTextView = (TextView) findViewById(R.id.sup_name);
        designationTextView = (TextView) findViewById(R.id.cabsel);

        //Progress bar
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        //object creation
        mSuperListData = new ArrayList<SupervisorGetItem>();
        // The row layout passed here is the one the adapter inflates per cab; the list is empty
        // until the response is parsed.
        mSuperListAdapter = new SupervisorCustomAdapter(this, R.layout.newemp_suprvsr, mSuperListData);
        superListView.setAdapter(mSuperListAdapter);

        //Add item click listener
        superListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //Get item at position
                SupervisorGetItem item = mSuperListData.get(position);

                
            }
        });


        //Make request to get all the cabs
        makeJsonCabsListReq();
        
        // These look up the same view ids as userNameTextView and designationTextView, so both
        // pairs refer to the same two views.
        sup_name = (TextView)findViewById(R.id.sup_name);
        cabsel  = (TextView)findViewById(R.id.cabsel);
        
        Bundle extras = getIntent().getExtras();
        userNameTextView.setText(extras.getString("loginName"));
        designationTextView.setText(extras.getString("usertype"));

    }


    private void showProgressDialog() {
        // The guard prevents calling show on a dialog that is already visible.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // The guard skips hide when the dialog is not showing; it is reached from both Volley
        // listeners.
        if (pDialog.isShowing())
            pDialog.hide();
    }


    /**
     * Starts Supervisor on top of the back stack; this activity is not finished here.
     */
    public void callPreviousActivity() {
        Log.d("Previ", "Activity_Query_Status");
        Intent i;
        i = new Intent(this, Supervisor.class);
        this.startActivity(i);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing the activity; the flag can still be
        // written because it is static.
        back ="Back Pressed";
    }
    private void makeJsonCabsListReq() {
        // Offline means no request, no dialog and only a toast, so the list stays empty.
        if (isOnline()) {
            showProgressDialog();
            // With comp_id "12" and set_time "08:30 AM" this gives the showCabs base plus
            // "12&tripType=2&tripTime=08:30 AM". The next line turns it into "08:30%20AM". Only
            // spaces are encoded; other characters pass through unchanged.
            String url = Const.URL_JSON_SHOWCABS + comp_id+"&tripType=2&tripTime="+set_time;
            url = url.replaceAll(" ","%20");
            Log.d("response url",url);

            // All parameters travel in the query string; the request body carries no form
            // parameters because getParams is not overridden.
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response.toString());
                    Log.d("response length",String.valueOf(response.length()));
                    // A literal "null" body counts as no data: nothing is parsed and the adapter
                    // is not refreshed.
                    if (response.equals("null"))
                    {
                        Toast.makeText(getApplicationContext(), "No response from server",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Parsing appends to the existing list rather than replacing it, and
                        // setGridData then receives that same list.
                        parseCabResult(response);
                        //Update data adapter and UI
                        mSuperListAdapter.setGridData(mSuperListData);
                    }
                    hideProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                    // tested before the NetworkError branch to get its own message. Error types
                    // not listed show no toast but still reach hideProgressDialog.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getApplicationContext(), "Connection timeout",
                                Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getApplicationContext(), "AuthFailureError",
                                Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getApplicationContext(), "Server side error",
                                Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getApplicationContext(), "Network problem",
                                Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(getApplicationContext(), "Data parsing problem",
                                Toast.LENGTH_SHORT).show();
                    }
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

            // 60000 ms initial timeout, 1 retry, multiplier 1.0 so the retry also waits 60000 ms;
            // the error listener can fire after about two minutes.
            sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1,1.0f));
            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(sr);
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity",
                    Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * The loop uses only opt* accessors, which do not throw JSONException, so the catch is reached
     * only when the text is not a JSON array. In that case nothing is appended. Any missing key
     * yields "" from optString.
     */
    private void parseCabResult(String resp) {
        try {

            //Create JSONArray from the String response data

            JSONArray response = new JSONArray(resp);

            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);


                String avlseats = post.optString("availableSeats");
                String mbl = post.optString("mobileNumber");
                String drvenm = post.optString("driverName");
                String cab_nm = post.optString("cabNumber");
                String tripid = post.optString("tripId");
                String cabType = post.optString("cabType");
                String triptime = post.optString("tripTime");
                String loc_trp = post.optString("location");
                String route = post.optString("route");


                //make an object of SupervisorGetItem class
                item = new SupervisorGetItem();

                //set all the parsed values on the item
                item.setAvailableSeatsString(avlseats);
                item.setMobileNumberString(mbl);
                item.setDriverNameString(drvenm);
                item.setCabNumberString(cab_nm);
                item.setTripIdString(tripid);
                item.setCabTypeString(cabType);
                item.setLocationString(loc_trp);
                item.setTripTimeString(triptime);
                item.setRouteString(route);

                //Add item to array list
                mSuperListData.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A network that is still connecting counts as online, so the request may be queued and then
     * end in the error listener.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
