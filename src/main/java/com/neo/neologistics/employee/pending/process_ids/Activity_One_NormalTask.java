/*
 * Shows one normal task passed in by the pending-tasks list and posts the supervisor's remarks for
 * it. onCreate fills the task views from intent extras and reads the user id from "MyPref".
 * onClick refuses empty remarks and otherwise calls makeNormalTaskReq, whose getParams sends the
 * task id, user id and remarks. On a "true" flag, and on back, the screen starts the pending list
 * and finishes.
 */
package com.neo.neologistics.employee.pending.process_ids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.neo.neologistics.utils.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A site supervisor's normal task (processId "1"): shows the task from the pending list's extras
 * and sends the supervisor's remarks. On success the server closes the task and the pending list
 * opens again in place of this screen.
 */
public class Activity_One_NormalTask extends Activity implements View.OnClickListener {
    private String TAG = Activity_One_NormalTask.class.getSimpleName();
    private EditText remarksEditText;
    private Button submitButton;
    private SweetAlertDialog pDialog;
    /**
     * taskId comes from the extras, userId from preferences and remarks from the last accepted
     * click. getParams reads all three when Volley builds the body.
     */
    private String taskId, userId, remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Activity_One_NormalTask.this));
        setContentView(R.layout.process_id_one);
        Intent intent = getIntent();
        // Only taskId is kept for the request; the other extras are only displayed, and a missing
        // one shows as "null" in its text.
        taskId = intent.getStringExtra("intent_taskId");
        ((TextView) findViewById(R.id.normalTaskCab)).setText(intent.getStringExtra("intent_cabNumber")
                + " (" + intent.getStringExtra("intent_userType") + ")");
        ((TextView) findViewById(R.id.normalTaskName)).setText("Task: " + intent.getStringExtra("intent_taskName"));
        ((TextView) findViewById(R.id.normalTaskAssignedOn)).setText("Assigned on: " + intent.getStringExtra("intent_assignedOn"));
        ((TextView) findViewById(R.id.normalTaskAssignedBy)).setText("Assigned by: " + intent.getStringExtra("intent_assignedBy"));
        // Read once here; a user id that is absent from preferences is sent as null.
        userId = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("userId", null);
        remarksEditText = (EditText) findViewById(R.id.normalTaskRemarks);
        submitButton = (Button) findViewById(R.id.normalTaskSubmit);
        submitButton.setOnClickListener(this);
    }

    private void showProgressDialog() {
        // Builds a new dialog on each call, so the isShowing check is made on the fresh instance
        // before it is shown.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // Dismisses only when the current dialog is on screen.
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so remarks made only of spaces count as empty and are refused.
        remarks = remarksEditText.getText().toString().trim();
        if (remarks.equals("")) {
            Toast.makeText(getApplicationContext(), "Remarks are mandatory", Toast.LENGTH_SHORT).show();
        } else {
            makeNormalTaskReq();
        }
    }

    /**
     * Posts the task id, user id and remarks as URL-encoded fields. The reply is a JSON object
     * with userMessage and flag.
     */
    private void makeNormalTaskReq() {
        showProgressDialog();
        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                Const.URL_JSON_NORMALTASK, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // The server's message is shown for both outcomes.
                    Toast.makeText(getApplicationContext(), json.getString("userMessage"), Toast.LENGTH_LONG).show();
                    // On any flag other than "true" the screen stays open with the remarks in
                    // place, so the supervisor can edit them and submit again.
                    if (json.getString("flag").equals("true")) {
                        // A new pending-list instance loads its tasks from scratch, replacing this
                        // screen.
                        startActivity(new Intent(getApplicationContext(), Activity_SupervisorTotalPendingTasks.class));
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
                AppController.toastError(getApplicationContext(), error);
                hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("taskID", taskId);
                params.put("userId", userId);
                params.put("remarks", remarks);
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
        // 60-second timeout with Volley's default single retry. A backoff multiplier of 1.0
        // doubles the timeout to 120 seconds for that retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    @Override
    public void onBackPressed() {
        // The pending list finished itself when it opened this task, so back opens it again.
        startActivity(new Intent(getApplicationContext(), Activity_SupervisorTotalPendingTasks.class));
        // Finished after starting the list, so this task screen is not left beneath it.
        finish();
    }
}
