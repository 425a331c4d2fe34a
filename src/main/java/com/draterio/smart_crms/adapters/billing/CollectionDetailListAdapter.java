/*
 * Lists a customer's invoices with number, amount, date and balance. Each row has two buttons: one
 * opens InvoiceDetail with the whole model as the "model" extra, and the other opens RemarkHistory
 * with the invoice number as "inv_id". A checkbox reports the row position to
 * ColListAdapterCallBack, through callback when it becomes checked and through removeCallBack when
 * it is cleared.
 */
package com.draterio.smart_crms.adapters.billing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.billing.InvoiceDetail;
import com.draterio.smart_crms.activities.billing.RemarkHistory;
import com.draterio.smart_crms.interfaces.ColListAdapterCallBack;
import com.draterio.smart_crms.model.billing.InvoiceDetailModel;

import java.util.List;

public class CollectionDetailListAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private List<InvoiceDetailModel> list;
    private String fragName;
    private ColListAdapterCallBack colListAdapterCallBack;
    private StringBuilder result;


    public CollectionDetailListAdapter(List<InvoiceDetailModel> list, String fragName,
              ColListAdapterCallBack colListAdapterCallBack) {
        this.list = list;
        this.fragName = fragName;
        this.colListAdapterCallBack=colListAdapterCallBack;
       result=new StringBuilder();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's layout_ attributes, so the row gets
        // RecyclerView's default layout parameters instead.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collection_child_item, null);

        return new MyViewHolder(view, fragName);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

            final InvoiceDetailModel model = list.get(position);
            holder.invoice.setText("Invoice No : " + model.getInvoiceNo());
            holder.amt.setText("Amount : " + model.getAmount());
            holder.date.setText("Date : " + model.getInvDate());
            holder.balance.setText("Balance : " + model.getBalance());

            holder.invoice_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is started from the clicked view's context because this adapter
                    // keeps no Context of its own.
                    Intent i = new Intent(view.getContext(), InvoiceDetail.class);
                    i.putExtra("model", model);
                    view.getContext().startActivity(i);
                }
            });

            holder.remark_hist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(view.getContext(), RemarkHistory.class);
                    i.putExtra("inv_id", model.getInvoiceNo());
                    view.getContext().startActivity(i);
                }
            });

        holder.inv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the tap, so checking and clearing send callback and
                // removeCallBack with the same position.
                if(holder.inv_checkbox.isChecked()){
                    colListAdapterCallBack.callback(position);

                }else {
                    colListAdapterCallBack.removeCallBack(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
