/*
 * Shows the products of one held bill, binding each Data entry's quantity, measurement name, price
 * and product name into a row_sub_view row.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.HoldBillList.Data;

import java.util.List;

public class ViewSubHoldedProductAdapter extends RecyclerView.Adapter<ViewSubHoldedProductAdapter.MyViewHolder> {
    private Context mContext;
    private List<Data> datas;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProductName, tvMeasurement, tvPrice, tvQty;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_display_product_name);
            tvMeasurement = (TextView) itemView.findViewById(R.id.tv_display_measurement_unit);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_display_price);
            tvQty = (TextView) itemView.findViewById(R.id.tv_display_qty);
        }
    }

    public ViewSubHoldedProductAdapter(Context mContext, List<Data> products) {
        this.mContext = mContext;
        // The list is stored by reference, not copied.
        this.datas = products;
    }

    @Override
    public ViewSubHoldedProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sub_view, viewGroup, false);
        return new ViewSubHoldedProductAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewSubHoldedProductAdapter.MyViewHolder myViewHolder, int i) {
        // Each getter's result is passed straight to setText, so the values arrive already
        // formatted by the model.
        myViewHolder.tvQty.setText(datas.get(i).getQuantity());
        myViewHolder.tvMeasurement.setText(datas.get(i).getMessurementName());
        // getPrice() must not return null, because toString is called on it directly.
        myViewHolder.tvPrice.setText(datas.get(i).getPrice().toString());
        myViewHolder.tvProductName.setText(datas.get(i).getProdNameModel());
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list's current size.
        return datas.size();
    }

}
