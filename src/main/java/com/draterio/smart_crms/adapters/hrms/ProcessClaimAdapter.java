/*
 * Shows expense claims as RecyclerView rows, each bound through data binding to an ExpenseModel. A
 * row shows a process button only when the claim's payment status is "0", and its circle color
 * rotates with its position. The owning screen supplies the list in the constructor and registers
 * two callbacks through the setters. The view holder sends taps on the row background to
 * OnItemClickListener and taps on the process button to OnSubmitClickListener, each with the
 * adapter position at the moment of the tap. Listeners may be registered after rows exist, because
 * the holder reads the adapter's fields only when a tap happens.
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
import com.draterio.smart_crms.databinding.ProcessClaimRowBinding;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel;

import java.util.ArrayList;

public class ProcessClaimAdapter extends RecyclerView.Adapter<ProcessClaimAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The list is held by reference, not copied, so getItemCount and binding read it directly.
     * Changes to it show only after the caller notifies the adapter.
     */
    private ArrayList<ExpenseModel> expenseModels;
    private OnItemClickListener listener;//listener for llbgExpense
    private OnSubmitClickListener onSubmitClickListener;//listener for btn process
    /**
     * Reloaded from resources on every bind; only its length is used, to choose among the four
     * circle drawables.
     */
    private int[] color_array;
    private int count;

    //Constructor
    public ProcessClaimAdapter(Context mContext, ArrayList<ExpenseModel> expenseModels) {
        this.mContext = mContext;
        this.expenseModels = expenseModels;
    }

    @Override
    public ProcessClaimAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProcessClaimRowBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.process_claim_row, parent, false);
        return new ProcessClaimAdapter.MyViewHolder(rowBinding);
    }

    @Override
    public void onBindViewHolder(ProcessClaimAdapter.MyViewHolder holder, int position) {
        ExpenseModel expenseModel = expenseModels.get(position);
        holder.bindItem(expenseModel);
        // Rows are recycled, so every bind hides submit and cancel and sets the process button one
        // way or the other. Skipping either branch would let a reused row keep the previous
        // claim's buttons.
        holder.btnSubmit.setVisibility(View.GONE);
        holder.btnCancel.setVisibility(View.GONE);
        // Status is compared as text, ignoring case; only "0" reveals the process button.
        if (expenseModel.getPayment_status().equalsIgnoreCase("0"))
            holder.btnProcess.setVisibility(View.VISIBLE);
        else
            holder.btnProcess.setVisibility(View.GONE);
        //circle background color set
        color_array = mContext.getResources().getIntArray(R.array.dar_list_color);
        // Example: with a four-entry array, position 6 gives 6 % 4 = 2 and the green circle, and
        // the pattern repeats every four rows. The switch has one drawable for each of 0 to 3.
        count = position % color_array.length;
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

    //ViewHolder class
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProcessClaimRowBinding binding;
        private Button btnSubmit, btnCancel, btnProcess;
        private LinearLayout llbgExpense;
        private CardView cvExpenseClaim;
        private TextView tv_emp_code_;
        private LinearLayout llbg_circle;

        public MyViewHolder(ProcessClaimRowBinding binding) {
            super(binding.getRoot());
            // The binding is kept for bindItem, while the views below are also looked up by id so
            // the holder can wire listeners and toggle visibility directly.
            this.binding = binding;

            btnSubmit = (Button) itemView.findViewById(R.id.btn_submit);
            btnCancel = (Button) itemView.findViewById(R.id.btn_cancel);
            btnProcess = (Button) itemView.findViewById(R.id.btn_process);
            tv_emp_code_ = (TextView) itemView.findViewById(R.id.tv_emp_code_);
            llbgExpense = (LinearLayout) itemView.findViewById(R.id.llbgExpense);
            llbg_circle = (LinearLayout) itemView.findViewById(R.id.llbg_circle);
            // All four views share this holder as their listener, and onClick tells them apart by
            // view id.
            btnSubmit.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            btnProcess.setOnClickListener(this);
            llbgExpense.setOnClickListener(this);
        }

        public void bindItem(ExpenseModel expenseModel) {
            // executePendingBindings applies the new model immediately rather than on the next
            // frame, so a recycled row never draws with the old item's values.
            binding.setData(expenseModel);
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {

            // Only the row background and the process button have cases; taps on submit or cancel
            // reach this switch and do nothing.
            switch (v.getId()) {
                case R.id.llbgExpense:
                    if (listener != null) {
                        // The position is read at tap time, so it matches the current list even
                        // after items have moved. The null check lets taps made before a listener
                        // is registered pass silently.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                    break;
                case R.id.btn_process:
                    if (onSubmitClickListener != null) {
                        onSubmitClickListener.onSubmitClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }

    //listener for item click
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    //listener for item click
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        // Replaces any earlier listener; passing null turns row taps off.
        this.listener = mItemClickListener;
    }

    //listener for button click
    public static interface OnSubmitClickListener {
        public void onSubmitClick(int position);
    }

    //listener for button click
    public void SetOnSubmitClickListener(final OnSubmitClickListener mSubmitClickListener) {
        this.onSubmitClickListener = mSubmitClickListener;
    }
}
