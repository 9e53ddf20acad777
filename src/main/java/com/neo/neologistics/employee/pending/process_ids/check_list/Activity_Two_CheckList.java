/*
 * Runs the checklist task in two network round trips over one shared list. onCreate fills the
 * header from the intent extras, reads the stored user id and posts taskID and vTypeID. The reply
 * refills checkList, which backs the list view's adapter. A submit tap joins the ids of the ticked
 * items into checkListIds and only then posts them with taskID and userId, because the request
 * reads that field when Volley builds its body. Both requests reuse the one progress-dialog field
 * and an error listener that shows a toast and dismisses the dialog.
 */
package com.neo.neologistics.employee.pending.process_ids.check_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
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
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.employee.pending.Activity_SupervisorTotalPendingTasks;
import com.neo.neologistics.employee.pending.Help_at_Login.Help_CheckList_Adapter;
import com.neo.neologistics.employee.pending.Help_at_Login.Help_SetterGetter;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A site supervisor's checklist task (processId "2"): loads the task's checklist, shows each item
 * with a checkbox and submits the ids of the ticked ones. On success the server closes the task
 * and the pending list opens again in place of this screen.
 */
public class Activity_Two_CheckList extends Activity implements View.OnClickListener {
    private String TAG = Activity_Two_CheckList.class.getSimpleName();
    private ListView checkListView;
    private Button submitButton;
    /**
     * Replaced on every showProgressDialog, so hideProgressDialog dismisses only the dialog of the
     * latest request. Each request shows it before the request is queued, so the field is set by
     * the time any listener hides it.
     */
    private SweetAlertDialog pDialog;
    /**
     * checkListIds is written by onClick just before the submit request, and the submit's
     * getParams reads it.
     */
    private String taskId, vTypeId, userId, checkListIds;
    /**
     * The same list object is handed to the adapter, so onClick reads the ticks from these items.
     * It stays empty until the first load succeeds, and a submit before then sends an empty id
     * string.
     */
    private ArrayList<Help_SetterGetter> checkList = new ArrayList<Help_SetterGetter>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout, so an uncaught exception on any thread that has no handler of its
        // own goes to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Activity_Two_CheckList.this));
        setContentView(R.layout.process_id_two);
        Intent intent = getIntent();
        taskId = intent.getStringExtra("intent_taskId");
        vTypeId = intent.getStringExtra("intent_vTypeID");
        ((TextView) findViewById(R.id.checkListCab)).setText(intent.getStringExtra("intent_cabNumber")
                + " (" + intent.getStringExtra("intent_userType") + ")");
        ((TextView) findViewById(R.id.checkListTaskName)).setText("Task: " + intent.getStringExtra("intent_taskName"));
        ((TextView) findViewById(R.id.checkListAssignedOn)).setText("Assigned on: " + intent.getStringExtra("intent_assignedOn"));
        ((TextView) findViewById(R.id.checkListAssignedBy)).setText("Assigned by: " + intent.getStringExtra("intent_assignedBy"));
        // This is null when nothing was saved under userId in MyPref. It is sent only with the
        // submission.
        userId = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("userId", null);
        checkListView = (ListView) findViewById(R.id.checkListView);
        submitButton = (Button) findViewById(R.id.checkListSubmit);
        submitButton.setOnClickListener(this);
        // The load starts as soon as the screen is built, and rows appear only when the reply
        // arrives.
        makeCheckListReq();
    }

    private void showProgressDialog() {
        // A new dialog is built on each call, so it is not yet showing and the check passes.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // Called from both success listeners and from the shared error listener, so the dialog
        // closes whether the request succeeds, fails or returns unreadable JSON.
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // Joins the ids of the ticked items with commas, adding a comma only once something has
        // been written. Ticking ids 4 and 9 out of 4, 7 and 9 gives "4,9". Ticking none gives an
        // empty string, which is still submitted.
        StringBuilder ids = new StringBuilder();
        for (Help_SetterGetter item : checkList) {
            if (item.getCheckboxStatus()) {
                ids.append(ids.length() == 0 ? "" : ",").append(item.getHelpIDString());
            }
        }
        checkListIds = ids.toString();
        makeCheckListSubmitReq();
    }

    /** Loads the task's checklist items. */
    private void makeCheckListReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                Const.URL_JSON_CHECKlIST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                // Dismissed before parsing, so a JSONException still leaves no dialog on screen.
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // The flag arrives as a string, and any value other than "true" shows the
                    // server's userMessage instead of rows.
                    if (json.getString("flag").equals("true")) {
                        JSONArray items = json.getJSONArray("checkList");
                        // Cleared first, so a repeated load replaces the rows instead of adding to
                        // them.
                        checkList.clear();
                        for (int i = 0; i < items.length(); i++) {
                            Help_SetterGetter item = new Help_SetterGetter();
                            // A missing checkListId or checkListName throws. That skips the
                            // adapter call below and shows the parsing toast, while items added
                            // before the failure stay in checkList.
                            item.setHelpIDString(items.getJSONObject(i).getString("checkListId"));
                            item.setHelpNameString(items.getJSONObject(i).getString("checkListName"));
                            checkList.add(item);
                        }
                        // Set only after every item has parsed. Each load builds a new adapter
                        // over the same list.
                        checkListView.setAdapter(new Help_CheckList_Adapter(Activity_Two_CheckList.this,
                                R.layout.checklist_item, checkList));
                    } else {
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
                // Both values are the intent extras read in onCreate.
                params.put("taskID", taskId);
                params.put("vTypeID", vTypeId);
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
        // The timeout is 60 s, with Volley's default of one retry. A backoff multiplier of 1.0
        // adds the current timeout to itself for that retry, so the retry waits 120 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // Queued on the app-wide queue. Volley calls the listeners on the main thread, where the
        // toasts and view updates run.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /** Sends the ids of the ticked items, comma-separated. */
    private void makeCheckListSubmitReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                Const.URL_JSON_CHECKLISTSUBMISSION, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // The message is shown on success and on failure alike. Without a userMessage
                    // key the parse fails, and neither the message nor the navigation happens.
                    Toast.makeText(getApplicationContext(), json.getString("userMessage"), Toast.LENGTH_LONG).show();
                    // Only success leaves the screen. Otherwise the screen stays, so the ticks can
                    // be changed and sent again.
                    if (json.getString("flag").equals("true")) {
                        startActivity(new Intent(getApplicationContext(), Activity_SupervisorTotalPendingTasks.class));
                        // Finishing here keeps the closed task off the back stack.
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
                params.put("taskID", taskId);
                params.put("userId", userId);
                // Read when Volley builds the body, after onClick has set it. The value is
                // comma-separated and may be empty.
                params.put("checkListIds", checkListIds);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Each call returns a new listener and both requests attach one, so a network error or timeout
     * is handled the same way for the load and the submit.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AppController.toastError(getApplicationContext(), error);
                // Dismissed after the error toast, so the screen is not left blocked behind the
                // dialog.
                hideProgressDialog();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The pending list finished itself when it opened this task, so back opens it again.
        startActivity(new Intent(getApplicationContext(), Activity_SupervisorTotalPendingTasks.class));
        finish();
    }
}
