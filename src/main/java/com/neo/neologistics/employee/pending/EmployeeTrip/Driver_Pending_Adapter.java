/*
 * An ArrayAdapter that draws pending fuel request rows. Each row shows the quantity, the OTP
 * status, the request date, the request time and the station name, each passed through
 * Html.fromHtml. Rows are counted and read from mSuperListData_DP, which setGridData can replace
 * after construction. Each inflated row stores its looked-up TextViews in a ViewHolder tag so
 * recycled rows skip findViewById.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.neo.neologistics.R;

import java.util.ArrayList;

public class Driver_Pending_Adapter extends ArrayAdapter<Driver_Pending_SetterGetter> {

    private int layoutResourceId;
    private Context mSuperContext_DP;
    private ArrayList<Driver_Pending_SetterGetter> mSuperListData_DP = new ArrayList<Driver_Pending_SetterGetter>();
    public static Driver_Pending_SetterGetter item;


    public Driver_Pending_Adapter(Context mContext_DP, int layoutResourceId, ArrayList<Driver_Pending_SetterGetter> mListData_DP) {
        super(mContext_DP, layoutResourceId, mListData_DP);
        this.layoutResourceId = layoutResourceId;
        this.mSuperContext_DP = mContext_DP;
        this.mSuperListData_DP = mListData_DP;
    }


    /**
     * Swaps the list that the rows are counted and drawn from.
     */
    public void setGridData(ArrayList<Driver_Pending_SetterGetter> mListData_DP) {
        this.mSuperListData_DP = mListData_DP;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This follows the field list, which after setGridData may differ from the list held by
        // the superclass.
        return mSuperListData_DP.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // Position must be below the size of the current field list.
        Driver_Pending_SetterGetter item = mSuperListData_DP.get(position);

        if (row == null) {
            // The cast requires the constructor's context to be an Activity; otherwise this throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) mSuperContext_DP).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.quantityTV = (TextView) row.findViewById(R.id.quntity_R);
            holder.otpStatusTV = (TextView) row.findViewById(R.id.otp_status_R);
            holder.requestDateTV = (TextView) row.findViewById(R.id.reqDate_R);
            holder.requestTimeTV = (TextView) row.findViewById(R.id.reqTime_R);
            holder.fuelStationNameTV = (TextView) row.findViewById(R.id.fuelStationName_R);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Any markup in the values is rendered by fromHtml rather than shown as plain text.
        holder.quantityTV.setText(Html.fromHtml(item.getQuantityString()));
        holder.otpStatusTV.setText(Html.fromHtml(item.getOtpStatusString()));
        holder.requestDateTV.setText(Html.fromHtml(item.getRequestDateString()));
        holder.requestTimeTV.setText(Html.fromHtml(item.getRequestTimeString()));
        holder.fuelStationNameTV.setText(Html.fromHtml(item.getFuelStationNameString()));

        return row;
    }

    static class ViewHolder {
        TextView quantityTV;
        TextView otpStatusTV;
        TextView requestDateTV;
        TextView requestTimeTV;
        TextView fuelStationNameTV;
    }
}
