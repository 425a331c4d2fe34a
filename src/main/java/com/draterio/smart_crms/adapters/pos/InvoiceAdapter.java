/*
 * Lists invoices and filters them by invoice number. The constructor copies the caller's list into
 * list, a snapshot of every invoice, while invoiceListArrayList stays the caller's own list and is
 * what rows are bound from. filter() clears that live list, refills it from the snapshot and
 * redraws the rows.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.InvoiceList.Datum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.MyViewHolder> {


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvInvoiceNo;
        private TextView tvCustomerName;
        private TextView tvMobileNo;
        private TextView tvInvoiceDate;
        private TextView tvInvoiceBillAmount;

        public MyViewHolder(View view) {
            super(view);
            tvInvoiceNo = itemView.findViewById(R.id.tv_bill_invoice_no);
            tvCustomerName = itemView.findViewById(R.id.tv_bill_customer_name);
            tvMobileNo = itemView.findViewById(R.id.tv_mobile_no);
            tvInvoiceDate = itemView.findViewById(R.id.tv_bill_invoice_date);
            tvInvoiceBillAmount = itemView.findViewById(R.id.tv_bill_amount);

        }
    }
    /**
     * The caller's list object, cleared and refilled by filter(), so the caller also sees only the
     * filtered invoices.
     */
    private List<Datum> invoiceListArrayList;
    private Context mContext;
    /**
     * Snapshot taken once at construction; invoices added to the caller's list afterwards are
     * dropped by the next filter call.
     */
    private List<Datum> list;

    public InvoiceAdapter(Context mContext, List<Datum> invoiceListArrayList) {
        this.mContext = mContext;
        this.invoiceListArrayList = invoiceListArrayList;
        list = new ArrayList<>();
        list.addAll(invoiceListArrayList);
    }

    @Override
    public InvoiceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_invoice_row, parent, false);
        return new InvoiceAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceAdapter.MyViewHolder holder, int position) {

        Datum datum = invoiceListArrayList.get(position);
        holder.tvInvoiceNo.setText(datum.getInvoiceNo());
        holder.tvInvoiceDate.setText(datum.getInvoiceDate()
        );
        holder.tvMobileNo.setText(datum.getMobile());
        holder.tvCustomerName.setText(datum.getName());
        // The rupee_sign resource, a space, then the invoice total.
        holder.tvInvoiceBillAmount.setText( mContext.getResources().getString(R.string.rupee_sign)+ " "+ datum.getTotalAmt());
    }

    @Override
    public int getItemCount() {
        return invoiceListArrayList.size();
    }

    public void filter(String charText) {
        // Both the query and the invoice numbers are lowercased with the default locale, so
        // matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        invoiceListArrayList.clear();
        // An empty query restores every invoice from the snapshot.
        if (charText.length() == 0) {
            invoiceListArrayList.addAll(list);
        } else {
            for (Datum wp : list) {
                // Substring match anywhere in the number: "12" matches both "INV-0120" and "12-A".
                if (wp.getInvoiceNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    invoiceListArrayList.add(wp);
                }
            }
        }
        // Redraws every row, since the live list may have lost or regained any number of invoices.
        notifyDataSetChanged();
    }

}
