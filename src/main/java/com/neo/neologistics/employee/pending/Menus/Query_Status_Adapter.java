/*
 * Fills list rows with one query-status record each. Six TextViews show the record's count,
 * requested date, request time, request type, approval status and request count, each rendered
 * through Html.fromHtml. Like Emp_MenuAdapter, it keeps its own list reference, which getCount and
 * getView read and setGridData replaces. Rows are recycled through a ViewHolder kept in each row's
 * tag.
 */
package com.neo.neologistics.employee.pending.Menus;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.neo.neologistics.R;
import com.neo.neologistics.employee.pending.EmployeeTrip.Driver_Pending_SetterGetter;

import java.util.ArrayList;

public class Query_Status_Adapter extends ArrayAdapter<Query_Status_SetterGetter> {
    private Context mSuperContext_M;
    /**
     * Replaced in the constructor; getCount calls size on it, so it must not be null.
     */
    private ArrayList<Query_Status_SetterGetter> mSuperListData_M = new ArrayList<Query_Status_SetterGetter>();
    public static Driver_Pending_SetterGetter item;
    private int layoutResourceId;

    /**
     * mContext_M must be an Activity, since getView casts it to get an inflater. The row layout
     * must contain all six view IDs that getView looks up.
     */
    public Query_Status_Adapter(Context mContext_M, int layoutResourceId, ArrayList<Query_Status_SetterGetter> mListData_M) {
        super(mContext_M, layoutResourceId, mListData_M);
        this.layoutResourceId = layoutResourceId;
        this.mSuperContext_M = mContext_M;
        this.mSuperListData_M = mListData_M;
    }

    /**
     * Replaces the records the list shows and redraws; despite the name it serves this list.
     */
    public void setGridData(ArrayList<Query_Status_SetterGetter> mListData_M) {
        this.mSuperListData_M = mListData_M;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSuperListData_M.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Query_Status_SetterGetter item =null;
        // The record is read before the row is built; the list view asks only for positions below
        // getCount.
        item = mSuperListData_M.get(position);
        Query_Status_Adapter.ViewHolder holder;

        // Views are found once per inflated row and cached, so recycled rows only need their text
        // reset.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mSuperContext_M).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new Query_Status_Adapter.ViewHolder();
            holder.count_m = (TextView) row.findViewById(R.id.count_R);
            holder.requestedDate_m = (TextView) row.findViewById(R.id.requestedDate_R);
            holder.requestTime_m = (TextView) row.findViewById(R.id.requestTime_R);
            holder.requestType_m = (TextView) row.findViewById(R.id.requestType_R);
            holder.approveStatus_m = (TextView) row.findViewById(R.id.approveStatus_R);
            holder.req_count = (TextView) row.findViewById(R.id.req_count);
            row.setTag(holder);
        } else {
            holder = (Query_Status_Adapter.ViewHolder) row.getTag();
        }

        // Each value is rendered as HTML, so markup such as <b> in a field shows as formatting
        // rather than literal text.
        holder.count_m.setText(Html.fromHtml(item.getCount_mString()));
        holder.requestedDate_m.setText(Html.fromHtml(item.getRequestedDate_mString()));
        holder.requestTime_m.setText(Html.fromHtml(item.getRequestTime_mString()));
        holder.requestType_m.setText(Html.fromHtml(item.getRequestType_mString()));
        holder.approveStatus_m.setText(Html.fromHtml(item.getApproveStatus_mString()));
        holder.req_count.setText(Html.fromHtml(item.getReq_countString()));
        return row;
    }

    static class ViewHolder {
        TextView requestTime_m, requestedDate_m, requestType_m, count_m, approveStatus_m,req_count;
    }


}
