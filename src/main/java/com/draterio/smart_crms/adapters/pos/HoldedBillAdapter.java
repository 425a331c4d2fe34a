/*
 * Lists held bills as rows showing the customer's name and mobile number, and reports row taps to
 * a listener set through SetOnItemClickListener. Each MyViewHolder makes its whole row clickable
 * and forwards a tap with the row's position. When no listener is set, taps do nothing.
 */
package com.draterio.smart_crms.adapters.pos;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.HoldBillList.Datum;

import java.util.List;

public class HoldedBillAdapter extends RecyclerView.Adapter<HoldedBillAdapter.MyViewHolder>{

    private OnItemClickListener listener;
    private List<Datum> model_list;
    private String fragName;

    public HoldedBillAdapter(List<Datum> model_list, String fragName){
        this.model_list = model_list;
        this.fragName = fragName;
    }

    /**
     * Non-static inner class so onClick reads the adapter's current listener; a listener set after
     * rows are bound still receives their taps.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvCustomerName;
        private TextView tvMobile;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCustomerName = itemView.findViewById(R.id.tv_display_customer_name);
            tvMobile = itemView.findViewById(R.id.tv_display_customer_mobile);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getPosition() gives the holder's layout position, which the listener can use to
                // index the bill list.
                listener.onItemClick(v, getPosition());
            }
        }
    }

    @NonNull
    @Override
    public HoldedBillAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_holded_bill, parent, false);
        return new HoldedBillAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each Datum needs a non-null customer detail, since both the name and the mobile text are
        // read from it.
        holder.tvCustomerName.setText(model_list.get(position).getCustDetail().getName());
        holder.tvMobile.setText(model_list.get(position).getCustDetail().getMobile());
    }

    @Override
    public int getItemCount() {
        return model_list.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.listener = mItemClickListener;
    }

}
