/*
 * Fills a grid with plain strings, putting each one into the product-name TextView of a
 * grid_item_products cell and leaving the layout's other views as inflated. getView inflates a
 * cell only when no recycled view is given. Otherwise it reuses that view, looking the TextView up
 * again each time.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;

import java.util.ArrayList;

public class ProductGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> modelNumberList;



    public ProductGridAdapter(Context mContext, ArrayList<String> modelNumberList) {
        this.mContext = mContext;
        this.modelNumberList = modelNumberList;
    }

    @Override
    public int getCount() {
        return modelNumberList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelNumberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            gridView = new View(mContext);

            // get layout from grid_item_products.xml
            gridView = inflater.inflate(R.layout.grid_item_products, null);

            // set value into textview
            TextView tvModel = gridView
                    .findViewById(R.id.tv_product_name);
            tvModel.setText(modelNumberList.get(position).toString());

        } else {
            // A recycled cell still needs its text reset, or it would keep the string of the
            // position it last showed.
            gridView = convertView;
            ((TextView) gridView.findViewById(R.id.tv_product_name)).setText(modelNumberList.get(position).toString());
        }

        return gridView;
    }
}
