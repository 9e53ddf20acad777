/*
 * Loads the trips of the cab whose id is stored in preferences and shows them as grid cells with a
 * count. Every onStart resets the running flag, builds a new list and adapter, and sends the load.
 * parseResult fills the list and sets the flag when it sees a Running trip. A tap opens a Running
 * trip's employee list. Otherwise, if no trip is Running, it confirms and posts a trip start, and
 * on success opens the same list. onStop cancels a load still in flight, so a late reply cannot
 * land in the next start's list.
 */
package com.neo.neologistics.driver.trip;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.driver.employeTrip.EmployeTripListActivity;
import com.neo.neologistics.utils.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the trips assigned to the driver's cab. A Pending trip can be started only when
 * no trip in the list is Running. A Running trip opens the employee list of that trip.
 */
public class DriverTripActivity extends Activity {
	/**
	 * The click listener reads this list by grid position, so it must be the same list the adapter
	 * was given in onStart.
	 */
	private ArrayList<GridItem> mGridData;
	private ImageAdapter mGridAdapter;
	private GridView gridView;
	private TextView tripCountTextView;
	private TextView dateTextView;
	private TextView loginNameTextView;
	private ImageView cabIconImageView;
	private SweetAlertDialog pDialog;
	/**
	 * Holds only the latest trip-list request. The trip-start request is not stored, so onStop
	 * does not cancel it.
	 */
	private StringRequest tripsRequest;
	private String TAG = DriverTripActivity.class.getSimpleName();

