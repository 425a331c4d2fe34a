/*
 * Shows the products a user has added as list rows, one DARListItem per row, each with a button
 * that deletes that row. getView inflates oms_added_product_list_item only when no row is recycled
 * and keeps its views in a ViewHolde_addedProduct stored as the row's tag. On every call it fills
 * the texts from the item at the position. The remove listener edits the same list the caller
 * passed in and then asks the list to redraw.
 */
package com.draterio.smart_crms.adapters.oms;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.dar.DARListItem;

import java.util.ArrayList;

public class OMSAddedProductAdapter extends BaseAdapter {

    /**
     * Caches a row's views so a recycled row needs no findViewById calls; it travels with the row
     * through setTag and getTag.
     */
    public static class ViewHolde_addedProduct {
        TextView productname;
        TextView email;
        TextView branch;
        TextView address;
        TextView phone;

        Button remove_item;

        TextView text_product;

        TextView text_email;
        TextView text_branch;
        TextView text_address;
        TextView text_phone;

    }

    private Activity activity;
    /**
     * The caller's own list object, not a copy, so a row removed here is also gone from the
     * caller's list.
     */
    private ArrayList<DARListItem> arrayList;

    public OMSAddedProductAdapter(Activity activity, ArrayList<DARListItem> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolde_addedProduct viewHolde = null;
        // A null convertView means there is no row to recycle; otherwise the tag set below gives
        // back the holder built when that row was first inflated.
        if (convertView == null) {
            viewHolde = new ViewHolde_addedProduct();

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.oms_added_product_list_item, null);

            viewHolde.text_product = (TextView) convertView.findViewById(R.id.text_added_product_name);
            viewHolde.productname = (TextView) convertView.findViewById(R.id.added_product_name);

            viewHolde.text_email = (TextView) convertView.findViewById(R.id.text_added_product_email);
            viewHolde.email = (TextView) convertView.findViewById(R.id.added_product_email);

            viewHolde.text_branch = (TextView) convertView.findViewById(R.id.text_added_product_branch);
            viewHolde.branch = (TextView) convertView.findViewById(R.id.added_product_branch);

            viewHolde.text_address = (TextView) convertView.findViewById(R.id.text_added_product_address);
            viewHolde.address = (TextView) convertView.findViewById(R.id.added_product_address);

            viewHolde.text_phone = (TextView) convertView.findViewById(R.id.text_added_product_phone);
            viewHolde.phone = (TextView) convertView.findViewById(R.id.added_product_phone);

            viewHolde.remove_item = (Button) convertView.findViewById(R.id.button_added_product_cancel);


            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolde_addedProduct) convertView.getTag();
        }

        viewHolde.address.setText(arrayList.get(position).getCurrentAddress());
        // While the sub-branch still holds the placeholder "Select City", the main branch is shown
        // instead; for example, sub-branch "Select City" and branch "North" shows "North".
        if (arrayList.get(position).getSubBranch().contentEquals("Select City")) {
            viewHolde.branch.setText(arrayList.get(position).getBranch());
        } else {
            viewHolde.branch.setText(arrayList.get(position).getSubBranch());
        }
        viewHolde.email.setText(arrayList.get(position).getEmail());
        // Same fallback for the product: the placeholder "Select Product Name" means no
        // sub-product was chosen, so the product name is shown.
        if (arrayList.get(position).getSubProduct().contentEquals("Select Product Name")) {
            viewHolde.productname.setText(arrayList.get(position).getproduct_name());
        } else {
            viewHolde.productname.setText(arrayList.get(position).getSubProduct());
        }
        viewHolde.phone.setText(arrayList.get(position).getPhone());

        // Set on every bind, replacing the row's previous listener, so a recycled button removes
        // the item the row now shows rather than an older one.
        viewHolde.remove_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing an item shifts later items down by one. notifyDataSetChanged rebinds
                // the visible rows so their listeners capture the new positions; removing index 1
                // of three rows turns the old index 2 into index 1.
                arrayList.remove(position);
                notifyDataSetChanged();
                Toast.makeText(activity,"Item removed",Toast.LENGTH_SHORT).show();
            }
        });


        return convertView;
    }
}
