/*
 * Shows a list of division regularization records as RecyclerView card rows. onCreateViewHolder
 * inflates a row, and MyViewHolder looks up its views once. onBindViewHolder then fills those
 * views from the record at that position, turning the status and type codes into text labels. A
 * tap on a row's card goes through MyViewHolder.onClick to the listener set with
 * setOnClickListener, which receives the card view and the row's adapter position. The adapter
 * keeps the caller's list, so the row count follows that list.
 */
package com.draterio.smart_crms.adapters.regularization;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.model.regularization.MyDivisionRegularization.Datum;

import java.util.ArrayList;

public class DivisionRegularizationAdapter extends RecyclerView.Adapter<DivisionRegularizationAdapter.MyViewHolder> {
    private ArrayList<Datum> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mContext;


    /**
     * Keeps the given list itself in place of the empty default, not a copy. A null list would
     * make getItemCount throw.
     */
    public DivisionRegularizationAdapter(RegularizationActivity mActivity, ArrayList<Datum> datumArrayList) {
        this.dataList = datumArrayList;
        this.mContext = mActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_regularization_division, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Switching on a String throws NullPointerException if the status is null. A code outside
        // "0" to "5" sets nothing, so the row keeps whatever status text it showed when the holder
        // was last bound.
        switch (dataList.get(position).getStatus()) {
            case "0":
                holder.tvStatus.setText("Pending");
                break;

            case "1":
                holder.tvStatus.setText("Cancel by self");
                break;

            case "2":
                holder.tvStatus.setText("approved by reporting");
                break;


            case "3":
                holder.tvStatus.setText("cancel by reporting");
                break;

            case "4":
                holder.tvStatus.setText("final aproval");
                break;
            case "5":
                holder.tvStatus.setText("final cancelled");
                break;
        }


        holder.tvCategory.setText(dataList.get(position).getCategoryIdText());

        holder.tvRequestedDate.setText(dataList.get(position).getRequesteDate());
        holder.tv_from_date.setText(dataList.get(position).getFromDatetime());
        holder.tv_to_date.setText(dataList.get(position).getToDatetime());
        holder.emp_id.setText(dataList.get(position).getEmpName());
        // This id text stays only when the type code is neither "0" nor "1". For example, type "1"
        // replaces it with "Leave" in the switch below. A null type makes that switch throw.
        holder.tvRegularizationType.setText(dataList.get(position).getRegulazedId());


        switch (dataList.get(position).getRegulazedType()) {
            case "0":
                holder.tvRegularizationType.setText("Attendence");
                break;
            case "1":
                holder.tvRegularizationType.setText("Leave");

                break;

        }


        holder.tvreason.setText(dataList.get(position).getReason());


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null turns tap
     * forwarding off.
     */
    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvRegularizationType;
        private TextView tvDurationType;
        private TextView tvRequestedDate;
        private TextView tvCategory;
        private TextView tvStatus;
        private TextView tvreason;
        private TextView tv_from_date;
        private TextView tv_to_date;
        private TextView emp_id;

        private RelativeLayout layout_card;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvRegularizationType = (TextView) itemView.findViewById(R.id.tv_regularization_type);
            tvDurationType = (TextView) itemView.findViewById(R.id.tv_duration_type);
            tvRequestedDate = (TextView) itemView.findViewById(R.id.tv_requested_date);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvreason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_from_date = (TextView) itemView.findViewById(R.id.tv_from_date);
            tv_to_date = (TextView) itemView.findViewById(R.id.tv_to_date);
            emp_id = (TextView) itemView.findViewById(R.id.emp_id);

            layout_card = (RelativeLayout) itemView.findViewById(R.id.layout_card);

            // The holder registers itself on the card, so taps on the card arrive at onClick
            // below.
            layout_card.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the card id forwards to the listener. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while a removal is pending, and that value is passed
            // on with no check.
            switch (v.getId()) {
                case R.id.layout_card:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