	/**
	 * Either "YES" or "NO". It is reset to "NO" in onStart, and parseResult sets it to "YES" when
	 * any listed trip is Running (tripStatusId "3").
	 */
	String checkAlreadyTripRunning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// catch uncaught exceptions in the ExceptionHandler class
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.activity_driver_trip);
		// Precondition: the intent carries extras with "loginName". getExtras returns null
		// otherwise, and the setText below throws.
		Bundle bundle = getIntent().getExtras();

		gridView = (GridView) findViewById(R.id.gridview);
		dateTextView = (TextView) findViewById(R.id.drvr_name);
		loginNameTextView = (TextView) findViewById(R.id.locatnBusList);
		tripCountTextView = (TextView) findViewById(R.id.tripCount);
		cabIconImageView = (ImageView) findViewById(R.id.busOrCabIconId);
		cabIconImageView.setImageResource(R.drawable.car);

		loginNameTextView.setText(bundle.getString("loginName"));
		// Today's date as two-digit day and month and a four-digit year, joined by hyphens.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		dateTextView.setText("" + sdf.format(Calendar.getInstance().getTime()));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				final GridItem item = mGridData.get(position);
				// This check comes first, so a Running trip opens its list even though it has also
				// set the flag to "YES".
				if (item.getTripStatusIdString().equals("3")) {
					openEmployeeList(item);
				} else if (checkAlreadyTripRunning.equals("YES")) {
					Toast.makeText(getApplicationContext(), "Already another trip is running",
							Toast.LENGTH_SHORT).show();
				} else {
					new SweetAlertDialog(v.getContext(), SweetAlertDialog.WARNING_TYPE)
							.setTitleText("Are you sure?")
							.setContentText("Do you want to start your trip")
							.setCancelText("Cancel")
							.setConfirmText("Proceed")
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismissWithAnimation();
								}
							})
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog sDialog) {
									// The warning closes at once. makeJsonTripStartReq then shows
									// its own progress dialog.
									sDialog.dismiss();
									makeJsonTripStartReq(item);
								}
							}).show();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reset before every reload, because parseResult only ever sets "YES".
		checkAlreadyTripRunning = "NO";
		// A fresh list and adapter on each start: ImageAdapter counts the list it was built with.
		mGridData = new ArrayList<GridItem>();
		mGridAdapter = new ImageAdapter(this, R.layout.activity_custom_driver_gridcell, mGridData);
		gridView.setAdapter(mGridAdapter);
		makeJsonMyTripsReq();
	}

	/**
	 * The next onStart loads the trips again, so a load still unanswered is cancelled with its
	 * dialog rather than adding its cards to that start's list.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (tripsRequest != null) {
			tripsRequest.cancel();
			hideProgressDialog();
		}
	}

	/**
	 * Passes the trip id and the login name this screen was started with. It is used both for a
	 * Running trip and after a successful start.
	 */
	private void openEmployeeList(GridItem item) {
		Intent intent = new Intent(getApplicationContext(), EmployeTripListActivity.class);
		intent.putExtra("tripId", item.getTripIdString());
		intent.putExtra("loginName", getIntent().getExtras().getString("loginName"));
		startActivity(intent);
	}

	private void showProgressDialog() {
		// A new dialog is built on every call, so the isShowing check sees a dialog that has never
		// been shown.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
	}

	/**
	 * There is no null check, because every path here follows a showProgressDialog. onStop only
	 * calls this when tripsRequest is set, and tripsRequest is set after the dialog is shown.
	 */
	private void hideProgressDialog() {
		if (pDialog.isShowing()) {
			pDialog.dismissWithAnimation();
		}
	}

	/**
	 * Shared by the load and start requests. It shows the Volley error as a toast and closes the
	 * dialog.
	 */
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

	// request the trips assigned to this cab
	private void makeJsonMyTripsReq() {
		showProgressDialog();
		// The cab id from "MyPref". If it was never stored, the null is concatenated, and the URL
		// ends in the text "null".
		String cabIdString = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("cabId", null);
		StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_MYTRIPS + cabIdString,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);
						// The dialog is closed before parsing, so a malformed reply still closes
						// it.
						hideProgressDialog();
						parseResult(response);
						// parseResult filled mGridData, the list the adapter was built with.
						mGridAdapter.setGridData(mGridData);
					}
				}, errorListener()) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		// 60-second timeout, one retry, and a backoff multiplier of 1, so the retry also waits 60
		// seconds.
		sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
		// Kept so onStop can cancel a load that has not been answered.
		tripsRequest = sr;
		AppController.getInstance().addToRequestQueue(sr);
	}

	// Parsing the feed results and get the list
	private void parseResult(String result) {
		try {
			JSONArray response = new JSONArray(result);
			// The count is set before the loop from the array length, so three elements show "3".
			tripCountTextView.setText("" + response.length());
			if (response.length() == 0) {
				Toast.makeText(getApplicationContext(), "No Trip Assigned To This driver",
						Toast.LENGTH_SHORT).show();
			}
			for (int i = 0; i < response.length(); i++) {
				JSONObject post = response.getJSONObject(i);
				GridItem item = new GridItem();
				// optString gives "" for a missing key, so a trip without "tripStatusId" never
				// counts as Running.
				item.setTripIdString(post.optString("tripId"));
				item.setAreaString(post.optString("route"));
				item.setCabTypeString(post.optString("cabType"));
				item.setRideInfoString(post.optString("tripType"));
				item.setTimeString(post.optString("tripTime"));
				item.setEmployeeCountString(post.optString("employeeCount"));
				item.setTripStatusIdString(post.optString("tripStatusId"));
				item.setEscortString(post.optString("escort"));
				// The flag is set while scanning, so it reads "YES" wherever the Running trip sits
				// in the array.
				if (item.getTripStatusIdString().equals("3")) {
					checkAlreadyTripRunning = "YES";
				}
				mGridData.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
		}
	}

	// start the chosen trip, then open its employee list
	private void makeJsonTripStartReq(final GridItem item) {
		showProgressDialog();
		// The trip id goes in the form body through getParams, not in the URL.
		StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_TRIPSTART,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);
						hideProgressDialog();
						try {
							JSONObject json = new JSONObject(response);
							// getString throws when "status" is missing, which leads to the parse
							// toast. Only a value that reads as "true" opens the list.
							if (json.getString("status").equals("true")) {
								// The grid is not reloaded here. The next onStart reloads it and
								// picks up the trip's new status.
								openEmployeeList(item);
							} else {
								// On refusal the server's "message" is shown, and the screen stays
								// as it was.
								Toast.makeText(getApplicationContext(), json.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
						}
					}
				}, errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> hashMapParams = new HashMap<String, String>();
				hashMapParams.put("tripId", item.getTripIdString());
				return hashMapParams;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
		AppController.getInstance().addToRequestQueue(sr);
	}
}
