/*
 * Lists trip rows, each with an editable fuel field, and posts an edited fuel value for that row's
 * trip to the server, showing the server's reply as a toast. getView binds each row from
 * mSuperListData and reuses the view holders of recycled rows. A click on the submit view copies
 * the row's trip id and trimmed fuel text into the shared fields trip_id and editabl, then calls
 * makeJsonCabFuelUpdate, which builds the URL from those fields and queues a Volley POST. The
 * response goes to parseCabUpdateResult. All rows share those two fields, so they must be set
 * right before the request is built.
 */
package com.neo.neologistics.driver.employeTrip;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.supervisor.Supervisor;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sitesupervsr_fuel_Adapter extends ArrayAdapter<Sitesupervisor_fuel_GetItem> {

	/**
	 * Must be an Activity, since getView casts it to get a LayoutInflater.
	 */
	private Context mSuperContext;
	private int layoutResourceId;
	private ArrayList<Sitesupervisor_fuel_GetItem> mSuperListData = new ArrayList<Sitesupervisor_fuel_GetItem>();
	/**
	 * Reassigned on every getView call and used only for binding within that same call.
	 */
	Sitesupervisor_fuel_GetItem item;
	/**
	 * Holds the last trimmed fuel text taken from a row; makeJsonCabFuelUpdate reads it.
	 */
	String editabl;
	Supervisor suvr;
	/**
	 * Set from the clicked row just before each submit; makeJsonCabFuelUpdate appends it to the
	 * URL.
	 */
	String trip_id;

	public Sitesupervsr_fuel_Adapter(Context mContext, int layoutResourceId,
			ArrayList<Sitesupervisor_fuel_GetItem> mListData) {
		super(mContext, layoutResourceId, mListData);
		this.layoutResourceId = layoutResourceId;
		this.mSuperContext = mContext;
		this.mSuperListData = mListData;
		// The field refers to the caller's own list object, so the caller's list is also emptied
		// here; the adapter shows no rows until items are added or setGridData supplies a list.
		this.mSuperListData.clear();
	}

	/**
	 * Swaps the list that the rows are counted and drawn from.
	 */
	public void setGridData(ArrayList<Sitesupervisor_fuel_GetItem> mListData) {
		this.mSuperListData = mListData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts from mSuperListData rather than from the list given to the superclass, so a list
		// passed to setGridData sets how many rows appear.
		return mSuperListData.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		item = mSuperListData.get(position);

		// A layout is inflated and its views are looked up only when there is no recycled row;
		// otherwise the holder stored in the tag is used.
		if (row == null) {
			LayoutInflater inflater = ((Activity) mSuperContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.TripSheetNoTextView = (TextView) row
					.findViewById(R.id.tripsheet);
			holder.NoOfEmployeesTextView = (TextView) row
					.findViewById(R.id.no_emps);
			holder.TripTimeTextView = (TextView) row
					.findViewById(R.id.triptime);
			holder.TotalKMTextView = (TextView) row.findViewById(R.id.no_kms);
			holder.CompanyNameTextView = (TextView) row
					.findViewById(R.id.company_nm);
			holder.edit_fuel = (EditText) row
					.findViewById(R.id.et_fueleligible);
			holder.edit_fuel.setFocusableInTouchMode(true);
			holder.edit_fuel.requestFocus();

			Sitesupervisor_fuel_auto mAuto = new Sitesupervisor_fuel_auto();
			holder.sub_fuel = (TextView) row.findViewById(R.id.sub_fuel);

			final ViewHolder boundHolder = holder;
			notifyDataSetChanged();
			// Tapping the fuel field reveals the submit view and records the current text.
			boundHolder.edit_fuel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					boundHolder.sub_fuel.setVisibility(View.VISIBLE);
					editabl = boundHolder.edit_fuel.getText().toString().trim();
				}
			});
			// The holder is stored on the row so a recycled row can skip findViewById.
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Binding runs for new and recycled rows alike; Html.fromHtml renders any markup in the
		// server strings as styled text.
		holder.TripSheetNoTextView.setText(Html.fromHtml(item
				.getTripSheetNoString()));
		holder.NoOfEmployeesTextView.setText(Html.fromHtml(item
				.getNoOfEmployeesString()));
		holder.TripTimeTextView
				.setText(Html.fromHtml(item.getTripTimeString()));
		holder.TotalKMTextView.setText(Html.fromHtml(item.getTotalKMString()));
		holder.CompanyNameTextView.setText(Html.fromHtml(item
				.getCompanyNameString()));
		// Every bind overwrites the field with the item's stored value, so unsent edits in a
		// recycled row are replaced.
		holder.edit_fuel.setText(Html.fromHtml(item.getFuelEligibilityString()));
		final ViewHolder boundHolder = holder;
		// The listener is set again on each bind so it captures the current position; otherwise a
		// recycled row would submit for the item it showed before.
		holder.sub_fuel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Sitesupervisor_fuel_GetItem clickedItem = mSuperListData.get(position);
				// Html.fromHtml then String.valueOf turns the stored id into plain text without
				// markup.
				trip_id = String.valueOf(Html.fromHtml(clickedItem.getTripIdString()));
				editabl = boundHolder.edit_fuel.getText().toString().trim();
				boundHolder.edit_fuel.setText(editabl);
				// Runs only after trip_id and editabl hold this row's values.
				makeJsonCabFuelUpdate();
			}
		});
		return row;
	}

	/**
	 * The trip id is appended to the constant URL without encoding, and the fuel text is added as
	 * a second query parameter.
	 */
	private void makeJsonCabFuelUpdate() {
		// The fuel text is encoded, so spaces or ampersands in it stay within its parameter.
		String finalurl = Const.URL_JSON_CabfuelUpdate + trip_id
				+ "&fuelEligibilty=" + Uri.encode(editabl);
		Log.d("fuel url", finalurl);

		// All data travels in the URL; no request body or params are supplied.
		StringRequest sr = new StringRequest(Request.Method.POST, finalurl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("response", response.toString());
						// A reply of the literal text "null" counts as no data; any other text is
						// parsed as JSON.
						if (!response.equals("null")) {
							parseCabUpdateResult(response);
						} else {
							Toast.makeText(getContext(),
									"No response from server",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("response error", "Error: "
								+ error.getMessage());
						Log.d("error", error.getMessage() + ","
								+ error.toString());
						AppController.toastError(getContext(), error);
					}

				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};

		// Volley delivers the response callbacks on the main thread, so the toasts can be shown
		// directly.
		AppController.getInstance().addToRequestQueue(sr);

	}

	/**
	 * Expects a JSON object; a missing "Message" key gives an empty string and an empty toast,
	 * while invalid JSON only prints a stack trace and shows nothing.
	 */
	private void parseCabUpdateResult(String result) {
		try {
			JSONObject response = new JSONObject(result);
			String msg = response.optString("Message");
			Log.e("response is", msg);
			Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the views of one inflated row so they are looked up once per row.
	 */
	static class ViewHolder {
		TextView TripSheetNoTextView;
		TextView NoOfEmployeesTextView;
		EditText edit_fuel;
		TextView TripTimeTextView;
		TextView TotalKMTextView;
		TextView CompanyNameTextView;
		TextView sub_fuel;

	}

}
