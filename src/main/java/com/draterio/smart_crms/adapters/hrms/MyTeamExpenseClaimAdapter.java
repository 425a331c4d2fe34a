/*
 * Lists team members' expense claims, showing each one's employee name and code, claim name, total
 * amount, status text and date. Taps on the card and on its submit and cancel buttons go to
 * listeners of the types declared in ExpenseClaimAdapter. Unlike ExpenseClaimAdapter, it finds the
 * row views with findViewById and sets every text itself. Submit and cancel appear only for status
 * "1", and the circle color cycles with position as in ExpenseClaimAdapter. Listeners are optional
 * and read at click time.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.databinding.CustomEmployeeClaimRowBinding;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel;

import java.util.ArrayList;

public class MyTeamExpenseClaimAdapter extends RecyclerView.Adapter<MyTeamExpenseClaimAdapter.MyViewHolder> {

    private Context mContext;
    private int count;
    private int color_array[];
    /**
     * Typed with ExpenseClaimAdapter's interfaces, so one listener object can serve both adapters;
     * the setters below take the same types.
     */
    private ExpenseClaimAdapter.OnItemClickListener listener;
    private ExpenseClaimAdapter.OnSubmitClickListener onSubmitClickListener;
    private ExpenseClaimAdapter.OnCancelClickListener onCancelClickListener;
    private ArrayList<ExpenseModel> expenseModels;


    public MyTeamExpenseClaimAdapter(Context mContext, ArrayList<ExpenseModel> expenseModels) {
        this.mContext = mContext;
        this.expenseModels = expenseModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_my_team_claim_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final ExpenseModel expenseModel = expenseModels.get(position);

        // The employee name holds the name followed by the code in parentheses
        holder.tvEmployeeName.setText(expenseModel.getEmp_name().substring(0,expenseModel.getEmp_name().indexOf("(")));
        holder.tvClaimName.setText(expenseModel.getClaim_name());
        holder.tvTotalAmount.setText(expenseModel.getTotal_amount());
        holder.tvStatus.setText(expenseModel.getStatus_text());
        holder.tvClaimDate.setText(expenseModel.getAdded_date());
        // The code runs from "(" through ")" inclusive, so for "A B (E7)" the indexes are 4 and 7
        // and the text is "(E7)", while the name above, cut before "(", is "A B " with a trailing
        // space. If "(" or ")" is missing, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        holder.tv_emp_code_.setText(expenseModel.getEmp_name().substring(expenseModel.getEmp_name().indexOf("("),expenseModel.getEmp_name().indexOf(")")+1));

        // Here status "1" shows submit and cancel, where ExpenseClaimAdapter uses "0"; both
        // branches set visibility, so a recycled holder never keeps buttons from an earlier claim.
        // A null status throws here.
        if (expenseModel.getStatus()
                .equalsIgnoreCase("1")) {
            holder.btnSubmit.setVisibility(View.VISIBLE);
            holder.btnCancel.setVisibility(View.VISIBLE);
        } else {
            holder.btnSubmit.setVisibility(View.GONE);
            holder.btnCancel.setVisibility(View.GONE);
        }

        // Read again on each bind and used only for its length, which is the cycle length for the
        // circle color. For four entries, position 7 gives 7 % 4 = 3 and a red circle; an empty
        // array makes the modulo throw ArithmeticException.
        color_array = mContext.getResources().getIntArray(R.array.dar_list_color);
        count = position % color_array.length;

        // Counts above 3 match no case and leave the circle with the recycled row's previous
        // background.
        switch (count) {
            case 0:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_circle));
                break;
            case 1:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_circlr));
                break;
            case 2:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_circle));
                break;
            case 3:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_circle));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return expenseModels.size();

    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView cvExpenseClaim;
        private LinearLayout llbgExpense;
        private Button btnSubmit;
        private Button btnCancel;
        private LinearLayout llbg_circle;
        private TextView tvEmployeeName;
        private TextView tvClaimName;
        private TextView tvClaimDate;
        private TextView tvTotalAmount;
        private TextView tv_emp_code_;
        private TextView tvStatus;

        private CustomEmployeeClaimRowBinding binding;

        /**
         * Each id must exist in custom_my_team_claim_row: findViewById returns null for a missing
         * one, and the first use of that view then throws NullPointerException.
         */
        public MyViewHolder(View itemView) {

            super(itemView);
            btnSubmit = itemView.findViewById(R.id.btn_submit);
            btnCancel = itemView.findViewById(R.id.btn_cancel);
            llbgExpense = itemView.findViewById(R.id.llbgExpense);
            llbg_circle = itemView.findViewById(R.id.llbg_circle);
            tvEmployeeName =itemView.findViewById(R.id.tv_emp_name_);
            tvClaimName =itemView.findViewById(R.id.tv_claim_name_);
            tvClaimDate =itemView.findViewById(R.id.tv_get_date);
            tvTotalAmount =itemView.findViewById(R.id.tv_get_amount);
            tv_emp_code_ =itemView.findViewById(R.id.tv_emp_code_);
            tvStatus =itemView.findViewById(R.id.tv_status_);
            btnSubmit.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            llbgExpense.setOnClickListener(this);

        }



        @Override
        public void onClick(View v) {

            // Routes by the id of the tapped view; only the three views registered in the
            // constructor send clicks here.
            switch (v.getId()) {

                case R.id.btn_submit:
                    if (onSubmitClickListener != null) {
                        // getAdapterPosition is read at click time and can be NO_POSITION (-1)
                        // during a layout change; the value is forwarded unchanged.
                        onSubmitClickListener.onSubmitClick(getAdapterPosition());
                    }
                    break;
                case R.id.btn_cancel:
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onCancelClick(getAdapterPosition());
                    }
                    break;

                case R.id.llbgExpense:

                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }

        }


    }

    public void SetOnItemClickListener(ExpenseClaimAdapter.OnItemClickListener mItemClickListener) {
        this.listener = mItemClickListener;
    }

    public void SetOnSubmitClickListener(ExpenseClaimAdapter.OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public void SetOnCancelClickListener(ExpenseClaimAdapter.OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public interface OnSubmitClickListener {
        public void onSubmitClick(int postion);
    }

    public interface OnCancelClickListener {
        public void onCancelClick(int postion);
    }
}
