/*
 * Fragment that lists fixed sample tasks and shows a toast with the tapped task's name. Nothing is
 * loaded: the rows come from parallel string arrays declared on the fragment and passed to
 * CustomList, which fills one four-field row per entry.
 */
package com.neo.neologistics.driver;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neo.neologistics.R;

public class PendingActivity extends Fragment {
    String[] mobileArray = {"Task1", "Task2", "Task3", "Task4", "Task5", "Task6", "Task7", "Task8","Task9", "Task10", "Task11", "Task12", "Task13", "Task14"};
    /**
     * These are parallel arrays, where the entries at one index in names, desc, types and addby
     * form one row. All four must be at least as long as names, which sets the row count (six).
     */
    String[] names = {"Name : Task One", "Name : Task Two", "Name : Task Three", "Name : Task Four", "Name : Task Five", "Name : Task Six"};
    String[] desc = {"Date : 01/01/2016", "Date : 01/11/2015", "Date : 14/01/2015", "Date : 01/05/2016", "Date : 01/12/2016", "Date : 01/01/2016"};
    String[] types = {"Type : License", "Type : Pollution", "Type : Insurance", "Type : Pollution", "Type : License", "Type : Insurance"};
    String[] addby = {"Driver id: NL155", "Driver id: NL125", "Driver id: NL555", "Driver id: NL135", "Driver id: NL455", "Driver id: NL135"};
    ListView listView;
    TextView pending,addemp,completed  ;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_pending, container, false);

        CustomList customList = new CustomList(getActivity(), names, desc, types, addby);
        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setAdapter(customList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, which equals the names index because the adapter is
                // backed by names.
                Toast.makeText(getActivity(), "You Clicked " + names[i], Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    public class CustomList extends ArrayAdapter<String> {
        private Activity context;

        private String[] names;
        private String[] desc;
        private String[] types;
        private String[] addby;

        public CustomList(Activity context, String[] names, String[] desc, String[] types, String[] addby) {
            // names is the ArrayAdapter's backing array, so getCount is names.length, while the
            // other arrays are only read by index in getView.
            super(context, R.layout.custom_text, names);
            this.context = context;
            this.names = names;
            this.desc = desc;
            this.types = types;
            this.addby = addby;
        }

        /**
         * Inflates a new row on every call without reusing convertView, then copies the four
         * strings at that position into its text views; desc fills the date view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View listViewItem = inflater.inflate(R.layout.custom_text, null, true);
            TextView textViewName = (TextView) listViewItem.findViewById(R.id.textViewName);
            TextView type = (TextView) listViewItem.findViewById(R.id.type);
            TextView creatd = (TextView) listViewItem.findViewById(R.id.creatd);
            TextView date = (TextView) listViewItem.findViewById(R.id.date);
            textViewName.setText(names[position]);
            type.setText(types[position]);
            creatd.setText(addby[position]);
            date.setText(desc[position]);
            return listViewItem;
        }
    }
}
