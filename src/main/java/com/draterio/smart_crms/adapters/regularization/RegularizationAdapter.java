/*
 * Binds a list of regularization request records into RecyclerView rows and reports long presses
 * on a row's card to a registered listener. The constructor keeps the caller's list itself, so
 * rows show whatever that list holds when the RecyclerView next binds. onCreateViewHolder inflates
 * the row layout, MyViewHolder looks up its views once, and onBindViewHolder fills them from the
 * record at the bound position. Binding picks a status colour and shows the leave block only for
 * one request type. Until setOnItemClickListener is called, long presses are consumed and ignored.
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
import com.draterio.smart_crms.model.regularization.regularization_self.Datum;

import java.util.ArrayList;

public class RegularizationAdapter extends RecyclerView.Adapter<RegularizationAdapter.MyViewHolder> {

    private OnItemClickListener onItemClickListener;

    /**
     * The constructor replaces this empty list with the caller's list without copying it, so
     * getItemCount and binding read the caller's list directly.
     */
    private ArrayList<Datum> dataList = new ArrayList<Datum>();

    private Context mContext;


    public RegularizationAdapter(RegularizationActivity mActivity, ArrayList<Datum> datumArrayList) {
        dataList = datumArrayList;
        mContext = mActivity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.regularization_row, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Status codes "0" to "5" map to yellow, red or green, and the "0".equals form keeps a
            // null status from throwing. Any other code sets no colour, so a reused row keeps the
            // colour of the record it showed before.
            holder.tvStatus.setText(dataList.get(position).getStatusText());
            if ("0".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.yellow));
            } else if ("1".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if ("2".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.green));
            } else if ("3".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if ("4".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.green));
            } else if ("5".equals(dataList.get(position).getStatus())) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            // A null category text falls back to the fixed label "Late".
            if (dataList.get(position).getCategoryIdText() != null) {
                holder.tvCategory.setText(dataList.get(position).getCategoryIdText());
            } else {
                holder.tvCategory.setText("Late");
            }
            holder.tvRequestedDate.setText(dataList.get(position).getRequesteDate());
            // Only "0" shows "Attendence"; every other value, including null, shows "Leave".
            holder.tvRegularizationType.setText("0".equals(dataList.get(position).getRegulazedType()) ? "Attendence" : "Leave");
            holder.tvDurationType.setText(dataList.get(position).getDurationTypeText());
            holder.reason.setText(dataList.get(position).getReason());
            // The leave-type block is shown only for type "1" and hidden otherwise. Both branches
            // set visibility because holders are reused across records. A type other than "0" or
            // "1" is labelled "Leave" above but still has this block hidden.
            if ("1".equals(dataList.get(position).getRegulazedType())) {
                holder.tv_Leavetype.setText(dataList.get(position).getLeaveTypeText());
                holder.leave_lay.setVisibility(View.VISIBLE);
            } else {
                holder.leave_lay.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Register the listener.
     *
     * @param onItemClickListener Register the listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Define a interface for listener.
     */
    public interface OnItemClickListener {
        /**
         * Callback when item is clicked
         *
         * @param view     The itemView of the item
         * @param position Position of the clicked item
         */
        void onItemClick(View view, int position);
    }

    /**
     * A ViewHolder used to represent each item
     */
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


        /**
         * Looks up every row view once per inflated row so binding does not search the layout
         * again; only the card registers this holder as its long-click listener.
         */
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
            layout_card.setOnLongClickListener(this);
        }




        /**
         * Returns true for every view, so the long press is consumed and no click follows it. Only
         * the card forwards to the listener, passing getAdapterPosition(), which is
         * RecyclerView.NO_POSITION (-1) if the row is no longer bound to an adapter position.
         */
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.layout_card:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
