/*
 * Shows a list of payments, binding each model's receipt number, status, date and amount into a
 * row of the payment_list_items layout. It declares its own nested MyViewHolder, which inside this
 * class takes the place of the package's shared MyViewHolder.
 */
package com.draterio.smart_crms.adapters.billing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.billing.PaymentDataModel;

import java.util.List;

/**
 * Adapter to get Payment data
 *
 */

public class PaymentDataAdapter extends RecyclerView.Adapter<PaymentDataAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied. It must be non-null, because getItemCount and
     * onBindViewHolder use it without a check.
     */
    private List<PaymentDataModel> billingDetailModelList;

    public PaymentDataAdapter(List<PaymentDataModel> billingDetailModelList) {
        this.billingDetailModelList = billingDetailModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_list_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so this get stays in range
        // while the list is unchanged.
        PaymentDataModel paymentDataModel = billingDetailModelList.get(position);
        holder.tv_receipt_number.setText(paymentDataModel.getReceipt_no());
        holder.status.setText(paymentDataModel.getPayment_status());
        holder.payment_date.setText(paymentDataModel.getPayment_date());
        holder.amount.setText(paymentDataModel.getAmount());

    }

    @Override
    public int getItemCount() {
        return billingDetailModelList.size();
    }


    /**
     * Adapter View Holder Class
     */

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_receipt_number, status, payment_date, amount;

        public MyViewHolder(View view) {
            super(view);
            tv_receipt_number = (TextView) view.findViewById(R.id.tv_receipt_number);
            status = (TextView) view.findViewById(R.id.status);
            payment_date = (TextView) view.findViewById(R.id.payment_date);
            amount = (TextView) view.findViewById(R.id.amount);

        }
    }
}
