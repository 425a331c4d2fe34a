/*
 * Filters a fixed product list in memory for an autocomplete field, matching typed text anywhere
 * in the product name regardless of case. The constructor copies the items into tempItems, which
 * every filter pass searches. publishResults clears the adapter and adds the matches, which
 * changes the list getView reads through items. convertResultToString puts the picked product's
 * name into the field.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.SearchProduct;

import java.util.ArrayList;
import java.util.List;

public class SearchProductAdapter extends ArrayAdapter<SearchProduct> {

    private Context mContext;
    private int resource;
    private int textViewResourceId;
    /**
     * items is the list handed to ArrayAdapter, tempItems the full searchable copy, and
     * suggestions the latest matches.
     */
    private List<SearchProduct> items, tempItems, suggestions;

    public SearchProductAdapter(Context context, int resource, int textViewResourceId, List<SearchProduct> items) {
        super(context, resource, textViewResourceId, items);
        mContext = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // The copy is needed because clear() empties the list the adapter was given; searching
        // that list would only find the previous matches.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.list_search_row, parent, false);
        }
        // Reads the adapter's backing list, which publishResults has refilled with the current
        // matches.
        SearchProduct searchProduct = items.get(position);
        if (searchProduct != null) {
            TextView lblName = (TextView) view.findViewById(R.id.textViewItem);
            if (lblName != null) {
                lblName.setText(searchProduct.getProduct());
            }
        }
        return view;
    }


    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((SearchProduct) resultValue).getProduct();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass builds a new suggestions list, so a list already published is never changed.
                suggestions = new ArrayList<>();
                for (SearchProduct people : tempItems) {
                    // Both sides are lowercased, so typing "MILK" matches a product named "Milk
                    // Powder 500g".
                    if (people.getProduct().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null query produces an empty result, and publishResults then leaves the shown
                // list unchanged.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<SearchProduct> filterList = (ArrayList<SearchProduct>) results.values;
            // With no matches the previous suggestions stay in place instead of clearing the
            // dropdown.
            if (results != null && results.count > 0) {
                clear();
                for (SearchProduct people : filterList) {
                    // add() writes to the same backing list that items refers to, so getView sees
                    // each match.
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
