/*
 * Fills a list view with Driver_fuel_GetItem_newmodule entries. Each row shows the entry's date
 * and its fuel eligibility text, both rendered as HTML. The constructor and setGridData set the
 * backing list, getCount reports that list's size, and getView binds the entry at the requested
 * position. The context passed in must be an Activity, because getView casts it to get a layout
 * inflater.
 */
package com.neo.neologistics.employee.pending.EmployeeTrip;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.neo.neologistics.R;

import java.util.ArrayList;

public class Driver_fuel_Adapter_Newmodule extends ArrayAdapter <Driver_fuel_GetItem_newmodule>{

	private int layoutResourceId;
	private Context mSuperContext;
	/**
	 * This is the list getCount and getView read. It can differ from the list the superclass holds
	 * once setGridData has run.
	 */
	private ArrayList<Driver_fuel_GetItem_newmodule> mSuperListData = new ArrayList<Driver_fuel_GetItem_newmodule>();
	String editabl;
	Driver_fuel_GetItem_newmodule item;


	public Driver_fuel_Adapter_Newmodule (Context mContext, int layoutResourceId,
			ArrayList<Driver_fuel_GetItem_newmodule> mListData) {
		super(mContext , layoutResourceId, mListData);
		this.layoutResourceId = layoutResourceId;
		this.mSuperContext = mContext;
		this.mSuperListData = mListData;
	}

	/**
	 * Updates grid data and refresh grid items.
	 * @param mListData
	 */
	public void setGridData(ArrayList<Driver_fuel_GetItem_newmodule> mListData) {
		// Only this adapter's own reference is swapped, not the superclass list. The overridden
		// getCount and getView make the new list take effect, and notifyDataSetChanged asks the
		// view to redraw.
		this.mSuperListData = mListData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list here would throw a NullPointerException.
		return mSuperListData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;

		// The field is overwritten on every call, so it holds whichever entry was bound last.
		item = mSuperListData.get(position);

		if (row == null) {
			LayoutInflater inflater = ((Activity) mSuperContext).getLayoutInflater();
			// Passing false inflates the row with the parent's layout parameters without attaching
			// it, since the list view attaches rows itself.
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();

			holder.TripTimeTextView = (TextView) row.findViewById(R.id.yesterday_dt);
			holder.edit_fuel = (TextView) row.findViewById(R.id.yesterdt_display);
			holder.spinner = (Spinner) row.findViewById(R.id.spinner);

			Log.e("item arraylist data is:",""+mSuperListData.toString());

			notifyDataSetChanged();
			row.setTag(holder);
		} else {

			// Recycled rows carry their ViewHolder as a tag, so their views need not be looked up
			// again.
			holder = (ViewHolder) row.getTag();
		}

		holder.TripTimeTextView.setText(Html.fromHtml(item.getDateString()));
		holder.edit_fuel.setText(Html.fromHtml(item.getFuelEligibilityString()));



		return row;


	}

	static class ViewHolder {
		TextView TripTimeTextView;
		TextView edit_fuel;
		Spinner spinner;

	}
}
