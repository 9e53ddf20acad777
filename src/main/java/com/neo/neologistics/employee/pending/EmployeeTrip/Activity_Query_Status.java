/*
 * Loads the signed-in employee's pending HR queries from the server and lists them. onCreate
 * installs a crash handler, reads empID and companyID from "MyPref", binds an adapter to an empty
 * list, and calls queryStatus once. queryStatus sends those two values as POST form parameters.
 * When the reply's flag is "true", the pendingHrQryList array replaces mGridData_M, with each row
 * numbered from 1, and is handed to the adapter; otherwise the server's userMessage is shown.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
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
import com.neo.neologistics.employee.pending.Menus.Query_Status_Adapter;
import com.neo.neologistics.employee.pending.Menus.Query_Status_SetterGetter;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Query_Status extends Activity {
	/**
	 * The tag takes Activity_DriverFuelRequest's simple name, so log lines from this class appear
	 * under that name.
	 */
	private String TAG = Activity_DriverFuelRequest.class.getSimpleName();
	private ArrayList<Query_Status_SetterGetter> mGridData_M;
	private ListView listView_M;
	private Query_Status_Adapter mListAdapter_M;
	/**
	 * Read from preferences in onCreate; a missing key leaves null.
	 */
	private String companyID, empid;
	JSONObject json;
	public SweetAlertDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setDefaultUncaughtExceptionHandler applies to every thread in the process, not only this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_query_stat);
		listView_M = (ListView) findViewById(R.id.QueryStatus_LV);
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		empid = pref.getString("empID", null);
		companyID = pref.getString("companyID", null);
		mGridData_M = new ArrayList<Query_Status_SetterGetter>();
		mListAdapter_M = new Query_Status_Adapter(Activity_Query_Status.this, R.layout.activity_query_status_list_item,
				mGridData_M);
		listView_M.setAdapter(mListAdapter_M);

		// The list is fetched once per activity instance; nothing here reloads it.
		queryStatus();

	}

	private void showProgressDialog() {
		// Each call creates a new dialog and replaces pDialog.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.cancel();
	}

	private void queryStatus() {
		showProgressDialog();
		StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_EMP_QUERY_STATUS,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Closed before parsing so that a bad reply still dismisses the dialog.
						hideProgressDialog();
						Log.d(TAG, response.toString());
						try {
							// queryStatus runs only once per instance, so when parsing fails json
							// is still null and the block below is skipped after the toast.
							json = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
						}

						if (json != null) {
							Log.d("json response", json.toString());
							try {
								// A missing "flag" or list key throws JSONException, which is only
								// logged.
								if (json.getString("flag").equals("true")) {
									String resultData = json.getString("pendingHrQryList");
									Log.e("json response", resultData);

									// A missing, "null" or empty list leaves the current rows as
									// they are.
									if (resultData != null && !resultData.equals("null") && !resultData.equals("")) {
										mGridData_M.clear();
										JSONArray responss = new JSONArray(resultData);
										for (int i = 0; i < responss.length(); i++) {
											JSONObject post = responss.optJSONObject(i);
											Log.d("RES TAG", "RES :" + post);
											String count_mm = post.optString("count");
											String requestedDate_mm = post.optString("requestedDate");
											String requestTime_mm = post.optString("requestTime");
											String requestType_mm = post.optString("requestType");
											String approveStatus_mm = post.optString("approveStatus");

											
											Query_Status_SetterGetter item = new Query_Status_SetterGetter();

											Log.e("item", item.toString());
											item.setCount_mString(count_mm);
											item.setRequestedDate_mString(requestedDate_mm);
											item.setRequestTime_mString(requestTime_mm);
											item.setRequestType_mString(requestType_mm);
											item.setApproveStatus_mString(approveStatus_mm);
											// A one-based row number taken from the array
											// position: i = 0 gives "1".
											item.setReq_countString(String.valueOf(i+1));
											mGridData_M.add(item);

										}
										// The adapter receives the same list object this activity
										// keeps.
										mListAdapter_M.setGridData(mGridData_M);

									}

								} else {
									Toast.makeText(getApplicationContext(), json.getString("userMessage"),
											Toast.LENGTH_SHORT).show();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("error", "Error: " + error.getMessage());
						Log.d("error", error.getMessage() + "," + error.toString());
						// Every error kind shows the same timeout message.
						Toast.makeText(getApplicationContext(), "Time out error please try again", Toast.LENGTH_LONG)
								.show();
						hideProgressDialog();

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The keys sent are "empID" and "cmpID", taken from the preference values read in
				// onCreate.
				params.put("empID", empid);
				params.put("cmpID", companyID);

				return params;

			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

		};
		// 60000 ms timeout and one retry; the 1.0 multiplier lets the retry wait up to 120000 ms.
		sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(sr);

	}
}
