/*
 * Binds each EmployeTripGetItems entry to a list row that shows an employee's name, location,
 * status avatar, IVR response markers and a three-way segmented control, and turns the row's
 * buttons into confirmation dialogs that call into EmployeTripListActivity. getView does all the
 * binding: it inflates the row, fills a ViewHolder, and draws state from the item's trip status id
 * and IVR string. It then attaches listeners that capture that item and holder, so later clicks
 * update the same row. Status changes send a code ("5", "2" or "3") through the activity's service
 * methods and then redraw the row locally to match it. The dialog helpers post to the UI thread
 * through the Activity context, and the progress helpers share one static dialog, so
 * showProgressDialog must run before hideProgressDialog or isProgressShowing.
 */
package com.neo.neologistics.driver.employeTrip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.neo.neologistics.R;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The context passed in must be an Activity, because every helper casts getContext() to Activity
 * to reach runOnUiThread. The map and NeoCode actions further cast mContext to
 * EmployeTripListActivity, so the adapter must be built by that activity for those buttons to
 * work.
 */
public class CustomListAdapter extends ArrayAdapter<EmployeTripGetItems> {

    /**
     * This is the list that getCount and getView read. It starts empty, the constructor replaces
     * it with the caller's list, and setGridData replaces it again.
     */
    private ArrayList<EmployeTripGetItems> mListData = new ArrayList<>();
    /**
     * setGridData points this at the same list object as mListData, so both names refer to one
     * list rather than to a copy.
     */
    private ArrayList mListDataDub = new ArrayList();

    /**
     * The row layout that getView inflates for every position.
     */
    private int layoutResourceId;
    private Context mContext;
    /**
     * Reassigned from the "MyPref" preferences on every getView call; it is null when the key has
     * never been stored.
     */
    private String cabId;
    private String userIdString;
    private String user_tripId;
    /**
     * Static, so every adapter instance shares one progress dialog. It stays null until
     * showProgressDialog first runs, and each later call replaces it.
     */
    public static SweetAlertDialog pDialog ;
    EmployeTripListActivity listener;
    public static String tripId=null;
    private String checkTripStop;




