/*
 * Lets an employee set a new password, first loading the stored profile from the "MyPref" shared
 * preferences into static fields and deciding whether the employee-ID field must be typed in. A
 * tap on submit checks connectivity, validates the new and confirm fields with
 * validateLoginFields, and calls passwordChange, which posts the form to the password-change
 * endpoint. A successful reply writes the ID and a new loginStatus back to the same preferences
 * and opens the map, bus-route or login screen, depending on first use and user type.
 * checkLocation logs in with the new password, stores the returned profile and routes on the
 * returned status. onBackPressed reads loginStatus back from the preferences to choose where Back
 * goes.
 */
package com.neo.neologistics.employee.pending.Emp_Changepassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.bus.employee.employeeBusRoute.Emp_BusRouteActivity;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.employee.pending.Emp_Changelocation.MapsActivity;
import com.neo.neologistics.employee.pending.LoginActivity;
import com.neo.neologistics.employee.pending.Menus.Employee_newMenu;
import com.neo.neologistics.utils.Const;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile values live in static fields, so every instance shares them and other classes can read
 * them; onCreate overwrites them from the preferences each time the screen is created.
 */
public class ChangePassword extends Activity {

    /**
     * Reassigned in onCreate and again on each submit tap; both times it points at the same
     * "MyPref" preferences file.
     */
    public static SharedPreferences pref;

    /**
     * String.matches must match the whole input. The lookaheads require at least one letter, one
     * digit and one symbol from the listed set, and the class limits length to 8-15 characters
     * from those sets. For example, "abc12345!" passes, "abcdefgh" fails for lack of a digit, and
     * "ab1!" fails for being under 8.
     */
    String pattern = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[!@#$%^&*()_+])[A-Za-z\\d!@#$%^&*()_+]{8,15}";

    /**
     * Text is read twice: once into newpwstr and conpwstr on submit, and again in getParams when
     * Volley builds the request body.
     */
    EditText conpw,newpw;
/**
 * Its trimmed text is sent as associatedId and saved to the preferences on success; when a stored
 * ID exists, onCreate fills it in and keeps it invisible.
 */
EditText empId_changepwd;

    public static String alt_no, company_name, gender;

    TextView  comp_name, curr_date, submit;
    private String TAG = ChangePassword.class.getSimpleName();

    public static String empname;

    /**
     * Loaded in onCreate; tempAssociatedID defaults to an empty string rather than null, so its
     * length() check in the submit handler works when the key is absent.
     */
    public static String  mobile, empid,  loginStatus,associatedID,tempAssociatedID;

    /**
     * Captured from the fields on each submit, before validateLoginFields compares them.
     */
    public static String newpwstr, conpwstr;

    /**
     * loginName is sent as neoCode in passwordChange and as loginName in checkLocation.
     */
    public static String loginName,password;

    public static String userType;

    Matcher m;

    Pattern p;

    /**
     * Set once in onCreate from the mobile and Wi-Fi state; the submit path checks isOnline again
     * on each tap instead.
     */
    boolean connected = false;

    /**
     * Replaced by each showProgressDialog call, so hideProgressDialog only dismisses the most
     * recent dialog.
     */
    private SweetAlertDialog pDialog;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //for  exception handling
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ChangePassword.this));
        setContentView(R.layout.change_password);

        Calendar c = Calendar.getInstance();
        // Day-month-year with two-digit day and month, shown in curr_date.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = sdf.format(c.getTime());

        conpw = (EditText) findViewById(R.id.conpw);
        newpw = (EditText) findViewById(R.id.newpw);

        submit = (TextView) findViewById(R.id.submit_changepw);
        comp_name = (TextView) findViewById(R.id.comp_name);
        curr_date = (TextView) findViewById(R.id.curr_date);
        empId_changepwd=(EditText)findViewById(R.id.empId_changepwd);

        // Hidden until the branch below decides between VISIBLE for entry and INVISIBLE with the
        // stored ID filled in.
        empId_changepwd.setVisibility(View.GONE);
        //SharedPreferences
        pref =  getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        company_name = pref.getString("companyName", null);

        empid = pref.getString("empID", null);
        empname=pref.getString("empName", null);

        mobile = pref.getString("mobileNumber", null);
        alt_no = pref.getString("alternateNumber", null);
        associatedID = pref.getString("associatedID", null);
        // Uses an empty-string default, unlike the other keys, which default to null.
        tempAssociatedID = pref.getString("tempAssociatedID", "");
        userType = pref.getString("userType",null);
        loginName =pref.getString("loginName",null);
        password =pref.getString("password",null);
        gender =pref.getString("gender",null);
          loginStatus = pref.getString("loginStatus", null);

        Log.d("loginStatus", loginStatus);
        Log.d("ass id", associatedID);

