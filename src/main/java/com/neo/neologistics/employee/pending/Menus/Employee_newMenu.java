/*
 * Shows the logged-in employee's home menu as a grid whose entries come from the server. onCreate
 * reads the employee's details from the "MyPref" shared preferences, attaches an empty adapter
 * over mGridData, then posts the stored userType to the menu URL. The reply, a JSON array of menu
 * entries, is parsed into mGridData and pushed to the adapter. Tapping a cell opens a screen
 * chosen by the entry's privilege ID and passes along stored details as intent extras. Back asks
 * for confirmation and, on yes, clears the preferences and returns to the login screen.
 */
package com.neo.neologistics.employee.pending.Menus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.neo.neologistics.bus.employee.BusEmp_AlternateNumber;
import com.neo.neologistics.bus.employee.Employee_MyTrip_Bus;
import com.neo.neologistics.bus.employee.employeeBusRoute.Emp_BusRouteActivity;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.employee.pending.Emp_Changelocation.MapsActivity;
import com.neo.neologistics.employee.pending.Emp_Changepassword.ChangePassword;
import com.neo.neologistics.employee.pending.EmployeeTrip.Activity_Query_Status;
import com.neo.neologistics.employee.pending.EmployeeTrip.Employee_mytrip;
import com.neo.neologistics.employee.pending.LoginActivity;
import com.neo.neologistics.employee.pending.info.Emp_Bus_info;
import com.neo.neologistics.employee.pending.info.Emp_Cab_info;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Employee_newMenu extends Activity {
    public static String asira;
    private String TAG = android.util.Log.class.getSimpleName();
    private GridView gridview;
    private SweetAlertDialog pDialog;
    /**
     * Loaded once in onCreate from shared preferences. A key that was never stored reads as null
     * and is passed on unchanged in the intent extras.
     */
    String empname, empid, company_name, alt_no,mobileNumber,companyID;
    /**
     * Shared with the adapter by reference: parseResult appends to this same list and the click
     * handler indexes it by grid position, so both always agree.
     */
    private ArrayList<Emp_MenuItem> mGridData;
    private Emp_MenuAdapter mGridAdapter;
    private TextView userNameTextView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions on every thread, from
        // this point on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Employee_newMenu.this));
        setContentView(R.layout.activity_homepage);
        gridview = (GridView) findViewById(R.id.gridViewMenu);
        userNameTextView = (TextView) findViewById(R.id.userName);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        empname = pref.getString("empName", null); // getting String
        empid = pref.getString("empID", null);
        alt_no = pref.getString("alternateNumber", null);
        company_name = pref.getString("companyName", null);
        mobileNumber = pref.getString("mobileNumber", null);
        companyID = pref.getString("companyID", null);
        userNameTextView.setText(empname);
        mGridData = new ArrayList<Emp_MenuItem>();
        // The grid starts empty; cells appear only after makeJsonMenuReq's reply has been parsed.
        mGridAdapter = new Emp_MenuAdapter(Employee_newMenu.this, R.layout.emp_activity_custom_menu_gridcell, mGridData);
        gridview.setAdapter(mGridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id)    // item on click navigation
            {
                Emp_MenuItem item = mGridData.get(position);

                Log.e("privilage ID", item.getPrevilageIdString());
                // IDs are compared as strings, so a reply value of "53" matches but "053" falls
                // through to the Toast. Codes 52 and 73 open the same screen with the same extras.
                if (item.getPrevilageIdString().equals("53")) {
                    Intent intent = new Intent(getApplicationContext(), Employee_mytrip.class);
                    // Extra key spellings differ between branches (empID here, empid for
                    // BusEmp_AlternateNumber), so each branch's keys have to be kept as written.
                    intent.putExtra("empID", empid);
                    intent.putExtra("company_name", company_name);
                    intent.putExtra("alternateNumber", alt_no);
                    startActivity(intent);
                } else if(item.getPrevilageIdString().equals("52")) {
                    Intent intent = new Intent(getApplicationContext(), BusEmp_AlternateNumber.class);
                    // "mobile" carries the alternate number here, while the MapsActivity branch
                    // sends mobileNumber under the same key.
                    intent.putExtra("mobile", alt_no);
                    intent.putExtra("empid", empid);
                    intent.putExtra("alternateNumber", alt_no);
                    intent.putExtra("empname", empname);
                    intent.putExtra("company_name", company_name);
                    startActivity(intent);
                }  else if(item.getPrevilageIdString().equals("54")) {
                    Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                    intent.putExtra("company_name",company_name);
                    intent.putExtra("empname", empname);
                    intent.putExtra("empID", empid);
                    intent.putExtra("mobile", mobileNumber);
                    intent.putExtra("alternateNumber", alt_no);
                    startActivity(intent);
                } else if(item.getPrevilageIdString().equals("55")) {
                    Intent intent = new Intent(getApplicationContext(), ChangePassword.class);
                    intent.putExtra("company_name",company_name);
                    intent.putExtra("empID", empid);
                    startActivity(intent);
                }
                else if(item.getPrevilageIdString().equals("66")){
                    Intent intent = new Intent(getApplicationContext(), Employee_MyTrip_Bus.class);
                    intent.putExtra("empID", empid);
                    intent.putExtra("company_name", company_name);
                    intent.putExtra("alternateNumber", alt_no);
                    startActivity(intent);
                }
                else if(item.getPrevilageIdString().equals("68")){
                    Intent intent = new Intent(getApplicationContext(), Emp_BusRouteActivity.class);
                    intent.putExtra("company_name",company_name);
                    intent.putExtra("empID", empid);
                    intent.putExtra("companyID", companyID);
                    startActivity(intent);
                }
                else if(item.getPrevilageIdString().equals("73")) {
                    Intent intent = new Intent(getApplicationContext(), BusEmp_AlternateNumber.class);
                    intent.putExtra("mobile", alt_no);
                    intent.putExtra("empid", empid);
                    intent.putExtra("alternateNumber", alt_no);
                    intent.putExtra("empname", empname);
                    intent.putExtra("company_name", company_name);
                    startActivity(intent);
                }
                else if(item.getPrevilageIdString().equals("80")) {
                    Intent intent = new Intent(getApplicationContext(), Emp_Bus_info.class);
                    startActivity(intent);
                }
                else if(item.getPrevilageIdString().equals("79")) {
                    Intent intent = new Intent(getApplicationContext(), Emp_Cab_info.class);
                    startActivity(intent);
                }
                else if(item.getPrevilageIdString().equals("87")) {
                    Intent intent = new Intent(getApplicationContext(), Select_Hr_Query_Activity.class);
                    startActivity(intent);
                }
                else if(item.getPrevilageIdString().equals("88")) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Query_Status.class);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(Employee_newMenu.this, "Input Required", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Called last so the adapter and click listener exist before the reply arrives; Volley
        // delivers the reply on the main thread.
        makeJsonMenuReq();
    }

    /**
     * Builds a new dialog on every call and keeps only the latest in pDialog, so
     * hideProgressDialog dismisses only that one.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).
                setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();

    }

    /**
     * Must follow showProgressDialog, since pDialog is null until then.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    private void makeJsonMenuReq() {
        showProgressDialog();
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Read once when the request is built and captured by getParams below.
        final String userType = pref.getString("userType", null); // getting String
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_EMP_MENU, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d(TAG, response.toString());
                // The dialog is dismissed before parsing, so a parse failure still leaves the
                // screen usable.
                hideProgressDialog();

                if (response != null)
                {
                    parseResult(response);
                    // Passes the list the adapter already holds; the call mainly triggers
                    // notifyDataSetChanged so the appended items are drawn.
                    mGridAdapter.setGridData(mGridData);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.d(TAG, error.getMessage() + "," + error.toString());
                // Every Volley error, not only a timeout, shows this message.
                Toast.makeText(getApplicationContext(), "Time out error please try again",Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form-encoded POST body with the single field userType.
                Map<String, String> params = new HashMap<>();
                params.put("userType", userType);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Declares the body type to match the form encoding getParams produces.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Allows one retry with backoff 1.0. The first attempt waits 60000 ms, and the retry waits
        // 60000 + 60000 × 1.0 = 120000 ms, so a silent server holds the dialog for about three
        // minutes.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Queued on the app-wide queue held by AppController; the listeners run later, after
        // onCreate has returned.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Appends one item per array element to mGridData without clearing it first, so a second call
     * would duplicate the menu. A reply that is not a JSON array leaves the grid empty and shows
     * "Data parsing problem". A non-object element makes optJSONObject return null, and the next
     * line then throws.
     */
    private void parseResult(String result) {
        try {
            JSONArray response = new JSONArray(result);
            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                // optString yields an empty string for a missing key. An entry without previlageID
                // still gets a cell, but tapping it only shows the Toast.
                String displayName = post.optString("previlageName");
                String previlageId= post.optString("previlageID");
                String menuURL= post.optString("menuURL");

                Emp_MenuItem item = new Emp_MenuItem();
                item.setPrevilageNameString(displayName);
                item.setPrevilageIdString(previlageId);
                item.setMenuURLString(menuURL);

                // Items keep the reply's order, which becomes the order of the grid cells.
                mGridData.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so Back never closes the screen directly; only the
        // dialog's Yes leaves it.
        backButtonHandler();
        return;
    }

    public void backButtonHandler() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("Do you want to logout")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                        // Clears every key in "MyPref", including the ones onCreate reads. commit
                        // writes synchronously, so the file is already empty when LoginActivity
                        // starts.
                        pref.edit().clear().commit();
                        Intent i = new Intent(Employee_newMenu.this, LoginActivity.class);
                        // CLEAR_TOP removes activities above an existing LoginActivity in the
                        // task. finish then closes this menu so Back from the login screen does
                        // not return here.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                })
                .show();
    }
}
