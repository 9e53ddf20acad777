/*
 * Lets a supervisor find a cab by typing part of its number, list that cab's trips with their fuel
 * eligibility, and submit the selected trips in one request. Each text change stores the typed
 * text in data and sends a suggestion request, whose response fills cid, cabnums and the dropdown.
 * Picking a suggestion resolves the cab id and loads its trips into mSuperListData through
 * parseCabResult. getSelectedCheckBoxCount records the selection in static fields, which the
 * submit button checks and posts. A SUCCESS reply resets the selection and reloads the same cab's
 * trips.
 */
package com.neo.neologistics.driver.employeTrip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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

/**
 * Most state is static, so it outlives one instance of the screen and is reachable from other
 * classes; onCreate clears the main lists before use.
 */
public class Fuel_supervisor_data extends Activity{

    public static ArrayList<String> ar_checked_fuel = new ArrayList<String>();
    public static ArrayList<Integer> ar_checked_position=new ArrayList<Integer>();
    /**
     * The positions passed to getSelectedCheckBoxCount; its size is the selected count, and an
     * empty list blocks submit.
     */
    public static ArrayList list_position=new ArrayList();

    public static ArrayList<String> ar_checked_data=new ArrayList<String>();
    public static Integer checkInteger=0;

    /**
     * Gets one entry per parsed trip and is cleared on typing and after a SUCCESS submit.
     */
    public static ArrayList<String> fuel_data = new ArrayList<String>();
    /**
     * data is the typed text put into the suggestion URL; cabId is the chosen cab, used for the
     * trip request and again for the reload after submit.
     */
    public static String data, cabnum, cabid,cabId;
    /**
     * The checked ids as received, before str_result strips their brackets.
     */
    public static String check_items = "";
    /**
     * Sent as the "trips" form value on submit.
     */
    public static String str_result = "";
    /**
     * The selected trip count as text; it is reset to "0" whenever a new cab is picked.
     */
    public static String num = "0";
    /**
     * The fuel total last shown in tot_no_kms; it is reset to "0.0" after a SUCCESS submit.
     */
    public static String str_trips="0";
    public  Fuel_Supervisor_Adapter mSuperListAdapter;
    ListView list_sit_fuel;
    JSONObject json;
    public static String value;
    /**
     * Cab ids from the latest suggestion response, index-aligned with cabnums.
     */
    public static ArrayList<String> cid=new ArrayList<String>();
    /** The cab numbers of cid's ids, in the same order; typing clears autolist but not these. */
    ArrayList<String> cabnums=new ArrayList<String>();
    Fuel_supervisor_GetItem item;

    private ArrayList<Fuel_supervisor_GetItem> mSuperListData;

    List<String> autolist = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    AutoCompleteTextView autocomplete;

    /**
     * The id at autocomp_position in the latest suggestion response, set only when that index
     * exists.
     */
    public static String scid;
    static double tott=0.00;

