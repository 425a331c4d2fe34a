/*
 * Draws each Datum as a one-line row for a list whose context is ActivityProducts. getView
 * inflates the given layout when no row is recycled, writes the item's name into textViewItem, and
 * paints the row cyan.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.pos.ActivityProducts;
import com.draterio.smart_crms.model.pos.ProductList.Datum;

import java.util.List;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<Datum> {
    private int mLayout;
    private Context mContext;
    private List<Datum> models = null;
    public AutocompleteCustomArrayAdapter(@NonNull Context context, int resource, List<Datum> searchModels) {
        super(context, resource, searchModels);
        mLayout = resource;
        mContext = context;
        this.models = searchModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {

            if (rowView == null) {
                // The context must be an ActivityProducts; any other context makes this cast
                // throw. The catch below then only prints the error and getView returns null.
                LayoutInflater inflater = ((ActivityProducts) mContext).getLayoutInflater();
                rowView = inflater.inflate(mLayout, parent, false);
            }

            final Datum objectItem = models.get(position);
            TextView textViewItem = (TextView) rowView.findViewById(R.id.textViewItem);
            textViewItem.setText(objectItem.getName());
            textViewItem.setBackgroundColor(0xFF00FFFF); // opaque cyan
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return rowView;
    }
}
