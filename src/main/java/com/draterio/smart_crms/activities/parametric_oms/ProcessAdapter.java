/*
 * Shows a list of ViewProcess entries, one view_process row each, holding the list given to the
 * constructor. Fields map as follows: the process name goes into engineer_name, the done-by value
 * into admin, the done date into date and the option value into remark.
 */
package com.draterio.smart_crms.activities.parametric_oms;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.parametrique.ViewProcess;

import java.util.List;

public class ProcessAdapter extends RecyclerView.Adapter<ProcessAdapter.ViewHolder> {


    private List<ViewProcess> allProcess;


    public ProcessAdapter(List<ViewProcess> process) {

        this.allProcess = process;

    }


    /**
     * Non-static inner holder; looks up the four texts once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView engName, admin, date, comment;

        public ViewHolder(View itemView) {
            super(itemView);

            engName = (TextView) itemView.findViewById(R.id.engineer_name);
            admin = (TextView) itemView.findViewById(R.id.admin);
            date = (TextView) itemView.findViewById(R.id.date);
            comment = (TextView) itemView.findViewById(R.id.remark);
        }
    }

    @Override
    public ProcessAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_process, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProcessAdapter.ViewHolder holder, int position) {

        ViewProcess viewProcess = allProcess.get(position);

        // A NullPointerException is logged; fields after the failing call keep their previous
        // text, which for a reused row belongs to an earlier entry.
        try {
            holder.engName.setText(viewProcess.getProcessName());
            holder.admin.setText(viewProcess.getDoneBy());
            holder.date.setText(viewProcess.getDoneDate());
            holder.comment.setText(viewProcess.getOptionValue());

        } catch (NullPointerException e) {
            Log.i("exp", e.getLocalizedMessage());

        }


    }

    @Override
    public int getItemCount() {
        return allProcess.size();
    }

}
