/*
 * Binds a list of bus stops to rows showing location, landmark, employee count and stage number.
 * Each row offers a reach button and a map button. Both clicks hand the row's stop data to the
 * hosting screen, so the adapter's Context must be an Activity, because getView casts it to
 * inflate rows. It must also be an EmployeeBusTripLocationsListActivity, or the cast inside a
 * click handler fails when the button is pressed. The static fields are shared by every adapter
 * instance and can be read from other classes.
 */
package com.neo.neologistics.bus.driver.tripstartstop;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.neo.neologistics.R;

import java.util.ArrayList;

public class EmployeBusTripLocationsAdapter extends ArrayAdapter<EmployeBusTripLocationsModelObject> {
    /**
     * Static, so showProgressDialog in any instance overwrites it. hideProgressDialog dereferences
     * it, so it must not run before some showProgressDialog call has set it.
     */
    public static SweetAlertDialog pDialog;
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<EmployeBusTripLocationsModelObject> mListData = new ArrayList<EmployeBusTripLocationsModelObject>();
    public static  String loginn_name;
    public static  String drivr_name;
    public static String triptype_status;
    public static Boolean check, toggle_status;
    /**
     * Reset to false whenever the driver confirms a reach dialog.
     */
    public static Boolean isReachingStop = false;
    View rowView1, rowView2;
    ArrayList<View> views = new ArrayList<View>();
    ArrayList<Integer> positions = new ArrayList<Integer>();
    int present_position, nextposition;


    int increment, count;

    /**
     * mListData keeps the very list the caller passed, so the caller's later changes to it appear
     * once notifyDataSetChanged runs.
     */
    public EmployeBusTripLocationsAdapter(Context mContext, int layoutResourceId, ArrayList<EmployeBusTripLocationsModelObject> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mListData = mGridData;

    }

    /**
     * Updates grid data and refresh grid items.
     *
     * @param mGridData
     */
    public void setGridData(ArrayList<EmployeBusTripLocationsModelObject> mGridData) {
        // getCount and getView both read mListData, so after this swap the rows follow the new
        // list even though the superclass was built with the old one.
        this.mListData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts mListData rather than the superclass's items, keeping the row count in step with
        // setGridData.
        return mListData.size();
    }


    /**
     * Both buttons only close the dialog; nothing else happens on either choice.
     */
    public void showDestinationNotInRangePopUp(String message) {
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Alert!")
                .setContentText(message)
                .setCancelText(null)
                .setConfirmText("Ok")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // position is always below getCount, so this lookup stays within mListData.
        final EmployeBusTripLocationsModelObject item = mListData.get(position);

        // Always inflate a fresh row so alpha and visibility set below never carry over
        if (true) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.busLocationTextView = (TextView) row.findViewById(R.id.locationTextViewId);
            holder.busLandmarkTextView = (TextView) row.findViewById(R.id.landmarkTextViewId);
            holder.busEmployeCountTextView = (TextView) row.findViewById(R.id.empCountTextViewId);
            holder.busStopStageNumber = (TextView) row.findViewById(R.id.stageNumber);
            holder.mapDrawImageButton = (ImageButton) row.findViewById(R.id.mapDrawImageButton);
            holder.reachButton = (Button) row.findViewById(R.id.tripButtonReached);
            holder.destinationImageView = (ImageView) row.findViewById(R.id.imageButtonDestinationFlagId);
            holder.isStopReachedImageView = (ImageView) row.findViewById(R.id.isStopNearReached);


            row.setTag(holder);




        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Requires a non-null reach status; only the exact text "Yes" counts as reached.
        if (item.getReachStatusString().equals("Yes")) {
            holder.reachButton.setEnabled(false);
            holder.reachButton.setAlpha(.3f);//Disable button


        } else {
            // Only the row at position 0 can ever have an enabled reach button. For three
            // unreached stops, row 0 is active and rows 1 and 2 are dimmed to 0.3 alpha. If row 0
            // were already "Yes", no row would be active, so the list must put the next stop to
            // reach first.
            if (position == 0) {
                holder.reachButton.setEnabled(true);
                holder.mapDrawImageButton.setEnabled(true);
            } else {
                holder.reachButton.setEnabled(false);

                holder.reachButton.setAlpha(.3f);//Disable button
            }
        }

        // The click only opens a confirmation dialog; the hosting activity is contacted solely
        // from its Yes handler.
        holder.reachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Do you want to continue!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.dismiss();

                                isReachingStop = false;
                                // A stop id of "0" calls the activity's jsonReqEndBusListTrip; any
                                // other id takes the reach-check path with the stop's coordinates.
                                if (item.getStopIdString().equals("0")) {
                                    ((EmployeeBusTripLocationsListActivity) mContext).jsonReqEndBusListTrip();
                                } else {
                                    // Set before checkBusListReachStatus is called, so the flag is
                                    // already true while that method runs.
                                    EmployeeBusTripLocationsListActivity.isReachButtonPressed = true;

                                    ((EmployeeBusTripLocationsListActivity) mContext).checkBusListReachStatus(item.getLatitudeString(),
                                            item.getLongitudeString(), item.getStopIdString());




                                }


                            }

                        })
                        .show();
            }
        });

        // dataToAdapterForBusMap runs synchronously between showing and hiding the progress
        // dialog, so the dialog is closed again before this handler returns.
        holder.mapDrawImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressDialog();
                ((EmployeeBusTripLocationsListActivity) mContext).dataToAdapterForBusMap(item.getLatitudeString(),
                        item.getLongitudeString()
                        , item.getLocationString());
                hideProgressDialog();
            }
        });


        // Text passes through Html.fromHtml, so any markup inside the location, landmark or count
        // strings is rendered rather than shown literally; a null value appears as the word
        // "null".
        holder.busLocationTextView.setText(Html.fromHtml("Location : " + item.getLocationString()));
        holder.busLandmarkTextView.setText(Html.fromHtml("Landmark : " + item.getLandmarkString()));
        holder.busEmployeCountTextView.setText(Html.fromHtml("Number Of Employees : " + item.getEmployeeCountString()));
        // Stage "99" hides the number and shows the destination flag instead. Any other stage is
        // written as text, and the flag's visibility is left as the freshly inflated layout
        // defines it.
        if (item.getStageNumberString().equals("99")) {
            holder.busStopStageNumber.setVisibility(View.INVISIBLE);
            holder.destinationImageView.setVisibility(View.VISIBLE);
        } else {
            holder.busStopStageNumber.setText(Html.fromHtml("" + item.getStageNumberString()));
        }
        return row;
    }

    /**
     * Builds a new dialog on every call, so the isShowing check always tests an unshown dialog and
     * show always runs.
     */
    public void showProgressDialog() {
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

    }

    /**
     * Dismisses only the dialog most recently created by showProgressDialog in any instance.
     */
    public void hideProgressDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismissWithAnimation();
        }
    }
    public ArrayList getViews() {
        return views;
    }

    /**
     * Holds the row's child views found by id; it is attached to the row as its tag.
     */
    static class ViewHolder {
        TextView busLocationTextView;
        TextView busLandmarkTextView;
        TextView busEmployeCountTextView;
        TextView busStopStageNumber;
        ImageButton mapDrawImageButton;
        Button reachButton;
        ImageView destinationImageView, isStopReachedImageView;
    }
}
