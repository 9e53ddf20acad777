package com.neo.neologistics.employee.pending.Help_at_Login;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neo.neologistics.R;

import java.util.ArrayList;

/**
 * List adapter for rows that each have a checkbox and a label built from HTML. It writes the
 * checked state back into the backing list.
 */
public class Help_CheckList_Adapter extends ArrayAdapter<Help_SetterGetter>{

    /**
     * Store the current layoutResourceId of your current row layout
     */
    private int layoutResourceId;

    /**
     * Store a reference to the context
     */
    private Context mHelpSuperContext;

    /**
     * This holds the list the rows are counted and drawn from: the one passed to super, until
     * setGridData gives another.
     */
    private ArrayList<Help_SetterGetter> mHelpSuperListData = new ArrayList<Help_SetterGetter>();
    /**
     * This static field is hidden inside getView by a local variable of the same name and is never
     * assigned in this class.
     */
    public static Help_SetterGetter item;
    private ArrayList<String> checkIds = new ArrayList<String>();

    /**
     * We use the constructor to set/initialize the instance field values
     */
    public Help_CheckList_Adapter(Context mHelpContext, int layoutResourceId, ArrayList<Help_SetterGetter> mHelpListData) {
        //We call the constructor of the superclass ArraryAdapter
        super(mHelpContext, layoutResourceId, mHelpListData);
        this.layoutResourceId = layoutResourceId;
        this.mHelpSuperContext = mHelpContext;
        this.mHelpSuperListData = mHelpListData;

    }

    /**
     * Called when we update our view
     */
    public void setGridData(ArrayList<Help_SetterGetter> mHelpListData) {
        this.mHelpSuperListData = mHelpListData;
        notifyDataSetChanged();
        //We refresh our view
    }

    @Override
    public int getCount() {
        return mHelpSuperListData.size();
    }

    /**
     * This is where we inflate and populate our layout
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        Help_SetterGetter item = mHelpSuperListData.get(position);

        if(row == null){
            LayoutInflater inflater = ((Activity) mHelpSuperContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.checkBox_Help = (CheckBox) row
                    .findViewById(R.id.checkbox);
            holder.textView_Help = (TextView) row
                    .findViewById(R.id.LabelFromServer);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The listener is replaced on every bind. It captures the item for this bind, so a reused
        // row always updates the item it shows now.
        holder.checkBox_Help.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckBox cb = (CheckBox) view;

                // The tag is set below as the position in string form. It is always set before any
                // click, because clicks come only after binding.
                String position = (String) cb.getTag();
                int pos = Integer.parseInt(position);


                if(cb.isChecked()){
                    item.setCheckboxStatus(true);
                }
                else {
                    item.setCheckboxStatus(false);
                }

                mHelpSuperListData.set(pos,item); //Update our list
            }
        });

        // Html.fromHtml is called on the name, so a null name would fail here.
        holder.textView_Help.setText(Html.fromHtml(item.getHelpNameString()));

        // The checked state is restored from the item on each bind, because reused rows still
        // carry their last state.
        if (item.getCheckboxStatus()) {
            holder.checkBox_Help .setChecked(true);
        } else {
            holder.checkBox_Help.setChecked(false);
        }
        holder.checkBox_Help.setTag("" + position);
        return row;
    }

    /**
     * ViewHolder is a static class.
     * The reason is when you have a long list of items.. when you scroll up and down that list, your
     * getVIew of your ListAdapter is constantly being called that slows done your get view
     *
     * So ViewHolder acts as a 'cache' to your view so when you scroll back to an item that has previously
     * discovered, it will reuse that cache instead of instantiating the view all over again.
     *
     * That reference cache is in this ViewHolder class
     */
    static class ViewHolder {

        CheckBox checkBox_Help;
        TextView textView_Help;
    }


}
