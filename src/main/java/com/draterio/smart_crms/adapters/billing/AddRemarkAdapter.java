/*
 * Shows a set of invoices as rows of amount, invoice number, balance and date. The constructor
 * copies the set into a list so rows can be read by position, and the row order is the set's
 * iteration order.
 */
package com.draterio.smart_crms.adapters.billing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.billing.InvoiceDetailModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AddRemarkAdapter extends RecyclerView.Adapter<MyViewHolder> {

    String fragName;
    HashSet<InvoiceDetailModel> modelList;
    List<InvoiceDetailModel>  list;
    public AddRemarkAdapter(String fragName, HashSet<InvoiceDetailModel> modelList) {
        this.fragName = fragName;
        this.modelList=modelList;
        this.list = new ArrayList<>(modelList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_remark_list, parent, false);

        return new MyViewHolder(view, fragName);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        InvoiceDetailModel model = list.get(position);
        holder.amt.setText("Amount : "+model.getAmount());
        holder.invoice.setText("Invoice No : "+model.getInvoiceNo());
        holder.balance.setText("Balance : "+model.getBalance());
        holder.date.setText("Date : "+model.getInvDate());
    }

    /**
     * The count comes from the set, not from the copied list, so it matches the rows only while
     * the set holds as many elements as it did at construction.
     */
    @Override
    public int getItemCount() {
        return modelList.size();
    }

}
