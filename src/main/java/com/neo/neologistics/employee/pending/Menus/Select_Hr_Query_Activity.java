/*
 * This screen lets an employee tick which personal details to raise with HR, then posts that
 * choice to the server as a form request. It allows a request only when at least three hours have
 * passed since the last successful one. The checkbox listeners keep mSuperListData_Check in step
 * with the ticked labels. The submit handler turns that list into a newline-separated description
 * and compares the current time with the last request time read from the "MyPref" preferences.
 * After the user confirms, and if a network is available, query_hr sends the request; its success
 * handler writes the request time back to the same preferences, so the three-hour wait holds
 * across restarts.
 */
package com.neo.neologistics.employee.pending.Menus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Select_Hr_Query_Activity extends Activity {

    /**
     * The text label of each box, not its id, is what goes into the list and on to the server as
     * the request description.
     */
    CheckBox empId, empName, empGender, empProjectName, empMobileNumber, empVehicleType;
    Button submit;
    /**
     * companyID and empid come from preferences in onCreate and are sent as request parameters;
     * getString returns null for either if it was never stored.
     */
    private String companyID, empid, flags, description = "";
    private String TAG = Log.class.getSimpleName();
    /**
     * Replaced by a new dialog on every showProgressDialog call, and read by hideProgressDialog.
     */
    private SweetAlertDialog pDialog;
    private ArrayList<String> mSuperListData;
    /**
     * Labels of the boxes that are ticked now, in the order they were ticked; unticking removes
     * the first entry equal to that label.
     */
    private ArrayList<String> mSuperListData_Check;
    /**
     * checkedId is the comma-separated form of the ticked labels; tempCheckedId is the
     * newline-separated form that is posted.
     */
    private String checkedId = "", tempCheckedId = "";
    // Time of the current request, saved after a successful query
    public static int rHrs, rMnts, rDate, rYear, rMnth;
    /**
     * Time of the last successful request, filled from preferences; each is 0 if nothing was
     * stored, and the month uses Calendar's zero-based numbering.
     */
    private int sHrs, sMnts, sDat, sYear, sMnth;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hr_query);
        empId = (CheckBox) findViewById(R.id.cEmpId);
        empName = (CheckBox) findViewById(R.id.cName);
        empGender = (CheckBox) findViewById(R.id.cGender);
        empProjectName = (CheckBox) findViewById(R.id.cProjectName);
        empMobileNumber = (CheckBox) findViewById(R.id.cMobileNumber);
        empVehicleType = (CheckBox) findViewById(R.id.cVehicleType);
        submit = (Button) findViewById(R.id.hr_query_submit);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        companyID = pref.getString("companyID", null);
        empid = pref.getString("empID", null);
        flags = pref.getString("flags", null);
        // With nothing stored, all five values are 0, so the saved time built from them on submit
        // lies far in the past and the first request is not blocked.
        sYear  = pref.getInt("sYear",0);
        sMnth = pref.getInt("sMnth",0);
        sDat = pref.getInt("sDat",0);
        sHrs = pref.getInt("sHrs",0);
        sMnts = pref.getInt("sMnts",0);

        // Adding select details to arraylist
        mSuperListData = new ArrayList<>();
        // Starts empty and is filled only by the checkbox listeners below.
        mSuperListData_Check = new ArrayList<>();
        mSuperListData.add("empid");
        mSuperListData.add("name");
        mSuperListData.add("mobilenumber");
        // These calls run before any listener is attached, so they never change the list.
        empId.setChecked(false);
        empName.setChecked(false);
        empGender.setChecked(false);
        empProjectName.setChecked(false);
        empMobileNumber.setChecked(false);
        empVehicleType.setChecked(false);

        // Each of the six listeners follows the same pattern: it adds the box's label when ticked
        // and removes it when unticked. For example, ticking boxes A then B gives [A, B], and
        // unticking A leaves [B].
        empId.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (empId.isChecked()) {
                    mSuperListData_Check.add(empId.getText().toString());
                    Log.d("mSuperListData_Check", String.valueOf(mSuperListData_Check));
                } else {
                    mSuperListData_Check.remove(empId.getText().toString());
                    Log.d("unCheckId", String.valueOf(mSuperListData_Check));
                }

            }
        });

        empName.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (empName.isChecked()) {
                    mSuperListData_Check.add(empName.getText().toString());
                    Log.d("mSuperListData_Check", String.valueOf(mSuperListData_Check));
                } else {
                    mSuperListData_Check.remove(empName.getText().toString());
                    Log.d("unCheckId", String.valueOf(mSuperListData_Check));
                }
            }
        });

        empGender.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (empGender.isChecked()) {
                    mSuperListData_Check.add(empGender.getText().toString());
                    Log.d("mSuperListData_Check", String.valueOf(mSuperListData_Check));
                } else {
                    mSuperListData_Check.remove(empGender.getText().toString());
                    Log.d("unCheckId", String.valueOf(mSuperListData_Check));
                }
            }
        });

        empProjectName.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (empProjectName.isChecked()) {
                    mSuperListData_Check.add(empProjectName.getText().toString());
                    Log.d("mSuperListData_Check", String.valueOf(mSuperListData_Check));
                } else {
                    mSuperListData_Check.remove(empProjectName.getText().toString());
                    Log.d("unCheckId", String.valueOf(mSuperListData_Check));
                }
            }
        });
        empMobileNumber.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (empMobileNumber.isChecked()) {
                    mSuperListData_Check.add(empMobileNumber.getText().toString());
                    Log.d("mSuperListData_Check", String.valueOf(mSuperListData_Check));
                } else {
                    mSuperListData_Check.remove(empMobileNumber.getText().toString());
                    Log.d("unCheckId", String.valueOf(mSuperListData_Check));
                }
            }
        });

        // The last of the six listeners; together they keep the list equal to the set of ticked
        // boxes.
        empVehicleType.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (empVehicleType.isChecked()) {
                    mSuperListData_Check.add(empVehicleType.getText().toString());
                    Log.d("mSuperListData_Check", String.valueOf(mSuperListData_Check));
                } else {
                    mSuperListData_Check.remove(empVehicleType.getText().toString());
                    Log.d("unCheckId", String.valueOf(mSuperListData_Check));
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf on an ArrayList gives "[A, B]", and the substring drops the
                // brackets to give "A, B". An empty list gives "[]", which becomes "", and that is
                // the empty case tested below.
                checkedId = String.valueOf(mSuperListData_Check)
                        .substring(1, String.valueOf(mSuperListData_Check).length() - 1);
                Log.d("mSuperListData_Check_,", checkedId);
                // "A, B" becomes "A\n B"; the space after each comma stays at the start of the
                // following line.
                tempCheckedId = checkedId.replace(",", "\n");
                Log.d("mSuperListData_Check_\n", tempCheckedId);

                // Compare the current time with the time of the last request
                Calendar c = Calendar.getInstance();
                // Kept in static fields so the success handler can save them; they record the
                // moment of this click, not the time of the server reply.
                rYear = c.get(Calendar.YEAR);
                rMnth = c.get(Calendar.MONTH);
                rDate = c.get(Calendar.DAY_OF_MONTH);
                rHrs = c.get(Calendar.HOUR_OF_DAY);
                rMnts = c.get(Calendar.MINUTE);

                // Current request time, and the saved one plus three hours
                long rTime = c.getTimeInMillis();
                // The clone keeps the current seconds and milliseconds, because set(year, month,
                // day, hour, minute) does not change them. For example, a saved time of 09:15
                // checked at 12:14:30 gives s = 09:15:30 and tHrs = 12:15:30, so the request is
                // blocked; at 12:16 it is allowed.
                Calendar s = (Calendar) c.clone();
                s.set(sYear, sMnth, sDat, sHrs, sMnts);
                // 3 * 3600 * 1000 = 10,800,000 ms, which fits in an int before it is added to the
                // long value.
                long tHrs = s.getTimeInMillis() + (3*3600*1000);
                int tMnts = sMnts;

                // An empty selection skips the time check and shows the "request type" toast
                // instead.
                if (!(checkedId.equals(""))) {

                    // A current year earlier than the saved one is handled like the three-hour
                    // block below.
                    if ((rYear < sYear)) {
                        empId.setChecked(false);
                        empName.setChecked(false);
                        empGender.setChecked(false);
                        empProjectName.setChecked(false);
                        empMobileNumber.setChecked(false);
                        empVehicleType.setChecked(false);
                        Toast toast = Toast.makeText(Select_Hr_Query_Activity.this, "Request can be done only once in 03:00 Hrs.", Toast.LENGTH_LONG);
                        toast.show();
                        onBackPressed();
                    } else if ((rYear == sYear) && (rMnth < sMnth)) {
                        // earlier month of the saved year: nothing happens
                    } else if ((rYear == sYear) && (rMnth == sMnth) && (rDate < sDat)) {
                        // earlier day of the saved month: nothing happens
                    } else if (rTime < tHrs) {
                        // Unticking the boxes fires their listeners, which empty the list before
                        // the screen closes.
                        empId.setChecked(false);
                        empName.setChecked(false);
                        empGender.setChecked(false);
                        empProjectName.setChecked(false);
                        empMobileNumber.setChecked(false);
                        empVehicleType.setChecked(false);
                        Toast toast = Toast.makeText(Select_Hr_Query_Activity.this, "Request can be done only once in 03:00 Hrs.", Toast.LENGTH_LONG);
                        toast.show();
                        onBackPressed();
                    } else {
                        // Reached only when rTime is at least tHrs; the request is sent only after
                        // the user confirms here.
                        new SweetAlertDialog(Select_Hr_Query_Activity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure?")
                                .setContentText("Do you want to Query Hr.")
                                .setCancelText("No")
                                .setConfirmText("Yes")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Cancelling only closes the dialog, so the ticked boxes
                                        // and the list stay as they were.
                                        sDialog.dismissWithAnimation();
                                    }

                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // Connectivity is checked at confirm time, not when submit
                                        // is pressed.
                                        if (isOnline()) {
                                            query_hr();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your request type", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    View.OnClickListener checkBoxListener;

    @Override
    public void onBackPressed() {
        // Runs the default back handling, which finishes this screen; the submit handler and the
        // success dialog both use it to leave.
        super.onBackPressed();
    }

    private void showProgressDialog() {
        // Because a fresh dialog is built on every call, the isShowing check is false here and the
        // dialog is always shown.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // Needs showProgressDialog to have run first; otherwise pDialog is null.
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    private void query_hr() {
        // The progress dialog stays up until the response or error listener hides it.
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_QUERY_HR,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        JSONObject json = null;
                        try {
                            // If the body is not valid JSON, json stays null and no result dialog
                            // appears; only the progress dialog is hidden.
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (json != null) {
                            try {
                                // A missing "flag" or "userMessage" key throws and is caught
                                // below, so no result dialog is shown in that case.
                                String flag = json.getString("flag");
                                // Only the exact text "true" counts as success; any other value
                                // takes the failure branch.
                                if (flag.equals("true")) {
                                    SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    // Saves the click time captured on submit, which onCreate
                                    // reads back as sYear to sMnts the next time this screen
                                    // opens.
                                    editor.putInt("sYear",rYear);
                                    editor.putInt("sMnth",rMnth);
                                    editor.putInt("sDat",rDate);
                                    editor.putInt("sHrs",rHrs);
                                    editor.putInt("sMnts",rMnts);
                                    // commit writes synchronously, so the new time is stored
                                    // before the success dialog appears.
                                    editor.commit();
                                    new SweetAlertDialog(Select_Hr_Query_Activity.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("Success")
                                            .setContentText("" + json.getString("userMessage"))
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                    // Pressing Ok on the success dialog also closes this
                                                    // screen.
                                                    Select_Hr_Query_Activity.this.onBackPressed();
                                                }
                                            })
                                            .show();
                                } else {
                                    Employee_newMenu.asira = "0";
                                    pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    // This writes the key "flag", a different key from the "flags"
                                    // that onCreate reads.
                                    editor.putString("flag", "false");
                                    editor.commit();
                                    new SweetAlertDialog(Select_Hr_Query_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Failed")
                                            .setContentText("" + json.getString("userMessage"))
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            })
                                            .show();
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
                // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch to get the timeout message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "Connection timeout", Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(),
                            "AuthFailureError", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(),
                            "Server side error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(),
                            "Network problem", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(),
                            "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
                // Runs for every error type, including those that get no toast.
                hideProgressDialog();
            }
        }) {

            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // These are sent as form fields. requestDescription carries the newline-separated
                // labels, and empId or companyId is null when preferences held no value.
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empid);
                params.put("companyId", companyID);
                params.put("requestType", "2");
                params.put("requestDescription", tempCheckedId);
                Log.d("requestDescription", " " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // Each attempt waits up to 60 seconds, with one retry and a backoff multiplier of 1.0, so
        // the error listener can be reached after roughly two minutes.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1.0f));
        // The request goes onto the app-wide Volley queue, whose listeners run on the main thread
        // and can therefore touch dialogs and toasts.
        AppController.getInstance().addToRequestQueue(sr);
    }

    public boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which this treats as
        // offline; a network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
