/*
 * Feeds an employee auto-complete list from ProcessEmployeeData entries, showing name and code in
 * each row but completing the text field with the name alone. Its filter matches typed text
 * against a copy of the full list taken at construction. It then clears the adapter and adds the
 * matches back, so getView reads the narrowed list from the same object the adapter holds.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.ProcessEmployeeList.ProcessEmployeeData;

import java.util.ArrayList;
import java.util.List;

public class SearchEmployeeAdapter  extends ArrayAdapter<ProcessEmployeeData> {
    private Context mContext;
    private int resource;
    private int resourceId;
    private ArrayList<ProcessEmployeeData> tempProcessEmployeeDatas;
    private ArrayList<ProcessEmployeeData> suggestionEmployeeDatas;
    /**
     * This is the same list object passed to ArrayAdapter, so the adapter's clear() and add()
     * change it, and getView sees the filtered entries.
     */
    private ArrayList<ProcessEmployeeData> processEmployeeDatas;

    //Constructor
    public SearchEmployeeAdapter(Activity activity, int fragment_process_search, int auto_employee_name, ArrayList<ProcessEmployeeData> processEmployeeLists) {
        super(activity, fragment_process_search, auto_employee_name, processEmployeeLists);
        this.mContext = activity;
        this.resource = fragment_process_search;
        this.resourceId = auto_employee_name;
        this.processEmployeeDatas = processEmployeeLists;
        // The copy is taken before any filtering; without it, clearing the adapter would also
        // empty the source that later searches need.
        tempProcessEmployeeDatas = new ArrayList<ProcessEmployeeData>(processEmployeeDatas);
        suggestionEmployeeDatas = new ArrayList<ProcessEmployeeData>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_search_row, parent, false);
        }

        // Position indexes the current list, which may already be narrowed by the last search.
        ProcessEmployeeData processEmployeeData = this.processEmployeeDatas.get(position);
        if (processEmployeeData != null) {
            TextView lblName = (TextView) view.findViewById(R.id.textViewItem);
            // Row text is the name, a space, then the code.
            if (lblName != null)
                lblName.setText(processEmployeeData.getEmp_name() +" "+processEmployeeData.getEmp_code());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // On selection the field receives only the name, not the code shown in the row.
            String str = ((ProcessEmployeeData)(resultValue)).getEmp_name();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results;
            if(constraint != null) {
                ArrayList<ProcessEmployeeData> suggestionEmployeeDatas = new ArrayList<ProcessEmployeeData>();
                for (ProcessEmployeeData processEmployeeData : tempProcessEmployeeDatas) {
                    // Case-insensitive substring match on the name only: typing "AN" keeps every
                    // employee whose name contains "an" anywhere. An empty constraint matches
                    // everyone, since every string contains "".
                    if (processEmployeeData.getEmp_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestionEmployeeDatas.add(processEmployeeData);
                    }
                }
                results = new FilterResults();
                results.values = suggestionEmployeeDatas;
                results.count = suggestionEmployeeDatas.size();
            } else {
                results = new FilterResults();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<ProcessEmployeeData> filterList = (ArrayList<ProcessEmployeeData>)results.values;
            // When the constraint was null, the shown list keeps its earlier
            // entries.
            if(results != null && results.values != null) {
                // The adapter is emptied and then refilled in match order, so a search with no
                // matches leaves the list empty.
                clear();
                for (ProcessEmployeeData product : filterList) {
                    add(product);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
