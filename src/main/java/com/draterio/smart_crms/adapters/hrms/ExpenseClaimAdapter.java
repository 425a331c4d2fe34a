/*
 * Lists expense claims as cards and reports taps on a card, its submit button and its cancel
 * button to three separate listeners by adapter position. Rows come from data binding, which sets
 * each ExpenseModel on the row. onBindViewHolder then does the rest: it hides the employee name,
 * shows the action buttons only for status "0" and picks a colored circle by position. Each
 * listener is optional and looked up at click time, so the setters can be called before or after
 * the list is shown.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.databinding.DataBindingUtil;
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

public class ExpenseClaimAdapter extends RecyclerView.Adapter<ExpenseClaimAdapter.MyViewHolder> {

    private Context mContext;
    private int count;
    private int color_array[];
    private OnItemClickListener listener;
    private OnSubmitClickListener onSubmitClickListener;
    private OnCancelClickListener onCancelClickListener;
    /**
     * The caller's own list, kept by reference: adding or removing claims in it changes what
     * getItemCount and onBindViewHolder see, and the caller has to notify the adapter for rows to
     * refresh.
     */
    private ArrayList<ExpenseModel> expenseModels;


    public ExpenseClaimAdapter(Context mContext, ArrayList<ExpenseModel> expenseModels) {
        this.mContext = mContext;
        this.expenseModels = expenseModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomEmployeeClaimRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                , R.layout.custom_employee_claim_row, parent, false);

        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final ExpenseModel expenseModel = expenseModels.get(position);

        // Data binding fills the row's texts (the date shown is payment_date). Running the pending
        // bindings now makes the recycled row show this claim before it is drawn, not on the next
        // frame.
        holder.bindItem(expenseModel);
        // The shared row layout includes an employee name area; this adapter hides it on every
        // bind, so a recycled row never shows one.
        holder.llEmployeeName.setVisibility(View.GONE);

        // Status "0" is the only value that shows submit and cancel; every other value hides them
        // again, which matters because a recycled holder may still show the buttons from an
        // earlier claim. A null status throws here.
        if (expenseModel.getStatus().equals("0")) {
            holder.btnSubmit.setVisibility(View.VISIBLE);
            holder.btnCancel.setVisibility(View.VISIBLE);
        } else {
            holder.btnSubmit.setVisibility(View.GONE);
            holder.btnCancel.setVisibility(View.GONE);
        }

        // Read again on every bind and used only for its length, which sets how many circle colors
        // the positions cycle through. For a four-entry array, position 6 gives 6 % 4 = 2 and a
        // green circle; an empty array makes the modulo throw ArithmeticException.
        color_array = mContext.getResources().getIntArray(R.array.dar_list_color);
        count = position % color_array.length;

        // Only counts 0 to 3 have a drawable, so a count above 3 keeps whatever background the
        // recycled row last had.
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
        private TextView tvAddedDate;
        private Button btnSubmit;
        private Button btnCancel;
        private LinearLayout llbg_circle;
        private LinearLayout llEmployeeName;

        private CustomEmployeeClaimRowBinding binding;

        public MyViewHolder(CustomEmployeeClaimRowBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
            btnSubmit = (Button) itemView.findViewById(R.id.btn_submit);
            btnCancel = (Button) itemView.findViewById(R.id.btn_cancel);
            llEmployeeName = (LinearLayout) itemView.findViewById(R.id.ll_employee_name);
            llbgExpense = (LinearLayout) itemView.findViewById(R.id.llbgExpense);
            llbg_circle = (LinearLayout) itemView.findViewById(R.id.llbg_circle);
            tvAddedDate = (TextView) itemView.findViewById(R.id.tv_claim_added_date);
            btnSubmit.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            llbgExpense.setOnClickListener(this);

        }

        public void bindItem(ExpenseModel expenseModel) {
            binding.setData(expenseModel);
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {

            // Each click is routed by the id of the tapped view; the constructor registers this
            // holder on exactly those three views, so no other id reaches here.
            switch (v.getId()) {

                case R.id.btn_submit:
                    if (onSubmitClickListener != null) {
                        // getAdapterPosition can be NO_POSITION (-1) if the tap lands while the
                        // list is being laid out again; it is forwarded unchanged, so a listener
                        // that indexes the list with it has to check for -1 first.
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

    public void SetOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.listener = mItemClickListener;
    }

    public void SetOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public void SetOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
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
