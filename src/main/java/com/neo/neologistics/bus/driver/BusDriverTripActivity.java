/*
 * Shows the current date, the driver's login name and a grid of the trips assigned to the bus
 * whose id is stored under "cabId" in the "MyPref" preferences, and lets the driver start a
 * pending trip or reopen a running one. Each onStart builds a fresh list and adapter and posts the
 * bus id; parseResult fills the list from the reply, and the adapter is then pointed at it.
 * Tapping a Pending cell while no row in the last load was Running asks for confirmation, stores
 * the position in globalPosition and calls makeJsonBusTripStartReq. That method needs both
 * location providers on, a location permission and a last known fix from the connected Play
 * Services client before it posts the start. A Running cell, or a successful start, opens the stop
 * list with the trip's fields as extras.
 */
package com.neo.neologistics.bus.driver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.neo.neologistics.R;
import com.neo.neologistics.bus.driver.tripstartstop.EmployeeBusTripLocationsListActivity;
import com.neo.neologistics.crashhandler.ExceptionHandler;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own Play Services callback target, but every connection and location callback
 * below is empty, so the client is only read on demand through getLastLocation.
 */
public class BusDriverTripActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener,
		View.OnClickListener {
	/**
	 * Rows backing the grid, indexed by grid position in both the click listener and
	 * makeJsonBusTripStartReq. Each onStart replaces it with a new empty list, and parseResult
	 * appends to it.
	 */
	private ArrayList<BusDriverTripModelObjet> mBusDriverGridData;
	private Context mContext;
	private TextView tripCountTextView;
	private BusDriverTripAdapter mBusDriverGridAdapter;
	private TextView dateTextView;
	private TextView laginNameTextView;
	/**
	 * Request code handed to the Play Services error dialog in checkGooglePlayServices.
	 */
	private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
	/**
	 * Static, so the stop list can read it while this screen is beneath it. It stays null when
	 * Play Services is unavailable, and onStart then skips connect(); onDestroy lets it go.
	 */
	public static GoogleApiClient mGoogleApiClient;
	private GridView busDriverGridview;
	private SweetAlertDialog pDialog;
	/**
	 * The most recent trips load, kept so onStop can cancel it.
	 */
	private StringRequest tripsRequest;
	private String TAG = BusDriverTripActivity.class.getSimpleName();
	private LocationRequest mLocationRequest;
	/**
	 * Fix read in makeJsonBusTripStartReq and read again when Volley builds the start params and
	 * when the reply arrives, so it holds whatever the latest start attempt stored.
	 */
	public Location location;
	private LocationManager locationManager;
	ImageView busOrCabIconImageView;
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
	private static final long MIN_TIME_BW_UPDATES = 0;

	/**
	 * Created in onCreate with Locale.ENGLISH, so the address parts come back in English.
	 */
	public static Geocoder geocoder;

	/**
	 * Result of the last reverse lookup for a trip start. When getFromLocation throws, the value
	 * from an earlier lookup is left in place.
	 */
	public static List<Address> addresses;

	/**
	 * Read from preferences before each trips load and sent as busId.
	 */
	public static String busIdString;

	/**
	 * Holds YES when any row in the last trips reply had status Running, which blocks starting a
	 * Pending trip. onStart resets it to NO before reloading.
	 */
	String checkAlreadyTripRunning;

	/**
	 * Grid position of the trip the driver confirmed; makeJsonBusTripStartReq takes no arguments
	 * and reads the row from here.
	 */
	int globalPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// catch uncaught exceptions in the ExceptionHandler class
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.activity_driver_trip);
		// Launch extras. loginName is read from them here and again in both paths that open the
		// stop list.
		Bundle bundle = getIntent().getExtras();

		busDriverGridview = (GridView) findViewById(R.id.gridview);
		dateTextView = (TextView) findViewById(R.id.drvr_name);
		laginNameTextView = (TextView) findViewById(R.id.locatnBusList);
		tripCountTextView = (TextView) findViewById(R.id.tripCount);
		busOrCabIconImageView = (ImageView) findViewById(R.id.busOrCabIconId);
		geocoder = new Geocoder(BusDriverTripActivity.this, Locale.ENGLISH);

		// Called here only for its dialog: if GPS or network location is off, the driver is
		// prompted to open location settings. The returned value is ignored.
		isGPSEnabled();
		// The client is built only when Play Services is usable. Otherwise mGoogleApiClient stays
		// null and no fix can be read for a trip start.
		if (checkGooglePlayServices()) {
			buildGoogleApiClient();
		}

		// userType
		SharedPreferences getPreferences = getApplicationContext()
				.getSharedPreferences("MyPref", MODE_PRIVATE);
		// Any value other than BusDriver gets the car icon.
		String userType = getPreferences.getString("userType", null);
		if (userType.equals("BusDriver")) {
			busOrCabIconImageView.setImageResource(R.drawable.bus_icon);
		} else {
			busOrCabIconImageView.setImageResource(R.drawable.car);
		}

		laginNameTextView.setText(bundle.getString("loginName"));
		Calendar c = Calendar.getInstance();
		// Formats the current day as two-digit day, two-digit month and four-digit year joined by
		// dashes.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String date = sdf.format(c.getTime());
		dateTextView.setText("" + date);

		busDriverGridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							final int position, long id) {
						final BusDriverTripModelObjet item = mBusDriverGridData
								.get(position);
						// Only Pending and Running rows react; a cell with any other status
						// ignores the tap.
						if (item.getTripStatusString().equals("Pending")) {
							// Reflects the last completed load. Between onStart and the reply it
							// reads NO.
							if (checkAlreadyTripRunning.equals("YES")) {
								Toast.makeText(getApplicationContext(),
										"Already another trip is running",
										Toast.LENGTH_SHORT).show();
							} else {
								new SweetAlertDialog(v.getContext(),
										SweetAlertDialog.WARNING_TYPE)
										.setTitleText("Are you sure?")
										.setContentText(
												"Do you want to start your trip")
										.setCancelText("Cancel")
										.setConfirmText("Proceed")
										.showCancelButton(true)
										.setCancelClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													public void onClick(
															SweetAlertDialog sDialog) {
														sDialog.dismissWithAnimation();
													}
												})
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													public void onClick(
															SweetAlertDialog sDialog) {
														sDialog.dismiss();
														// Stored in the field because
														// makeJsonBusTripStartReq reads globalPosition
														// instead of taking a parameter.
														globalPosition = position;
														makeJsonBusTripStartReq();
													}
												}).show();
							}
						} else if (item.getTripStatusString().equals("Running")) {
							// Reopens a running trip with the same extra keys that the successful
							// start path sends, so the stop list receives identical data from both
							// paths.
							Intent intent = new Intent(
									getApplicationContext(),
									EmployeeBusTripLocationsListActivity.class);
							intent.putExtra("tripId", item.getTripIdString());
							intent.putExtra("tripTypeId",
									item.getRydeTypeString());
							intent.putExtra("loginName",
									bundle.getString("loginName"));
							intent.putExtra("tripStatus",
									item.getTripStatusString());
							intent.putExtra("serviceCallDistance",
									item.getServiceCallDistanceString());
							intent.putExtra("busTimingId",
									item.getBusTimingIdString());
							intent.putExtra("busRouteId",
									item.getRouteIdString());
							intent.putExtra("employeCountString",
									item.getStopesCountString());
							intent.putExtra("busHeadingCallRequiredString",
									item.getBusHeadingCallRequiredString());

							startActivity(intent);
						}
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reset before the reload, so a trip that has stopped running since the last load no
		// longer blocks starting another.
		checkAlreadyTripRunning = "NO";
		if (mGoogleApiClient != null) {
			// Connecting is asynchronous and onConnected is empty, so getLastLocation works only
			// after it finishes; makeJsonBusTripStartReq checks isConnected for that reason.
			mGoogleApiClient.connect();
		}

		// A fresh list and adapter on each start, so rows from the previous load are dropped
		// rather than duplicated when the trips are fetched again.
		mBusDriverGridData = new ArrayList<BusDriverTripModelObjet>();
		mBusDriverGridAdapter = new BusDriverTripAdapter(this,
				R.layout.activity_custon_busdriver_gridcell, mBusDriverGridData);
		busDriverGridview.setAdapter(mBusDriverGridAdapter);

		makeJsonMyBusDriverTripsReq();

	}

	/**
	 * The next onStart loads the trips again, so a load still unanswered is cancelled with its
	 * dialog rather than adding its rows to that start's list.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (tripsRequest != null) {
			tripsRequest.cancel();
			hideProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disconnected here, not in onStop: the stop list reads the client while this screen is
		// stopped beneath it.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
			mGoogleApiClient = null;
		}
	}

	private void showProgressDialog() {
		// A new dialog is created on every call, so pDialog always refers to the most recent one,
		// and hideProgressDialog dismisses only that one.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
				.setTitleText("Loading");
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
	}

	private void hideProgressDialog() {
		// Dismisses only a showing dialog, so a second hide after an error or onStop does nothing.
		if (pDialog.isShowing()) {
			pDialog.dismissWithAnimation();
		}
	}

	// request the trips assigned to this bus
	private void makeJsonMyBusDriverTripsReq() {
		showProgressDialog();
		SharedPreferences getPreferences = getApplicationContext()
				.getSharedPreferences("MyPref", MODE_PRIVATE);
		// Read again on every load, so a changed cabId is used on the next onStart.
		busIdString = getPreferences.getString("cabId", null);
		StringRequest sr = new StringRequest(Request.Method.POST,

		Const.URL_JSON_BUS_DRIVER_MYTRIPS, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				// parseResult appends to mBusDriverGridData; setGridData then points the adapter
				// at that same list and refreshes the grid.
				parseResult(response);
				mBusDriverGridAdapter.setGridData(mBusDriverGridData);
				hideProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				Log.d(TAG, error.getMessage() + "," + error.toString());
				hideProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> hashMapParams = new HashMap<String, String>();
				hashMapParams.put("busId", busIdString);
				return hashMapParams;
			}

			/** Passing some request headers* */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		// Volley adds timeout × multiplier to the timeout on each retry, so the first try waits
		// 60000 ms and the single retry waits 60000 + 60000 × 1 = 120000 ms.
		sr.setRetryPolicy(new DefaultRetryPolicy(
				60000, // initial timeout
				1, // max number of retries
				1f));
		// Stored so onStop can cancel it. onStop also hides the dialog itself, since Volley
		// delivers nothing to either listener of a cancelled request.
		tripsRequest = sr;
		AppController.getInstance().addToRequestQueue(sr);
	}

	// Parsing the feed results and get the list
	private void parseResult(String result) {
		// A reply that is not a JSON object leaves json null, so no rows are added and the grid
		// stays empty.
		JSONObject json = null;
		try {
			json = new JSONObject(result);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if (json != null) {
			Log.e("json response", json.toString());
			try {
				String resultCode = json.getString("isValid");
				if (resultCode.equals("true")) {
					String employeeResponseString = json.getString("data");
					Log.e("json response", employeeResponseString);
					// getString turns a JSON null into the text "null", so absent data, the text
					// null and an empty string all mean no trips.
					if (employeeResponseString == null
							|| employeeResponseString.equals("null")
							|| employeeResponseString.equals("")) {
						Toast.makeText(getApplicationContext(),
								"No Trip Assigned To This driver",
								Toast.LENGTH_SHORT).show();

					} else {
						// getString renders an array value as text too, so the data is parsed
						// again here as an array.
						JSONArray response = new JSONArray(
								employeeResponseString);
						for (int i = 0; i < response.length(); i++) {
							JSONObject post = response.optJSONObject(i);

							if (post.optString("tripId") != null) {
								// Shows the number of elements in data, writing the same value on
								// every pass.
								tripCountTextView.setText(""
										+ String.valueOf(response.length()));
							} else {
								tripCountTextView.setText("0");
							}
							String tripIdString = post.optString("tripId");
							String routeIdString = post.optString("routeId");
							String companyNameString = post
									.optString("companyName");
							String tripStatusString = post
									.optString("tripStatus");
							String tripTimeString = post.optString("tripTime");
							String rydeTypeString = post.optString("tripType");

							String employeCountString = post
									.optString("employeeCount");

							String serviceCallDistanceString = post
									.optString("distance");
							String busTimingIdString = post
									.optString("busTimingID");
							String busHeadingCallRequiredString = post
									.optString("isBusHeadingCallRequired");

							// Checked before the tripId test below, so a Running row sets the flag
							// even when the loop ends at that row.
							if (tripStatusString.equals("Running")) {
								checkAlreadyTripRunning = "YES";
							}

							// A tripId of JSON null reads as the text "null". The toast is shown
							// and the method returns, so rows added earlier are kept and the rest
							// are dropped.
							if (post.optString("tripId").equals("null")) {
								Toast.makeText(getApplicationContext(),
										"No trips are assigned",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								BusDriverTripModelObjet item = new BusDriverTripModelObjet();

								item.setTripIdString(tripIdString);
								item.setRouteIdString(routeIdString);
								item.setCompaneyString(companyNameString);
								item.setTripStatusString(tripStatusString);
								item.setCompaneyloginTimeString(tripTimeString);
								item.setRydeTypeString(rydeTypeString);
								item.setStopesCountString(employeCountString);
								item.setServiceCallDistanceString(serviceCallDistanceString);
								item.setBusTimingIdString(busTimingIdString);
								item.setBusHeadingCallRequiredString(busHeadingCallRequiredString);
								mBusDriverGridData.add(item);
							}
						}

					}
				} else {
					// The server's message is required here; if it is missing, getString throws
					// and the catch below only logs it.
					tripCountTextView.setText("0");
					Toast.makeText(getApplicationContext(),
							json.getString("message"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// bus trip start check location or address is null ..etc
	private void makeJsonBusTripStartReq() {
		// The row at globalPosition in the current load. It is captured so the reply handler can
		// mark this same object Running.
		final BusDriverTripModelObjet item = mBusDriverGridData
				.get(globalPosition);
		// Read again so the success path can forward loginName.
		final Bundle bundle = getIntent().getExtras();

		// When a provider is off, isGPSEnabled shows the settings dialog and answers false, so
		// nothing is sent.
		if (!isGPSEnabled()) {
			// not Enabled GPS
			Log.d("Debug", "after debug");
		} else {

			// Enabled GPS
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Either permission is enough; the request is made only when both are missing.
				if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					Log.v("TAG", "Permission is revoked");
					ActivityCompat
							.requestPermissions(
									this,
									new String[] {
											android.Manifest.permission.ACCESS_FINE_LOCATION,
											android.Manifest.permission.ACCESS_COARSE_LOCATION },
									1);

					// This class does not override onRequestPermissionsResult, so after granting,
					// the driver has to confirm the trip again.
					return;
				}
				Log.v("TAG", "Permission is granted");
			} else { // permission is automatically granted on sdk<23 upon
				// installation
				Log.v("TAG", "Permission is granted");
			}

			// get current location
			location = mGoogleApiClient != null && mGoogleApiClient.isConnected()
					? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
			// location stays null without a connected client (Play Services missing, or not connected
			// yet), and getLastLocation answers null when no fix exists yet. In that case the driver
			// gets a toast and no request is sent.
			if (location != null) {
				// The dialog is shown only once a fix exists, so the toast branch at the end needs
				// no hide.
				showProgressDialog();
				try {
					// Blocking lookup on the main thread that asks for at most one address. An
					// IOException is logged, and the earlier addresses value stays in place.
					addresses = geocoder.getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);

					Log.d("BUS TRIP START Address", "add : " + addresses);
				} catch (IOException e) {
					e.printStackTrace();
				}

				final String tripLocationString;
				// Joins the first address line (or the feature name when there is none) with
				// locality, admin area and country. A missing part prints as null; for example, a
				// street line with no locality gives "street,null,state,country".
				if (addresses != null && !addresses.isEmpty()) {
					if (addresses.get(0).getAddressLine(0) != null) {
						tripLocationString = addresses.get(0).getAddressLine(0)
								+ "," + addresses.get(0).getLocality() + ","
								+ addresses.get(0).getAdminArea() + ","
								+ addresses.get(0).getCountryName();
					} else {
						tripLocationString = addresses.get(0).getFeatureName()
								+ "," + addresses.get(0).getLocality() + ","
								+ addresses.get(0).getAdminArea() + ","
								+ addresses.get(0).getCountryName();
					}

				} else {

					// Sent as startLocation when the lookup found no address.
					tripLocationString = "Not available";
				}

				Log.d("URL", "URL : " + Const.URL_JSON_BUSDRIVER_TRIP_START);
				// Fetching the data from server ...TRIP START
				StringRequest tripStartRequest = new StringRequest(
						Request.Method.POST,
						Const.URL_JSON_BUSDRIVER_TRIP_START,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d(TAG, response.toString());
								// Hidden first, so every outcome of the reply, including a parse
								// failure, closes the dialog.
								hideProgressDialog();
								JSONObject json = null;
								try {
									json = new JSONObject(response);
								} catch (JSONException e2) {
									e2.printStackTrace();
								}
								if (json != null) {
									String serverResponseString = null;
									try {
										serverResponseString = json
												.getString("message");
										// Success is recognised only by this exact message text.
										// Any other message is toasted, and the driver stays on
										// the grid.
										if (serverResponseString
												.equals("Trip Start Details Updated")) {
											// The captured item is the same object as the row in
											// mBusDriverGridData, so the row changes too and the
											// tripStatus extra is Running. The grid itself is
											// rebuilt on the next onStart.
											item.setTripStatusString("Running");
											Intent intent = new Intent(
													getApplicationContext(),
													EmployeeBusTripLocationsListActivity.class);
											intent.putExtra("tripId",
													item.getTripIdString());
											intent.putExtra("tripTypeId",
													item.getRydeTypeString());
											intent.putExtra("loginName",
													bundle.getString("loginName"));
											intent.putExtra("tripStatus",
													item.getTripStatusString());
											intent.putExtra(
													"serviceCallDistance",
													item.getServiceCallDistanceString());
											intent.putExtra("busTimingId",
													item.getBusTimingIdString());
											intent.putExtra("busRouteId",
													item.getRouteIdString());
											intent.putExtra(
													"employeCountString",
													item.getStopesCountString());
											intent.putExtra(
													"busHeadingCallRequiredString",
													item.getBusHeadingCallRequiredString());

											// The start coordinates are stored as text under
											// startPointLatitude and startPointLongitude,
											// committed synchronously before the stop list is
											// started.
											SharedPreferences pref = getApplicationContext()
													.getSharedPreferences(
															"MyPref",
															android.content.Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = pref.edit();
											editor.putString(
													"startPointLatitude",
													String.valueOf(location
															.getLatitude()));
											editor.putString(
													"startPointLongitude",
													String.valueOf(location
															.getLongitude()));

											editor.commit();

											startActivity(intent);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"" + serverResponseString,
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
								Log.d(TAG,
										error.getMessage() + ","
												+ error.toString());
								// Network errors and timeouts only close the dialog; the trip
								// stays Pending and the driver sees no message.
								hideProgressDialog();
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						HashMap<String, String> hashMapParams = new HashMap<String, String>();
						// Volley calls this when the request is sent, so location is read at that
						// moment. tripStartTime is sent as the literal text null.
						hashMapParams.put("tripId", item.getTripIdString());
						hashMapParams.put("tripStartTime", "null");
						hashMapParams.put("startLocation", tripLocationString);
						hashMapParams.put("startLatitude",
								String.valueOf(location.getLatitude()));
						hashMapParams.put("startLongitude",
								String.valueOf(location.getLongitude()));
						Log.d(" Params", "Start Params :" + hashMapParams);
						return hashMapParams;
					}

					@Override
					public Map<String, String> getHeaders()
							throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Content-Type",
								"application/x-www-form-urlencoded");
						return headers;
					}
				};
				// Same timing as the trips load: 60000 ms, then one retry with 120000 ms.
				tripStartRequest.setRetryPolicy(new DefaultRetryPolicy(
						60000, // initial timeout
						1, // max number of retries
						1f));
				AppController.getInstance().addToRequestQueue(tripStartRequest);

			} else {
				Toast.makeText(this, "Location services are not available",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// location
	public boolean isGPSEnabled() {
		// Getting LocationManager object from System Service
		// LOCATION_SERVICE
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Checking GPS is enabled
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| !locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// Both providers must be on. If either is off, the dialog is shown and false is
			// returned; for example, GPS on with network location off still returns false.
			AlertDialog.Builder SubmitDialogBuilder = new AlertDialog.Builder(
					this);
			SubmitDialogBuilder.setTitle("Location Services Not Active");
			SubmitDialogBuilder
					.setMessage("Please enable Location Services and GPS");

			SubmitDialogBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// Show location settings when the user acts on
							// the dialog
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// Opens the system location settings without waiting for a result, so
							// the driver must start the trip again after returning.
							startActivity(intent);
						}
					}); // Display the alert dialog

			Dialog dialog = SubmitDialogBuilder.create();
			// An outside tap does not close the dialog, but back still does, since it stays
			// cancelable.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return false;
		}

		return true;

	}

	/**
	 * True when an active network exists and is connected or connecting; false when there is no
	 * active network.
	 */
	public boolean isNetworkEnabled() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Empty; readiness is checked on demand with isConnected in makeJsonBusTripStartReq instead.
	 */
	@Override
	public void onConnected(Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * Empty; positions come from getLastLocation at trip start rather than from updates.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	// check google play services
	private boolean checkGooglePlayServices() {
		// Any result other than SUCCESS shows the Play Services error dialog with
		// REQUEST_CODE_RECOVER_PLAY_SERVICES and returns false, so the client is not built.
		int checkGooglePlayServices = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
			/*
			 * google play services is missing or update is required return code
			 * will be displayed by gmscore(from google play services)
			 */
			GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
					this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
			return false;
		}
		return true;

	}

	/**
	 * Empty, so after a failed connection the client stays disconnected, and start attempts end in
	 * the location toast.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	protected synchronized void buildGoogleApiClient() {
		// Registers this activity for both callbacks and adds only the location API. The result
		// goes into the static field, replacing any earlier client.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}

	@Override
	public void onClick(View v) {

	}
}
