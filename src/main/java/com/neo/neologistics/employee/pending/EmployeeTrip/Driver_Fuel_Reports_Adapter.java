/*
 * An ArrayAdapter that draws approved fuel report rows. Each row shows the approval time, the
 * approver, the station, the total price and the quantity, each passed through Html.fromHtml. The
 * row count and contents come from mSuperListData_DPR, which starts as the constructor's list and
 * can be replaced with setGridData. Views are found once per inflated row and kept in a ViewHolder
 * tag for reuse.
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

public class Driver_Fuel_Reports_Adapter extends ArrayAdapter<Driver_Fuel_Reports_SetterGetter> {

    private int layoutResourceId;
    private Context mSuperContext_DPR;
    private ArrayList<Driver_Fuel_Reports_SetterGetter> mSuperListData_DPR = new ArrayList<Driver_Fuel_Reports_SetterGetter>();
    public static Driver_Fuel_Reports_SetterGetter item;


    public Driver_Fuel_Reports_Adapter(Context mContext_DPR, int layoutResourceId, ArrayList<Driver_Fuel_Reports_SetterGetter> mListData_DPR) {
        super(mContext_DPR, layoutResourceId, mListData_DPR);
        this.layoutResourceId = layoutResourceId;
        this.mSuperContext_DPR = mContext_DPR;
        this.mSuperListData_DPR = mListData_DPR;
    }


    /**
     * Swaps the list that the rows are counted and drawn from.
     */
    public void setGridData(ArrayList<Driver_Fuel_Reports_SetterGetter> mListData_DPR) {
        this.mSuperListData_DPR = mListData_DPR;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count reads the field list, so after setGridData it follows the new list, not the
        // one given to the superclass.
        return mSuperListData_DPR.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // The item is read before the row is built, so position must be below the size of the
        // current field list.
        Driver_Fuel_Reports_SetterGetter item = mSuperListData_DPR.get(position);

        // A fresh row is inflated and its views looked up once. A recycled row reuses the holder
        // stored in its tag.
        if (row == null) {
            // The cast means the constructor's context must be an Activity; any other Context
            // throws ClassCastException here.
            LayoutInflater inflater = ((Activity) mSuperContext_DPR).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.approvedTime_r_TV = (TextView) row.findViewById(R.id.approvedtime_drvr);
            holder.approvedBy_r_TV = (TextView) row.findViewById(R.id.approvedby_drvr);
            holder.fuelStationName_r_TV = (TextView) row.findViewById(R.id.fuelstationname_drvr);
            holder.totalPrice_r_TV = (TextView) row.findViewById(R.id.totalprice_drvr);
            holder.quantity_r_TV = (TextView) row.findViewById(R.id.quantity_drvr);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // fromHtml interprets any markup in the strings, so tags in server values are rendered
        // rather than shown as text.
        holder.approvedTime_r_TV.setText(Html.fromHtml(item.getApprovedTimeString()));
        holder.approvedBy_r_TV.setText(Html.fromHtml(item.getApprovedByString()));
        holder.fuelStationName_r_TV.setText(Html.fromHtml(item.getFuelStationNameString()));
        holder.totalPrice_r_TV.setText(Html.fromHtml(item.getTotalPriceString()));
        holder.quantity_r_TV.setText(Html.fromHtml(item.getQuantityString()));

        return row;
    }

    static class ViewHolder {
        TextView approvedTime_r_TV;
        TextView approvedBy_r_TV;
        TextView fuelStationName_r_TV;
        TextView totalPrice_r_TV;
        TextView quantity_r_TV;

    }
}
