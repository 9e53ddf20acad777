/*
 * A driver uses this screen to request fuel for their cab. On creation it sends two POST requests:
 * one fills the station spinner, and one loads the cab's fuel eligibility rows into the list and
 * sums them into the shown total. Tapping submit reads the typed litres and that total, checks
 * them in validateLoginFields, and posts the cab id, the litres and the station id picked in
 * onItemSelected. A "Success" reply clears the row data and reloads it. The categories and cid
 * lists must stay aligned, with the spinner prompt at index 0 of categories only.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.neo.neologistics.utils.Const;
import com.neo.neologistics.utils.GlobalObjects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Driver_FuelNewModule extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{
    Spinner spin;
    public String station_name, station_id,msg;
    JSONObject json;
    private ArrayList<Driver_fuel_GetItem_newmodule> mSuperListData;
    public Driver_fuel_Adapter_Newmodule mSuperListAdapter;
    /**
     * Sum of every entry in fuel_data, recomputed from scratch for each parsed row; it is static,
     * so it is shared by all instances.
     */
    static double tott = 0;
    private SweetAlertDialog pDialog;
    List<String> categories = new ArrayList<String>();
    public String cabId;
    /**
     * The station ids of this screen's load; index i matches spinner position i+1 because spinner
     * position 0 is the prompt entry.
     */
    public ArrayList<String> cid = new ArrayList<String>();
    TextView curr_date, cabno, submit_driver, totalfuelCount, fuel_eligible_num, tot_fuel_id,tot_fuel,fuel_req,colon1,colon2,fuel_visible;
    public String scid,etext,totval;
    EditText editing;
    int posi;
    Driver_fuel_GetItem_newmodule item;
    ListView list_item;
    Calendar c ;
    Double edit_value,tot_value;
    /**
     * Eligibility values as strings, one per parsed row. Being static, the list outlives the
     * activity, so it is cleared in onCreate and after a successful submit to keep the total from
     * carrying over.
     */
    public static ArrayList<String> fuel_data = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Driver_FuelNewModule.this));
        setContentView(R.layout.driver_newchanges);
        // The static list may still hold rows from an earlier instance of this screen.
        fuel_data.clear();
        Bundle extras = getIntent().getExtras();
        cabId = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("cabId", null);
        c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = sdf.format(c.getTime());
        spin = (Spinner) findViewById(R.id.spinner);
        curr_date =(TextView)findViewById(R.id.curr_date);
        totalfuelCount = (TextView) findViewById(R.id.totalfuelCount);
        cabno = (TextView) findViewById(R.id.comp_name);
        submit_driver =(TextView)findViewById(R.id.submit_driver);
        fuel_eligible_num=(TextView)findViewById(R.id.fuel_eligible_num);
        totalfuelCount.setVisibility(View.INVISIBLE);
        fuel_eligible_num.setVisibility(View.INVISIBLE);
        editing=(EditText)findViewById(R.id.editing);
        tot_fuel=(TextView)findViewById(R.id.tot_fuel);
        fuel_req=(TextView)findViewById(R.id.fuel_req);
        tot_fuel_id=(TextView)findViewById(R.id.tot_fuel_id);
        list_item=(ListView)findViewById(R.id.list_fuel_driver);
        fuel_visible=(TextView)findViewById(R.id.fuel_visible);
        colon1=(TextView)findViewById(R.id.colon1);
        colon2=(TextView)findViewById(R.id.colon2);
        tot_fuel_id.setVisibility(View.INVISIBLE);
        colon1.setVisibility(View.INVISIBLE);
        tot_fuel.setVisibility(View.INVISIBLE);
        fuel_req.setVisibility(View.INVISIBLE);
        colon2.setVisibility(View.INVISIBLE);
        editing.setVisibility(View.INVISIBLE);
        submit_driver.setVisibility(View.INVISIBLE);
        spin.setVisibility(View.INVISIBLE);
        curr_date.setText(formattedDate);
        GlobalObjects.getInstance();
        cabno.setText(extras.getString("loginName"));
        // Both loads are asynchronous, and Volley delivers their responses on the main thread
        // after onCreate returns, so the list and adapters built below exist before any response
        // is parsed.
        makeGetFuelStations();
        spin.setOnItemSelectedListener(this);
        makeJsonCabFuelInformation();
        mSuperListData = new ArrayList<Driver_fuel_GetItem_newmodule>();
        mSuperListAdapter = new Driver_fuel_Adapter_Newmodule(Driver_FuelNewModule.this, R.layout.driver_newmodule_data, mSuperListData);
        list_item.setAdapter(mSuperListAdapter);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Driver_FuelNewModule.this, R.layout.spinner_item, categories);
        spin.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        // This is added before any station response can arrive, so the prompt always sits at
        // spinner position 0 and stations start at 1, matching cid index 0.
        categories.add("Select Fuel Station");
        submit_driver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // etext and the values parsed below are kept in fields because validateLoginFields
                // and the submit request's getParams read them later.
                etext=editing.getText().toString().trim();
                totval=tot_fuel.getText().toString().trim();
                Log.e("values",etext + " "+ totval);
                if(editing.getText().toString().trim().length()==0){
                    edit_value=0.0;
                }else {
                    // For example, "2.5" typed against a shown total of "10.0" gives edit_value
                    // 2.5 and tot_value 10.0.
                    edit_value=Double.valueOf(editing.getText().toString().trim());
                    tot_value=Double.valueOf(tot_fuel.getText().toString().trim());}
                if(validateLoginFields()){
                    makeJsonCabFuelUpdate();
                }
            }
        });
    }
    /**
     * Returns true only when the litres are non-empty and non-zero, a real station is picked, and
     * the request does not exceed the shown total. The litres may be decimal, such as "2.5".
     */
    public boolean validateLoginFields(){
        boolean temp = false;
        if(etext.length()==0){
            Toast.makeText(getApplicationContext(), "Enter fuel request", Toast.LENGTH_LONG).show();
        } else if(Double.valueOf(etext)==0){
            Toast.makeText(getApplicationContext(), "Enter fuel request", Toast.LENGTH_LONG).show();
        }else if(spin.getSelectedItem().toString().trim().equals("Select Fuel Station")){
            Toast.makeText(getApplicationContext(), "Please Select Fuel Station", Toast.LENGTH_LONG).show();
        }else if(edit_value > tot_value){
            Toast.makeText(getApplicationContext(), "Fuel Request should be lessthan or equal to Total Fuel", Toast.LENGTH_LONG).show();
        }else{ temp = true;}
        return temp;
    }
    private void showProgressDialog() {
        // Each call builds a new dialog and replaces pDialog, so hideProgressDialog only acts on
        // the most recent one.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hideProgressDialog() {
        // pDialog is created in showProgressDialog, and every caller here shows it before a
        // response can hide it.
        if (pDialog.isShowing())
            pDialog.cancel();
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
        spin.setSelection(position);
        // Moves past the prompt entry: spinner position n maps to cid index n-1. Position 0
        // leaves posi at its last value.
        if (position == 1) {
            posi = 0;
        }
        if (position == 2) {
            posi = 1;
        }
        if (position == 3){
            posi =2;
        }
        if (position == 4) {
            posi =3;
        }
        if (position == 5){
            posi =4;
        }
        if (position == 6) {
            posi =5;
        }
        if (position == 7){
            posi =6;
        }
        if (position == 8) {
            posi =7;
        }
        if (position == 9){
            posi =8;
        }
        if (position == 10) {
            posi =9;
        }
        // Positions past 10 use the same offset, for example position 12 gives posi 11.
        if (position > 10) {
            posi = position - 1;
        }
        // scid is updated only once the station ids have loaded. Until then it keeps its earlier
        // value, which is null at first.
        if(cid !=null && cid.size()!=0)
            scid = cid.get(posi);
    }
    private void makeGetFuelStations() {
        String requestUrl = Const.URL_JSON_Driver_FuelStations;
        // The POST carries no form parameters, only the content-type header.
        StringRequest sr = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(response.equals(null)){
                            Toast.makeText(getApplicationContext(),"No response from server", Toast.LENGTH_LONG).show();
                        }
                        else {
                            parseResult(response); //  parsing data
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response error", "Error: " + error.getMessage());
                Log.d("error", error.getMessage() + "," +
                        error.toString());
                Toast.makeText(getApplicationContext(),"Time out error please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 60-second timeout, one retry, backoff multiplier 1.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Expects a JSON array of objects with fuelStationName and fuelStationID. Each row appends to
     * categories and cid in the same order, which keeps spinner position i+1 mapped to cid index
     * i. On malformed JSON only a stack trace is printed, and rows added before the error stay.
     */
    private void parseResult(String result) {
        try {
            JSONArray response = new JSONArray(result);
            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                // These fields end up holding the last row's values.
                station_name = post.optString("fuelStationName");
                station_id = post.optString("fuelStationID");
                msg = post.optString("message");
                cid.add(station_id);
                categories.add(station_name);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Driver_FuelNewModule.this, R.layout.spinner_item, categories);
                spin.setAdapter(dataAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the eligibility rows for the cab id appended to the URL. The progress dialog shown
     * here is hidden on both success and error.
     */
    private void makeJsonCabFuelInformation() {
        showProgressDialog();
        String requestUrl = Const.URL_JSON_Cabfuel_newmod +cabId;
        Log.d("fuel url", requestUrl);
        StringRequest sr = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());
                Log.d("response length", String.valueOf(response.length()));
                hideProgressDialog();
                // An empty body or the text "null" skips parsing, so the list, total and control
                // visibility stay as they were.
                if(response.equals("null") || response.equals(null) || response.equals("")) {
                    Toast.makeText(getApplicationContext(),"No response from server", Toast.LENGTH_LONG).show();
                }else {
                    parseCabResult(response);
                    // Hands the same mSuperListData object, now filled by parseCabResult, to the
                    // adapter.
                    mSuperListAdapter.setGridData(mSuperListData);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response error", "Error: " + error.getMessage());
                Log.d("error", error.getMessage() + "," + error.toString());
                Toast.makeText(getApplicationContext(), "Time out error please try again", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);
    }
    /**
     * An empty array shows fuel_visible and hides the request controls; a non-empty one shows
     * them. Each row then adds a list item and a fuel_data entry.
     */
    private void parseCabResult(String result) {
        try {
            JSONArray response = new JSONArray(result);
            Log.e("response of fuel info",""+response.length());
            if(response.length()==0){
                fuel_visible.setVisibility(View.VISIBLE);
                editing.setVisibility(View.INVISIBLE);
                spin.setVisibility(View.INVISIBLE);
                submit_driver.setVisibility(View.INVISIBLE);
                tot_fuel.setVisibility(View.INVISIBLE);
                tot_fuel_id.setVisibility(View.INVISIBLE);
                fuel_req.setVisibility(View.INVISIBLE);
                colon1.setVisibility(View.INVISIBLE);
                colon2.setVisibility(View.INVISIBLE);
            }else{
                editing.setVisibility(View.VISIBLE);
                spin.setVisibility(View.VISIBLE);
                submit_driver.setVisibility(View.VISIBLE);
                tot_fuel.setVisibility(View.VISIBLE);
                tot_fuel_id.setVisibility(View.VISIBLE);
                fuel_req.setVisibility(View.VISIBLE);
                colon1.setVisibility(View.VISIBLE);
                colon2.setVisibility(View.VISIBLE);
            }
            Log.e("response list",response.toString());

            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                if(post.equals("") || post.equals("null") || post.equals(null)){
                    fuel_visible.setVisibility(View.VISIBLE);
                }

                String fuel_no;
                if(! post.optString("fuelEligibility").equals(null) && post.optString("fuelEligibility") != null){
                    fuel_no = post.optString("fuelEligibility");
                }else{
                    fuel_no ="0.0";
                }
                String triptm = post.optString("date");

                if (fuel_no == ""){
                    fuel_no  = "0.0";
                }
                if(fuel_no == "null"){
                    fuel_no = "0.0";
                }
                // An empty eligibility string is replaced with "0.0" so that the parse in the sum
                // loop gets a number.
                if(fuel_no == null || fuel_no.isEmpty()){
                    fuel_no = "0.0";
                }
            fuel_data.add(fuel_no);
                item = new Driver_fuel_GetItem_newmodule();
                item.setDateString(triptm);
                item.setFuelEligibilityString(fuel_no);
                Log.e("arlist fuel :", fuel_data.toString());
                // The total is rebuilt over all of fuel_data on every row. For rows "5.0" then
                // "3.5", tott is 5.0 after the first and 8.5 after the second, and 8.5 is left in
                // tot_fuel, which submit later reads as the limit.
                tott=0;
                for (String price_str : fuel_data)
                {
                    Double price = Double.parseDouble(price_str);
                    tott+= price;
                }
                Log.e("total amount in fuel :","amount in tott is: " + tott);
                tot_fuel.setText(Double.toString(tott));
                mSuperListData.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the form fields cabID, noOfLiters and fuelStationID, and expects a JSON object with
     * "message" and "otp".
     */
    private void makeJsonCabFuelUpdate() {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_Driver_Fuel_Update, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                Log.d("Response of submit", response.toString());
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (json != null) {
                        String result = json.getString("message");
                        // The otp value is not used, but getString throws JSONException when the
                        // key is missing, and that skips both the success handling and the toast
                        // below.
                        json.getString("otp");
                        if (result.equals("Success")) {
                            // The reload's response is delivered later on the main thread, so the
                            // clears below run before the new rows are parsed, and the total
                            // starts again from the fresh rows only.
                            makeJsonCabFuelInformation();
                            fuel_data.clear();
                            item = new Driver_fuel_GetItem_newmodule();
                            mSuperListAdapter.notifyDataSetChanged();
                            mSuperListData.clear();
                        }
                        if (result.equals("Internal Error")) {
                            Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();}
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
                Toast.makeText(getApplicationContext(), "Time out error please try again", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        })
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String dtime = sdf.format(c.getTime());

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cabID", cabId);
                // The litres go out as typed, such as "2.5", not as the parsed double.
                params.put("noOfLiters", etext);
                // The station id comes from the last spinner selection through onItemSelected.
                params.put("fuelStationID", scid);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        AppController.getInstance().addToRequestQueue(sr);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Toast.makeText(getApplicationContext(),"clicked",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
