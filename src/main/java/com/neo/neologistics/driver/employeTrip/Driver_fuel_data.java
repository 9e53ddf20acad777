/*
 * Shows a driver's trips with their fuel eligibility and a fuel total. onCreate builds the adapter
 * over an empty list and POSTs a request for the cab id saved in the MyPref preferences. When the
 * reply arrives, parseCabResult turns each JSON array entry into a Driver_fuel_GetItem, adds its
 * fuel value to the static fuel_data list and recomputes the total shown in tot_fuel_no.
 * setGridData then refreshes the rows.
 */
package com.neo.neologistics.driver.employeTrip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class Driver_fuel_data extends Activity {
    List<String> autolist = new ArrayList<String>();
    /**
     * Fuel values of all parsed entries, kept as strings and summed for the total. Being static,
     * the list outlives the activity until onCreate clears it.
     */
    public static ArrayList<String> fuel_data = new ArrayList<String>();
    public static ArrayList<String> cid = new ArrayList<String>();
    /**
     * Static so the parser can write the total into this view.
     */
    public static TextView tot_fuel_no;
    public static  String cabid,scid,cabnum,data;
    ArrayAdapter<String> adapter;
    ListView list_sit_fuel;
    int autocomp_position;

    public Driver_fuel_Adapter mSuperListAdapter;
    private ProgressDialog pDialog;
    private ArrayList<Driver_fuel_GetItem> mSuperListData;
    Driver_fuel_GetItem item;

    /**
     * Running fuel sum. It is reset to 0.0 and recomputed from all of fuel_data after each parsed
     * entry.
     */
    static double tott=0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_fuel_list);

        // These lists are static, so without this clear they would keep values from an earlier
        // instance and inflate the total.
        fuel_data.clear();
        cid.clear();

        autolist.clear();
        autolist = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, autolist);

        adapter.notifyDataSetChanged();



        list_sit_fuel = (ListView) findViewById(R.id.list_fuel);
        tot_fuel_no = (TextView) findViewById(R.id.tot_fuelno);

        pDialog = new ProgressDialog(Driver_fuel_data.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The request is queued before mSuperListData is created. This works because Volley
        // delivers the reply later on the main thread, after onCreate has finished setting up the
        // list and the adapter.
        makeJsonCabFuelInformation();
        mSuperListData = new ArrayList<Driver_fuel_GetItem>();
        // The adapter holds this same list, so items that parseCabResult appends appear once
        // setGridData calls notifyDataSetChanged.
        mSuperListAdapter = new Driver_fuel_Adapter(Driver_fuel_data.this, R.layout.driver_fuel,
                mSuperListData);

        list_sit_fuel.setAdapter(mSuperListAdapter);

        list_sit_fuel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Stores the tapped row in the item field, which parseCabResult also overwrites
                // while parsing.
                item = mSuperListData.get(position);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }




    private void makeJsonCabFuelInformation() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // If no cabId was stored, an empty string is used and the URL is just the base path.
        String cabId = sharedPreferences.getString("cabId","");

        // The cab id goes into the URL; the POST has no body.
        String url = Const.URL_JSON_Cabfuel + cabId;

        Log.d("fuel url",url);

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());
                Log.d("response length", String.valueOf(response.length()));
                if(response.equals("null")){
                    Toast.makeText(getApplicationContext(), "No response from server",
                            Toast.LENGTH_LONG).show();
                }
                else {
                    parseCabResult(response);
                    // Passing back the same list only triggers notifyDataSetChanged, which makes
                    // the new rows appear.
                    mSuperListAdapter.setGridData(mSuperListData);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response error", "Error: " + error.getMessage());
                Log.d("error", error.getMessage() + "," + error.toString());

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Allows 60000 ms (60 s) per attempt, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    private void parseCabResult(String response) {
        try {
            // The reply must be a JSON array. Any other text throws here, before any item is
            // added.
            JSONArray jArray=new JSONArray(response);

            Log.e("response list",jArray.toString());

            for(int i=0;i<jArray.length();i++)
            {
                JSONObject obj=jArray.optJSONObject(i);

                String fuel_no="";
                String fuel_num;

                // A missing, null or non-numeric fuelEligibility counts as "0.0".
                if(Double.isNaN(obj.optDouble("fuelEligibility")))
                {
                    fuel_num="0.0";
                }
                else
                {
                    // optString keeps the server's text for the number; for example, 12 becomes
                    // "12" and "7.5" stays "7.5".
                    fuel_num=obj.optString("fuelEligibility");
                }

                String Message = obj.optString("message");
                String istripno= obj.optString("tripSheetno");
                String no_ofemp= obj.optString("noOfEmployees");
                String totalKM= obj.optString("totalKM");
                String companyName= obj.optString("companyName");
                String tripId= obj.optString("tripID");
                String triptm= obj.optString("tripTime");

                if(fuel_num=="")
                {
                    fuel_num = "0.0";
                }
                // Every fuel_num is numeric by now, so parseDouble below does not throw.
                if(fuel_num==null)
                {
                    fuel_num = "0.0";
                }
                else if(fuel_num.isEmpty())
                {
                    fuel_num = "0.0";
                }
                fuel_no=fuel_num;
                // Each entry's fuel value is added here, before its item is built, so every entry
                // counts toward the total.
                fuel_data.add(fuel_no);

                item= new Driver_fuel_GetItem();


                if (!istripno.equals(null)) {
                    item.setTripSheetNoString(istripno);
                }

                if (!no_ofemp.equals(null)) {
                    item.setNoOfEmployeesString(no_ofemp);
                }

                if (!triptm.equals(null)) {
                    item.setTripTimeString(triptm);
                }


                if (!totalKM.equals(null)) {
                    item.setTotalKMString(totalKM);
                }

                if (!tripId.equals(null)) {
                    item.setTripIdString(tripId);
                }



                if (!companyName.equals(null)) {
                    item.setCompanyNameString(companyName);
                }   else {
                    item.setTripSheetNoString("No data");
                    item.setNoOfEmployeesString("No data");
                    item.setTripTimeString("No data");
                    item.setTotalKMString("No data");
                    item.setTripIdString("No data");
                    item.setCompanyNameString("No data");

                }


                if (fuel_no.equals(null)) {
                    item.setFuelNoString("Not Defined");
                }else {
                    item.setFuelNoString(fuel_no);

                    Log.e("arlist fuel :", fuel_data.toString());

                    // The total is rebuilt from all of fuel_data on every entry rather than added
                    // to. For example, values "10", "0.0", "7.5" give 10.0, then 10.0, then 17.5,
                    // and the last pass leaves the full sum.
                    tott=0.0;
                    for (String price_str : fuel_data) {

                        Double price_dec = Double.parseDouble(price_str);
                        tott = tott+ price_dec;
                    }
                    Log.e("total amount in fuel :", "amount in tott is: " + tott);

                    // A zero sum leaves tot_fuel_no unchanged, so the view keeps the text it
                    // already had when every value is 0.0.
                    if(tott !=0.0){
                        tot_fuel_no.setText(Double.toString(tott));

                    }
                }



                // Each item is appended to the list shared with the adapter, so rows follow the
                // order of the JSON array.
                mSuperListData.add(item);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
