/*
 * Drives the employee sign-in screen. On a tap of the login button it checks that both fields are
 * filled and that a network is up, saves the login name to the "MyPref" preferences, and posts the
 * credentials as a form to the login endpoint through the shared Volley queue. The JSON reply's
 * profile fields are copied into the same preferences. Then userType ("Cab" or anything else) and
 * the status message choose the next screen: password change, OTP entry, a map, the bus route or
 * the employee menu. A second request resends the verification message for the typed email, and
 * one progress dialog field is shown before each request and dismissed in its callbacks.
 */
package com.neo.neologistics.employee.pending;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.FirstActivity;
import com.neo.neologistics.ForgotPassword_Activity;
import com.neo.neologistics.OtpActivity;
import com.neo.neologistics.R;
import com.neo.neologistics.bus.employee.employeeBusRoute.Emp_BusRouteActivity;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.employee.pending.Emp_Changelocation.MapsActivity;
import com.neo.neologistics.employee.pending.Emp_Changepassword.ChangePassword;
import com.neo.neologistics.employee.pending.Emp_Registration.RegistrationActivity;
import com.neo.neologistics.employee.pending.Menus.Employee_newMenu;
import com.neo.neologistics.rechability.ConnectionDetector;
import com.neo.neologistics.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the login button and the resend link. The registration and
 * forgot-password links get their own inline listeners in onCreate.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    android.content.SharedPreferences prefs;

    private TextView registration, forgotPasswordTextView, resend;
    private EditText loginEditText, passwordEditText;
    /**
     * These are class-level fields shared by every instance. getParams reads loginName and
     * password when Volley builds the request body, so both must be set before makeLoginReq queues
     * the request.
     */
    public static String loginName, password, login;
    /**
     * Handle to the "MyPref" store. onClick reassigns it before writing the login name.
     */
    SharedPreferences pref;
    String flagg = "0";
    private SweetAlertDialog pDialog;
    private String TAG = LoginActivity.class.getSimpleName();
    private Button btnJsonObj;
    /**
     * email holds the trimmed text of the login field. ResendEmail appends it to the URL, so it
     * must be refreshed before that call.
     */
    private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req", email, mobileNumber;
    public static String cabId;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default uncaught-exception handler is process-wide, so this handler covers every
        // thread from here on, not only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(LoginActivity.this));
        setContentView(R.layout.emp_activity_login);
        cd = new ConnectionDetector(getApplicationContext());
        btnJsonObj = (Button) findViewById(R.id.Menu_imageButton);
        loginEditText = (EditText) findViewById(R.id.editText1);
        passwordEditText = (EditText) findViewById(R.id.editText6);
        registration = (TextView) findViewById(R.id.Registration);
        forgotPasswordTextView = (TextView) findViewById(R.id.forgot_password_login);
        resend = (TextView) findViewById(R.id.resendEmail);

        // Restores the static fields from an earlier session. Each login attempt removes
        // "password" from the store, so password read here is null unless some other code writes
        // that key.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        loginName = pref.getString("loginName", null);
        password = pref.getString("password", null);
        btnJsonObj.setOnClickListener(this);
        resend.setOnClickListener(this);
        registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reg = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(reg);
            }
        });
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ForgotPassword_Activity.class);
                intent.putExtra("userType", "employee");
                startActivity(intent);
            }
        });

    }

    /**
     * Runs when the activity returns after being stopped, for example when the user backs out of
     * OtpActivity on the non-Cab path, which does not finish this screen. commit writes
     * synchronously, so userId and cabId are gone before the screen is used again.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove("userId");
        edit.remove("cabId");
        edit.commit();
    }

    /**
     * Builds a fresh dialog on every call and overwrites pDialog, so an earlier dialog can no
     * longer be reached through the field. The isShowing check here therefore sees only the new,
     * unshown dialog.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Precondition: showProgressDialog must have run first, because pDialog is null until then.
     * Only the most recently created dialog is dismissed.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. FirstActivity is then started explicitly, so
        // back leads there instead of to whatever lay beneath.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Menu_imageButton:
                email = loginEditText.getText().toString().trim();
                hideKeyboard();
                // Only exact empty strings are rejected. Text of only spaces passes this check and
                // is sent as typed, because loginName below is not trimmed.
                if (!(loginEditText.getText().toString().equals("")) && !(passwordEditText.getText().toString().equals(""))) {
                    // Checks connectivity before any request is built. With no active network,
                    // only a toast is shown and no request is queued.
                    if (isOnline()) {

                        loginName = loginEditText.getText().toString();
                        password = passwordEditText.getText().toString();
                        // Stores the login name and removes any stored password. The typed
                        // password stays only in the static field that getParams reads.
                        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("loginName", loginName);
                        editor.remove("password");
                        editor.commit();
                        Log.e(TAG, "Reach :" + isInternetPresent);
                        Log.e("Reach :", "InternetPresent");

                        // The request runs asynchronously. Volley delivers its result to the
                        // listeners below on the main thread, so they can touch views directly.
                        makeLoginReq();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Username and password are mandatory", Toast.LENGTH_SHORT).show();
                }
                break;

            // The resend link re-reads the field, so it uses whatever email is typed now, not the
            // one from the last login.
            case R.id.resendEmail:
                email = loginEditText.getText().toString().trim();
                ResendEmail();
                break;
        }
    }

    /**
     * Sends the stored credentials and routes the user according to the reply. Progress is shown
     * first and hidden in both the success and error listeners.
     */
    public void makeLoginReq() {

        showProgressDialog();
        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                Const.URL_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                email = loginEditText.getText().toString().trim();
                Log.d("email", email);
                // The dialog is dismissed before parsing, so it closes even when the reply cannot
                // be read.
                hideProgressDialog();
                JSONObject json = null;
                // A reply that is not JSON leaves json null. Then nothing below runs, and the user
                // sees the dialog close with no message.
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    try {
                        Log.e("response is:", json.toString());
                        // Each getString throws JSONException if its key is absent, so all twelve
                        // keys must be present. The status text is read from the key
                        // "erroeMessage" and stored under "errorMessage" below.
                        String result = json.getString("erroeMessage");
                        String empname = json.getString("empName");
                        String empid = json.getString("empID");
                        String mobile = json.getString("mobileNumber");
                        String alt_num = json.getString("alternateNumber");
                        String company_name = json.getString("companyName");
                        String location = json.getString("location");
                        String userType = json.getString("userType");
                        String companyID = json.getString("companyID");
                        String gender = json.getString("gender");
                        String associatedID=json.getString("associatedID");
                        String projectName=json.getString("projectName");
                        // The preferences are written only after all twelve reads succeed. A
                        // missing key therefore jumps to the catch and leaves the previously
                        // stored profile untouched.
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("userType", userType);
                        editor.putString("errorMessage", result);
                        editor.putString("empName", empname);
                        editor.putString("empID", empid);
                        editor.putString("companyName", company_name);
                        editor.putString("alternateNumber", alt_num);
                        editor.putString("mobileNumber", mobile);
                        editor.putString("companyID", companyID);
                        editor.putString("gender", gender);
                        editor.putString("associatedID", associatedID);
                        editor.putString("projectName", projectName);
                        editor.putString("loginName", loginName);
                        editor.remove("password");
                        editor.commit();

                        // The comparison is exact and case-sensitive. Any other userType,
                        // including an empty one, takes the second branch below.
                        if (userType.equals("Cab")) {

                            Log.e("result is:", result);
                            // Each status is matched by its exact text. A message the code does
                            // not list reaches the final else and is only shown as a toast.
                            if (result.equals("Email not verified")) {
                                Intent intent = new Intent(LoginActivity.this, ChangePassword.class);
                                intent.putExtra("empID", empid);
                                intent.putExtra("company_name", company_name);
                                intent.putExtra("empname", empname);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("alternateNumber", alt_num);
                                intent.putExtra("companyID", companyID);

                                // Records loginStatus in a separate commit, after the profile
                                // commit above, and before this screen is finished.
                                editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                editor.putString("loginStatus", "Email not verified");
                                editor.commit();
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else if (result.equals("OTP Not verified")) {
                                Toast.makeText(getApplicationContext(), result + "", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
                                intent.putExtra("empID", empid);
                                intent.putExtra("empName", empname);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("alternateNumber", alt_num);
                                intent.putExtra("otp", "");
                                // The OTP screen receives "c" here and "b" on the non-Cab path,
                                // and that is the only extra that differs between the two OTP
                                // launches.
                                intent.putExtra("caborbusflag", "c");
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else if (result.equals("Location not verified")) {
                                Toast.makeText(getApplicationContext(), "" + result.toString(), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                intent.putExtra("empID", empid);
                                intent.putExtra("company_name", company_name);
                                intent.putExtra("empname", empname);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("alternateNumber", alt_num);
                                intent.putExtra("companyID", companyID);
                                intent.putExtra("alt_no", alt_num);
                                // The Maps screen also gets the alternate number a second time
                                // under "alt_no", plus className "LoginClass".
                                intent.putExtra("className", "LoginClass");

                                editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                editor.putString("loginStatus", "Location not verified");
                                editor.commit();
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else if (result.equals("Approved")) {
                                editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                editor.putString("loginStatus", "Success");
                                editor.commit();
                                // An approved Cab user whose location is "N/A" still goes to
                                // MapsActivity instead of the menu. Any other location value opens
                                // Employee_newMenu.
                                if (location.equals("N/A")) {
                                    Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                    intent.putExtra("empID", empid);
                                    intent.putExtra("company_name", company_name);
                                    intent.putExtra("empname", empname);
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("alternateNumber", alt_num);
                                    intent.putExtra("companyID", companyID);
                                    intent.putExtra("className", "LoginClass");
                                    startActivity(intent);
                                    LoginActivity.this.finish();
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, Employee_newMenu.class);
                                    intent.putExtra("empname", empname);
                                    intent.putExtra("empID", empid);
                                    intent.putExtra("alternateNumber", alt_num);
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("company_name", company_name);
                                    intent.putExtra("companyID", companyID);
                                    startActivity(intent);
                                    resend.setVisibility(View.INVISIBLE);
                                    LoginActivity.this.finish();
                                }
                            } else {
                                // With an unrecognised status the user stays on this screen and
                                // sees the server's message. loginStatus is not changed.
                                Toast.makeText(getApplicationContext(), "" + result.toString(), Toast.LENGTH_LONG).show();
                            }


                        } else {
                            // Non-Cab path. OTP uses flag "b" and leaves this activity running,
                            // "Location not verified" opens the bus route screen, and "Approved"
                            // opens the menu.
                            Log.e("result is:", result);
                            if (result.equals("Email not verified")) {
                                Intent intent = new Intent(LoginActivity.this, ChangePassword.class);
                                intent.putExtra("empID", empid);
                                intent.putExtra("company_name", company_name);
                                intent.putExtra("empname", empname);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("alternateNumber", alt_num);
                                intent.putExtra("companyID", companyID);
                                editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                editor.putString("loginStatus", "Email not verified");
                                editor.commit();
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else if (result.equals("OTP Not verified")) {
                                Toast.makeText(getApplicationContext(), result + "", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
                                intent.putExtra("empID", empid);
                                intent.putExtra("empName", empname);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("alternateNumber", alt_num);
                                intent.putExtra("otp", "");
                                intent.putExtra("caborbusflag", "b");
                                // No finish call here, so backing out of the OTP screen returns to
                                // this login screen and triggers onRestart.
                                startActivity(intent);
                            } else if (result.equals("Location not verified")) {
                                Intent intent = new Intent(LoginActivity.this, Emp_BusRouteActivity.class);
                                intent.putExtra("empname", empname);
                                intent.putExtra("empID", empid);
                                intent.putExtra("alternateNumber", alt_num);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("company_name", company_name);
                                intent.putExtra("companyID", companyID);
                                editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                editor.putString("loginStatus", "Location not verified");
                                editor.commit();
                                startActivity(intent);
                                resend.setVisibility(View.INVISIBLE);
                                LoginActivity.this.finish();
                            } else if (result.equals("Approved")) {
                                editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                editor.putString("loginStatus", "Success");
                                editor.commit();
                                // Both sub-branches open Employee_newMenu with the same extras, so
                                // for non-Cab users the location value does not change the
                                // destination.
                                if (location.equals("N/A")) {
                                    Intent intent = new Intent(LoginActivity.this, Employee_newMenu.class);
                                    intent.putExtra("empname", empname);
                                    intent.putExtra("empID", empid);
                                    intent.putExtra("alternateNumber", alt_num);
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("company_name", company_name);
                                    intent.putExtra("companyID", companyID);
                                    startActivity(intent);
                                    resend.setVisibility(View.INVISIBLE);
                                    LoginActivity.this.finish();
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, Employee_newMenu.class);
                                    intent.putExtra("empname", empname);
                                    intent.putExtra("empID", empid);
                                    intent.putExtra("alternateNumber", alt_num);
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("company_name", company_name);
                                    intent.putExtra("companyID", companyID);
                                    startActivity(intent);
                                    resend.setVisibility(View.INVISIBLE);
                                    LoginActivity.this.finish();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "" + result.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // Reached when any expected key is missing. The toast matches the one used
                        // for a Volley ParseError.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before NetworkError. Otherwise it would show "Network problem" instead of
                // "Connection timeout". AuthFailureError and any unlisted error type show no
                // toast.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Server side error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(getApplicationContext(), "Network problem", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
                // The dialog is hidden for every error type, including those that show no toast.
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", loginName);
                params.put("password", password);

                // Only the login name is logged, not the password.
                Log.d("Login Params", "Params loginName=" + loginName);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // This header matches the form encoding of the body produced from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Sets a 60-second timeout with Volley's default retry count. With a backoff multiplier of
        // 1.0, each retry adds the current timeout to itself, so a second attempt waits 120000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Asks the server to resend the verification message for the typed email. The server's message
     * is shown whether or not it reports success.
     */
    private void ResendEmail() {

        showProgressDialog();
        // Uses the userType saved by the last successful login reply. Before any such reply it is
        // "", and that empty value is still sent.
        final String userTypeString = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("userType", "");

        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                Const.URL_OTP_EMAIL_RESEND + Uri.encode(email), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    try {
                        // "success" is compared as the string "true", and both outcomes toast the
                        // server's message. A missing "success" or "message" key throws and is
                        // only logged, with no toast.
                        if (json.getString("success").equals("true")) {
                            Toast.makeText(getApplicationContext(), "" + json.getString("message").toString(), Toast.LENGTH_LONG).show();

                        } else {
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
                // error.getMessage() may be null, and string concatenation then logs the word
                // "null".
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.d(TAG, error.getMessage() + "," + error.toString());
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Server side error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(getApplicationContext(), "Network problem", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every failure, as in the login request.
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The body carries only userType, because the email already travels in the URL.
                params.put("userType", userTypeString);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // No retry policy is set, so Volley's default timeout applies here, unlike the 60-second
        // timeout of the login request.
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Returns true when an active network exists and is connected or still connecting. A
     * connecting network passes, so a request may still fail and end in the error listener.
     */
    public boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which yields false
        // here.
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

    /**
     * Hides the soft keyboard before a login or toast. Both fields share one window, so the
     * password field's token works whichever field has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }


}
