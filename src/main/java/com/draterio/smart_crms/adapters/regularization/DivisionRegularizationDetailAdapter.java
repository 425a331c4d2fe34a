/*
 * Lists the detail entries of one division regularization request in a RecyclerView, one inflated
 * row per entry. onCreateViewHolder inflates the row, and MyViewHolder finds its five text views.
 * onBindViewHolder fills those views from the entry at that position. The type string given to the
 * constructor is the same for every row, and the adapter keeps the caller's list, so its size
 * decides the row count.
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
import com.draterio.smart_crms.model.regularization.DivisonRegularizationDetails.Datum;

import java.util.ArrayList;

public class DivisionRegularizationDetailAdapter extends RecyclerView.Adapter<DivisionRegularizationDetailAdapter.MyViewHolder> {

    private ArrayList<Datum> datumArrayList;
    private Context mContext;
    private String type = "";

    /**
     * The list is stored as passed, not copied. A null list would make getItemCount throw.
     */
    public DivisionRegularizationDetailAdapter(RegularizationActivity mActivity, ArrayList<Datum> productArrayList, String type) {
        this.mContext = mActivity;
        this.datumArrayList = productArrayList;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_regularization_division_details, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every row repeats the type passed at construction, whatever its own entry holds.
        holder.tvType.setText(type);
        holder.tvRemark.setText(datumArrayList.get(position).getRemark());
        holder.tvStatusName.setText(datumArrayList.get(position).getStatusName());
        // tvActionType holds the entry's action date and time, matching the
        // R.id.tv_action_datetime view it was found by.
        holder.tvActionType.setText(datumArrayList.get(position).getActionDatetime());
        holder.tvEmployeeName.setText(datumArrayList.get(position).getEmpName());
    }

    @Override
    public int getItemCount() {
        return datumArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvEmployeeName;
        private TextView tvActionType;
        private TextView tvStatusName;
        private TextView tvRemark;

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
