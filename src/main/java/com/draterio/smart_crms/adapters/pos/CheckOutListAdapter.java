/*
 * Shows checkout lines in a RecyclerView, one ProductBean per row with its name, total price and
 * quantity. onCreateViewHolder inflates list_item_products and the ViewHolder looks up its three
 * TextViews once, so onBindViewHolder only sets text.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.ProductBean;

import java.util.ArrayList;

public class CheckOutListAdapter extends RecyclerView.Adapter<CheckOutListAdapter.ViewHolder>{

    /**
     * The caller's list object; changes to it appear only after the caller notifies this adapter.
     */
    private ArrayList<ProductBean> productBeanArrayList;
    /**
     * Used only to read the rupee_sign string resource.
     */
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName;
        TextView tvProductPrice;
        TextView quantity;

        public ViewHolder(View itemView){
            super(itemView);
            this.tvProductName = (TextView) itemView.findViewById(R.id.tv_list_product_name);
            this.tvProductPrice = (TextView) itemView.findViewById(R.id.tv_list_price);
            this.quantity = (TextView) itemView.findViewById(R.id.tv_list_quantity);
        }
    }

    public CheckOutListAdapter(Context context, ArrayList<ProductBean> data) {
        this.productBeanArrayList = data;
        this.context = context;
    }

    @Override
    public CheckOutListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the RecyclerView can add the row
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_products, parent, false);
        CheckOutListAdapter.ViewHolder viewHolder = new CheckOutListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int listPosition) {


        TextView tvProductName = holder.tvProductName;
        TextView tvProductPrice = holder.tvProductPrice;
        TextView quantity = holder.quantity;

        tvProductName.setText(productBeanArrayList.get(listPosition).getProductName());
        // The rupee sign, a space, then the total: a total of 250 shows the sign followed by "
        // 250".
        tvProductPrice.setText(context.getResources().getString(R.string.rupee_sign)+" "+ productBeanArrayList.get(listPosition).getTotalPrice());
        // A quantity of 3 reads "Quantity: 3".
        quantity.setText("Quantity: "+productBeanArrayList.get(listPosition).getQuantity());
    }


    @Override
    public int getItemCount() {
        return productBeanArrayList.size();
    }
}
