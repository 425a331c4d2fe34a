/*
 * Shows the team's regularization requests as RecyclerView card rows. onCreateViewHolder inflates
 * a row, and MyViewHolder finds its views and registers itself for taps on the card.
 * onBindViewHolder fills the views from the record at that position. It shows the status text in a
 * color chosen by the status code, labels the type, and shows or hides the leave section. A tap on
 * the card reaches the listener set with setOnClickListener, together with the row's adapter
 * position. The caller's list is kept as is, so its size decides the row count.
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
import com.draterio.smart_crms.model.regularization.myteam_regularization.Datum;

import java.util.ArrayList;

public class MyTeamRegularizationAdapter extends RecyclerView.Adapter<MyTeamRegularizationAdapter.MyViewHolder> {

    private ArrayList<Datum> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mContext;


    /**
     * Uses the caller's list itself in place of the empty default, so changes to it appear once
     * the adapter is notified. A null list would make getItemCount throw.
     */
    public MyTeamRegularizationAdapter(RegularizationActivity mActivity, ArrayList<Datum> datumArrayList) {
        this.dataList = datumArrayList;
        this.mContext = mActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myteam_regularization_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The label comes from the record's status text, while only the color depends on the code:
        // "0" is yellow, "1", "3" and "5" are red, and "2" and "4" are green. Any other code
        // leaves the color the reused row last had, and a null status throws at the first
        // contentEquals.
        holder.tvStatus.setText(dataList.get(position).getStatusText());
        if (dataList.get(position).getStatus().contentEquals("0")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.yellow));
        } else if (dataList.get(position).getStatus().contentEquals("1")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (dataList.get(position).getStatus().contentEquals("2")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (dataList.get(position).getStatus().contentEquals("3")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (dataList.get(position).getStatus().contentEquals("4")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (dataList.get(position).getStatus().contentEquals("5")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        }

        holder.tvCategory.setText(dataList.get(position).getCategoryIdText());
        holder.tvRequestedDate.setText(dataList.get(position).getRequesteDate());

        // Only code "0" gives "Attendence"; every other code, such as "2", is shown as "Leave". A
        // null type throws here.
        holder.tvRegularizationType.setText(dataList.get(position).getRegulazedType().contentEquals("0") ? "Attendence" : "Leave");
        holder.tv_reason.setText(dataList.get(position).getReason());

        // tv_requested_date was found by the same view id as tvRequestedDate, so both lines set
        // the same view to the same text.
        holder.tv_requested_date.setText(dataList.get(position).getRequesteDate());

        holder.tv_from_date.setText(dataList.get(position).getFromDatetime());
        holder.tv_todate.setText(dataList.get(position).getToDatetime());
        holder.tv_emp.setText(dataList.get(position).getEmpName());

        // The leave section is shown, with the leave type text, only when the leave type is
        // non-empty. Otherwise it is set to GONE, which also clears the visibility a reused row
        // may carry. A null leave type throws here.
        if (!dataList.get(position).getLeaveType().equalsIgnoreCase("")) {
            holder.leave_lay.setVisibility(View.VISIBLE);
            holder.tv_Leavetype.setText(dataList.get(position).getLeaveTypeText());
        } else {
            holder.leave_lay.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A single listener is kept. A new call replaces it, and null stops forwarding.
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
        private TextView tv_reason;
        private TextView tv_requested_date;
        private TextView tv_from_date;
        private TextView tv_todate;
        private TextView tv_emp;
        private TextView tv_Leavetype;
        private LinearLayout leave_lay;
        private RelativeLayout cvMyTeamRegularization;
        private ImageView leave_type;

        public MyViewHolder(View itemView) {
            super(itemView);

            leave_lay = (LinearLayout) itemView.findViewById(R.id.leave_lay);
            tvRegularizationType = (TextView) itemView.findViewById(R.id.tv_regularization_type);
            tvDurationType = (TextView) itemView.findViewById(R.id.tv_duration_type);
            tvRequestedDate = (TextView) itemView.findViewById(R.id.tv_requested_date);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_requested_date = (TextView) itemView.findViewById(R.id.tv_requested_date);
            tv_from_date = (TextView) itemView.findViewById(R.id.tv_from_date);
            tv_todate = (TextView) itemView.findViewById(R.id.tv_todate);
            tv_emp = (TextView) itemView.findViewById(R.id.tv_emp);
            tv_Leavetype = (TextView) itemView.findViewById(R.id.tv_Leavetype);
            cvMyTeamRegularization = (RelativeLayout) itemView.findViewById(R.id.layout_card);
            leave_type = (ImageView) itemView.findViewById(R.id.applied_sick_img);

            // The holder handles taps on the card itself, sending them to onClick below.
            cvMyTeamRegularization.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the card id forwards. The listener gets getAdapterPosition, which is
            // RecyclerView.NO_POSITION (-1) if the row is being removed, and no check is made
            // here.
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
