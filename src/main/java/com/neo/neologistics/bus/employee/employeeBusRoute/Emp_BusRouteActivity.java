/*
 * Loads the company's routes into the first spinner; choosing a route clears both the timing and
 * the stage spinners and reloads them for that route, and submit posts the three chosen ids. Each
 * spinner is backed by a pair of parallel lists, names for display and ids for sending, filled in
 * step from index 0, the prompt with an empty id, so a spinner position indexes straight into its
 * id list. A successful submit marks the session as signed in and opens the menu. All requests
 * share one progress dialog and one error handler.
 */
package com.neo.neologistics.bus.employee.employeeBusRoute;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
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
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.employee.pending.Menus.Employee_newMenu;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bus employee chooses a route of their company, then a bus timing and a stage on it (menu
 * tile 68, and sign-in while the location is not verified). The first entry of each spinner is a
 * prompt, so position 0 means nothing chosen.
 */
public class Emp_BusRouteActivity extends Activity {
    private String TAG = Emp_BusRouteActivity.class.getSimpleName();
    private SweetAlertDialog pDialog;
    private Spinner routeSpinner, busTimingSpinner, stageSpinner;
    private Button submit;
    private String empid, companyID;
    /**
     * Each pair is filled in step, so names.get(i) is shown for ids.get(i); the adapters keep the
     * names lists themselves, so changing a list and notifying updates the spinner.
     */
    private ArrayList<String> routeNames = new ArrayList<String>(), routeIds = new ArrayList<String>();
    private ArrayList<String> timingNames = new ArrayList<String>(), timingIds = new ArrayList<String>();
    private ArrayList<String> stageNames = new ArrayList<String>(), stageIds = new ArrayList<String>();
    private ArrayAdapter<String> routeAdapter, timingAdapter, stageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Emp_BusRouteActivity.this));
        setContentView(R.layout.emp_bus_route);
        routeSpinner = (Spinner) findViewById(R.id.routeSpinner);
        busTimingSpinner = (Spinner) findViewById(R.id.busTimingSpinner);
        stageSpinner = (Spinner) findViewById(R.id.stageSpinner);
        submit = (Button) findViewById(R.id.busRouteSubmit);
        // Extras from the menu and sign-in; ChangePassword sends none, so the session values stand in.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        empid = getIntent().getStringExtra("empID");
        companyID = getIntent().getStringExtra("companyID");
        if (empid == null) empid = pref.getString("empID", null);
        // Each id falls back on its own to the MyPref value.
        if (companyID == null) companyID = pref.getString("companyID", null);

        // Each call binds an adapter to its spinner and seeds the prompt, so all three spinners
        // start at position 0 before any data arrives.
        routeAdapter = adapter(routeSpinner, routeNames, routeIds, "Select route");
        timingAdapter = adapter(busTimingSpinner, timingNames, timingIds, "Select bus timing");
        stageAdapter = adapter(stageSpinner, stageNames, stageIds, "Select stage");
        routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first keeps a timing or stage of the previous route from being
                // submitted with the new one; choosing the prompt (position 0) only clears.
                clear(timingAdapter, timingNames, timingIds, "Select bus timing");
                clear(stageAdapter, stageNames, stageIds, "Select stage");
                if (position > 0) {
                    // Both dependent lists load at the same time; the replies can arrive in either
                    // order, and each one appends after its own prompt.
                    makeListReq(Const.URL_JSON_BUSEMP_SELECTBUS + routeIds.get(position), timingAdapter, timingNames, timingIds);
                    makeListReq(Const.URL_JSON_BUSEMP_SELECTSTAGE + routeIds.get(position), stageAdapter, stageNames, stageIds);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // <= 0 also catches INVALID_POSITION (-1), when a spinner has no selection.
                if (routeSpinner.getSelectedItemPosition() <= 0 || busTimingSpinner.getSelectedItemPosition() <= 0
                        || stageSpinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getApplicationContext(), "Please select route, bus timing and stage", Toast.LENGTH_SHORT).show();
                } else {
                    makeSubmitReq();
                }
            }
        });
        // Only the route list loads at start; the other two wait for a route to be chosen.
        makeListReq(Const.URL_JSON_BUSEMP_BUSROUTE + companyID, routeAdapter, routeNames, routeIds);
    }

    /**
     * ArrayAdapter keeps a reference to names, which is why clear and makeListReq only change that
     * list and then call notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter(Spinner spinner, ArrayList<String> names, ArrayList<String> ids, String prompt) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        clear(adapter, names, ids, prompt);
        return adapter;
    }

    /**
     * Resets a pair to the prompt alone, e.g. names ["Select stage"] and ids [""], so position 0
     * stays the no-choice entry.
     */
    private void clear(ArrayAdapter<String> adapter, ArrayList<String> names, ArrayList<String> ids, String prompt) {
        names.clear();
        ids.clear();
        names.add(prompt);
        ids.add("");
        adapter.notifyDataSetChanged();
    }

    private void showProgressDialog() {
        // A dialog that is already showing is reused, because a route choice starts two requests
        // at once; whichever reply comes first dismisses it.
        if (pDialog == null || !pDialog.isShowing()) {
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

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

    /** Fills a spinner, after its prompt, from a list answer: routes, bus timings or stages. */
    private void makeListReq(String url, final ArrayAdapter<String> adapter, final ArrayList<String> names,
                             final ArrayList<String> ids) {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    // The kind of row is told by its keys: routeID makes a route entry,
                    // busTimingID a timing entry, and anything else a stage entry, so one method
                    // fills all three spinners.
                    JSONArray rows = new JSONArray(response);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        if (row.has("routeID")) {
                            names.add(row.getString("routeName"));
                            ids.add(row.getString("routeID"));
                        } else if (row.has("busTimingID")) {
                            // e.g. time 08:30 and busNumber 12 show as "08:30 - 12".
                            names.add(row.getString("time") + " - " + row.getString("busNumber"));
                            ids.add(row.getString("busTimingID"));
                        } else {
                            names.add("Stage " + row.getString("stageNumber") + ": " + row.getString("stageName"));
                            // The stage's id is its stopId, which makeSubmitReq sends under the
                            // same name.
                            ids.add(row.getString("stopId"));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }
            }
        }, errorListener());
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Called only after all three spinners are past their prompts.
     */
    private void makeSubmitReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_BUSEMP_ROUTESUBMIT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        hideProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // On flag "true", loginStatus becomes Success before the menu opens,
                            // and this screen finishes, so Back does not return to it.
                            if (json.getString("flag").equals("true")) {
                                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                editor.putString("loginStatus", "Success");
                                // commit writes synchronously, so the status is saved before the
                                // menu starts.
                                editor.commit();
                                startActivity(new Intent(Emp_BusRouteActivity.this, Employee_newMenu.class));
                                finish();
                            } else {
                                // On refusal, the choices stay selected so the user can change one
                                // and submit again.
                                Toast.makeText(getApplicationContext(), json.getString("userMessage"), Toast.LENGTH_LONG).show();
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
                params.put("empID", empid);
                // Read when Volley builds the body, so the values reflect the spinners at send
                // time; each position maps through its id list, e.g. route position 2 sends
                // routeIds.get(2), the second route from the server.
                params.put("routeID", routeIds.get(routeSpinner.getSelectedItemPosition()));
                params.put("busTimingID", timingIds.get(busTimingSpinner.getSelectedItemPosition()));
                params.put("stopId", stageIds.get(stageSpinner.getSelectedItemPosition()));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 60 s timeout with one retry, which the 1.0 backoff lengthens to 120 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }
}
