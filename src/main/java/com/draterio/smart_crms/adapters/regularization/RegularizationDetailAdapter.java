/*
 * Binds the action history of one regularization request into RecyclerView rows, one row per
 * record. Every row shows the same type label given to the constructor, next to the record's
 * remark, status name, action date-time and employee name. The status code picks the colour of the
 * status name with the same code-to-colour mapping the request list uses. The list is held by
 * reference, so row count and content follow the caller's list.
 */
package com.draterio.smart_crms.adapters.regularization;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.model.regularization.RegularizationDetails.Datum;

import java.util.ArrayList;

public class RegularizationDetailAdapter extends RecyclerView.Adapter<RegularizationDetailAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Datum> datumArrayList;
    /**
     * Shown unchanged in every row; the constructor overwrites this default with whatever it
     * receives.
     */
    private String type = "";

    public RegularizationDetailAdapter(RegularizationActivity mActivity, ArrayList<Datum> datumArrayList, String type) {
        mContext = mActivity;
        this.datumArrayList = datumArrayList;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_regularization_details, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tvType.setText(type);
        holder.tvRemark.setText(datumArrayList.get(position).getRemark());
        holder.tvStatusName.setText(datumArrayList.get(position).getStatusName());
        // contentEquals is called on the status itself, so a null status throws
        // NullPointerException and stops binding this row. Codes outside "0" to "5" set no colour,
        // leaving a reused row's previous colour.
        if (datumArrayList.get(position).getStatus().contentEquals("0")) {
            holder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.yellow));
        } else if (datumArrayList.get(position).getStatus().contentEquals("1")) {
            holder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (datumArrayList.get(position).getStatus().contentEquals("2")) {
            holder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (datumArrayList.get(position).getStatus().contentEquals("3")) {
            holder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (datumArrayList.get(position).getStatus().contentEquals("4")) {
            holder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (datumArrayList.get(position).getStatus().contentEquals("5")) {
            holder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // tvActionType holds the action date-time, matching the tv_action_datetime view it was
        // looked up from.
        holder.tvActionType.setText(datumArrayList.get(position).getActionDatetime());
        holder.tvEmployeeName.setText(datumArrayList.get(position).getEmpName());
    }

    @Override
    public int getItemCount() {
        return datumArrayList.size();
    }

    /**
     * A ViewHolder used to represent each item
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvType;
        private TextView tvEmployeeName;
        private TextView tvActionType;
        private TextView tvStatusName;
        private TextView tvRemark;


        /**
         * Looks up the five text views once per inflated row so later binds reuse them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvEmployeeName = (TextView) itemView.findViewById(R.id.tv_employee_name);
            tvActionType = (TextView) itemView.findViewById(R.id.tv_action_datetime);
            tvStatusName = (TextView) itemView.findViewById(R.id.tv_status_name);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
