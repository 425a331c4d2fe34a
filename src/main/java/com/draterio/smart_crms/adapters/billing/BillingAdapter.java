/*
 * Binds each new-order record to a billing row showing the company name, billing date, cycle, the
 * crm2 value, an avatar initial and an approval label. Rows are read straight from the caller's
 * list, so the adapter must be notified after that list changes.
 */
package com.draterio.smart_crms.adapters.billing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.billing.NewOrderDataModel;

import java.util.List;

public class BillingAdapter extends RecyclerView.Adapter<MyViewHolder> {

    List<NewOrderDataModel> model_list;
    String fragName;

    public BillingAdapter(List<NewOrderDataModel> model_list,String fragName) {
        this.model_list = model_list;
        this.fragName = fragName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.billing_adapter, parent, false);

        return new MyViewHolder(itemView,fragName);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NewOrderDataModel model = model_list.get(position);
        holder.cus_name.setText(model.getCompanyName());
        holder.date.setText(model.getBillingDate());
        holder.cycle.setText(model.getBillingCycle());
        holder.crm2.setText(model.getcrm2());
        // The first character of the company name is the avatar initial. An empty name shows no
        // initial.
        holder.initialName.setText(model.getCompanyName().isEmpty() ? "" : model.getCompanyName().substring(0,1));

        // Only the exact string "0" reads as Pending. Any other value, such as "1" or "", shows
        // Approved, and a null status throws here.
        if(model.getApprovalStatus().equals("0")) {
            holder.tvApproval.setText("Pending");
        }else {
            holder.tvApproval.setText("Approved");
        }
    }

    @Override
    public int getItemCount() {
        return model_list.size();
    }
}
