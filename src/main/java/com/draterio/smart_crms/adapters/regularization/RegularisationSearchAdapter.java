/*
 * Shows regularization search results as RecyclerView card rows. onCreateViewHolder inflates a
 * row, and MyViewHolder finds its views and listens for long presses on the card. onBindViewHolder
 * fills the views from the record at that position, with status labels and colors and with type
 * and duration labels. A long press on the card, not a tap, reaches the listener set with
 * setOnItemClickListener, along with the row's adapter position. The caller's list is kept as is,
 * so its size decides the row count.
 */
package com.draterio.smart_crms.adapters.regularization;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.model.regularization.Regularisation_Search.RegularisationData;

import java.util.ArrayList;
import java.util.List;

public class RegularisationSearchAdapter extends RecyclerView.Adapter<RegularisationSearchAdapter.MyViewHolder> {
    private List<RegularisationData> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    /**
     * Uses the given list itself in place of the empty default. A null list makes getItemCount
     * throw.
     */
    public RegularisationSearchAdapter(RegularizationActivity mActivity, List<RegularisationData> datumArrayList) {
        this.dataList = datumArrayList;
        this.mContext = mActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.regularization_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RegularisationSearchAdapter.MyViewHolder holder, int position) {

        // Fields are compared null-safely, so a null field does not stop the remaining views
        // from being bound.
        try {
            // Each status code sets both label and color: "0" is Pending in yellow, "1", "3" and
            // "5" are the cancelled states in red, and "2" and "4" are the approvals in green. A
            // null or any other code sets neither, leaving what the reused row showed before.
            if ("0".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setText("Pending");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.yellow));
            } else if ("1".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setText("Cancelled by User");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if ("2".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setText("Approved By Reporting");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.green));
            } else if ("3".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setText("Cancelled By Reporting");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if ("4".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setText("Approved By HR");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.green));
            } else if ("5".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setText("Cancelled");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            }

            // tvCategory shows the record's reason when a category id exists, and "Late" when the
            // id is null.
            if (dataList.get(position).getCategoryId() != null){
            holder.tvCategory.setText(dataList.get(position).getReason());
        }else {
            holder.tvCategory.setText("Late");
        }
        holder.tvRequestedDate.setText(dataList.get(position).getRequesteDate());
        // Both labels use the null-safe compare. Only "0" gives "Attendence" or "Day based", and
        // anything else, null included, gives "Leave" or "Time based".
        holder.tvRegularizationType.setText("0".equals(dataList.get(position).getRegulazedType()) ? "Attendence" : "Leave" );
        holder.tvDurationType.setText("0".equals(dataList.get(position).getDurationType()) ? "Day based" : "Time based");
        holder.reason.setText(dataList.get(position).getReason());

        // The leave section needs the type to be exactly "1", unlike the label above. So a null
        // type reads "Leave" but hides this section.
        if ("1".equals(dataList.get(position).getRegulazedType())) {
            holder.leave_lay.setVisibility(View.VISIBLE);
        }else {
            holder.leave_lay.setVisibility(View.GONE);
        }


        }catch (NullPointerException e){
            // A NullPointerException from any step above ends binding for this row. The steps
            // after it are skipped, so those views keep their earlier content, and the exception
            // is not rethrown.
            e.getLocalizedMessage();
        }

    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A single listener is held. A later call replaces it, and null stops forwarding long presses.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private TextView tvRegularizationType;
        private TextView tvDurationType;
        private TextView tvRequestedDate;
        private TextView tvCategory;
        private TextView tvStatus;
        private ImageView leave_type;
        private RelativeLayout layout_card;
        private TextView reason;
        private TextView tv_Leavetype;
        private LinearLayout leave_lay;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvRegularizationType = (TextView) itemView.findViewById(R.id.tv_regularization_type);
            tvDurationType = (TextView) itemView.findViewById(R.id.tv_duration_type);
            tvRequestedDate = (TextView) itemView.findViewById(R.id.tv_requested_date);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            leave_type = (ImageView) itemView.findViewById(R.id.applied_sick_img);
            layout_card = (RelativeLayout) itemView.findViewById(R.id.layout_card);
            reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_Leavetype = (TextView) itemView.findViewById(R.id.tv_Leavetype);
            leave_lay = (LinearLayout) itemView.findViewById(R.id.leave_lay);

            // Only long presses on the card are registered, so ordinary taps reach no listener
            // from this adapter.
            layout_card.setOnLongClickListener(this);
        }
        @Override
        public boolean onLongClick(View v) {
            // Only the card id forwards, passing getAdapterPosition, which may be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            switch (v.getId()) {

                case R.id.layout_card:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
            // Returning true marks the long press as consumed, even when no listener is set or the
            // view is not the card.
            return true;
        }
    }
}
