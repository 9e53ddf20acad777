/*
 * Fetches a cab's approved fuel entries between two picked dates from the server and shows them a
 * few rows per page. onCreate reads the cab id, login name, user id and vehicle type from shared
 * preferences, wires the two date pickers and the request button, and sends a first request while
 * both dates are still empty. The POST reply's approveList array replaces mReportList. pagination
 * then rebuilds the numbered buttons in the pages layout, and addItem copies one page into
 * mPageList, which setView binds with a fresh adapter. Each date listener keeps two forms of its
 * date: dd/MM/yyyy for the text field and yyyy-MM-dd for the query string.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.neo.neologistics.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Fuel_Reports extends Activity {
	private String TAG = Activity_Fuel_Reports.class.getSimpleName();
	private ArrayList<Driver_Fuel_Reports_SetterGetter> mReportList;
	private ListView listView_DPR;
	private Driver_Fuel_Reports_Adapter mListAdapter_DPR;
	/**
	 * Static, so every instance of this activity shares these values; onCreate overwrites them
	 * from preferences each time.
	 */
	public static String cabId;
	public static String cabNumber;
	public static String empId;
	public static String msg;
	EditText startDateDisplay, endDateDisplay;
	ImageButton startBtnDate, endBtnDate;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int startingDay;
	private int startingMonth;
	private int startingYear;
	public static List<String> concatedStringReport = new ArrayList<String>();
	/**
	 * Set by the request button from the visible text fields and used only to test that both dates
	 * were entered.
	 */
	public static String startDateget = "", endDateget = "";
	Button requst;
	/**
	 * yyyy-MM-dd forms written by the date listeners and sent as fromDate and toDate; they stay
	 * empty until a date is picked.
	 */
	String fromdate_server = "";
	String todate_server = "";
	JSONObject json;
	public SweetAlertDialog pDialog;
	TextView no_records_found;
	String vehicleType;
	LinearLayout pages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuel_reports_activity);
		listView_DPR = (ListView) findViewById(R.id.listview1);
		startDateDisplay = (EditText) findViewById(R.id.startDate);
		endDateDisplay = (EditText) findViewById(R.id.endDate);
		requst = (Button) findViewById(R.id.requst);
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		startBtnDate = (ImageButton) findViewById(R.id.calenderStartDate);
		endBtnDate = (ImageButton) findViewById(R.id.calenderEndDate);
		no_records_found = (TextView) findViewById(R.id.no_records_found);
		no_records_found.setVisibility(View.GONE);
		pages = (LinearLayout) findViewById(R.id.Report_pages);
		// A key missing from "MyPref" gives null, and string concatenation in the request URL
		// turns that into the text "null".
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		cabId = pref.getString("cabId", null);
		cabNumber = pref.getString("loginName", null);
		empId = pref.getString("userId", null);
		vehicleType = pref.getString("vehicleType", null);
		mPageList = new ArrayList<Driver_Fuel_Reports_SetterGetter>();
		mReportList = new ArrayList<Driver_Fuel_Reports_SetterGetter>();
		mListAdapter_DPR = new Driver_Fuel_Reports_Adapter(Activity_Fuel_Reports.this,
				R.layout.activity_driverfuel_reports, mReportList);
		listView_DPR.setAdapter(mListAdapter_DPR);
		// At this point no date has been picked, so fromDate and toDate go out blank in the URL.
		makeJsonCabFuelHistory();
		for (int i = 0; i < TOTAL_LIST_ITEMS; i++) {
		}
		// Builds the first page from mReportList, which is still empty here because the
		// request above only completes later, so the page starts empty.
		addItem(0);
		// noOfBtns is still 0 here, so the loop in CheckBtnBackGroud does not run and btns is
		// never read.
		CheckBtnBackGroud(0);
		startBtnDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// On the first call for an id, showDialog asks onCreateDialog to build the dialog;
				// later calls reuse that dialog.
				showDialog(DATE_DIALOG_START);
			}
		});
		endBtnDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The end date cannot be picked until the start field holds non-blank text.
				if (startDateDisplay.getText().toString().trim().length() == 0) {
					Toast.makeText(getApplicationContext(), "Please select from date first ", Toast.LENGTH_SHORT)
							.show();
				} else {
					showDialog(DATE_DIALOG_END);
				}
			}
		});
		requst.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startDateget = startDateDisplay.getText().toString().trim();
				endDateget = endDateDisplay.getText().toString().trim();
				if (startDateget.length() != 0 && endDateget.length() != 0) {
					// makeJsonCabFuelHistory only queues the request. The size check below
					// therefore sees the rows from the previous reply, and the response handler
					// updates the views again when the new reply arrives.
					makeJsonCabFuelHistory();
					if (mReportList.size() == 0) {
						listView_DPR.setVisibility(View.GONE);
						no_records_found.setVisibility(View.VISIBLE);
					} else {
						pagination();
					}
				} else {
					Toast.makeText(getApplicationContext(), "from date and to date are mandatory ", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	private int noOfBtns;
	private Button[] btns;
	Button btnPage;
	/**
	 * TOTAL_LIST_ITEMS and NUM_ITEMS_PAGE drive Btnfooter and loadList only; pagination and
	 * addItem use rowSize.
	 */
	public int TOTAL_LIST_ITEMS = 10;
	public int NUM_ITEMS_PAGE = 2;

	private void Btnfooter() {
		int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
		val = val == 0 ? 0 : 1;
		// This is a ceiling division: 10 items at 2 per page give 5 buttons, and 11 items would
		// give 5 + 1 = 6.
		noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
		btns = new Button[noOfBtns];

		for (int i = 0; i < noOfBtns; i++) {
			btns[i] = new Button(this);
			btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
			btns[i].setText("" + (i + 1));

			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The final copy lets each listener keep its own page index rather than the loop
			// variable.
			final int j = i;
			btns[j].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					loadList(j);
					CheckBtnBackGroud(j);
				}
			});
		}

	}

	/**
	 * Highlights btns[index] with a green background and white text and resets the rest to
	 * transparent with black text. btns must hold at least noOfBtns entries.
	 */
	private void CheckBtnBackGroud(int index) {
		for (int i = 0; i < noOfBtns; i++) {
			if (i == index) {
				btns[index].setBackgroundDrawable(getResources().getDrawable(R.color.Light_Green));
				btns[i].setTextColor(getResources().getColor(android.R.color.white));
			} else {
				btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
				btns[i].setTextColor(getResources().getColor(android.R.color.black));
			}
		}

	}

	private void loadList(int number) {
		ArrayList<String> sort = new ArrayList<String>();
		// Page number 2 with 2 items per page starts at index 4; the loop stops early once the
		// index reaches mReportList.size().
		int start = number * NUM_ITEMS_PAGE;
		for (int i = start; i < (start) + NUM_ITEMS_PAGE; i++) {
			if (i < mReportList.size()) {

			} else {
				break;
			}
		}
		sd = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sort);
		listView_DPR.setAdapter(sd);

	}

	ArrayAdapter<String> sd;
	/**
	 * Rows per page, shared by pagination and addItem.
	 */
	int rowSize = 2;

	/**
	 * Puts one page button per rowSize rows in the paging row, in place of the ones there; with 5
	 * items and rowSize 2, 3 buttons are made and the last page holds one row.
	 */
	private void pagination() {

		// to add item in view
		addItem(0);

		// to count total no.of rows
		int rem = mReportList.size() % rowSize;
		if (rem > 0) {
			for (int i = 0; i < rowSize - rem; i++) {

			}
		}
		// The remainder counted above takes a page of its own.
		int size = mReportList.size() / rowSize + (rem > 0 ? 1 : 0);
		// Clears the buttons from any earlier reply so that a second reply does not stack a second
		// set.
		pages.removeAllViews();
		for (int j = 0; j < size; j++) {
			final int k = j;

			btnPage = new Button(this);

			// The fixed width of 120 is in pixels, because LayoutParams takes raw pixel sizes.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.setMargins(5, 2, 2, 2);
			btnPage.setTextColor((Color.WHITE));
			btnPage.setTextSize(26);
			// The view id equals the zero-based page index.
			btnPage.setId(j);
			btnPage.setText(String.valueOf(j + 1));

			// to set on click listener to implement the pagination group

			btnPage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking page k shows rows k * rowSize onward. The button colours are not
					// changed here.
					addItem(k);

				}
			});
			pages.addView(btnPage, p);
		}

	}

	// to display the progress dialog
	private void showProgressDialog() {
		// Each call builds a new dialog and replaces pDialog, so the isShowing check is always
		// false for it and it is shown.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		if (!pDialog.isShowing())
			pDialog.show();
	}

	// to hide the progress dialog
	private void hideProgressDialog() {
		// This acts on whichever dialog showProgressDialog created last, so it must run after
		// showProgressDialog or pDialog is null.
		if (pDialog.isShowing())
			pDialog.cancel();
	}

	// to add the row item step by step
	private ArrayList<Driver_Fuel_Reports_SetterGetter> mPageList;

	/**
	 * Copies up to rowSize rows starting at count * rowSize, e.g. count 1 copies rows 2 and 3; the
	 * last page may hold fewer.
	 */
	public void addItem(int count) {
		// Cleared first because setView binds this same list, so stale rows from the previous page
		// must go.
		mPageList.clear();
		int i = count * rowSize;
		for (int j = 0; j < rowSize && i < mReportList.size(); j++) {

			// Inserting at index j is the same as appending, since the list was just cleared.
			mPageList.add(j, mReportList.get(i));
			i++;
		}

		setView();

	}

	// to set the view
	public void setView() {
		// Shows the page that addItem copied; mReportList keeps every row for the other pages.
		mListAdapter_DPR = new Driver_Fuel_Reports_Adapter(Activity_Fuel_Reports.this,
				R.layout.activity_driverfuel_reports, mPageList);
		listView_DPR.setAdapter(mListAdapter_DPR);
	}

	/**
	 * Ids that showDialog passes to onCreateDialog to pick which picker to build.
	 */
	static final int DATE_DIALOG_START = 0;
	static final int DATE_DIALOG_END = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than the two picker ids returns null.
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_START:
			// set date picker as current date
			dialog = new DatePickerDialog(this, reservationDate, currentYear, currentMonth, currentDay);

			break;
		case DATE_DIALOG_END:
			// The end picker also opens at the date read in onCreate, not at the chosen start
			// date.
			dialog = new DatePickerDialog(this, endDate, currentYear, currentMonth, currentDay);
			break;

		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener reservationDate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {

			// DatePicker months are zero-based. Day 5 with month index 2 becomes "05/03/" plus the
			// year for display and the year plus "-03-05" for the server.
			int mnth = month + 1;
			startingDay = day;
			startingMonth = mnth;
			startingYear = year;

			String dat = String.valueOf(day);
			String mont = String.valueOf(mnth);
			if (day < 10) {
				dat = "0" + day;
			}

			if (mnth < 10) {
				mont = "0" + mnth;
			}

			startDateDisplay.setText(dat + "/" + mont + "/" + year);
			fromdate_server = year + "-" + mont + "-" + dat;
		}

	};
	private DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int yyyy, int mm, int dd) {

			int mnthh = mm + 1;
			String dat = String.valueOf(dd);
			String mont = String.valueOf(mnthh);
			if (dd < 10) {
				dat = "0" + dd;
			}

			if (mnthh < 10) {
				mont = "0" + mnthh;
			}
			Log.e("date and month", dat + " " + mont);

			todate_server = yyyy + "-" + mont + "-" + dat;
			String tempDate = dat + "/" + mont + "/" + yyyy;
			endDateDisplay.setText(tempDate);

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try {
				sdf.parse(tempDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	private void makeJsonCabFuelHistory() {
		if (isOnline()) {
			showProgressDialog();
			// Everything goes on the query string by plain concatenation with no URL encoding. The
			// POST sends no form parameters, because getParams is not overridden.
			String requestUrl = Const.URL_JSON_DRIVER_FUEL_REPORTS + cabId + "&fromDate=" + fromdate_server + "&toDate="
					+ todate_server + "&vehicletype=" + vehicleType;
			Log.d("fuel records", requestUrl);
			StringRequest sr = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The dialog is closed first so that it goes away even when the parsing below
					// fails.
					hideProgressDialog();
					Log.d("Response of Reports", response.toString());
					try {
						json = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json != null) {
						Log.d("json response", json.toString());

						try {
							// getString throws JSONException if "flag" or "approveList" is
							// missing; the catch below logs it and leaves the views as they were.
							if (json.getString("flag").equals("true")) {
								String resultData = json.getString("approveList");
								Log.e("json response", resultData);

								// A missing, "null" or empty approveList leaves mReportList and
								// the views unchanged.
								if (resultData != null && !resultData.equals("null") && !resultData.equals("")) {

									mReportList.clear();
									JSONArray responss = new JSONArray(resultData);
									for (int i = 0; i < responss.length(); i++) {
										JSONObject post = responss.optJSONObject(i);
										Log.d("RES TAG", "RES :" + post);
										// optString returns an empty string for a key the entry
										// lacks, so a row can hold blank fields.
										String approvedTime_rpt = post.optString("approvedTime");
										String approvedBy_rpt = post.optString("approvedBy");
										String fuelStationName_rpt = post.optString("fuelStationName");
										String totalPrice_rpt = post.optString("totalPrice");
										String quantity_rpt = post.optString("quantity");
										
										Driver_Fuel_Reports_SetterGetter item = new Driver_Fuel_Reports_SetterGetter();

										Log.e("item", item.toString());
										item.setApprovedTimeString(approvedTime_rpt);
										item.setApprovedByString(approvedBy_rpt);
										item.setFuelStationNameString(fuelStationName_rpt);
										item.setTotalPriceString(totalPrice_rpt);
										item.setQuantityString(quantity_rpt);
										
										mReportList.add(item);

									}
									// The full list goes to the current adapter first; pagination
									// then swaps in an adapter that holds only page 0.
									mListAdapter_DPR.setGridData(mReportList);
									if (mReportList.size() == 0) {
										listView_DPR.setVisibility(View.GONE);
										no_records_found.setVisibility(View.VISIBLE);
									} else {
										listView_DPR.setVisibility(View.VISIBLE);
										no_records_found.setVisibility(View.GONE);
										pagination();
									}
								}
							} else {
								// When flag is anything but "true", the server's userMessage text
								// is shown.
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
					VolleyLog.d(TAG, "Error: " + error.getMessage());
					Log.d(TAG, error.getMessage() + "," + error.toString());
					// NoConnectionError is a subclass of Volley's NetworkError, so it has to be
					// tested before NetworkError to get the timeout message. Error types not
					// listed here get no toast.
					if (error instanceof TimeoutError || error instanceof NoConnectionError) {
						Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();
					} else if (error instanceof AuthFailureError) {
						Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_SHORT).show();
					} else if (error instanceof ServerError) {
						Toast.makeText(getApplicationContext(), "Server side error", Toast.LENGTH_SHORT).show();
					} else if (error instanceof NetworkError) {
						Toast.makeText(getApplicationContext(), "Network problem", Toast.LENGTH_SHORT).show();
					} else if (error instanceof ParseError) {
						Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_SHORT).show();
					}
					// Runs for every error type, after any toast.
					hideProgressDialog();
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					// Only the content type is set; the body stays empty.
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					return headers;
				}
			};
			// 60000 ms timeout and one retry. DefaultRetryPolicy grows the timeout by the 1.0
			// multiplier, so the retry waits up to 120000 ms.
			sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(sr);
		} else {
			Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT)
					.show();

		}

	}

	public boolean isOnline() {
		// The result is true when there is an active network that is connected or connecting, and
		// false when there is none.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

}
