/*
 * Shows the signed-in user's name and type above a grid of menu tiles fetched from the server, and
 * opens a screen chosen by the tapped tile's privilege id. onCreate reads the user fields from the
 * "MyPref" preferences and wires the click handlers. Each onStart builds an empty list and adapter
 * and, when a network is present, posts a Volley request; its response is parsed into that list
 * before the adapter is told to redraw. onStop cancels that request, and confirming logout clears
 * the preferences and starts JsonRequestActivity.
 */
package com.neo.neologistics.driver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.neo.neologistics.bus.driver.BusDriverTripActivity;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.employeTrip.Sitesupervisor_fuel_auto;
import com.neo.neologistics.driver.trip.DriverTripActivity;
import com.neo.neologistics.driver.trip.Driver_ChangePassword;
import com.neo.neologistics.employee.pending.Activity_SupervisorTotalPendingTasks;
import com.neo.neologistics.employee.pending.EmployeeTrip.Activity_DriverFuelRequest;
import com.neo.neologistics.employee.pending.Menus.HorizontalView;
import com.neo.neologistics.fuel_supervisor.Fuel_ImageUpload;
import com.neo.neologistics.supervisor.Escort_Activity;
import com.neo.neologistics.supervisor.Supervisor;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends Activity {
    private String TAG = JsonRequestActivity.class.getSimpleName();
    HorizontalView gridview;
    private TextView userNameTextView, designationTextView,logOutTextView;
    private Button nextButton;
    private SweetAlertDialog pDialog;
    private StringRequest menuRequest;
    /**
     * Public static, so other classes can read the user fields through MenuActivity; each onCreate
     * reassigns them from preferences, and a missing key leaves the field null.
     */
    public static String userIdString;
    public static String loginNameString;
    public static String cabIdString;
    private ViewPager viewPager;
    public static String userTypeString;
    private MenuAdapter mGridAdapter;
    /**
     * Backing list for the grid: every onStart replaces it with a fresh empty list, parseResult
     * appends server tiles to it, and the click listener reads the tapped tile from it by
     * position.
     */
    private ArrayList<MenuItem> mGridData;
    private TabsPagerAdapter mAdapter;
    private ActionBar actionBar;
    // Tab titles
    private String[] tabs = {"Pending", "Completed", "Add Employee"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, so uncaught exceptions on threads without
        // their own handler go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_menu);
        gridview = (HorizontalView) findViewById(R.id.gridViewMenu);
        userNameTextView = (TextView) findViewById(R.id.userName);
        designationTextView = (TextView) findViewById(R.id.designation);
        logOutTextView = (TextView) findViewById(R.id.edit_Text_logout);
        // This is the same preference file that the logout confirmation clears.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        userIdString = pref.getString("userId", null);
        loginNameString = pref.getString("loginName", null);
        userTypeString = pref.getString("userType", null);
        logOutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonHandler();
            }
        });
        // Dispatches on the tile's privilege id string using equals, so the server value must
        // match exactly: "36" opens DriverTripActivity, but " 36" falls through to the toast.
        // Branches are tested in order and the first match wins. Some targets receive loginName
        // and usertype extras and others receive none. parseResult fills ids with optString, which
        // gives an empty string rather than null for a missing key, so equals is never called on
        // null.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes mGridData directly, and it matches because the adapter
                // draws this same list in order.
                MenuItem item = mGridData.get(position);
                if (item.getPrevilageIdString().equals("19")) {
                    Intent intent = new Intent(getApplicationContext(), Supervisor.class);
                    intent.putExtra("loginName", loginNameString);
                    intent.putExtra("usertype", userTypeString);
                    startActivity(intent);
                } else if (item.getPrevilageIdString().equals("127")) {
                    Intent intent = new Intent(getApplicationContext(), Escort_Activity.class);
                    startActivity(intent);
                } else if (item.getPrevilageIdString().equals("36")) {
                    Intent intent = new Intent(getApplicationContext(), DriverTripActivity.class);

                    intent.putExtra("loginName", loginNameString);
                    startActivity(intent);
                } else if (item.getPrevilageIdString().equals("22")) {
                    Intent intent = new Intent(getApplicationContext(), Activity_SupervisorTotalPendingTasks.class);
                    intent.putExtra("loginName", loginNameString);
                    startActivity(intent);
                } else if (item.getPrevilageIdString().equals("37")) {
                    Intent intent = new Intent(getApplicationContext(), Activity_DriverFuelRequest.class);
                    intent.putExtra("loginName", loginNameString);
                    intent.putExtra("usertype", userTypeString);
                    startActivity(intent);
                } else if (item.getPrevilageIdString().equals("48")) {
                    Intent intent = new Intent(getApplicationContext(), Fuel_ImageUpload.class);
                    startActivity(intent);
                } else if (item.getPrevilageIdString().equals("49")) {
                    Intent intent = new Intent(getApplicationContext(), Sitesupervisor_fuel_auto.class);
                    startActivity(intent);
                }  else if (item.getPrevilageIdString().equals("66")) { // bus driver trip

                    Intent intent = new Intent(getApplicationContext(), BusDriverTripActivity.class);
                    intent.putExtra("loginName", loginNameString);
                    startActivity(intent);
                    } else if (item.getPrevilageIdString().equals("49")) {

                    Intent intent = new Intent(getApplicationContext(), Sitesupervisor_fuel_auto.class);

                    startActivity(intent);

                } else if (item.getPrevilageIdString().equals("82")) {
                    Intent intent = new Intent(getApplicationContext(), Driver_ChangePassword.class);
                    intent.putExtra("loginName", loginNameString);
                    startActivity(intent);
                }else if (item.getPrevilageIdString().equals("85")){
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    // The market: scheme is tried first; if no installed app handles it,
                    // startActivity throws ActivityNotFoundException and the same package id is
                    // opened as a web page instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }else {
                    Toast.makeText(MenuActivity.this, "Action not available from server", Toast.LENGTH_SHORT).show();
                }
            }
        });
        userNameTextView.setText(loginNameString);
        designationTextView.setText(userTypeString);
    }
    /**
     * Builds a new dialog on each call and keeps it in pDialog, which is the one
     * hideProgressDialog later dismisses.
     */
    private void showProgressDialog() {
        pDialog = new SweetAlertDialog(MenuActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * pDialog must already exist here; every caller gets here only after makeJsonMenuReq has
     * called showProgressDialog, including onStop, which requires menuRequest to be set.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "ON Start");
        // Grid view
        mGridData = new ArrayList<MenuItem>();
        mGridAdapter = new MenuAdapter(MenuActivity.this, R.layout.activity_custom_menu_gridcell, mGridData);
        gridview.setAdapter(mGridAdapter);
        // Without a network the grid stays empty until a later onStart tries again.
        if (isOnline()) {
            // make Json Request
            makeJsonMenuReq();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The next onStart loads the menu again, so a load still unanswered is cancelled with its
     * dialog rather than adding its tiles to that start's list.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (menuRequest != null) {
            menuRequest.cancel();
            hideProgressDialog();
        }
    }

    /************************************************************************
     * * Method to make json array request where json response starts with [*
     *********************************************************************** */
    private void makeJsonMenuReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_MENU, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                // mGridData is the list the adapter already holds, so setGridData here mainly
                // triggers notifyDataSetChanged so the appended tiles are drawn.
                if (response != null) {
                    parseResult(response);
                    mGridAdapter.setGridData(mGridData);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any VolleyError reaches this listener; the dialog is hidden and the grid stays
                // as onStart left it, which is empty.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.d(TAG, error.getMessage() + "," + error.toString());
                Toast.makeText(getApplicationContext(), "Time out error please try again", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userIdString);
                params.put("applicationId", "2");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Uses a 60000 ms initial timeout with Volley's default retry count and backoff
        // multiplier, so a slow server is waited on for a minute or more before the error listener
        // runs.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Kept so that onStop can cancel it.
        menuRequest = sr;
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Expects a top-level JSON array of objects with displayName, previlageId and iconUrl, and
     * appends one tile per element in array order. For example,
     * [{"displayName":"A","previlageId":"36"}] adds one tile that opens DriverTripActivity, with
     * an empty icon URL. Text that is not a JSON array throws in the JSONArray constructor; the
     * exception is only printed and the list is left unchanged.
     */
    private void parseResult(String result) {

        try {
            JSONArray response = new JSONArray(result);

            for (int i = 0; i < response.length(); i++) {
                JSONObject post = response.optJSONObject(i);
                String displayName = post.optString("displayName");
                String previlageId = post.optString("previlageId");
                String iconUrl = post.optString("iconUrl");
                MenuItem item = new MenuItem();
                item.setDisplayNameString(displayName);
                item.setPrevilageIdString(previlageId);
                item.setIconUrlString(iconUrl);
                mGridData.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Back finishes the menu rather than leaving it in the back stack; it does not log out, so
        // the preferences stay.
        this.finish();
        super.onBackPressed();
    }

    /**
     * Shows the logout confirmation, which is also reached from the logout label. "No" only closes
     * the dialog. "Yes" wipes every key in MyPref, not just the user fields. It then starts
     * JsonRequestActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
     * instance of it in the task, and finishes this one.
     */
    public void backButtonHandler() {
        new SweetAlertDialog(MenuActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                        // commit writes synchronously, so the cleared values are stored before the
                        // next screen starts.
                        pref.edit().clear().commit();
                        Intent i = new Intent(MenuActivity.this, JsonRequestActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Reports only that an active network is connected or connecting; an unreachable server still
     * shows up later, through the request's error listener.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
