/*
 * Checks the entered login and the network, then posts the login and the userType from the
 * starting intent as a form to the forgot-password URL through the shared Volley queue. When the
 * reply parses, its message is toasted, and a success of "true" closes the screen. A parse or
 * network failure leaves the screen open for another try. A progress dialog is created for each
 * request and is dismissed on both the response path and the error path.
 */
package com.neo.neologistics;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgotten password: the login (mail) is sent with the caller's userType, and the server mails a
 * new password. On success the screen closes back to sign-in.
 */
public class ForgotPassword_Activity extends Activity implements View.OnClickListener {

    private EditText loginEditText;
    private SweetAlertDialog pDialog;
    /**
     * Log tag for the raw replies and the Volley errors.
     */
    private String TAG = ForgotPassword_Activity.class.getSimpleName();
    /**
     * getParams reads both when the request is sent: onClick sets loginName before the request is
     * built, and userType is read once in onCreate from the intent, so it is null when the caller
     * passed no such extra.
     */
    private String loginName, userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ForgotPassword_Activity.this));
        setContentView(R.layout.activity_forgot_password);
        loginEditText = (EditText) findViewById(R.id.forgot_email);
        findViewById(R.id.forgot_submit).setOnClickListener(this);
        userType = getIntent().getStringExtra("userType");
    }

    /**
     * A new dialog is made on each call, so the isShowing check sees an unshown dialog and it is
     * always shown; pDialog then refers to the most recent one.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only the dialog held in pDialog, which is the one from the latest
     * showProgressDialog call.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input of only spaces counts as empty: "  " becomes "", and the prompt toast
        // is shown instead of a request.
        loginName = loginEditText.getText().toString().trim();
        if (loginName.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter your email ID", Toast.LENGTH_SHORT).show();
        } else if (!isOnline()) {
            // When offline, nothing is sent and no progress dialog is shown.
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        } else {
            makeForgotPasswordReq();
        }
    }

    private void makeForgotPasswordReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                Const.URL_JSON_FORGOTPASSWORD, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The raw body is logged before parsing, so a malformed reply can still be
                // inspected in the log.
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                    // success is read as text, so only "true" closes the screen; a JSON boolean
                    // true also reads as "true" through getString.
                    if (json.getString("success").equals("true")) {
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
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // The shared helper turns the Volley error into a toast, and the dialog is
                // dismissed after it.
                AppController.toastError(getApplicationContext(), error);
                hideProgressDialog();
            }
        }) {
            // Volley calls this when it encodes the body, so the field values are read at that
            // moment, not when the request object was built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", loginName);
                params.put("userType", userType);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the body as a URL-encoded form, which is the encoding Volley applies to
                // the map from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * True while a network is connected or connecting; when there is no active network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
