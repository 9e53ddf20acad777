/*
 * Loads the logged-in user's pending fuel requests from the server and shows them two at a time,
 * with previous and next buttons for paging. onCreate reads userId and userType from the "MyPref"
 * preferences, binds the adapter to an empty list and starts the GET request. onResponse parses
 * the JSON array into mSuperListData, computes pageCount, shows page 0 and sets the button states.
 * Each button click moves increment and copies that page's slice into the adapter. mSuperListData
 * keeps every row, while the adapter holds only the current page.
 */
package com.neo.neologistics.fuel_supervisor;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fuel_supervisor_newActivity extends Activity
{
	private SweetAlertDialog pDialog;
	/**
	 * Static, so Fuel_supervisor_newAdapter can read the user id straight from this class when it
	 * inflates a row.
	 */
	public static String userIdString,userTypeString;
	SharedPreferences mypref;
	Fuelsupervisor_getitem_new item;
	public Fuel_supervisor_newAdapter mSuperListAdapter;
	private ArrayList<Fuelsupervisor_getitem_new> mSuperListData;
	ListView list_fuel_supervisor;
	TextView comp_name,curr_date;
	private Button btn_prev,btn_next;
	/**
	 * Zero-based index of the page on screen; only the two button handlers change it.
	 */
	private int increment = 0;
	/**
	 * Stays 0 until a response has been parsed.
	 */
	private int pageCount;
	/**
	 * Replaced with the parsed list size before paging uses it, so the starting value of 10 never
	 * affects a page.
	 */
	public int TOTAL_LIST_ITEMS = 10;
	/**
	 * Page size used by both the page-count arithmetic and loadList.
	 */
	public int NUM_ITEMS_PAGE = 2;
	TextView pageCountTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_fuelsupervisor_listview);

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = sdf.format(c.getTime());

		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		userIdString = pref.getString("userId", null);
		userTypeString = pref.getString("userType", null);
		comp_name = (TextView)findViewById(R.id.comp_name);
		curr_date = (TextView)findViewById(R.id.curr_date);
		pageCountTextView = (TextView) findViewById(R.id.pageCount);
		btn_prev = (Button) findViewById(R.id.Report_previous);
		btn_next = (Button) findViewById(R.id.next);
		curr_date.setText(formattedDate);
		comp_name.setText(userTypeString);
		list_fuel_supervisor = (ListView) findViewById(R.id.list_fuel_supervisor);
		 mSuperListData = new ArrayList<Fuelsupervisor_getitem_new>();
		 mSuperListAdapter = new Fuel_supervisor_newAdapter(this,R.layout.new_fuelsupervisor_listitem,mSuperListData);
		 list_fuel_supervisor.setAdapter(mSuperListAdapter);
		
		// The request is asynchronous, so the list stays empty until onResponse fills it.
		makeJsonCabFuelInformation();

		btn_next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// CheckEnable disables next on the last page, which keeps increment below
				// pageCount.
				increment++;
				loadList(increment);
				CheckEnable();
			}
		});
		btn_prev.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				increment--;
				loadList(increment);
				CheckEnable();
			}
		});
	}
	private void showProgressDialog()
	{
		// A new dialog is built on every call, so the isShowing check always passes and
		// hideProgressDialog only ever dismisses the latest dialog.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		if (!pDialog.isShowing())
			pDialog.show();
	}
	private void hideProgressDialog()
	{
		if (pDialog.isShowing())
			pDialog.dismissWithAnimation();
	}
	private void makeJsonCabFuelInformation()
	{
		showProgressDialog();
		// The user id is appended straight to the URL; if the preference was missing, string
		// concatenation appends the text "null".
		String fuelUrl = Const.URL_JSON_FUEL_SUPERVISORDETAILS + userIdString;
		Log.d("fuel url", fuelUrl);
		StringRequest sr = new StringRequest(
				Request.Method.GET, fuelUrl,
				new Response.Listener <String>()
				{
					@Override
					public void onResponse(String response)
					{

						Log.d("response", response.toString());
						hideProgressDialog();

						// Only the literal body "null" is treated as having no data; any other
						// body goes to the parser.
						if (response.equals("null"))
						{
							Toast.makeText(getApplicationContext(), "No response from server", Toast.LENGTH_LONG).show();
						} else
						{
							parseCabResult(response);
							TOTAL_LIST_ITEMS = mSuperListData.size();
							// Rounds the page count up. For example, 5 items give 5 % 2 = 1, so
							// val is 1 and pageCount is 5 / 2 + 1 = 3, while 4 items give 2. With
							// 0 items, pageCount is 0: the label reads "Page 1 of 0" and both
							// buttons are disabled.
							int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
							val = val == 0 ? 0 : 1;
							pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
							loadList(0);
							CheckEnable();
						}
					}
				}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				VolleyLog.d("response error", "Error: " + error.getMessage());
				Log.d("error", error.getMessage() + "," + error.toString());
				Toast.makeText(getApplicationContext(), "Time out error please try again", Toast.LENGTH_LONG).show();
				hideProgressDialog();
			}
		})
		{
			@Override
			public Map <String, String> getHeaders()
					throws AuthFailureError
			{
				Map <String, String> headers = new HashMap <String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		// 60 seconds per attempt, with Volley's default retry count and backoff multiplier.
		int socketTimeout = 60000;//60 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		sr.setRetryPolicy(policy);
		AppController.getInstance().addToRequestQueue(sr);
	}
	/**
	 * Appends to mSuperListData without clearing it first. optString returns "" for any missing
	 * key, so partial objects still produce a row.
	 */
	private void parseCabResult(String result) {

		JSONArray response = null;
		try {
			// The only step here that can throw JSONException. If the body is not a JSON array,
			// nothing is added and a toast is shown.
			response = new JSONArray(result);
			Log.e("response list", response.toString());
			for (int i = 0; i < response.length(); i++) {
				JSONObject post = response.optJSONObject(i);
				String message = post.optString("message");
				String cabID = post.optString("cabID");
				String quantity = post.optString("quantity");
				String requestTime = post.optString("requestTime");
				String otp = post.optString("otp");
				String cabNumber = post.optString("cabNumber");
				String requestedID = post.optString("requestedID");
			
				item = new Fuelsupervisor_getitem_new();
				item.setMessageString(message);
				item.setCabIDString(cabID);
				item.setQuantityString(quantity);
				item.setRequestTimeString(requestTime);
				item.setOtpString(otp);
				item.setCabNumberString(cabNumber);
				item.setRequestedIDString(requestedID);
				mSuperListData.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
		}
		
	}  
	
	/**
	 * With pageCount 3, index 0 enables only next, index 1 enables both, and index 2 enables only
	 * previous.
	 */
	private void CheckEnable() {
		btn_next.setEnabled(increment + 1 < pageCount);
		btn_prev.setEnabled(increment > 0);
	}
	/**
	 * Copies the items from number * NUM_ITEMS_PAGE onward, up to the page size, and stops early
	 * at the end of the list. For example, page 2 of 5 items starts at index 4 and copies just one
	 * item.
	 */
	private void loadList(int number) {
		ArrayList<Fuelsupervisor_getitem_new> sort = new ArrayList<Fuelsupervisor_getitem_new>();
		pageCountTextView.setText("Page " + (number + 1) + " of " + pageCount);
		int start = number * NUM_ITEMS_PAGE;
		for (int i = start; i < (start) + NUM_ITEMS_PAGE; i++) {
			if (i < mSuperListData.size()) {
				sort.add(mSuperListData.get(i));
			} else {
				break;
			}
		}
		// Hands the adapter a new list, so mSuperListData itself is never shown in part or changed
		// by the adapter.
		mSuperListAdapter.setGridData(sort);
	}
}
