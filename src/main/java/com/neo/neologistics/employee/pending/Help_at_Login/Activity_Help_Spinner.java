/*
 * Shows a help-request screen: on create it loads help types from the server into a spinner, and
 * on submit it enforces a three-hour gap since the last accepted request, validates the phone and
 * text fields, asks for confirmation and posts the request. The static helpId and help_type lists
 * are parallel by index, with index 0 as a hint entry. The spinner adapter wraps help_type
 * directly, so filling that list and notifying the adapter updates the spinner. The last accepted
 * request time is kept in the MyPref preferences as five ints, which onCreate reads into the hs
 * fields and which are written from the hr fields only after the server reports success. Both
 * network calls go through the app's Volley queue and show a progress dialog until a reply or
 * error arrives.
 */
package com.neo.neologistics.employee.pending.Help_at_Login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Help_Spinner extends Activity {

    /**
     * Holds the last parsed help-list reply. Because it is a field, a failed parse leaves the
     * value from an earlier load in place, or null on the first load.
     */
    JSONObject json;
    /**
     * Each showProgressDialog call replaces this reference, and hideProgressDialog cancels
     * whichever dialog was created last.
     */
    public SweetAlertDialog pDialog;

    Spinner help_spinner;
    EditText help_phoneNumber, help_text_one;
    Button help_submit;

    ArrayAdapter<String> spinner_Help_Selection_Adapter;

    Boolean isInternetPresent = false;

    private String TAG = Activity_Help_Spinner.class.getSimpleName();

    ArrayAdapter<String> adapt;

    /**
     * Help ids in the same order as help_type, so a spinner position picks the matching id; index
     * 0 holds "0" for the hint row. These lists are static, so they outlive the activity and are
     * reset in onCreate and on each successful load.
     */
    public static List<String> helpId = new ArrayList<String>();
    public static List<String> help_type= new ArrayList<String>();

    /**
     * Static values shared by the click handler, validation and the submit request's getParams.
     * finalText is the trimmed text with each run of whitespace collapsed to one space.
     */
    public static String selectedHelpId ,
            helpName,help_sNumber,help_sContent_one,finalText;

    /**
     * The hs fields hold the last accepted request's year, zero-based Calendar month, day, hour
     * and minute, read from preferences. The hr fields hold the moment of the current submit click
     * and become the new stored values only once the server accepts.
     */
    private int hsYear,hrYear, hsMnth,hrMnth, hsDat,hrDate, hsHrs, hrHrs, hsMnts, hrMnts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the app's crash handler for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler( new ExceptionHandler( this ) ) ;

        setContentView(R.layout.help_spinner_activity);

        help_spinner = (Spinner) findViewById(R.id.help_spin);
        help_phoneNumber = (EditText) findViewById(R.id.help_phoneNumber);
        help_text_one = (EditText) findViewById(R.id.help_content_one);
        help_submit = (Button) findViewById(R.id.help_submit);


        //last help taking date hour minutes get from SharedPreference
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key reads as 0, so with no earlier request every part is 0. The year test
        // below then passes, and the rebuilt time lies far in the past.
        hsYear = pref.getInt("hsYear", 0);
        hsMnth = pref.getInt("hsMnth", 0);
        hsDat = pref.getInt("hsDat", 0);
        hsHrs = pref.getInt("hsHrs", 0);
        hsMnts = pref.getInt("hsMnts", 0);


        // Resets the lists to just the hint entry, since the static lists may still hold items
        // from an earlier visit.
        helpId.clear();
        help_type.clear();
        helpId.add("0");
        help_type.add("Select Help Type");

        // Without a connection, the spinner keeps only the hint entry until the activity is
        // created again.
        if (isOnline()) {

            makeJsonHelpList();
        } else {

            Toast.makeText(getApplicationContext(), "Please check your network connectivity",
                    Toast.LENGTH_SHORT).show();
        }

        // The adapter wraps help_type itself; makeJsonHelpList notifies it once the list is filled.
        spinner_Help_Selection_Adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item,help_type){
            // A disabled row can't be picked from the drop-down, yet the spinner still starts on
            // position 0; validateLoginFields rejects that row by its text.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // Drop-down rows use R.layout.spinner_item, so the cast to TextView below holds
                // only while that layout's root is a TextView.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.WHITE);
                }
                return view;
            }
        };

        spinner_Help_Selection_Adapter.setDropDownViewResource(R.layout.spinner_item);
        help_spinner.setAdapter(spinner_Help_Selection_Adapter);

        help_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // This also runs when the spinner first shows position 0, so helpName can hold the
                // hint text.
                helpName = (String) parent.getItemAtPosition(position);
                Log.d("Selected HelpName", helpName);

                // The hint row is skipped, so selectedHelpId keeps whatever value it held before
                // while the hint is shown; validation blocks a submit in that case.
                if (position > 0) {
                    selectedHelpId = helpId.get(position);
                    Log.d("Selected StationId", selectedHelpId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        help_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String test = help_text_one.getText().toString().trim();
                Log.d("test",test);

                //get date and time
                final Calendar c = Calendar.getInstance();
                hrYear = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, the same form in which hsMnth was stored, so the
                // two compare directly.
                hrMnth = c.get(Calendar.MONTH);
                hrDate = c.get(Calendar.DATE);

                hrHrs = c.get(Calendar.HOUR_OF_DAY);
                hrMnts = c.get(Calendar.MINUTE);

                // time now, and time of the last request plus three hours
                long hrTime = c.getTimeInMillis();
                // The clone keeps the current time zone and era; set replaces only the date, hour
                // and minute, so seconds and milliseconds come from now in both values.
                Calendar hs = (Calendar) c.clone();
                hs.set(hsYear, hsMnth, hsDat, hsHrs, hsMnts);
                // 3*60*60*1000 = 10,800,000 ms. For example, a last request at 10:15 gives a limit
                // of 13:15 the same day, so a click at 13:14 is refused and one at 13:15 passes.
                long htHrs = hs.getTimeInMillis() + (3 * 60 * 60 * 1000);

                // check year, month, date and time against the last request
                if (hrYear >= hsYear) {

                    // The year, month and day tests reject only a stored time later than now. A
                    // month is compared only when the year is equal, and a day only when both the
                    // year and month are equal.
                    if (hrYear > hsYear || hrMnth >= hsMnth) {
                        if (hrYear > hsYear || hrMnth > hsMnth || hrDate >= hsDat) {
                            // Three hours must have passed, also across midnight or a new month.
                            if (hrTime >= htHrs) {
                                // Only the millisecond comparison above enforces the three hours.
                                // For example, a request at 23:00 on one day still blocks a click
                                // at 01:00 the next day, because the limit is 02:00.
                                help_sContent_one = help_text_one.getText().toString().trim();
                                finalText = help_sContent_one;
                                // Every run of whitespace, line breaks included, becomes one
                                // space: "need  a\n\nlift" becomes "need a lift".
                                finalText = finalText.replaceAll("\\s+", " ");
                                Log.d("finalText", finalText);

                                // validateLoginFields reads finalText, so finalText must be set
                                // before this call.
                                if (validateLoginFields()) {
                                    if (isOnline()) {

                                        Log.e(TAG, "Reach :" + isInternetPresent);
                                        Log.e("Reach :", "InternetPresent");

                                        // The request is sent only from the confirm button;
                                        // cancelling leaves every field unchanged and the screen
                                        // open.
                                        new SweetAlertDialog(Activity_Help_Spinner.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Are you sure?")
                                                .setContentText("Do you want to \nprocess your request")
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
                                                        // The hr values from this click stay in the fields
                                                        // and are saved only if the server's reply has flag
                                                        // "true".
                                                        makeJsonHelpListSubmit();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                "Please check your network connectivity",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else {
                                // Refused because fewer than three hours have passed since the
                                // last accepted request; the screen then closes.
                                Toast.makeText(getApplicationContext(),
                                        "Request can be done only once in 03:00 Hrs.", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }
                        }else {
                            // Same year and month, but the stored day is later than today.
                            Toast.makeText(getApplicationContext(),
                                    "Request can be done only once in 03:00 Hrs.", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    }else {
                        // Same year, but the stored month is later than the current month.
                        Toast.makeText(getApplicationContext(),
                                "Request can be done only once in 03:00 Hrs.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }
                else {
                    // The stored year is later than the current year.
                    Toast.makeText(getApplicationContext(),
                            "Request can be done only once in 03:00 Hrs.", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });

    }



    /**
     * Each call builds and shows a new dialog and stores it in pDialog, replacing the reference to
     * any earlier one.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Must follow showProgressDialog, because pDialog is null until that first call.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Returns true while the active network is connected or still connecting, so a link that is
     * still coming up already counts as online. No active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    //validation
    public boolean validateLoginFields() {

        // status is never changed. Each failing branch shows its own toast and falls through to
        // return false, and true comes only from the innermost branch.
        boolean status = false;

        // The hint row is recognised by its text, so a server help type with exactly that name
        // would also be refused.
        if (!help_spinner.getSelectedItem().toString().trim().equals("Select Help Type")) {
            if (help_phoneNumber.getText().toString().trim().length() != 0) {
                // The first test always holds after the outer check. The second uses the view's
                // untrimmed text length, so 9 characters are refused and any length of 10 or more
                // passes; this code checks no upper length and no digits.
                if (help_phoneNumber.getText().toString().trim().length() > 0 && help_phoneNumber.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Enter 10 Digit phone number", Toast.LENGTH_LONG).show();
                } else {
                    // finalText is already trimmed, so text made only of spaces counts as empty.
                    if (finalText.length() != 0) {

                        return true;

                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Enter your need",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Enter phone number", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Select Help type",
                    Toast.LENGTH_LONG).show();
        }
        return status;
    }




    /**
     * Posts with no form fields and rebuilds both lists from the reply. The adapter is notified
     * only when the reply has flag "true" and a non-empty helpInnerList; otherwise the lists keep
     * the hint entry set in onCreate.
     */
    private void makeJsonHelpList() {

        showProgressDialog();

        String URL = Const.URL_JSON_HELP_LIST;

        StringRequest sr1 = new StringRequest(StringRequest.Method.POST,URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        hideProgressDialog();


                        Log.d("response",response.toString());
                        Log.d("response length", String.valueOf(response.length()));

                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // check for response
                        if (json != null) {

                            Log.d("json response",json.toString());
                            try {
                                // flag is compared as the string "true". A missing key throws
                                // JSONException, which is caught below and leaves the lists
                                // unchanged.
                                if (json.getString("flag").equals("true")) {
                                    // helpInnerList is read as a string and then parsed again as
                                    // an array; the text "null" is treated like an absent list.
                                    String resultData = json.getString("helpInnerList");
                                    Log.e("json response",resultData);
                                    if(resultData!=null && !resultData.equals("null") && !resultData.equals("")) {

                                        // The lists are cleared again so repeated replies never
                                        // duplicate items, and the hint goes back in first so
                                        // positions stay aligned with helpId.
                                        helpId.clear();
                                        help_type.clear();

                                        helpId.add("0");
                                        help_type.add("Select Help Type");

                                        //Getting help type list
                                        JSONArray respons = new JSONArray(resultData);

                                        for (int i = 0; i < respons.length(); i++) {

                                            JSONObject post = respons.optJSONObject(i);

                                            // optString gives an empty string for a missing key,
                                            // so each element adds exactly one name and one id and
                                            // the two lists stay the same length.
                                            help_type.add(post.optString("helpName").toString());
                                            helpId.add(post.optString("helpId").toString());
                                        }
                                        // Volley delivers this callback on the main thread, where
                                        // adapter changes are allowed. Because the adapter wraps
                                        // help_type, this call alone refreshes the spinner.
                                        spinner_Help_Selection_Adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response error", "Error: " + error.getMessage());
                Log.d("error", error.getMessage() + "," + error.toString());

                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // first to get the timeout message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Server side error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Network problem", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();

                }
                // The dialog is hidden for every error type, including an auth failure, which
                // shows no toast.
                hideProgressDialog();
            }
        }) {

            // Only the content type is set; no getParams is overridden here, so the POST carries
            // no form fields.
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                return headers;
            }


        };


        // Each attempt gets a 60000 ms timeout, with Volley's default retry count and backoff
        // multiplier, so a slow server may be tried again before the error listener runs.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr1.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr1);

    }


    /**
     * Posts the form. When flag is "true", it saves this click's time as the last accepted
     * request, shows the server's userMessage and closes the screen. Any other flag shows
     * userMessage and keeps the screen open.
     */
    private void makeJsonHelpListSubmit() {
        showProgressDialog();


        String url = Const.URL_JSON_HELP_SUBMIT_REQ;

        StringRequest sr = new StringRequest(StringRequest.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());

                        hideProgressDialog();
                        // This is a local, unlike in the help-list handler, so a parse failure
                        // leaves it null and the reply is ignored.
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // check for response
                        if (json != null) {

                            try {
                                if (json.getString("flag").equals("true")) {


                                    // These five keys match the ones read in onCreate, so the next
                                    // visit measures three hours from this click, not from the
                                    // server's reply.
                                    SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putInt("hsYear",hrYear);
                                    editor.putInt("hsMnth",hrMnth);
                                    editor.putInt("hsDat",hrDate);
                                    editor.putInt("hsHrs",hrHrs);
                                    editor.putInt("hsMnts",hrMnts);

                                    // commit writes synchronously, so the time is stored before
                                    // the activity closes below.
                                    editor.commit();

                                    Toast.makeText(getApplicationContext(),
                                            json.getString("userMessage"),
                                            Toast.LENGTH_LONG).show();

                                    onBackPressed();

                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            ""+json.getString("userMessage"),
                                            Toast.LENGTH_LONG).show();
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


                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Server side error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Network problem", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();

                }


                Log.d(TAG, error.getMessage() + "," + error.toString());
                hideProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the request body, so it reads the field values
                // at send time, after the confirm click.
                Map<String, String> params = new HashMap<String, String>();

                // userId is always sent as the fixed value "1".
                params.put("userId", "1");
                params.put("mobile", help_phoneNumber.getText().toString().trim());
                params.put("helpId", selectedHelpId);
                params.put("content", finalText);




                return params;
            };

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // Same timeout and retry settings as the help-list request; a retried attempt sends the
        // same form again.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sr);

    }

}
