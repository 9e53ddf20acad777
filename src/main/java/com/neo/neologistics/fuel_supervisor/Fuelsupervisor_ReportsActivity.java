/*
 * Shows a date-filtered, paged list of fuel reports fetched from a server, for one of two callers
 * chosen by the "className" intent extra. onCreate reads the user's ids from the "MyPref" shared
 * preferences, fires a Volley POST at once, and fires it again each time the request button passes
 * its checks. The two date-picker listeners build the yyyy-MM-dd strings that go into the query.
 * Each response handler clears and refills one static list, sets TOTAL_LIST_ITEMS and pageCount,
 * resets increment to 0 and calls loadList, which copies one page of NUM_ITEMS_PAGE rows into a
 * fresh adapter; the previous and next buttons move increment, and CheckEnable keeps their enabled
 * states in step with it.
 */
package com.neo.neologistics.fuel_supervisor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.neo.neologistics.employee.pending.EmployeeTrip.Driver_Fuel_Reports_Adapter;
import com.neo.neologistics.employee.pending.EmployeeTrip.Driver_Fuel_Reports_SetterGetter;
import com.neo.neologistics.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fuelsupervisor_ReportsActivity extends Activity {

	
	

	 private ListView mListView;
	 private LinearLayout mLinearScroll;
	
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; the activity builds each managed
	 * dialog only once per id and reuses it on later shows.
	 */
	static final int DATE_DIALOG_START = 0;
	static final int DATE_DIALOG_END = 1;

	 TextView no_records_found;
	

	 Button  btn_prev, btn_next,requst;
	 TextView title ;
	

	 EditText  startDateDisplay, endDateDisplay;
	 ImageButton startBtnDate, endBtnDate;

	private ListView listView_DPR, listView_DPR_Driver;

	/**
	 * The report lists are static, so they belong to the class rather than to one screen; onCreate
	 * replaces them with new empty lists, and each successful response clears and refills the one
	 * matching className.
	 */
	public static ArrayList<Fuelsupervisor_Reports_Getitem> mArrayList_Reports;
	public static ArrayList<Fuelsupervisor_Reports_Getitem> mArrayList_Reports_Temp;

	public static ArrayList<Driver_Fuel_Reports_SetterGetter> mArrayList_Reports_Temp_Driver;
	public static ArrayList<Driver_Fuel_Reports_SetterGetter> mArrayList_Reports_Driver;

	 public static Fuelsupervisor_Reports_Getitem item;
	 public static Driver_Fuel_Reports_SetterGetter items;
	private Fuelsupervisor_ReportsAdapter mListAdapter_DPR;
	private Driver_Fuel_Reports_Adapter mListAdapter_DPR_Driver;

	 /**
	  * Number of pages for the last parsed array, the ceiling of TOTAL_LIST_ITEMS divided by
	  * NUM_ITEMS_PAGE; loadList prints it and CheckEnable compares against it.
	  */
	 public static int pageCount;
	 /**
	  * Zero-based index of the page on screen; the buttons move it by one and each successful
	  * response puts it back to 0.
	  */
	 private int increment=0;
	String className;

	/**
	 * NUM_ITEMS_PAGE is the row count per page; TOTAL_LIST_ITEMS is the element count of the last
	 * array a response handler parsed, and stays 0 until one does.
	 */
	public static int NUM_ITEMS_PAGE = 5, TOTAL_LIST_ITEMS;

	 /**
	  * Holds the last parsed response and is shared by both success callbacks.
	  */
	 JSONObject json;

	public static String startDateget, endDateget;
	public static String msg;
	public static String cabId, cabNumber, empId, vehicleType;

	
	
	/**
	 * Parts of the chosen from date, with the month 1-based; the endDate listener reads them to
	 * reject a to date earlier than the from date.
	 */
	private int startingDay,startingMonth,startingYear;
	/**
	 * Today's date, taken once in onCreate and used as the starting position of both pickers.
	 */
	private int currentYear,currentMonth,currentDay;
	

	public SweetAlertDialog pDialog;
	private String TAG = Fuelsupervisor_ReportsActivity.class.getSimpleName();
	Date strDate = null;
	Date fromStrDate =null;

	/**
	 * The yyyy-MM-dd forms sent as fromDate and toDate; they start empty, so the request made from
	 * onCreate carries empty date values.
	 */
	String fromdate_server= "",todate_server= "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuel_reports_activity);
		 
		
		listView_DPR = (ListView) findViewById(R.id.listview1);
		startDateDisplay = (EditText) findViewById(R.id.startDate);
		endDateDisplay = (EditText) findViewById(R.id.endDate);
		requst = (Button) findViewById(R.id.requst);
		title = (TextView) findViewById(R.id.Report_title);
		btn_prev = (Button)findViewById(R.id.Report_previous);
		btn_next = (Button)findViewById(R.id.Report_next);
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		startBtnDate = (ImageButton) findViewById(R.id.calenderStartDate);
		endBtnDate = (ImageButton) findViewById(R.id.calenderEndDate);
		no_records_found=(TextView)findViewById(R.id.no_records_found);
		no_records_found.setVisibility(View.GONE);
		title.setVisibility(View.INVISIBLE);
		btn_prev.setVisibility(View.INVISIBLE);
		btn_next.setVisibility(View.INVISIBLE);
		listView_DPR.setVisibility(View.GONE);
		

		// reading the logged-in user's details
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		// Each value is null when its key is absent; empId goes into the fuel history URL, cabId
		// and vehicleType into the driver report URL.
		cabId = pref.getString("cabId", null);
		cabNumber = pref.getString("loginName", null);
		empId = pref.getString("userId", null);
		vehicleType = pref.getString("vehicleType", null);

		Intent intent = getIntent();
		if (intent != null) {
			// className picks the endpoint and the list and adapter; the same two strings are
			// compared in onCreate, in the request button handler and in loadList.
			className = intent.getStringExtra("className");
		} else {
			Log.d("className", "Class Name not found");
		}
		// The screen starts on page 0, so there is no previous page to go back to.
		btn_prev.setEnabled(false);
		mArrayList_Reports_Temp = new ArrayList<Fuelsupervisor_Reports_Getitem>();
		mArrayList_Reports = new ArrayList<Fuelsupervisor_Reports_Getitem>();

		mArrayList_Reports_Driver = new ArrayList<Driver_Fuel_Reports_SetterGetter>();
		// The first fetch happens here, before any date is picked, with the empty fromDate and
		// toDate.
		if (isOnline()) {
			
			if (className.equals("Fuel_ImageUpload")) {
				makeJsonCabFuelHistory();
			} else if (className.equals("Activity_DriverFuelRequest")) {
				makeJsonDriverFuelReports();
			} else {
				Toast.makeText(getApplicationContext(), "Inadequate data",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your network connectivity",
					Toast.LENGTH_SHORT).show();
		}
		
		
		
		btn_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // CheckEnable runs before loadList, so the buttons already match the new page
				 // when its rows appear.
				 increment++;
		          CheckEnable();
		          loadList(increment);
			}
		});
		btn_prev.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				increment--;
		        CheckEnable();
		        loadList(increment);
			}
		});
		
		
		
		
		

		startBtnDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_START);
			}
		});
		endBtnDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The to-date check compares against the starting day, month and year, which are
				// only set once a from date has been picked.
				if (startDateDisplay.getText().toString().trim().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please select from date first ", Toast.LENGTH_SHORT)
							.show();
				} else {
					showDialog(DATE_DIALOG_END);
				}

			}
		});

		requst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These trimmed texts only gate the request here; the dates actually sent are
				// fromdate_server and todate_server, set by the picker listeners.
				startDateget = startDateDisplay.getText().toString().trim();
				endDateget = endDateDisplay.getText().toString().trim();
				if (startDateget.length() == 0 || endDateget.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"from date and to date are mandatory ",
							Toast.LENGTH_SHORT).show();
				} else {
					
					
					if (isOnline()) {
						if (className.equals("Fuel_ImageUpload")) {
							makeJsonCabFuelHistory();
						} else if (className
								.equals("Activity_DriverFuelRequest")) {
							makeJsonDriverFuelReports();
						} else {
							Toast.makeText(getApplicationContext(), "Inadequate data", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "Please check your network connectivity",
								Toast.LENGTH_SHORT).show();
					}

					// Volley delivers the response later on the main thread, so at this point
					// TOTAL_LIST_ITEMS still holds the count from the last completed response.
					if (Fuelsupervisor_ReportsActivity.TOTAL_LIST_ITEMS == 0) {
						title.setVisibility(View.INVISIBLE);
						btn_prev.setVisibility(View.INVISIBLE);
						btn_next.setVisibility(View.INVISIBLE);
						listView_DPR.setVisibility(View.GONE);
						no_records_found.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	private void showProgressDialog() {
		// A new dialog is built on every call, so isShowing is false and it is always shown;
		// hideProgressDialog cancels only the most recently built one.
		pDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.cancel();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		 // Any id other than the two constants returns null, so no dialog appears.
		 Dialog dialog = null;
		
		switch (id) {
		case DATE_DIALOG_START:
			dialog=new DatePickerDialog(this, reservationDate, currentYear, currentMonth,
	                currentDay);
			
			break;
		case DATE_DIALOG_END:
			dialog=new DatePickerDialog(this, endDate, currentYear, currentMonth,
	                currentDay);
			
			break;

		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener reservationDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker reports months from 0, so one is added; for example, a month index of 2
			// becomes 3.
			int mnth=month+1;
			
			// The starting fields are stored before the date is validated, so a rejected future
			// date still updates them.
			startingDay = day;
			startingMonth = mnth;
			startingYear =year;

			String datt=String.valueOf(day);
			String montt=String.valueOf(mnth);
			
			// Single digits get a leading zero so both string forms have fixed width; day 5 and
			// month 3 give "05" and "03".
			if (day<10) {
				datt="0"+day;
			}
			if (mnth<10) {
				montt="0"+mnth;
			}
			
			Log.e("date and month", datt +" "+ montt);
		
			// The same parts make two forms: yyyy-MM-dd for the server query and dd/MM/yyyy for
			// the text field and for parsing.
			fromdate_server = year+"-"+montt+"-"+datt;

			String fromTempDate = datt+"/"+montt+"/"+year;

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try {
				fromStrDate = sdf.parse(fromTempDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			
			
			// The parsed date is midnight at the start of the chosen day, so today passes as soon
			// as the clock is past midnight, while any later day is refused and the field is
			// emptied.
			if (new Date().after(fromStrDate)) {
				startDateDisplay.setText(fromTempDate);
			} else {
				
				startDateDisplay.setText("");
				Toast.makeText(getApplicationContext(),
						"from date should be Less than or equal to today's date " , Toast.LENGTH_LONG)
						.show();
			}

		}
	};

	private DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int yyyy, int mm, int dd) {
			// Same conversion as the from-date listener: the 0-based month is raised by one and
			// both parts are zero-padded.
			int mnthh=mm+1;
			String dat=String.valueOf(dd);
			String mont=String.valueOf(mnthh);
			
			
			if (dd<10) {
				dat="0"+dd;
			}
			if (mnthh<10) {
				mont="0"+mnthh;
			}
			Log.e("date and month", dat +" "+ mont);
		
			// Only the server form is kept in a field; the display form is written to the text
			// field only if every check below passes.
			todate_server = yyyy+"-"+mont+"-"+dat;
			
			String tempDate = dat+"/"+mont+"/"+yyyy;
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try {
				strDate = sdf.parse(tempDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		
			
				// A to date after today is refused first; only then is the range ordered against
				// the from date.
				if (new Date().after(strDate)) {
					if (yyyy >= startingYear) {
						// a later year or month makes the day comparison irrelevant
						if (yyyy > startingYear || Integer.parseInt(mont) >= startingMonth) {
							if (yyyy > startingYear || Integer.parseInt(mont) > startingMonth
									|| dd >= startingDay) {
								endDateDisplay.setText(tempDate);
							} else {
								endDateDisplay.setText("");
								Toast.makeText(
										getApplicationContext(),
										"to date should be greater than or equal to from date ",
										Toast.LENGTH_LONG).show();
							}
						}else{
							endDateDisplay.setText("");
							Toast.makeText(
									getApplicationContext(),
									"to date should be greater than from date ",
									Toast.LENGTH_LONG).show();
						}
					} 
					
					else {
						// Reached when the to year is earlier than the from year.
						endDateDisplay.setText("");
						Toast.makeText(getApplicationContext(),
								"to date should be greater than from date ",
								Toast.LENGTH_LONG).show();
					}
					
				}
				else{

					endDateDisplay.setText("");
					Toast.makeText(getApplicationContext(),
							"end date should be Less than or equal to today's date " , Toast.LENGTH_LONG)
							.show();
					
				
				}
			
		}
	};
	private void makeJsonCabFuelHistory() {
		showProgressDialog();
		// The parameters are appended to the query string of the URL, and the POST itself sends no
		// form fields; the URL constant has to end where "userId=" can follow it.
		String requestUrl = Const.URL_JSON_FUEL_REPORTS + "userId=" + empId
				+ "&fromDate=" + fromdate_server + "&toDate=" + todate_server;
		Log.d("fuel records", requestUrl);
		StringRequest sr = new StringRequest(Request.Method.POST, requestUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						hideProgressDialog();
						Log.d("Response of Reports", response.toString());
						try {
							json = new JSONObject(
									response);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (json != null) {
							Log.d("json response", json.toString());
							try {
								// The flag is compared as text: "true" fills the list, "false"
								// shows the empty state plus the server's userMessage, and any
								// other value only shows userMessage. A missing flag or
								// userMessage throws a JSONException that the catch below just
								// prints.
								if (json.getString("flag").equals("true")) {
									String resultData = json
											.getString("fuelReport");
									Log.e("json response", resultData);
									// org.json returns the text "null" for a JSON null value, so
									// that string counts as no data, as does an empty string.
									if (resultData != null
											&& !resultData.equals("null")
											&& !resultData.equals("")) {

										title.setVisibility(View.VISIBLE);
										btn_prev.setVisibility(View.VISIBLE);
										btn_next.setVisibility(View.VISIBLE);
										listView_DPR.setVisibility(View.VISIBLE);
										no_records_found.setVisibility(View.INVISIBLE);
										
										// The list is cleared before refilling, so rows from an
										// earlier date range never mix with the new ones.
										mArrayList_Reports.clear();
										JSONArray responss = new JSONArray(
												resultData);
										// The whole array length, set before the loop so that an
										// empty list counts as no records.
										TOTAL_LIST_ITEMS = responss.length();
										for (int i = 0; i < responss.length(); i++) {
											JSONObject post = responss
													.optJSONObject(i);

											Log.d("RES TAG", "RES :" + post);
											// optString gives an empty string for a missing key,
											// so a row with absent fields still becomes an item
											// with blank values.
											String cabNumber_rpt = post
													.optString("cabNumber");
											String approvedTime_rpt = post
													.optString("approvedTime");
											String approvedDate_rpt = post
													.optString("approvedDate");
											
											String vehicletype_rpt = post
													.optString("vehicletype");
											String totalPrice_rpt = post
													.optString("totalPrice");
											String quantity_rpt = post
													.optString("quantity");
											String adminStatus_rpt = post
													.optString("adminStatus");
											// Set all the values
											Fuelsupervisor_Reports_Getitem item =new Fuelsupervisor_Reports_Getitem();
											Log.e("item", item.toString());
											Log.e("item vehicletype_rpt", vehicletype_rpt);
										item.setCabNumber_rString(cabNumber_rpt);
										item.setApprovedTime_rString(approvedTime_rpt);
										item.setApprovedDate_rString(approvedDate_rpt);
										item.setVehicletype_rString(vehicletype_rpt);
										item.setTotalPrice_rString(totalPrice_rpt);
										item.setQuantity_rString(quantity_rpt);
										item.setAdminStatus_rString(adminStatus_rpt);

											mArrayList_Reports.add(item);

											// Ceiling division in two steps: 12 rows give 12 % 5 =
											// 2, so 1, plus 12 / 5 = 2, so 3 pages. It is
											// recomputed each pass with the same result, and for
											// an empty array the loop never runs, so pageCount
											// keeps its previous value.
											pageCount = TOTAL_LIST_ITEMS
													% NUM_ITEMS_PAGE == 0 ? 0 : 1;
											pageCount = pageCount
													+ (TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE);								


										}
										// A new result starts on its first page: there is no
										// page before it, and next only leads on when there is a
										// second page.
										increment = 0;
										btn_prev.setEnabled(false);
										btn_next.setEnabled(pageCount > 1);
										// An empty array got past the null and empty-string
										// checks, so the views shown above are hidden again here.
										if(TOTAL_LIST_ITEMS == 0)
										{
											
											  title.setVisibility(View.INVISIBLE);
												btn_prev.setVisibility(View.INVISIBLE);
												btn_next.setVisibility(View.INVISIBLE);
												listView_DPR.setVisibility(View.GONE);
											  no_records_found.setVisibility(View.VISIBLE);
										}
										
										// Shows the first page.
										loadList(0);
									} else {
										// The flag was true but fuelReport held no data, so the
										// empty state is shown without a message.
										title.setVisibility(View.INVISIBLE);
										btn_prev.setVisibility(View.INVISIBLE);
										btn_next.setVisibility(View.INVISIBLE);
										listView_DPR.setVisibility(View.GONE);
										 no_records_found.setVisibility(View.VISIBLE);
									}
								} 
								
								else if (json.getString("flag").equals("false")) {
									// The server said no; the list views are hidden and its
									// userMessage is shown.
									title.setVisibility(View.INVISIBLE);
									
									btn_prev.setVisibility(View.INVISIBLE);
									btn_next.setVisibility(View.INVISIBLE);
									listView_DPR.setVisibility(View.GONE);
									no_records_found.setVisibility(View.VISIBLE);
								Toast.makeText(getApplicationContext(),
										json.getString("userMessage"),
										Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											json.getString("userMessage"),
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
						// In Volley NoConnectionError is a subclass of NetworkError, so it has to
						// be tested before the NetworkError branch to get its own message. Error
						// types not listed here show no toast.
						if (error instanceof TimeoutError
								|| error instanceof NoConnectionError) {
							Toast.makeText(getApplicationContext(),
									"Connection timeout", Toast.LENGTH_SHORT)
									.show();

						} else if (error instanceof AuthFailureError) {
							Toast.makeText(getApplicationContext(),
									"AuthFailureError", Toast.LENGTH_SHORT)
									.show();
						} else if (error instanceof ServerError) {
							Toast.makeText(getApplicationContext(),
									"Server side error", Toast.LENGTH_SHORT)
									.show();
						} else if (error instanceof NetworkError) {
							Toast.makeText(getApplicationContext(),
									"Network problem", Toast.LENGTH_SHORT)
									.show();
						} else if (error instanceof ParseError) {
							Toast.makeText(getApplicationContext(),
									"Data parsing problem", Toast.LENGTH_SHORT)
									.show();
						}
						// The progress dialog is closed on every error path, after any toast.
						hideProgressDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The form content type is declared although the parameters travel in the URL.
				headers.put("Content-Type",
						"application/x-www-form-urlencoded");
				return headers;
			}

		};
		// Each attempt may wait up to 60000 ms, and one retry is allowed with Volley's default
		// backoff multiplier.
		sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request goes on the queue held by AppController, and its listeners run when Volley
		// delivers the result.
		AppController.getInstance().addToRequestQueue(sr);

	}

	

	private void CheckEnable()
	{
		// The last-page test comes first. With 3 pages, increment 2 disables next and enables
		// prev, increment 0 does the reverse, and increment 1 enables both.
		if(increment+1 == pageCount)
		{
			btn_next.setEnabled(false);
			btn_prev.setEnabled(true);
		}else if(increment == 0)
		{
			btn_prev.setEnabled(false);
			btn_next.setEnabled(true);
		}else{
			btn_prev.setEnabled(true);
			btn_next.setEnabled(true);
		}
	}

	private void loadList(int number) {

		// The branch chooses which list, row layout and adapter to use; an unknown className shows
		// a toast and leaves the list as it was.
		if (className.equals("Fuel_ImageUpload")) {
			ArrayList<Fuelsupervisor_Reports_Getitem> sort = new ArrayList<Fuelsupervisor_Reports_Getitem>();

			title.setText("Page " + (number + 1) + " of " + pageCount);

			// The slice starts at number times NUM_ITEMS_PAGE and stops at the page size or the
			// end of the list; with 12 rows, page index 2 takes rows 10 and 11, then breaks.
			int start = number * NUM_ITEMS_PAGE;
			for (int i = start ; i < (start)
					+ NUM_ITEMS_PAGE; i++) {
				if (i < mArrayList_Reports.size()) {
					sort.add(mArrayList_Reports
							.get(i));
				} else {
					break;
				}
			}

			// A new adapter is built for every page instead of updating the old one.
			mListAdapter_DPR = new Fuelsupervisor_ReportsAdapter(
					this, R.layout.activity_fuelsup_reports,
					sort);

			listView_DPR.setAdapter(mListAdapter_DPR);
		} else if (className.equals("Activity_DriverFuelRequest")) {
			ArrayList<Driver_Fuel_Reports_SetterGetter> sort = new ArrayList<Driver_Fuel_Reports_SetterGetter>();

			title.setText("Page " + (number + 1) + " of " + pageCount);

			int start = number * NUM_ITEMS_PAGE;
			for (int i = start ; i < (start)
					+ NUM_ITEMS_PAGE; i++) {
				if (i < mArrayList_Reports_Driver.size()) {
					sort.add(mArrayList_Reports_Driver
							.get(i));
				} else {
					break;
				}
			}

			mListAdapter_DPR_Driver = new Driver_Fuel_Reports_Adapter(
					this, R.layout.activity_driverfuel_reports,
					sort);

			listView_DPR.setAdapter(mListAdapter_DPR_Driver);
		} else {
			Toast.makeText(getApplicationContext(), "Inadequate data",
					Toast.LENGTH_SHORT).show();
		}

	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// offline.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as online, so the request can still fail
		// and end up in the error listener.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void makeJsonDriverFuelReports() {
		showProgressDialog();
		// cabId is appended straight after the constant, so the constant has to end with the name
		// of that parameter; vehicletype comes from preferences.
		String requestUrl = Const.URL_JSON_DRIVER_FUEL_REPORTS + cabId
				+ "&fromDate=" + fromdate_server + "&toDate=" + todate_server
				+ "&vehicletype=" + vehicleType;
		Log.d("fuel records", requestUrl);
		StringRequest sr = new StringRequest(Request.Method.POST, requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideProgressDialog();
						Log.d("Response of Reports", response.toString());
						try {
							json = new JSONObject(response);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (json != null) {
							Log.d("json response", json.toString());
							try {
								if (json.getString("flag").equals("true")) {
									// This endpoint returns its rows under "approveList", with
									// driver-side fields that go into
									// Driver_Fuel_Reports_SetterGetter items.
									String resultData = json
											.getString("approveList");
									Log.e("json response", resultData);
									if (resultData != null
											&& !resultData.equals("null")
											&& !resultData.equals("")) {

										title.setVisibility(View.VISIBLE);
										btn_prev.setVisibility(View.VISIBLE);
										btn_next.setVisibility(View.VISIBLE);
										listView_DPR.setVisibility(View.VISIBLE);
										
										no_records_found.setVisibility(View.INVISIBLE);
										// Cleared before refilling, as in the fuel history
										// handler, so earlier results never remain.
										mArrayList_Reports_Driver.clear();
										JSONArray responss = new JSONArray(
												resultData);
										TOTAL_LIST_ITEMS = responss.length();
										for (int i = 0; i < responss.length(); i++) {
											JSONObject post = responss
													.optJSONObject(i);

											Log.d("RES TAG", "RES :" + post);
											String approvedTime_rpt = post
													.optString("approvedTime");
											String approvedBy_rpt = post
													.optString("approvedBy");
											String fuelStationName_rpt = post
													.optString("fuelStationName");
											String totalPrice_rpt = post
													.optString("totalPrice");
											String quantity_rpt = post
													.optString("quantity");

											Driver_Fuel_Reports_SetterGetter items =new Driver_Fuel_Reports_SetterGetter();
											Log.e("items", items.toString());
											items.setApprovedTimeString(approvedTime_rpt);
											items.setApprovedByString(approvedBy_rpt);
											items.setFuelStationNameString(fuelStationName_rpt);
											items.setTotalPriceString(totalPrice_rpt);
											items.setQuantityString(quantity_rpt);

											
											mArrayList_Reports_Driver
													.add(items);

											// Same ceiling as in the fuel history handler: 7 rows
											// give 1 plus 1, so 2 pages.
											pageCount = TOTAL_LIST_ITEMS
													% NUM_ITEMS_PAGE == 0 ? 0 : 1;
											pageCount = pageCount
													+ (TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE);
										}
										
										// A new result starts on its first page: there is no
										// page before it, and next only leads on when there is a
										// second page.
										increment = 0;
										btn_prev.setEnabled(false);
										btn_next.setEnabled(pageCount > 1);
										
										// An empty array hides the views again and shows the empty
										// state, although loadList still runs on the empty list.
										if(TOTAL_LIST_ITEMS == 0)
										{
											
											  title.setVisibility(View.INVISIBLE);
												btn_prev.setVisibility(View.INVISIBLE);
												btn_next.setVisibility(View.INVISIBLE);
												listView_DPR.setVisibility(View.GONE);
											  no_records_found.setVisibility(View.VISIBLE);
										}
										loadList(0);
									} else {
										title.setVisibility(View.INVISIBLE);
										btn_prev.setVisibility(View.INVISIBLE);
										btn_next.setVisibility(View.INVISIBLE);
										listView_DPR.setVisibility(View.GONE);
										 no_records_found.setVisibility(View.VISIBLE);
									}
								} 
								
								else if (json.getString("flag").equals("false")) {
									// flag "false": empty state plus the server's message.
									title.setVisibility(View.INVISIBLE);
									
									btn_prev.setVisibility(View.INVISIBLE);
									btn_next.setVisibility(View.INVISIBLE);
									listView_DPR.setVisibility(View.GONE);
									no_records_found.setVisibility(View.VISIBLE);
								Toast.makeText(getApplicationContext(),
										json.getString("userMessage"),
										Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											json.getString("userMessage"),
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
						// Same mapping as the fuel history request, with NoConnectionError checked
						// ahead of its superclass NetworkError.
						if (error instanceof TimeoutError
								|| error instanceof NoConnectionError) {
							Toast.makeText(getApplicationContext(),
									"Connection timeout", Toast.LENGTH_SHORT)
									.show();

						} else if (error instanceof AuthFailureError) {
							Toast.makeText(getApplicationContext(),
									"AuthFailureError", Toast.LENGTH_SHORT)
									.show();
						} else if (error instanceof ServerError) {
							Toast.makeText(getApplicationContext(),
									"Server side error", Toast.LENGTH_SHORT)
									.show();
						} else if (error instanceof NetworkError) {
							Toast.makeText(getApplicationContext(),
									"Network problem", Toast.LENGTH_SHORT)
									.show();
						} else if (error instanceof ParseError) {
							Toast.makeText(getApplicationContext(),
									"Data parsing problem", Toast.LENGTH_SHORT)
									.show();
						}
						hideProgressDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/x-www-form-urlencoded");
				return headers;
			}

		};
		// Same timeout and retry settings as the fuel history request.
		sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(sr);

	}
}
