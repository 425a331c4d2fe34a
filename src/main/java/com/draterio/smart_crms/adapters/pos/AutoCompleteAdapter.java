/*
 * Suggests products for an auto-complete field by name prefix. The constructor keeps the caller's
 * list as the live list shown in the drop-down and clones it into itemsAll, which every search
 * scans. performFiltering builds the prefix matches off the UI thread. publishResults then
 * replaces the live list's contents with them on the UI thread, and getView draws each match's
 * name.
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
import com.draterio.smart_crms.model.pos.NewProductListModel;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<NewProductListModel> {

    private final String MY_DEBUG_TAG = "CustomerAdapter";
    private ArrayList<NewProductListModel> items;
    /**
     * Shallow clone taken at construction: the full set to search, unaffected by the clear and add
     * calls on the live list; items added to the caller's list later are never searched.
     */
    private ArrayList<NewProductListModel> itemsAll;
    private ArrayList<NewProductListModel> suggestions;
    private int viewResourceId;

    public AutoCompleteAdapter(Context context, int viewResourceId,
                               ArrayList<NewProductListModel> items) {
        super(context, viewResourceId, items);
        // This same list backs ArrayAdapter, so clear() and add() in publishResults change the
        // caller's list too.
        this.items = items;
        this.itemsAll = (ArrayList<NewProductListModel>) items.clone();
        this.suggestions = new ArrayList<NewProductListModel>();
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the inflated row gets no layout parameters from a parent.
            v = vi.inflate(viewResourceId, null);
        }
        NewProductListModel productListModel = items.get(position);
        if (productListModel != null) {
            TextView tvProductName = (TextView) v.findViewById(R.id.tv_product);
            // The null check lets a layout without tv_product still be used; the row is then left
            // unfilled.
            if (tvProductName != null) {
                tvProductName.setText(productListModel.getProductName());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }


    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Chosen suggestions are written into the text field as their product name.
            String productName = ((NewProductListModel) resultValue).getProductName();
            return productName;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            // A null constraint yields empty results with count 0, which publishResults ignores,
            // so the shown list keeps its previous contents.
            if (constraint != null) {
                ArrayList<NewProductListModel> suggestions = new ArrayList<NewProductListModel>();
                for (NewProductListModel customer : itemsAll) {
                    // Case-insensitive prefix match: typing "sh" matches "Shampoo" but not
                    // "Brush".
                    if (customer.getProductName().toLowerCase().
                            startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(customer);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList<NewProductListModel> filteredList = (ArrayList<NewProductListModel>) results.values;
            // Only a non-empty result replaces the shown list; when nothing matches, the previous
            // suggestions stay.
            if (results != null && results.count > 0) {
                clear();
                for (NewProductListModel c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
