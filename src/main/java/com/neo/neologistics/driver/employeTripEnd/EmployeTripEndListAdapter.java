/*
 * Draws one row per completed trip, showing company, trip time, trip type and total km. The list
 * it draws from is the one given to the constructor or to setGridData, and getCount follows that
 * list. getView reuses each row's holder and shows a field as blank when its stored value equals
 * the "Not available" placeholder; all other text goes through Html.fromHtml.
 */
package com.neo.neologistics.driver.employeTripEnd;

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

public class EmployeTripEndListAdapter extends ArrayAdapter<EmployeTripEndModelObject> {

    private Context mContext;
    private int layoutResourceId;
    private ArrayList<EmployeTripEndModelObject> mListData = new ArrayList<EmployeTripEndModelObject>();

    public EmployeTripEndListAdapter(Context mContext, int layoutResourceId, ArrayList<EmployeTripEndModelObject> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        // Keeps the caller's list object itself, so items the caller adds later are shown after
        // notifyDataSetChanged.
        this.mListData = mGridData;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Swaps the list that the rows are counted and drawn from.
     */
    public void setGridData(ArrayList<EmployeTripEndModelObject> mGridData) {
    	this.mListData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = view;
        ViewHolder holder;
        // A null recycled view means a new row is inflated and its views are looked up once;
        // otherwise the tagged holder is reused.
        if (view == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.compnayNameTextView = row.findViewById(R.id.companyNameTextView);
            holder.tripTimeTextView =  row.findViewById(R.id.tripTimeTextView);
            holder.tripTypeNameTextView = row.findViewById(R.id.tripTypeNameTextView);
            holder.totalKMTextView = row.findViewById(R.id.totalKMTextView);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
            EmployeTripEndModelObject item = mListData.get(position);
            // The "Not available" placeholder is shown as blank text rather than literally.
            if (item.getCompnayNameString().equals("Not available")) {
                holder.compnayNameTextView.setText(Html.fromHtml(""));
            } else {
                holder.compnayNameTextView.setText(Html.fromHtml(item.getCompnayNameString()));
            }
            if (item.getTripTimeString().equals("Not available")) {
                holder.tripTimeTextView.setText(Html.fromHtml(""));
            } else {
                holder.tripTimeTextView.setText(Html.fromHtml(item.getTripTimeString()));
            }
            if (item.getTripTypeNameString().equals("Not available")) {
                holder.tripTypeNameTextView.setText(Html.fromHtml(""));
            } else {
                holder.tripTypeNameTextView.setText(Html.fromHtml(item.getTripTypeNameString()));
            }
            if (item.getTotalKMString().equals("Not available")) {
                holder.totalKMTextView.setText(Html.fromHtml(""));
            } else {
                holder.totalKMTextView.setText(Html.fromHtml(item.getTotalKMString()));
            }
            return row;
        }
    /**
     * Holds the four text views of one row, filled when the row is first inflated.
     */
    public static class ViewHolder {
        TextView compnayNameTextView;
        TextView totalKMTextView;
        TextView tripTimeTextView;
        TextView tripTypeNameTextView;
    }
}
