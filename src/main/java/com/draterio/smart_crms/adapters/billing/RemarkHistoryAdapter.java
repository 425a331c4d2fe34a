/*
 * Shows remark history rows from the list_item_remark_history layout through the shared
 * MyViewHolder. Each row binds the contact, the date added, the expected payment date, the author
 * and the remark text. These fields are set only in the holder's "Remark History" case, so
 * fragName must be that name.
 */
package com.draterio.smart_crms.adapters.billing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.billing.RemarkDataModel;

import java.util.List;

public class RemarkHistoryAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private List<RemarkDataModel> list;
    private String fragName;


    public RemarkHistoryAdapter(List<RemarkDataModel> list, String fragName) {
        this.list = list;
        this.fragName = fragName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_remark_history,parent,false);
        return new MyViewHolder(v,fragName);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        RemarkDataModel model = list.get(position);
        holder.contact_to.setText(model.getCont_to());
        holder.date.setText(model.getRmrk_add_date());
        holder.payment_date.setText(model.getExpected_pay_date());
        holder.remark_by.setText(model.getRemark_by());
        holder.remark.setText(model.getRemark());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. It is held by reference, so changes to it show only after the
        // adapter is notified.
        return list.size();
    }

}