    private ProgressDialog pDialog;
    private String checkedId;
    private String unCheckedId;
    private String str_at;
    /**
     * The value added to fuel_data for every trip, whatever that trip's fuel eligibility is.
     */
    private String fuel_check="0.0";
    SharedPreferences mypref;
    TextView tot_kms,tot_no_kms,Submit_of_checklist;
    TextView no_trips;
    TextView tot_trips,sel_no_tripsTextView,textView18,textView19,textView20,sel_trips;
    /**
     * The position of the last clicked suggestion, which parseResult uses to set scid.
     */
    int autocomp_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuel_supervisor_list);

       // The static lists survive a recreated screen, so old cabs and selections are dropped here.
       ar_checked_fuel.clear();
        ar_checked_data.clear();
        cid.clear();
        autolist.clear();
        fuel_data.clear();
        list_position.clear();

        autolist = new ArrayList <>();
        adapter = new ArrayAdapter <>(this,
                android.R.layout.simple_dropdown_item_1line, autolist );
        adapter.notifyDataSetChanged();
        autocomplete = (AutoCompleteTextView)
                findViewById(R.id.autocomplete);
        // Suggestions can appear from the first typed character.
        autocomplete.setThreshold(1);
        list_sit_fuel=(ListView)findViewById(R.id.list_fuel_sitesup);
        no_trips=(TextView)findViewById(R.id.no_trips);
        sel_no_tripsTextView =(TextView)findViewById(R.id.sel_no_trips);
        tot_no_kms=(TextView)findViewById(R.id.tot_no_kms);

        tot_trips=(TextView)findViewById(R.id.tot_trips);
        sel_trips=(TextView)findViewById(R.id.sel_trips);
        tot_kms=(TextView)findViewById(R.id.tot_kms);
        textView18=(TextView)findViewById(R.id.textView18);
        textView19=(TextView)findViewById(R.id.textView19);
        textView20=(TextView)findViewById(R.id.textView20);

        // The totals and submit view stay hidden until a cab is chosen, and the item click
        // listener shows them.
        no_trips.setVisibility(View.INVISIBLE);
        sel_no_tripsTextView.setVisibility(View.INVISIBLE);
        tot_no_kms.setVisibility(View.INVISIBLE);
        Submit_of_checklist=(TextView)findViewById(R.id.sub_fuel_super_list);
        Submit_of_checklist.setVisibility(View.INVISIBLE);
        tot_trips.setVisibility(View.INVISIBLE);
        sel_trips.setVisibility(View.INVISIBLE);
        tot_kms.setVisibility(View.INVISIBLE);
        textView18.setVisibility(View.INVISIBLE);
        textView19.setVisibility(View.INVISIBLE);
        textView20.setVisibility(View.INVISIBLE);
        autocomplete.setAdapter(adapter);

        // The suggestions may be filtered, so the cab is found by its number, not by position.
        autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView <?> arg0, View arg1, int arg2, long arg3) {
                // Trips of a previously chosen cab are removed before the new cab's trips arrive.
                mSuperListData.clear();
                autocomp_position = arg2;
                num = "0";
                    // With cabnums ["KA01","KA02"] and cid ["7","9"], picking "KA02" finds index 1
                    // and gives cabId "9".
                    cabId = cid.get(cabnums.indexOf(arg0.getItemAtPosition(arg2)));

                makeJsonCabFuelInformation(cabId);

                no_trips.setVisibility(View.VISIBLE);
                sel_no_tripsTextView.setVisibility(View.VISIBLE);
                tot_no_kms.setVisibility(View.VISIBLE);
                tot_trips.setVisibility(View.VISIBLE);
                sel_trips.setVisibility(View.VISIBLE);
                tot_kms.setVisibility(View.VISIBLE);
                textView18.setVisibility(View.VISIBLE);
                textView19.setVisibility(View.VISIBLE);
                textView20.setVisibility(View.VISIBLE);
                Submit_of_checklist.setVisibility(View.VISIBLE);

            }
        });
        pDialog = new ProgressDialog(Fuel_supervisor_data.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Every edit clears the trip rows and starts a new suggestion request, so only the newest
        // typed text drives the dropdown.
        autocomplete.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                mSuperListData.clear();
                mSuperListAdapter.notifyDataSetChanged();
                no_trips.setText("0");

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Runs before the text changes, so stale suggestions and fuel entries are gone
                // before the new request is sent.
                mSuperListData.clear();
                autolist.clear();
                fuel_data.clear();

            }

            // data is read by makeJsonCabListReq to build the URL, so it must be set before
            // the call.
            public void afterTextChanged(Editable s)
            {
                data=s.toString();
                makeJsonCabListReq();
                adapter.getFilter().filter( autocomplete.getText().toString().trim(), autocomplete);
            }
        });
        num="0";

        // The adapter keeps this list; parseCabResult appends to it and setGridData hands it over
        // again.
        mSuperListData = new ArrayList <>();
        mSuperListAdapter = new Fuel_Supervisor_Adapter(this,R.layout.fuel_supervisor_data, mSuperListData);
        list_sit_fuel.setAdapter(mSuperListAdapter);
        Submit_of_checklist.setOnClickListener(btn1Listener);
    }

    /**
     * Views are looked up on the given activity instead of using this object's fields, so the call
     * also works on an instance whose onCreate never ran. The selected count comes from the size
     * of positn, not from checkid. For example, checkid "[101, 102]" with two positions and fuel
     * "24.5" shows 2 selected, stores str_result "101, 102" and shows 24.5 as the total.
     */
    public void getSelectedCheckBoxCount(Activity activityInstance, String checkid, String fuel, ArrayList positn) {
        sel_no_tripsTextView=(TextView)activityInstance.findViewById(R.id.sel_no_trips);
        list_position=positn;

        Log.e("checked  num"," "+ num );
        // strips the list brackets from the checked trip ids
        String pattern="[\\[\\]]";
        // num is replaced, so the value logged just above is the previous count.
        num = String.valueOf(list_position.size());
        sel_no_tripsTextView .setText(num);
        check_items=String.valueOf(checkid);
        str_result = check_items.replaceAll(pattern,"");

        tot_no_kms=(TextView)activityInstance.findViewById(R.id.tot_no_kms);
        str_trips=fuel;
        tot_no_kms.setText(fuel);
    }

    private View.OnClickListener btn1Listener = new View.OnClickListener() {

        // The visible list is cleared once a request is sent; a SUCCESS answer reloads it.
        public void onClick(View Submit_of_checklist) {
            // Nothing is sent and the list stays when no trip is selected.
            if (validateLoginFields()) {
                makeJsonChecklistReq();
                mSuperListData.clear();
                mSuperListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns false and shows a toast when no trip position is recorded; otherwise true.
     */
    public boolean validateLoginFields() {
        boolean result = true;
        if (list_position.size()==0) {
            Toast.makeText(this, "Please select trips", Toast.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }
    private void makeJsonCabListReq() {
        // The typed text is URL-encoded and appended to the path, so "KA 01" is sent as "KA%2001".
        String url = Const.URL_JSON_Autocomplete +Uri.encode(data);
        Log.d("url", url);
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener <String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());
                if (response.equals(null)) {

                    Toast.makeText(getApplicationContext(), "No response from server",
                            Toast.LENGTH_LONG).show();
                } else {
                    // The suggestion lists are rebuilt before the dropdown is refreshed.
                    parseResult(response);
                    adapter.notifyDataSetChanged();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response error", "Error: " + error.getMessage());

                Log.d("error", error.getMessage() + "," + error.toString());
                // Every failure, not only a timeout, shows this same message.
                Toast.makeText(getApplicationContext(),
                        "Time out error please try again", Toast.LENGTH_LONG).show();


            }
        }) {

            @Override
            public Map <String, String> getHeaders() throws AuthFailureError {
                Map <String, String> headers = new HashMap <String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");


                return headers;

            }

        };
        // Volley's policy here waits 60 seconds, retries once, and with multiplier 1 doubles the
        // timeout to 120 seconds for the retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);
    }
    /**
     * Expects a JSON array of objects with CabNumber and CabId; a missing key becomes an empty
     * string. A body that is not a JSON array throws before the clears, so the previous
     * suggestions stay.
     */
    private void parseResult(String result) {
        try {

            JSONArray response = new JSONArray(result);
            adapter.clear();
            autolist.clear();
            // cid and cabnums are refilled together so that the same index gives a cab's number
            // and id.
            cid.clear();
            cabnums.clear();
            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                cabnum = post.optString("CabNumber");
                cabid = post.optString("CabId");
                cid.add(cabid);
                cabnums.add(cabnum);
                // With autocomp_position 2, scid is first set on the third entry and then set to
                // the same id on each later pass.
                if (autocomp_position < cid.size()) {
                    scid=cid.get(autocomp_position);
                    Log.e("company id is:", scid);
                }
                autolist.add(cabnum);
                adapter.add(cabnum);
            }

            Log.e("company id is:", autolist.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();

    }
    /**
     * The cab id is appended unencoded, so it must already be URL-safe.
     */
    private void makeJsonCabFuelInformation(String cabId) {

        String url = Const.URL_JSON_Cabfuel_Fuelsupervisor + cabId;
        Log.d("fuel url", url);

        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());
                // Only a body that is the literal text null counts as no answer; other text goes
                // to the parser.
                if (response.equals("null")) {

                    Toast.makeText(getApplicationContext(), "No response from server",
                            Toast.LENGTH_LONG).show();
                } else {
                    // parseCabResult appends to mSuperListData, so callers clear it before
                    // requesting.
                    parseCabResult(response);
                    mSuperListAdapter.setGridData(mSuperListData);
                }

            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response error", "Error: " + error.getMessage());

                Log.d("error", error.getMessage() + "," + error.toString());
                Toast.makeText(getApplicationContext(),
                        "Time out error please try again", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;

            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);
    }
    /**
     * Builds one row per trip; a body that is not a JSON array adds nothing and the rows stay as
     * they were.
     */
    private void parseCabResult(String result) {
        try {
            JSONArray response = new JSONArray(result);
            Log.e("response list", response.toString());

            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                // kms and triptm start empty but are overwritten by optString, which returns ""
                // for a missing key.
                String fuel_no,kms = "",triptm = "";
                // A missing, null or non-numeric fuelEligibility counts as "0.0".
                if(Double.isNaN(post.optDouble("fuelEligibility"))){
                    fuel_no="0.0";
                }else{
                // Keeps the server's text, so 12 stays "12" rather than the double's form "12.0".
                fuel_no = post.optString("fuelEligibility");
                }
                String tripsheet = post.optString("tripSheetno");
                 kms = post.optString("totalKM");
                String tripid = post.optString("tripId");
                 triptm = post.optString("tripTime");

                if (fuel_no=="") {
                    fuel_no = "0.0";
                }

                if (fuel_no==null || fuel_no.isEmpty()) {
                        fuel_no = "0.0";
                    }
                // fuel_check is "0.0", so fuel_data holds one "0.0" per trip and not the trip's
                // fuel value.
                fuel_data.add(fuel_check);

                item = new Fuel_supervisor_GetItem();
                if (!tripsheet.equals(null)){
                    item.setTripSheetNoString(tripsheet);
                }
                if (!triptm.equals(null)) {
                    item.setTripTimeString(triptm);
                }
                if (!kms.equals(null)) {
                    item.setTotalKMString(kms);
                }
                if(!tripid.equals(null)) {
                    item.setTripIdString(tripid);
                }

                if(!fuel_no.equals(null)) {
                    item.setFuelEligibilityString(fuel_no);
                    Log.e("arlist fuel :", fuel_data.toString());
                }
                mSuperListData.add(item);
                // This local num shadows the static num, so the selected count is untouched;
                // no_trips shows the running row count.
                String num = String.valueOf(mSuperListData.size());
                no_trips.setText(num);

                }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Posts str_result as the trips form value. The reply's status decides whether the selection
     * is reset and the trips reloaded.
     */
    private void makeJsonChecklistReq() {

        StringRequest sr = new StringRequest(
                Request.Method.POST, Const.URL_JSON_Checked_trips,
                new Response.Listener <String>() {

                    public void onResponse(String response) {
                        Log.d("Response of submit",
                                response.toString());

                        try {
                            // A body that is not JSON leaves no status, not the one of an earlier
                            // response.
                            json = new JSONObject(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            json = null;
                            Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                        }
                        try {

                            if (json != null) {
                                // A reply without status throws here and is caught below, so
                                // nothing is reset.
                                String result = json.getString("status");
                                if (result.equals("SUCCESS")) {
                                    fuel_data.clear();

                                    item = new Fuel_supervisor_GetItem();
                                    mSuperListAdapter .notifyDataSetChanged();
                                    mSuperListData.clear();
                                    // The reload is asynchronous, so the list is still empty on
                                    // the next lines and no_trips reads 0 until parseCabResult
                                    // refills it.
                                    makeJsonCabFuelInformation(cabId);
                                    list_position.clear();
                                    num = String.valueOf(list_position.size());
                                    sel_no_tripsTextView .setText(num);

                                    String tot_num_trips = String.valueOf(mSuperListData .size());
                                    no_trips.setText(tot_num_trips);

                                    // The selection lists and the shown fuel total are reset so
                                    // the next submit starts from nothing.
                                    ar_checked_fuel.clear();
                                    ar_checked_data.clear();
                                    ar_checked_position.clear();
                                    str_trips="0.0";
                                    tot_no_kms.setText(str_trips);

                                }
                                // Any status other than "Internal Error", SUCCESS included, is
                                // shown as a toast and makes the adapter clear its list.
                                if (result.equals("Internal Error")) {
                                    Toast.makeText(getApplicationContext(),
                                            "Internal Error", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

                                    mSuperListAdapter.clearArrayList();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());

                Log.d("error", error.getMessage() + "," + error.toString());
                Toast.makeText(getApplicationContext(),
                        "Time out error please try again", Toast.LENGTH_LONG).show();


            }
        }) {

            @Override
            protected Map <String, String> getParams() {
                Map <String, String> params = new HashMap <String, String>();

                // str_result is read when the request is built for sending, so it is the value at
                // that moment.
                params.put("trips", str_result);
                Log.e("String values",str_result);
                return params;
            }

            @Override
            public Map <String, String> getHeaders() throws AuthFailureError {
                Map <String, String> headers = new HashMap <String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;

            }

        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);
    }

}
