/*
 * Lists held bills in a RecyclerView. Each HoldBill row shows its time and a summary of its item
 * count and summed subtotals. Every row has two click targets, both handled in
 * MyViewHolder.onClick: the card calls the OnViewClickListener and the create-invoice button calls
 * the OnItemClickListener, each with the row position. The two listeners are set after
 * construction through their setters; until then clicks do nothing.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.HoldBillList.HoldBill;

import java.util.List;

public class SubHoldedBillAdapter extends RecyclerView.Adapter<SubHoldedBillAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The list is kept by reference, so the caller's later changes appear only after the adapter
     * is notified.
     */
    private List<HoldBill> holdArrayList;
    private SubHoldedBillAdapter.OnItemClickListener listener;
    private String loginId;
    private OnViewClickListener viewListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvHoldBillDate, tvItemPrice;
        private Button btnCreateInvoice;
        private CardView cvView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvHoldBillDate = (TextView) itemView.findViewById(R.id.tv_display_hold_bill_date);
            tvItemPrice = (TextView) itemView.findViewById(R.id.tv_item);
            cvView = (CardView) itemView.findViewById(R.id.cv_view_list);
            cvView.setOnClickListener(this);
            btnCreateInvoice = (Button) itemView.findViewById(R.id.btn_create_invoice);
            btnCreateInvoice.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id, because one listener instance serves both the card and the
            // button.
            switch (v.getId()) {
                case R.id.cv_view_list:
                    if (viewListener != null) {
                        viewListener.onViewClick(v, getPosition());
                    }
                    break;
                case R.id.btn_create_invoice:
                    if (listener != null) {
                        listener.onItemClick(getPosition());
                    }
                    break;
            }
        }
    }

    public SubHoldedBillAdapter(Context mContext, List<HoldBill> holdArrayList, String loginId) {
        this.mContext = mContext;
        this.holdArrayList = holdArrayList;
        this.loginId=loginId;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }

    @Override
    public SubHoldedBillAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_sub_hold_bill, viewGroup, false);
        return new SubHoldedBillAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubHoldedBillAdapter.MyViewHolder myViewHolder, int i) {
        // The total is recomputed on every bind from the bill's products.
        HoldBill hold = holdArrayList.get(i);
        myViewHolder.tvHoldBillDate.setText(hold.getTime());
        double total_amount = 0;
        // A bill with no products shows "Items 0 with 0.0 price".
        for (int index = 0; index < hold.getProducts().size(); index++) {
            // The subtotal is parsed from its string form, so non-numeric text throws
            // NumberFormatException during binding.
            Double sub_total = Double.parseDouble("" + hold.getProducts().get(index).getSubTotal());
            total_amount += sub_total;
        }
        // Concatenating a double prints decimal form; subtotals "10.5" and "4.5" give "Items 2
        // with 15.0 price".
        myViewHolder.tvItemPrice.setText("Items " + hold.getProducts().size() + " with " + total_amount + " price");
    }

    @Override
    public int getItemCount() {
        return holdArrayList.size();
    }

    /**
     * Sets the callback for the create-invoice button; passing null turns those clicks off.
     */
    public void SetOnItemClickListner(SubHoldedBillAdapter.OnItemClickListener mItemClickListener) {
        this.listener = mItemClickListener;
    }

    /**
     * Sets the callback for taps on the card itself.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        viewListener = onViewClickListener;
    }
}
