/*
 * An ArrayAdapter that draws each trip as a grid cell. It inflates the cell layout only when no
 * recycled row is given and caches the cell's views in a ViewHolder stored as the row's tag. Every
 * bind fills area, cab type, escort label, ride type, time, status and employee-count badge from a
 * GridItem. It also gives the card a fresh random colour. getCount and getView read mGridData, so
 * the list passed to setGridData is what the grid shows.
 */
package com.neo.neologistics.driver.trip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neo.neologistics.R;

import java.util.ArrayList;
import java.util.Random;

public class ImageAdapter extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    public ImageAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;

    }



    /**
     * Updates grid data and refresh grid items.

     * @param mGridData
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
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
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Passing the parent with attachToRoot false gives the row the grid's layout params
            // without adding it twice.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.areaTextView = (TextView) row.findViewById(R.id.areaTextView);
            holder.timeTextView = (TextView) row.findViewById(R.id.timeTextView);
            holder.cabTypeTextView = (TextView) row.findViewById(R.id.statusTextView);
            holder.colorfulTextView = (TextView) row.findViewById(R.id.topColorTextView);
            holder.rideInfoTextView = (TextView) row.findViewById(R.id.rideInfoTextView);
            holder.escortTextView = (TextView) row.findViewById(R.id.escortTextView);
            holder.tripStatusTextView = (TextView) row.findViewById(R.id.tripStatusId);
            holder.staticImageView = (ImageView) row.findViewById(R.id.picture);

            holder.badgeView = (BadgeView) row.findViewById(R.id.badge);
            // The holder rides on the row, so a recycled row skips the findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        Random rnd = new Random();

        // Each bind gets a new random opaque colour, so a card's colour changes whenever it is
        // redrawn or scrolled back into view. The bounds are exclusive: green 0 to 206, blue 0 to
        // 225, and red 0 to 255.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(207), rnd.nextInt(226));
        GridItem item = mGridData.get(position);

        holder.areaTextView.setText(Html.fromHtml(item.getAreaString()));
        holder.areaTextView.setTextColor(color);
        holder.cabTypeTextView.setText(Html.fromHtml(item.getCabTypeString()));
        // Both branches set visibility and alpha because a recycled row still carries the state
        // from the item it showed before.
        if(item.getEscortString().equals("false")){
            holder.escortTextView.setVisibility(View.INVISIBLE);
            holder.escortTextView.setAlpha(0);
        }
        else{
            holder.escortTextView.setVisibility(View.VISIBLE);
            holder.escortTextView.setAlpha(1);
            Animation animation = new AlphaAnimation(0, 1); // Blink the escort label from invisible to visible
            animation.setDuration(500); // duration - half a second
            // With REVERSE and INFINITE repeats, the label fades in over 500 ms, fades out over
            // 500 ms and keeps cycling, after a 50 ms initial delay.
            animation.setStartOffset(50);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE); // Animation will never stop
            holder.escortTextView.startAnimation(animation);

        }

        // A value other than "1" or "2" leaves the ride-type and time views as they were, so a
        // recycled row keeps its earlier text.
        if(item.getRideInfoString().equals("2")){
            holder.rideInfoTextView.setText(Html.fromHtml("Drop"));
            // Concatenating the Spanned result turns it into a plain String, so only the parsed
            // text, without styling, reaches the view.
            holder.timeTextView.setText("Start Time : "+Html.fromHtml(item.getTimeString()));

        }
        else if(item.getRideInfoString().equals("1")){
            holder.rideInfoTextView.setText(Html.fromHtml("Pick Up"));
            holder.timeTextView.setText("Login Time : "+Html.fromHtml(item.getTimeString()));
        }


        if(item.getTripStatusIdString().equals("3")){
            holder.tripStatusTextView.setText(Html.fromHtml("Running"));
        }
        else{
            holder.tripStatusTextView.setText(Html.fromHtml("Pending"));
        }

        // The strip, the area text and the badge share one colour, so they match within a card.
        holder.colorfulTextView.setBackgroundColor(color);
        holder.staticImageView.setImageResource(R.drawable.trip_cell_image);

        holder.badgeView.setText(Html.fromHtml(item.getEmployeeCountString()));
        holder.badgeView.setTextSize(16);
        holder.badgeView.setBackgroundColor(color);
        return row;
    }

    /**
     * Holds one row's views so each bind reuses them instead of searching the layout again.
     */
    static class ViewHolder {
        TextView areaTextView;
        TextView timeTextView;
        TextView rideInfoTextView;
        TextView cabTypeTextView;
        TextView colorfulTextView;
        TextView escortTextView;
        BadgeView badgeView;
        TextView tripStatusTextView;
        ImageView staticImageView;

    }
}