// The field must be typed in when no usable ID is stored, meaning an empty value or the literal
// text "null", or when the email is not yet verified.
if(associatedID.length()==0||associatedID.equals("null")||associatedID.equals("")||loginStatus.equals("Email not verified")) {
    empId_changepwd.setVisibility(View.VISIBLE);
    empId_changepwd.requestFocus();
}
        else if(!(associatedID.equals("null")) && associatedID.length()!=0){
    empId_changepwd.setText(associatedID);
    empId_changepwd.setVisibility(View.INVISIBLE);
}

        curr_date.setText(formattedDate);
        comp_name.setText(company_name);
        // Both fields share one watcher whose callbacks do nothing.
        conpw.addTextChangedListener(mTextWatcher);
        newpw.addTextChangedListener(mTextWatcher);

        //submit button implementation
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Connectivity is checked on every tap, not taken from the connected flag.
                if(isOnline()) {
                    // && binds tighter than ||, so this reads as (associatedID non-empty and not
                    // "null") or tempAssociatedID non-empty. For example, associatedID "" with
                    // tempAssociatedID "E1" still takes this returning-user branch.
                    if (associatedID.length() != 0 && !associatedID.equals("null")&&!associatedID.equals("")||tempAssociatedID.length()>0) //you are coming to the app for the second or third or more time
                    {
                        newpwstr = newpw.getText().toString().trim();
                        conpwstr = conpw.getText().toString().trim();

                        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();


                        // The editor has no changes, so this commit leaves the stored values as
                        // they were.
                        editor.commit();

                        if (validateLoginFields()) {
                               // "NO" makes a successful reply set loginStatus to "Success" and
                               // return to the login screen.
                               passwordChange("NO");

                        }
                    } else //you are coming to the app for the first time
                    {
                        // The first-time path needs a typed ID; an empty field stops here with a
                        // toast and no request.
                        if (empId_changepwd.getText().toString().trim().length() == 0) {
                            Toast.makeText(ChangePassword.this, " Please enter employee id", Toast.LENGTH_SHORT).show();

                        } else {
                            newpwstr = newpw.getText().toString().trim();
                            conpwstr = conpw.getText().toString().trim();

                            pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // The ID is stored before validation and before the request, so a
                            // later onCreate reads a non-empty ID and takes the returning-user
                            // branch even if this attempt fails.
                            editor.putString("associatedID", empId_changepwd.getText().toString().trim());
                            editor.putString("tempAssociatedID", empId_changepwd.getText().toString().trim());
                            editor.commit();

                            if (validateLoginFields()) {

                                    // "YES" makes a successful reply set loginStatus to "Location
                                    // not verified" and continue to location or route setup.
                                    passwordChange("YES");

                            }

                        }

                    }
                }
                else
                    Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();



            }
        });

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // This local NetworkInfo named mobile shadows the static String mobile for the rest of
        // onCreate.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts as connected only if the mobile or the Wi-Fi network is fully CONNECTED;
        // connecting does not count here, unlike in isOnline.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            //Do anything here which needs internet connectivity
            connected = true;

        } else {
            connected = false;
            Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();

        }



    }

    /**
     * Runs the checks in order and stops at the first failure, showing its toast and returning
     * false. It relies on newpwstr and conpwstr having been set just before. For example, a new
     * password "abc12345!" with an empty confirm field fails at the third check.
     */
    public boolean validateLoginFields() {

        boolean valid = false;

        if (newpw.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter New Password", Toast.LENGTH_LONG).show();
        }

        else if (!newpwstr.matches(pattern)) {
            Toast.makeText(getApplicationContext(), "Password must contain at least one character,one number,one special character and length should be 8-15 characters", Toast.LENGTH_LONG).show();
        }
        else if (conpw.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please Enter Confirm Password", Toast.LENGTH_LONG).show();
        }
        else if (!newpwstr.equals(conpwstr)) {
            Toast.makeText(this, "New Password and  Confirm Password Should be same", Toast.LENGTH_LONG).show();
        }
        else {
            valid = true;
        }

        return valid;


    }
    private TextWatcher mTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * A new dialog is not yet showing, so the isShowing guard always lets show() run.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        pDialog.setTitleText("Loading");

        if (!pDialog.isShowing())
            pDialog.show();
    }


    /**
     * Expects showProgressDialog to have run first so that pDialog is set; both request callbacks
     * call it whichever way the request ends.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }



    @Override
    public void onBackPressed() {

        //SharedPreferences
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Read fresh from the preferences rather than from the static field, so it sees a status
        // written by passwordChange on this screen.
        String statusString = pref.getString("loginStatus",null);


        // "Success" opens the employee menu instead of going back; the other three branches behave
        // the same, finishing this screen and then running the default Back handling.
        if (statusString.equals("Success")) {
            Intent i = new Intent(ChangePassword.this, Employee_newMenu.class);
            startActivity(i);
            finish();
        }
        else if (statusString.equals("Email not verified")) {
            finish();
            super.onBackPressed();
        }

        else if (statusString.equals("Location not verified")) {
            finish();
            super.onBackPressed();
        }

        else {
            finish();
            super.onBackPressed();
        }
    }


    /**
     * isFirstTimeCalling is "YES" or "NO" and only changes what happens after a successful reply.
     * The request itself is the same in both cases.
     */
    private void passwordChange(String isFirstTimeCalling) {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // This final local shadows the static userType so the anonymous listener can capture it;
        // it is read fresh from the preferences at call time.
        final String userType=pref.getString("userType",null);

        if (isOnline()) {
        showProgressDialog();
        // First-time and returning users both post to this same endpoint.
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_FIRST_TIME_PWD_CHANGE_REQ, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                // The dialog is dismissed before parsing, so it closes even when the reply cannot
                // be read.
                hideProgressDialog();

                JSONObject json = null;
                try {
                    // A body that is not JSON leaves json null, which leads to the "Data parsing
                    // problem" toast below.
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if(json!=null)
                    {
                        // The flag is compared as the text "true". A missing flag or userMessage
                        // key throws JSONException into the catch at the end, and no toast is
                        // shown.
                        if(json.getString("flag").equals("true")){
                            SharedPreferences pref =  getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            // The ID is taken from the field at reply time and stored under both
                            // keys.
                            editor.putString("associatedID",empId_changepwd.getText().toString().trim());
                            editor.putString("tempAssociatedID",empId_changepwd.getText().toString().trim());
                            if(isFirstTimeCalling.equals("YES")) {
                                editor.putString("loginStatus", "Location not verified");
                                // Only "Cab" users go to the map, with the stored phone numbers;
                                // any other user type goes to the bus-route screen.
                                if (userType.equals("Cab")) {
                                    Intent i = new Intent(ChangePassword.this, MapsActivity.class);
                                    i.putExtra("mobile",pref.getString("mobileNumber",null));
                                    i.putExtra("alternateNumber",pref.getString("alternateNumber",null));
                                    startActivity(i);
                                    finish();

                                }
                                else
                                {
                                    Intent i = new Intent(ChangePassword.this, Emp_BusRouteActivity.class);
                                    startActivity(i);
                                    finish();

                                }
                            }
                            else
                            {
                                editor.putString("loginStatus","Success");
                                Intent i = new Intent(ChangePassword.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            }

                            // finish() does not end this method, so the commit and the server's
                            // userMessage toast still run after navigation is requested.
                            editor.commit();

                            Toast.makeText(getApplicationContext(),""+json.getString("userMessage"),Toast.LENGTH_LONG).show();

                        }
                        else{

                            Toast.makeText(getApplicationContext(),""+json.getString("userMessage"),Toast.LENGTH_LONG).show();

                        }
                    }
                    else {

                        Toast.makeText(getApplicationContext(),"Data parsing problem",Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.d(TAG, error.getMessage() + "," + error.toString());
                // NoConnectionError is a NetworkError subclass in Volley, so testing it here first
                // gives it the "Connection timeout" text rather than "Network problem"; error
                // types not listed show no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "Connection timeout", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof AuthFailureError) {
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
                // Runs after every branch, so the dialog closes on any error.
                hideProgressDialog();
            }
        }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley sends the request, so it carries whatever the fields hold at
                // that moment, including the invisible ID field's stored value.
                Map<String, String> params = new HashMap<String, String>();

                // loginName comes from the static field loaded in onCreate, while userType comes
                // from the local captured in passwordChange.
                params.put("neoCode", loginName);
                params.put("associatedId", empId_changepwd.getText().toString().trim());
                params.put("confirmpassword", conpw.getText().toString().trim());
                params.put("newPassword", newpw.getText().toString().trim());
                params.put("userType", userType);

                // only parameter names are logged, the values hold passwords
                Log.e("wat i upload", "params  " +params.keySet());

                return params;

            }

        };
        // Volley allows one retry here and grows the timeout by the timeout times the multiplier,
        // so the first attempt waits 60000 ms and the retry waits 120000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1, 1.0f)); //1minute
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);

    }else
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();


    }

    /**
     * Logs in with loginName and the new password, stores the returned profile, removes the saved
     * password and opens the next screen based on user type and the returned status. Parsing and
     * routing follow the same success and error handling as passwordChange.
     */
    public void checkLocation() {

        if (isOnline()) {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_LOGIN, new Response.Listener<String>()
        {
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

                // A reply that is not JSON leaves json null, and nothing further happens after the
                // dialog is hidden.
                if(json!=null)
                {
                    try {
                        Log.e("response is:",json.toString());
                        // Every key is read with getString, so a single missing key throws before
                        // anything is stored or any screen is opened.
                        final String result = json.getString("erroeMessage");
                        final String empname = json.getString("empName");
                        final String empid = json.getString("empID");
                        final String mobileNumber = json.getString("mobileNumber");
                        final String alt_num = json.getString("alternateNumber");
                        final String company_name = json.getString("companyName");

                        final String location = json.getString("location");
                        final String userType = json.getString("userType");
                        final String companyID = json.getString("companyID");
                        final String gender = json.getString("gender");
                        final String projectName = json.getString("projectName");




                        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("userType", userType);
                        editor.putString("errorMessage", result);
                        editor.putString("empName", empname);
                        editor.putString("empID", empid);

                        editor.putString("companyName", company_name);
                        editor.putString("alternateNumber", alt_num);
                        editor.putString("mobileNumber", mobileNumber);

                        editor.putString("companyID", companyID);
                        editor.putString("gender", gender);
                        editor.putString("projectName", projectName);
                        // The stored password is removed at the same time the new profile is
                        // saved.
                        editor.remove("password");
                        editor.putString("associatedID",empId_changepwd.getText().toString().trim());
                        editor.putString("tempAssociatedID",empId_changepwd.getText().toString().trim());


                        editor.commit();
                        // Cab users reach MapsActivity when unverified or when approved with
                        // location "N/A", and otherwise the menu. Other users follow the same
                        // table with the bus-route screen in place of the map. For example, Cab
                        // plus "Approved" plus "N/A" opens MapsActivity.
                        if(userType.equals("Cab")) {
                            Log.e("result is:", result);
                            if (result.equals("Location not verified")) {
                                Toast.makeText(getApplicationContext(), "" + result.toString(), Toast.LENGTH_LONG).show();
                                // This path shows the status toast, passes className so the map
                                // screen can tell where it was opened from, and does not finish,
                                // so this screen stays on the back stack.
                                Intent i = new Intent(ChangePassword.this, MapsActivity.class);
                                i.putExtra("empID", empid);
                                i.putExtra("company_name", company_name);
                                i.putExtra("empname", empname);
                                i.putExtra("mobile", mobileNumber);
                                i.putExtra("alternateNumber", alt_num);
                                i.putExtra("companyID", companyID);
                                i.putExtra("className", "Change password");
                                i.putExtra("alt_no", alt_num);
                                startActivity(i);

                            } else if (result.equals("Approved")) {
                                SharedPreferences statusPref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor statusEditor = statusPref.edit();
                                // Written in a second edit after the profile commit; onBackPressed
                                // reads this value.
                                statusEditor.putString("loginStatus", "Success");
                                statusEditor.commit();
                                if (location.equals("N/A")) { //employee has no location set yet
                                    Intent i = new Intent(ChangePassword.this, MapsActivity.class);
                                    i.putExtra("empID", empid);
                                    i.putExtra("company_name", company_name);
                                    i.putExtra("empname", empname);
                                    i.putExtra("mobile", mobileNumber);
                                    i.putExtra("alternateNumber", alt_num);
                                    i.putExtra("companyID", companyID);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Intent i = new Intent(ChangePassword.this, Employee_newMenu.class);
                                    i.putExtra("empname", empname);
                                    i.putExtra("empID", empid);
                                    i.putExtra("alternateNumber", alt_num);
                                    i.putExtra("mobile", mobileNumber);
                                    i.putExtra("company_name", company_name);
                                    i.putExtra("companyID", companyID);

                                    startActivity(i);
                                    finish();
                                }



                            } else {
                                // Any other status is shown as a toast and the user stays on this
                                // screen.
                                Toast.makeText(getApplicationContext(), "" + result.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Log.e("result is:", result);
                            if (result.equals("Location not verified")) {
                                // Unlike the Cab branch, this path shows no toast and finishes
                                // this screen.
                                Intent i = new Intent(ChangePassword.this, Emp_BusRouteActivity.class);
                                i.putExtra("empname", empname);
                                i.putExtra("empID", empid);
                                i.putExtra("alternateNumber", alt_num);
                                i.putExtra("mobile", mobileNumber);
                                i.putExtra("company_name", company_name);
                                i.putExtra("companyID", companyID);
                                startActivity(i);
                                finish();

                            } else if (result.equals("Approved")) {
                                SharedPreferences statusPref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor statusEditor = statusPref.edit();
                                statusEditor.putString("loginStatus", "Success");
                                statusEditor.commit();
                                if (location.equals("N/A")) { //employee has no location set yet
                                    Intent i = new Intent(ChangePassword.this, Emp_BusRouteActivity.class);
                                    i.putExtra("empname", empname);
                                    i.putExtra("empID", empid);
                                    i.putExtra("alternateNumber", alt_num);
                                    i.putExtra("mobile", mobileNumber);
                                    i.putExtra("company_name", company_name);
                                    i.putExtra("companyID", companyID);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Intent i = new Intent(ChangePassword.this, Employee_newMenu.class);
                                    i.putExtra("empname", empname);
                                    i.putExtra("empID", empid);
                                    i.putExtra("alternateNumber", alt_num);
                                    i.putExtra("mobile", mobileNumber);
                                    i.putExtra("company_name", company_name);
                                    i.putExtra("companyID", companyID);

                                    startActivity(i);
                                    finish();
                                }



                            } else {
                                Toast.makeText(getApplicationContext(), "" + result.toString(), Toast.LENGTH_LONG).show();
                            }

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
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "Connection timeout", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof AuthFailureError) {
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
                hideProgressDialog();
            }
        }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", loginName);
                // The password is sent trimmed, matching the value that validateLoginFields
                // checked.
                params.put("password", newpw.getText().toString().trim());
                // only parameter names are logged, the values hold the password
                Log.d("Login Params@changePwd", "Params " + params.keySet());
                return params;

            }

        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1, 1.0f)); //1minute
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);
        }else
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();


    }

    /**
     * Reports true when the active network is connected or still connecting; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
