/*
 * Fills a list of cab rows showing cab number and type, seats, driver, location, route and trip
 * time, one SupervisorGetItem per row, and closes the picking screen when a row's checkbox is
 * tapped. getView reuses inflated rows through a ViewHolder, writes each field through
 * Html.fromHtml and shades rows in alternating colours. The checkbox handler copies the chosen
 * row's cab, driver and trip values onto a Supervisor object. It then sets result code 101 on the
 * hosting Supervisor_list activity and finishes it.
 */
package com.neo.neologistics.supervisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neo.neologistics.R;

import java.util.ArrayList;

public class SupervisorCustomAdapter extends ArrayAdapter<SupervisorGetItem> {

	private Context mSuperContext;

	private int layoutResourceId;
	/**
	 * getCount and getView read rows from this list; setGridData swaps it without changing the
	 * list held by ArrayAdapter.
	 */
	private ArrayList<SupervisorGetItem> mSuperListData = new ArrayList<SupervisorGetItem>();

	Supervisor suvr;
	Supervisor_list super_list;

	public SupervisorCustomAdapter(Context mContext, int layoutResourceId,
								   ArrayList<SupervisorGetItem> mListData) {
		super(mContext, layoutResourceId, mListData);
		this.layoutResourceId = layoutResourceId;
		this.mSuperContext = mContext;
		this.mSuperListData = mListData;
	}

	public void setGridData(ArrayList<SupervisorGetItem> mListData) {
		this.mSuperListData = mListData;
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

		final SupervisorGetItem item = mSuperListData.get(position);
		if (view == null) {
			// Needs an Activity context; any other context makes this cast fail when the first row
			// is inflated.
			LayoutInflater inflater = ((Activity) mSuperContext)
					.getLayoutInflater();

			view = inflater.inflate(layoutResourceId, parent, false);
			holder1 = new ViewHolder();

			holder1.cabNumberTextView = (TextView) view
					.findViewById(R.id.cabnum_fuel);

			holder1.availableSeatsTextView = (TextView) view
					.findViewById(R.id.seataval_dyn2);

			holder1.driverNameTextView=(TextView)view.findViewById(R.id.drinm_dyn);

			holder1.driverNoTextView=(TextView)view.findViewById(R.id.drvnum_dyn);

			holder1.locationTextView=(TextView)view.findViewById(R.id.lastlocdata_dyn);

			holder1.tripTimeTextView=(TextView)view.findViewById(R.id.time_trip_dyn);

			holder1.cabTypeTextView=(TextView)view.findViewById(R.id.cabtype_dyn);

			holder1.cbox=(CheckBox)view.findViewById(R.id.checkbx);

			holder1.routeTextView = (TextView) view
					.findViewById(R.id.route_dyn);

			holder1.dot1TextView=(TextView)view.findViewById(R.id.dot1);

			holder1.dot2TextView=(TextView)view.findViewById(R.id.dot2);
			holder1.dot3TextView=(TextView)view.findViewById(R.id.dot3);
			holder1.dot4TextView=(TextView)view.findViewById(R.id.dot4);
			holder1.dot5TextView=(TextView)view.findViewById(R.id.dot5);
			holder1.dot6TextView=(TextView)view.findViewById(R.id.dot6);
			holder1.dot7TextView=(TextView)view.findViewById(R.id.dot7);
			holder1.dot8TextView=(TextView)view.findViewById(R.id.dot8);



			notifyDataSetChanged();



			view.setTag(holder1);
		} else {
			holder1 = (ViewHolder) view.getTag();

		}


		// Set again on every bind, replacing the listener of a recycled row, so the captured item
		// always matches the row now on screen.
		holder1.cbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				suvr = new Supervisor();
				// The result intent carries no extras, so the row values reach the caller only
				// through the Supervisor fields set below. The clicked view's context must be a
				// Supervisor_list, which gets result code 101 and is finished.
				Intent i = new Intent(getContext(), Supervisor.class);
				// String.valueOf of the fromHtml result drops the markup, so plain text is stored.
				suvr.carrnum = String.valueOf(Html.fromHtml(item.getCabNumberString()));
				suvr.dvrrnum = String.valueOf(Html.fromHtml(item.getMobileNumberString()));
				suvr.drnamm = String.valueOf(Html.fromHtml(item.getDriverNameString()));
				suvr.tripidd =String.valueOf(Html.fromHtml (item.getTripIdString()));
				((Supervisor_list) arg0.getContext()).setResult(101, i);
				((Supervisor_list) arg0.getContext()).finish();

			 super_list=new Supervisor_list();

			}
		});

		holder1.cabNumberTextView.setText(Html.fromHtml(item.getCabNumberString()));
		holder1.availableSeatsTextView.setText(Html.fromHtml(item.getAvailableSeatseString()));
		holder1.driverNameTextView.setText(Html.fromHtml(item.getDriverNameString()));
		holder1.driverNoTextView.setText(Html.fromHtml(item.getMobileNumberString()));
		holder1.cabTypeTextView.setText(Html.fromHtml(item.getCabTypeString()));
		holder1.locationTextView.setText(Html.fromHtml(item.getLocationString()));
		holder1.tripTimeTextView.setText(Html.fromHtml(item.getTripTimeString()));
		holder1.routeTextView.setText (Html.fromHtml(item.getRouteString()));

		
		// Set on every bind so recycled rows get the correct shade: position 4 is white and
		// position 5 is gray.
		view.setBackgroundColor(position % 2  == 0 ? Color.WHITE: Color.GRAY);
		return view;
	}

	/**
	 * Caches a row's views, found once at inflation and reused through the view's tag.
	 */
	static class ViewHolder {
		TextView cabNumberTextView,availableSeatsTextView,driverNameTextView,driverNoTextView,
				tripTimeTextView,locationTextView,cabTypeTextView,routeTextView,dot1TextView,dot2TextView,dot3TextView,
				dot4TextView,dot5TextView,dot6TextView,dot7TextView,dot8TextView;
		CheckBox cbox;

	}
}
