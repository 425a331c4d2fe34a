/*
 * Shows the history of actions on a claim in a RecyclerView, one row per action with who acted,
 * the status, the date and an optional remark. onCreateViewHolder inflates the row and
 * MyViewHolder caches its views. onBindViewHolder fills them and gives each row a coloured circle
 * background chosen by its position.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.ClaimDetail.Action;

import java.util.ArrayList;

public class ClaimApprovalAdapter extends RecyclerView.Adapter<ClaimApprovalAdapter.MyViewHolder> {

    private ArrayList<Action> actionArrayList;
    private Context mContext;
    private int[] color_array;
    private int count;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvActionBy, tvStatus, tvRemark, tvDate;
        private LinearLayout llRemarks, llbg_circle;
        private ImageView ivBgCircle;

        public MyViewHolder(View view) {
            super(view);
            tvActionBy = (TextView)view.findViewById(R.id.tv_get_action_by);
            tvStatus = (TextView)view.findViewById(R.id.tv_get_status);
            tvRemark = (TextView)view.findViewById(R.id.tv_get_remark);
            tvDate = (TextView)view.findViewById(R.id.tv_get_date);
            llRemarks = (LinearLayout)view.findViewById(R.id.ll_remark);
            llbg_circle =  (LinearLayout)view.findViewById(R.id.llbg_circle);

            ivBgCircle = (ImageView)view.findViewById(R.id.ivBgCircle);

        }
    }


    public ClaimApprovalAdapter(Context context, ArrayList<Action> basicList) {
        mContext = context;
        // The caller's list is kept by reference; getItemCount and binding read it directly.
        actionArrayList = basicList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_claim_approval1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        Action action = actionArrayList.get(position);

        holder.tvDate.setText(action.getDate());
        // An empty remark hides the remark block, and the else shows it again on a reused row; a
        // null remark would throw here.
        if(action.getRemark().equalsIgnoreCase("")){
            holder.llRemarks.setVisibility(View.GONE);
        } else {
            holder.llRemarks.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(action.getRemark());
        }
        holder.tvActionBy.setText(action.getActionBy());
        holder.tvStatus.setText(action.getStatus());

        // Only the length of this colour array is used, to pick a step in the circle cycle.
        color_array =mContext.getResources().getIntArray(R.array.dar_list_color);
        // Position modulo the array length picks the circle: with four colours, position 5 gives
        // 1, the blue drawable. An empty array would make the modulo throw, and steps above 3
        // leave the reused view's earlier background.
        count=position % color_array.length;

        switch (count){
            case 0:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_circle));
                break;
            case 1:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_circlr));
                break;
            case 2:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_circle));
                break;
            case 3:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_circle));
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return actionArrayList.size();
    }
}
