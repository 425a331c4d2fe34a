/*
 * Lists billing services, one row per BillingDetailModel, with the product name, cycle, date and
 * both recurring charges shown in INR. Each row's checkbox writes its state into the model and
 * then reports the row position through ProductGridCallback. The same call is made for checking
 * and unchecking, so the receiver reads the model's checked flag to tell which one happened.
 */
package com.draterio.smart_crms.adapters.billing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.interfaces.ProductGridCallback;
import com.draterio.smart_crms.model.billing.BillingDetailModel;

import java.util.List;

public class BillingServiceAdapter extends RecyclerView.Adapter<BillingServiceAdapter.MyViewHolder> {


    private List<BillingDetailModel> billingDetailModelList;
    private ProductGridCallback callback;

    public  class  MyViewHolder extends RecyclerView.ViewHolder{

        public TextView tvProductName,tvBillingCycle,tvBillingDate,tvCRC,tvARC ;

        private CheckBox cbBilling;
        public MyViewHolder(View view) {
            super(view);
            tvProductName = (TextView)view.findViewById(R.id.tv_product_name);
            tvBillingCycle =(TextView)view.findViewById(R.id.tv_billing_cycle);
            tvBillingDate = (TextView)view.findViewById(R.id.tv_billing_date);
            tvCRC = (TextView)view.findViewById(R.id.tv_cycle_recurring_charge);
            tvARC = (TextView)view.findViewById(R.id.tv_annual_recurring_charge);
            cbBilling = (CheckBox)view.findViewById(R.id.cb_billing);
        }
    }


    /**
     * The list is kept by reference, not copied, so the caller's later changes appear on the next
     * bind.
     */
    public BillingServiceAdapter(List<BillingDetailModel> serviceAdapterList, ProductGridCallback callback) {
        this.callback = callback;
        this.billingDetailModelList = serviceAdapterList;
    }

    @Override
    public BillingServiceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.billing_lis_item, parent, false);

        return new BillingServiceAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final BillingDetailModel billingDetailModel = billingDetailModelList.get(position);
        holder.tvProductName.setText(billingDetailModel.getProduct_name());
        holder.tvBillingCycle.setText(billingDetailModel.getBiilling_cycle_name());
        holder.tvBillingDate.setText(billingDetailModel.getBilling_date());
        holder.tvARC.setText(billingDetailModel.getReccuring_charges()+" INR"); // annual recurring charges
        holder.tvCRC.setText(billingDetailModel.getCycle_reccuring_charges()+" INR");

        // Each bind sets a new listener in place of the old one, so a recycled holder always
        // reports the model and position from its latest bind.
        holder.cbBilling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled by the time onClick runs, so isChecked gives
                // the new state.
                if(holder.cbBilling.isChecked()){
                    billingDetailModel.setChecked(true);
                   callback.callback(position);

                }else {
                    billingDetailModel.setChecked(false);
                    callback.callback(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return billingDetailModelList.size();
    }
}
