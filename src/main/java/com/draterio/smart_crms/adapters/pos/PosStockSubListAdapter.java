/*
 * Shows the stock entries under one product as sub_stock_list_row rows, each with product name,
 * quantity, buying price, stock add date and expiry date from a Stock. The adapter keeps the
 * caller's list by reference and has no filtering or click handling. The row count therefore
 * follows that list, and the caller must notify the adapter after changing it.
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
import com.draterio.smart_crms.model.pos.ProductStockList.Stock;

import java.util.List;

/**
 * {@link PosStockSubListAdapter} use list child list of stock
 */

public class PosStockSubListAdapter extends RecyclerView.Adapter<PosStockSubListAdapter.MyViewHolder> {
    private List<Stock> stockArrayList;
    private Context mContext;

    public PosStockSubListAdapter(Context mContext, List<Stock> stockArrayList) {
        this.mContext = mContext;
        this.stockArrayList = stockArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_stock_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PosStockSubListAdapter.MyViewHolder holder, int position) {
        // Each field is passed to setText exactly as returned, with no formatting.
        final Stock stock = stockArrayList.get(position);
        holder.tvProductName.setText(stock.getProductName());
        holder.tvQuantity.setText(stock.getStockQuantity());
        holder.tvBuyingPrice.setText(stock.getBuyingPrice());
        holder.tvDate.setText(stock.getStockAddDate());
        holder.tvExpiryDate.setText(stock.getExpiryDate());
    }

    @Override
    public int getItemCount() {
        return stockArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvProductName, tvQuantity, tvBuyingPrice, tvDate, tvExpiryDate;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // These view ids must exist in sub_stock_list_row, since onBindViewHolder uses the
            // fields without null checks.
            tvProductName = itemView.findViewById(R.id.tv_stock_name);
            tvQuantity = itemView.findViewById(R.id.tv_stock_quantity);
            tvBuyingPrice = itemView.findViewById(R.id.tv_buying_price_unit);
            tvDate = itemView.findViewById(R.id.tv_product_date);
            tvExpiryDate = itemView.findViewById(R.id.tv_expiry_date_amoount);
        }
    }
}
