/*
 * Shows a list of claim items as rows and reports taps on a row's delete area back to the owner by
 * position. The adapter keeps the list it was given by reference and reads it on every bind and
 * count. Changes the caller makes to that list show only after the adapter is notified. Each row
 * holder registers itself on its delete area and forwards a tap to the listener set through
 * SetOnDeleteItem, if one has been set.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.AddClaimItem.AddClaimItem;

import java.util.ArrayList;

public class ClaimItemAdapter extends RecyclerView.Adapter<ClaimItemAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Read when a delete is tapped, not when the holder is built, so a listener set after rows
     * exist still receives taps; while it is null, taps are dropped.
     */
    public OnClickItemListener listener;
    private ArrayList<AddClaimItem> addClaimItems;

    public ClaimItemAdapter(AppCompatActivity mActivity, ArrayList<AddClaimItem> addClaimItemsList) {
        this.mContext = mActivity;
        this.addClaimItems = addClaimItemsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_claim_detail, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        AddClaimItem addClaimItem = addClaimItems.get(position);
        holder.tvReceiptNo.setText(addClaimItem.getReceiptNumber());
        holder.tvDescription.setText(addClaimItem.getDescription());
        holder.tvAmount.setText(addClaimItem.getAmount());
        holder.tvClaimItem.setText(addClaimItem.getClaimItem());
        holder.tvDocument.setText(addClaimItem.getDoc_base_src());

    }

    @Override
    public int getItemCount() {
        return addClaimItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvClaimItem;
        private LinearLayout ivDelete;
        private TextView tvAmount;
        private TextView tvDescription;
        private TextView tvDocument;
        private TextView tvReceiptNo;
        private LinearLayout llDelete;

        public MyViewHolder(final View itemView) {
            super(itemView);
            tvClaimItem = (TextView) itemView.findViewById(R.id.tv_get_claim_item);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_get_amount);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_get_description);
            tvDocument = (TextView) itemView.findViewById(R.id.tv_get_document);
            tvReceiptNo = (TextView) itemView.findViewById(R.id.tv_get_receipt_no);
            llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            llDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_delete:
                    if (listener != null) {
                        // getAdapterPosition gives the row's current place in the adapter, which
                        // can differ from the position it was bound at after inserts or removals.
                        // It is NO_POSITION (-1) while the row is being laid out after a change,
                        // and the listener receives that value unchanged.
                        listener.onDeleteItem(getAdapterPosition());
                    }
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns delete reporting off.
     */
    public void SetOnDeleteItem(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        public void onDeleteItem(int position);
    }
}
