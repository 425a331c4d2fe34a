/*
 * Supplies auto-complete suggestions, taking names from JsonParse.getParseJsonWCF for the typed
 * text. The Filter's performFiltering runs off the UI thread and passes the parsed models to
 * publishResults on the UI thread. publishResults replaces the suggestion names and the matching
 * ids in the static userid list. Entry i of userid is the id of suggestion i, so callers look up
 * the id by the chosen index.
 */
package com.draterio.smart_crms.adapters.ticketingportal;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.draterio.smart_crms.activities.ticketingportal.JsonParse;
import com.draterio.smart_crms.model.AutoCompleteSearchModel;

import java.util.ArrayList;
import java.util.List;

public class AutoSearchAdapter extends ArrayAdapter<String> {

    private List<String> suggestions = new ArrayList<String>();
    private Activity activity;
    /**
     * Static, so all instances share one list, and each new adapter empties it; it holds the ids
     * of the last published results.
     */
    public static List<String> userid;

    public AutoSearchAdapter(Activity context, String nameFilter) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        userid = new ArrayList<String>();
        activity = context;

    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int index) {
        return suggestions.get(index);
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults filterResults = new Filter.FilterResults();

                JsonParse jp = new JsonParse(activity);

                // A null constraint returns results with null values and count 0, so
                // publishResults keeps the old suggestions and invalidates the list.
                if (constraint != null) {
                    List<AutoCompleteSearchModel> new_suggestions = jp
                            .getParseJsonWCF(constraint.toString());
                    // Assign the data to the FilterResults
                    filterResults.values = new_suggestions;
                    filterResults.count = new_suggestions.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, Filter.FilterResults results) {
                if (results != null && results.values != null) {
                    @SuppressWarnings("unchecked")
                    List<AutoCompleteSearchModel> new_suggestions =
                            (List<AutoCompleteSearchModel>) results.values;
                    // Both lists are cleared and refilled together so names and ids stay
                    // index-aligned.
                    suggestions.clear();
                    userid.clear();
                    for (int i = 0; i < new_suggestions.size(); i++) {
                        suggestions.add(new_suggestions.get(i).getName());
                        userid.add(new_suggestions.get(i).getId());
                    }
                }
                // A positive count refreshes the dropdown; zero results invalidate it instead.
                if (results != null && results.count > 0)
                    notifyDataSetChanged();
                else
                    notifyDataSetInvalidated();
            }
        };
        return myFilter;
    }
}
