/*
 * Shows a list of General records in a RecyclerView, one row_general_details row per record.
 * onCreateViewHolder inflates the row and MyViewHolder looks up its four TextViews once.
 * onBindViewHolder then copies the record at that position into them: opportunity status, next
 * follow-up date, follow-up date and description. The adapter keeps the list reference it is given
 * and does not copy it, so its size and contents at the time of binding decide what is shown.
 */
package com.draterio.smart_crms.adapters.lead;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.lead.General;

import java.util.List;

public class GeneralDetailsAdapter extends RecyclerView.Adapter<GeneralDetailsAdapter.MyViewHolder>{

    private Context context;
    private List<General>lGeneralDetails;

    public GeneralDetailsAdapter(Context context, List<General> generals) {
        this.context = context;
        this.lGeneralDetails = generals;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_general_details, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GeneralDetailsAdapter.MyViewHolder holder, int position) {


        // Each field is read from the list at bind time, so a recycled holder always shows the
        // record at its current position.
        holder.tvOpportunityStatus.setText(lGeneralDetails.get(position).getOpportunityStatus());
        holder.tvNextFollowUpDate.setText(lGeneralDetails.get(position).getNextFollowupDate());
        holder.tvFollowUpDate.setText(lGeneralDetails.get(position).getFollowupDate());
        holder.tvDescription.setText(lGeneralDetails.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        return lGeneralDetails.size();
    }

    /**
     * Caches the four TextViews so that binding does not call findViewById again for each row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOpportunityStatus, tvNextFollowUpDate, tvFollowUpDate, tvDescription;
        public MyViewHolder(View view) {
            super(view);

            tvOpportunityStatus = (TextView) view.findViewById(R.id.tvOpportunityStatus);
            tvNextFollowUpDate = (TextView) view.findViewById(R.id.tvNextFollowUpDate);
            tvFollowUpDate = (TextView) view.findViewById(R.id.tvFollowUpDate);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);

        }
    }
}
