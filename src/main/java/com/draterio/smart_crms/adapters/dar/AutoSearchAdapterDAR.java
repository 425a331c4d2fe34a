/*
 * Feeds a filterable dropdown with customer names fetched from the server as the user types. The
 * filter's performFiltering passes the typed text to DARJsonParser and returns
 * AutoCompleteSearchModel results; publishResults copies names and ids into two parallel lists,
 * which getCount and getItem read in place of ArrayAdapter's own storage. Index i of CustomerName
 * matches index i of UserID, except for a trailing no-match row that has no id.
 */
package com.draterio.smart_crms.adapters.dar;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.draterio.smart_crms.model.AutoCompleteSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is used to load the Autocomplete search item list of customer names for dar
 *
 */

public class AutoSearchAdapterDAR extends ArrayAdapter<String> {

    /**
     * Parallel to UserID: both are cleared and refilled together in publishResults.
     */
    private List<String> CustomerName = null;
    private List<String> UserID = null;
    Activity activity;

    public AutoSearchAdapterDAR(Activity context, String Namefilter) {
        super(context, android.R.layout.simple_dropdown_item_1line);

        CustomerName = new ArrayList<>();
        UserID = new ArrayList<>();
        activity = context;

    }

    @Override
    public int getCount() {
        return CustomerName.size();
    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; it keeps no state of its own and writes only into
        // the adapter's two lists.
        Filter myFilter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (results != null && results.values != null) {
                    CustomerName.clear();
                    UserID.clear();
                    for (AutoCompleteSearchModel item : (List<AutoCompleteSearchModel>) results.values) {
                        CustomerName.add(item.getName());
                        UserID.add(item.getId());
                    }
                }

                // When there are zero or missing results, the placeholder row is added and the
                // data set is invalidated; when there is any hit, the list is just refreshed.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {

                    // With a null constraint results.values stays null, so the lists are not
                    // cleared and this row is appended after the previous names.
                    CustomerName.add("No Match found");
                    notifyDataSetInvalidated();
                }


            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread, so the blocking server call inside
                // DARJsonParser stays off the UI thread.
                FilterResults filterResults = new FilterResults();

                DARJsonParser jsonParser_DAR = new DARJsonParser(activity);

                // A null constraint skips the request and returns empty results with count 0.
                if (constraint != null) {
                    List<AutoCompleteSearchModel> response_list = jsonParser_DAR.getjsonResonse(constraint.toString());


                    filterResults.values = response_list;
                    filterResults.count = response_list.size();

                }
                return filterResults;
            }
        };
        return myFilter;
    }

    @Override
    public String getItem(int position) {
        return CustomerName.get(position);
    }

    /**
     * The customer id of the suggestion at position, or null for the "No Match found" row.
     */
    public String getUserId(int position) {
        return position < UserID.size() ? UserID.get(position) : null;
    }


}
