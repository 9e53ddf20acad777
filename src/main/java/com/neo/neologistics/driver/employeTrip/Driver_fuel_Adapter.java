/*
 * Binds a list of Driver_fuel_GetItem records to row views for a ListView, and can post a fuel
 * value to the server. getView inflates a row once, keeps its TextViews in a ViewHolder tagged on
 * the row, and fills them from the item at that position through Html.fromHtml. Tapping the fuel
 * field stores its trimmed text in editabl. makeJsonCabFuelUpdate puts that text into the request
 * URL and passes any reply other than "null" to parseCabUpdateResult, which shows the reply's
 * Message in a toast.
 */
package com.neo.neologistics.driver.employeTrip;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.neo.neologistics.R;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Driver_fuel_Adapter extends ArrayAdapter<Driver_fuel_GetItem> {
    /**
     * getView casts this context to Activity to get the inflater, so an application or service
     * context would throw ClassCastException on the first new row.
     */
    private Context mSuperContext;
    private  int layoutResourceId;
    /**
     * Starts empty but is replaced by the list given to the constructor or to setGridData.
     */
    private ArrayList<Driver_fuel_GetItem> mSuperListData = new ArrayList<Driver_fuel_GetItem>();
    /**
     * Holds the item bound by the latest getView call; each call overwrites it.
     */
    Driver_fuel_GetItem item;
    /**
     * Trimmed text of the fuel field, captured when the field is tapped and used by
     * makeJsonCabFuelUpdate to build its URL. It is null until the first tap.
     */
    String editabl;

    /**
     * The adapter keeps this same list instance for getCount, so later additions to it show up
     * after notifyDataSetChanged.
     */
    public Driver_fuel_Adapter(Context mContext, int layoutResourceId,
                           ArrayList<Driver_fuel_GetItem> mListData) {
        super(mContext, layoutResourceId, mListData);
        this.layoutResourceId = layoutResourceId;
        this.mSuperContext = mContext;
        this.mSuperListData = mListData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<Driver_fuel_GetItem> mListData) {
        // The reference is stored, not copied, so the caller and this adapter share one list.
        this.mSuperListData = mListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount and getView both read mSuperListData, not the list held by ArrayAdapter, so
        // they follow a list passed to setGridData.
        return mSuperListData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        final ViewHolder holder1;

        // The item is looked up before the recycle check, so new rows and reused rows are both
        // filled from the current position.
        item = mSuperListData.get(position);
        // Only a new row is inflated and has its views looked up; a recycled convertView already
        // carries its ViewHolder as its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mSuperContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.TripSheetNoTextView = (TextView) row.findViewById(R.id.tripsheet);
            holder.NoOfEmployeesTextView = (TextView) row.findViewById(R.id.no_emps);
            holder.TripTimeTextView = (TextView) row.findViewById(R.id.triptime);
            holder.TotalKMTextView = (TextView) row.findViewById(R.id.no_kms);
            holder.CompanyNameTextView = (TextView) row.findViewById(R.id.company_nm);
            holder.edit_fuel = (TextView) row.findViewById(R.id.et_fueleligible);
            Log.e("item arraylist data is:",mSuperListData.toString());
            notifyDataSetChanged();
            // A final copy of the holder lets the click listener reach this row's fuel field.
            holder1 = holder;
            holder.edit_fuel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads whatever text the field shows when tapped. The listener is attached
                    // only when the row is first inflated, so a recycled row reports the item it
                    // currently shows.
                    editabl = holder1.edit_fuel.getText().toString().trim();
                }
            });


            // The tag lets the else branch reuse these views without calling findViewById again.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // These setters run for new and recycled rows alike, so every view is overwritten and no
        // text from an earlier position remains.
        holder.TripSheetNoTextView.setText(Html.fromHtml(item.getTripSheetNoString()));
        holder.NoOfEmployeesTextView.setText(Html.fromHtml(item.getNoOfEmployeesString()));
        holder.TripTimeTextView.setText(Html.fromHtml(item.getTripTimeString()));
        holder.TotalKMTextView.setText(Html.fromHtml(item.getTotalKMString()));
        holder.CompanyNameTextView.setText(Html.fromHtml(item.getCompanyNameString()));
        holder.edit_fuel.setText(Html.fromHtml(item.getFuelNoString()));





        return row;
    }



    /**
     * Caches one row's views so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView TripSheetNoTextView;
        TextView NoOfEmployeesTextView;
        TextView TripTimeTextView;
        TextView TotalKMTextView;
        TextView CompanyNameTextView;
        TextView edit_fuel;
        TextView sub_fuel;


    }

    /**
     * Sends the captured fuel value as a query parameter appended to Const.URL_JSON_CabfuelUpdate;
     * the POST has no body. Volley delivers the reply on the main thread, where the toast and
     * parsing run.
     */
    private void makeJsonCabFuelUpdate() {
        String url = Const.URL_JSON_CabfuelUpdate + "3&fuelEligibilty=" + editabl;
        Log.d("fuel url",url);

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());
                Log.d("response length", String.valueOf(response.length()));
                // The server's "no data" answer is the literal text "null", so that exact string
                // is checked rather than an empty body.
                if(response.equals("null")){
                    Toast.makeText(getContext(), "No response from server",
                            Toast.LENGTH_LONG).show();
                }
                else {
                    parseCabUpdateResult(response);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the user gets no message.
                VolleyLog.d("response error", "Error: " + error.getMessage());
                Log.d("error", error.getMessage() + "," + error.toString());

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Allows 60000 ms (60 s) per attempt, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Expects a JSON object. optString gives an empty string when Message is missing, so the toast
     * can be blank. A reply that is not a JSON object only prints a stack trace.
     */
    private void parseCabUpdateResult(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);

            String message = jsonObj.optString("Message");
            Log.e("response is", message);

            Toast.makeText(getContext(), message,
                    Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
