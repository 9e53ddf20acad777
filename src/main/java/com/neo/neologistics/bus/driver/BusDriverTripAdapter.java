/*
 * Binds each trip row to a grid cell showing the company name, trip type, start time, status and a
 * badge with the employee count, each passed through Html.fromHtml. Cells are reused through a
 * ViewHolder kept as the view tag, and each bind draws a new random color for the name text, the
 * top band and the badge.
 */
package com.neo.neologistics.bus.driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neo.neologistics.R;
import com.neo.neologistics.driver.trip.BadgeView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Grid adapter for the trip cells. getCount follows the list last passed in, by the constructor or
 * setGridData.
 */
public class BusDriverTripAdapter extends ArrayAdapter<BusDriverTripModelObjet> {

	/**
	 * The list that getCount and getView use. The activity passes the same list object to both the
	 * constructor and setGridData, so this field and the superclass hold one object.
	 */
	private ArrayList<BusDriverTripModelObjet> mGridData = new ArrayList<BusDriverTripModelObjet>();
	private Context mContext;
	private int layoutResourceId;

	public BusDriverTripAdapter(Context mContext, int layoutResourceId,
			ArrayList<BusDriverTripModelObjet> mGridData) {
		super(mContext, layoutResourceId, mGridData);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.mGridData = mGridData;
	}

	/**
	 * Updates grid data and refresh grid items.
	 * 
	 * @param mGridData
	 */
	public void setGridData(ArrayList<BusDriverTripModelObjet> mGridData) {
		// Replaces only this field. The list the superclass received in the constructor is
		// unchanged, so inherited methods such as getItem still use that one.
		this.mGridData = mGridData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGridData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			// Inflation needs the context to be an Activity; the cast fails for any other context.
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.busCompanyNameTextView = (TextView) row
					.findViewById(R.id.busAreaTextView);
			holder.busTripStatusTextView = (TextView) row
					.findViewById(R.id.busTripStatusId);
			holder.busTripTimeTextView = (TextView) row
					.findViewById(R.id.busTimeTextView);
			holder.busRydeTypeTextView = (TextView) row
					.findViewById(R.id.busRydeInfoTextView);
			holder.staticImageView = (ImageView) row
					.findViewById(R.id.picture);
			holder.badgeView = (BadgeView) row.findViewById(R.id.busBadge);
			holder.colorfulTextView = (TextView) row
					.findViewById(R.id.topColorTextView);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// color
		Random rnd = new Random();
		// Red ranges over 0–255, green over 0–206 and blue over 0–225, so no cell is pure white.
		// Because a new color is drawn on every bind, a cell changes color whenever it is redrawn.
		int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(207),
				rnd.nextInt(226));

		BusDriverTripModelObjet item = mGridData.get(position);

		holder.busCompanyNameTextView.setText(Html.fromHtml(item
				.getCompaneyString()));
		holder.busCompanyNameTextView.setTextColor(color);
		holder.busRydeTypeTextView.setText(Html.fromHtml(item
				.getRydeTypeString()));
		holder.busRydeTypeTextView.setTextColor(Color.WHITE);
		// Concatenation keeps only the plain text of the Spanned result, so "<b>9:00</b>" shows as
		// "Start Time : 9:00".
		holder.busTripTimeTextView.setText("Start Time : "
				+ Html.fromHtml(item.getCompaneyloginTimeString()));
		holder.busTripTimeTextView.setTextColor(Color.WHITE);
		holder.busTripStatusTextView.setText(Html.fromHtml(item
				.getTripStatusString()));
		holder.busTripStatusTextView.setTextColor(Color.WHITE);
		holder.colorfulTextView.setBackgroundColor(color);
		holder.staticImageView.setImageResource(R.drawable.trip_cell_image);

		// Shows the employeeCount value that parseResult stored as the stops count.
		holder.badgeView.setText(Html.fromHtml(item.getStopesCountString()));
		holder.badgeView.setTextSize(16);
		holder.badgeView.setBackgroundColor(color);

		return row;
	}

	/**
	 * One holder per inflated cell, kept as the view tag, so reused cells skip findViewById.
	 */
	static class ViewHolder {
		TextView busCompanyNameTextView;
		TextView busTripTimeTextView;
		TextView busRydeTypeTextView;
		TextView tripStatusTextView;
		TextView busTripStatusTextView;
		TextView colorfulTextView;
		BadgeView badgeView;
		ImageView staticImageView;

	}

}
