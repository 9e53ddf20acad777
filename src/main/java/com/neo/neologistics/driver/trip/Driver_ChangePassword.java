/*
 * Lets a signed-in user change their password from a form with current, new and confirm fields.
 * onCreate reads the stored user id, shows today's date and the login name passed in the intent,
 * wires the submit tap and toasts if neither mobile nor Wi-Fi is connected. A tap first copies the
 * trimmed new and confirm text into newpwstr and conpwstr, because validateLoginFields reads those
 * fields. Only if validation passes does getChangePasswordDetails post the form with Volley behind
 * a progress dialog. When the server's status text is exactly the success message, it opens
 * MenuActivity.
 */
package com.neo.neologistics.driver.trip;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.utils.Const;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Driver_ChangePassword extends Activity{
	private String TAG = Driver_ChangePassword.class.getSimpleName();
	TextView submit,curr_date,comp_name;
	EditText newpw,conpw,currpw;
	/**
	 * newpwstr and conpwstr hold the trimmed new and confirm passwords, set on each submit tap
	 * before validation; they are null until the first tap.
	 */
	String empname,alt_no,empid,mobile,company_name,newpwstr,conpwstr;
	private SweetAlertDialog pDialog;
	boolean connected = false;
	/**
	 * Read from the MyPref preferences in onCreate and sent as userID by getParams; it stays null
	 * if no userId was ever stored.
	 */
	public static String userIdString;
	Pattern p;
	Matcher m;
	 /**
	  * Two lookaheads need at least one letter and one digit, a third needs one of !@#$%^&*()_+,
	  * and the whole string must be 8 to 15 characters from those sets. For example, "abc12345!"
	  * (9 characters) passes, while "abcdefgh1" fails for lack of a special character.
	  */
	 String pattern = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[!@#$%^&*()_+])[A-Za-z\\d!@#$%^&*()_+]{8,15}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
		// of the process, not only this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.driver_changepassword);
		Calendar c = Calendar.getInstance();
		// Day-month-year with two-digit day and month and a four-digit year, shown in curr_date.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = sdf.format(c.getTime());

		userIdString= this.getApplicationContext().getSharedPreferences("MyPref",
                MODE_PRIVATE).getString("userId", null);
		conpw=(EditText)findViewById(R.id.conpw);
		currpw=(EditText)findViewById(R.id.currpw);
		newpw=(EditText)findViewById(R.id.newpw);
		submit=(TextView)findViewById(R.id.submit_changepw);
		comp_name=(TextView)findViewById(R.id.comp_name);
		curr_date=(TextView)findViewById(R.id.curr_date);
		curr_date.setText(formattedDate);

		// Expects the launching intent to carry extras with a loginName string, which fills the
		// comp_name label.
		Bundle mBundle = getIntent().getExtras();
		comp_name.setText(mBundle.getString("loginName"));
		conpw.addTextChangedListener(mTextWatcher);
		currpw.addTextChangedListener(mTextWatcher);
		newpw.addTextChangedListener(mTextWatcher);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cached before validation because validateLoginFields and getParams use these
				// fields, not the live EditText text.
				newpwstr=newpw.getText().toString().trim();
				conpwstr=conpw.getText().toString().trim();
				if (validateLoginFields()) {
					getChangePasswordDetails();
				}
			}
		});


		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// The result only sets connected and shows a toast; submitting is not blocked when
		// offline.
		// A device without a mobile (or Wi-Fi) radio has no NetworkInfo for it.
		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Connected means either the mobile or the Wi-Fi network reports CONNECTED.
		if ( (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
			connected = true;
		} else{
			connected = false;
			Toast.makeText(getApplicationContext(), "Check Your Internet Connection",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Runs the checks in a fixed order, and the first failure shows its toast and skips the rest,
	 * so only one message appears per tap. The pattern check comes before the empty-confirm check.
	 * With current "x", new "abc" and confirm "", the user sees the format message, not the
	 * confirm message. It returns true only when every check passes.
	 */
	public boolean validateLoginFields() {
		boolean valid = true;

		if (this.currpw.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Please Enter Current Password", Toast.LENGTH_LONG).show();
			valid = false;

		}

		else if(this.newpw.getText().toString().trim().length() == 0){
			Toast.makeText(this, "Please Enter New Password", Toast.LENGTH_LONG).show();
			valid = false;

		}

		else if(!newpwstr.matches(pattern)){
			Toast.makeText(getApplicationContext(),"Password must contain at least one character,one number,one special character and length should be 8-15 characters",Toast.LENGTH_LONG).show();
			valid = false;

		}

		else if(this.conpw.getText().toString().trim().length() == 0){
			Toast.makeText(this, "Please Enter Confirm Password", Toast.LENGTH_LONG).show();
			valid = false;

		}

		else if (!newpwstr.equals(conpwstr)) {
			Toast.makeText(this,
					"New Password and  Confirm Password Should be same", Toast.LENGTH_LONG)
					.show();
			valid = false;
		}
		return valid;
	}

	/**
	 * Dismisses any earlier dialog before making a new one, so only one progress dialog is ever
	 * referenced by pDialog.
	 */
	private void showProgressDialog() {
		if (pDialog != null)
			pDialog.dismiss();
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText("Loading");
		if (!pDialog.isShowing())
			pDialog.show();
	}

	/**
	 * Needs pDialog to be non-null; it is called only from the request callbacks, after
	 * showProgressDialog has run.
	 */
	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.dismissWithAnimation();
	}
	private void getChangePasswordDetails() {

		this.getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE).getString("userType", null);

		// Every call replaces pDialog with a new dialog, dismissing the one a tap before the reply
		// left on screen.
		showProgressDialog();
		// The response listener parses the body and reacts to its status field. The error listener
		// handles any Volley failure. getParams and getHeaders build the form-encoded POST body.
		StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_Emp_CHANGEPASSWORD, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response.toString());
				String str = "";
				// Closed before parsing, so the dialog goes away even if the body cannot be read.
				hideProgressDialog();
				JSONObject json = null;
				try {
					// A body that is not JSON leaves json null, and the else branch then says so.
					json = new JSONObject(response);
				} catch (JSONException je) {
					je.printStackTrace();
				}
				try {
					if (json != null) {
						// With no status key, getString throws JSONException, which the outer
						// catch only prints, so no toast appears.
						str = json.getString("status");
						Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
						// Needs an exact match. Any other status text is only toasted, and the
						// user stays on this screen.
						if(str.equals("Password successfully updated")){
							Intent i=new Intent(Driver_ChangePassword.this,MenuActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}

					} else {
						Toast.makeText(getApplicationContext(), "Data parsing problem", Toast.LENGTH_LONG).show();

					}

				} catch (JSONException j) {
					j.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				Log.d(TAG, error.getMessage() + ","
						+ error.toString());
				// Shown for every Volley error, not only timeouts.
				Toast.makeText(getApplicationContext(), "Time out error please try again", Toast.LENGTH_LONG).show();

				hideProgressDialog();
				// hide the progress dialog
			}
		}
		) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userID", userIdString);
				// The new password is sent as validated, trimmed; the current one is sent as typed.
				params.put("oldPassword", currpw.getText().toString());
				params.put("newPassword", newpwstr);
				// userType is always sent as the fixed value "user".
				params.put("userType", "user");
				Log.e(TAG, "params  "
						+ newpw);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/x-www-form-urlencoded");
				return headers;
			}
		};

		// Adding request to request queue
		sr.setRetryPolicy(new DefaultRetryPolicy(60000,1,1f));
		// With the retry policy above, the first attempt waits 60000 ms and the one retry waits
		// 60000 + 60000×1 = 120000 ms. The error listener can therefore run up to about three
		// minutes after the tap. The queue belongs to the AppController singleton.
		AppController.getInstance().addToRequestQueue(sr);
	}
	private TextWatcher mTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {


		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable mEditable) {


		}

	};


}
