/*
 * Lists products close to expiry as soon_to_expire_list rows, binding name, model, selling cost,
 * tax, unit of measure and balance quantity from each SoonExpire Datum. The list is held by
 * reference with no filtering or click handling, so the row count and contents follow the caller's
 * list.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.SoonExpire.Datum;

import java.util.List;

/**
 * Class {@link ProductExpireListAdapter} use ProductList that is near to expire
 */

public class ProductExpireListAdapter extends RecyclerView.Adapter<ProductExpireListAdapter.MyViewHolder> {
    private Context mContext;
    private List<Datum> data;

    public ProductExpireListAdapter(Context mContext, List<Datum> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.soon_to_expire_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductExpireListAdapter.MyViewHolder holder, int position) {
        Datum datum = data.get(position);
        holder.tvProductName.setText(datum.getName());
        holder.tvProductModel.setText(datum.getModel());
        // The selling cost is shown as the rupee_sign string resource, a space, then the charges,
        // so charges of 250 display as that sign followed by a space and 250. mContext is needed
        // only for this resource lookup.
        holder.tvSellCost.setText(mContext.getResources().getString(R.string.rupee_sign)+ " "+ datum.getNonReccuringCharges());
        holder.tvTax.setText(datum.getTax());
        holder.tvUOM.setText(datum.getMessurementName());
        holder.tvBalanceQty.setText(datum.getBalanceQuantity());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvProductName, tvProductModel, tvUOM, tvTax, tvBalanceQty, tvSellCost;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Ids are looked up in soon_to_expire_list, and onBindViewHolder uses each field
            // without null checks.
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvProductModel = itemView.findViewById(R.id.tv_product_model);
            tvUOM = itemView.findViewById(R.id.tv_uom);
            tvTax = itemView.findViewById(R.id.tv_tax);
            tvBalanceQty = itemView.findViewById(R.id.tv_balance_qty);
            tvSellCost = itemView.findViewById(R.id.tv_sell_cost);
        }
    }
}
