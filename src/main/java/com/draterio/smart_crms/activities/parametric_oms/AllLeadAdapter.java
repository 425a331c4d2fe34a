/*
 * Shows each Datum of a list as a cancel_lead row with its customer name, location and SLA text.
 * The adapter keeps the caller's list itself, so the row count is the list's current size and the
 * caller must notify the adapter after changing it.
 */
package com.draterio.smart_crms.activities.parametric_oms;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.parametrique.Datum;

import java.util.List;

public  class AllLeadAdapter extends RecyclerView.Adapter<AllLeadAdapter.MyViewHolders> {

    private List<Datum> omsList;
    /**
     * Finds the row's text views and card once per inflated row, so binding needs no lookups.
     */
    public class MyViewHolders extends RecyclerView.ViewHolder {

        public TextView leadnumber, location, slaTime;
        public LinearLayout layoutFooter;
        public CardView cardView;

        public MyViewHolders(View view) {
            super(view);
            leadnumber = (TextView) view.findViewById(R.id.lead_number);
            location = (TextView) view.findViewById(R.id.location_id);
            slaTime = (TextView) view.findViewById(R.id.sla_time);
            cardView=(CardView)view.findViewById(R.id.card_view);
        }
    }


    public AllLeadAdapter(List<Datum> moviesList) {
        this.omsList = moviesList;
    }

    @Override
    public AllLeadAdapter.MyViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cancel_lead, parent, false);

        return new AllLeadAdapter.MyViewHolders(itemView);

    }

    @Override
    public void onBindViewHolder(AllLeadAdapter.MyViewHolders holder, int position) {
        Datum omss = omsList.get(position);
        // A NullPointerException while binding is logged and swallowed; views after the failing
        // call keep the text they held before, which for a reused row is the previous item's.
        try{
        holder.leadnumber.setText(omss.getCustomerName());
        holder.location.setText(omss.getLocation());
        holder.slaTime.setText(omss.getSLA());}
        catch (NullPointerException e){Log.i("Exception",e.getLocalizedMessage());}
    }

    @Override
    public int getItemCount() {

        return omsList.size();

    }
}
