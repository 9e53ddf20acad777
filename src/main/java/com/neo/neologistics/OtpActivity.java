/*
 * Takes a one-time code and either verifies it or asks for a new one, with one click handler
 * shared by the submit and resend buttons. The click picks one of six endpoints from className,
 * caborbusflag and whether this is a verify, builds the form parameters, and hands them to
 * makeOtpReq, which posts them through the shared Volley queue. Only a successful verify moves on:
 * it either stores the number in MyPref and opens the menu or returns to sign-in, and then closes
 * this screen. A resend only toasts the server's message.
 */
package com.neo.neologistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.employee.pending.LoginActivity;
import com.neo.neologistics.employee.pending.Menus.Employee_newMenu;
import com.neo.neologistics.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mobile OTP. Opened by sign-in and registration (caborbusflag "c" or "b": the account's
 * mobile number, back to sign-in when verified) and by BusEmp_AlternateNumber (className "3": the
 * new alternate number, stored in MyPref and back to the menu when verified).
 */
public class OtpActivity extends Activity implements View.OnClickListener {

    private EditText otpEditText;
    private SweetAlertDialog pDialog;
    private String TAG = OtpActivity.class.getSimpleName();
    /**
     * All four are read once from the starting intent; empID goes into every request, and
     * newMobileNumber only on the className "3" path.
     */
    private String className, caborbusflag, empID, newMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(OtpActivity.this));
        setContentView(R.layout.activity_otp);
        Intent intent = getIntent();
        className = intent.getStringExtra("className");
        caborbusflag = intent.getStringExtra("caborbusflag");
        empID = intent.getStringExtra("empID");
        newMobileNumber = intent.getStringExtra("newMobileNumber");
        otpEditText = (EditText) findViewById(R.id.otp_edit);
        ((TextView) findViewById(R.id.otp_sent_to)).setText("OTP sent to "
                + ("3".equals(className) ? newMobileNumber : intent.getStringExtra("mobile")));
        findViewById(R.id.otp_submit).setOnClickListener(this);
        findViewById(R.id.otp_resend).setOnClickListener(this);
    }

    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on otp_submit is treated as a resend; otp_resend is the only other
        // view registered here.
        boolean verify = v.getId() == R.id.otp_submit;
        String otp = otpEditText.getText().toString().trim();
        // Resend skips the empty check, so an empty field still asks for a new code.
        if (verify && otp.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network check covers both buttons; while offline, nothing is sent.
        if (!isOnline()) {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("empID", empID);
        String url;
        // className is checked before caborbusflag, so "3" wins even if a flag is also passed; any
        // flag other than "b", including none, takes the last branch.
        if ("3".equals(className)) {
            // mobileType and mobileNumber are sent only to the two alternate-number endpoints.
            params.put("mobileType", "2");
            params.put("mobileNumber", newMobileNumber);
            url = verify ? Const.URL_JSON_BUSEMP_OTP_VERIFICATION : Const.URL_JSON_BUSEMP_OTP_RESEND;
        } else if ("b".equals(caborbusflag)) {
            url = verify ? Const.URL_BUS_OTP_SUBMISSION : Const.URL_BUS_OTP_RESEND_SUBMISSION;
        } else {
            url = verify ? Const.URL_OTP_SUBMISSION : Const.URL_OTP_RESEND;
        }
        // The code is attached only on a verify, so a resend carries just empID, plus the two
        // number fields on the "3" path.
        if (verify) {
            params.put("otp", otp);
        }
        makeOtpReq(url, params, verify);
    }

    /**
     * params is sent unchanged through getParams; verify is captured so the response handler knows
     * whether success should navigate.
     */
    private void makeOtpReq(String url, final Map<String, String> params, final boolean verify) {
        showProgressDialog();
        StringRequest sr = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                    // Both conditions are needed, so a resend whose reply has success "true" still
                    // stays on this screen.
                    if (verify && json.getString("success").equals("true")) {
                        if ("3".equals(className)) {
                            // Stored before the menu is started; commit writes synchronously, so
                            // the value is saved when startActivity runs.
                            getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit()
                                    .putString("alternateNumber", newMobileNumber).commit();
                            startActivity(new Intent(OtpActivity.this, Employee_newMenu.class));
                        } else {
                            startActivity(new Intent(OtpActivity.this, LoginActivity.class));
                        }
                        // Finishing in both branches keeps this screen off the back stack once the
                        // code is verified.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no screen change happens, so the user can retry or resend.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AppController.toastError(getApplicationContext(), error);
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // This is the same map built in onClick; nothing is added to it after the request
                // is queued.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * True while a network is connected or connecting; with no active network, the null
     * NetworkInfo gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
