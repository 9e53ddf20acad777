/*
 * Lets a supervisor add an employee to a cab trip: choose a company, look up an employee by id,
 * set a trip time, pick a cab, then submit. onCreate wires the widgets and requests the company
 * list. That list fills two parallel lists, categories for the spinner text and cid for the ids,
 * and both start with a hint row. The search button fills the form from the employee lookup, the
 * time link and the show-cabs button open other screens, and submit posts the form only while the
 * static carrnum holds a cab number. Static fields such as scid, empid_str, eGender and tripidd
 * pass state between the listeners, the Volley callbacks and onRestart.
 */
package com.neo.neologistics.supervisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.utils.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Supervisor extends Activity {
	
	/**
	 * Gives formattedDate its starting text with a 24-hour clock in the device's default time
	 * zone.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	TextView car_num,drivr_nm,time,chang_time;
	ArrayAdapter<String> dataAdapter ;
	Button search,submit,showcabs;
	private RadioButton male, female, busButton, cabButton;
	private RadioGroup radioGroupVehicletype,eradioGroup;
	public final static int ACTIVITYB_REQUEST = 100;
	/**
	 * Company ids by spinner position, kept parallel to categories: index 0 is the hint row's "0",
	 * and parseResult appends each id together with its name, so cid.get(position) in the spinner
	 * listener gives the id of the row shown.
	 */
	public ArrayList<String> cid = new ArrayList<String>();
	List<String> categories = new ArrayList<String>();
	private TextView userNameTextView,designationTextView;
	private SweetAlertDialog pDialog;
	/**
	 * Static, so these values are shared by every instance and stay after this screen is left.
	 * Within this class carrnum, dvrrnum, drnamm and tripidd are only ever set to empty, and
	 * onRestart, validateLoginFields and getParams read whatever they hold. empid_str starts at
	 * "0", and eGender stays null until a gender radio button is checked.
	 */
	public static String eGender,emppid_text,empid_str="0",sel_comp_id, formattedDate,campanies,campanyid,scid,settime,carrnum="",dvrrnum="",drnamm="",tripidd="",gen_text,back="";
	JSONObject json;
	/**
	 * The Calendar is captured when the activity object is built, so formattedDate starts at that
	 * moment. Later resets of triptime reuse formattedDate, which showcabs overwrites with the
	 * time text it sends.
	 */
	Calendar c = Calendar.getInstance();
	EditText empname,gender,prjct,contact,drop,loc,landmark;
	EditText triptime;
	Spinner spin;
	EditText empid;
	EditText showcab_btm;
	String gen;
	SharedPreferences mypref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.supervisor);
        formattedDate = df.format(c.getTime());
        // cid belongs to this screen, so a company list still pending for an earlier screen
        // cannot add ids to it and shift them from the positions of categories.
        cid.clear();

        Bundle extras = getIntent().getExtras();
        userNameTextView = (TextView)findViewById(R.id.sup_name);
        designationTextView = (TextView)findViewById(R.id.sitesup);

        spin = (Spinner) findViewById(R.id.spin);
        empid = (EditText) findViewById(R.id.emp_id);
        empname = (EditText)findViewById(R.id.emp_name);
        prjct = (EditText)findViewById(R.id.project_name);
        contact = (EditText)findViewById(R.id.contact);
        gender = (EditText)findViewById(R.id.gender);
        drop = (EditText)findViewById(R.id.drop);
        triptime = (EditText)findViewById(R.id.req_triptime);
        loc = (EditText)findViewById(R.id.location);
        search = (Button) findViewById(R.id.img_data);
        submit = (Button)findViewById(R.id.sub);
        showcabs = (Button)findViewById(R.id.showcabs);
        landmark=(EditText)findViewById(R.id.landmark);
        showcab_btm = (EditText) findViewById(R.id.showcab_btm);
        chang_time = (TextView)findViewById(R.id.chang_time);
        car_num = (TextView) findViewById(R.id.crno);
        drivr_nm = (TextView) findViewById(R.id.driver_nm);
        time = (TextView) findViewById(R.id.time);
        eradioGroup=(RadioGroup)findViewById(R.id.sradioGroup);
        male = (RadioButton)findViewById(R.id.sradioButtonMale);
        female = (RadioButton)findViewById(R.id.sradioButtonFemale);

        // Within this class, only onRestart makes these three views visible again, and both a
        // company change and a null cab result hide them.
        car_num.setVisibility(View.GONE);
        drivr_nm.setVisibility(View.GONE);
        time.setVisibility(View.GONE);

        car_num.setText("");
        drivr_nm.setText("");
        triptime.setText("");

        car_num.setClickable(false);
        drivr_nm.setClickable(false);
        time.setClickable(false);
        triptime.setText(formattedDate);
        // setText calls also run this watcher, so clearing the id on a company change moves focus
        // to the id box and hides the search button. Search is shown only while the box holds
        // text.
        empid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                empid.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(empid.getText().toString().length()!=0){
                    search.setVisibility(View.VISIBLE);
                }
                else
                {
                    search.setVisibility(View.GONE);
                }
            }
        });

        // eGender follows the checked button, including checks made by parseEmpResult, so a
        // looked-up gender reaches submit through this listener.
        eradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId ==R.id.sradioButtonMale ) {
                    eGender = "M";
                } else if (checkedId == R.id.sradioButtonFemale) {
                    eGender = "F";
                    Log.d("gender", eGender);
                }

            }
        });


        // Opens the date-time picker with request code 0. Case 0 of onActivityResult copies its
        // set_time extra into triptime.
        chang_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Supervisor.this, Datetime.class);
                startActivityForResult(i, 0);
            }
        });

        // Each press first clears the held cab, on screen and in the static fields. A cab chosen
        // for an earlier time or employee therefore cannot stay attached if the new choice is
        // abandoned, and validateLoginFields blocks submit until carrnum is filled again.
        showcabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                formattedDate = triptime.getText().toString().trim();
                carrnum = "";
                drnamm = "";
                dvrrnum = "";
                car_num.setText("");
                drivr_nm.setText("");
                time.setText("");

                if (validateAllFields()) {

                    car_num.setText("");
                    drivr_nm.setText("");
                    time.setText("");
                    // Passes the edited trip time, the selected company id and the signed-in name
                    // and role to the cab list. Request code 101 matches neither case in
                    // onActivityResult. onRestart shows whatever cab the static fields hold when
                    // this screen comes back.
                    Intent i = new Intent(Supervisor.this, Supervisor_list.class);
                    i.putExtra("set_time",formattedDate);
                    i.putExtra("companyid",scid);
                    i.putExtra("loginName",userNameTextView.getText().toString());
                    i.putExtra("usertype",designationTextView.getText().toString());
                    startActivityForResult(i, 101);
                }
            }
        });
        submit = (Button)findViewById(R.id.sub);
        // Submitting requires every check in validateLoginFields to pass, including a held cab
        // number.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String empnam = empname.getText().toString().trim();
                String prjnam = prjct.getText().toString().trim();
                String contactinfo = contact.getText().toString().trim();
                String gen = gender.getText().toString().trim();
                String ad = loc.getText().toString().trim();
                // getParams sends this static as associateId when the request body is built, so it
                // is refreshed here before validation.
                emppid_text=empid.getText().toString().trim();
                if (validateLoginFields()) {
                    makeJsonNewEmpListReq();
                }
            }

        });
        // categories and cid must receive their hint rows before parseResult appends company rows.
        // Otherwise every id would sit one position away from its name.
        makeJsonCompanyListReq();

        categories.add("Company Name");
        cid.add("0");

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing company clears every employee field, resets empid_str to "0" and drops
                // the chosen cab, so a lookup or a cab from one company cannot be submitted under
                // another.
                empid_str="0";
                carrnum="";
                tripidd="";
                empid.setText("");
                empname.setText("");
                prjct.setText("");
                contact.setText("");
                drop.setText("");
                triptime.setText(formattedDate);
                loc.setText("");
                landmark.setText("");
                drivr_nm.setText("");
                car_num.setText("");
                time.setText("");
                scid=(cid.get(position));
                car_num.setVisibility(View.GONE);
                drivr_nm.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 0 is the hint row. It is disabled, so it cannot be picked from the dropdown,
        // and it is drawn gray while company rows are white. It can still be the selected item at
        // start, which is why each validator rejects the text "Company Name".
        dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,categories)
        {
            @Override
            public boolean isEnabled(int position)
            {
                if(position == 0)
                {

                    return false;
                }
                else
                {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.WHITE);
                }
                return view;
            }
        };

        spin.setAdapter(dataAdapter);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emppid_text=empid.getText().toString().trim();
                if (validateSearchFields()) {

                    makeJsonEmplyeeListReq();
                }
            }
        });
        // The signed-in name and role come from the launching intent, and showcabs forwards them
        // to the cab list by reading these views.
        userNameTextView.setText(extras.getString("loginName"));
        designationTextView.setText(extras.getString("usertype"));

    }
    /**
     * Toggles the soft keyboard for the window that holds empid: it is shown forced if hidden and
     * hidden if shown.
     */
    private void displayKeyboard() {
        if( empid != null ) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(empid.getApplicationWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }
    /**
     * A new dialog is built on every call and pDialog points to it, so hideProgressDialog acts
     * only on the latest one.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * Throws if called before any showProgressDialog, since pDialog starts null.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    /**
     * Dispatches on the request code. Code 0 is the date-time picker. Code 1 carries drvrnm, carnm
     * and dri_nm extras into the three cab views without changing their visibility, and a null
     * result hides those views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Results for any other code, such as 101 from the cab list, reach only the superclass
        // call above.
        switch (requestCode) {
            case 0:
                Log.e("time  values", "entered in if1");
                if (data != null) {
                    String newString = data.getExtras().getString("set_time");
                    Log.e("time  values", newString + " " + newString);
                    // The picked time replaces triptime's text, and showcabs later reads it from
                    // there as set_time.
                    triptime.setText(newString);
                }
                break;
            case 1:
                if(data == null)
                {
                    car_num.setVisibility(View.GONE);
                    drivr_nm.setVisibility(View.GONE);
                    time.setVisibility(View.GONE);
                    Log.e("adapter  values", "entered in if2");
                }
                if (data != null) {
                    String dvrnam = data.getExtras().getString("drvrnm");
                    String carnm = data.getExtras().getString("carnm");
                    String dr_num = data.getExtras().getString("dri_nm");
                    car_num.setText(carnm);
                    drivr_nm.setText(dvrnam);
                    time.setText(dr_num);
                }
                break;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if(carrnum!="")
        {
            car_num.setVisibility(View.VISIBLE);
            drivr_nm.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);

            car_num.setText(carrnum);
        }
        if(drnamm!="")
            drivr_nm.setText(drnamm);

        if(dvrrnum!="")
            time.setText(dvrrnum);
    }

    /**
     * Search needs only a real company and an employee id. The else-if chain shows the toast for
     * the first failing check and skips the rest.
     */
    public boolean validateSearchFields() {
        boolean isValid = true;
        if (spin.getSelectedItem().toString().trim().equals("Company Name")) {
            Toast.makeText(this, "Please Enter Company Name", Toast.LENGTH_LONG).show();
            isValid = false;
        }
        else if (empid.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Employee Id", Toast.LENGTH_LONG).show();
            isValid = false;
        }
        return isValid;
    }
    /**
     * Guards the cab list. It checks company, id, name, project, contact and a checked gender in
     * that order, and shows one toast for the first one missing.
     */
    public boolean validateAllFields() {
        boolean isValid = true;
        if (spin.getSelectedItem().toString().trim().equals("Company Name")) {
            Toast.makeText(this, "Please Enter Company Name", Toast.LENGTH_LONG).show();
            isValid = false;
        }
        else if (empid.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Employee Id", Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (empname.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Employee Name", Toast.LENGTH_LONG).show();
            isValid = false;
        }

        else if (prjct.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Project Name", Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (contact.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Contact", Toast.LENGTH_LONG).show();
            isValid = false;
        }

        else if (eradioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "Please select the Gender ", Toast.LENGTH_LONG).show();
            isValid = false;
        }
        return isValid;
    }
    /**
     * Same checks as validateAllFields plus a held cab number. Submit therefore needs a cab chosen
     * after the last showcabs press or company change, since both empty carrnum.
     */
    public boolean validateLoginFields() {
        boolean isValid = true;
        if (spin.getSelectedItem().toString().trim().equals("Company Name")) {
            Toast.makeText(this, "Please Enter Company Name", Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (empid.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Employee Id", Toast.LENGTH_LONG).show();
            isValid = false;

        } else if (empname.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Employee Name", Toast.LENGTH_LONG).show();
            isValid = false;
        }

        else if (prjct.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Project Name", Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (contact.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Contact", Toast.LENGTH_LONG).show();
            isValid = false;
        }

        else if (eradioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "Please select the Gender ", Toast.LENGTH_LONG).show();
            isValid = false;
        }


        else if (carrnum.equals("")) {
            Toast.makeText(this, "Please press the SHOW_CABS Button to get the Cab details", Toast.LENGTH_LONG).show();
            isValid = false;
        }


        return isValid;
    }
    /**
     * Fetches the companies for the signed-in user. The userId saved in the MyPref preferences is
     * appended to the base URL, and the POST carries no body parameters.
     */
    private void makeJsonCompanyListReq() {
        if (isOnline()) {
            showProgressDialog();
            String userIdString = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("userId", null);
            final String requestUrl = Const.URL_JSON_COMPANYLIST + userIdString;
            Log.e("requestUrl", requestUrl);
            StringRequest sr = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response.toString());
                    hideProgressDialog();
                    if (response.equals(null)) {
                        Toast.makeText(getApplicationContext(), "No response from server", Toast.LENGTH_LONG).show();
                    } else {
                        parseResult(response);
                        dataAdapter.notifyDataSetChanged();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    // In Volley, NoConnectionError is a subclass of NetworkError, so it must be
                    // tested before NetworkError to get the timeout message. Any other VolleyError
                    // type only dismisses the dialog.
                    if(error instanceof TimeoutError || error instanceof NoConnectionError){
                        Toast.makeText(getApplicationContext(),"Connection timeout",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof AuthFailureError){
                        Toast.makeText(getApplicationContext(),"AuthFailureError",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof ServerError){
                        Toast.makeText(getApplicationContext(),"Server side error",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof NetworkError){
                        Toast.makeText(getApplicationContext(),"Network problem",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof ParseError){
                        Toast.makeText(getApplicationContext(),"Data parsing problem",Toast.LENGTH_SHORT).show();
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
            // 60-second timeout, one retry, multiplier 1.0. On each retry Volley adds timeout
            // times multiplier to the timeout, so the second attempt waits 120 seconds and a
            // silent server keeps the dialog up for about three minutes in all.
            sr.setRetryPolicy( new DefaultRetryPolicy(60000,1,1.0f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(sr);

        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Appends each array element's CompanyName and CompanyID to categories and cid together, which
     * keeps their positions matched. optString yields an empty string for a missing key. Rows are
     * appended and never replaced, so a second call would list each company again. Text that is
     * not a JSON array adds nothing, leaving only the hint row. campanies and campanyid end up
     * holding the last element read.
     */
    private void parseResult(String result) {
        try {

            JSONArray response = new JSONArray(result);
            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                campanies = post.optString("CompanyName");
                campanyid = post.optString("CompanyID");
                cid.add(campanyid);
                categories.add(campanies);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Posts the form to add the employee to a trip. Values are read when Volley builds the body in
     * getParams, so they reflect the fields at send time, not at the press.
     */
    private void makeJsonNewEmpListReq() {
        if (isOnline()) {
            showProgressDialog();
            StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_NEWEMP, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response of submit", response);
                    Log.d(response, response.toString());
                    hideProgressDialog();
                    try {
                        // json is a field. A response that fails to parse leaves it holding the
                        // previous submit's object, or null if none was ever parsed, and in the
                        // null case nothing is shown.
                        json = new JSONObject(response);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {

                        if (json != null){
                            // getString throws when "result" is missing, and the catch below logs
                            // that. Every result text is shown as a toast. Only the exact text
                            // "Employee added to trip" also opens MenuActivity, which leaves this
                            // screen on the back stack.
                            String result = json.getString("result");
                            if (result.equals("Internal Error")) {
                                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                                if(result.equals("Employee added to trip")) {
                                    Intent i = new Intent(Supervisor.this, MenuActivity.class);
                                    startActivity(i);
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    if(error instanceof TimeoutError || error instanceof NoConnectionError){
                        Toast.makeText(getApplicationContext(),"Connection timeout",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof AuthFailureError){
                        Toast.makeText(getApplicationContext(),"AuthFailureError",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof ServerError){
                        Toast.makeText(getApplicationContext(),"Server side error",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof NetworkError){
                        Toast.makeText(getApplicationContext(),"Network problem",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof ParseError){
                        Toast.makeText(getApplicationContext(),"Data parsing problem",Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // empId is the server key from the last lookup or "0", while associateId is
                    // the id the user typed. tripTypeId is always "2" from this screen, and tripId
                    // comes from the static tripidd.
                    params.put("companyId",scid);
                    params.put("empId",empid_str);
                    params.put("associateId",emppid_text);
                    params.put("empName",empname.getText().toString());
                    params.put("projectName",prjct.getText().toString());
                    params.put("mobileNo",contact.getText().toString());
                    params.put("gender",eGender);
                    params.put("location",loc.getText().toString());
                    params.put("tripTypeId","2");
                    params.put("tripId", tripidd);
                    params.put("landMark",landmark.getText().toString());


                    Log.e("emp id",empid_str);
                    Log.e("values", "empid_str " + empid_str + " " + scid + " " +emppid_text+" "+empname.getText().toString() + " " + prjct.getText().toString() + " " + contact.getText().toString() + " " +
                            tripidd + " " + eGender + " " + loc.getText().toString()+"  "+ landmark.getText().toString());
                    return params;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }


            };
            sr.setRetryPolicy( new DefaultRetryPolicy(60000,1,1.0f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(sr);

        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Looks up one employee. The selected company id and the typed id go into the URL query, the
     * typed id under the name assocaitedId, and no body is sent.
     */
    private void makeJsonEmplyeeListReq() {
        if (isOnline()) {
            showProgressDialog();
            Bundle extras = getIntent().getExtras();
            final String requestUrl = Const.URL_JSON_EMPLOYEELIST + scid+ "&assocaitedId=" + emppid_text;
            Log.d("response emp url", requestUrl);
            StringRequest sr = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideProgressDialog();
                    // Only a body of the literal text null counts as no answer. Anything else goes
                    // to parseEmpResult.
                    if (response.equals("null")) {
                        Toast.makeText(getApplicationContext(), "No response from server", Toast.LENGTH_LONG).show();
                    } else {
                        parseEmpResult(response);

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    if(error instanceof TimeoutError || error instanceof NoConnectionError){
                        Toast.makeText(getApplicationContext(),"Connection timeout",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof AuthFailureError){
                        Toast.makeText(getApplicationContext(),"AuthFailureError",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof ServerError){
                        Toast.makeText(getApplicationContext(),"Server side error",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof NetworkError){
                        Toast.makeText(getApplicationContext(),"Network problem",Toast.LENGTH_SHORT).show();
                    }else if(error instanceof ParseError){
                        Toast.makeText(getApplicationContext(),"Data parsing problem",Toast.LENGTH_SHORT).show();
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
            sr.setRetryPolicy( new DefaultRetryPolicy(60000,1,1.0f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(sr);

        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Expects an object with a status string. For "exists", the employee object fills name,
     * project, contact, location and landmark and checks a gender radio. "M" or "m" picks male,
     * and any other value, including an empty one, picks female. The trip time is left as it was.
     */
    private void parseEmpResult(String result) {
        try {

            JSONObject response = new JSONObject(result);
            String status = response.optString("status");
            if(status.equals("exists")) {
                JSONObject post = response.optJSONObject("employee");
                Log.d("status from emplist", status);
                String employee = post.optString("employeeName");

                String project = post.optString("projectName");
                gen = post.optString("gender");
                // empid_str is the server-side key sent as "empId" on submit; it is "0" unless
                // the last lookup returned "exists", which submit sends as is.
                empid_str = post.optString("empId");
                String mobileNo = post.optString("mobileNo");
                String address = post.optString("location");
                String landm = post.optString("landmark");


                Log.d("data from emplist", status + " " + employee + " " + project + " " + gen + " " + mobileNo + " " + address+" "+landm);
                empname.setText(employee);
                prjct.setText(project);
                contact.setText(mobileNo);
                loc.setText(address);
                landmark.setText(landm);
                if (gen.equals("M")||gen.equals("m"))
                    eradioGroup.check(R.id.sradioButtonMale);
                else
                    eradioGroup.check(R.id.sradioButtonFemale);
            }
            else
            {
                // Any status other than "exists" is shown to the user as is and the form fields
                // are left untouched apart from the trip time; an earlier lookup's key is dropped.
                empid_str="0";
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                // Resets the trip time to formattedDate, which holds either the creation time or
                // the text sent by the last showcabs press.
                triptime.setText(formattedDate);

            }


        } catch (JSONException e) {
            // Malformed text is only logged, and the form keeps its previous contents.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * True while a network is connected or still connecting. When there is no active network,
     * getActiveNetworkInfo gives null and the callers show the connectivity toast instead of
     * sending.
     */
    public boolean isOnline(){
        ConnectivityManager cm =  (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
