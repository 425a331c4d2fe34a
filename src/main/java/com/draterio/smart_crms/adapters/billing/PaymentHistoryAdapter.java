/*
 * Shows payment history rows in the payment_history_adapter layout through the shared
 * MyViewHolder, whose fields depend on the fragName given here. Binding reads cus_name, amt, mode,
 * receipt_nummber, pay_his_initial_value and pay_date. The holder sets these only in its "Payment
 * History" case, so fragName must be that name for rows to bind.
 */
package com.draterio.smart_crms.adapters.billing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.billing.PaymentHistoryDataModel;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<MyViewHolder> {

    List<PaymentHistoryDataModel> dataModels;
    /**
     * Used only to read the rupee_sign string resource when binding amounts.
     */
    Context context;
    String fragName;


    public PaymentHistoryAdapter(Context context, List<PaymentHistoryDataModel> dataModels, String fragName) {
        this.context=context;
        this.dataModels = dataModels;
        this.fragName = fragName;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_history_adapter, parent, false);

        return new MyViewHolder(itemView, fragName);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
            PaymentHistoryDataModel paymentHistoryDataModel = dataModels.get(position);

            holder.cus_name.setText(paymentHistoryDataModel.getCompanyName());
            // The amount is shown as the rupee_sign resource, a space, then the model's amount, so
            // an amount "500" gives that sign followed by " 500".
            holder.amt.setText(context.getResources().getString(R.string.rupee_sign)+" "+paymentHistoryDataModel.getAmount());
            holder.mode.setText(paymentHistoryDataModel.getMode());
            holder.receipt_nummber.setText(paymentHistoryDataModel.getRecepitNo());
            // The first letter of the company name, upper-cased, is the avatar initial: "acme"
            // gives "A". An empty name shows no initial and a null name throws
            // NullPointerException.
            holder.pay_his_initial_value.setText(paymentHistoryDataModel.getCompanyName().isEmpty() ? "" : paymentHistoryDataModel.getCompanyName().substring(0,1).toUpperCase());
            holder.pay_date.setText(paymentHistoryDataModel.getPayDate());

    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }
}
