/*
 * Fetches the current user's pending tasks with one POST request, keeps the whole list in memory
 * and shows it ten rows per page with previous and next buttons. onCreate wires the views and
 * listeners and then calls makeJsonPendingListReq, whose response handler fills mSuperListData,
 * sets TOTAL_LIST_ITEMS and pageCount, and shows the first page through loadList(0). The field
 * increment holds the zero-based current page and is shared by the button listeners, CheckEnable,
 * loadList and the row click handler. The click handler maps a visible row back to the full list
 * and opens one of three task screens, chosen by the item's process id.
 */
package com.neo.neologistics.employee.pending;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.employee.pending.process_ids.Activity_One_NormalTask;
import com.neo.neologistics.employee.pending.process_ids.check_list.Activity_Two_CheckList;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SupervisorTotalPendingTasks extends Activity
{
    /**
     * Preferences file "MyPref", read here for userType and in makeJsonPendingListReq for userId.
     */
    SharedPreferences pref;

    /**
     * Static and set from the "userType" preference, or null if it is absent; the response loop
     * declares a local of the same name, so items get the server's value instead.
     */
    public static String userType;
    TextView no_records_found;
    Button btn_prev;
    Button btn_next;
    /**
     * Holds the last parsed response; if parsing fails it keeps its earlier value, which is null
     * on the first response.
     */
    JSONObject json;
    SupervisorPendingTasksListItem item;
    TextView title;
    public ListView superListView;
    public SupervisorPendingTaskAdapter mSuperListAdapter;
    /**
     * Full task list across all pages; pages are cut from it by index, so its order is the
     * server's order.
     */
    private ArrayList<SupervisorPendingTasksListItem> mSuperListData;
    private ArrayList<SupervisorPendingTasksListItem> mSuperListData_temp;
    private SweetAlertDialog pDialog;

    /**
     * Zero-based index of the page on screen; only the previous and next buttons change it.
     */
    private int increment = 0;
    public static int TOTAL_LIST_ITEMS;
    /**
     * Page size used by loadList, by the click offset and by the page count computation.
     */
    public static int NUM_ITEMS_PAGE = 10;
    /**
     * Number of pages, rounded up; for example, 23 items give 3 pages.
     */
    public static int pageCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_totalpending_tasks_listview);

        superListView = (ListView) findViewById(R.id.list_emp);
        title = (TextView) findViewById(R.id.Report_title);
        btn_prev = (Button) findViewById(R.id.Report_previous);
        btn_next = (Button) findViewById(R.id.Report_next);

        pref= this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        userType = pref.getString("userType", null);
        mSuperListData = new ArrayList<>();
        // Paging controls stay hidden until a non-empty list arrives, and previous starts disabled
        // because the first page is index 0.
        title.setVisibility(View.INVISIBLE);
        btn_prev.setVisibility(View.INVISIBLE);
        btn_next.setVisibility(View.INVISIBLE);
        btn_prev.setEnabled(false);
        mSuperListData_temp = new ArrayList<>();

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is updated before CheckEnable and loadList so both work on the page
                // about to be shown.
                increment++;
                CheckEnable();
                loadList(increment);
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increment--;
                CheckEnable();
                loadList(increment);
            }
        });
        superListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // the list only shows the current page, so offset into the full data
                SupervisorPendingTasksListItem item = mSuperListData.get(increment * NUM_ITEMS_PAGE + position);
                // Only "1", "2" and "3" open a screen; any other value leaves the tap with no
                // effect.
                String switchValue = item.getProcessIdString();

                switch (switchValue) {
                    case "1":
                        // Only this case passes processId and taskTypeId; every case calls
                        // finish() after starting its screen, so this list is not returned to with
                        // Back.
                        Intent cintent = new Intent(getApplicationContext(), Activity_One_NormalTask.class);
                        cintent.putExtra("processId", item.getProcessIdString());
                        cintent.putExtra("intent_cabNumber", item.getCabNumberString());
                        cintent.putExtra("intent_taskId", item.getTaskIDString());
                        cintent.putExtra("intent_taskTypeId", item.getTaskTypeIdString());
                        cintent.putExtra("intent_taskName", item.getTaskNameString());
                        cintent.putExtra("intent_assignedOn", item.getAssignedOnString());
                        cintent.putExtra("intent_assignedBy", item.getAssignedByString());
                        cintent.putExtra("intent_userType", item.getUserTypeString());
                        cintent.putExtra("intent_vTypeID", item.getVtTypeIdString());
                        startActivity(cintent);
                        finish();

                        break;
                    case "2":
                        // Unlike case "1", this intent carries no processId or taskTypeId extra.
                        Intent cIntent = new Intent(getApplicationContext(), Activity_Two_CheckList.class);
                        cIntent.putExtra("intent_cabNumber", item.getCabNumberString());
                        cIntent.putExtra("intent_taskId", item.getTaskIDString());
                        cIntent.putExtra("intent_taskName", item.getTaskNameString());
                        cIntent.putExtra("intent_assignedOn", item.getAssignedOnString());
                        cIntent.putExtra("intent_assignedBy", item.getAssignedByString());
                        cIntent.putExtra("intent_userType", item.getUserTypeString());
                        cIntent.putExtra("intent_vTypeID", item.getVtTypeIdString());
                        startActivity(cIntent);
                        finish();
                        break;
                    case "3":
                        Intent rintent = new Intent(getApplicationContext(), Activity_Renewal.class);
                        rintent.putExtra("intent_cabNumber", item.getCabNumberString());
                        rintent.putExtra("intent_taskId", item.getTaskIDString());
                        rintent.putExtra("intent_taskName", item.getTaskNameString());
                        rintent.putExtra("intent_assignedOn", item.getAssignedOnString());
                        rintent.putExtra("intent_assignedBy", item.getAssignedByString());
                        rintent.putExtra("intent_vTypeID", item.getVtTypeIdString());
                        rintent.putExtra("intent_userType", item.getUserTypeString());
                        startActivity(rintent);
                        finish();
                        break;
                }
            }
        });

        // The list is requested once per onCreate; paging afterwards works only on the data
        // already held.
        makeJsonPendingListReq();


    }
    /**
     * Sets the button states for the current page; with 3 pages, index 2 disables next, index 0
     * disables previous and index 1 enables both. The last-page test is made first.
     */
    private void CheckEnable()
    {
        if(increment+1 == pageCount )
        {
            btn_next.setEnabled(false);
            btn_prev.setEnabled(true);
        }
        else if(increment == 0)
        {
            btn_prev.setEnabled(false);
            btn_next.setEnabled(true);
        }else
        {
            btn_prev.setEnabled(true);
            btn_next.setEnabled(true);
        }
    }
    /**
     * Copies the items from number*10 up to the end of that page into a new list, stopping early
     * at the end of the data; with 23 items, page index 2 starts at 20, adds items 20 to 22 and
     * breaks at 23.
     */
    private void loadList(int number){
        ArrayList<SupervisorPendingTasksListItem> sort = new ArrayList<>();

        // The title is one-based, so index 2 of 3 pages reads "Page 3 of 3".
        title.setText("Page "+(number+1)+" of "+pageCount);

        int start = number * NUM_ITEMS_PAGE;
        for(int i=start;i<(start)+NUM_ITEMS_PAGE;i++)
        {
            if(i<mSuperListData.size()){
                sort.add(mSuperListData.get(i));
            }
            else
            {
                break;
            }

        }
        // A new adapter over the page slice replaces the previous one on each call.
        mSuperListAdapter = new SupervisorPendingTaskAdapter(this, R.layout.activity_supervisor_totalpending_tasks_listitem, sort);
        superListView.setAdapter(mSuperListAdapter);
    }
    private void showProgressDialog() {
        // Each call builds a new dialog and overwrites pDialog, so hideProgressDialog can reach
        // only the most recent one.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading");
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hideProgressDialog() {
        // Relies on pDialog having been set by showProgressDialog, which makeJsonPendingListReq
        // calls before it queues the request.
        if (pDialog.isShowing())
            pDialog.dismissWithAnimation();
    }
    /**for getting the pending list of the current user**/

    private void makeJsonPendingListReq() {

        showProgressDialog();
        pref= getSharedPreferences("MyPref", MODE_PRIVATE);
        // The user id is appended to the URL; the POST carries no body parameters, only the
        // content-type header set below.
        String userIdString = pref.getString("userId", "");
        String url = Const.URL_JSON_PENDING+userIdString;

        Log.d("userIdString response", userIdString);

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when the response
                // cannot be parsed.
                hideProgressDialog();
                Log.d("Response of Reports", response.toString());

                try {
                    // On a parse failure the toast is shown, and the null check below skips the
                    // rest when no earlier response was parsed.
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                }

                if(json!=null){
                    Log.d("json response",json.toString());
                    try {
                        // "flag" is compared as text: "true" fills the list, "false" hides the
                        // controls and shows userMessage, and any other value only shows
                        // userMessage. A missing key throws and lands in the catch below.
                        if(json.getString("flag").equals("true"))
                        {
                            String resultData =json.getString("pendingModelsList");
                            Log.e("json response", resultData);
                            // The text "null" covers a JSON null value, which getString returns as
                            // that word.
                            if(resultData==null ||resultData.equals("null")||resultData.equals("")){
                                title.setVisibility(View.INVISIBLE);
                                btn_prev.setVisibility(View.INVISIBLE);
                                btn_next.setVisibility(View.INVISIBLE);
                            }

                            else {
                                title.setVisibility(View.VISIBLE);
                                btn_prev.setVisibility(View.VISIBLE);
                                btn_next.setVisibility(View.VISIBLE);

                                // Clearing first keeps a repeated response from adding duplicates.
                                mSuperListData.clear();
                                // The list arrives as a string and is parsed again as an array;
                                // anything that is not an array throws and shows the parsing
                                // toast.
                                JSONArray responss = new JSONArray(resultData);
                                // Set before the loop, so an empty array gives 0.
                                TOTAL_LIST_ITEMS = responss.length();
                                for (int i = 0; i < responss.length(); i++) {
                                    JSONObject post = responss.optJSONObject(i);

                                    String processId = post.optString("processId");
                                    String cabNumber = post.optString("cabNumber");
                                    String assignedon = post.optString("assignedOn");
                                    String priorityId = post.optString("priorityId");
                                    String DriverMobile = post.optString("driverMobile");
                                    String driverName = post.optString("driverName");
                                    String assignedBy = post.optString("assignedBy");
                                    String taskName = post.optString("taskName");
                                    String taskTypeName = post.optString("taskTypeName");
                                    String taskTypeId = post.optString("taskTypeId");
                                    String taskId = post.optString("taskID");
                                    String userId = post.optString("userId");
                                    String userType = post.optString("userType");
                                    String assignedTo = post.optString("assignedTo");
                                    String vtTypeId = post.optString("vTypeID");
                                    item = new SupervisorPendingTasksListItem();
                                    Log.e("item",item.toString());


                                    item.setProcessIdString(processId);
                                    item.setCabNumberString(cabNumber);
                                    item.setAssignedOnString(assignedon);
                                    item.setPriorityIdString(priorityId);
                                    item.setDriverMobileString(DriverMobile);
                                    item.setDriverNameString(driverName);
                                    item.setTaskNameString(taskName);
                                    item.setTaskTypeNameString(taskTypeName);
                                    item.setTaskTypeIdString(taskTypeId);
                                    item.setTaskIDString(taskId);
                                    item.setAssignedByString(assignedBy);
                                    // The count is the item's one-based position in the full list,
                                    // so the fifth element gets "5".
                                    item.setPendingCountString(String.valueOf(i+1));
                                    item.setUserTypeString(userType);
                                    item.setVtTypeIdString(vtTypeId);
                                    mSuperListData.add(item);
                                    int val;
                                    // Rounds the page count up: 23 items give 23 % 10 = 3, so val
                                    // becomes 1 and pageCount is 2 + 1 = 3, while 20 items give
                                    // val 0 and pageCount 2. It is recomputed on every pass with
                                    // the same result, and an empty array leaves pageCount
                                    // unchanged.
                                    val = TOTAL_LIST_ITEMS%NUM_ITEMS_PAGE;
                                    val = val==0?0:1;
                                    pageCount = TOTAL_LIST_ITEMS/NUM_ITEMS_PAGE+val;
                                }
                                // With a single page both buttons are disabled but stay visible;
                                // with more pages, previous is still disabled from onCreate and
                                // next is enabled.
                                if(pageCount == 1)
                                {
                                    btn_prev.setEnabled(false);
                                    btn_next.setEnabled(false);
                                }
                                // An empty array hides the controls and the list; loadList(0)
                                // below still runs and sets an empty adapter.
                                if (TOTAL_LIST_ITEMS == 0){
                                    title.setVisibility(View.INVISIBLE);
                                    btn_prev.setVisibility(View.INVISIBLE);
                                    btn_next.setVisibility(View.INVISIBLE);
                                    superListView.setVisibility(View.GONE);

                                }
                                loadList(0); // 0 -> increment

                            }

                        }
                        else if(json.getString("flag").equals("false")){
                            // A false flag hides the paging controls; the list keeps whatever it
                            // showed before.
                            title.setVisibility(View.INVISIBLE);
                            btn_prev.setVisibility(View.INVISIBLE);
                            btn_next.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(),json.getString("userMessage"),Toast.LENGTH_SHORT).show();
                        }else {

                            Toast.makeText(getApplicationContext(), json.getString("userMessage"), Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
                    }

                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                Log.d("error", error.getMessage() + "," + error.toString());
                // NoConnectionError is a subclass of Volley's NetworkError, so testing it here
                // first shows "Connection timeout" rather than "Network problem"; error types
                // matched by no branch show no toast.
                if (error instanceof TimeoutError ||error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "Connection timeout", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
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
                // The dialog is hidden on every error path, after any toast.
                hideProgressDialog();
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The only header sent is the form content type; no authentication header is
                // added.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // Sets a 60-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the shared queue from AppController, and both callbacks come back on
        // the main thread, where they update the views.
        AppController.getInstance().addToRequestQueue(sr);
    }

}
