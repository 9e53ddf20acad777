/*
 * Reads a login name and password, checks that both are filled in and that a network is up, then
 * posts them as a form to the login endpoint through the shared Volley queue. A progress dialog
 * covers the request. The response listener closes the dialog and then either saves the account
 * fields and moves on, or toasts the server's message. The login name is trimmed, but the password
 * is sent exactly as typed.
 */
package com.neo.neologistics.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Staff sign-in (drivers and supervisors). On success it stores the keys that the staff screens
 * read from "MyPref" and opens MenuActivity.
 */
public class JsonRequestActivity extends Activity implements View.OnClickListener {
    private String TAG = JsonRequestActivity.class.getSimpleName();
    private EditText loginEditText, passwordEditText;
    private Button loginButton;
    private SweetAlertDialog pDialog;
    /**
     * Copied from the text fields on each tap; getParams reads them when Volley builds the request
     * body, not when the request object is created.
     */
    private String loginName, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default handler is process-wide, so each screen that installs one replaces the one
        // before; a crash on any thread is then reported against the screen that installed last.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(JsonRequestActivity.this));
        setContentView(R.layout.activity_staff_login);
        loginEditText = (EditText) findViewById(R.id.staffLoginName);
        passwordEditText = (EditText) findViewById(R.id.staffPassword);
        loginButton = (Button) findViewById(R.id.staffSignInButton);
        loginButton.setOnClickListener(this);
    }

    private void showProgressDialog() {
        // A fresh dialog is built on every call, so the field always points at the newest one, and
        // hideProgressDialog dismisses that one.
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
        loginName = loginEditText.getText().toString().trim();
        password = passwordEditText.getText().toString();
        // A name that is empty after trimming, such as "   ", counts as missing; the password is
        // not trimmed, so a password made of spaces passes.
        if (loginName.equals("") || password.equals("")) {
            Toast.makeText(getApplicationContext(), "Username and password are mandatory", Toast.LENGTH_SHORT).show();
        } else if (!isOnline()) {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        } else {
            makeLoginReq();
        }
    }

    private void makeLoginReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                Const.URL_JSON_OBJECT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // The flag is compared as text; JSONObject.getString turns a JSON boolean true
                    // into "true", so either form succeeds, and a missing key throws into the
                    // parse-error toast.
                    if (json.getString("flag").equals("true")) {
                        // If any of the five keys below is missing, getString throws before
                        // commit, so nothing is saved and the parse-error toast shows.
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                        editor.putString("userId", json.getString("userId"));
                        editor.putString("loginName", json.getString("loginName"));
                        editor.putString("userType", json.getString("userType"));
                        editor.putString("cabId", json.getString("cabId"));
                        editor.putString("vehicleType", json.getString("vehicleType"));
                        // commit writes synchronously, so the keys are stored before MenuActivity
                        // starts and reads them. This screen is not finished, so Back returns to
                        // the sign-in form.
                        editor.commit();
                        startActivity(new Intent(JsonRequestActivity.this, MenuActivity.class));
                    } else {
                        Toast.makeText(getApplicationContext(), json.getString("userMessage"), Toast.LENGTH_LONG).show();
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
                // Toasts by error type, then closes the dialog so Sign in can be tapped again.
                AppController.toastError(getApplicationContext(), error);
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", loginName);
                params.put("password", password);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the form encoding that Volley uses for the map returned by getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Volley grows each retry's timeout by timeout times multiplier, so with 1.0 a retry after
        // a 60000 ms timeout waits up to 120000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; with no active network,
        // getActiveNetworkInfo returns null and the result is false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
