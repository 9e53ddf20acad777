/*
 * Shows one editable row per escort trip and lets the user post a changed escort name and mobile
 * number for that trip to the server. getView binds each Escort_SetterGetter to a recycled row
 * through a ViewHolder and wires the row's update button. The button copies the trimmed inputs and
 * the trip id into adapter fields. makeJsonUpdateEscortDetails reads those fields, checks
 * connectivity, shows a progress dialog and queues a form POST through AppController. The response
 * or error listener hides the dialog and reports the outcome in a toast.
 */
package com.neo.neologistics.supervisor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Escort_customAdapter extends ArrayAdapter<Escort_SetterGetter> {
	private Context mSuperContext;

	private int layoutResourceId;
	/**
	 * Rows are counted and drawn from this list, not from the one given to ArrayAdapter, so after
	 * setGridData only this list decides what appears.
	 */
	private ArrayList<Escort_SetterGetter> mSuperListData = new ArrayList<Escort_SetterGetter>();

	/**
	 * Values passed from a row's button click to makeJsonUpdateEscortDetails; they are shared by
	 * all rows, so each click overwrites the previous one.
	 */
	String str_mobile,str_name,Edit_escMobile_forbtn,Edit_escName_forbtn,esc_tripid;

	/**
	 * Reassigned on every getView call, so after binding it holds whichever row was drawn last;
	 * click handlers therefore look rows up by position instead.
	 */
	Escort_SetterGetter item;
    /**
     * Field initializers run after the ArrayAdapter constructor, so getContext() already returns
     * the context passed in.
     */
    SharedPreferences pref=getContext().getSharedPreferences("MyPref",
            Context.MODE_PRIVATE);
    /**
     * Read once when the adapter is built, so a userId stored later is not seen; it is null when
     * nothing is stored, and it is sent as the userID header.
     */
    final String userIdString = pref.getString("userId", null);

	Escort_Activity escort_activity;


	public Escort_customAdapter(Context mContext, int layoutResourceId,
			ArrayList<Escort_SetterGetter> list_setnget) {
		super(mContext, layoutResourceId, list_setnget);
		this.layoutResourceId = layoutResourceId;
		this.mSuperContext = mContext;
		this.mSuperListData = list_setnget;
	}

	/**
	 * Swaps the list that the rows are counted and drawn from.
	 */
	public void setGridData(ArrayList<Escort_SetterGetter> list_setnget) {
		this.mSuperListData = list_setnget;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSuperListData.size();
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		final ViewHolder holder1;
		View view = row;

		item = mSuperListData.get(position);
		if (view == null) {
			// The context must be an Activity, or this cast throws ClassCastException when the
			// first row is inflated.
			LayoutInflater inflater = ((Activity) mSuperContext)
					.getLayoutInflater();

			view = inflater.inflate(layoutResourceId, parent, false);
			holder1 = new ViewHolder();

			holder1.escort_tripsheetTextView=(TextView)view.findViewById(R.id.escort_tripsheet);
			holder1.escort_timeTextView=(TextView)view.findViewById(R.id.escort_time);
			holder1.escort_triptypeTextView=(TextView)view.findViewById(R.id.escort_triptype);
			holder1.escort_cabnoTextView=(TextView)view.findViewById(R.id.escort_cabno);
			holder1.escort_drvrnameTextView=(TextView)view.findViewById(R.id.escort_drvrname);
			holder1.escort_drvrcontactTextView=(TextView)view.findViewById(R.id.escort_drvrcontact);
			holder1.edit_escort_name = (EditText) view
					.findViewById(R.id.edit_escort_name);
			holder1.edit_escort_mobile = (EditText) view
					.findViewById(R.id.edit_escort_mobile);
			holder1.esc_update_button=(Button)view.findViewById(R.id.esc_update);

			holder1.esc_tripsheetnoTextView=(TextView)view.findViewById(R.id.esc_tripsheetno);
			holder1.esc_triptime=(TextView)view.findViewById(R.id.esc_triptime);
			holder1.esc_triptype=(TextView)view.findViewById(R.id.esc_triptype);
			holder1.esc_cabno=(TextView)view.findViewById(R.id.esc_cabno);
			holder1.esc_drvrname=(TextView)view.findViewById(R.id.esc_drvrname);
			holder1.esc_drivernum=(TextView)view.findViewById(R.id.esc_drivernum);
			holder1.escort_num_of_employees=(TextView)view.findViewById(R.id.escort_num_of_employees);
			holder1.esc_tot_emps=(TextView)view.findViewById(R.id.esc_tot_emps);
			holder1.req_count = (TextView) view
					.findViewById(R.id.req_count);


			// The holder is kept on the view so a recycled row skips the findViewById lookups.
			view.setTag(holder1);
		} else {
			holder1 = (ViewHolder) view.getTag();

		}

		// Each value goes through Html.fromHtml, so markup is rendered and entities are decoded;
		// the two escort boxes are rewritten on every bind, so unsaved edits in a recycled row are
		// replaced.
		holder1.esc_tripsheetnoTextView.setText(Html.fromHtml(item.getTripSheetNumberString()));
		holder1.esc_triptime.setText(Html.fromHtml(item.getTripTimeString()));
		holder1.esc_triptype.setText(Html.fromHtml(item.getTripDetailsString()));
		holder1.esc_cabno.setText(Html.fromHtml(item.getCabNumberString()));
		holder1.esc_drvrname.setText(Html.fromHtml(item.getDriverNameString()));
		holder1.esc_drivernum.setText(Html.fromHtml(item.getDriverMobileString()));
		holder1.esc_tot_emps.setText(Html.fromHtml(item.getNoOfEmployeesString()));
		holder1.edit_escort_name.setText(Html.fromHtml(item.getEscortNameString()));
		holder1.edit_escort_mobile.setText(Html.fromHtml(item.getEscortMobileString()));
		holder1.req_count.setText(Html.fromHtml(item.getReq_countString()));

		Log.d("Escort Adapter 1  ,", item.getTripTimeString());
		Log.d("Escort Adapter 2  ,",""+ "    "+Html.fromHtml(item.getTripSheetNumberString()));

		holder1.edit_escort_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Tapping the box trims its text in place and moves the cursor to the end, so '
				// abc ' becomes 'abc' with the cursor after the c.
				str_name=holder1.edit_escort_name.getText().toString().trim();
				holder1.edit_escort_name.setText(str_name);
				holder1.edit_escort_name.setSelection(holder1.edit_escort_name.getText().length());
			}
		});
		holder1.edit_escort_mobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				str_mobile=holder1.edit_escort_mobile.getText().toString().trim();
				holder1.edit_escort_mobile.setText(str_mobile);
				holder1.edit_escort_mobile.setSelection(holder1.edit_escort_mobile.getText().length());

			}
		});

		holder1.esc_update_button.setOnClickListener(new View.OnClickListener() {


			public void onClick(View arg0) {
				// Looked up by the captured position rather than through the shared item field, so
				// the trip id belongs to the row whose button was pressed.
				Escort_SetterGetter  sed = mSuperListData.get(position);

				Edit_escMobile_forbtn=holder1.edit_escort_mobile.getText().toString().trim();
				Edit_escName_forbtn=holder1.edit_escort_name.getText().toString().trim();
				esc_tripid = String.valueOf(Html.fromHtml(sed.getTripIdString()));

				// Both trimmed inputs must be non-empty; a box holding only spaces counts as empty
				// and shows the toast instead of sending a request.
				if (Edit_escMobile_forbtn.length() != 0 && Edit_escName_forbtn.length() != 0) {
					makeJsonUpdateEscortDetails();
				}else{
					Toast.makeText(mSuperContext, "Please fill the Escort Name and Mobile Number", Toast.LENGTH_SHORT).show();

				}

				// Written back so both boxes show the trimmed values whether or not a request was
				// sent.
				holder1.edit_escort_name.setText(Edit_escName_forbtn);
				holder1.edit_escort_mobile.setText(Edit_escMobile_forbtn);
			}
		});

		return view;
	}


	private SweetAlertDialog pDialog;
	/**
	 * Each call builds a new dialog and replaces pDialog, so hideProgressDialog acts only on the
	 * dialog created last.
	 */
	private void showProgressDialog() {
		pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");

		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.dismissWithAnimation();
	}

	/**
	 * Posts the escort details for the last pressed row, copied from the adapter fields when the
	 * request is made.
	 */
	private void makeJsonUpdateEscortDetails() {
		// Copied into final locals because getParams runs later, when Volley sends the request;
		// this keeps this click's values even if another row's click changes the fields first.
		final String tripid = esc_tripid, escortName = Edit_escName_forbtn, escortNumber = Edit_escMobile_forbtn;
		if (isOnline())
		{
			showProgressDialog();
			StringRequest sr = new StringRequest(Request.Method.POST,  Const.URL_JSON_Update_Escort_Details,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.d("Response in adapter", response.toString());
							hideProgressDialog();
							JSONObject json = null;
							try {
								json = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A body that is not JSON leaves json null, so the user sees only the
							// dialog closing.
							if (json != null)
							{
								try {
									// Both branches show the server's userMessage, so the flag
									// does not change what the user sees; a missing key throws
									// JSONException, which is only logged.
									String flag = json.getString("flag");
									if (flag.equals("true"))
									{
										Toast.makeText(getContext(), json.getString("userMessage").toString(), Toast.LENGTH_LONG).show();
									} else
									{
										Toast.makeText(getContext(), json.getString("userMessage").toString(), Toast.LENGTH_LONG).show();
									}

								} catch (JSONException e) {

									e.printStackTrace();
								}
							}

						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgressDialog();
					// Timeout and no-connection are checked before NetworkError because Volley's
					// NoConnectionError is a NetworkError subclass; a plain VolleyError matches no
					// branch and shows no toast.
					if (error instanceof TimeoutError
							|| error instanceof NoConnectionError) {
						Toast.makeText(mSuperContext,
								"Connection timeout", Toast.LENGTH_SHORT)
								.show();
					} else if (error instanceof AuthFailureError) {
						Toast.makeText(mSuperContext, "AuthFailureError",
								Toast.LENGTH_SHORT).show();
					} else if (error instanceof ServerError) {
						Toast.makeText(mSuperContext, "Server side error",
								Toast.LENGTH_SHORT).show();

					} else if (error instanceof NetworkError) {
						Toast.makeText(mSuperContext, "Network problem",
								Toast.LENGTH_SHORT).show();
					} else if (error instanceof ParseError) {
						Toast.makeText(mSuperContext, "Data parsing problem",
								Toast.LENGTH_SHORT).show();
					}
				}
			}) {
				/**
				 * Passing the escort details as form parameters
				 */
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("tripid", tripid);
					params.put("escortName",escortName);
					params.put("escortNumber",escortNumber);
					Log.e("Update service ", "params  "+ params);
					return params;
				}

				/**
				 * Passing some request headers
				 ** */
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<>();
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					headers.put("userID", userIdString);
					return headers;

				}
			};
			// Allows up to 60000 ms (60 s) for each attempt and keeps Volley's default retry count
			// and backoff multiplier.
			sr.setRetryPolicy(new DefaultRetryPolicy(
					60000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addToRequestQueue(sr);
		} else
		{
			Toast.makeText(getContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
		}
	}
	//Check Connectivity...
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) mSuperContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True while the active network is connected or still connecting; false when there is no
		// active network at all.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
		
	}

	/**
	 * Holds a row's views after the single lookup at inflation and is attached to the row with
	 * setTag.
	 */
	static class ViewHolder {
		TextView escort_drvrnameTextView,escort_drvrcontactTextView,
				escort_cabnoTextView,esc_tripsheetnoTextView,escort_triptypeTextView,
				escort_timeTextView,escort_tripsheetTextView,
				esc_triptime, esc_triptype,esc_cabno,esc_drvrname,esc_drivernum,
				escort_num_of_employees,req_count,
				esc_tot_emps;
		EditText edit_escort_name,edit_escort_mobile;
		Button esc_update_button;
	}
}
