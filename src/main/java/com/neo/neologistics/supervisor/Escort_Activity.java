/*
 * Shows the escort trips of a company the supervisor picks. On create it reads the logged-in
 * user's id, name and type from the "MyPref" preferences. It then requests the company list and
 * fills a spinner whose first entry is a disabled "Company Name" hint with id "0". The cid list
 * stays index-aligned with the spinner labels, so a selected position maps to its company id.
 * Pressing the trips button posts that id as companyId with the user id in a header. The
 * escortTripsList in the reply is turned into Escort_SetterGetter rows that Escort_customAdapter
 * shows. Both requests share one progress dialog field and report Volley failures as toasts.
 */
package com.neo.neologistics.supervisor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Escort_Activity extends Activity {

    Spinner spin_escort;
    ListView listview_escort;
    Button esc_trips_button;
    String selected_companyid;
    String companies, companyid;
    /**
     * Each screen has its own list, so a company list still pending for an earlier screen cannot
     * add ids to it.
     */
    public ArrayList<String> cid = new ArrayList<String>();

    /**
     * categories holds the spinner labels. Entry i is the name whose company id is cid entry i, so
     * both lists must always be appended together.
     */
    ArrayAdapter<String> dataAdapter;
    List<String> categories = new ArrayList<String>();

    /**
     * Holds the last parsed trips response; makeJsonEsortTrips assigns it from each reply before
     * reading flag and escortTripsList.
     */
    JSONObject json;

    private String TAG = Escort_Activity.class.getSimpleName();
    String userIdString;

    public Escort_customAdapter mSuperListAdapter;
    private ArrayList<Escort_SetterGetter> mSuperListData;
    private SweetAlertDialog pDialog;

    String userTypeString, loginNameString;
    TextView designationTextView, sitesup_companyname, userNameTextView, sup_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escort);

        // The list is emptied before the hint id "0" is added, so that cid index 0 lines up with
        // the "Company Name" hint label.
        cid.clear();

        spin_escort = (Spinner) findViewById(R.id.spin_escort);
        listview_escort = (ListView) findViewById(R.id.listview_escort);
        esc_trips_button=(Button) findViewById(R.id.esc_trips_button);
        sup_name=(TextView)findViewById(R.id.sup_name);
        sitesup_companyname=(TextView)findViewById(R.id.sitesup_companyname);

        // The user id read here is later sent as the userID header of the trips request; the login
        // name and user type are only shown in the two header TextViews.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        userIdString = pref.getString("userId", null);
        loginNameString = pref.getString("loginName", null);
        userTypeString = pref.getString("userType", null);
        sup_name.setText(loginNameString);
        sitesup_companyname.setText(userTypeString);

        // The request is sent before the hint entry is added below. Volley delivers the reply on
        // the main thread after onCreate returns, so the hint still ends up at index 0 and the
        // company entries follow it.
        makeJsonCompanyListReq();

        categories.add("Company Name");
        cid.add("0");

        mSuperListData = new ArrayList<>();

        spin_escort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes cid directly, so the hint at position 0 maps to id "0" and
                // company k maps to the id added k-th by parseResult.
                selected_companyid = cid.get(position);
                // The button turns green again here after a press has turned it grey, signalling
                // that a new selection can be queried.
                esc_trips_button.setBackgroundColor(getResources().getColor(R.color.Darkgreen_color));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false for position 0 keeps the hint from being picked in the dropdown,
                // although it is still the initial selection.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public android.view.View getDropDownView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                // The hint row is drawn in gray and every company row in white, so the hint looks
                // unselectable.
                android.view.View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.WHITE);
                }
                return view;
            }
        };

        spin_escort.setAdapter(dataAdapter);

        // Create custom adapter object
        mSuperListAdapter = new Escort_customAdapter(Escort_Activity.this, R.layout.activity_escort_listitem, mSuperListData);

        // Set adapter to ListView
        listview_escort.setAdapter(mSuperListAdapter);

        esc_trips_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                esc_trips_button.setBackgroundColor(getResources().getColor(R.color.DarkGrey));

                // The selected label is compared with the hint text, so the trips request is sent
                // only once a company entry has been chosen.
                if(spin_escort.getSelectedItem().toString().trim().equals("Company Name"))
                {
                    Toast.makeText(Escort_Activity.this,"Please Select Company Name",Toast.LENGTH_LONG).show();
                }
