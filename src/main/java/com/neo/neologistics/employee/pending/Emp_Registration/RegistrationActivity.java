/*
 * Collects a new employee's registration form, checks it on the device and posts it to one of two
 * server URLs, chosen by the cab-or-bus answer. onCreate puts a placeholder row in the company
 * spinner, then fills the spinner from the company-list request. companyIds and companyNames grow
 * in step, so one spinner position indexes both lists. onClick validates the form and copies its
 * values into fields that makeRegistrationReq's getParams reads when Volley builds the body. On a
 * "true" success reply the screen hands the new employee's id, name, mobile, OTP and flag to
 * OtpActivity and finishes. Both requests share one error listener and one progress dialog field.
 */
package com.neo.neologistics.employee.pending.Emp_Registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.OtpActivity;
import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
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
 * A new employee's registration: name, mail (the future login name), mobile number, gender,
 * company and cab or bus user. The server sends an OTP to the mobile number, which OtpActivity
 * takes next.
 */
public class RegistrationActivity extends Activity implements View.OnClickListener {

    private EditText nameEditText, emailEditText, mobileEditText;
    private RadioGroup genderGroup, cabOrBusGroup;
    private Spinner companySpinner;
    private ArrayAdapter<String> companyAdapter;
    /**
     * Parallel to companyNames: index i of each list describes the same company, and index 0 holds
     * the placeholder pair "0" and "Select Company".
     */
    private List<String> companyIds = new ArrayList<String>();
    /**
     * Backing list of the spinner adapter, which holds this same list object, so adding to it and
     * calling notifyDataSetChanged updates the spinner.
     */
    private List<String> companyNames = new ArrayList<String>();
    /**
     * Replaced by every showProgressDialog call; hideProgressDialog only dismisses the latest
     * instance.
     */
    private SweetAlertDialog pDialog;
    private String TAG = RegistrationActivity.class.getSimpleName();
    /**
     * Snapshot of the form taken in onClick. getParams and the success listener read these values
     * later, so edits made to the fields after submitting do not change the request.
     */
    private String empName, email, mobile, gender, companyID, caborbusflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the layout is inflated, so a crash during view lookup also reaches the
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(RegistrationActivity.this));
        setContentView(R.layout.activity_registration);
        nameEditText = (EditText) findViewById(R.id.reg_name);
        emailEditText = (EditText) findViewById(R.id.reg_email);
        mobileEditText = (EditText) findViewById(R.id.reg_mobile);
        genderGroup = (RadioGroup) findViewById(R.id.reg_gender);
        cabOrBusGroup = (RadioGroup) findViewById(R.id.reg_cab_or_bus);
        companySpinner = (Spinner) findViewById(R.id.reg_company);
        findViewById(R.id.reg_submit).setOnClickListener(this);

        // The placeholder goes in first so real companies start at position 1; onClick treats
        // position 0, or -1 when nothing is selected, as no company chosen.
        companyIds.add("0");
        companyNames.add("Select Company");
        companyAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, companyNames);
        companySpinner.setAdapter(companyAdapter);
        // Without a network the spinner keeps only the placeholder, so the form cannot pass the
        // company check in onClick.
        if (isOnline()) {
            makeCompanyListReq();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new dialog on each call, so the isShowing check is made on the fresh instance
     * before it is shown.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when the current dialog is on screen, so a second hide call does nothing.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View v) {
        empName = nameEditText.getText().toString().trim();
        email = emailEditText.getText().toString().trim();
        mobile = mobileEditText.getText().toString().trim();
        int company = companySpinner.getSelectedItemPosition();
        // Checks run in order: empty fields, then mobile length, then connectivity. Only the first
        // failing check shows its toast. A spinner position of 0 or below covers both the
        // placeholder and no selection.
        if (empName.equals("") || email.equals("") || mobile.equals("") || company <= 0
                || genderGroup.getCheckedRadioButtonId() == -1 || cabOrBusGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getApplicationContext(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
        } else if (mobile.length() != 10) {
            Toast.makeText(getApplicationContext(), "Enter 10 Digit mobile number", Toast.LENGTH_SHORT).show();
        } else if (!isOnline()) {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        } else {
            // Any checked button other than reg_male maps to "Female"; the unchecked case (-1) was
            // already refused above.
            gender = genderGroup.getCheckedRadioButtonId() == R.id.reg_male ? "Male" : "Female";
            // The spinner position doubles as the index into companyIds because both lists were
            // built in step. For example, position 2 picks the second company from the server
            // reply.
            companyID = companyIds.get(company);
            // The same flag also picks the submission URL in makeRegistrationReq and is passed on
            // to OtpActivity.
            caborbusflag = cabOrBusGroup.getCheckedRadioButtonId() == R.id.reg_cab ? "c" : "b";
            makeRegistrationReq();
        }
    }

    /**
     * Fetches the companies as a JSON array of objects with companyID and companyName, and appends
     * them after the placeholder.
     */
    private void makeCompanyListReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                Const.URL_COMPANY_LIST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                // Dismissed before parsing, so a parse error still leaves the screen usable.
                hideProgressDialog();
                try {
                    JSONArray companies = new JSONArray(response);
                    // Each object adds one id and one name. A reply of [] leaves only the
                    // placeholder.
                    for (int i = 0; i < companies.length(); i++) {
                        companyIds.add(companies.getJSONObject(i).getString("companyID"));
                        companyNames.add(companies.getJSONObject(i).getString("companyName"));
                    }
                    // The adapter wraps companyNames, so this call redraws the spinner with the
                    // added rows.
                    companyAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
            }
        }, errorListener());
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Posts the form as URL-encoded fields. The reply is a JSON object with message and success,
     * plus empID and otp on success.
     */
    private void makeRegistrationReq() {
        showProgressDialog();
        // Cab users ("c") go to the cab submission URL and bus users to the bus one; both receive
        // the same parameters.
        String url = caborbusflag.equals("c") ? Const.URL_REGISTRATION_SUBMISSION : Const.URL_BUS_REGISTRATION_SUBMISSION;
        StringRequest sr = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // The server's message is shown whatever the outcome, so a refused
                    // registration carries its reason.
                    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                    // success is compared as the text "true"; any other value leaves the user on
                    // the form.
                    if (json.getString("success").equals("true")) {
                        Intent intent = new Intent(RegistrationActivity.this, OtpActivity.class);
                        intent.putExtra("empID", json.getString("empID"));
                        intent.putExtra("empName", empName);
                        intent.putExtra("mobile", mobile);
                        // Registration collects no alternate number, so an empty one is passed.
                        intent.putExtra("alternateNumber", "");
                        intent.putExtra("otp", json.getString("otp"));
                        intent.putExtra("caborbusflag", caborbusflag);
                        startActivity(intent);
                        // Finished so that going back from the OTP screen does not return to an
                        // already submitted form.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
            }
        }, errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empName", empName);
                params.put("emailID", email);
                params.put("mobileNumber", mobile);
                params.put("gender", gender);
                params.put("companyID", companyID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares form encoding to match the key-value body from getParams.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Failure handler shared by both requests: it logs the error, lets AppController show a toast
     * for it and hides the dialog.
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

    /**
     * True when an active network exists and is connected or connecting; a null active network
     * counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
