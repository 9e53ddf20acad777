/*
 * Renders one fuel request per row, with cab number, request time, quantity, an OTP field and a
 * submit button. A row whose message is "No requests found" hides those views and shows a
 * no-request label instead. Submit copies the row's ids, quantity and trimmed OTP into static
 * fields, then makeJsonFuelUpdateInformation posts them as form parameters. getParams reads the
 * static fields when Volley builds the body, so it sends the values from the latest submit. A
 * "SUCCESS" status opens MenuActivity. The rows are whatever list setGridData last received; the
 * activity passes one page at a time.
 */
package com.neo.neologistics.fuel_supervisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.neo.neologistics.driver.MenuActivity;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fuel_supervisor_newAdapter extends ArrayAdapter<Fuelsupervisor_getitem_new>
{
	private int layoutResourceId;
	private Context mSuperContext;
	private ArrayList<Fuelsupervisor_getitem_new> mSuperListData = new ArrayList<Fuelsupervisor_getitem_new>();
	private SweetAlertDialog pDialog;
	Fuelsupervisor_getitem_new item;
	Fuel_supervisor_newActivity fuelSuperData;
	/**
	 * Static, so every row and every adapter instance shares one set of values. userid_act is
	 * copied from the activity's static user id when a row is inflated.
	 */
	public static String userIdString,otp_Edittextvalue,userid_act,cabID,otp,requestID,quantity,userID;
	public Fuel_supervisor_newAdapter(Context mContext, int layoutResourceId, ArrayList<Fuelsupervisor_getitem_new> mListData) {
		super(mContext, layoutResourceId, mListData);
		this.layoutResourceId = layoutResourceId;
		this.mSuperContext = mContext;
		this.mSuperListData = mListData;
	}
	/**
	 * Keeps the caller's list by reference. getCount and getView read this field, not the list
	 * passed to ArrayAdapter's constructor.
	 */
	public void setGridData(ArrayList<Fuelsupervisor_getitem_new> mListData) {
		this.mSuperListData = mListData;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mSuperListData.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		// Overwritten on every bind. The submit handler therefore looks its item up again by
		// position instead of using this field.
		item = mSuperListData.get(position);
		if (row == null) {
			// The context must be an Activity, because of this cast.
			LayoutInflater inflater = ((Activity) mSuperContext).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			new Fuel_supervisor_newActivity();
            userid_act = Fuel_supervisor_newActivity.userIdString;
			holder.cabnum_fuelTextView = (TextView) row.findViewById(R.id.cabnum_fuel);
			holder.cabnumTextView = (TextView) row.findViewById(R.id.cabnum);
			holder.req_triptimeTextView = (TextView) row.findViewById(R.id.req_triptime);
			holder.fuel_qtyTextView = (TextView) row.findViewById(R.id.fuel_qty);
			holder.request_timeTextView = (TextView) row.findViewById(R.id.request_time);
			holder.quantity_fuelTextView = (TextView) row.findViewById(R.id.quantity_fuel);
			holder.fuel_otpTextView = (TextView) row.findViewById(R.id.fuel_otp);
			holder.otpEditText = (EditText) row.findViewById(R.id.otp);
			holder.submit_fuelsupButton=(Button)row.findViewById(R.id.submit_fuelsup);
			holder.textView8=(TextView)row.findViewById(R.id.textView8);
			holder.textView9=(TextView)row.findViewById(R.id.textView9);
			holder.textView10=(TextView)row.findViewById(R.id.textView10);
			holder.textView11=(TextView)row.findViewById(R.id.textView11);
			holder.no_request = (TextView) row.findViewById(R.id.no_request);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.cabnum_fuelTextView.setText(Html.fromHtml(item.getCabNumberString()));
		holder.req_triptimeTextView.setText(Html.fromHtml(item.getRequestTimeString()));
		holder.fuel_qtyTextView.setText(Html.fromHtml(item.getQuantityString()));
		// The field starts empty: the supervisor types the OTP that the driver gives.
		holder.otpEditText.setText("");
		fuelSuperData = new Fuel_supervisor_newActivity();
		// A final copy lets the listeners reach this row's views. Both listeners are replaced on
		// every bind, so a recycled row acts on its current position.
		final ViewHolder holder1 = holder;
		holder.otpEditText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the field trims its text, writes it back and moves the cursor to the
				// end.
				otp_Edittextvalue = holder1.otpEditText.getText().toString().trim();
				holder1.otpEditText.setText(otp_Edittextvalue);
				holder1.otpEditText.setSelection(holder1.otpEditText.getText().length());
			}
		});
		holder.submit_fuelsupButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reads the item by position from the adapter's current list at click time.
				Fuelsupervisor_getitem_new item = mSuperListData.get(position);
				otp_Edittextvalue = holder1.otpEditText.getText().toString().trim();
				// Html.fromHtml removes markup, and String.valueOf turns the result into plain
				// text for the request parameters.
				cabID = String.valueOf(Html.fromHtml(item.getCabIDString()));
				otp = String.valueOf(Html.fromHtml(item.getOtpString()));
				requestID = String.valueOf(Html.fromHtml(item.getRequestedIDString()));
				quantity = String.valueOf(Html.fromHtml(item.getQuantityString()));
				// The request runs asynchronously; getParams later reads the static fields set
				// just above.
				makeJsonFuelUpdateInformation();
				// Writes the trimmed OTP back into the field, so it shows exactly what was sent.
				holder1.otpEditText.setText(otp_Edittextvalue);

			}
		});
		// The comparison is exact and is made after HTML conversion, so any other message text
		// shows the full row.
		if (String.valueOf(Html.fromHtml(item.getMessageString())).equals("No requests found")) {
			holder.cabnum_fuelTextView.setVisibility(View.INVISIBLE);
			holder.cabnumTextView.setVisibility(View.INVISIBLE);
			holder.req_triptimeTextView.setVisibility(View.INVISIBLE);
			holder.fuel_qtyTextView.setVisibility(View.INVISIBLE);
			holder.request_timeTextView.setVisibility(View.INVISIBLE);
			holder.quantity_fuelTextView.setVisibility(View.INVISIBLE);
			holder.fuel_otpTextView.setVisibility(View.INVISIBLE);
			holder.otpEditText.setVisibility(View.INVISIBLE);
			holder.submit_fuelsupButton.setVisibility(View.INVISIBLE);
			holder.textView8.setVisibility(View.INVISIBLE);
			holder.textView9.setVisibility(View.INVISIBLE);
			holder.textView10.setVisibility(View.INVISIBLE);
			holder.textView11.setVisibility(View.INVISIBLE);
			holder.no_request.setVisibility(View.VISIBLE);
		} else {
			holder.cabnum_fuelTextView.setVisibility(View.VISIBLE);
			holder.cabnumTextView.setVisibility(View.VISIBLE);
			holder.req_triptimeTextView.setVisibility(View.VISIBLE);
			holder.fuel_qtyTextView.setVisibility(View.VISIBLE);
			holder.request_timeTextView.setVisibility(View.VISIBLE);
			holder.quantity_fuelTextView.setVisibility(View.VISIBLE);
			holder.fuel_otpTextView.setVisibility(View.VISIBLE);
			holder.otpEditText.setVisibility(View.VISIBLE);
			holder.submit_fuelsupButton.setVisibility(View.VISIBLE);
			holder.textView8.setVisibility(View.VISIBLE);
			holder.textView9.setVisibility(View.VISIBLE);
			holder.textView10.setVisibility(View.VISIBLE);
			holder.textView11.setVisibility(View.VISIBLE);
		}
		return row;
	}
	/**
	 * Caches the row's view lookups on the row's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	static class ViewHolder {
		TextView cabnum_fuelTextView,cabnumTextView,fuel_qtyTextView,req_triptimeTextView,
				 request_timeTextView,quantity_fuelTextView,fuel_otpTextView,textView8,textView9,textView10,textView11,no_request;
		EditText otpEditText;
		Button submit_fuelsupButton;
	}
	private void showProgressDialog()
	{
		pDialog = new SweetAlertDialog(mSuperContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		if (!pDialog.isShowing())
			pDialog.show();
	}
	private void hideProgressDialog()
	{
		if (pDialog.isShowing())
			pDialog.dismissWithAnimation();
	}
	private void makeJsonFuelUpdateInformation()
	{
		showProgressDialog();
		StringRequest sr = new StringRequest(Request.Method.POST, Const.URL_JSON_FUELAPPROVE, new Response.Listener <String>()
		{
			@Override
			public void onResponse(String response) {
				Log.d("Response", response.toString());
				String msg = "";
				hideProgressDialog();
				// If parsing fails, json stays null. The branch below then shows a toast only for
				// a "null" or empty body.
				JSONObject json = null;
				try {
					json = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (json != null) {
						// getString throws if "status" is missing. The catch below only logs, so
						// the user sees nothing beyond the dialog closing.
						msg = json.getString("status");
						Toast.makeText(mSuperContext, msg, Toast.LENGTH_LONG).show();
						// Only an exact "SUCCESS" opens MenuActivity; any other status is only
						// shown in the toast.
						if (msg.equals("SUCCESS")) {
							Intent i = new Intent(mSuperContext, MenuActivity.class);
							mSuperContext.startActivity(i);
						}
					} else if (response.equals("null") || response.equals("")) {
						Toast.makeText(mSuperContext, msg, Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Error", "Error: " + error.getMessage());
				Log.d("Error", error.getMessage() + "," + error.toString());
				Toast.makeText(mSuperContext, "Time out error please try again", Toast.LENGTH_LONG).show();
				hideProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("userID", userid_act);
				params.put("cabID", cabID);
				params.put("otp", otp_Edittextvalue);
				params.put("requestID", requestID);
				params.put("quantity", quantity);

				Log.e("params","userID: "+userid_act+"cabID:"+cabID+" requestID:"+requestID+"quantity:"+quantity);
				return params;
			}
			@Override
			public Map <String, String> getHeaders() throws AuthFailureError {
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

}
