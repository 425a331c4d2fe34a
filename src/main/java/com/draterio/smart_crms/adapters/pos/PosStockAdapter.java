/*
 * Shows a searchable, clickable RecyclerView list of stock items, binding name, model, unit,
 * selling price, tax and balance quantity from each Datum into a list_stock_products row. The
 * constructor keeps the caller's list for display and snapshots a copy, and filter() rebuilds the
 * displayed list from that copy by name and refreshes. Row taps go through the inner ViewHolder to
 * an optional OnItemClickListener, set with SetOnItemClickListener, which receives the tapped
 * position.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.ProductStockList.Datum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class {@link PosStockAdapter} use list of stock
 */

public class PosStockAdapter extends RecyclerView.Adapter<PosStockAdapter.ViewHolder> {
    /**
     * Displayed list. It is the caller's own list, so filter() clears and refills it in place.
     */
    private List<Datum> productArrayList;
    private Context mContext;
    private RecyclerView rvSubStock;
    /**
     * Snapshot copy taken in the constructor and used as the source for filtering. Later changes
     * to the caller's list are not reflected in it.
     */
    private List<Datum> list;

    //------------------Listener-------------//
    private PosStockAdapter.OnItemClickListener listener;

    public PosStockAdapter(Context mContext, List<Datum> productArrayList) {
        this.mContext = mContext;
        this.productArrayList = productArrayList;
        list = new ArrayList<>();
        list.addAll(productArrayList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_stock_products, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PosStockAdapter.ViewHolder holder, int position) {
        final Datum productList = productArrayList.get(position);holder.tvProductName.setText(productList.getName());
        holder.tvModel.setText(productList.getModel());
        holder.tvMeasurementUnit.setText(productList.getMessurementName());
        holder.tvSellingPrice.setText(productList.getNonReccuringCharges());
        holder.tvTax.setText(productList.getTax());
        holder.tvBalanceQty.setText(productList.getBalanceQuantity());
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    /**
     * Non-static so it can read the adapter's listener field at tap time, which means a listener
     * set after rows are bound still receives their taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvProductName, tvModel, tvMeasurementUnit, tvSellingPrice, tvTax, tvBalanceQty;
        private LinearLayout llStockList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName= itemView.findViewById(R.id.tv_list_product_name);
            tvModel = itemView.findViewById(R.id.tv_model_name);
            tvMeasurementUnit = itemView.findViewById(R.id.tv_measurement_unit);
            tvSellingPrice = itemView.findViewById(R.id.tv_selling_price);
            tvTax = itemView.findViewById(R.id.tv_tax_amoount);
            tvBalanceQty = itemView.findViewById(R.id.tv_balance_qty);
            llStockList = itemView.findViewById(R.id.ll_stock_list);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Until SetOnItemClickListener is called, taps are ignored.
            if (listener != null){
                // The position comes from getPosition() at tap time. After a filter it indexes the
                // filtered list, not the snapshot.
                listener.onItemClick(view, getPosition());
            }
        }
    }

    //------------OnItemClickListener method---------------------------//
    public  interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    public void SetOnItemClickListener(final PosStockAdapter.OnItemClickListener mItemClickListener){
        this.listener = mItemClickListener;
    }
    public void filter(String charText){
        // Lowercases with the default locale and keeps items whose lowercased name contains the
        // query. An empty query restores all snapshot items, and notifyDataSetChanged then rebinds
        // every row.
        charText = charText.toLowerCase(Locale.getDefault());
        productArrayList.clear();
        if (charText.length() == 0){
            productArrayList.addAll(list);
        }else{
            for (Datum dt: list){
                if (dt.getName().toLowerCase(Locale.getDefault()).contains(charText)){
                    productArrayList.add(dt);
                }
            }
        }
        notifyDataSetChanged();
    }

}
