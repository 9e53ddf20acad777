/*
 * Supplies grid cells for the employee menu. Each cell shows one Emp_MenuItem's name, rendered
 * through Html.fromHtml, and an image loaded from the item's URL through the shared Volley
 * ImageLoader held by AppController. The adapter keeps its own list reference, so getCount and
 * getView read whichever list setGridData last installed rather than the list handed to the
 * ArrayAdapter superclass. Rows are recycled through a ViewHolder stored as each row's tag.
 */
package com.neo.neologistics.employee.pending.Menus;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.neo.neologistics.R;
import com.neo.neologistics.driver.AppController;
import com.neo.neologistics.employee.pending.LoginActivity;

import java.util.ArrayList;

public class Emp_MenuAdapter extends ArrayAdapter<Emp_MenuItem> {
    private Context menuContext;
    private String TAG = LoginActivity.class.getSimpleName();
    /**
     * Replaced by the constructor argument; getCount and getView both index this list, so it
     * decides how many cells the grid draws.
     */
    private ArrayList<Emp_MenuItem> menuGridData = new ArrayList<Emp_MenuItem>();
    private int layoutResourceId;

    /**
     * The context must be an Activity, because getView casts it to obtain a LayoutInflater.
     */
    public Emp_MenuAdapter(Context mContext, int layoutResourceId, ArrayList<Emp_MenuItem> menuGridData) {
        super(mContext, layoutResourceId, menuGridData);
        this.layoutResourceId = layoutResourceId;
        this.menuContext = mContext;
        this.menuGridData = menuGridData;
    }

    /**
     * Swaps the list getView reads and asks the attached grid to redraw. Passing the same list
     * after changing its contents also works, as Employee_newMenu does.
     */
    public void setGridData(ArrayList<Emp_MenuItem> mGridData) {
        this.menuGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuGridData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        ViewHolder holder;

        // A null convertView means there is no row to reuse: the layout is inflated once and its
        // two child views are cached in a holder, so recycled rows skip findViewById.
        if (row == null) {
            LayoutInflater inflater = ((Activity) menuContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.areaTextView = (TextView) row.findViewById(R.id.grid_item_title);
            holder.staticImageView = (NetworkImageView) row.findViewById(R.id.grid_item_image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        Emp_MenuItem item = menuGridData.get(position);
        holder.areaTextView.setText(Html.fromHtml(item.getPrevilageNameString()));
        String prevID = String.valueOf(Html.fromHtml(item.getPrevilageIdString()));

        String imgUrlString = item.getMenuURLString();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        // The NetworkImageView fetches the URL itself through the loader, so on a recycled row the
        // new item's image takes the place of the previous one.
        holder.staticImageView.setImageUrl(imgUrlString, imageLoader);

        return row;
    }

    static class ViewHolder {
        TextView areaTextView;
        NetworkImageView staticImageView;
    }
}
