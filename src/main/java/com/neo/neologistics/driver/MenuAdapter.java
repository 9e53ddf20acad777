/*
 * Turns the MenuItem list into grid tiles, each showing the item's display name rendered as HTML
 * and an icon loaded from its URL through the shared Volley ImageLoader. Rows are recycled, with
 * their views cached in a ViewHolder stored in the row's tag.
 */
package com.neo.neologistics.driver;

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

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuItem> {
    private ArrayList<MenuItem> menuGridData = new ArrayList<MenuItem>();
    private int layoutResourceId;
    private Context menuContext;
    private String TAG = JsonRequestActivity.class.getSimpleName();

    public MenuAdapter(Context mContext, int layoutResourceId, ArrayList<MenuItem> menuGridData) {
        super(mContext, layoutResourceId, menuGridData);
        this.layoutResourceId = layoutResourceId;
        this.menuContext = mContext;
        this.menuGridData = menuGridData;
    }

    /**
     * Swaps the list that the rows are counted and drawn from.
     */
    public void setGridData(ArrayList<MenuItem> mGridData) {
        // getCount reads this field, so the grid follows the new list even though ArrayAdapter
        // keeps the list given to its constructor.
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

        // convertView is null only when no recycled row is available. In that case the row is
        // inflated and its two views are cached in a new holder; otherwise the cached holder is
        // reused.
        if (row == null) {
            // This cast requires the adapter's context to be an Activity.
            LayoutInflater inflater = ((Activity) menuContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.areaTextView = (TextView) row.findViewById(R.id.grid_item_title);
            holder.staticImageView = (NetworkImageView) row.findViewById(R.id.grid_item_image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        MenuItem item = menuGridData.get(position);
        // Html.fromHtml lets displayName from the server carry markup.
        holder.areaTextView.setText(Html.fromHtml(item.getDisplayNameString()));
        String imgUrlString = item.getIconUrlString();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        holder.staticImageView.setImageUrl(imgUrlString, imageLoader);
        return row;
    }

    static class ViewHolder {
        TextView areaTextView;
        NetworkImageView staticImageView;

    }
}
