/*
 * Binds each SupervisorPendingTasksListItem to one inflated list row, using a ViewHolder stored as
 * the row's tag so recycled rows skip their view lookups. The adapter keeps its own list
 * reference, and getCount and getView both read it. setGridData replaces that reference and asks
 * the view to redraw. Text fields are passed through Html.fromHtml before display. The user type
 * string picks which one of three icons the row shows.
 */
package com.neo.neologistics.employee.pending;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neo.neologistics.R;

import java.util.ArrayList;

public class SupervisorPendingTaskAdapter extends ArrayAdapter<SupervisorPendingTasksListItem>
{
    public static SupervisorPendingTasksListItem item;
    private int layoutResourceId;
    /**
     * Cast to Activity in getView to get the layout inflater, so the adapter must be built with an
     * Activity context or inflating a new row throws ClassCastException.
     */
    private Context mSuperContext;
    /**
     * The list getCount sizes and getView indexes.
     */
    private ArrayList<SupervisorPendingTasksListItem> mSuperListData = new ArrayList<SupervisorPendingTasksListItem>();

    public SupervisorPendingTaskAdapter(Context mContext, int layoutResourceId, ArrayList<SupervisorPendingTasksListItem> mListData)
    {
        super(mContext, layoutResourceId, mListData);
        this.layoutResourceId = layoutResourceId;
        this.mSuperContext = mContext;
        this.mSuperListData = mListData;
    }

    /**
     * Swaps the list that the rows are counted and drawn from.
     */
    public void setGridData(ArrayList<SupervisorPendingTasksListItem> mListData)
    {
        mSuperListData = mListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count follows mSuperListData, so after setGridData the count tracks the new list. An
        // empty list gives zero rows, and getView is not called.
        return mSuperListData.size();
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder holder = null;

        // This local shadows the static field, so getView never writes that field. Position must
        // be below the current list size.
        SupervisorPendingTasksListItem item = mSuperListData.get(position);
        if (row == null)
        {
            LayoutInflater inflater = ((Activity) mSuperContext).getLayoutInflater();
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, which the ListView does itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageViewCabNumber = (ImageView) row.findViewById(R.id.imageViewCabNumber);
            holder.imageViewbusNumber = (ImageView) row.findViewById(R.id.imageViewbusNumber);
            holder.imageViewdriver = (ImageView) row.findViewById(R.id.imageViewdriver);
            holder.processIdTV = (TextView) row.findViewById(R.id.processIdPending);
            holder.cabNumberTV = (TextView) row.findViewById(R.id.cabNumberPending);
            holder.assignedOnTV = (TextView) row.findViewById(R.id.assignedOnPending);
            holder.priorityIdTV = (TextView) row.findViewById(R.id.priorityIdPending);
            holder.DriverMobileTV = (TextView) row.findViewById(R.id.driverMobilePending);
            holder.driverNameTV = (TextView) row.findViewById(R.id.driverNamePending);
            holder.taskNameTV = (TextView) row.findViewById(R.id.taskNamePending);
            holder.taskTypeNameTV = (TextView) row.findViewById(R.id.taskTypeNamePending);
            holder.taskIDTV = (TextView) row.findViewById(R.id.taskIdPending);
            holder.taskTypeIdTV = (TextView) row.findViewById(R.id.taskTypeIdPending);
            holder.pendingCountTV = (TextView) row.findViewById(R.id.pendingCount);


            // Stores the holder on the row so a recycled convertView reaches it in the else branch
            // without calling findViewById again.
            row.setTag(holder);
        } else
        {
            holder = (ViewHolder) row.getTag();
        }

        // Concatenating the Spanned values turns them into plain strings, so any HTML styling is
        // dropped here. For example, cab "KA01" with type "CAB" shows "KA01 (CAB)".
        holder.cabNumberTV.setText(Html.fromHtml(item.getCabNumberString()) + " ("+Html.fromHtml(item.getUserTypeString())+")");
        holder.assignedOnTV.setText(Html.fromHtml(item.getAssignedOnString()));
        holder.driverNameTV.setText(Html.fromHtml(item.getDriverNameString()));
        holder.DriverMobileTV.setText(Html.fromHtml(item.getDriverMobileString()));
        holder.taskNameTV.setText(Html.fromHtml(item.getTaskNameString()));
        holder.taskTypeNameTV.setText(Html.fromHtml(item.getTaskTypeNameString()));
        holder.pendingCountTV.setText(Html.fromHtml(item.getPendingCountString()));


        // Decoded plain text of the user type, matched exactly and case-sensitively against the
        // three values below.
        String vehicletype = String.valueOf(Html.fromHtml(item.getUserTypeString()));
        // Each matching branch makes exactly one icon visible. Any other value changes no
        // visibility, so the row keeps the icon state from its layout or from its previous,
        // recycled use.
        if (vehicletype.equals("BUS") ) {
            holder.imageViewCabNumber.setVisibility(View.INVISIBLE);
            holder.imageViewbusNumber.setVisibility(View.VISIBLE);
            holder.imageViewdriver.setVisibility(View.INVISIBLE);
        }

        if (vehicletype.equals("DRIVER") ) {
            holder.imageViewCabNumber.setVisibility(View.INVISIBLE);
            holder.imageViewbusNumber.setVisibility(View.INVISIBLE);
            holder.imageViewdriver.setVisibility(View.VISIBLE);
        }

        if (vehicletype.equals("CAB") ) {
            holder.imageViewCabNumber.setVisibility(View.VISIBLE);
            holder.imageViewbusNumber.setVisibility(View.INVISIBLE);
            holder.imageViewdriver.setVisibility(View.INVISIBLE);
        }


        return row;
    }

    /**
     * Holds the views found once per inflated row. getView fills only some of them with text.
     */
    static class ViewHolder
    {
        TextView cabNumberTV;
        TextView processIdTV;
        TextView assignedOnTV;
        TextView driverNameTV;
        TextView DriverMobileTV;
        TextView priorityIdTV;
        TextView taskNameTV;
        TextView taskTypeNameTV;
        TextView taskIDTV;
        TextView taskTypeIdTV;
        TextView pendingCountTV;

        ImageView imageViewCabNumber;
        ImageView imageViewbusNumber;
        ImageView imageViewdriver;

    }
}
