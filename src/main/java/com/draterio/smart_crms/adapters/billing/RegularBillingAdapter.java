/*
 * Shows regular billing rows in the regular_billing_adapter layout through the shared
 * MyViewHolder. Binding reads fields that the holder sets only in its "Regular" case, so fragName
 * must be that name.
 */
package com.draterio.smart_crms.adapters.billing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.billing.RegularBillingDataModel;

import java.util.List;

/**
 * Adapter for setting Adapter for Regular Billing
 */

public class RegularBillingAdapter extends RecyclerView.Adapter<MyViewHolder> {

    List<RegularBillingDataModel> dataList;
    String fragName;


    public RegularBillingAdapter(List<RegularBillingDataModel> dataList, String fragName) {
        this.dataList = dataList;
        this.fragName = fragName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.regular_billing_adapter, parent, false);

        return new MyViewHolder(itemView, fragName);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RegularBillingDataModel regularBillingDataModel = dataList.get(position);

        holder.cus_name.setText(regularBillingDataModel.getCompanyName());
        holder.date.setText(regularBillingDataModel.getBillingDate());
        // The initial is not upper-cased here, so "acme" shows "a". An empty company name shows no
        // initial.
        holder.initialName.setText(regularBillingDataModel.getCompanyName().isEmpty() ? "" : regularBillingDataModel.getCompanyName().substring(0, 1));
        // Both branches set the cycle text, so a recycled row never keeps the cycle of the row it
        // showed before. A null or empty cycle shows "N/A".
        if (regularBillingDataModel.getBillingCycle()!=null && !regularBillingDataModel.getBillingCycle().isEmpty()){
            holder.cycle.setText(regularBillingDataModel.getBillingCycle());
        }else{
            holder.cycle.setText("N/A");
        }

        // Service number and last billing period are passed through as they are, with no fallback
        // text like the one the cycle has.
        holder.service_num.setText(regularBillingDataModel.getServiceNo());
        holder.regular_bill_period.setText(regularBillingDataModel.getLastBillingPeriod());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls onBindViewHolder and its
        // dataList.get is not reached.
        return dataList != null ? dataList.size() : 0;

    }


}
