/*
 * Binds fuel report items to rows showing cab number, approval date and time, vehicle type, total
 * price, quantity and admin status. Each value is rendered through Html.fromHtml. setGridData
 * swaps the list by reference and notifies the ListView. getCount and getView read that field
 * rather than ArrayAdapter's own storage. Each row's TextViews are looked up once at inflation and
 * cached in a ViewHolder kept on the row's tag.
 */
package com.neo.neologistics.fuel_supervisor;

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

public class Fuelsupervisor_ReportsAdapter extends ArrayAdapter<Fuelsupervisor_Reports_Getitem>{

	/**
	 * getView declares a local of the same name, so this class never writes this field.
	 */
	public static Fuelsupervisor_Reports_Getitem item;
	private int layoutResourceId;    
	private Context mSuperContext_DPR;    
	private ArrayList<Fuelsupervisor_Reports_Getitem> mSuperListData_DPR = new ArrayList<Fuelsupervisor_Reports_Getitem>();

	public Fuelsupervisor_ReportsAdapter(Context mContext_DPR, int layoutResourceId, ArrayList<Fuelsupervisor_Reports_Getitem> mListData_DPR) {
		super(mContext_DPR, layoutResourceId, mListData_DPR);
		this.layoutResourceId = layoutResourceId;
		this.mSuperContext_DPR = mContext_DPR;
		this.mSuperListData_DPR = mListData_DPR;
	}

	/**
	 * Replaces the reference without copying, so later changes to the caller's list show up on the
	 * next redraw.
	 */
	public void setGridData(ArrayList<Fuelsupervisor_Reports_Getitem> mListData_DPR) {
		this.mSuperListData_DPR = mListData_DPR;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSuperListData_DPR.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		// A final local that hides the static field of the same name.
		final   Fuelsupervisor_Reports_Getitem item = mSuperListData_DPR.get(position);
		if (row == null) {
			// The context passed in must be an Activity, because of this cast.
			LayoutInflater inflater = ((Activity) mSuperContext_DPR).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.cabNumber_r_TV = (TextView) row.findViewById(R.id.cabnumber_fuel);
			holder.approvedTime_r_TV = (TextView) row.findViewById(R.id.approved_time_fuel);
			holder.approvedDate_r_TV = (TextView) row.findViewById(R.id.approveddate_fuel);
			holder.vehicletype_r_TV = (TextView) row.findViewById(R.id.vehicletype_fuel);
			holder.totalPrice_r_TV = (TextView) row.findViewById(R.id.totalprice_fuel);
			holder.quantity_r_TV = (TextView) row.findViewById(R.id.quantity_fuel);
			holder.adminStatus_r_TV = (TextView) row.findViewById(R.id.adminStatus_fuel);
			row.setTag(holder);
		} else {
			// A recycled row keeps its cached views; only their text is rewritten below.
			holder = (ViewHolder) row.getTag();
		}
		holder.cabNumber_r_TV.setText(Html.fromHtml(item.getCabNumber_rString()));
		holder.approvedTime_r_TV.setText(Html.fromHtml(item.getApprovedTime_rString()));
		holder.approvedDate_r_TV.setText(Html.fromHtml(item.getApprovedDate_rString()));
		holder.vehicletype_r_TV.setText(Html.fromHtml(item.getVehicletype_rString()));
		holder.totalPrice_r_TV.setText(Html.fromHtml(item.getTotalPrice_rString()));
		holder.quantity_r_TV.setText(Html.fromHtml(item.getQuantity_rString()));
		holder.adminStatus_r_TV.setText(Html.fromHtml(item.getAdminStatus_rString()));
		return row;
	}

	static class ViewHolder {
		TextView cabNumber_r_TV,approvedDate_r_TV,approvedTime_r_TV
				,vehicletype_r_TV,totalPrice_r_TV,adminStatus_r_TV,quantity_r_TV;
	}
}