else
                {
                    makeJsonEsortTrips();

                }

            }
        });

    }

    /**
     * Method to display the progress dialog
     */
    private void showProgressDialog() {


        // A new dialog is created on each call and stored in pDialog, replacing any earlier
        // reference.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        pDialog.setTitleText("Loading");

        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Method to hide/ dismiss the progress dialog
     */
    private void hideProgressDialog() {
        // This dismisses the dialog that showProgressDialog stored most recently. It needs
        // showProgressDialog to have run at least once, because pDialog is null until then.
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    /**
     * Loads the company list for the spinner with a POST whose URL is Const.URL_JSON_COMPANYLIST
     * with the user id appended. It sends no body parameters; with no stored id, Java
     * concatenation appends the text "null".
     */
    private void makeJsonCompanyListReq() {
        if (isOnline()) {
            showProgressDialog();

            SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            String userIdString = preferences.getString("userId", null);
            String requestUrl = Const.URL_JSON_COMPANYLIST + userIdString;
            Log.e("requestUrl", requestUrl);
            StringRequest sr = new StringRequest(Request.Method.POST,
                    requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("response", response.toString());
                            hideProgressDialog();
                            if (response.equals(null)) {
                                Toast.makeText(getApplicationContext(), "No response from server", Toast.LENGTH_LONG).show();
                            } else {
                                // parseResult appends the names to categories, and
                                // notifyDataSetChanged makes the spinner show them.
                                parseResult(response);
                                dataAdapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            // Each Volley error subclass maps to its own toast. An error of any
                            // other type only hides the progress dialog, with no message.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof AuthFailureError) {
                                Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ServerError) {
                                Toast.makeText(getApplicationContext(), "Server side error", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof NetworkError) {
                                Toast.makeText(getApplicationContext(), "Network problem", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ParseError) {
                                Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };

            // The first attempt gets 60 000 ms. With backoff multiplier 1.0, Volley grows the
            // timeout by its own size for the retry allowed by DEFAULT_MAX_RETRIES, so that retry
            // waits 120 000 ms.
            sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(sr);
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the chosen company id and rebuilds the trip list from the reply. The list is visible
     * only when at least one trip came back, and hidden with the server's userMessage when flag is
     * not "true".
     */
    private void makeJsonEsortTrips() {
        if (isOnline()) {
            showProgressDialog();
            //Defining a Request
            StringRequest sr = new StringRequest(Request.Method.POST,
                    Const.URL_JSON_Show_Escort_Trips, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideProgressDialog();
                    Log.d(TAG + "  Response of Trips", response.toString());
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        Log.d("json response", json.toString());
                        try {
                            // Parsing json object response
                            String flag = json.getString("flag");
                            // The flag is compared as text, so only the exact string "true" counts
                            // as success.
                            if (flag.equals("true")) {
                                String resultData = json.getString("escortTripsList");
                                Log.e("json response", resultData);
                                // An empty or null trip list clears the previous company's rows.
                                mSuperListData.clear();
                                mSuperListAdapter.setGridData(mSuperListData);
                                // getString returns the text "null" for a JSON null value, so this
                                // check covers a null, missing-content or empty trip list; the
                                // rows were already cleared above.
                                if (resultData == null || resultData.equals("null") || resultData.equals("")) {


                                } else {
                                    JSONArray responss = new JSONArray(resultData);
                                    for (int i = 0; i < responss.length(); i++) {

                                        JSONObject post = responss.optJSONObject(i);
                                        Log.d("RES TAG", "RES :" + post);

                                        // optString returns an empty string for a missing key, so
                                        // a trip without a field gets "" rather than null.
                                        String tripSheetNumber = post.optString("tripSheetNumber");
                                        String tripId = post.optString("tripId");
                                        String tripdetails = post.optString("tripdetails");
                                        String triptime = post.optString("triptime");
                                        String cabNumber = post.optString("cabNumber");
                                        String driverName = post.optString("driverName");
                                        String driverMobile = post.optString("driverMobile");
                                        String noOfEmployees = post.optString("noOfEmployees");
                                        String escortName = post.optString("escortName");
                                        String escortMobile = post.optString("escortMobile");

                                        Escort_SetterGetter item = new Escort_SetterGetter();

                                        Log.e(TAG + "  item", item.toString());

                                        item.setTripSheetNumberString(tripSheetNumber);
                                        item.setTripIdString(tripId);
                                        item.setTripDetailsString(tripdetails);
                                        item.setTripTimeString(triptime);
                                        item.setCabNumberString(cabNumber);
                                        item.setDriverNameString(driverName);
                                        item.setDriverMobileString(driverMobile);
                                        item.setNoOfEmployeesString(noOfEmployees);
                                        item.setEscortNameString(escortName);
                                        item.setEscortMobileString(escortMobile);
                                        // req_count is the 1-based position in this response, so
                                        // the third trip gets "3".
                                        item.setReq_countString(String.valueOf(i + 1));


                                        mSuperListData.add(item);
                                        mSuperListAdapter.setGridData(mSuperListData);
                                        // The list is made visible only inside the loop, so it is
                                        // shown only when at least one trip was parsed.
                                        listview_escort.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // When flag is not "true", the list is hidden and the server's
                                // userMessage is toasted. If that key is missing, getString throws
                                // and the catch below only logs the error.
                                listview_escort.setVisibility(View.INVISIBLE);
                                Toast.makeText(getApplicationContext(), json.getString("userMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.d(TAG, error.getMessage() + "," + error.toString());
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getApplicationContext(), "Server side error", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getApplicationContext(), "Network problem", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is hidden after the error toast. The success path hides it first,
                    // before any parsing.
                    hideProgressDialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    // selected_companyid comes from the spinner listener; the button check above
                    // keeps the hint's id "0" from being sent.
                    params.put("companyId", selected_companyid);
                    Log.e(TAG, "params  " + params);
                    //returning parameters
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    // The user id read from preferences in onCreate identifies the caller in a
                    // header instead of a body parameter.
                    headers.put("userID", userIdString);
                    return headers;
                }
            };
            sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(sr);
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends each element's CompanyName to categories and its CompanyID to cid in the same step,
     * which keeps the two lists index-aligned. Missing keys give empty strings. If the text is not
     * a JSON array, the exception is logged and nothing is added.
     */
    private void parseResult(String result) {
        try {
            JSONArray response = new JSONArray(result);
            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                companies = post.optString("CompanyName");
                companyid = post.optString("CompanyID");
                cid.add(companyid);
                categories.add(companies);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Method to check device is online or not
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so null counts as offline,
        // as does a network that is neither connected nor connecting.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