    /**
     * The same list object goes to ArrayAdapter and to mListData, so both see the same entries
     * until setGridData swaps mListData for another list.
     */
    public CustomListAdapter(Context mContext, int layoutResourceId, ArrayList<EmployeTripGetItems> mListData) {
        super(mContext, layoutResourceId, mListData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mListData = mListData;

    }
    //////Progress dialog
    public void showProgressDialog(){
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on every call and stored in the shared static field, so
                // only the most recent one can be reached by hideProgressDialog; pair each show
                // with a hide before showing again.
                pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("Loading");
                // A dialog that has just been constructed is not showing yet, so on this path the
                // check passes and the dialog is shown.
                if (!pDialog.isShowing()) pDialog.show();
            }
        });
    }
    /**
     * Posts a short toast through runOnUiThread, so it can be called from a background thread;
     * message must be non-null because toString() is called on it.
     */
    public void displayToast(final String message)
    {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext,message.toString(),Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Same as displayToast but uses Toast.LENGTH_LONG for messages the driver needs more time to
     * read.
     */
    public void displayToastLong(final String message)
    {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext,message.toString(),Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Posts reloadEmployees to the UI thread, calling it on a newly constructed
     * EmployeTripListActivity rather than on the activity that hosts the list.
     */
    public void goToBackClass()
    {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                empTestInstance.reloadEmployees();
            }
        });

    }
    /**
     * Asks the driver to confirm before the cab-heading SMS goes out. "No" only dismisses the
     * dialog, while "Yes" dismisses it and passes employeeId to sendCabHeadingSMStoEmployee on a
     * new EmployeTripListActivity instance.
     */
    public void showCabSmsHeading(final String employeeId)
    {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Do you want to send cab heading SMS to employee !")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sDialog.dismiss();
                                    }
                                });
                                SharedPreferences sharedPreferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                String gcmDeviceId = sharedPreferences.getString("gcmDeviceId", null);
                                final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                empTestInstance.sendCabHeadingSMStoEmployee(employeeId);
                            }
                        })
                        .show();
            }
        });

    }


    /**
     * Requires that showProgressDialog has run at least once, because pDialog is null before that.
     * It dismisses only while the dialog is showing, so calling it twice in a row does nothing the
     * second time.
     */
    public void hideProgressDialog(){
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(pDialog.isShowing()) pDialog.dismissWithAnimation();
            }
        });

    }
    /**
     * Reads the shared static dialog; calling this before any showProgressDialog dereferences
     * null.
     */
    public boolean isProgressShowing(){
        return pDialog.isShowing();
    }
    /**
     * Returning false tells ListView not to assume every row is selectable, so it asks isEnabled
     * for each position.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }    public void setGridData(ArrayList<EmployeTripGetItems> mListData) {
        this.mListData = mListData;
        mListDataDub = mListData;
        notifyDataSetChanged();
    }

    /**
     * Counted from mListData rather than ArrayAdapter's internal storage, so after setGridData the
     * row count follows the new list.
     */
    @Override
    public int getCount() {
        return mListData.size();
    }

    /**
     * Builds one row per call: it inflates the layout, binds the text, chooses the avatar from
     * gender and status, marks the IVR circles and sets the segmented control from the status.
     * Only after that does it attach the click and change listeners, which all capture objectItem
     * and the holder of this row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Refreshes cabId from shared preferences on each row bind; it stays null when nothing has
        // been saved under "cabId".
        cabId = sharedPreferences.getString("cabId", null);
        // Rows are always inflated fresh; recycled views are not reused
        if (true) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without attaching it, because ListView attaches the returned view itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.employeNameTextView = (TextView) row.findViewById(R.id.employeNameTextView);

            holder.shortLocationTextView = (TextView) row.findViewById(R.id.scrollTextView);
            holder.callEmpButton = (ImageButton) row.findViewById(R.id.callButton);
            // The row position is stored as the call button's tag; the click listener below also
            // captures position directly.
            holder.callEmpButton.setTag(position);
            holder.mapBTN = (ImageButton) row.findViewById(R.id.mapBTN);
            holder.avatarImageView = (ImageView) row.findViewById(R.id.avatarImageView);
            holder.panic = (Button) row.findViewById(R.id.panic);
            holder.segmentControl = (SegmentedGroup) row.findViewById(R.id.segmented2);
            holder.outButton = (RadioButton) row.findViewById(R.id.button34);
            holder.noShowButton = (RadioButton) row.findViewById(R.id.button31);
            holder.inButton = (RadioButton) row.findViewById(R.id.button32);


            holder.inColorTextView = (TextView) row.findViewById(R.id.inColorId);
            holder.noShowColorTextView = (TextView) row.findViewById(R.id.noShowColorId);
            holder.outColorTextView = (TextView) row.findViewById(R.id.outColorId);
            holder.locButton = (Button) row.findViewById(R.id.locButton);
            // The holder is kept as the row's tag, the usual place from which a recycled row would
            // return its views.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();

        }
        // The item is made final so the anonymous listeners below can keep it and act on this
        // employee when clicked later.
        final EmployeTripGetItems objectItem = mListData.get(position);
        // Name and location go through Html.fromHtml, so HTML markup in those strings is rendered
        // as styled text rather than shown literally.
        holder.employeNameTextView.setText(Html.fromHtml(objectItem.getEmployeNameString()));
        holder.shortLocationTextView.setText(Html.fromHtml(objectItem.getShortLocationString()));

        // A phone call needs two steps: a confirmation dialog, then a call to empCallService with
        // this employee's id.
        holder.callEmpButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d("Position", "Position :" + position);
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Do you want to make phone call")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // On "No" the same dialog is turned into an error-type
                                // "Cancelled!" notice and its listeners are cleared, so the next
                                // tap only closes it.
                                sDialog
                                        .setTitleText("Cancelled!")
                                        .setContentText("Your operation was cancelled")
                                        .setConfirmText("OK")
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                               empTestInstance.reloadEmployees();

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {
                                // The confirmation closes first, then the shared progress dialog
                                // is shown. It stays up until something calls hideProgressDialog,
                                // because empCallService is started right after it here.
                                sDialog.cancel();
                                showProgressDialog();
                                final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                empTestInstance.empCallService(objectItem.getEmployeIdString());
                            }
                        })
                        .show();
            }
        });

        // After a confirmation, this opens NeoCodeVerificationActivity in location-service mode
        // for this employee.
        holder.locButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Do you want to proceed?")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog
                                        .setTitleText("Cancelled!")
                                        .setContentText("Your operation was cancelled")
                                        .setConfirmText("OK")
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                empTestInstance.reloadEmployees();

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                // The click runs on the UI thread, so both runOnUiThread calls
                                // execute at once: the progress dialog is created and then
                                // dismissed before the next activity starts.
                                showProgressDialog();
                                hideProgressDialog();
                                final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                // The extras carry the employee id, the trip id read through an
                                // EmployeTripListActivity instance, and "isLocService" set to
                                // "YES".
                                Intent moveToNeoCodeVerification = new Intent(mContext, NeoCodeVerificationActivity.class);
                                moveToNeoCodeVerification.putExtra("empId", objectItem.getEmployeIdString());
                                moveToNeoCodeVerification.putExtra("tripId", empTestInstance.tripId);
                                moveToNeoCodeVerification.putExtra("isLocService", "YES");
                                mContext.startActivity(moveToNeoCodeVerification);
                            }
                        })
                        .show();
            }
        });

        // Gender "F" selects the female drawables and any other value selects the male ones.
        // Status 1 is yellow, 2 green, 3 and 4 orange, and 5 gray; for example, "M" with status
        // "2" gets green_man. Any other status leaves the layout's default image.
        if (objectItem.getGenderString().equals("F")) {

            if (objectItem.getTripStatusIdString().equals("1")) {
                holder.avatarImageView.setImageResource(R.drawable.yelw_girl);
            } else if (objectItem.getTripStatusIdString().equals("2")) {
                holder.avatarImageView.setImageResource(R.drawable.grn_grl);
            } else if (objectItem.getTripStatusIdString().equals("3")) {
                holder.avatarImageView.setImageResource(R.drawable.orng_grl);
            } else if (objectItem.getTripStatusIdString().equals("4")) {
                holder.avatarImageView.setImageResource(R.drawable.orng_grl);
            } else if (objectItem.getTripStatusIdString().equals("5")) {
                holder.avatarImageView.setImageResource(R.drawable.gray_girl);
            }
        } else {
            if (objectItem.getTripStatusIdString().equals("1")) {
                holder.avatarImageView.setImageResource(R.drawable.yellow_man);
            } else if (objectItem.getTripStatusIdString().equals("2")) {
                holder.avatarImageView.setImageResource(R.drawable.green_man);
            } else if (objectItem.getTripStatusIdString().equals("3")) {
                holder.avatarImageView.setImageResource(R.drawable.orange_man);
            } else if (objectItem.getTripStatusIdString().equals("4")) {
                holder.avatarImageView.setImageResource(R.drawable.orange_man);
            } else if (objectItem.getTripStatusIdString().equals("5")) {
                holder.avatarImageView.setImageResource(R.drawable.gray_man);
            }
        }
        // The literal "N/A" means no IVR responses, and in that case the three marker views keep
        // their layout defaults.
        if (!objectItem.getIvrDetailsString().equals("N/A")) {

            // Responses are joined by "$". StringTokenizer skips empty tokens, so "$$" or a
            // trailing "$" adds no extra pass.
            StringTokenizer separatedString = new StringTokenizer(objectItem.getIvrDetailsString(), "$");
            while (separatedString.hasMoreElements()) {

                // Uppercasing makes every contains test below case-insensitive; "in-accept-u" is
                // treated like "IN-ACCEPT-U".
                String ivrString = separatedString.nextToken().toUpperCase();
                Log.d("IVR", "" + ivrString);
                // Tokens containing "-U" draw a white circle and all other tokens draw an orange
                // one. For example, "IN-ACCEPT-U" gives a white, opaque in marker, and "OUT-DENY"
                // gives an orange out marker at half opacity.
                if (ivrString.contains("-U"))
                {
                    // The prefixes are tested in the order IN-, OUT-, SHOW-, and the first match
                    // picks the marker view. A token that matches none of them changes nothing.
                    if (ivrString.contains("IN-")) {

                        // ACCEPT is tested before DENY. A token with neither word leaves the
                        // chosen marker as it was, and a later token for the same marker
                        // overwrites an earlier one.
                        if (ivrString.contains("ACCEPT"))
                        {

                            // The oval is drawn in white; full alpha on the marker view stands for
                            // an accepted response.
                            ShapeDrawable userCircle = new ShapeDrawable(new OvalShape());
                            userCircle.getPaint().setStrokeWidth(32);
                            userCircle.getPaint().setColor(Color.WHITE);
                            holder.inColorTextView.setBackground(userCircle);
                            holder.inColorTextView.setAlpha(1.0f);
                        } else if (ivrString.contains("DENY"))
                        {
                            ShapeDrawable userCircle = new ShapeDrawable(new OvalShape());
                            userCircle.getPaint().setStrokeWidth(32);
                            userCircle.getPaint().setColor(Color.WHITE);
                            holder.inColorTextView.setBackground(userCircle);
                            // Half alpha on the same white oval marks a denied response, so accept
                            // and deny differ only in opacity.
                            holder.inColorTextView.setAlpha(0.5f);
                        }


                    } else if (ivrString.contains("OUT-"))
                    {
                        if (ivrString.contains("ACCEPT"))
                        {

                            ShapeDrawable userCircle = new ShapeDrawable(new OvalShape());
                            userCircle.getPaint().setStrokeWidth(32);
                            userCircle.getPaint().setColor(Color.WHITE);
                            holder.outColorTextView.setBackground(userCircle);
                            holder.outColorTextView.setAlpha(1.0f);
                        } else if (ivrString.contains("DENY")) {
                            ShapeDrawable userCircle = new ShapeDrawable(new OvalShape());
                            userCircle.getPaint().setStrokeWidth(32);
                            userCircle.getPaint().setColor(Color.WHITE);
                            holder.outColorTextView.setBackground(userCircle);
                            holder.outColorTextView.setAlpha(0.5f);
                        }


                    } else if (ivrString.contains("SHOW-")) {
                        if (ivrString.contains("ACCEPT")) {
                            ShapeDrawable userCircle = new ShapeDrawable(new OvalShape());
                            userCircle.getPaint().setStrokeWidth(32);
                            userCircle.getPaint().setColor(Color.WHITE);
                            holder.noShowColorTextView.setBackground(userCircle);
                            holder.noShowColorTextView.setAlpha(1.0f);
                        } else if (ivrString.contains("DENY"))
                        {
                            ShapeDrawable userCircle = new ShapeDrawable(new OvalShape());
                            userCircle.getPaint().setStrokeWidth(32);
                            userCircle.getPaint().setColor(Color.WHITE);
                            holder.noShowColorTextView.setBackground(userCircle);
                            holder.noShowColorTextView.setAlpha(0.5f);
                        }
                    }


                } else {


                    // Tokens without "-U" use the same prefix and keyword rules as above but draw
                    // an orange circle.
                    if (ivrString.contains("IN-"))
                    {

                        if (ivrString.contains("ACCEPT"))
                        {
                            ShapeDrawable agentCircle = new ShapeDrawable(new OvalShape());
                            agentCircle.getPaint().setStrokeWidth(32);
                            // Color.rgb(255, 145, 0) is the orange fill used for every marker in
                            // this branch.
                            agentCircle.getPaint().setColor(Color.rgb(255, 145, 0));
                            holder.inColorTextView.setBackground(agentCircle);
                            holder.inColorTextView.setAlpha(1.0f);
                        } else if (ivrString.contains("DENY"))
                        {
                            ShapeDrawable agentCircle = new ShapeDrawable(new OvalShape());
                            agentCircle.getPaint().setStrokeWidth(32);
                            agentCircle.getPaint().setColor(Color.rgb(255, 145, 0));
                            holder.inColorTextView.setBackground(agentCircle);
                            holder.inColorTextView.setAlpha(0.5f);
                        }


                    } else if (ivrString.contains("OUT-"))
                    {
                        if (ivrString.contains("ACCEPT"))
                        {

                            ShapeDrawable agentCircle = new ShapeDrawable(new OvalShape());
                            agentCircle.getPaint().setStrokeWidth(32);
                            agentCircle.getPaint().setColor(Color.rgb(255, 145, 0));
                            holder.outColorTextView.setBackground(agentCircle);
                            holder.outColorTextView.setAlpha(1.0f);
                        } else if (ivrString.contains("DENY"))
                        {
                            ShapeDrawable agentCircle = new ShapeDrawable(new OvalShape());
                            agentCircle.getPaint().setStrokeWidth(32);
                            agentCircle.getPaint().setColor(Color.rgb(255, 145, 0));
                            holder.outColorTextView.setBackground(agentCircle);
                            holder.outColorTextView.setAlpha(0.5f);
                        }


                    } else if (ivrString.contains("SHOW-"))
                    {
                        if (ivrString.contains("ACCEPT"))
                        {

                            ShapeDrawable agentCircle = new ShapeDrawable(new OvalShape());
                            agentCircle.getPaint().setStrokeWidth(32);
                            agentCircle.getPaint().setColor(Color.rgb(255, 145, 0));
                            holder.noShowColorTextView.setBackground(agentCircle);
                            holder.noShowColorTextView.setAlpha(1.0f);
                        } else if (ivrString.contains("DENY"))
                        {
                            ShapeDrawable agentCircle = new ShapeDrawable(new OvalShape());
                            agentCircle.getPaint().setStrokeWidth(32);
                            agentCircle.getPaint().setColor(Color.rgb(255, 145, 0));
                            holder.noShowColorTextView.setBackground(agentCircle);
                            holder.noShowColorTextView.setAlpha(0.5f);
                        }

                    }

                }
            }
        }
        // The segmented control is locked to match the trip status. Status 5 checks no-show, and
        // statuses 3 and 4 check out; in these cases all three buttons are disabled and dimmed to
        // 0.5.
        if (objectItem.getTripStatusIdString().equals("5"))
        {
            holder.noShowButton.setChecked(true);
            holder.noShowButton.setEnabled(false);
            holder.inButton.setEnabled(false);
            holder.outButton.setEnabled(false);
            holder.noShowButton.setAlpha(Float.parseFloat("0.5"));
            holder.inButton.setAlpha(Float.parseFloat("0.5"));
            holder.outButton.setAlpha(Float.parseFloat("0.5"));

        } else if (objectItem.getTripStatusIdString().equals("4"))
        {
            // Status 4 produces the same controls as status 3, with out checked and every button
            // disabled and dimmed.
            holder.outButton.setChecked(true);
            holder.inButton.setEnabled(false);
            holder.noShowButton.setEnabled(false);
            holder.outButton.setEnabled(false);
            holder.inButton.setAlpha(Float.parseFloat("0.5"));
            holder.noShowButton.setAlpha(Float.parseFloat("0.5"));
            holder.outButton.setAlpha(Float.parseFloat("0.5"));


        } else if (objectItem.getTripStatusIdString().equals("3")) {
            holder.outButton.setChecked(true);
            holder.outButton.setEnabled(false);
            holder.inButton.setEnabled(false);
            holder.noShowButton.setEnabled(false);
            holder.outButton.setAlpha(Float.parseFloat("0.5"));
            holder.inButton.setAlpha(Float.parseFloat("0.5"));
            holder.noShowButton.setAlpha(Float.parseFloat("0.5"));


        } else if (objectItem.getTripStatusIdString().equals("2"))
        {
            // Status 2 checks in and disables in and no-show, but leaves out enabled at full
            // opacity, since out is the only move still offered.
            holder.inButton.setChecked(true);
            holder.inButton.setEnabled(false);
            holder.noShowButton.setEnabled(false);
            holder.outButton.setEnabled(true);

            holder.inButton.setAlpha(Float.parseFloat("0.5"));
            holder.noShowButton.setAlpha(Float.parseFloat("0.5"));
            holder.outButton.setAlpha(Float.parseFloat("1.0"));
        } else if (objectItem.getTripStatusIdString().equals("1"))
        {

        }


        // The map button passes this item's latitude, longitude and name to dataToAdapterForMap,
        // which requires mContext to be an EmployeTripListActivity.
        holder.mapBTN.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                ((EmployeTripListActivity)mContext).dataToAdapterForMap(objectItem.getLatitudeString(), objectItem.getLongitudeString(), objectItem.getEmployeNameString());

            }
        });
        // holder is reassigned above and so is not effectively final; this final copy lets the
        // anonymous listener below reach the same row's views.
        final ViewHolder holder1 = holder;

        // The listener is attached only after the status-driven setChecked calls above, so drawing
        // a row's stored status opens no dialog.
        holder.segmentControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {

                // On every change the buttons are first reset so that no-show and in are enabled
                // and out is disabled. The confirm handlers below then narrow this further.
                holder1.noShowButton.setEnabled(true);
                holder1.inButton.setEnabled(true);
                holder1.outButton.setEnabled(false);
                // Guards against changes reported by any other RadioGroup; only this row's
                // segmented control is handled.
                if (group == holder1.segmentControl)
                {
                    // This will normally happen on any user click or state change

                    if (checkedId == R.id.button31)
                    {
                        // This local pDialog hides the static field, so the shared progress dialog
                        // is left untouched by the confirmation dialogs.
                        final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure?")
                                .setContentText("Do you want to proceed")
                                .setCancelText("No")
                                .setConfirmText("Yes")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Cancelling does not restore the previous button. It
                                        // calls reloadEmployees on a new activity instance instead.
                                        sweetAlertDialog.dismiss();
                                        // The cancel path asks for a reload but does not uncheck
                                        // the no-show button here; the selection changes only when
                                        // the list is redrawn.
                                        final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                        empTestInstance.reloadEmployees();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sweetAlertDialog.dismiss();
                                            }
                                        });


                                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                        String gcmDeviceId = sharedPreferences.getString("gcmDeviceId", null);


                                        final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                        // No-show sends status code "5" with the employee's stored
                                        // coordinates and the saved device id, which is null when
                                        // none is stored.
                                        empTestInstance.callEmpTripStartService("5", objectItem.getEmployeIdString(),
                                                objectItem.getLatitudeString(), objectItem.getLongitudeString(), gcmDeviceId);

                                        // The row is updated locally right after the call. In and
                                        // out are disabled and dimmed, while no-show stays enabled
                                        // from the reset above until the next getView.
                                        holder1.outButton.setEnabled(false);
                                        holder1.inButton.setEnabled(false);

                                        holder1.inButton.setAlpha(Float.parseFloat("0.5"));
                                        holder1.outButton.setAlpha(Float.parseFloat("0.5"));


                                        // Gray avatars match what getView draws for status "5", so
                                        // the row already looks like its next redraw.
                                        if (objectItem.getGenderString().equals("F"))
                                        {
                                            holder1.avatarImageView.setImageResource(R.drawable.gray_girl);
                                        } else
                                        {
                                            holder1.avatarImageView.setImageResource(R.drawable.gray_man);
                                        }
                                    }
                                });
                        // A cancelable dialog can also be closed by back or an outside tap, which
                        // runs neither listener and leaves no-show checked.
                        pDialog.setCancelable(true);
                        pDialog.show();

                    } else if (checkedId == R.id.button32) {

                        // isPressed is true only while the user is touching the in button, so a
                        // programmatic check of button32 opens no dialog.
                        if (holder1.inButton.isPressed())
                        {
                            // The cancel slot is labelled "NeoCode" and the confirm slot "Call",
                            // so the two buttons choose between two check-in routes rather than
                            // between yes and no.
                            final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Are you sure?")
                                    .setContentText("Do you want to proceed")
                                    .setCancelText("NeoCode")
                                    .setConfirmText("Call")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(final SweetAlertDialog sweetAlertDialog) {

                                            // The NeoCode route passes status "2", this employee's
                                            // coordinates and the device id to the hosting
                                            // activity's moveToNeoCodeVerifyMethod. The cast
                                            // requires mContext to be an EmployeTripListActivity.
                                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                            final String gcmDeviceId = sharedPreferences.getString("gcmDeviceId", null);
                                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            });
                                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((EmployeTripListActivity) mContext).moveToNeoCodeVerifyMethod("2", objectItem.getEmployeIdString(),
                                                            objectItem.getLatitudeString(), objectItem.getLongitudeString(), gcmDeviceId);
                                                }
                                            });

                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            });
                                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                            final String gcmDeviceId = sharedPreferences.getString("gcmDeviceId", null);


                                            // The "Call" route opens a second Cancel/Submit
                                            // dialog, and only Submit sends the status change.
                                            final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText("Are you sure?")
                                                    .setContentText("Do you want to proceed")
                                                    .setCancelText("Cancel")
                                                    .setConfirmText("Submit")
                                                    .showCancelButton(true)
                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        // Cancel asks a new EmployeTripListActivity instance
                                                                        // to reload and then dismisses, all in one posted
                                                                        // runnable.
                                                                        final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                                                        empTestInstance.reloadEmployees();
                                                                        sweetAlertDialog.dismiss();
                                                                    }
                                                                });

                                                        }
                                                    })
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(final SweetAlertDialog sweetAlertDialog) {

                                                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    sweetAlertDialog.dismiss();
                                                                }
                                                            });

                                                            final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                                            // Submit sends status code "2" through
                                                            // callEmpTripStartService, the same start call that
                                                            // no-show uses with "5".
                                                            empTestInstance.callEmpTripStartService("2", objectItem.getEmployeIdString(), objectItem.getLatitudeString(),
                                                                    objectItem.getLongitudeString(), gcmDeviceId);
                                                            // The row is redrawn as status 2: no-show is
                                                            // disabled and dimmed, out is enabled at full
                                                            // opacity, and the avatar turns green.
                                                            holder1.noShowButton.setEnabled(false);
                                                            holder1.outButton.setEnabled(true);
                                                            holder1.outButton.setAlpha(Float.parseFloat("1.0"));
                                                            holder1.noShowButton.setAlpha(Float.parseFloat("0.5"));

                                                            if (objectItem.getGenderString().equals("F")) {
                                                                holder1.avatarImageView.setImageResource(R.drawable.grn_grl);
                                                            } else {
                                                                holder1.avatarImageView.setImageResource(R.drawable.green_man);
                                                            }


                                                        }
                                                    });
                                            pDialog.setCancelable(true);
                                            pDialog.show();

                                        }
                                    });
                            pDialog.setCancelable(true);
                            pDialog.show();


                        }
                    } else if (checkedId == R.id.button34)
                    {
                        // Choosing out confirms and then ends the employee's trip through
                        // callEmpTripEndService.
                        final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure?")
                                .setContentText("Do you want to proceed")
                                .setCancelText("No")
                                .setConfirmText("Yes")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        // Cancel closes the dialog and reloads through a new
                                        // EmployeTripListActivity instance; out remains checked
                                        // until the list is redrawn.
                                        sweetAlertDialog.cancel();
                                        final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                       empTestInstance.reloadEmployees();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {


                                    @Override
                                    public void onClick(final SweetAlertDialog sweetAlertDialog) {

                                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                        String gcmDeviceId = sharedPreferences.getString("gcmDeviceId", null);
                                        final EmployeTripListActivity empTestInstance = new EmployeTripListActivity();
                                        // Out sends status code "3" with the employee's
                                        // coordinates and the saved device id.
                                        empTestInstance.callEmpTripEndService("3", objectItem.getEmployeIdString(), objectItem.getLatitudeString(),
                                                objectItem.getLongitudeString(), gcmDeviceId);


                                        // In and no-show are disabled and dimmed. Out stays
                                        // disabled from the reset at the top of the listener but
                                        // keeps its current alpha, whereas getView dims all three
                                        // for status 3.
                                        holder1.outButton.setChecked(true);
                                        holder1.noShowButton.setEnabled(false);
                                        holder1.inButton.setEnabled(false);
                                        holder1.inButton.setAlpha(Float.parseFloat("0.5"));
                                        holder1.noShowButton.setAlpha(Float.parseFloat("0.5"));

                                        if (objectItem.getGenderString().equals("F"))
                                        {
                                            // Orange avatars match what getView draws for status
                                            // "3".
                                            holder1.avatarImageView.setImageResource(R.drawable.orng_grl);
                                        } else {
                                            holder1.avatarImageView.setImageResource(R.drawable.orange_man);
                                        }

                                    }
                                });
                        pDialog.setCancelable(true);
                        pDialog.show();
                    }
                }
            }
        });

        // The row is returned with its holder set as its tag and all listeners bound to this
        // position's item.
        return row;
    }
    /**
     * Holds the looked-up views of one row. Since getView inflates every time, a new holder is
     * created for each call and kept as the row's tag.
     */
    public static class ViewHolder {
        TextView employeNameTextView;
        TextView shortLocationTextView; //shortlocation
        ImageButton callEmpButton;
        ImageButton mapBTN;
        Button locButton;
        RadioButton outButton;
        RadioButton noShowButton;
        RadioButton inButton;
        ImageView avatarImageView;
        Button panic;
        SegmentedGroup segmentControl;
        TextView inColorTextView;
        TextView noShowColorTextView;
        TextView outColorTextView;
        String employeeTripstatusString;
        String genderString;
    }



}
