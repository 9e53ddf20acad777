/*
 * Binds trip rows (sheet number, time, kilometres, fuel eligibility) into list rows, each with a
 * checkbox, and keeps the selection in static lists that every instance shares. Checking or
 * unchecking a row adds or removes its trip id, position and fuel string. It then rebuilds the
 * bracketed id string and the fuel total and passes them, with the positions, to
 * Fuel_supervisor_data through getSelectedCheckBoxCount. getView restores each row's tick from the
 * id list, so the lists rather than the views hold the selection. clearArrayList resets them.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.neo.neologistics.R;

import java.util.ArrayList;

public class Fuel_Supervisor_Adapter extends ArrayAdapter<Fuel_supervisor_GetItem>{

	private Context mSuperContext;
	private int layoutResourceId;
	/**
	 * The list that rows are counted and drawn from. It is the caller's own list object, so the
	 * clear in the constructor empties the caller's list too.
	 */
	private ArrayList<Fuel_supervisor_GetItem> mSuperListData = new ArrayList<Fuel_supervisor_GetItem>();
	public static String checkid = "";
	public static String stt_checked_tripid = "";
	public static String fuel = "0.0";
	/**
	 * Summed fuel of the checked rows as a String, or "0.0" when nothing is selected or every
	 * selected amount is zero.
	 */
	public static String fuel_up = "0.0";
	public static String trip_id;
	public static String value;    

	public static Integer checkInteger = 0;
	/**
	 * Static, so all adapters and any outside reader see one selection. Index i of the fuel list
	 * pairs with the id added at the same time only until removals, which remove by value.
	 */
	public static ArrayList<String> ar_checked_data = new ArrayList<String>();
	public static ArrayList<Integer> ar_checked_position = new ArrayList<Integer>();
	public static ArrayList<String> ar_checked_fuel = new ArrayList<String>();

	Fuel_supervisor_GetItem item;
	Fuel_supervisor_data fuelSuperData;
	static double tott = 0.0;
	int ar_size ,chk_posi;

	public Fuel_Supervisor_Adapter(Context mContext, int layoutResourceId,ArrayList<Fuel_supervisor_GetItem> mListData) {

		super(mContext, layoutResourceId, mListData);
		this.layoutResourceId = layoutResourceId;
		this.mSuperContext = mContext;
		this.mSuperListData = mListData;
		// Empties the passed list and the shared selection, so a new adapter starts with no rows
		// and nothing checked until setGridData supplies data.
		mSuperListData.clear();
		ar_checked_data.clear();
		ar_checked_fuel.clear();
		ar_checked_position.clear();
	}

	/**
	 * Swaps the list that the rows are counted and drawn from.
	 */
	public void setGridData(ArrayList<Fuel_supervisor_GetItem> mListData) {		
		this.mSuperListData = mListData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSuperListData.size();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;

		item = mSuperListData.get(position);

		if (row == null) {
			// The context must be an Activity here, and the listeners below cast it to
			// Fuel_supervisor_data, so any other context type throws ClassCastException.
			LayoutInflater inflater = ((Activity) mSuperContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			holder.TripSheetNoTextView = (TextView) row.findViewById(R.id.tripsheet);
			holder.TripTimeTextView = (TextView) row.findViewById(R.id.triptime);
			holder.TotalKMTextView = (TextView) row.findViewById(R.id.no_kms);
			holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox);
			holder.edit_fuel = (TextView) row.findViewById(R.id.et_fueleligible);

			row.setTag(holder);
		} else {

			holder = (ViewHolder) row.getTag();
		}

		holder.TripSheetNoTextView.setText(Html.fromHtml(item.getTripSheetNoString()));
		holder.TripTimeTextView.setText(Html.fromHtml(item.getTripTimeString()));
		holder.TotalKMTextView.setText(Html.fromHtml(item.getTotalKMString()));
		holder.edit_fuel.setText(Html.fromHtml(item.getFuelEligibilityString()));
		trip_id =  String.valueOf(Html.fromHtml(item.getTripIdString()));

		fuelSuperData = new Fuel_supervisor_data();

		// A recycled row shows whether this bind's trip is selected; the old listener must not
		// hear that.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(ar_checked_data.contains(item.getTripIdString()));
		// The listener captures this bind's position and reads the item at that index on each
		// toggle; rebinding a recycled row replaces it.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				Fuel_supervisor_GetItem item = mSuperListData.get(position);
				if(isChecked)
				{
					checkInteger++;
					Log.e("checked count  ", ""+checkInteger);
					checkid = String.valueOf(item.getTripIdString());
					fuel = "0.0";
					fuel = String.valueOf(item.getFuelEligibilityString());
					ar_checked_fuel.add(fuel);
					ar_checked_data.add(checkid);

					ar_checked_position.add(position);
					stt_checked_tripid = ar_checked_data.toString();
					tott = 0.0;
					fuel_up = "0.0";

					chk_posi = position;
					stt_checked_tripid = ar_checked_data.toString();

					if (ar_checked_data.isEmpty()) {

						checkInteger = 0;

					}
					// Sums every stored fuel string: with "12.5" and "7.5" checked, tott is 20.0
					// and fuel_up is "20.0". Each entry must parse as a double, or parseDouble
					// throws NumberFormatException.
					for (String price_str : ar_checked_fuel) {
						Double d = Double.parseDouble(price_str);
						tott += d;

						fuel_up = String.valueOf(tott);
					}
					// A zero sum forces "0.0" and empties the fuel list while the ids stay listed.
					if(tott == 0){

						fuel_up = "0.0";
						ar_checked_fuel.clear();
					}
					// Reports the id string in ArrayList.toString form, such as "[T1, T2]",
					// together with the fuel total and positions, to the hosting screen.
					fuelSuperData.getSelectedCheckBoxCount((Fuel_supervisor_data)mSuperContext,stt_checked_tripid,fuel_up,ar_checked_position);
				}
				else 
				{
					checkInteger--;
					Log.e("unchecked cnt" , ""+checkInteger);

					checkid = String.valueOf(Html.fromHtml(item.getTripIdString()));
					ar_checked_data.remove(checkid);
					// remove by value, not by index
					ar_checked_position.remove(Integer.valueOf(position));
					stt_checked_tripid = ar_checked_data.toString();

					// Once the last id is gone the counter is pinned back to zero.
					if (ar_checked_data.isEmpty()) {
						checkInteger =0;
					}

					fuel = "0.0";
					fuel = String.valueOf(item.getFuelEligibilityString());
					// Removes the first equal string rather than this row's own entry, so with two
					// checked rows both at "10", either uncheck leaves one "10" and a total of
					// 10.0.
					ar_checked_fuel.remove(fuel);
					
					Log.e("unchecked fuel arlist", ""+ar_checked_fuel.toString());

					tott = 0.0;
					fuel_up = "0.0";
					// Recomputes the sum from scratch over what remains; an empty list skips the
					// loop and leaves tott at 0 and fuel_up at "0.0".
					for (String price_str : ar_checked_fuel) {
						Double d = Double.parseDouble(price_str);
						tott += d;

						fuel_up = String.valueOf(tott);
					}
						if(tott == 0){

							fuel_up = "0.0";
							ar_checked_fuel.clear();
						}
				
					
					fuelSuperData.getSelectedCheckBoxCount((Fuel_supervisor_data)mSuperContext,stt_checked_tripid,fuel_up,ar_checked_position);
				}
			}
		});

		notifyDataSetChanged();
		return row;
	}

	/**
	 * Drops the whole shared selection and redraws, so every row rebinds with its checkbox
	 * unticked.
	 */
	public void clearArrayList(){
		ar_checked_fuel.clear();
		ar_checked_position.clear();
		ar_checked_data.clear();

		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView TripSheetNoTextView,TripTimeTextView,TotalKMTextView,edit_fuel;
		TextView selectedCountTextView;
		CheckBox checkBox;
	}


}
