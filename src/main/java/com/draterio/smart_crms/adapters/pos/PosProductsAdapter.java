/*
 * Shows a searchable RecyclerView list of POS products, one list_products row per Datum with name,
 * model, unit, selling price and tax. The constructor keeps the caller's list as the displayed
 * list and copies it into a second list. filter() rebuilds the displayed list from that copy by
 * case-insensitive name match and refreshes the view, so onBindViewHolder and getItemCount always
 * read the filtered result.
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
import com.draterio.smart_crms.model.pos.ProductList.Datum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter - PosProductsAdapter use int product and Search list
 */

public class PosProductsAdapter extends RecyclerView.Adapter<PosProductsAdapter.ViewHolder> {
    /**
     * This is the same list object the caller passed in, so filter() also changes the caller's
     * list contents.
     */
    private List<Datum> productBeanArrayList;
    private Context context;
    /**
     * Unfiltered copy used as the source for every filter pass.
     */
    private List<Datum> list;

    public PosProductsAdapter(Context context, List<Datum> list) {
        this.productBeanArrayList = list;
        this.context = context;
        // The copy is taken once here, so items added to the caller's list later are missing from
        // it and disappear at the next filter call.
        this.list = new ArrayList<>();
        this.list.addAll(productBeanArrayList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_products, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PosProductsAdapter.ViewHolder holder, int position) {
        final Datum productList = productBeanArrayList.get(position);holder.tvProductName.setText(productList.getName());
        holder.tvModel.setText(productList.getModel());
        holder.tvMeasurementUnit.setText(productList.getMessurementName());
        holder.tvSellingPrice.setText(productList.getNonReccuringCharges());
        holder.tvTax.setText(productList.getTax());
    }

    @Override
    public int getItemCount() {
        return productBeanArrayList.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvModel, tvMeasurementUnit, tvSellingPrice, tvTax;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName= itemView.findViewById(R.id.tv_list_product_name);
            tvModel = itemView.findViewById(R.id.tv_model_name);
            tvMeasurementUnit = itemView.findViewById(R.id.tv_measurement_unit);
            tvSellingPrice = itemView.findViewById(R.id.tv_selling_price);
            tvTax = itemView.findViewById(R.id.tv_tax_amoount);
        }
    }
    public void filter(String charText){
        // charText must be non-null. Both sides are lowercased with the default locale, so a query
        // of CAB matches a product named Cable through contains().
        charText = charText.toLowerCase(Locale.getDefault());
        productBeanArrayList.clear();
        // An empty query restores every item from the copy.
        if (charText.length() == 0){
            productBeanArrayList.addAll(list);
        }else{
            for (Datum dt: list){
                if (dt.getName().toLowerCase(Locale.getDefault()).contains(charText)){
                    productBeanArrayList.add(dt);
                }
            }
        }
        notifyDataSetChanged();
    }

}
