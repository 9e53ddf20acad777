/*
 * Lets a bus employee register an alternate mobile number and moves on to OTP verification.
 * onCreate reads the employee's details from the launching intent and shows today's date, the
 * company and any existing alternate number. It then immediately posts a request that may prefill
 * the new-number field and stores an OTP. Submitting a 10-character number opens a confirmation
 * dialog, then posts the number. A "Success" reply starts OtpActivity with the employee details,
 * OTP and new number, and closes this screen.
 */
package com.neo.neologistics.bus.employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.neo.neologistics.OtpActivity;
import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusEmp_AlternateNumber extends Activity {
    private TextView curr_date, comp_name;
    private TextView oldNumberTV;

    private Button submit;
    private SweetAlertDialog pDialog;
    private String TAG = BusEmp_AlternateNumber.class.getSimpleName();
    /**
     * All five come from intent extras. alt_nmbr must be present, because onCreate calls equals on
     * it.
     */
    private String empname, empid, cmpny_name, mobileno, alt_nmbr;
    private TextView oldNumber;
    /**
     * Overwritten by whichever request last replied with a usable message; the submit response's
     * value is the one forwarded to OtpActivity.
     */
    private String OTP;
    private EditText newNumber;
    private String mNumber = "";
    private String newMobileNumber;
    /**
     * Passed unchanged to OtpActivity as the "className" extra.
     */
    private String className = "3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler as the process-wide default for all threads, not only for this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(BusEmp_AlternateNumber.this));
        setContentView(R.layout.activity_alternative_number);
        {
            oldNumberTV = (TextView) findViewById(R.id.oldNumberTV);
            oldNumber = (TextView) findViewById(R.id.oldNumber);
            newNumber = (EditText) findViewById(R.id.newNumber);
            comp_name = (TextView) findViewById(R.id.comp_name);
            submit = (Button) findViewById(R.id.altSubmitBTN);
            Calendar c = Calendar.getInstance();
            // Day-month-year with two-digit day and month and a four-digit year, in the device's
            // default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = sdf.format(c.getTime());
            curr_date = (TextView) findViewById(R.id.curr_date);
            curr_date.setText(formattedDate);
            Intent intent = getIntent();
            empname = intent.getStringExtra("empname");
            empid = intent.getStringExtra("empid");
            cmpny_name = intent.getStringExtra("company_name");
            mobileno = intent.getStringExtra("mobile");
            alt_nmbr = intent.getStringExtra("alternateNumber");
            comp_name.setText(cmpny_name);
            Log.d("empname", empname);
            Log.d("empID", empid);
            Log.d("mobile", mobileno);
            // The exact text "N/A" hides both the label and the old number; any other value shows
            // them.
            if (alt_nmbr.equals("N/A")) {
                oldNumberTV.setVisibility(View.GONE);
                oldNumber.setVisibility(View.GONE);
            } else {
                oldNumberTV.setVisibility(View.VISIBLE);
                oldNumber.setVisibility(View.VISIBLE);
            }
            // Set even when hidden, so the view always holds the extra's value.
            oldNumber.setText(alt_nmbr);

            // Queued before the submit listener is attached. Volley delivers responses on the main
            // thread, so the reply cannot arrive until onCreate has finished.
            makeNewNumberRequestReq();

            // Runs before the prefill reply can arrive, so it captures whatever text the layout
            // starts with; the prefill reply overwrites it.
            newMobileNumber = newNumber.getText().toString().trim();
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newNumberString = newNumber.getText().toString().trim();
                    // Only length is checked, after trimming the ends. "12345 67890" has 11
                    // characters because of the inner space and is rejected; any 10 characters
                    // pass, whether digits or not.
                    if (newNumberString.length() == 10) {

                        // "Old no" shows the primary mobile extra, not the existing alternate
                        // number.
                        String finalMessage = "Please confirm your details \n" + "Old no:" + mobileno +
                                "\nNew no :" + newNumber.getText().toString().trim();

                        new SweetAlertDialog(BusEmp_AlternateNumber.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure?")
                                .setContentText(finalMessage)
                                .setCancelText("Cancel")
                                .setConfirmText("Proceed")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        // The number is read from the field again when the request
                                        // builds its parameters, so the value sent is the one in
                                        // the field at that moment.
                                        makeRequestReq();


                                    }
                                })
                                .show();
                    } else {

                        Toast.makeText(getApplicationContext(), "Enter 10-Digit New Number", Toast.LENGTH_LONG).show();
                    }


                }
            });

        }
    }

    /**
     * Creates a fresh dialog on each call and keeps only the newest, so hideProgressDialog can
     * close only that one.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

    }

    /**
     * Relies on showProgressDialog having run first, since pDialog starts as null.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Posts the employee id, the "mobileType" value and name, and the field's trimmed number as
     * form fields. Only a "Success" message moves on; "No requests found" shows a toast. Any other
     * message, or a missing key, does nothing visible.
     */
    private void makeRequestReq() {
        showProgressDialog();
        System.out.println("In makeSubmitRequest");
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_BUSEMP_ALT_NUMBER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();


                        // Stays null when the body is not valid JSON, and the toast above is then
                        // the only feedback.
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_LONG).show();
                        }
                        if (json != null) {
                            try {
                                // A missing "message" or "otp" key throws JSONException, which is
                                // only printed, so the user sees no change.
                                String result = json.getString("message");
                                if (result.equals("Success")) {
                                    OTP = json.getString("otp");
                                    Intent intent = new Intent(BusEmp_AlternateNumber.this,
                                            OtpActivity.class);
                                    intent.putExtra("empID", empid);
                                    intent.putExtra("empName", empname);
                                    intent.putExtra("mobile", mobileno);
                                    intent.putExtra("cmpny_name", cmpny_name);
                                    intent.putExtra("alt_nmbr", alt_nmbr);
                                    intent.putExtra("otp", OTP);
                                    intent.putExtra("className", className);

                                    // Read from the field rather than newMobileNumber, so edits
                                    // made after the prefill are included.
                                    intent.putExtra("newMobileNumber", newNumber.getText().toString().trim());
                                    Log.d("Mobile No", "No :" + newMobileNumber);

                                    startActivity(intent);
                                    // Closing this screen means going back from OtpActivity does
                                    // not return here.
                                    finish();

                                } else if (result.equals("No requests found")) {
                                    // The toast text differs from the server's message; it reports
                                    // that no employee record was found.
                                    Toast.makeText(getApplicationContext(), "No Employee record found", Toast.LENGTH_LONG).show();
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

                // Every Volley failure, whether timeout, HTTP error or no connection, shows this
                // same timeout text.
                Toast.makeText(getApplicationContext(), "Time out error please try again", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empID", empid);
                params.put("mobileType", "2");
                params.put("mobileNumber", newNumber.getText().toString().trim());
                params.put("empName", empname);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // A 60-second timeout with one retry and a backoff multiplier of 1.0 gives the retry a
        // 120-second timeout (60000 + 60000 × 1.0). A silent server can therefore take about 180
        // seconds to reach the error listener.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1.0f));

        // Sent through the app-wide queue kept by AppController's singleton.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Sends only the employee id and the "mobileType" value, and asks for a pending number.
     * Replies of "Success" or "No requests found" both store the returned OTP and fill the field
     * with the returned number, and only "Success" adds a toast. Unlike the submit request,
     * unparseable JSON here gives the user no message.
     */
    private void makeNewNumberRequestReq() {
        showProgressDialog();
        System.out.println("In makeSubmitRequest(for new number)");

        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_BUSEMP_ALT_NUMBER_CHANGE_REQUEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Both accepted replies must carry "otp" and "mobileNumber"; if either key
                        // is missing, the exception stops the update before the field is filled.
                        if (json != null) {
                            try {

                                String result = json.getString("message");
                                if (result.equals("Success")) {
                                    OTP = json.getString("otp");
                                    newMobileNumber = json.getString("mobileNumber");
                                    // Prefilling the field means a later submit sends this number
                                    // unless the user edits it.
                                    newNumber.setText(newMobileNumber);
                                    Toast.makeText(getApplicationContext(), "Alternate number not verified press SUBMIT to verify", Toast.LENGTH_LONG).show();

                                } else if (result.equals("No requests found")) {

                                    // Same update as the "Success" branch, but without the toast.
                                    OTP = json.getString("otp");
                                    newMobileNumber = json.getString("mobileNumber");
                                    newNumber.setText(newMobileNumber);
                                } else {
                                    // Any other message text from the server is shown to the user
                                    // verbatim.
                                    Toast.makeText(getApplicationContext(), "" + json.getString("message").toString(), Toast.LENGTH_LONG).show();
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
                Toast.makeText(getApplicationContext(), "Time out error please try again", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empID", empid);
                params.put("mobileType", "2");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Same retry timing as the submit request: about 180 seconds at worst before the error
        // listener runs.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                1.0f));

        AppController.getInstance().addToRequestQueue(sr);
    }
}
